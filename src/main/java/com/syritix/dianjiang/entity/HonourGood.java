/*
 * Shop item bought with honour: the config id, the honour price and the good's config.
 */
package com.syritix.dianjiang.entity;

/**
 * 商店荣耀商品
 */
public class HonourGood {
	private int cid;
	private int honour;//荣耀值
	private GoodCfg goodCfg;
	
	
	public GoodCfg getGoodCfg() {
		return goodCfg;
	}
	public void setGoodCfg(GoodCfg goodCfg) {
		this.goodCfg = goodCfg;
	}
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public int getHonour() {
		return honour;
	}
	public void setHonour(int honour) {
		this.honour = honour;
	}
	
	
}
