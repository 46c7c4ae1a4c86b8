/*
 * Holds one ranking entry (rank, uid, npcid, name, level, country and officer); MoneyRank extends
 * it and adds a money field.
 */
package com.syritix.dianjiang.entity;

/**
 * An entry of a ranking (power, prestige).
 */
public class RankCfg {
	/**
	 * rank is a plain int, and nothing here keeps it unique or ordered across entries.
	 */
	private int rank;
	private int uid;
	/**
	 * npcid and officer have only setters, so neither can be read back through this class.
	 */
	private int npcid;
	private String name;
	private int level;
	private int country;
	private int officer;

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setNpcid(int npcid) {
		this.npcid = npcid;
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

	public int getCountry() {
		return country;
	}

	public void setCountry(int country) {
		this.country = country;
	}

	public void setOfficer(int officer) {
		this.officer = officer;
	}

}
