/*
 * Holds one event of the eight-diagram battle, with its floor range, energy, image, start data,
 * repeat limit and name.
 */
package com.syritix.dianjiang.entity;

/**
 * An event of the eight-diagram battle (cfg_diag_event); enable is the state the server sends.
 */
public class DiagEvent {
	private int eventID;
	private int type;
	/**
	 * startFloor and endFloor have setters only, so no floor check can be made through this class.
	 */
	private int startFloor;
	private int endFloor;
	private int energy;
	private int image;
	private String start_data;
	private int max_repeat;
	private String name;
	/**
	 * Kept as the integer the server sends, with no meaning given to its values here.
	 */
	private int enable;

	public int getEventID() {
		return eventID;
	}

	public void setEventID(int eventID) {
		this.eventID = eventID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStartFloor(int startFloor) {
		this.startFloor = startFloor;
	}

	public void setEndFloor(int endFloor) {
		this.endFloor = endFloor;
	}

	public int getEnergy() {
		return energy;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getStart_data() {
		return start_data;
	}

	public void setStart_data(String start_data) {
		this.start_data = start_data;
	}

	public void setMax_repeat(int max_repeat) {
		this.max_repeat = max_repeat;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

}
