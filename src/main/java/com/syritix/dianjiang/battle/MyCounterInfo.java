/*
 * A String-only holder for the counter side of a fight record: hero id, status, HP, MP, hurt, buff
 * and its status, crit and aor, each with a getter and setter. Values are stored exactly as given,
 * with no parsing or checks, and any field never set stays null.
 */
package com.syritix.dianjiang.battle;

public class MyCounterInfo {
	private String heroId;
	private String status;
	private String hp;
	private String mp;
	private String hurt;
	private String buf;
	private String bufStatus;
	private String crit;
	private String aor;
	public String getHeroId() {
		return heroId;
	}
	public void setHeroId(String heroId) {
		this.heroId = heroId;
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
	public String getBuf() {
		return buf;
	}
	public void setBuf(String buf) {
		this.buf = buf;
	}
	public String getBufStatus() {
		return bufStatus;
	}
	public void setBufStatus(String bufStatus) {
		this.bufStatus = bufStatus;
	}
	public String getCrit() {
		return crit;
	}
	public void setCrit(String crit) {
		this.crit = crit;
	}
	public String getAor() {
		return aor;
	}
	public void setAor(String aor) {
		this.aor = aor;
	}
}
