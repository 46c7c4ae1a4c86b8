/*
 * Rewards granted after a fight: dropped goods, up to two heroes, and integer amounts of money,
 * honour, several kinds of experience, medals, prestige and other counters. It only holds values;
 * every int defaults to 0 and every reference to null, so code reading it should handle a null
 * goods list and null heroes.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

public class FightReward {
	/**掉落的物品*/
	private List<Good> goods;
	/**掉落的武将*/
	private CfgHero hero;
	/**掉落的扩展武将*/
	private CfgHero extHero;
	/**奖励的银币*/
	private int money;
	/**奖励荣誉*/
	private int honour;
	/**
	 * baseExp and vipExp sit beside exp, practiceExp and buffExp as separate values; the class
	 * never sums them or relates one to another.
	 */
	private int baseExp;
	private int vipExp;
	/**奖励修炼经验*/
	private int practiceExp;
	/**奖励的buff经验*/
	private int buffExp;
	/**奖励勋章*/
	private int medal;
	/**奖励威望*/
	private int prestige;
	/**奖励礼包*/
	private int gift;
	/**抽奖*/
	private int lottory;
	/**奖励水果*/
	private int fruit;
	/**奖励经验*/
	private int exp;
	/**新手引导*/
	private int guide;
	/**出售*/
	private int sell;
	/**
	 * Returned as stored, so changes made to the list show up in this reward.
	 */
	public List<Good> getGoods() {
		return goods;
	}
	public void setGoods(List<Good> goods) {
		this.goods = goods;
	}
	public int getBaseExp() {
		return baseExp;
	}
	public void setBaseExp(int baseExp) {
		this.baseExp = baseExp;
	}
	public int getVipExp() {
		return vipExp;
	}
	public void setVipExp(int vipExp) {
		this.vipExp = vipExp;
	}
	public int getPracticeExp() {
		return practiceExp;
	}
	public void setPracticeExp(int practiceExp) {
		this.practiceExp = practiceExp;
	}
	public int getBuffExp() {
		return buffExp;
	}
	public void setBuffExp(int buffExp) {
		this.buffExp = buffExp;
	}
	public int getGift() {
		return gift;
	}
	public void setGift(int gift) {
		this.gift = gift;
	}
	public int getMedal() {
		return medal;
	}
	public void setMedal(int medal) {
		this.medal = medal;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public int getPrestige() {
		return prestige;
	}
	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}
	/**
	 * hero and extHero are independent fields; either, both or neither may be set.
	 */
	public CfgHero getHero() {
		return hero;
	}
	public void setHero(CfgHero hero) {
		this.hero = hero;
	}
	public int getHonour() {
		return honour;
	}
	public void setHonour(int honour) {
		this.honour = honour;
	}
	public int getLottory() {
		return lottory;
	}
	public void setLottory(int lottory) {
		this.lottory = lottory;
	}
	public CfgHero getExtHero() {
		return extHero;
	}
	public void setExtHero(CfgHero extHero) {
		this.extHero = extHero;
	}
	public void setFruit(int fruit) {
		this.fruit = fruit;
	}
	public int getFruit() {
		return fruit;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public int getExp() {
		return exp;
	}
	public void setGuide(int guide) {
		this.guide = guide;
	}
	public int getGuide() {
		return guide;
	}
	public void setSell(int sell) {
		this.sell = sell;
	}
	public int getSell() {
		return sell;
	}

}
