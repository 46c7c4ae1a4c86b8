/*
 * Describes one guide NPC and loads its portrait texture from the hero picture folder using the
 * image id.
 */
package com.syritix.dianjiang.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syritix.dianjiang.app.DataConstant.GuideType;
import com.syritix.dianjiang.util.JackTextureFactory;

/**
 * A guide NPC (cfg_guide).
 */
public class GuideCfg {
	/**
	 * guideID, cityID, building and image have only setters; name and type are the only values
	 * readable here.
	 */
	private int guideID;
	private String name;
	private int cityID;
	private String building;
	private GuideType type;
	private int image;

	public void setGuideID(int guideID) {
		this.guideID = guideID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public GuideType getType() {
		return type;
	}

	public void setType(GuideType type) {
		this.type = type;
	}

	public void setImage(int image) {
		this.image = image;
	}

	/**
	 * Portrait of the guide, from the hero pictures.
	 */
	public TextureRegion getGuideNpcImage() {
		// Builds the path from image, so image 15 gives msgdata/data/hero/picture/15.png, and
		// wraps the texture from JackTextureFactory in a new TextureRegion that covers the whole
		// texture on each call.
		return new TextureRegion(JackTextureFactory.getTexture("msgdata/data/hero/picture/" + image + ".png"));
	}
}
