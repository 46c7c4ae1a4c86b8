/*
 * Holds one person in a multi-user fight: npcid, name, level and a HeroStatus.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.HeroStatus;

/**
 * A person in a multi-user fight.
 */
public class PersonInfo {
	private int npcid;
	private String name;
	private int level;
	private HeroStatus status;

	public int getNpcid() {
		return npcid;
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

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * status is written through setStauts and has no getter, and level likewise has only a setter.
	 */
	public void setStauts(HeroStatus status) {
		this.status = status;
	}

}
