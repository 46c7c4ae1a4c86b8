/*
 * Damage result: the hurt dealt, a remaining amount, the number of users taking part, the entered
 * hero and the damage ranking list. Only holds values set by its caller; nothing is computed here.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

public class HurtInfo {
	private int hurt;
	private int remain;
	private int usernum;
	private EnterHero hero;
	private List<HurtRank> ranks;
	
	public int getHurt() {
		return hurt;
	}
	public void setHurt(int hurt) {
		this.hurt = hurt;
	}
	public int getRemain() {
		return remain;
	}
	public void setRemain(int remain) {
		this.remain = remain;
	}
	public int getUsernum() {
		return usernum;
	}
	public void setUsernum(int usernum) {
		this.usernum = usernum;
	}
	public EnterHero getHero() {
		return hero;
	}
	public void setHero(EnterHero hero) {
		this.hero = hero;
	}
	public List<HurtRank> getRanks() {
		return ranks;
	}
	public void setRanks(List<HurtRank> ranks) {
		this.ranks = ranks;
	}
	
	
	
	
}
