/*
 * Carries the state of a card-draw screen: which draw this is, the draw count, the luck
 * configuration and the cards drawn.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

public class TakeCardScreenInfo {
	
	private int cardNumber;                             //第X次招募(如第1次招募)
	private int takeCardNumber;                         //招募的次数
	private LuckCfg luckCfg;
	private List<Card > tempCards;                           //抽到的卡牌

	public int getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(int cardNumber) {
		this.cardNumber = cardNumber;
	}
	public int getTakeCardNumber() {
		return takeCardNumber;
	}
	public void setTakeCardNumber(int takeCardNumber) {
		this.takeCardNumber = takeCardNumber;
	}
	public LuckCfg getLuckCfg() {
		return luckCfg;
	}
	public void setLuckCfg(LuckCfg luckCfg) {
		this.luckCfg = luckCfg;
	}
	public List<Card> getTempCards() {
		return tempCards;
	}
	public void setTempCards(List<Card> tempCards) {
		this.tempCards = tempCards;
	}

	
	public int getTakePrice()
	{
		// The price comes from the luck configuration, so setLuckCfg must be called first or this
		// throws NullPointerException.
		return luckCfg.getMoney();
	}
}
