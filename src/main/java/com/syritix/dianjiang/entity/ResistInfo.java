/*
 * Records what happened to one hero when an action hit it: its id and status, resulting hp and mp,
 * damage and healing amounts, flags for miss, counter and crit, and three FightBack records. The
 * fields are independent and default to zero, false or null. Nothing here enforces combinations,
 * such as a miss with zero hurt, so whoever builds the record sets each value.
 */
package com.syritix.dianjiang.entity;

public class ResistInfo {
    private int heroID;// 英雄ID
    /**
     * Accepts any int; the class does not check it against the SkillConstant codes.
     */
    private int status;// 英雄状态 成功or死亡 SkillConstant
    private int hp;// 血量
    private int mp;// 愤怒气
    private int hurt;// 伤害
    private int heal;// 治疗
    private int buf;//buf
    private int skillID;// 技能ID
    private int resistSkillID;// 技能反抗 ID
    /**
     * miss, counter and crit are booleans that default to false, so a record whose flags were
     * never set reports all three as false.
     */
    private boolean miss;// MISS
    private boolean counter;// 反击
    private int aor;//怒气恢复
    /**
     * rebounder, doubleAttack and fightBack share the FightBack type but are separate references,
     * so setting one leaves the others null.
     */
    private FightBack rebounder;//反弹信息
    private FightBack doubleAttack;//二连击
    private FightBack fightBack;
    /**
     * ghost and revive are ints rather than booleans, so they can carry a count or code instead of
     * a yes/no; both default to zero.
     */
    private int ghost;//鬼魂
    private boolean crit;//暴击
    private int debuf;//负面效果
    private int hpbuf; // hp buf
    private int hpDebuf;//hpdebuf
    private int mpHurt;//mpdebuf
    private int revive;// 重生

    /**
     * Stored apart from mp, and setting one never changes the other.
     */
    private int mp2;

    /**
     * hpadd and mpadd are plain ints kept separate from hp, mp, hpbuf and mpHurt; no setter
     * derives one from another.
     */
    private int hpadd;
    private int mpadd;
    /**
     * The four defence*Once fields are independent ints, each set and read on its own; none of
     * them adjusts hurt.
     */
    private int defenceOnce;
    private int defencePhyOnce;
    private int defenceMgOnce;
    private int defenceSkillOnce;
    private int strike;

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

    public int getHeal() {
        return heal;
    }

    public void setHeal(int heal) {
        this.heal = heal;
    }

    public int getBuf() {
        return buf;
    }

    public void setBuf(int buf) {
        this.buf = buf;
    }

    public int getSkillID() {
        return skillID;
    }

    public void setSkillID(int skillID) {
        this.skillID = skillID;
    }

    public int getResistSkillID() {
        return resistSkillID;
    }

    public void setResistSkillID(int resistSkillID) {
        this.resistSkillID = resistSkillID;
    }

    public boolean isMiss() {
        return miss;
    }

    public void setMiss(boolean miss) {
        this.miss = miss;
    }

    public boolean isCounter() {
        return counter;
    }

    public void setCounter(boolean counter) {
        this.counter = counter;
    }

    public int getAor() {
        return aor;
    }

    public void setAor(int aor) {
        this.aor = aor;
    }

    /**
     * Returns the stored reference, which is null if it was never set, so a caller must check for
     * null before reading rebound details.
     */
    public FightBack getRebounder() {
        return rebounder;
    }

    public void setRebounder(FightBack rebounder) {
        this.rebounder = rebounder;
    }

    public FightBack getDoubleAttack() {
        return doubleAttack;
    }

    public void setDoubleAttack(FightBack doubleAttack) {
        this.doubleAttack = doubleAttack;
    }

    public int getGhost() {
        return ghost;
    }

    public void setGhost(int ghost) {
        this.ghost = ghost;
    }

    public boolean isCrit() {
        return crit;
    }

    public void setCrit(boolean crit) {
        this.crit = crit;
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

    public int getHpDebuf() {
        return hpDebuf;
    }

    public void setHpDebuf(int hpDebuf) {
        this.hpDebuf = hpDebuf;
    }

    public FightBack getFightBack() {
        return fightBack;
    }

    public void setFightBack(FightBack fightBack) {
        this.fightBack = fightBack;
    }

    public int getMpHurt() {
        return mpHurt;
    }

    public void setMpHurt(int mpHurt) {
        this.mpHurt = mpHurt;
    }

    public int getRevive() {
        return revive;
    }

    public void setRevive(int revive) {
        this.revive = revive;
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

    public int getMpadd() {
        return mpadd;
    }

    public void setMpadd(int mpadd) {
        this.mpadd = mpadd;
    }

    public int getStrike() {
        return strike;
    }

    public void setStrike(int strike) {
        this.strike = strike;
    }
    
    
}
