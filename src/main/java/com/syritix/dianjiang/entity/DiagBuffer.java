/*
 * Holds one buffer of the eight-diagram battle: its id, name, image, description, the most times
 * it can be held, and the attribute it gives.
 */
package com.syritix.dianjiang.entity;

/**
 * A buffer of the eight-diagram battle (cfg_diag_buffer).
 */
public class DiagBuffer {
	private int bufferID;
	/**
	 * The attribute appears twice, as raw attrID/attrValue and as an Attribute object below.
	 * Nothing in this class keeps the two in step.
	 */
	private int attrID;
	private int attrValue;
	private Attribute attribute;
	private String name;
	private int image;
	private String description;
	/**
	 * Every field here has both a getter and a setter, so any of them can be read back.
	 */
	private int maxCount;

	public int getBufferID() {
		return bufferID;
	}

	public void setBufferID(int bufferID) {
		this.bufferID = bufferID;
	}

	public int getAttrID() {
		return attrID;
	}

	public void setAttrID(int attrID) {
		this.attrID = attrID;
	}

	public int getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(int attrValue) {
		this.attrValue = attrValue;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	public void setAttribute(Attribute attribute) {
		this.attribute = attribute;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

}
