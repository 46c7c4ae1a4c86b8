/*
 * A plain holder for the attacking side of one fight record. Every field is a String with a getter
 * and setter: hero, status, HP, MP, crit, aor, fight type, debuff, buff, and the HP buff and
 * debuff. Nothing is parsed or checked here, so callers must convert numbers themselves and handle
 * null for any field never set.
 */
package com.syritix.dianjiang.battle;

public class MyAttackInfo {
	
	
	private String hero;
	private String status;
	private String hp;
	private String crit;
	public String getAor() {
		return aor;
	}
	public void setAor(String aor) {
		this.aor = aor;
	}
	/**
	 * Fields are declared between the accessors; declaration order has no effect on behavior.
	 */
	private String aor;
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
	public String getCrit() {
		return crit;
	}
	public void setCrit(String crit) {
		this.crit = crit;
	}
	public String getFight_type() {
		return fight_type;
	}
	public void setFight_type(String fight_type) {
		this.fight_type = fight_type;
	}
	private String mp;
	private String fight_type;
	private String debuf;
	private String buff;
	private String hpBuf;
	private String hpDeBuf;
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
	public void setHpDeBuf(String hpDeBuf) {
		this.hpDeBuf = hpDeBuf;
	}
	public String getHpDeBuf() {
		return hpDeBuf;
	}
	public void setHpBuf(String hpBuf) {
		this.hpBuf = hpBuf;
	}
	public String getHpBuf() {
		return hpBuf;
	}
}
