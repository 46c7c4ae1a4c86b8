/*
 * Records a hero that entered the boss fight; uid is the only field with a getter, and the other
 * five fields have only setters.
 */
package com.syritix.dianjiang.entity;

/**
 * A hero that entered the boss fight.
 */
public class EnterHero {
	private int uid;
	private String name;
	private int npcid;
	private int fashion;
	private int pet;
	private int level;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNpcid(int npcid) {
		this.npcid = npcid;
	}

	public void setFashion(int fashion) {
		this.fashion = fashion;
	}

	public void setPet(int pet) {
		this.pet = pet;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
