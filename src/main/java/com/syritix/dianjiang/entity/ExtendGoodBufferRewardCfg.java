/*
 * Config row giving the amounts of money, medal, honour and prestige that a buff grants, with a
 * helper that picks which of the four applies.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.BufferRewardType;

public class ExtendGoodBufferRewardCfg {
	private int bufferID;
	private int money;
	private int medal;
	private int honour;
	private int prestige;
	public int getBufferID() {
		return bufferID;
	}
	public void setBufferID(int bufferID) {
		this.bufferID = bufferID;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public int getMedal() {
		return medal;
	}
	public void setMedal(int medal) {
		this.medal = medal;
	}
	public int getHonour() {
		return honour;
	}
	public void setHonour(int honour) {
		this.honour = honour;
	}
	public int getPrestige() {
		return prestige;
	}
	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}
	
	/**
	 * Checks the amounts in the fixed priority money, medal, honour, prestige and returns the
	 * first positive one; for example money 0, medal 5, honour 10 gives MEDAL and ignores honour,
	 * while all amounts at zero or below give NONE.
	 */
	public BufferRewardType getBufferRewardType(){
		return money > 0 ? BufferRewardType.MONEY : medal > 0 ? BufferRewardType.MEDAL : honour > 0 ? BufferRewardType.HONOUR : prestige > 0 ? BufferRewardType.PRESTIGE : BufferRewardType.NONE;
	}
	
	public String getIconName(){
		return money > 0 ? "" : medal > 0 ? "" : honour > 0 ? "" : prestige > 0 ? "" : "";
	}

}
