/*
 * Holds one entry of the server list (id, name, url, open and reopen times, last login time, state
 * and flag) and builds the name of its flag icon.
 */
package com.syritix.dianjiang.entity;

/**
 * A game server of the server list.
 */
public class Server {
	private int serverID;
	private String name;
	private String url;
	/**
	 * openTime and reOpenTime have only setters, so neither can be read back through this class.
	 */
	private long openTime;
	private long reOpenTime;
	private long loginTime;
	private int state;
	/**
	 * flag has no getter; within this class it is read only by getIconImageFileName.
	 */
	private int flag;

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setOpenTime(long openTime) {
		this.openTime = openTime;
	}

	public void setReOpenTime(long reOpenTime) {
		this.reOpenTime = reOpenTime;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Icon of the server's flag, region "serverflag" + flag of the server list atlas.
	 */
	public String getIconImageFileName() {
		// Appends the flag number to the prefix, so flag 2 gives serverflag2 and an unset flag
		// gives serverflag0.
		return "serverflag" + flag;
	}
}
