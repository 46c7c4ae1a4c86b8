/*
 * Multi-player dungeon attack report: the attacker and defender lineups, the list of individual
 * fight reports, and share text and title.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

/**
 * 多人副本攻击
 * 
 */
public class MultiFightReport {
	/**
	 * Attacking side's participants; resisters holds the defending side.
	 */
	private List<PersonInfo> attackers;
	private List<PersonInfo> resisters;
	/**
	 * One report per individual fight, in whatever order the setter received them.
	 */
	private List<FightReport> fightReports;
	private String share;
	private String shareTitle;

	public List<PersonInfo> getAttackers() {
		return attackers;
	}

	public void setAttackers(List<PersonInfo> attackers) {
		this.attackers = attackers;
	}

	public List<PersonInfo> getResisters() {
		return resisters;
	}

	public void setResisters(List<PersonInfo> resisters) {
		this.resisters = resisters;
	}

	public List<FightReport> getFightReports() {
		return fightReports;
	}

	public void setFightReports(List<FightReport> fightReports) {
		this.fightReports = fightReports;
	}

	public void setShareTitle(String shareTitle){
		this.shareTitle = shareTitle;
	}
	public String getShareTitle(){
		return shareTitle;
	}
	public void setShare(String share) {
		this.share = share;
	}

	public String getShare() {
		return share;
	}
}
