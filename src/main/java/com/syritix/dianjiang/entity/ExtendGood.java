/*
 * Holds a bag-extension item: its ID, a time value and its config, with plain getters and setters
 * and no logic tying the ID to the config.
 */
package com.syritix.dianjiang.entity;

/** 
* 类说明 : 包裹扩展物品
*/
public class ExtendGood {
	private int extendGoodID;
	private long time;
	private ExtendGoodCfg extendGoodCfg;
	
	

	public int getExtendGoodID() {
		return extendGoodID;
	}

	public void setExtendGoodID(int extendGoodID) {
		this.extendGoodID = extendGoodID;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public ExtendGoodCfg getExtendGoodCfg() {
		return extendGoodCfg;
	}

	public void setExtendGoodCfg(ExtendGoodCfg extendGoodCfg) {
		this.extendGoodCfg = extendGoodCfg;
	}





	
}
