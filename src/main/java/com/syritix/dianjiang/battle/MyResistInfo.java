/*
 * Holds one hero's entry in a battle result with every field as a String, through plain get and
 * set pairs with no parsing or checks. Fields stay null until set, so readers must handle null and
 * convert numbers themselves. ResistInfo has several fields of the same names typed as int or
 * boolean.
 */
package com.syritix.dianjiang.battle;

public class MyResistInfo {
    private String aor;
    private String hero;
    private String status;
    private String hp;
    private String mp;
    private String hurt;
    /**
     * The capital-M field is reached only through getMiss and setMiss, and the bean property name
     * comes from those accessor names, so the field's spelling does not show in it.
     */
    private String Miss;
    private String fight_type;
    private String debuf;
    private String buff;
    private String counter;

    public String getAor() {
        return aor;
    }

    public void setAor(String aor) {
        this.aor = aor;
    }

    public String getHero() {
        return hero;
    }

    public void setHero(String hero) {
        this.hero = hero;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public String getHurt() {
        return hurt;
    }

    public void setHurt(String hurt) {
        this.hurt = hurt;
    }

    public String getMiss() {
        return Miss;
    }

    public void setMiss(String miss) {
        Miss = miss;
    }

    /**
     * The underscore in these accessor names makes the bean property fight_type, so any
     * reflection-based mapping keyed on property names depends on this exact spelling.
     */
    public String getFight_type() {
        return fight_type;
    }

    public void setFight_type(String fight_type) {
        this.fight_type = fight_type;
    }

    public String getDebuf() {
        return debuf;
    }

    public void setDebuf(String debuf) {
        this.debuf = debuf;
    }

    public String getBuff() {
        return buff;
    }

    public void setBuff(String buff) {
        this.buff = buff;
    }

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }
}
