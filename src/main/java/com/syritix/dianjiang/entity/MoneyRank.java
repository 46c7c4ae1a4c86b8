package com.syritix.dianjiang.entity;

/**
 * An entry of the money ranking.
 */
public class MoneyRank extends RankCfg {
	/**
	 * Adds money to the RankCfg fields; rank, uid and name come from there.
	 */
	private int money;

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

}
