package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataSource;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 竞技场个人信息
 * 
 */
public class ArenaInfo {
	private int uid;
	private int rank; // 当前第几排名
	private int remainCount; // 剩余次数
	private int streak; // 连胜次数
	private int honourRest; // 荣耀值
	private int streakMax; // 最高连胜记录
	private int lottory; // 剩奖券
	private long reward_time;

	/**
	 * 当前竞技时间
	 */
	private long endTime;

	/**
	 * @return the uid
	 */
	public int getUid() {
		return uid;
	}

	/**
	 * @param uid
	 *            the uid to set
	 */
	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * @return the endTime
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return the rank
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * @param rank
	 *            the rank to set
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * @return the remainCount
	 */
	public int getRemainCount() {
		return remainCount;
	}

	/**
	 * @param remainCount
	 *            the remainCount to set
	 */
	public void setRemainCount(int remainCount) {
		this.remainCount = remainCount;
	}

	/**
	 * @return the streak
	 */
	public int getStreak() {
		return streak;
	}

	/**
	 * @param streak
	 *            the streak to set
	 */
	public void setStreak(int streak) {
		this.streak = streak;
	}

	/**
	 * @return the honourRest
	 */
	public int getHonourRest() {
		return honourRest;
	}

	/**
	 * @param honourRest
	 *            the honourRest to set
	 */
	public void setHonourRest(int honourRest) {
		this.honourRest = honourRest;
	}

	/**
	 * @return the streakMax
	 */
	public int getStreakMax() {
		return streakMax;
	}

	/**
	 * @param streakMax
	 *            the streakMax to set
	 */
	public void setStreakMax(int streakMax) {
		this.streakMax = streakMax;
	}

	/**
	 * @return the lottory
	 */
	public int getLottory() {
		return lottory;
	}

	/**
	 * @param lottory
	 *            the lottory to set
	 */
	public void setLottory(int lottory) {
		this.lottory = lottory;
	}

	/**
	 * @return the reward_time
	 */
	public long getReward_time() {
		return reward_time;
	}

	/**
	 * @param reward_time
	 *            the reward_time to set
	 */
	public void setReward_time(long reward_time) {
		this.reward_time = reward_time;
	}

	/**
	 * 當前日期是否與領獎時間在同一天內 <br/>
	 * true 還在同一天內 false 已過了新的一天
	 */
	public boolean isGetArenaReward() {
		// Server-adjusted now in seconds: the local clock minus the user's delay time, then
		// converted back to milliseconds for Date.
		long nowTime = System.currentTimeMillis() / 1000
				- DataSource.getInstance().getCurrentUser().getUserInfo()
						.getDelayTime();
		Date dateTmp = new Date(nowTime * 1000);
		// Compares calendar days in the device's default time zone. For example, two times a
		// minute apart either side of local midnight count as different days.
		SimpleDateFormat sdfTmp = new SimpleDateFormat("yyyyMMdd");
		String nowDay = sdfTmp.format(dateTmp);

		// reward_time is taken as seconds; a value of 0 gives the epoch day, which never equals
		// today.
		Date dateTmp2 = new Date(reward_time * 1000);
		SimpleDateFormat sdfTmp2 = new SimpleDateFormat("yyyyMMdd");
		String lastDay = sdfTmp2.format(dateTmp2);
		return nowDay.equals(lastDay);
	}

}
