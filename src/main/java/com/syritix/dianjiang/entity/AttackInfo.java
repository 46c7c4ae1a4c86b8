/*
 * A mutable record of one hit's outcome on a hero: target and skill ids, crit and miss flags, a
 * status code, hp and mp changes, buff and debuff amounts, single-use defence values, armor and
 * revive values, plus fight-back and double-attack flags. It has only getters and setters with no
 * checks or derived values, so every int starts at 0 and every boolean at false until its setter
 * runs.
 */
package com.syritix.dianjiang.entity;

public class AttackInfo {
	private int heroID;
	/**
	 * crit and miss are separate flags; nothing here stops both from being true at once.
	 */
	private boolean crit;
	private boolean miss;
	/**
	 * Because an int defaults to 0, an instance whose status was never set reads as the first code
	 * listed.
	 */
	private int status; //0杀死 ，1 死过，2：重伤
	private int ghost;
	private int skillID;
	/**
	 * hp holds a change, not a total; there is no clamping, so any sign or size passes through
	 * unchanged.
	 */
	private int hp;//变化的hp
	private int mp;
	/**
	 * hpadd and mpadd are kept apart from hp and mp; no method combines them.
	 */
	private int hpadd;
	private int mpadd;
	private int revive;
	private int heal;
	private int buf;
	private int debuf;
	/**
	 * hpbuf/hpDeDuf and mpbuf/mpDebuf are independent pairs; setting one does not adjust its
	 * partner.
	 */
	private int hpbuf;
	private int hpDeDuf;
	private int mpbuf;
	private int mpDebuf;
    private int aor; // 怒气
    /**
     * These four defence values are stored separately; none is summed into another here.
     */
    private int defenceOnce;
    private	int defencePhyOnce;
    private	int defenceMgOnce;
    private	int defenceSkillOnce;
    private int mp2; // mp2_eff
    private int hpArmor; //hp_armor_eff
    private int mpArmor; // mp_armor_eff
    private int hpRevive; // hp_revive_eff
    /**
     * Accessors are named isFightBack and setFightBack, dropping the field's "is" prefix in the
     * setter.
     */
    private boolean isFightBack;
    private boolean isDoubleAttack; // double_attack 加攻段提示图标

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

	public int getBuf() {
		return buf;
	}
	public void setBuf(int buf) {
		this.buf = buf;
	}
	public int getDebuf() {
		return debuf;
	}
	public void setDebuf(int debuf) {
		this.debuf = debuf;
	}
	public int getHpbuf() {
		return hpbuf;
	}
	public void setHpbuf(int hpbuf) {
		this.hpbuf = hpbuf;
	}
	public int getHpDeDuf() {
		return hpDeDuf;
	}
	public void setHpDeDuf(int hpDeDuf) {
		this.hpDeDuf = hpDeDuf;
	}
	public int getSkillID() {
		return skillID;
	}
	public void setSkillID(int skillID) {
		this.skillID = skillID;
	}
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
	public int getRevive() {
		return revive;
	}
	public void setRevive(int revive) {
		this.revive = revive;
	}
	public int getGhost() {
		return ghost;
	}
	public void setGhost(int ghost) {
		this.ghost = ghost;
	}
	public int getHeal() {
		return heal;
	}
	public void setHeal(int heal) {
		this.heal = heal;
	}
	public boolean isMiss() {
		return miss;
	}
	public void setMiss(boolean miss) {
		this.miss = miss;
	}
	public int getDefenceOnce() {
		return defenceOnce;
	}
	public void setDefenceOnce(int defenceOnce) {
		this.defenceOnce = defenceOnce;
	}
	public int getDefencePhyOnce() {
		return defencePhyOnce;
	}
	public void setDefencePhyOnce(int defencePhyOnce) {
		this.defencePhyOnce = defencePhyOnce;
	}
	public int getDefenceMgOnce() {
		return defenceMgOnce;
	}
	public void setDefenceMgOnce(int defenceMgOnce) {
		this.defenceMgOnce = defenceMgOnce;
	}
	public int getDefenceSkillOnce() {
		return defenceSkillOnce;
	}
	public void setDefenceSkillOnce(int defenceSkillOnce) {
		this.defenceSkillOnce = defenceSkillOnce;
	}
	public int getMp2() {
		return mp2;
	}

	public void setMp2(int mp2) {
		this.mp2 = mp2;
	}

	public int getHpadd() {
		return hpadd;
	}
	public void setHpadd(int hpadd) {
		this.hpadd = hpadd;
	}

	/**
	 * getMpadd and setMpadd sit apart in the class; their order has no effect on behaviour.
	 */
	public int getMpadd() {
		return mpadd;
	}
	public int getMpbuf() {
		return mpbuf;
	}
	public void setMpbuf(int mpbuf) {
		this.mpbuf = mpbuf;
	}

	public int getMpDebuf() {
		return mpDebuf;
	}

	public void setMpDebuf(int mpDebuf) {
		this.mpDebuf = mpDebuf;
	}

	public void setMpadd(int mpadd) {
		this.mpadd = mpadd;
	}

	public int getHpArmor() {
		return hpArmor;
	}

	public void setHpArmor(int hpArmor) {
		this.hpArmor = hpArmor;
	}

	public int getMpArmor() {
		return mpArmor;
	}

	public void setMpArmor(int mpArmor) {
		this.mpArmor = mpArmor;
	}

	public int getHpRevive() {
		return hpRevive;
	}

	public void setHpRevive(int hpRevive) {
		this.hpRevive = hpRevive;
	}

	public boolean isFightBack() {
		return isFightBack;
	}

	public void setFightBack(boolean isFightBack) {
		this.isFightBack = isFightBack;
	}

	/**
	 * The setter comes before the getter here, unlike the other pairs; behaviour is the same.
	 */
	public void setDoubleAttack(boolean isDoubleAttack) {
		this.isDoubleAttack = isDoubleAttack;
	}

	public boolean isDoubleAttack() {
		return isDoubleAttack;
	}
}
