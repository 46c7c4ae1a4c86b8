/*
 * Holds one configuration row with a cost, several int rates and levels, a talk line and gift
 * settings, all exposed through plain getters and setters. Every field starts at zero or null and
 * no field is tied to another, so callers fill each value with its setter before reading it.
 */
package com.syritix.dianjiang.entity;

public class Pub {
    private int id;

    private int cost;

    /**
     * 升级几率
     */
    private int upgrade_rate;

    /**
     * buff几率
     */
    private int buff_rate;

    /**
     * buff等级
     */
    private int buff_level;

    /**
     * 说的话
     */
    private String talk;

    /**
     * 赠送奖励几率
     */
    private int gift_rate;
    
    /**
     * 赠送奖励数量
     */
    private int gift_level;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getUpgrade_rate() {
        return upgrade_rate;
    }

    /**
     * Stores the rate unchanged; no setter here checks a range, so a negative or oversized rate
     * passes through exactly as given.
     */
    public void setUpgrade_rate(int upgrade_rate) {
        this.upgrade_rate = upgrade_rate;
    }

    public int getBuff_rate() {
        return buff_rate;
    }

    public void setBuff_rate(int buff_rate) {
        this.buff_rate = buff_rate;
    }

    public int getBuff_level() {
        return buff_level;
    }

    public void setBuff_level(int buff_level) {
        this.buff_level = buff_level;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }

    public int getGift_rate() {
        return gift_rate;
    }

    public void setGift_rate(int gift_rate) {
        this.gift_rate = gift_rate;
    }

	public int getGift_level() {
		return gift_level;
	}

	public void setGift_level(int gift_level) {
		this.gift_level = gift_level;
	}
    
	
}
