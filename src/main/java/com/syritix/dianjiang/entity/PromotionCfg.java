/*
 * One promotion config row: its id and type, display name and description, the money and gift it
 * costs, and promotion and prestige values. All fields are plain values with getters and setters,
 * and none are checked.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.PromotionType;

/**
 * 升级
 */
public class PromotionCfg {
	private int promotionID;
	private PromotionType type;
	private String name;
	private String description;
	/**
	 * money_need and gift_need keep the config's snake-case names; their setters take camel-case
	 * parameters and assign the fields directly.
	 */
	private int money_need;	
	private int gift_need;	
	/**
	 * promotion and prestige are stored as given; nothing here relates them to the costs.
	 */
	private int promotion;
	private int prestige;
	
	public int getPromotionID() {
		return promotionID;
	}
	public void setPromotionID(int promotionID) {
		this.promotionID = promotionID;
	}
	public PromotionType getType() {
		return type;
	}
	public void setType(PromotionType type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getMoney_need() {
		return money_need;
	}
	public void setMoney_need(int moneyNeed) {
		money_need = moneyNeed;
	}
	public int getGift_need() {
		return gift_need;
	}
	public void setGift_need(int giftNeed) {
		gift_need = giftNeed;
	}
	public int getPromotion() {
		return promotion;
	}
	public void setPromotion(int promotion) {
		this.promotion = promotion;
	}
	public int getPrestige() {
		return prestige;
	}
	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}

}
