/*
 * Holds one entry of the country ranking, filled only through setters. officerCfg is kept by
 * reference, not copied.
 */
package com.syritix.dianjiang.entity;

/**
 * An entry of the country ranking.
 */
public class CountryRank {
	private int uid;
	private String name;
	private int level;
	private OfficerCfg officerCfg;
	private int prestige;
	private int countryID;
	private int rank;

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setOfficerCfg(OfficerCfg officerCfg) {
		this.officerCfg = officerCfg;
	}

	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}

	public void setCountryID(int countryID) {
		this.countryID = countryID;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

}
