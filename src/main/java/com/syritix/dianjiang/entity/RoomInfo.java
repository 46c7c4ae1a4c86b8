/*
 * Describes a multiplayer room: its ids, a uid, a battle id, a RoomLimit with a level limit,
 * battle and remaining-play counters, a country marker and the member list. Fields are set one by
 * one through setters, and none is derived from another.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.RoomLimit;

import java.util.ArrayList;
import java.util.List;

public class RoomInfo {
	private int roomID;
	private int uid;
	private int battleID;
	private RoomLimit limit;
	private int levelLimit;
	private int multiBattleCount;
	/**
	 * Kept separately from members, so adding to or removing from the list does not change this
	 * count; callers have to keep the two in step.
	 */
	private int memberNumber;
	private int country; //国家战
	private int countryBattleRemainCount; //国家战的剩余次数
	private int multiPlayerRemainCount;
	private String name;
	/**
	 * Created empty with the object, so getMembers returns an empty list rather than null until
	 * setMembers replaces it. setMembers can put null back.
	 */
	private List<PlayerInfo> members = new ArrayList<PlayerInfo>();
	public int getRoomID() {
		return roomID;
	}
	public void setRoomID(int roomID) {
		this.roomID = roomID;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getBattleID() {
		return battleID;
	}
	public void setBattleID(int battleID) {
		this.battleID = battleID;
	}
	public RoomLimit getLimit() {
		return limit;
	}
	public void setLimit(RoomLimit limit) {
		this.limit = limit;
	}
	public int getLevelLimit() {
		return levelLimit;
	}
	public void setLevelLimit(int levelLimit) {
		this.levelLimit = levelLimit;
	}
	public int getMultiBattleCount() {
		return multiBattleCount;
	}
	public void setMultiBattleCount(int multiBattleCount) {
		this.multiBattleCount = multiBattleCount;
	}
	public int getMemberNumber() {
		return memberNumber;
	}
	public void setMemberNumber(int memberNumber) {
		this.memberNumber = memberNumber;
	}
	public int getCountry() {
		return country;
	}
	public void setCountry(int country) {
		this.country = country;
	}
	public int getCountryBattleRemainCount() {
		return countryBattleRemainCount;
	}
	public void setCountryBattleRemainCount(int countryBattleRemainCount) {
		this.countryBattleRemainCount = countryBattleRemainCount;
	}
	public int getMultiPlayerRemainCount() {
		return multiPlayerRemainCount;
	}
	public void setMultiPlayerRemainCount(int multiPlayerRemainCount) {
		this.multiPlayerRemainCount = multiPlayerRemainCount;
	}
	/**
	 * Returns the live list, so an add or remove by the caller changes this room directly.
	 */
	public List<PlayerInfo> getMembers() {
		return members;
	}
	public void setMembers(List<PlayerInfo> members) {
		this.members = members;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
}
