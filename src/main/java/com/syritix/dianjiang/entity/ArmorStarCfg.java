package com.syritix.dianjiang.entity;

/**
 * Armor star config (cfg_armor_star): the goods, money and success rate needed to reach a star,
 * the armor level it asks for and the value it adds.
 */
public class ArmorStarCfg {
	/**
	 * star has only a setter. Nothing here checks rate or value, so whatever float the config
	 * holds is returned as is.
	 */
	private int star;
	private int gid;
	private int count;
	private int money;
	private float rate;
	private int armorLevel;
	private float value;

	public void setStar(int star) {
		this.star = star;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public int getArmorLevel() {
		return armorLevel;
	}

	public void setArmorLevel(int armorLevel) {
		this.armorLevel = armorLevel;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

}
