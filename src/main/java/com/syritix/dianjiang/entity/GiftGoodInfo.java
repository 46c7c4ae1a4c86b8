package com.syritix.dianjiang.entity;

/**
 * A good a battle may give, with its count and rate.
 */
public class GiftGoodInfo {
	private int goodId;
	private int num;
	private int rate;

	/**
	 * Fields are set only here. No setter changes them afterwards.
	 */
	public GiftGoodInfo(int goodId, int num, int rate) {
		this.goodId = goodId;
		this.num = num;
		this.rate = rate;
	}

	public int getGoodId() {
		return goodId;
	}

}
