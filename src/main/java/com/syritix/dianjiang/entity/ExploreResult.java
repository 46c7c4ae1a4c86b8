/*
 * Collects what one exploration yielded: lists of goods and heroes, gains of experience, energy,
 * money and medals, and a promotion flag, all set and read through plain accessors.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

public class ExploreResult {
	/**
	 * The lists start null and are stored as passed, so callers must check for null before
	 * iterating.
	 */
	private List<Good> goods;
	private List<CfgHero> heros;
	
	/**
	 * Gain counts default to 0 when unset.
	 */
	private int gainExp;
	private int gainEnergy;
	private int gainMoney;
	private int gainMedal;
	//是否提升
	private boolean isPromotion;
	
	public List<Good> getGoods() {
		return goods;
	}
	public void setGoods(List<Good> goods) {
		this.goods = goods;
	}
	public List<CfgHero> getHeros() {
		return heros;
	}
	public void setHeros(List<CfgHero> heros) {
		this.heros = heros;
	}
	public int getGainExp() {
		return gainExp;
	}
	public void setGainExp(int gainExp) {
		this.gainExp = gainExp;
	}
	public int getGainEnergy() {
		return gainEnergy;
	}
	public void setGainEnergy(int gainEnergy) {
		this.gainEnergy = gainEnergy;
	}
	public int getGainMoney() {
		return gainMoney;
	}
	public void setGainMoney(int gainMoney) {
		this.gainMoney = gainMoney;
	}
	public int getGainMedal() {
		return gainMedal;
	}
	public void setGainMedal(int gainMedal) {
		this.gainMedal = gainMedal;
	}
	public boolean isPromotion() {
		return isPromotion;
	}
	public void setPromotion(boolean isPromotion) {
		this.isPromotion = isPromotion;
	}
	
	

}
