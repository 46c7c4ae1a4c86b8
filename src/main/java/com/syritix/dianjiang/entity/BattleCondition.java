/*
 * Pairs one condition config with the player's current value for it and decides whether the
 * condition is met.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.BattleConditionType;

public class BattleCondition {
	private int conditionID;
	private int currentValue;
	private BattleConditionCfg conditionCfg;
	/**
	 * cfg must not be null; currentValue starts at 0.
	 */
	public BattleCondition(BattleConditionCfg cfg){
		this.conditionID = cfg.getConditionID();
		this.conditionCfg = cfg;
	}
	public int getConditionID() {
		return conditionID;
	}
	public void setConditionID(int conditionID) {
		this.conditionID = conditionID;
	}
	public int getCurrentValue() {
		return currentValue;
	}
	public void setCurrentValue(int currentValue) {
		this.currentValue = currentValue;
	}

	public BattleConditionCfg getConditionCfg() {
		return conditionCfg;
	}
	public void setConditionCfg(BattleConditionCfg conditionCfg) {
		this.conditionCfg = conditionCfg;
	}

	/**
	 * Six listed types count as met for any nonzero value, negatives included; every other type
	 * compares against the configured threshold. Example: threshold 3, value 2 fails, value 3
	 * passes. A new condition of a listed type fails until its value is set.
	 */
	public boolean isConditionPass(){
		if(conditionCfg.getType() == BattleConditionType.HERO ||
		   conditionCfg.getType() == BattleConditionType.CARDNUMBER ||
		   conditionCfg.getType() == BattleConditionType.HIGHPROPERTY ||
		   conditionCfg.getType() == BattleConditionType.CARDIN ||
		   conditionCfg.getType() == BattleConditionType.CARDINFULL ||
		   conditionCfg.getType() == BattleConditionType.ARMORINHERO  ){
			return currentValue != 0;
		}
		return this.currentValue >= conditionCfg.getEventValue();
	}
}
