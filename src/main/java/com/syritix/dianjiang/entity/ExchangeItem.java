/*
 * Describes one exchange offer: an ID, a hero level range, the good given up, the good received
 * and the place where the swap happens. The plain getters and setters check neither the level
 * range nor the goods.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.ExchangePlace;

/**
 * 类说明 :兑换物品
 */
public class ExchangeItem {
	/**
	 * 兑换ID
	 */
	private int exchangeID;
	/**
	 * 英雄等级低限
	 */
	private int heroMixLevel;
	/**
	 * 英雄等级上限
	 */
	private int heroMaxLevel;
	/**
	 * 交换的物品
	 */
	private BoxGood srcGood;
	/**
	 * 交换后获得的物品
	 */
	private BoxGood desGood;
	/**
	 * 兑换发生的地点
	 */
	private ExchangePlace place;

	/**
	 * The place is held as an ExchangePlace enum value and is null until it is set.
	 */
	public ExchangePlace getPlace() {
		return place;
	}

	public void setPlace(ExchangePlace place) {
		this.place = place;
	}

	public int getExchangeID() {
		return exchangeID;
	}

	public void setExchangeID(int exchangeID) {
		this.exchangeID = exchangeID;
	}

	public int getHeroMixLevel() {
		return heroMixLevel;
	}

	public void setHeroMixLevel(int heroMixLevel) {
		this.heroMixLevel = heroMixLevel;
	}

	public int getHeroMaxLevel() {
		return heroMaxLevel;
	}

	public void setHeroMaxLevel(int heroMaxLevel) {
		this.heroMaxLevel = heroMaxLevel;
	}

	public BoxGood getSrcGood() {
		return srcGood;
	}

	public void setSrcGood(BoxGood srcGood) {
		this.srcGood = srcGood;
	}

	public BoxGood getDesGood() {
		return desGood;
	}

	public void setDesGood(BoxGood desGood) {
		this.desGood = desGood;
	}

}
