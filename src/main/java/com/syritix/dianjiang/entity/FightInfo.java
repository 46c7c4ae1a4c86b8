/*
 * One attack together with its counter-attacks and the skill used, plus a flag that marks whether
 * the round ends after this entry.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

/**进攻和反击完整信息*/
public class FightInfo {
	/**攻击信息*/
	private AttackInfo attackInfo;
	/**反击信息*/
	private List<ResistInfo> resists;
	private SkillTree skill;
	/**本回合是否结束*/
	private boolean roundEnd = false;
	public AttackInfo getAttackInfo() {
		return attackInfo;
	}
	public void setAttackInfo(AttackInfo attackInfo) {
		this.attackInfo = attackInfo;
	}
	/**
	 * Null until setResists is called, because no empty list is created.
	 */
	public List<ResistInfo> getResists() {
		return resists;
	}
	public void setResists(List<ResistInfo> resists) {
		this.resists = resists;
	}
	public SkillTree getSkill() {
		return skill;
	}
	public void setSkill(SkillTree skill) {
		this.skill = skill;
	}
	/**
	 * roundEnd starts false, so only the entry that closes a round needs this call.
	 */
	public void setRoundEnd(boolean roundEnd) {
		this.roundEnd = roundEnd;
	}
	public boolean isRoundEnd() {
		return roundEnd;
	}
	
}
