/*
 * Serializable holder for values of the same kinds DataSource keeps: account history, hired
 * heroes, app info, server address, config version, audio settings, a character buffer and a
 * last-quit time. It stores values only, except that getAccountInfos sorts the account list in
 * place before returning it.
 */
package com.syritix.dianjiang.app;

import com.syritix.dianjiang.entity.AccountInfo;
import com.syritix.dianjiang.entity.AppInfo;
import com.syritix.dianjiang.entity.Hero;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DataSourceInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized data readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These three fields start non-null, and the remaining object fields start null.
	 */
	private LinkedList<AccountInfo> accountInfos = new LinkedList<AccountInfo>();
	private Map<Integer, Hero> m_employHeros = new HashMap<Integer, Hero>();
	private AppInfo appInfo = new AppInfo();
	/**
	 * Volumes default to 0, unlike DataSource's 0.8.
	 */
	private float currentMusicVolume;
	private float currentSoundVolume;
	private String serverAddress;
	private String configVersion;
	/**
	 * 是否静音
	 */
	private boolean isMute;
	private StringBuffer liShuString;
	/**
	 * 游戏最后什么时候退出
	 */
	private long useLastQuitTime;

	public LinkedList<AccountInfo> getAccountInfos() {
		// Sorting uses AccountInfo's compareTo and reorders the stored list itself, so anyone
		// holding this list sees the new order.
		Collections.sort(accountInfos);
		return accountInfos;
	}

	public void setAccountInfos(LinkedList<AccountInfo> accountInfos) {
		this.accountInfos = accountInfos;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public String getConfigVersion() {
		return configVersion;
	}

	public void setConfigVersion(String configVersion) {
		this.configVersion = configVersion;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public float getCurrentMusicVolume() {
		return currentMusicVolume;
	}

	public void setCurrentMusicVolume(float currentMusicVolume) {
		this.currentMusicVolume = currentMusicVolume;
	}

	public float getCurrentSoundVolume() {
		return currentSoundVolume;
	}

	public void setCurrentSoundVolume(float currentSoundVolume) {
		this.currentSoundVolume = currentSoundVolume;
	}

	public Map<Integer, Hero> getM_employHeros() {
		return m_employHeros;
	}

	public void setM_employHeros(Map<Integer, Hero> m_employHeros) {
		this.m_employHeros = m_employHeros;
	}

	public boolean isMute() {
		return isMute;
	}

	public void setMute(boolean isMute) {
		this.isMute = isMute;
	}

	public StringBuffer getLiShuString() {
		return liShuString;
	}

	public void setLiShuString(StringBuffer liShuString) {
		this.liShuString = liShuString;
	}

	/**
	 * Reads and writes the useLastQuitTime field.
	 */
	public long getLastQuiteTimet() {
		return useLastQuitTime;
	}

	public void setLastQuiteTimet(long lastQuiteTime) {
		this.useLastQuitTime = lastQuiteTime;
	}
}
