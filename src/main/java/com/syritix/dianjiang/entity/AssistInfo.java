/*
 * Holds one user's helper-panel data: plain counters (rest, bless, draw, maxBid, multi-battle
 * total), nested arena, lottery, tree and challenge info, and a list of enabled AssistInfoType
 * entries. Most members are plain accessors; setFeatureOpen is the one with logic, rebuilding
 * openFunctions from a database lookup on maxBid and from the current user's function-open flags.
 * Because of that lookup, maxBid should be set before setFeatureOpen is called, and a current user
 * must already be available from DataSource.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AssistInfo {
	private int rest;
	private int bless;
	private int draw;
	private int maxBid;
	private int multiBattlesTotal;
	private LottoryInfo lottoryInfo;
	private TreeInfo treeInfo;

	public enum AssistInfoType {
		kdefault,
		kAssistInfoTypeRest,
		kAssistInfoTypeBless,
		kAssistInfoTypeDraw,
		kAssistInfoTypeArenaInfo,
		kAssistInfoTypeChallenge,
		kAssistInfoTypeLotteryInfo,
		kAssistInfoTypeTreeInfo,
		kAssistInfoTypeMultiBattles,
		kAssistInfoTypeHeroBattles,
		kAssistInfoTypeSuperBattles,
		kAssistInfoTypeGuideExp, // 侯府指南
		kAssistInfoTypeUpgradeEquip, // 装备进阶
		kAssistInfoTypeUpgrdeCard, // 锦囊进阶
		kAssistInfoTypeUpgradeFormation, // 阵法进阶
		kAssistInfoTypeRace, // 世界争霸赛
		kAssistInfoTypePoetryExp, //押送
	}

	private ArenaInfo arenaInfo;
	private List<ChallengeLevelInfo> challenges;
	/**
	 * List order is insertion order, so after setFeatureOpen it follows the fixed sequence in that
	 * method; it stays null until setOpenFunctions or setFeatureOpen runs.
	 */
	private List<AssistInfo.AssistInfoType> openFunctions;

	public int getRest() {
		return rest;
	}

	public void setRest(int rest) {
		this.rest = rest;
	}

	public int getBless() {
		return bless;
	}

	public void setBless(int bless) {
		this.bless = bless;
	}

	public int getDraw() {
		return draw;
	}

	public void setDraw(int draw) {
		this.draw = draw;
	}

	public ArenaInfo getArenaInfo() {
		return arenaInfo;
	}

	public void setArenaInfo(ArenaInfo arenaInfo) {
		this.arenaInfo = arenaInfo;
	}

	public List<ChallengeLevelInfo> getChallenges() {
		return challenges;
	}

	public void setChallenges(List<ChallengeLevelInfo> challenges) {
		this.challenges = challenges;
	}

	public int getMaxBid() {
		return maxBid;
	}

	public void setMaxBid(int maxBid) {
		this.maxBid = maxBid;
	}

	public LottoryInfo getLottoryInfo() {
		return lottoryInfo;
	}

	public void setLottoryInfo(LottoryInfo lottoryInfo) {
		this.lottoryInfo = lottoryInfo;
	}

	public TreeInfo getTreeInfo() {
		return treeInfo;
	}

	public void setTreeInfo(TreeInfo treeInfo) {
		this.treeInfo = treeInfo;
	}

	public List<AssistInfo.AssistInfoType> getOpenFunctions() {
		return openFunctions;
	}

	public void setOpenFunctions(List<AssistInfo.AssistInfoType> openFunctions) {
		this.openFunctions = openFunctions;
	}

	/**
	 * Replaces any list set through setOpenFunctions with a new one. Six entries are always added
	 * (PoetryExp, Rest, Bless, LotteryInfo, MultiBattles, HeroBattles) and nine more are
	 * conditional, so the list holds 6 to 15 entries; kdefault and kAssistInfoTypeDraw are never
	 * added. Example: no flags open, no config row and no super battles gives [PoetryExp, Rest,
	 * Bless, LotteryInfo, MultiBattles, HeroBattles].
	 */
	public void setFeatureOpen(){
		boolean featureOpen;
		this.openFunctions = new ArrayList<AssistInfoType>();
		this.openFunctions.add(AssistInfoType.kAssistInfoTypePoetryExp);
		// GuideExp depends only on whether a config row exists for the current maxBid, so a maxBid
		// of 0 or a stale value changes the result.
		BattleConfig config = SQLiteDataBaseHelper.getInstance().getBattleConfigExpWithBid(maxBid);
		if (config != null){
		    this.openFunctions.add(AssistInfoType.kAssistInfoTypeGuideExp);
		}
		this.openFunctions.add(AssistInfoType.kAssistInfoTypeRest);
		this.openFunctions.add(AssistInfoType.kAssistInfoTypeBless);

		// The same local is reused for each flag; every check reads the current user afresh, so a
		// null user or null function-open info throws here.
		featureOpen = DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipUpgradeOpen();
		if(featureOpen){
			this.openFunctions.add(AssistInfoType.kAssistInfoTypeUpgradeEquip);
		}
		featureOpen = DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationOpen();
		if(featureOpen){
			this.openFunctions.add(AssistInfoType.kAssistInfoTypeUpgradeFormation);
		}
		featureOpen = DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardOpen();
		if(featureOpen){
			this.openFunctions.add(AssistInfoType.kAssistInfoTypeUpgrdeCard);
		}
		featureOpen = DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isArenaOpen();
		if(featureOpen){
			this.openFunctions.add(AssistInfoType.kAssistInfoTypeArenaInfo);
		}
		featureOpen = DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isActorOpen();
		if(featureOpen){
			this.openFunctions.add(AssistInfoType.kAssistInfoTypeChallenge);
		}
	
		// Lottery is added unconditionally between the Challenge and Race checks, which fixes its
		// position in the list.
		this.openFunctions.add(AssistInfoType.kAssistInfoTypeLotteryInfo);
		featureOpen = DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isRaceOpen();
		if(featureOpen){
			this.openFunctions.add(AssistInfoType.kAssistInfoTypeRace);
		}

		featureOpen = DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isTreeOpen();
		if(featureOpen){
			this.openFunctions.add(AssistInfoType.kAssistInfoTypeTreeInfo);
		}
		this.openFunctions.add(AssistInfoType.kAssistInfoTypeMultiBattles);
		this.openFunctions.add(AssistInfoType.kAssistInfoTypeHeroBattles);
		// The super-battles entry is added only when the current user has at least one.
		if (DataSource.getInstance().getCurrentUser().getSuperBattles().size() > 0) {
			this.openFunctions.add(AssistInfoType.kAssistInfoTypeSuperBattles);
		}
	}

	public void setMultiBattlesTotal(int multiBattlesTotal) {
		this.multiBattlesTotal = multiBattlesTotal;
	}
	public int getMultiBattlesTotal() {
		return multiBattlesTotal;
	}
}
