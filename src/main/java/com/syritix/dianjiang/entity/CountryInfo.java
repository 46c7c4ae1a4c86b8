/*
 * Holds a player's camp standing: camp number, current rank config, two contribution counters, a
 * salary-claimed flag and camp buffs. It also derives salary from rank configs. The current rank
 * must be set before the salary and next-rank methods are called, since each of them reads it.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/** 
* 类说明 : 玩家国家信息
*/
public class CountryInfo {
	/** 阵营号*/
	private int country;
	/** 爵位(参考爵位表)*/
	private OfficerCfg currentOffice;
	/** 贡献度*/
	private int contribution;
	/** 捐献值*/
	private int contribute;
	/** 国号*/
	private int contryNum;
	/** 国家属性加成*/
	private List<CountryBuffer> buffers;
	private boolean haveGetSalary;
	
	public OfficerCfg getCurrentOffice() {
		return currentOffice;
	}
	public void setCurrentOffice(OfficerCfg currentOffice) {
		this.currentOffice = currentOffice;
	}
	public boolean isHaveGetSalary() {
		return haveGetSalary;
	}
	public void setHaveGetSalary(boolean haveGetSalary) {
		this.haveGetSalary = haveGetSalary;
	}
	
	public int getCountry() {
		return country;
	}
	public void setCountry(int country) {
		this.country = country;
	}
	
	public int getContribution() {
		return contribution;
	}
	public void setContribution(int contribution) {
		this.contribution = contribution;
	}
	public int getContribute() {
		return contribute;
	}
	public void setContribute(int contribute) {
		this.contribute = contribute;
	}
	public int getContryNum() {
		return contryNum;
	}
	public void setContryNum(int contryNum) {
		this.contryNum = contryNum;
	}
	/**
	 * Creates an empty list on the first call, so this never returns null and later adds go into
	 * the stored list.
	 */
	public List<CountryBuffer> getBuffers() {
		if (buffers == null) {
			buffers = new ArrayList<CountryBuffer>();
		}
		return buffers;
	}
	public void setBuffers(List<CountryBuffer> buffers) {
		this.buffers = buffers;
	}
	/**
	 * The next rank is found by ID order: for a current rank ID of 5, this looks up ID 6 through
	 * the database helper.
	 */
	public OfficerCfg getNextOfficer(){
		int officerID = currentOffice.getOfficeID() + 1;
		return SQLiteDataBaseHelper.getInstance().getOfficeCfgWithID(officerID);
	}
	public int getCurrentSalary(){
		return currentOffice.getNum();
	}
	/**
	 * Salary here is the rank config's num value, read from whatever getNextOfficer returns.
	 */
	public int getNextSalary(){
		return getNextOfficer().getNum();
	}
}
