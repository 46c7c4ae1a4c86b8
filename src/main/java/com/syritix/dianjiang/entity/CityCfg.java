/*
 * Holds one city of the world map: its id, name, position, image and type.
 */
package com.syritix.dianjiang.entity;

import com.badlogic.gdx.math.Vector2;

/**
 * A city of the world map, read from cfg_poetry (one city per poetry entry).
 */
public class CityCfg {
	private int cityID;
	private String name;
	/**
	 * setPosition keeps the given vector itself and getPosition returns that same object, so
	 * changing the returned vector moves the city.
	 */
	private Vector2 position;
	private int image;
	private int cityType;

	public int getCityID() {
		return cityID;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(Vector2 position) {
		this.position = position;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public void setCityType(int cityType) {
		this.cityType = cityType;
	}

}
