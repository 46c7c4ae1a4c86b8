/*
 * Combines a good's config with the price and market category it is sold under, and keeps that
 * price separate from the config's own price field.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.MarketingGoodType;

public class ExtendGoodSellInfor {
	/**
	 * Package-private, so classes in this package can reach it directly and bypass the getter and
	 * setter.
	 */
	ExtendGoodCfg extendGoodCfg;
	private int price;
	private MarketingGoodType sellGoodType;
	public ExtendGoodCfg getExtendGoodCfg() {
		return extendGoodCfg;
	}
	public void setExtendGoodCfg(ExtendGoodCfg extendGoodCfg) {
		this.extendGoodCfg = extendGoodCfg;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public MarketingGoodType getSellGoodType() {
		return sellGoodType;
	}
	public void setSellGoodType(MarketingGoodType sellGoodType) {
		this.sellGoodType = sellGoodType;
	}


}
