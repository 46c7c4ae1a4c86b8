package com.syritix.dianjiang.entity;

import java.io.Serializable;

/**
 * 保存账号密码等信息
 * 
 */
public class AccountInfo implements Serializable,Comparable<Object> {

	/**
	 * Explicit serial version; changing fields without it would break reading previously
	 * serialized accounts.
	 */
	private static final long serialVersionUID = 1L;
	private String passPort; // 通行证账号
	private String passWord; // 密码
	private boolean isRemeberPassword; // 是否记住密码
	private boolean isShowPassword; // 是否显示密码
	private long leaveTime; // 离开时间

	private boolean isPhoneMark; // 是否手机地址栏标记
	private boolean isEmailMark; // 是否邮箱地址栏标记

	/**
	 * @return the passPort
	 */
	public String getPassPort() {
		return passPort;
	}

	/**
	 * @param passPort
	 *            the passPort to set
	 */
	public void setPassPort(String passPort) {
		this.passPort = passPort;
	}

	/**
	 * @return the passWord
	 */
	public String getPassWord() {
		return passWord;
	}

	/**
	 * @param passWord
	 *            the passWord to set
	 */
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	/**
	 * @return the isRemeberPassword
	 */
	public boolean isRemeberPassword() {
		return isRemeberPassword;
	}

	/**
	 * @param isRemeberPassword
	 *            the isRemeberPassword to set
	 */
	public void setRemeberPassword(boolean isRemeberPassword) {
		this.isRemeberPassword = isRemeberPassword;
	}

	/**
	 * @return the isShowPassword
	 */
	public boolean isShowPassword() {
		return isShowPassword;
	}

	/**
	 * @param isShowPassword
	 *            the isShowPassword to set
	 */
	public void setShowPassword(boolean isShowPassword) {
		this.isShowPassword = isShowPassword;
	}

	/**
	 * @return the leaveTime
	 */
	public long getLeaveTime() {
		return leaveTime;
	}

	/**
	 * @param leaveTime
	 *            the leaveTime to set
	 */
	public void setLeaveTime(long leaveTime) {
		this.leaveTime = leaveTime;
	}

	/**
	 * @return the isPhoneMark
	 */
	public boolean isPhoneMark() {
		return isPhoneMark;
	}

	/**
	 * @param isPhoneMark
	 *            the isPhoneMark to set
	 */
	public void setPhoneMark(boolean isPhoneMark) {
		this.isPhoneMark = isPhoneMark;
	}

	/**
	 * @return the isEmailMark
	 */
	public boolean isEmailMark() {
		return isEmailMark;
	}

	/**
	 * @param isEmailMark
	 *            the isEmailMark to set
	 */
	public void setEmailMark(boolean isEmailMark) {
		this.isEmailMark = isEmailMark;
	}

	// 按离开时间升序比较
	public int getAccountSort(AccountInfo obj1, AccountInfo obj2, String seq) {
		return obj1.leaveTime > obj2.leaveTime ? 1 : obj1.leaveTime < obj2.leaveTime ? -1 : 0;
	}

	/** 按离开时间从新到旧排序 */
	@Override
	public int compareTo(Object o) {
	    // Descending by leaveTime, so the newest comes first.
	    long other = ((AccountInfo) o).getLeaveTime();
	    return other > leaveTime ? 1 : other < leaveTime ? -1 : 0;
	}
	
	// 通行证账号相同即视为相等
	@Override
    public boolean equals(Object o) {
            if (o instanceof AccountInfo) {
                    // Two accounts with different passwords but the same passport compare equal.
                    return (passPort.equals(((AccountInfo)o).getPassPort()));
            } else {
                    return false;
            }
    }
	
}
