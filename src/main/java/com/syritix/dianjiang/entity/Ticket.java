/*
 * Holds one lottery ticket: sid, uid, good, a TicketType, gid, number and state.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.TicketType;

/**
 * A lottery ticket.
 */
public class Ticket {
	private int sid;
	/**
	 * uid and good have only setters, so neither can be read back through this class.
	 */
	private int uid;
	private int good;
	private TicketType type;
	private int gid;
	/**
	 * number and state are raw ints with no checks here.
	 */
	private int number;
	private int state;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setGood(int good) {
		this.good = good;
	}

	public TicketType getType() {
		return type;
	}

	public void setType(TicketType type) {
		this.type = type;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
