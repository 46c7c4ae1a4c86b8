/*
 * Describes one node of the equipment tree as a serializable config record: type, career,
 * predecessor node id, level and money values, display fields, cooldown, an attribute pair, and
 * attribute and goods lists. iconFrameName picks the icon name from image, falling back to the
 * node id. Some fields have only a getter and some only a setter, so not every value can be both
 * written and read through this class.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.CareerType;
import java.io.Serializable;
import java.util.List;

/**
 * A node of the equipment tree (cfg_armor).
 */
public class EquipmentNodeCfg implements Serializable {
	/**
	 * Java serialization checks this value when it reads a stream, so it has to change if the
	 * field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private int equipmentNodeID;
	private int equipmentType;
	private CareerType careerType;
	private String name;
	private int preNodeID;
	private int herolevel;
	private int money;
	private int image;
	private int color;
	private int pos;
	private int cd;
	/**
	 * With a boolean field named isPrivate, the accessors follow the bean pattern as isPrivate and
	 * setPrivate, which gives a property named "private".
	 */
	private boolean isPrivate;
	private int entry;
	/**
	 * attributeID, attributeValue, attributes, goods and strongGoods have getters but no setters
	 * here, so they keep their defaults (0 or null) unless they are filled some other way, such as
	 * deserialization.
	 */
	private int attributeID;
	private int attributeValue;
	/**
	 * The lists are returned as the stored references and may be null, so callers should check
	 * before iterating.
	 */
	private List<Attribute> attributes;
	private List<Good> goods;
	private List<Good> strongGoods;

	public int getEquipmentNodeID() {
		return equipmentNodeID;
	}

	public void setEquipmentNodeID(int equipmentNodeID) {
		this.equipmentNodeID = equipmentNodeID;
	}

	public int getEquipmentType() {
		return equipmentType;
	}

	public void setEquipmentType(int equipmentType) {
		this.equipmentType = equipmentType;
	}

	public CareerType getCareerType() {
		return careerType;
	}

	public void setCareerType(CareerType careerType) {
		this.careerType = careerType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPreNodeID() {
		return preNodeID;
	}

	public void setPreNodeID(int preNodeID) {
		this.preNodeID = preNodeID;
	}

	public int getHerolevel() {
		return herolevel;
	}

	public void setHerolevel(int herolevel) {
		this.herolevel = herolevel;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	/**
	 * image has no getter; within this class it is read only by iconFrameName.
	 */
	public void setImage(int image) {
		this.image = image;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public int getCd() {
		return cd;
	}

	public void setCd(int cd) {
		this.cd = cd;
	}

	public boolean isPrivate() {
		return isPrivate;
	}

	public int getEntry() {
		return entry;
	}

	public void setEntry(int entry) {
		this.entry = entry;
	}

	public int getAttributeID() {
		return attributeID;
	}

	public int getAttributeValue() {
		return attributeValue;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public List<Good> getGoods() {
		return goods;
	}

	public List<Good> getStrongGoods() {
		return strongGoods;
	}

	public void setPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	/**
	 * Icon frame name: the image id, or the node id when there is no image.
	 */
	public String iconFrameName() {
		// Any image value of zero or below falls back to the node id. For example, image 0 with
		// node 1203 gives "1203", and image 57 gives "57".
		return image > 0 ? (image + "") : (equipmentNodeID + "");
	}
}
