/*
 * Wraps an ordered list of FightInfo entries; the list is null until set and is returned without
 * copying.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

/**战斗顺序*/
public class FightOrder {
	/**按顺序排列的战斗信息*/
	private List<FightInfo> fightOrders;

	public List<FightInfo> getFightOrders() {
		return fightOrders;
	}
	public void setFightOrders(List<FightInfo> fightOrders) {
		this.fightOrders = fightOrders;
	}
}
