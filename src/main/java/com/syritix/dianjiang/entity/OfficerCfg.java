/*
 * One official-rank config row: the office id, name and description, a good id, a contribution
 * value, gtype and num.
 */
package com.syritix.dianjiang.entity;

/** 官职配置*/
public class OfficerCfg {
	/**
	 * OfficerInfo looks up the next rank as officeID + 1, so ids are expected to be consecutive.
	 */
	private int officeID;
	private String name;
	private String description;
	private int    goodID;
	private int    contribution;
	private int    gtype;
	/**
	 * OfficerInfo reads num as the salary of this rank.
	 */
	private int    num;

	public String getName() {
		return name;
	}
	public int getOfficeID() {
		return officeID;
	}
	public void setOfficeID(int officeID) {
		this.officeID = officeID;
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
	public int getGoodID() {
		return goodID;
	}
	public int getContribution() {
		return contribution;
	}
	public void setContribution(int contribution) {
		this.contribution = contribution;
	}
	public int getGtype() {
		return gtype;
	}
	public void setGtype(int gtype) {
		this.gtype = gtype;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setGoodID(int goodID){
		this.goodID = goodID;
	}
}
