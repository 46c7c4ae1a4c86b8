package com.syritix.dianjiang.entity;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syritix.dianjiang.util.SuperImage;

/**
 * Card config (cfg_card).
 */
public class CardCfg {
	private int cardID;
	private String name;
	private String description;
	private int type;
	private int color;
	private int image;
	/**
	 * The Attribute is stored as given; use copyAttribute before changing its value.
	 */
	private Attribute attribute;
	private int attributeType;
	private int price;
	private int sellPrice;
	private int cd;
	private int countryID;
	private int bg;
	private int frame;

	public int getCardID() {
		return cardID;
	}

	public void setCardID(int cardID) {
		this.cardID = cardID;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	public void setAttribute(Attribute attribute) {
		this.attribute = attribute;
	}

	public int getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(int attributeType) {
		this.attributeType = attributeType;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(int sellPrice) {
		this.sellPrice = sellPrice;
	}

	public int getCd() {
		return cd;
	}

	public void setCd(int cd) {
		this.cd = cd;
	}

	public void setCountryID(int countryID) {
		this.countryID = countryID;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	/**
	 * Background of the card, region "cardbg" + bg of the card sprite atlas.
	 */
	public TextureRegion getBgRegion(TextureAtlas atlas) {
		// bg 3 gives region "cardbg3"; findRegion returns null when the atlas has no such region.
		return atlas.findRegion("cardbg" + bg);
	}

	/**
	 * Frame of the card, region "cardframe" + frame of the card sprite atlas.
	 */
	public TextureRegion getFrameRegion(TextureAtlas atlas) {
		// frame 2 gives region "cardframe2"; null when missing.
		return atlas.findRegion("cardframe" + frame);
	}

	/**
	 * Picture of the card, region named by its image in the card image atlas; null when the atlas
	 * has none.
	 */
	public SuperImage getPictureImage(TextureAtlas atlas) {
		// image 1024 looks up region "1024"; a missing region yields null rather than an empty
		// image.
		TextureRegion region = atlas.findRegion(image + "");
		return region == null ? null : new SuperImage(region);
	}

	/**
	 * Name of the card's type: 4, 5 and 6 are the jueshi, sanhua and wushuang tabs of the combine
	 * screen; other types are plain soul cards.
	 */
	public String getTypeName() {
		// Every type but 4, 5 and 6, including 0 and unknown values, falls to the plain soul name.
		switch (type) {
		case 6:
			return "無雙";
		case 5:
			return "散華";
		case 4:
			return "絕世";
		default:
			return "武魂";
		}
	}
}
