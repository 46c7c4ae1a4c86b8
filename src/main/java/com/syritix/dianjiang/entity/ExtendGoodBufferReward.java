/*
 * Holds one buff reward entry (buffer ID, end time and whether the reward has been claimed) and
 * loads its two config records on demand from the SQLite helper singleton, keyed by bufferID. Set
 * bufferID before the first call to either config getter, because each loaded record is cached and
 * a later change to bufferID does not reload it.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

import java.util.List;

public class ExtendGoodBufferReward {
	private int bufferID;
	private long endTime;
	private boolean isGetReward;
	private ExtendGoodBufferRewardCfg extendGoodBufferRewardCfg;
	private ExtendGoodCfg extendGoodCfg;
	public ExtendGoodBufferRewardCfg getExtendGoodBufferRewardCfg() {
		// The lookup runs only on first access; if the helper gives back null, the field stays
		// null and the next call queries again.
		if(extendGoodBufferRewardCfg == null){
			extendGoodBufferRewardCfg = SQLiteDataBaseHelper.getInstance().getExtendGoodBufferRewardCfg(bufferID);
		}
		return extendGoodBufferRewardCfg;
	}
	public void setExtendGoodBufferRewardCfg(
			ExtendGoodBufferRewardCfg extendGoodBufferRewardCfg) {
		this.extendGoodBufferRewardCfg = extendGoodBufferRewardCfg;
	}
	public ExtendGoodCfg getExtendGoodCfg() {
		if(extendGoodCfg == null){
			List<ExtendGoodCfg> extendGoods = SQLiteDataBaseHelper.getInstance().getExtendGoodsWithBufferID(bufferID);
			// Only the first of possibly several matching goods is kept; on an empty list the
			// field stays null, this call returns null, and the next call repeats the query.
			if(extendGoods.size() > 0){
				extendGoodCfg = extendGoods.get(0);
			}
		}
		return extendGoodCfg;
	}
	public void setExtendGoodCfg(ExtendGoodCfg extendGoodCfg) {
		this.extendGoodCfg = extendGoodCfg;
	}
	public int getBufferID() {
		return bufferID;
	}
	public void setBufferID(int bufferID) {
		this.bufferID = bufferID;
	}
	public boolean isGetReward() {
		return isGetReward;
	}
	public void setGetReward(boolean isGetReward) {
		this.isGetReward = isGetReward;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
}
