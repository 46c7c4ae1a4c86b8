/*
 * Holds one loading tip's id and message; only the message is readable.
 */
package com.syritix.dianjiang.entity;

/**
 * A loading tip (cfg_tip).
 */
public class Tip {
	private int tid;
	private String message;

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
