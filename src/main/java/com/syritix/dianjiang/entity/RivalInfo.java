/*
 * Holds one arena rival (uid, its CfgHero, name, level and rank), each with a getter and a setter.
 */
package com.syritix.dianjiang.entity;

/**
 * An arena rival.
 */
public class RivalInfo {
	private int uid;
	/**
	 * cfgHero is stored by reference, so the rival shares whatever config object it was given.
	 */
	private CfgHero cfgHero;
	private String name;
	private int level;
	private int rank;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public CfgHero getCfgHero() {
		return cfgHero;
	}

	public void setCfgHero(CfgHero cfgHero) {
		this.cfgHero = cfgHero;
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

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

}
