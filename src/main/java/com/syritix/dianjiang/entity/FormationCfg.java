/*
 * Holds one formation's config: id, name, description, a position array, and the single attribute
 * id/value pair it carries. Every field has a getter and a setter.
 */
package com.syritix.dianjiang.entity;

/**
 * Formation config: its positions and the attribute it gives.
 */
public class FormationCfg {
	private int formationID;
	private String name;
	private String description;
	/**
	 * The setter stores the given array and the getter returns that same array, so writing into
	 * the returned array changes this config; it is null until setPositions is called.
	 */
	private int[] positions;
	/**
	 * A formation has exactly one attribute id/value pair, and neither value is validated here.
	 */
	private int attributeID;
	private int attributeValue;

	public int getFormationID() {
		return formationID;
	}

	public void setFormationID(int formationID) {
		this.formationID = formationID;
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

	public int[] getPositions() {
		return positions;
	}

	public void setPositions(int[] positions) {
		this.positions = positions;
	}

	public int getAttributeID() {
		return attributeID;
	}

	public void setAttributeID(int attributeID) {
		this.attributeID = attributeID;
	}

	public int getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(int attributeValue) {
		this.attributeValue = attributeValue;
	}

}
