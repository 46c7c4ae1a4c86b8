/*
 * Holds one daily arena reward row: the rank it starts from, and the prestige and money it pays.
 * Only prestige and money have getters.
 */
package com.syritix.dianjiang.entity;

/**
 * Daily arena reward for the ranks from startRank on.
 */
public class ArenaDailyReward {
	private int startRank;
	private int prestige;
	private int money;

	public void setStartRank(int startRank) {
		this.startRank = startRank;
	}

	public int getPrestige() {
		return prestige;
	}

	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

}
