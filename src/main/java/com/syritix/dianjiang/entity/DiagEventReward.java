/*
 * Holds one reward of an eight-diagram event: a goods type, goods id and count, plus a free extra
 * string. Only gtype, gid and count have getters.
 */
package com.syritix.dianjiang.entity;

/**
 * A reward of an eight-diagram event (cfg_diag_event_reward).
 */
public class DiagEventReward {
	private int eventID;
	private int gtype;
	private int gid;
	private int count;
	private String extra;

	public void setEventID(int eventID) {
		this.eventID = eventID;
	}

	public int getGtype() {
		return gtype;
	}

	public void setGtype(int gtype) {
		this.gtype = gtype;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
