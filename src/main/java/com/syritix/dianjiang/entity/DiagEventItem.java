/*
 * Holds one item of an eight-diagram event: the npc, message and title it shows, and an exchange
 * id.
 */
package com.syritix.dianjiang.entity;

/**
 * An item of an eight-diagram event (cfg_diag_event_item).
 */
public class DiagEventItem {
	private int eventItemID;
	/**
	 * eventID and exchangeID have setters only and cannot be read back through this class.
	 */
	private int eventID;
	private int npcid;
	private String message;
	private int exchangeID;
	private String title;

	public int getEventItemID() {
		return eventItemID;
	}

	public void setEventItemID(int eventItemID) {
		this.eventItemID = eventItemID;
	}

	public void setEventID(int eventID) {
		this.eventID = eventID;
	}

	public int getNpcid() {
		return npcid;
	}

	public void setNpcid(int npcid) {
		this.npcid = npcid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setExchangeID(int exchangeID) {
		this.exchangeID = exchangeID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
