/*
 * Holds one player of a country battle, filled only through setters. The officer and hero objects
 * are kept by reference.
 */
package com.syritix.dianjiang.entity;

/**
 * A player in a country battle.
 */
public class CountryBattlePlayerInfo {
	private String name;
	private int level;
	private int countryID;
	private OfficerCfg officerCfg;
	private HeroInfo heroInfo;

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setCountryID(int countryID) {
		this.countryID = countryID;
	}

	public void setOfficerCfg(OfficerCfg officerCfg) {
		this.officerCfg = officerCfg;
	}

	public void setHeroInfo(HeroInfo heroInfo) {
		this.heroInfo = heroInfo;
	}

}
