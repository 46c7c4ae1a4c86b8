/*
 * Holds one country row. Its attribute is kept as plain ids and values (attr_id, attr_value,
 * value_type), not as an Attribute object like CardCfg's.
 */
package com.syritix.dianjiang.entity;

/**
 * Country config (cfg_country) with the attribute the country gives.
 */
public class CountryCfg {
	private int countryID;
	private String name;
	private String description;
	private int attr_id;
	private int attr_value;
	private int value_type;

	public void setCountryID(int countryID) {
		this.countryID = countryID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAttr_id(int attr_id) {
		this.attr_id = attr_id;
	}

	public void setAttr_value(int attr_value) {
		this.attr_value = attr_value;
	}

	public void setValue_type(int value_type) {
		this.value_type = value_type;
	}

}
