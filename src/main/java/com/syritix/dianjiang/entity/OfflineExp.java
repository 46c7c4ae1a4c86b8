/*
 * Experience earned while offline and the money needed to claim it.
 */
package com.syritix.dianjiang.entity;

/**
 * 离线经验
 */
public class OfflineExp {
	private long exp;
	private int needMoney;
	

	public long getExp() {
		return exp;
	}

	public void setExp(long exp) {
		this.exp = exp;
	}
	/**
	 * Rounds exp down to a multiple of 100, so 1234 gives 1200. It is independent of needMoney.
	 */
	public int getNeedCoin() {
		return ((int)(exp / 100l)) * 100;
	}
	public void setNeedMoney(int needMoney) {
		this.needMoney = needMoney;
	}
	public int getNeedMoney() {
		return needMoney;
	}
}
