/*
 * Result of one battle action for a single hero: HP, MP, damage, a buff ID and its state, a
 * critical-hit flag, the aor value and the fight-info type. Values come only through plain
 * setters; nothing is derived or checked.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.FightInfoType;

/**战斗内的结果信息*/
public class FightBack {
	private int heroID;
	private int status;
	//HP
	private int hp;
	//MP
	private int mp;
	//伤害
	private int hurt;
	//BUFID
	private int buf;
	//BUFF状态
	private int bufStatus;
	//是否暴击
	private boolean crit;
	//攻防
	private int aor;
	//战斗类型   FightInfoType
	private FightInfoType fightInfoType;
	public int getHeroID() {
		return heroID;
	}
	public void setHeroID(int heroID) {
		this.heroID = heroID;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getHp() {
		return hp;
	}
	public void setHp(int hp) {
		this.hp = hp;
	}
	public int getMp() {
		return mp;
	}
	public void setMp(int mp) {
		this.mp = mp;
	}
	public int getHurt() {
		return hurt;
	}
	public void setHurt(int hurt) {
		this.hurt = hurt;
	}
	public int getBuf() {
		return buf;
	}
	public void setBuf(int buf) {
		this.buf = buf;
	}
	public int getBufStatus() {
		return bufStatus;
	}
	public void setBufStatus(int bufStatus) {
		this.bufStatus = bufStatus;
	}
	/**
	 * Defaults to false, so a result built without calling setCrit reads as not critical.
	 */
	public boolean isCrit() {
		return crit;
	}
	public void setCrit(boolean crit) {
		this.crit = crit;
	}
	public int getAor() {
		return aor;
	}
	public void setAor(int aor) {
		this.aor = aor;
	}
	/**
	 * Null until set, since the enum field has no default value.
	 */
	public FightInfoType getFightInfoType() {
		return fightInfoType;
	}
	public void setFightInfoType(FightInfoType fightInfoType) {
		this.fightInfoType = fightInfoType;
	}
	
}
