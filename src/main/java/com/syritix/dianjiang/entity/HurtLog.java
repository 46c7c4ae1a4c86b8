/*
 * Records one hit on the boss (who, the damage, when and which npcid); every field has only a
 * setter.
 */
package com.syritix.dianjiang.entity;

/**
 * One hurt done to the boss.
 */
public class HurtLog {
	private int uid;
	private String name;
	private int hurt;
	private long time;
	private int npcid;

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHurt(int hurt) {
		this.hurt = hurt;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setNpcid(int npcid) {
		this.npcid = npcid;
	}

}
