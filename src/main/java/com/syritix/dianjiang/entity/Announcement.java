/*
 * Holds a notice the server sends, filled through its setters. Only the type and the content can
 * be read back; the id, url, start and end times and frequency have setters only.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.NoticeType;

/**
 * A notice from the server (system notice, trumpet, config update ...), shown for a while.
 */
public class Announcement {
	private int aid;
	private NoticeType type;
	private String content;
	private String url;
	private long startTime;
	private long endTime;
	private int frequence;

	public void setAid(int aid) {
		this.aid = aid;
	}

	public NoticeType getType() {
		return type;
	}

	public void setType(NoticeType type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setFrequence(int frequence) {
		this.frequence = frequence;
	}

}
