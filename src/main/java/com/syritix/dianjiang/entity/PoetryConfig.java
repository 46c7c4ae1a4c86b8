/*
 * Holds one campaign chapter config: id, name, description, background and image ids, city id, and
 * coin and money amounts.
 */
package com.syritix.dianjiang.entity;

/**
 * Poetry (campaign chapter) config (cfg_poetry).
 */
public class PoetryConfig {
	private int poetryID;
	private String name;
	/**
	 * description and image have only setters, so neither is readable through this class.
	 */
	private String description;
	private int bg;
	private int image;
	private int cityID;
	/**
	 * coin and money are separate ints, and nothing here checks their sign or range.
	 */
	private int coin;
	private int money;

	public int getPoetryID() {
		return poetryID;
	}

	public void setPoetryID(int poetryID) {
		this.poetryID = poetryID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getBg() {
		return bg;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public int getCityID() {
		return cityID;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

}
