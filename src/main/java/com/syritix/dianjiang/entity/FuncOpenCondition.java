/*
 * Links a function id to the battle id that opens it, plus a description; bid is the only field
 * with a getter.
 */
package com.syritix.dianjiang.entity;

/**
 * The battle that opens a function.
 */
public class FuncOpenCondition {
	private int func;
	private int bid;
	private String description;

	public void setFunc(int func) {
		this.func = func;
	}

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
