/*
 * Holds another player's profile for the friend, player and ranking lists: identity, level,
 * country, office, VIP level, state, rank, card, leave time, hero list, wish-tree info and the
 * tree-open flag. Most fields have a getter and a setter, but a few are write-only.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

/**
 * Another player as the friend, player and ranking lists show him.
 */
public class PlayerDetail {
	private int uid;
	private String name;
	private int npcid;
	private int level;
	private int countryID;
	/**
	 * officeID and leaveTime have only setters, so neither can be read back through this class.
	 */
	private int officeID;
	private int vipLevel;
	private int state;
	/**
	 * rank and card are plain ints that are 0 when unset; nothing here keeps rank unique across
	 * players.
	 */
	private int rank;
	private int card;
	private long leaveTime;
	/**
	 * heros and treeInfo are stored and returned as the same references, and they stay null until
	 * set.
	 */
	private List<Hero> heros;
	private TreeInfo treeInfo;
	/**
	 * isTreeOpen is a separate flag from treeInfo, and nothing here ties the two together, so a
	 * non-null treeInfo can sit next to a false flag.
	 */
	private boolean isTreeOpen;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNpcid() {
		return npcid;
	}

	public void setNpcid(int npcid) {
		this.npcid = npcid;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getCountryID() {
		return countryID;
	}

	public void setCountryID(int countryID) {
		this.countryID = countryID;
	}

	public void setOfficeID(int officeID) {
		this.officeID = officeID;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getCard() {
		return card;
	}

	public void setCard(int card) {
		this.card = card;
	}

	public void setLeaveTime(long leaveTime) {
		this.leaveTime = leaveTime;
	}

	public List<Hero> getHeros() {
		return heros;
	}

	public void setHeros(List<Hero> heros) {
		this.heros = heros;
	}

	public TreeInfo getTreeInfo() {
		return treeInfo;
	}

	public void setTreeInfo(TreeInfo treeInfo) {
		this.treeInfo = treeInfo;
	}

	public boolean isTreeOpen() {
		return isTreeOpen;
	}

	/**
	 * The boolean follows the bean pattern, with isTreeOpen and setTreeOpen for the field
	 * isTreeOpen.
	 */
	public void setTreeOpen(boolean isTreeOpen) {
		this.isTreeOpen = isTreeOpen;
	}
}
