/*
 * One level of the vegetable garden config: the level number, name, description, a cooldown time,
 * the experience cap for the level and a daily count. Fields are plain values with getters and
 * setters.
 */
package com.syritix.dianjiang.entity;

/**
 * 菜园等级配置
 */
public class PlantLevelCfg {
	private int plant_level;
	private String name;
	private String description;
	/**
	 * Stored as a long; the unit is whatever the config source uses.
	 */
	private long cdtime;
	private int exp_max;
	private int daynum;
	public int getPlant_level() {
		return plant_level;
	}
	public void setPlant_level(int plant_level) {
		this.plant_level = plant_level;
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
	public long getCdtime() {
		return cdtime;
	}
	public void setCdtime(long cdtime) {
		this.cdtime = cdtime;
	}
	public int getExp_max() {
		return exp_max;
	}
	public void setExp_max(int exp_max) {
		this.exp_max = exp_max;
	}
	public int getDaynum() {
		return daynum;
	}
	public void setDaynum(int daynum) {
		this.daynum = daynum;
	}
	
	
}
