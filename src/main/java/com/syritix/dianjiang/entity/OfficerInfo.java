/*
 * The player's current official rank and whether its salary has been collected, with lookups of
 * the next rank.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

public class OfficerInfo {
	
	private OfficerCfg currentOfficer;
	private boolean haveGetSalary;
	
	public OfficerCfg getCurrentOfficer() {
		return currentOfficer;
	}
	public void setCurrentOfficer(OfficerCfg currentOfficer) {
		this.currentOfficer = currentOfficer;
	}
	public boolean isHaveGetSalary() {
		return haveGetSalary;
	}
	public void setHaveGetSalary(boolean haveGetSalary) {
		this.haveGetSalary = haveGetSalary;
	}
	
	/**
	 * Fetches the config whose id is one above the current rank. currentOfficer must be set before
	 * calling.
	 */
	public OfficerCfg getNextOfficer(){
		int currentID = currentOfficer.getOfficeID();
		int nextID = currentID + 1;
		return SQLiteDataBaseHelper.getInstance().getOfficeCfgWithID(nextID);
	}
	
	public int getCurrentSalary(){
		return currentOfficer.getNum();
	}
	
	/**
	 * Uses getNextOfficer's result directly, so a missing next rank will fail here.
	 */
	public int getNextSalary(){
		return getNextOfficer().getNum();
	}

}
