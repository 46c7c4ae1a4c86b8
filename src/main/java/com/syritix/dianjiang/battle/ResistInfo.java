/*
 * Holds one hero's entry in a battle result as int and boolean fields behind plain get and set
 * pairs, with no checks or derived values. Unset fields read as 0 or false, so a zero hp or heal
 * looks the same as one that was never set.
 */
package com.syritix.dianjiang.battle;

public class ResistInfo {

    private int heroId;
    private int status;
    private int hp;
    private int mp;
    private int hurt;
    private int heal;
    private int buf;
    private int skillId;
    private int resistSkillId;
    /**
     * miss and counter use is-prefixed getters, the JavaBeans form for booleans, so their property
     * names are miss and counter.
     */
    private boolean miss;
    private boolean counter;
    /**
     * aor is an int here, while MyResistInfo keeps a field of the same name as a String, so moving
     * values between the two needs an explicit conversion.
     */
    private int aor;

    public int getHeroId() {
        return heroId;
    }

    public void setHeroId(int heroId) {
        this.heroId = heroId;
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

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public int getResistSkillId() {
        return resistSkillId;
    }

    public void setResistSkillId(int resistSkillId) {
        this.resistSkillId = resistSkillId;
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
}
