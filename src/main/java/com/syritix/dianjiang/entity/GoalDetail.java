package com.syritix.dianjiang.entity;

/**
 * The state of a battle goal in a fight report.
 */
public class GoalDetail {
	/**
	 * sid, state and num are plain ints, 0 until set. No state values are checked here.
	 */
	private int sid;
	private int state;
	private int num;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
