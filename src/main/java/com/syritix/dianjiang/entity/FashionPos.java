/*
 * Stores the dx/dy and fx/fy offsets of one fashion on one hero. fid and npcid have only setters,
 * so a holder can read the offsets but not which fashion and hero they belong to.
 */
package com.syritix.dianjiang.entity;

/**
 * Offsets of a fashion on a hero (cfg_fashion_pos).
 */
public class FashionPos {
	private int fid;
	private int npcid;
	/**
	 * The offsets are plain ints with no range check, so negative values are kept as given.
	 */
	private int dx;
	private int dy;
	private int fx;
	private int fy;

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setNpcid(int npcid) {
		this.npcid = npcid;
	}

	public int getDx() {
		return dx;
	}

	public void setDx(int dx) {
		this.dx = dx;
	}

	public int getDy() {
		return dy;
	}

	public void setDy(int dy) {
		this.dy = dy;
	}

	public int getFx() {
		return fx;
	}

	public void setFx(int fx) {
		this.fx = fx;
	}

	public int getFy() {
		return fy;
	}

	public void setFy(int fy) {
		this.fy = fy;
	}

}
