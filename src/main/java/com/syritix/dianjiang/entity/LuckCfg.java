/*
 * Holds one card-draw config (id, name, description and a money value); luckID can be set but not
 * read through this class.
 */
package com.syritix.dianjiang.entity;

/**
 * A card draw (luck) config.
 */
public class LuckCfg {
	private int luckID;
	private String name;
	private String description;
	private int money;

	public void setLuckID(int luckID) {
		this.luckID = luckID;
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

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

}
