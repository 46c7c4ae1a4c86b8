/*
 * Holds one fashion the user owns, with its time and config, and builds the fashion's icon path
 * from its id.
 */
package com.syritix.dianjiang.entity;

/**
 * A fashion (outfit) the user owns until time.
 */
public class Fashion {
	private int fid;
	private int uid;
	private long time;
	private ExtendGoodCfg fashionCfg;

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public ExtendGoodCfg getFashionCfg() {
		return fashionCfg;
	}

	public void setFashionCfg(ExtendGoodCfg fashionCfg) {
		this.fashionCfg = fashionCfg;
	}

	public String getIconPath() {
		// The path is built from fid alone, and fashionCfg is not used: fid 12 gives
		// msgdata/data/fashion/icon/12.png.
		return "msgdata/data/fashion/icon/" + fid + ".png";
	}
}
