/*
 * Holds one match participant's npcid, uid, level, name, state, power, type and position, each
 * with a getter and a setter.
 */
package com.syritix.dianjiang.entity;

/**
 * A player of the match.
 */
public class MatchPlayer {
	private int npcid;
	private int uid;
	private int level;
	private String name;
	/**
	 * state, type and pos are raw ints with no checks; what each value means is decided wherever
	 * they are read.
	 */
	private int state;
	/**
	 * power is a plain int with no bound applied here, and it is 0 until set.
	 */
	private int power;
	private int type;
	private int pos;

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

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

}
