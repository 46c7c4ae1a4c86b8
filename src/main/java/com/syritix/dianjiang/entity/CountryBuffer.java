/*
 * Holds one buffer of the country. The end time has a setter only, while type and bufferID can be
 * read back.
 */
package com.syritix.dianjiang.entity;

/**
 * A buffer the country holds until endtime.
 */
public class CountryBuffer {
	private int type;
	private int bufferID;
	private long endtime;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBufferID() {
		return bufferID;
	}

	public void setBufferID(int bufferID) {
		this.bufferID = bufferID;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

}
