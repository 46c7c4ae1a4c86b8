/*
 * Holds one hero's static configuration, keyed by npcid. It covers the armor type, the talent,
 * three base stats, and attack and defence values for physical, magic and skill damage. It also
 * holds the crit, miss and counter stats with their Ten counterparts, a skill id and a HeroInfo
 * reference. BoxGood.getHeros obtains instances through the SQLite helper's npc-id lookup, calling
 * it once per counted unit. Every member is a plain accessor with no derived values.
 */
package com.syritix.dianjiang.entity;

import java.io.Serializable;

public class CfgHero implements Serializable {
	/**
	 * Serialization writes every field, including heroInfo. A non-null HeroInfo must itself be
	 * Serializable, or writing throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;
	private int armor_type;
	private int talent;
	private int body_base;
	private int brave_base;
	private int wisdom_base;
	private int phyAp;
	private int phyDp;
	private int mgAp;
	private int mgDp;
	private int skillAp;
	private int skillDp;
	/**
	 * Each of crit, miss and counter has a matching field with a Ten suffix further down, and the
	 * two groups are set independently.
	 */
	private int crit;
	private int miss;
	private int counter;
	private int critTen;
	private int missTen;
	private int counterTen;
	/**
	 * This is the key BoxGood.getHeros passes as gid to getCfgHeroWithNpcID.
	 */
	private int npcid;
	private int skillID; 
	/**
	 * Starts null and is filled only through setHeroInfo. It is the one field here that can be
	 * null.
	 */
	private HeroInfo heroInfo; 

	public int getNpcid() {
		return npcid;
	}

	public void setNpcid(int npcid) {
		this.npcid = npcid;
	}

	public int getArmor_type() {
		return armor_type;
	}

	public void setArmor_type(int armor_type) {
		this.armor_type = armor_type;
	}

	public int getTalent() {
		return talent;
	}

	public void setTalent(int talent) {
		this.talent = talent;
	}

	public int getBody_base() {
		return body_base;
	}

	public void setBody_base(int body_base) {
		this.body_base = body_base;
	}

	public int getBrave_base() {
		return brave_base;
	}

	public void setBrave_base(int brave_base) {
		this.brave_base = brave_base;
	}

	public int getWisdom_base() {
		return wisdom_base;
	}

	public void setWisdom_base(int wisdom_base) {
		this.wisdom_base = wisdom_base;
	}

	public HeroInfo getHeroInfo() {
		return heroInfo;
	}

	public void setHeroInfo(HeroInfo heroInfo) {
		this.heroInfo = heroInfo;
	}

	public int getPhyAp() {
		return phyAp;
	}

	public void setPhyAp(int phyAp) {
		this.phyAp = phyAp;
	}

	public int getPhyDp() {
		return phyDp;
	}

	public void setPhyDp(int phyDp) {
		this.phyDp = phyDp;
	}

	public int getMgAp() {
		return mgAp;
	}

	public void setMgAp(int mgAp) {
		this.mgAp = mgAp;
	}

	public int getMgDp() {
		return mgDp;
	}

	public void setMgDp(int mgDp) {
		this.mgDp = mgDp;
	}

	public int getSkillAp() {
		return skillAp;
	}

	public void setSkillAp(int skillAp) {
		this.skillAp = skillAp;
	}

	public int getSkillDp() {
		return skillDp;
	}

	public void setSkillDp(int skillDp) {
		this.skillDp = skillDp;
	}

	public int getCrit() {
		return crit;
	}

	public void setCrit(int crit) {
		this.crit = crit;
	}

	public int getMiss() {
		return miss;
	}

	public void setMiss(int miss) {
		this.miss = miss;
	}

	public int getCounter() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public int getCritTen() {
		return critTen;
	}

	public void setCritTen(int critTen) {
		this.critTen = critTen;
	}

	public int getMissTen() {
		return missTen;
	}

	public void setMissTen(int missTen) {
		this.missTen = missTen;
	}

	public int getCounterTen() {
		return counterTen;
	}

	public void setCounterTen(int counterTen) {
		this.counterTen = counterTen;
	}

	/**
	 * @return the skillID
	 */
	public int getSkillID() {
		return skillID;
	}

	/**
	 * @param skillID the skillID to set
	 */
	public void setSkillID(int skillID) {
		this.skillID = skillID;
	}

	
	
}
