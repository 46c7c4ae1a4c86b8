package com.syritix.dianjiang.entity;

import java.io.Serializable;

/**
 * An attribute (cfg_attribute) with the value a card, armor, skill or buffer gives to it.
 */
public class Attribute implements Serializable {
	/**
	 * Fixed so stored attributes stay readable across compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String description;
	private int value;
	private int state;
	/**
	 * value is an int, while the two factors attr_k and career_k are floats.
	 */
	private float attr_k;
	private float career_k;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public float getAttr_k() {
		return attr_k;
	}

	public void setAttr_k(float attr_k) {
		this.attr_k = attr_k;
	}

	public float getCareer_k() {
		return career_k;
	}

	public void setCareer_k(float career_k) {
		this.career_k = career_k;
	}

	/**
	 * A new Attribute with the same fields, so the caller may change its value without touching
	 * the cached one.
	 */
	public Attribute copyAttribute() {
		// All fields are primitives or immutable Strings, so nothing changed on the copy ever
		// reaches this one.
		Attribute attribute = new Attribute();
		attribute.setId(id);
		attribute.setName(name);
		// description has no getter and is copied straight from the field.
		attribute.description = description;
		attribute.setValue(value);
		attribute.setState(state);
		attribute.setAttr_k(attr_k);
		attribute.setCareer_k(career_k);
		return attribute;
	}
}
