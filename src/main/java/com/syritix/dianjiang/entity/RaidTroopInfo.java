/*
 * Pairs a hero with a number and a troop status from RaidTroopGroup for a raid. All three fields
 * are null or zero until their setters run.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.raid.RaidTroopGroup;

public class RaidTroopInfo {
	private Hero hero;
	private int no;
	private RaidTroopGroup.TroopStatus troopStatus;
	
	public void setHero(Hero hero) {
		this.hero = hero;
	}
	
	public Hero getHero() {
		return this.hero;
	}
	
	public void setNo(int no) {
		this.no = no;
	}
	
	public int getNo() {
		return no;
	}
	
	public void setTroopStatus(RaidTroopGroup.TroopStatus troopStatus) {
		this.troopStatus = troopStatus;
	}
	
	public RaidTroopGroup.TroopStatus getTroopStatus() {
		return this.troopStatus;
	}
}
