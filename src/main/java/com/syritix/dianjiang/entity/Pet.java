/*
 * A user's pet: its id, owner id, a time value and its extended good config, plus resource paths
 * derived from the pet id.
 */
package com.syritix.dianjiang.entity;

/**
 * 宠物
 */
public class Pet {
	private int pid;
	private int uid;
	private long time;
	private ExtendGoodCfg petCfg;

	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public ExtendGoodCfg getPetCfg() {
		return petCfg;
	}
	public void setPetCfg(ExtendGoodCfg petCfg) {
		this.petCfg = petCfg;
	}
	
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	
	/**
	 * 播放动画资源地址
	 */
	public String getAnimationPath() {
		// Both paths are built only from pid, so pets sharing a pid share resources.
		return "msgdata/data/pet/animation/" + pid + ".txt";
	}

	public String getIconPath() {
		return "msgdata/data/pet/icon/" + pid + ".png";
	}
}
