/*
 * Holds one entry of the boss damage ranking; only hurt and name can be read back, and the other
 * six fields have only setters.
 */
package com.syritix.dianjiang.entity;

/**
 * An entry of the boss hurt ranking.
 */
public class HurtRank {
	private int bid;
	private int uid;
	/**
	 * hurt is an int, so it cannot hold a total above Integer.MAX_VALUE.
	 */
	private int hurt;
	private int npcid;
	private String name;
	private int country;
	private int office;
	private int level;

	public void setBid(int bid) {
		this.bid = bid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getHurt() {
		return hurt;
	}

	public void setHurt(int hurt) {
		this.hurt = hurt;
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

	public void setCountry(int country) {
		this.country = country;
	}

	public void setOffice(int office) {
		this.office = office;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
