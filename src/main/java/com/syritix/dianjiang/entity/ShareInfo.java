/*
 * Carries a player's share status: a total sharer count, a score flag and whether a share happened
 * today. The flag accessors follow the isX and setX bean pattern.
 */
package com.syritix.dianjiang.entity;

public class ShareInfo {
	/**
	 * 当前已分享游戏的总人数
	 */
	private int num;
	
	/**
	 * 是否达到分数要求
	 */
	private boolean score;
	
	/** 
	 * 今天是否分享
	 */
	private boolean isTodayShared;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public boolean isScore() {
		return score;
	}

	public void setScore(boolean score) {
		this.score = score;
	}

	public boolean isTodayShared() {
		return isTodayShared;
	}

	public void setTodayShared(boolean isTodayShared) {
		this.isTodayShared = isTodayShared;
	}
	
	
}
