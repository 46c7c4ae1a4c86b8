/*
 * Holds one server-pushed reminder: its id, user id, ReminderType, text content and time, plus a
 * multi-battle result and a raid troop list, either of which stays null until set.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.ReminderType;
import java.util.List;

/**
 * A reminder pushed by the server (friend request, purchase, multi battle result ...).
 */
public class Reminder {
	/**
	 * rid and uid have only setters, so neither can be read back through this class.
	 */
	private int rid;
	private int uid;
	private ReminderType type;
	private String content;
	/**
	 * time is an int here, not a long as in the other entities' time fields, so it can only hold
	 * values within int range.
	 */
	private int time;
	private MultiBattleResult multiBattleResult;
	/**
	 * The raid troop list is stored and returned as the same reference.
	 */
	private List<RaidTroopInfo> raidTroopInfoList;

	public void setRid(int rid) {
		this.rid = rid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public ReminderType getType() {
		return type;
	}

	public void setType(ReminderType type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public MultiBattleResult getMultiBattleResult() {
		return multiBattleResult;
	}

	public void setMultiBattleResult(MultiBattleResult multiBattleResult) {
		this.multiBattleResult = multiBattleResult;
	}

	public List<RaidTroopInfo> getRaidTroopInfoList() {
		return raidTroopInfoList;
	}

	public void setRaidTroopInfoList(List<RaidTroopInfo> raidTroopInfoList) {
		this.raidTroopInfoList = raidTroopInfoList;
	}

}
