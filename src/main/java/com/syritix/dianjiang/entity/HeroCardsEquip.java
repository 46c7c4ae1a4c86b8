/*
 * Holds one hero's card loadout (a map of cards keyed by string, a list of card buffer configs and
 * a count of open positions), read and replaced only through plain getters and setters.
 */
package com.syritix.dianjiang.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeroCardsEquip {

	private int heroID;
	
	private Map<String, Card> heroCards;
	
	private List<CardBufferCfg> heroCardBuffers;
	
	private int openPosNumber;

	/**
	 * Both constructors create empty collections, so the getters return empty containers rather
	 * than null unless a setter stores null; this one leaves heroID at 0.
	 */
	public HeroCardsEquip()
	{
		this.heroCards = new HashMap<String, Card>();
		this.heroCardBuffers = new ArrayList<CardBufferCfg>();
	}
	
	public HeroCardsEquip(int heroID)
	{
		this.heroID = heroID;
		this.heroCards = new HashMap<String, Card>();
		this.heroCardBuffers = new ArrayList<CardBufferCfg>();
	}

	public int getHeroID() {
		return heroID;
	}

	public void setHeroID(int heroID) {
		this.heroID = heroID;
	}

	/**
	 * Returns the live map, so adding or removing entries through it changes this object directly.
	 */
	public Map<String, Card> getHeroCards() {
		return heroCards;
	}

	public void setHeroCards(Map<String, Card> heroCards) {
		this.heroCards = heroCards;
	}

	public List<CardBufferCfg> getHeroCardBuffers() {
		return heroCardBuffers;
	}

	public void setHeroCardBuffers(List<CardBufferCfg> heroCardBuffers) {
		this.heroCardBuffers = heroCardBuffers;
	}

	public int getOpenPosNumber() {
		return openPosNumber;
	}

	public void setOpenPosNumber(int openPosNumber) {
		this.openPosNumber = openPosNumber;
	}

	
}
