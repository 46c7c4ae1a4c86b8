/*
 * Holds the logged-in user's uid, state, server clock offset, server time at login, and account
 * info.
 */
package com.syritix.dianjiang.entity;

/**
 * Login state of the current user; delayTime is the offset of the server clock.
 */
public class GameUserInfo {
	private int uid;
	private int state;
	private long delayTime;
	/**
	 * serverTimeWhenLogin has a setter but no getter, so it cannot be read back through this
	 * class.
	 */
	private long serverTimeWhenLogin;
	/**
	 * accountInfo has a getter but no setter here, so it stays null unless it is assigned some
	 * other way.
	 */
	private AccountInfo accountInfo;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}

	public void setServerTimeWhenLogin(long serverTimeWhenLogin) {
		this.serverTimeWhenLogin = serverTimeWhenLogin;
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

}
