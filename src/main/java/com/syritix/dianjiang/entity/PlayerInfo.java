/*
 * Holds one player in a multi-user room: uid, name, level, npcID and country.
 */
package com.syritix.dianjiang.entity;

/**
 * A player in a multi-user room.
 */
public class PlayerInfo {
	private int uid;
	private String name;
	private int level;
	private int npcID;
	/**
	 * country has only a setter, so it cannot be read back through this class.
	 */
	private int country;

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

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getNpcID() {
		return npcID;
	}

	public void setNpcID(int npcID) {
		this.npcID = npcID;
	}

	public void setCountry(int country) {
		this.country = country;
	}

}
