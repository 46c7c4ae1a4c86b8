/*
 * Holds the fields every hero shares: id, level, fashion id, hp and mp, counter, miss and crit
 * rates with their Ten counterparts, physical, skill and magic attack and defence, a ghost flag
 * and a HeroInfo reference. It only stores values. Hero extends it and adds attributes, equipment
 * and the derived calculations.
 */
package com.syritix.dianjiang.entity;

import java.io.Serializable;

public class HeroBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 英雄ID
	 */
	private int hid;

	/**
	 * 英雄当前等级
	 */
	private int level;
	private int fashionID;
	private int hp;// 当前生命值
	private int hpMax;// 最大生命值
	private int mp;// 当前法力值

	/**
	 * 反击、闪避、暴击率
	 */
	private int counter, miss, crit;
	private int counterTen, missTen, critTen;
	private int phyAp, phyDp;
	private int skillAp, skillDp;
	private int mgAp, mgDp;

	private boolean isGhostOpen;

	/**
	 * Holds a reference, not a copy: the HeroInfo constructor and setHeroInfo keep the caller's
	 * object. It is null after the no-arg constructor until set, and Hero's derived getters
	 * dereference it.
	 */
	private HeroInfo heroInfo;

	public int getHid() {
		return hid;
	}

	public void setHid(int hid) {
		this.hid = hid;
	}

	/**
	 * 暴击率
	 * 
	 * @return
	 */
	public int getCrit() {
		return crit;
	}

	public void setCrit(int crit) {
		this.crit = crit;
	}

	/**
	 * 闪避率
	 * 
	 * @return
	 */
	public int getMiss() {
		return miss;
	}

	public void setMiss(int miss) {
		this.miss = miss;
	}

	public HeroBase() {

	}

	public HeroBase(HeroInfo info) {
		this.heroInfo = info;
	}

	public HeroInfo getHeroInfo() {
		return heroInfo;
	}

	public void setHeroInfo(HeroInfo heroInfo) {
		this.heroInfo = heroInfo;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getFashionID() {
		return fashionID;
	}

	public void setFashionID(int fashionID) {
		this.fashionID = fashionID;
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getHpMax() {
		return hpMax;
	}

	public void setHpMax(int hpMax) {
		this.hpMax = hpMax;
	}

	public int getMp() {
		return mp;
	}

	public void setMp(int mp) {
		this.mp = mp;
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

	public void setMgDp(int mgDp) {
		this.mgDp = mgDp;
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
	 * Always builds a plain HeroBase. Hero declares a static method with the same signature that
	 * hides this one and builds a Hero instead.
	 */
	public static HeroBase getHeroWithHeroInfo(HeroInfo info) {
		return new HeroBase(info);
	}

	public boolean isGhostOpen() {
		return isGhostOpen;
	}

	public void setGhostOpen(boolean isGhostOpen) {
		this.isGhostOpen = isGhostOpen;
	}

}
