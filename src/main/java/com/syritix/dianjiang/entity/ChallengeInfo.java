/*
 * Groups challenge state: one ChallengeLevelInfo per difficulty, an arena rank, an honour total
 * and an end time. All of these are set and read without checks.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

public class ChallengeInfo {
	private List<ChallengeLevelInfo> challengeLevelInfos; //所有难度的闯关信息
	private int level; //竞技排名
	private int honour; //荣誉
	private long endTime; //结束时间

	public List<ChallengeLevelInfo> getChallengeLevelInfos() {
		return challengeLevelInfos;
	}

	/**
	 * Keeps the caller's list reference; the list is not copied.
	 */
	public void setChallengeLevelInfos(List<ChallengeLevelInfo> challengeLevelInfos) {
		this.challengeLevelInfos = challengeLevelInfos;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getHonour() {
		return honour;
	}

	public void setHonour(int honour) {
		this.honour = honour;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	
}
