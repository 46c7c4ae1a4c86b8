/*
 * Wraps a shop item's id, remaining count and held amount around its GoodCfg. The price, the label
 * and the Good built here all read goodCfg, so it must be set first.
 */
package com.syritix.dianjiang.entity;

public class ShopGoodInfo {

	/**
	 * 商品ID
	 */
	private int goodID;
	/**
	 * 商品剩余数
	 */
	private int remainCount;
	/**
	 * 商品详情
	 */
	private GoodCfg goodCfg;
	/**
	 * 玩家拥有商品数量
	 */
	private int hold;
	
	public int getGoodID() {
		return goodID;
	}
	public void setGoodID(int goodID) {
		this.goodID = goodID;
	}
	
	public int getRemainCount() {
		return remainCount;
	}
	public void setRemainCount(int remainCount) {
		this.remainCount = remainCount;
	}
	
	public GoodCfg getGoodCfg() {
		return goodCfg;
	}
	
	public void setGoodCfg(GoodCfg goodCfg) {
		this.goodCfg = goodCfg;
	}
	
	public int getHold() {
		return hold;
	}
	
	public void setHold(int hold) {
		this.hold = hold;
	}
	
	
	public int getPrice(){
		return this.goodCfg.getPrice();
	}
	
	public String getNameAndDescription(){
		// For a GoodCfg named A with description B and price 30, this yields "A,B 售價:30".
		return this.goodCfg.getName()+","+this.goodCfg.getDescription()+" "+"售價:"+this.goodCfg.getPrice();
	}
	
	public Good getGood(){
	    return Good.getGoodWithGoodCfg(goodCfg, remainCount);
	}
	
	
}
