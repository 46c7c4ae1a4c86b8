/*
 * Holds one user's tree record as plain counters, timestamps and a stored state, with two getters
 * that derive values instead of returning the raw fields. getState reports RESULT in place of a
 * stored GROW once the current user's remaining time to endTime reaches zero. getCurrent relies on
 * that derived state: while current is zero and the tree counts as RESULT, it loads the fruit
 * count for the tree's level from the local database and keeps it. Because of this chain, level
 * and endTime must be set before current is read, and a current user must exist in DataSource.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

public class TreeInfo {
	private int uid;
	private int fruit;//申请的果实
	private int pray;//祈祷次数
	private int exp;
	private int level;
	/**
	 * Zero doubles as "not yet loaded": getCurrent replaces it from the level config only while
	 * the tree counts as RESULT.
	 */
	private int current;
	private long endTime;
	private long prayTime;
	private int rob;
	private long robTime;//最后一次争夺时间
	/**
	 * Raw stored state; readers should go through getState, whose answer can differ from this
	 * field.
	 */
	private DataConstant.TreeState state;
	private long giftTime;
	private int reapNumber;//收获值
	private int action;
	private boolean treeOpen;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getFruit() {
		return fruit;
	}

	public void setFruit(int fruit) {
		this.fruit = fruit;
	}

	public int getPray() {
		return pray;
	}

	public void setPray(int pray) {
		this.pray = pray;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getCurrent() {
        // The condition calls getState rather than reading the field, so a tree stored as GROW
        // whose end time has passed also triggers the lookup. The result is written back into
        // current, so later calls skip the database; if the config's fruit is zero, current stays
        // zero and the lookup repeats on every call.
        if (current == 0 && getState() == DataConstant.TreeState.RESULT) {
            current = SQLiteDataBaseHelper.getInstance().getTreeLevelCfgWithLevel(level).getFruit();
        }
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getPrayTime() {
		return prayTime;
	}

	public void setPrayTime(long prayTime) {
		this.prayTime = prayTime;
	}

	public int getRob() {
		return rob;
	}

	public void setRob(int rob) {
		this.rob = rob;
	}

	public long getRobTime() {
		return robTime;
	}

	public void setRobTime(long robTime) {
		this.robTime = robTime;
	}

/**
 * Only GROW depends on the clock; every other stored state is returned unchanged. The field itself
 * is never updated here, so the RESULT answer is recomputed on each call.
 */
public DataConstant.TreeState getState() {
    if (state == DataConstant.TreeState.GROW) {

        //判断盛果时间
        long remain = DataSource.getInstance().getCurrentUser().timeRemainWithEndServerTime(endTime);

        // A remaining value of zero or less counts as reached, e.g. 0 gives RESULT, while 1 keeps
        // GROW.
        if (remain <= 0) {
            return DataConstant.TreeState.RESULT;
        } else {
            return state;
        }

    } else {
        return state;
    }
}

	public void setState(DataConstant.TreeState state) {
		this.state = state;
	}

	public long getGiftTime() {
		return giftTime;
	}

	public void setGiftTime(long giftTime) {
		this.giftTime = giftTime;
	}

	public int getReapNumber() {
		return reapNumber;
	}

	public void setReapNumber(int reapNumber) {
		this.reapNumber = reapNumber;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public boolean isTreeOpen() {
		return treeOpen;
	}

	public void setTreeOpen(boolean treeOpen) {
		this.treeOpen = treeOpen;
	}
}
