/*
 * Describes one garden field and the hero planted on it: field id, field level, hero id, plant
 * level, end time and exp.
 */
package com.syritix.dianjiang.entity;

/**
 * A field of the garden and the hero planted on it.
 */
public class FieldDetail {
	private int field;
	/**
	 * level has only a setter, so the field level cannot be read back through this class.
	 */
	private int level;
	private int hid;
	private int plantLevel;
	/**
	 * endtime is stored as a long exactly as given, with no unit conversion or validation here.
	 */
	private long endtime;
	private int exp;

	public int getField() {
		return field;
	}

	public void setField(int field) {
		this.field = field;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getHid() {
		return hid;
	}

	public void setHid(int hid) {
		this.hid = hid;
	}

	public int getPlantLevel() {
		return plantLevel;
	}

	public void setPlantLevel(int plantLevel) {
		this.plantLevel = plantLevel;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

}
