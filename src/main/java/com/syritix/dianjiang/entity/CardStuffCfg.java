/*
 * Records one material requirement for a card: the card id, the material card's config and how
 * many of that card are needed. The values are stored without validation.
 */
package com.syritix.dianjiang.entity;

public class CardStuffCfg {
	private int cardID;
	private int count;//材料卡个数
	private CardCfg stuffCard;//材料卡
	
	public int getCardID() {
		return cardID;
	}
	public void setCardID(int cardID) {
		this.cardID = cardID;
	}
	
	public CardCfg getStuffCard() {
		return stuffCard;
	}
	
	public void setStuffCard(CardCfg stuffCard) {
		this.stuffCard = stuffCard;
	}
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
}
