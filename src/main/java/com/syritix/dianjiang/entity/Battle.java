/*
 * A stage built from its BattleConfig: the constructor copies the stage id, starts it locked with
 * no passes, and creates one BattleCondition per entry of the config's condition map under the
 * same key. Everything else is accessors over progress data (status, rank, daily pass counts,
 * resets, new-open and gift-hero flags) plus a lookup of a condition by id.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.BattleStatus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/****************************
 * 描述: 关卡
 ****************************/
public class Battle {
	private int bid;//关卡id
	private BattleStatus status;
	private int passCount;
	private int rank;
	private  BattleConfig battleCfg;
	/**
	 * Never null after construction; it is empty when the config has no condition map.
	 */
	private Map<Integer,BattleCondition> battleConditions;
    private int dayPassNumber; //通过的次数
    private int dayTotalNumber; //关卡总次数
	private int resetNum; //重置次数
	private boolean isReseted;
	private int resetMoney;
	private boolean isNewOpen; //是否是刚刚开启
	private boolean isGiftHeroJoined; // 是否有奇货可居

	public int getDayTotalNumber() {
		return dayTotalNumber;
	}
	public void setDayTotalNumber(int dayTotalNumber) {
		this.dayTotalNumber = dayTotalNumber;
	}
	/**
	 * cfg must not be null, since its id is read first.
	 */
	public Battle(BattleConfig cfg){
		this.bid = cfg.getBattleID();
		this.status = BattleStatus.LOCK;
		this.passCount = 0;
		// Assigned before the loop, because the loop reads the condition map through battleCfg
		// rather than cfg.
		this.battleCfg  = cfg;
		battleConditions = new HashMap<Integer, BattleCondition>();
		// A null condition map is skipped, leaving battleConditions empty, so later lookups return
		// null.
		if(cfg.getConditionCfgs() != null) {
			Collection<Integer> keys = cfg.getConditionCfgs().keySet();
			for(Integer conditionID : keys){
				// Each stored value is cast to BattleConditionCfg; an entry of another type fails
				// here with a ClassCastException.
				BattleConditionCfg conditionCfg = (BattleConditionCfg) battleCfg.getConditionCfgs().get(conditionID);
				BattleCondition condition = new BattleCondition(conditionCfg);
				battleConditions.put(conditionID, condition);
			}
		}
	}
	public BattleConfig getBattleCfg() {
		return battleCfg;
	}
	/**
	 * Replacing the config does not update bid or rebuild battleConditions, which still reflect
	 * the config given to the constructor.
	 */
	public void setBattleCfg(BattleConfig battleCfg) {
		this.battleCfg = battleCfg;
	}
	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public BattleStatus getStatus() {
		return status;
	}
	public void setStatus(BattleStatus status) {
		this.status = status;
	}
	public int getPassCount() {
		return passCount;
	}
	public void setPassCount(int passCount) {
		this.passCount = passCount;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	/**
	 * The int is boxed to look up the map; an id with no condition returns null.
	 */
	public BattleCondition getConditionWithConditionID(int conditionID){
		return this.battleConditions.get(conditionID);
	}
	/**
	 * Returns the live map, so callers' changes affect this stage directly.
	 */
	public Map<Integer, BattleCondition> getBattleConditions() {
		return battleConditions;
	}
	public void setBattleConditions(Map<Integer, BattleCondition> battleConditions) {
		this.battleConditions = battleConditions;
	}
	public int getDayPassNumber() {
		return dayPassNumber;
	}
	public void setDayPassNumber(int dayPassNumber) {
		this.dayPassNumber = dayPassNumber;
	}
	public int getResetNum() {
		return resetNum;
	}
	public void setResetNum(int resetNum) {
		this.resetNum = resetNum;
	}

	public boolean isReseted() {
		return isReseted;
	}
	public void setReseted(boolean isReseted) {
		this.isReseted = isReseted;
	}
	public int getResetMoney() {
		return resetMoney;
	}
	public void setResetMoney(int resetMoney) {
		this.resetMoney = resetMoney;
	}
	public boolean isNewOpen() {
		return isNewOpen;
	}
	public void setNewOpen(boolean newOpen) {
		isNewOpen = newOpen;
	}

	public boolean isGiftHeroJoined() {
		return isGiftHeroJoined;
	}

	public void setGiftHeroJoined(boolean isGiftHeroJoined) {
		this.isGiftHeroJoined = isGiftHeroJoined;
	}
}
