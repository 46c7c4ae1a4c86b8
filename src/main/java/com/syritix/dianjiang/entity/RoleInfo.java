/*
 * Holds one role of the account for the change-role dialog (npcid, uid, leave time, level, name
 * and state), each with a getter and a setter.
 */
package com.syritix.dianjiang.entity;

/**
 * A role of the account, as the change-role dialog lists it.
 */
public class RoleInfo {
	private int npcid;
	private int uid;
	/**
	 * leaveTime is a long, stored exactly as given with no conversion here.
	 */
	private long leaveTime;
	private int level;
	private String name;
	/**
	 * state is a raw int; what it means is decided wherever it is read.
	 */
	private int state;

	public int getNpcid() {
		return npcid;
	}

	public void setNpcid(int npcid) {
		this.npcid = npcid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public long getLeaveTime() {
		return leaveTime;
	}

	public void setLeaveTime(long leaveTime) {
		this.leaveTime = leaveTime;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
