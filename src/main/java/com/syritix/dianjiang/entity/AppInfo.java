package com.syritix.dianjiang.entity;

import java.io.Serializable;

/**
 * Serializable holder for the locally recorded app version string.
 */
public class AppInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String localAppVersion;

	/**
	 * @return the localAppVersion
	 */
	public String getLocalAppVersion() {
		return localAppVersion;
	}

	/**
	 * @param localAppVersion the localAppVersion to set
	 */
	public void setLocalAppVersion(String localAppVersion) {
		this.localAppVersion = localAppVersion;
	}
}
