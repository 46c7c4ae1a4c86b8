/*
 * Holds one side of an eight-diagram exchange as four mutable int fields, each with a getter and a
 * setter; nothing here checks the values or relates them to each other.
 */
package com.syritix.dianjiang.entity;

/**
 * One side of an eight-diagram exchange.
 */
public class DiagExchangeData {
	private int groupID;
	private int gtype;
	private int gid;
	/**
	 * count is a plain int with no range check, so zero or negative values pass through unchanged.
	 */
	private int count;

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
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

}
