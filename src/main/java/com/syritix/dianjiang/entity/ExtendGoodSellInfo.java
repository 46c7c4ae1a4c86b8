/*
 * Pairs an extended good's config with a sale price and a market category; this price is stored
 * apart from the config's own price field, so the two values can differ.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.MarketingGoodType;

public class ExtendGoodSellInfo {
	/**
	 * Has package access, unlike the other fields, so code in this package can read or set it
	 * without the accessors.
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
