/*
 * Holds one mail's id, title, content, sender id and name, time, and read and saved flags. Every
 * field has a setter and none has a getter.
 */
package com.syritix.dianjiang.entity;

/**
 * A mail.
 */
public class MailData {
	private int mailID;
	private String title;
	private String content;
	private int senderUid;
	private String sender;
	private long time;
	/**
	 * hadRead and saved are false until set.
	 */
	private boolean hadRead;
	private boolean saved;

	public void setMailID(int mailID) {
		this.mailID = mailID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSenderUid(int senderUid) {
		this.senderUid = senderUid;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setHadRead(boolean hadRead) {
		this.hadRead = hadRead;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

}
