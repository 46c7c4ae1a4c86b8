/*
 * Carries one arena ranking entry as plain fields, each with a getter and a setter, and no checks
 * or derived values.
 */
package com.syritix.dianjiang.entity;

/**
 * 竞技场排名信息
 * 
 */
public class ArenaRankInfo {
	/**
	 * name stays null until setName is called, and the int fields default to 0.
	 */
	private String name;
	private int buf999;
	private int country;
	private int office;
	private int arena_rank;
	private int level;
	/**
	 * rank and arena_rank are stored separately, each with its own accessors, and nothing here
	 * keeps them in step.
	 */
	private int rank;
	private int fashion;
	private int uid;
	private int npcid;


	public int getOffice() {
		return office;
	}

	public void setOffice(int office) {
		this.office = office;
	}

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

	public int getFashion() {
		return fashion;
	}

	public void setFashion(int fashion) {
		this.fashion = fashion;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getArena_rank() {
		return arena_rank;
	}

	public void setArena_rank(int arena_rank) {
		this.arena_rank = arena_rank;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBuf999() {
		return buf999;
	}

	public void setBuf999(int buf999) {
		this.buf999 = buf999;
	}

	public int getCountry() {
		return country;
	}

	public void setCountry(int country) {
		this.country = country;
	}


}
