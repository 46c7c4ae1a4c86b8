/*
 * Collects what is reported after a battle: the round-by-round actions, both formations, the
 * attacking and resisting IDs and names, the outcome and scores, share text, goal status and
 * rewards. rounds nests two lists, the outer one by round and the inner one holding that round's
 * FightInfo entries in order. The class only stores values and computes or checks nothing, so each
 * reference field stays null until its setter runs.
 */
package com.syritix.dianjiang.entity;

import java.util.List;
import java.util.Map;

/**战斗报告*/
public class FightReport {
	/**每回合的战斗信息*/
	private List<List<FightInfo>> rounds;
	/**
	 * The two formation maps hold different value types, Hero for this side and HeroBase for the
	 * enemy side, so code reading both can only use what each type offers.
	 */
	private Map<Integer, Hero> heroFormation;
	private Map<Integer, HeroBase> enemyFormation;
	/**
	 * Paired with attackHeroName, as resistPid is with resistHeroName; each ID and its name are
	 * set independently.
	 */
	private int attackPid;
	private String attackHeroName;
	private int resistPid;
	private String resistHeroName;
	/**战斗结果*/
	private int result;
	/**排名*/
	private int rank;
	/**杀敌数*/
	private int kill;
	/**攻击力积分*/
	private int apPoint;
	/**防御力积分*/
	private int dpPoint;
	/**最终结果积分*/
	private int finalPoint;
	/**本次战斗造成的伤害*/
	private int totalHurt;
	/**下个进攻对象*/
	private int nextsbid;
	/**分享*/
	private String share;
	private String shareTitle;
	/**
	 * Keyed by string, with each key holding its own list of BoxGood.
	 */
	private Map<String,List<BoxGood>> diagRewards;
	/**任务状态*/
	private Map<Integer, GoalDetail> goalStatus;
	/**战斗奖励*/
	private FightReward fightReward;
	/**
	 * A second FightReward kept apart from fightReward, so one report can carry two reward sets at
	 * once.
	 */
	private FightReward groupFightReward;
	private TreeInfo treeInfo;
	/**回城按钮状态*/
	private int backToCity;
	private int nextbid;
	/**
	 * Returned as stored, so callers that edit the nested lists change the report itself.
	 */
	public List<List<FightInfo>> getRounds() {
		return rounds;
	}
	public void setRounds(List<List<FightInfo>> rounds) {
		this.rounds = rounds;
	}
	public Map<Integer, Hero> getHeroFormation() {
		return heroFormation;
	}
	public void setHeroFormation(Map<Integer, Hero> heroFormation) {
		this.heroFormation = heroFormation;
	}
	public int getAttackPid() {
		return attackPid;
	}
	public Map<String, List<BoxGood>> getDiagRewards() {
		return diagRewards;
	}
	public void setDiagRewards(Map<String, List<BoxGood>> diagRewards) {
		this.diagRewards = diagRewards;
	}
	public int getTotalHurt() {
		return totalHurt;
	}
	public void setTotalHurt(int totalHurt) {
		this.totalHurt = totalHurt;
	}
	public void setAttackPid(int attackPid) {
		this.attackPid = attackPid;
	}
	public int getResistPid() {
		return resistPid;
	}
	public void setResistPid(int resistPid) {
		this.resistPid = resistPid;
	}
	public Map<Integer, HeroBase> getEnemyFormation() {
		return enemyFormation;
	}
	public void setEnemyFormation(Map<Integer, HeroBase> enemyFormation) {
		this.enemyFormation = enemyFormation;
	}
	public String getAttackHeroName() {
		return attackHeroName;
	}
	public void setAttackHeroName(String attackHeroName) {
		this.attackHeroName = attackHeroName;
	}
	public String getResistHeroName() {
		return resistHeroName;
	}
	public void setResistHeroName(String resistHeroName) {
		this.resistHeroName = resistHeroName;
	}
	/**
	 * result, rank, kill and the point fields are plain ints that default to 0, so a zero here may
	 * be a real value or one that was never set.
	 */
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public int getKill() {
		return kill;
	}
	public void setKill(int kill) {
		this.kill = kill;
	}
	public int getApPoint() {
		return apPoint;
	}
	public void setApPoint(int apPoint) {
		this.apPoint = apPoint;
	}
	public int getDpPoint() {
		return dpPoint;
	}
	public void setDpPoint(int dpPoint) {
		this.dpPoint = dpPoint;
	}
	public int getFinalPoint() {
		return finalPoint;
	}
	public void setFinalPoint(int finalPoint) {
		this.finalPoint = finalPoint;
	}
	/**
	 * nextsbid and nextbid are separate fields with their own accessors; changing one leaves the
	 * other untouched.
	 */
	public int getNextsbid() {
		return nextsbid;
	}
	public void setNextsbid(int nextsbid) {
		this.nextsbid = nextsbid;
	}
	public String getShare() {
		return share;
	}
	public void setShare(String share) {
		this.share = share;
	}
	public Map<Integer, GoalDetail> getGoalStatus() {
		return goalStatus;
	}
	public void setGoalStatus(Map<Integer, GoalDetail> goalStatus) {
		this.goalStatus = goalStatus;
	}
	public FightReward getFightReward() {
		return fightReward;
	}
	public void setFightReward(FightReward fightReward) {
		this.fightReward = fightReward;
	}
	public FightReward getGroupFightReward() {
		return groupFightReward;
	}
	public void setGroupFightReward(FightReward groupFightReward) {
		this.groupFightReward = groupFightReward;
	}
	public TreeInfo getTreeInfo() {
		return treeInfo;
	}
	public void setTreeInfo(TreeInfo treeInfo) {
		this.treeInfo = treeInfo;
	}
	/**
	 * Stored as an int rather than a boolean, so it can hold more than two states; the values come
	 * from whoever fills the report.
	 */
	public int getBackToCity() {
		return backToCity;
	}
	public void setBackToCity(int backToCity) {
		this.backToCity = backToCity;
	}
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	public String getShareTitle() {
		return shareTitle;
	}
	public void setNextbid(int nextbid) {
		this.nextbid = nextbid;
	}
	public int getNextbid() {
		return nextbid;
	}

}
