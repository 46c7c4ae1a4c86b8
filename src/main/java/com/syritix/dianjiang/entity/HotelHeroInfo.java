/*
 * Heroes shown at the inn, kept in four separate lists. Each list is null until its setter is
 * called.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

/**
 * 客栈中的人
 */
public class HotelHeroInfo {
	private List<Hero> battleHeros;
	private List<Hero> prestigeHeros;
	private List<Hero> medalHeros;
	private List<Hero> extHeros;
	
	
	
	public List<Hero> getBattleHeros() {
		return battleHeros;
	}
	public void setBattleHeros(List<Hero> battleHeros) {
		this.battleHeros = battleHeros;
	}
	public List<Hero> getPrestigeHeros() {
		return prestigeHeros;
	}
	public void setPrestigeHeros(List<Hero> prestigeHeros) {
		this.prestigeHeros = prestigeHeros;
	}
	public List<Hero> getMedalHeros() {
		return medalHeros;
	}
	public void setMedalHeros(List<Hero> medalHeros) {
		this.medalHeros = medalHeros;
	}
	public List<Hero> getExtHeros() {
		return extHeros;
	}
	public void setExtHeros(List<Hero> extHeros) {
		this.extHeros = extHeros;
	}
	
}
