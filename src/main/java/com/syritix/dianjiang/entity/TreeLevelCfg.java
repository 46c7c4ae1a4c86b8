/*
 * Holds the config for one wish-tree level: level, exp, total exp, pray, fruit and accelerate.
 */
package com.syritix.dianjiang.entity;

/**
 * A level of the wish tree.
 */
public class TreeLevelCfg {
	private int level;
	private int exp;
	/**
	 * level, totalExp and accelerate have only setters, while exp, pray and fruit can be read
	 * back.
	 */
	private int totalExp;
	private int pray;
	private int fruit;
	private int accelerate;

	public void setLevel(int level) {
		this.level = level;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setTotalExp(int totalExp) {
		this.totalExp = totalExp;
	}

	public int getPray() {
		return pray;
	}

	public void setPray(int pray) {
		this.pray = pray;
	}

	public int getFruit() {
		return fruit;
	}

	public void setFruit(int fruit) {
		this.fruit = fruit;
	}

	public void setAccelerate(int accelerate) {
		this.accelerate = accelerate;
	}

}
