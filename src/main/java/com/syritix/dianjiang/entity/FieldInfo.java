/*
 * Snapshot of a player's fields: per-field details keyed by integer, counters for opened fields,
 * seeds held, seed purchases and refreshes, and an integer-to-integer experience table. Both maps
 * start as empty HashMaps, so their getters return a non-null map unless a setter has been given
 * null.
 */
package com.syritix.dianjiang.entity;

import java.util.HashMap;
import java.util.Map;

public class FieldInfo {
	/**田地详情*/
    private Map<Integer, FieldDetail> fieldDetails = new HashMap<Integer, FieldDetail>();
    /**已开启田地块数*/
    private int field_num;
    /**已有种子数*/
    private int seed_num;
    /**已购买种子次数*/
    private int buy_num;
    /**已刷新次数*/
    private int refresh_num;
    /**田地经验表*/
    private Map<Integer, Integer> fieldExpList = new HashMap<Integer, Integer>();
	/**
	 * Returns the live map rather than a copy, so a caller that adds or removes entries changes
	 * this object.
	 */
	public Map<Integer, FieldDetail> getFieldDetails() {
		return fieldDetails;
	}
	public void setFieldDetails(Map<Integer, FieldDetail> fieldDetails) {
		this.fieldDetails = fieldDetails;
	}
	public int getField_num() {
		return field_num;
	}
	public void setField_num(int field_num) {
		this.field_num = field_num;
	}
	public int getSeed_num() {
		return seed_num;
	}
	public void setSeed_num(int seed_num) {
		this.seed_num = seed_num;
	}
	public int getBuy_num() {
		return buy_num;
	}
	public void setBuy_num(int buy_num) {
		this.buy_num = buy_num;
	}
	public int getRefresh_num() {
		return refresh_num;
	}
	public void setRefresh_num(int refresh_num) {
		this.refresh_num = refresh_num;
	}
	/**
	 * Also returned without copying, as with getFieldDetails.
	 */
	public Map<Integer, Integer> getFieldExpList() {
		return fieldExpList;
	}
	public void setFieldExpList(Map<Integer, Integer> fieldExpList) {
		this.fieldExpList = fieldExpList;
	}

    
}
