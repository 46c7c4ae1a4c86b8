/*
 * Holds one deify attribute of armor. It has the hero level range and armor color range it belongs
 * to, its price, its type and the Attribute it gives, and getDeifyAttrImageName builds its icon
 * path from its image number.
 */
package com.syritix.dianjiang.entity;

import java.io.Serializable;

/**
 * A deify attribute of armor (cfg_armor_deify_attr): the hero level and armor color range it
 * comes in, its price and the attribute it gives.
 */
public class DeifyAttribute implements Serializable {
	/**
	 * A fixed version id keeps serialized copies readable while the fields stay compatible.
	 * Attribute is Serializable too, so the held attribute is written with this object.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int image;
	private String name;
	private String description;
	/**
	 * levelMax/levelMin and colorMax/colorMin are two min/max pairs. Nothing here checks that min
	 * is at most max.
	 */
	private int levelMax;
	private int levelMin;
	private int colorMax;
	private int colorMin;
	private int price;
	private int type;
	/**
	 * Kept by reference and has no getter in this class.
	 */
	private Attribute attribute;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(int image) {
		this.image = image;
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

	public int getLevelMax() {
		return levelMax;
	}

	public void setLevelMax(int levelMax) {
		this.levelMax = levelMax;
	}

	public int getLevelMin() {
		return levelMin;
	}

	public void setLevelMin(int levelMin) {
		this.levelMin = levelMin;
	}

	public int getColorMax() {
		return colorMax;
	}

	public void setColorMax(int colorMax) {
		this.colorMax = colorMax;
	}

	public int getColorMin() {
		return colorMin;
	}

	public void setColorMin(int colorMin) {
		this.colorMin = colorMin;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setAttribute(Attribute attribute) {
		this.attribute = attribute;
	}

	/**
	 * Icon file of the deify attribute, named by its image.
	 */
	public String getDeifyAttrImageName() {
		// The image number becomes the file name: image 12 gives "msgdata/data/deify/12.png".
		return "msgdata/data/deify/" + image + ".png";
	}
}
