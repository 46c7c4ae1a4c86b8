/*
 * Stores progress for one challenge difficulty: the owner uid, the difficulty, the current stage,
 * the highest cleared stage, the resets left and the resets used. All members are plain accessors.
 */
package com.syritix.dianjiang.entity;

public class ChallengeLevelInfo {

	private int uid;
	private int level; //难度
	private int bid; //挑战到该难度的哪一关
	private int top_bid; //通关后，记录通到的最高关卡
	/**
	 * reset counts what remains while reset_time counts what was used. Nothing here links the two,
	 * so callers must update each one separately.
	 */
	private int reset; //剩余重置次数
	private int reset_time; //当前难度，重置了几次
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public int getTop_bid() {
		return top_bid;
	}
	public void setTop_bid(int top_bid) {
		this.top_bid = top_bid;
	}
	public int getReset() {
		return reset;
	}
	public void setReset(int reset) {
		this.reset = reset;
	}
	public int getReset_time() {
		return reset_time;
	}
	public void setReset_time(int reset_time) {
		this.reset_time = reset_time;
	}
	
	
	
}
