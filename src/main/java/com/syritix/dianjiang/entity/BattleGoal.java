/*
 * Holds one battle goal row, filled through its setters. Only sid, type, valueA and content can be
 * read back.
 */
package com.syritix.dianjiang.entity;

/**
 * A goal of a battle (cfg_battle_goal), in step order.
 */
public class BattleGoal {
	private int sid;
	private int bid;
	private int type;
	private int step;
	/**
	 * valueA, valueB and valueC are three plain integer values; only valueA has a getter.
	 */
	private int valueA;
	private int valueB;
	private int valueC;
	private String content;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getValueA() {
		return valueA;
	}

	public void setValueA(int valueA) {
		this.valueA = valueA;
	}

	public void setValueB(int valueB) {
		this.valueB = valueB;
	}

	public void setValueC(int valueC) {
		this.valueC = valueC;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
