/*
 * Holds one line of the match log (user id and name, type, result, battle report id and time),
 * each with a getter and a setter.
 */
package com.syritix.dianjiang.entity;

/**
 * A log line of the match: who, the result and the battle report id.
 */
public class MatchLog {
	private int uid;
	private String name;
	private int type;
	/**
	 * type and result are raw ints, and nothing here decodes or checks them.
	 */
	private int result;
	/**
	 * battle is a String rather than a number, so the report id is passed on exactly as given.
	 */
	private String battle;
	private long time;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getBattle() {
		return battle;
	}

	public void setBattle(String battle) {
		this.battle = battle;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
