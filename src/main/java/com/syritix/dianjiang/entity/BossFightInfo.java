/*
 * Holds one boss-fight status snapshot: the buff, the end time, the damage ranking, the boss's
 * remaining value, the total damage and the participant count. Each value is set through a setter
 * and read back unchanged.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

public class BossFightInfo {
	private int buf; //增加的buf
	/**
	 * This is a boxed Long that starts null, while its accessors use primitive long. getEndtime
	 * unboxes it, so setEndtime must have been called first.
	 */
	private Long endtime;//结束时间
	private List<HurtRank> ranks; //排名 
	private int remian; //boss剩余值
	
	private int totalHurt;//总的伤害
	private int userNum;//总的人数
	
	public int getRemian() {
		return remian;
	}
	public void setRemian(int remian) {
		this.remian = remian;
	}
	public long getEndtime() {
		return endtime;
	}
	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}
	public int getBuf() {
		return buf;
	}
	public void setBuf(int buf) {
		this.buf = buf;
	}
	public int getTotalHurt() {
		return totalHurt;
	}
	public void setTotalHurt(int totalHurt) {
		this.totalHurt = totalHurt;
	}
	public int getUserNum() {
		return userNum;
	}
	public void setUserNum(int userNum) {
		this.userNum = userNum;
	}
	public List<HurtRank> getRanks() {
		return ranks;
	}
	/**
	 * Stores the caller's list reference, so later changes to that list show through getRanks.
	 */
	public void setRanks(List<HurtRank> ranks) {
		this.ranks = ranks;
	}
	
	
}
