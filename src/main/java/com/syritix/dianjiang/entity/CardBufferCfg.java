/*
 * Holds one card buff's configuration: identity and display fields, a buff or debuff type, two
 * separate target, attribute and duration slots labelled A and B, a hero level value, and lists of
 * attribute entries and of source card configs. Every member is a plain accessor with no checks.
 * The encodings noted on the fields hold only if the code that fills the object follows them.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

public class CardBufferCfg {
	private int cardBufferID;
	private String name;
	private String description;
	private int image;
	private int type;//buff类型 1增益 0减益
	private int targetA;//目标A 1本国　２盟友　３战火　4江湖
	private Attribute attributeA;//buff属性
	private int durationA;//持续时间 0表示永久
	/**
	 * This is the second slot, stored apart from targetA, attributeA and durationA. Nothing here
	 * enforces the same code values as the A slot.
	 */
	private int targetB;
	private Attribute attributeB;
	private int durationB;
	private int heroLevel;
	
	private List<CardBufferAttributeCfg> cardBufferAttributes;
	private List<CardCfg> fromCards;
	 
	public int getCardBufferID() {
		return cardBufferID;
	}
	public void setCardBufferID(int cardBufferID) {
		this.cardBufferID = cardBufferID;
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
	public int getImage() {
		return image;
	}
	public void setImage(int image) {
		this.image = image;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getTargetA() {
		return targetA;
	}
	public void setTargetA(int targetA) {
		this.targetA = targetA;
	}
	public Attribute getAttributeA() {
		return attributeA;
	}
	public void setAttributeA(Attribute attributeA) {
		this.attributeA = attributeA;
	}
	public int getDurationA() {
		return durationA;
	}
	public void setDurationA(int durationA) {
		this.durationA = durationA;
	}
	public int getTargetB() {
		return targetB;
	}
	public void setTargetB(int targetB) {
		this.targetB = targetB;
	}
	public Attribute getAttributeB() {
		return attributeB;
	}
	public void setAttributeB(Attribute attributeB) {
		this.attributeB = attributeB;
	}
	public int getDurationB() {
		return durationB;
	}
	public void setDurationB(int durationB) {
		this.durationB = durationB;
	}
	public int getHeroLevel() {
		return heroLevel;
	}
	public void setHeroLevel(int heroLevel) {
		this.heroLevel = heroLevel;
	}
	public List<CardBufferAttributeCfg> getCardBufferAttributes() {
		return cardBufferAttributes;
	}
	/**
	 * Both list setters keep the caller's list reference, so the caller and this object share one
	 * list.
	 */
	public void setCardBufferAttributes(
			List<CardBufferAttributeCfg> cardBufferAttributes) {
		this.cardBufferAttributes = cardBufferAttributes;
	}
	public List<CardCfg> getFromCards() {
		return fromCards;
	}
	public void setFromCards(List<CardCfg> fromCards) {
		this.fromCards = fromCards;
	}
	
}
