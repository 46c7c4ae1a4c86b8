/*
 * Holds feature-unlock state as boolean flags. Each feature has an open flag and a separate
 * new-open flag, and there are also newbie-guide switches and two int fields. Most members are
 * plain getters and setters. Bulk changes go through two methods that switch on the index of a
 * NewFunctionOpen. updateWithOpenedFunction sets only open flags and turns guide switches 1 to 5
 * off. updateWithNewFunction sets open and new-open flags together and turns those switches on.
 * Outside guide switches 1 to 5, only the setters set a flag back to false, and an index with no
 * case changes nothing.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.NewFunctionOpen;

/**
 * There is no constructor, so every boolean starts false and both ints start at 0. The exceptions
 * are the guide switches, which are given explicit initial values further down.
 */
public class FunctionOpenInfo {

	/**
	 * 国战
	 */
	private boolean isCountryOpen;
	/**
	 * 八卦
	 */
	private boolean isEightDiagramOpen;
	/**
	 * 碎片合成
	 */
	private boolean isFragmentCombineOpen;
	/**
	 * 月卡
	 */
	private boolean isTempVIPOpen;
	/**
	 * 成员
	 */
	private boolean isPlayerListOpen;
	/**
	 * 助战
	 */
	private boolean isAssistantOpen;
	/**
	 * 卡牌装备
	 */
	private boolean isCardEquipOpen;
	/**
	 * 卡牌合成
	 */
	private boolean isCardCombineOpen;
	/**
	 * 装备升星
	 */
	private boolean isEquipUpStarOpen;
	/**
	 * 以下为保存点到过的功能
	 */
	// 背包
	private boolean isBagNewOpen;
	// 阵形
	private boolean isFormationNewOpen;
	// 竞技场
	private boolean isArenaNewOpen;
	// 装备
	private boolean isArmorNewOpen;
	// 系统
	private boolean isSettingNewOpen;
	// 修罗
	private boolean isChallengeNewOpen;
	// 竞速
	private boolean isRaceNewOpen;
	// 群豪
	private boolean isMultiBattleNewOpen;
	// 成员
	private boolean isPlayerListNewOpen;
	// 装备
	private boolean isEquipNewOpen;
	// 强化
	private boolean isEquipUpgradeNewOpen;
	// 锻造
	private boolean isEquipBuildNewOpen;
	// 精炼
	private boolean isEquipRefineNewOpen;
	// 碎片镶嵌
	private boolean isEquipInlayNewOpen;
	// 英雄战
	private boolean isHeroBattleNewOpen;
	// 卡牌
	private boolean isCardNewOpen;
	// 将星
	private boolean isActorNewOpen;
	// 国战
	private boolean isCountryNewOpen;
	// 国战战役
	private boolean isCountryBattleNewOpen;
	// 击杀
	private boolean isKillNewOpen;
	// 幽冥
	private boolean isGhostNewOpen;
	// 斩天
	private boolean isTreeNewOpen;
	// 代练
	private boolean isAutoFightNewOpen;
	// 妖兽
	private boolean isBossNewOpen;
	// 卡牌装备
	private boolean isCardEquipNewOpen;
	// 卡牌合成
	private boolean isCardCombineNewOpen;
	// 装备升星
	private boolean isEquipUpStarNewOpen;
	// 月卡
	private boolean isTempVIPNewOpen;
	// 助战
	private boolean isAssistantNewOpen;
	// 八卦
	private boolean isEightDiagramNewOpen;
	// 碎片合成
	private boolean isFragmentCombineNewOpen;
	/**
	 * A plain int with a getter and setter that defaults to 0. Neither update method reads or
	 * writes it.
	 */
	private int bid;
	/**
	 * Defaults to 0 and changes only through setNextSbid. The update methods never touch it.
	 */
	private int nextSbid;
	/**
	 * Changes only through setNewbieGuide. Both update methods leave it alone, and it is
	 * independent of the shouldGuide switches below.
	 */
	private boolean isNewbieGuide;
	/**
	 * 系统
	 */
	private boolean isSettingOpen;
	/**
	 * 装备
	 */
	private boolean isEquipOpen;
	/**
	 * 强化
	 */
	private boolean isEquipUpgradeOpen;
	/**
	 * 锻造
	 */
	private boolean isEquipBuildOpen;
	/**
	 * 精炼
	 */
	private boolean isEquipRefineOpen;
	/**
	 * 碎片镶嵌
	 */
	private boolean isEquipInlayOpen;
	/**
	 * 国战战役
	 */
	private boolean isCountryBattleOpen;
	/**
	 * 阵形
	 */
	private boolean isFormationOpen;
	/**
	 * 竞技场
	 */
	private boolean isArenaOpen;
	/**
	 * 装备
	 */
	private boolean isArmorOpen;
	/**
	 * 背包
	 */
	private boolean isBagOpen;
	/**
	 * 修罗
	 */
	private boolean isChallengeOpen;
	/**
	 * 竞速
	 */
	private boolean isRaceOpen;
	/**
	 * Index 17 sets this in both update methods. Only updateWithNewFunction also sets
	 * isMultiBattleNewOpen.
	 */
	private boolean isMultiBattleOpen;
	/**
	 * Index 18 sets this in both update methods.
	 */
	private boolean isHeroBattleOpen;
	/**
	 * 卡牌
	 */
	private boolean isCardOpen;
	/**
	 * 将星
	 */
	private boolean isActorOpen;
	/**
	 * 击杀
	 */
	private boolean isKillOpen;
	/**
	 * 幽冥
	 */
	private boolean isGhostOpen;
	/**
	 * 斩天
	 */
	private boolean isTreeOpen;
	/**
	 * Index 26 sets this in both update methods. updateWithNewFunction also raises
	 * isAutoFightNewOpen.
	 */
	private boolean isAutoFightOpen;

	// ***********引导的特殊信息*****************

	public boolean isShouldGuideInGame() {
		return shouldGuideInGame;
	}

	public void setShouldGuideInGame(boolean shouldGuideInGame) {
		this.shouldGuideInGame = shouldGuideInGame;
	}

	/**
	 * Starts false. It becomes true only through index 101 in updateWithNewFunction or through the
	 * setter, because updateWithOpenedFunction has no case 101.
	 */
	private boolean shouldGuideInGame = false;
	/**
	 * Starts false. Index 27 sets it true in both update methods, and only the setter turns it off
	 * again.
	 */
	private boolean shouldGuideGrowUp = false;
	/**
	 * These five switches start true, so a fresh instance reports all five as true. Indices 1 to 5
	 * in updateWithOpenedFunction set them false, and the same indices in updateWithNewFunction
	 * set them true again. The mapping is 1 pack space, 2 armor, 3 rest, 4 start auto fight, 5 acc
	 * auto fight.
	 */
	private boolean shouldGuideBuyPackSpace = true;
	private boolean shouldGuideUpgradeArmor = true;
	private boolean shouldGuideRest = true;
	private boolean shouldGuideStartAutoFight = true;
	private boolean shouldGuideAccAutoFight = true;

	/**
	 * 排行榜
	 */
	private boolean isQueueOpen;

	/**
	 * 休息
	 */
	private boolean isRestOpen;

	/**
	 * Has a getter but no setter. Outside this class it can only become true through index 30 in
	 * either update method.
	 */
	private boolean isShopOpen;

	/**
	 * 化神、将星评星
	 */
	private boolean isDeifyOpen;

	/**
	 * 妖兽
	 */
	private boolean isBossOpen;

	/**
	 * Index 32 sets isBossOpen in both update methods. Only updateWithNewFunction also sets
	 * isBossNewOpen.
	 */
	public boolean isBossOpen() {
		return isBossOpen;
	}

	public void setBossOpen(boolean isBossOpen) {
		this.isBossOpen = isBossOpen;
	}

	/**
	 * 排行榜
	 */
	public boolean isQueueOpen() {
		return isQueueOpen;
	}

	/**
	 * Index 28 sets this flag in both update methods, and this setter is the only way to clear it.
	 */
	public void setQueueOpen(boolean isQueueOpen) {
		this.isQueueOpen = isQueueOpen;
	}

	public boolean isGhostOpen() {
		return isGhostOpen;
	}

	public void setGhostOpen(boolean isGhostOpen) {
		this.isGhostOpen = isGhostOpen;
	}

	public boolean isTreeOpen() {
		return isTreeOpen;
	}

	public void setTreeOpen(boolean isTreeOpen) {
		this.isTreeOpen = isTreeOpen;
	}

	public boolean isAutoFightOpen() {
		return isAutoFightOpen;
	}

	public void setAutoFightOpen(boolean isAutoFightOpen) {
		this.isAutoFightOpen = isAutoFightOpen;
	}

	/* 保存是是否开启过 */
	/**
	 * 排行榜
	 */
	private boolean isQueueNewOpen;
	/**
	 * 休息
	 */
	private boolean isRestNewOpen;

	/**
	 * Becomes true only through index 30 in updateWithNewFunction or through setShopNewOpen.
	 * updateWithOpenedFunction never changes it.
	 */
	private boolean isShopNewOpen;
	/**
	 * 化神、将星评星
	 */
	private boolean isDeifyNewOpen;

	public boolean isQueueNewOpen() {
		return isQueueNewOpen;
	}

	public void setQueueNewOpen(boolean isQueueNewOpen) {
		this.isQueueNewOpen = isQueueNewOpen;
	}

	/**
	 * Index 29 in updateWithNewFunction sets this together with the rest-open flag.
	 */
	public boolean isRestNewOpen() {
		return isRestNewOpen;
	}

	public void setRestNewOpen(boolean isRestNewOpen) {
		this.isRestNewOpen = isRestNewOpen;
	}

	/**
	 * This is the only accessor for isShopOpen, so callers can read the flag but cannot set it
	 * directly.
	 */
	public boolean isShopOpen() {
		return isShopOpen;
	}

	public boolean isShopNewOpen() {
		return isShopNewOpen;
	}

	public void setShopNewOpen(boolean isShopNewOpen) {
		this.isShopNewOpen = isShopNewOpen;
	}

	public boolean isDeifyNewOpen() {
		return isDeifyNewOpen;
	}

	public void setDeifyNewOpen(boolean isDeifyNewOpen) {
		this.isDeifyNewOpen = isDeifyNewOpen;
	}

	public boolean isBossNewOpen() {
		return isBossNewOpen;
	}

	public void setBossNewOpen(boolean isBossNewOpen) {
		this.isBossNewOpen = isBossNewOpen;
	}

	/*---setter和getter方法------------------------------------------------------------------------------------------------------------------*/

	public boolean isNewbieGuide() {
		return isNewbieGuide;
	}

	public void setNewbieGuide(boolean isNewbieGuide) {
		this.isNewbieGuide = isNewbieGuide;
	}

	public boolean isBagOpen() {
		return isBagOpen;
	}

	public void setBagOpen(boolean isBagOpen) {
		this.isBagOpen = isBagOpen;
	}

	/**
	 * Index 34 sets this in both update methods. The matching setter is declared further down.
	 */
	public boolean isAssistantOpen() {
		return isAssistantOpen;
	}

	public boolean isCardEquipOpen() {
		return isCardEquipOpen;
	}

	public void setCardEquipOpen(boolean isCardEquipOpen) {
		this.isCardEquipOpen = isCardEquipOpen;
	}

	public boolean isEightDiagramOpen() {
		return isEightDiagramOpen;
	}

	public void setEightDiagramOpen(boolean isEightDiagramOpen) {
		this.isEightDiagramOpen = isEightDiagramOpen;
	}

	/**
	 * Index 105 sets isRaidOpen in both update methods. isRaidNewOpen is set only by
	 * updateWithNewFunction.
	 */
	private boolean isRaidOpen;

	public boolean isRaidOpen() {
		return isRaidOpen;
	}

	public void setRaidOpen(boolean isRaidOpen) {
		this.isRaidOpen = isRaidOpen;
	}

	private boolean isRaidNewOpen;

	public boolean isRaidNewOpen() {
		return isRaidNewOpen;
	}

	public void setRaidNewOpen(boolean isRaidNewOpen) {
		this.isRaidNewOpen = isRaidNewOpen;
	}

	public boolean isFragmentCombineOpen() {
		return isFragmentCombineOpen;
	}

	public void setFragmentCombineOpen(boolean isFragmentCombineOpen) {
		this.isFragmentCombineOpen = isFragmentCombineOpen;
	}

	public boolean isEightDiagramNewOpen() {
		return isEightDiagramNewOpen;
	}

	public void setEightDiagramNewOpen(boolean isEightDiagramNewOpen) {
		this.isEightDiagramNewOpen = isEightDiagramNewOpen;
	}

	public boolean isFragmentCombineNewOpen() {
		return isFragmentCombineNewOpen;
	}

	public void setFragmentCombineNewOpen(boolean isFragmentCombineNewOpen) {
		this.isFragmentCombineNewOpen = isFragmentCombineNewOpen;
	}

	public boolean isCardCombineOpen() {
		return isCardCombineOpen;
	}

	public void setCardCombineOpen(boolean isCardCombineOpen) {
		this.isCardCombineOpen = isCardCombineOpen;
	}

	public boolean isEquipUpStarOpen() {
		return isEquipUpStarOpen;
	}

	public void setEquipUpStarOpen(boolean isEquipUpStarOpen) {
		this.isEquipUpStarOpen = isEquipUpStarOpen;
	}

	public boolean isEquipUpStarNewOpen() {
		return isEquipUpStarNewOpen;
	}

	public void setEquipUpStarNewOpen(boolean isEquipUpStarNewOpen) {
		this.isEquipUpStarNewOpen = isEquipUpStarNewOpen;
	}

	public boolean isCardEquipNewOpen() {
		return isCardEquipNewOpen;
	}

	public void setCardEquipNewOpen(boolean isCardEquipNewOpen) {
		this.isCardEquipNewOpen = isCardEquipNewOpen;
	}

	public boolean isCardCombineNewOpen() {
		return isCardCombineNewOpen;
	}

	public void setCardCombineNewOpen(boolean isCardCombineNewOpen) {
		this.isCardCombineNewOpen = isCardCombineNewOpen;
	}

	public void setAssistantOpen(boolean isAssistantOpen) {
		this.isAssistantOpen = isAssistantOpen;
	}

	public boolean isAssistantNewOpen() {
		return isAssistantNewOpen;
	}

	public void setAssistantNewOpen(boolean isAssistantNewOpen) {
		this.isAssistantNewOpen = isAssistantNewOpen;
	}

	public boolean isFormationOpen() {
		return isFormationOpen;
	}

	public void setFormationOpen(boolean isFormationOpen) {
		this.isFormationOpen = isFormationOpen;
	}

	public boolean isArenaOpen() {
		return isArenaOpen;
	}

	public void setArenaOpen(boolean isArenaOpen) {
		this.isArenaOpen = isArenaOpen;
	}

	public boolean isPlayerListOpen() {
		return isPlayerListOpen;
	}

	public void setPlayerListOpen(boolean isPlayerListOpen) {
		this.isPlayerListOpen = isPlayerListOpen;
	}

	public boolean isPlayerListNewOpen() {
		return isPlayerListNewOpen;
	}

	public void setPlayerListNewOpen(boolean isPlayerListNewOpen) {
		this.isPlayerListNewOpen = isPlayerListNewOpen;
	}

	public boolean isArmorOpen() {
		return isArmorOpen;
	}

	public void setArmorOpen(boolean isArmorOpen) {
		this.isArmorOpen = isArmorOpen;
	}

	public boolean isChallengeOpen() {
		return isChallengeOpen;
	}

	public void setChallengeOpen(boolean isChallengeOpen) {
		this.isChallengeOpen = isChallengeOpen;
	}

	public boolean isRaceOpen() {
		return isRaceOpen;
	}

	/**
	 * Index 10 sets this in both update methods. isTempVIPNewOpen is also raised, but only by
	 * updateWithNewFunction.
	 */
	public boolean isTempVIPOpen() {
		return isTempVIPOpen;
	}

	public void setTempVIPOpen(boolean isTempVIPOpen) {
		this.isTempVIPOpen = isTempVIPOpen;
	}

	public boolean isTempVIPNewOpen() {
		return isTempVIPNewOpen;
	}

	public void setTempVIPNewOpen(boolean isTempVIPNewOpen) {
		this.isTempVIPNewOpen = isTempVIPNewOpen;
	}

	public void setRaceOpen(boolean isRaceOpen) {
		this.isRaceOpen = isRaceOpen;
	}

	public boolean isMultiBattleOpen() {
		return isMultiBattleOpen;
	}

	public void setMultiBattleOpen(boolean isMultiBattleOpen) {
		this.isMultiBattleOpen = isMultiBattleOpen;
	}

	public boolean isHeroBattleOpen() {
		return isHeroBattleOpen;
	}

	public void setHeroBattleOpen(boolean isHeroBattleOpen) {
		this.isHeroBattleOpen = isHeroBattleOpen;
	}

	public boolean isCardOpen() {
		return isCardOpen;
	}

	public void setCardOpen(boolean isCardOpen) {
		this.isCardOpen = isCardOpen;
	}

	public boolean isSettingOpen() {
		return isSettingOpen;
	}

	public void setSettingOpen(boolean isSettingOpen) {
		this.isSettingOpen = isSettingOpen;
	}

	public boolean isEquipOpen() {
		return isEquipOpen;
	}

	public void setEquipOpen(boolean isEquipOpen) {
		this.isEquipOpen = isEquipOpen;
	}

	public boolean isEquipUpgradeOpen() {
		return isEquipUpgradeOpen;
	}

	public void setEquipUpgradeOpen(boolean isEquipUpgradeOpen) {
		this.isEquipUpgradeOpen = isEquipUpgradeOpen;
	}

	public boolean isEquipBuildOpen() {
		return isEquipBuildOpen;
	}

	public void setEquipBuildOpen(boolean isEquipBuildOpen) {
		this.isEquipBuildOpen = isEquipBuildOpen;
	}

	public boolean isEquipRefineOpen() {
		return isEquipRefineOpen;
	}

	public void setEquipRefineOpen(boolean isEquipRefineOpen) {
		this.isEquipRefineOpen = isEquipRefineOpen;
	}

	public boolean isEquipInlayOpen() {
		return isEquipInlayOpen;
	}

	public void setEquipInlayOpen(boolean isEquipInlayOpen) {
		this.isEquipInlayOpen = isEquipInlayOpen;
	}

	public boolean isSettingNewOpen() {
		return isSettingNewOpen;
	}

	public void setSettingNewOpen(boolean isSettingNewOpen) {
		this.isSettingNewOpen = isSettingNewOpen;
	}

	public boolean isEquipNewOpen() {
		return isEquipNewOpen;
	}

	public void setEquipNewOpen(boolean isEquipNewOpen) {
		this.isEquipNewOpen = isEquipNewOpen;
	}

	public boolean isEquipUpgradeNewOpen() {
		return isEquipUpgradeNewOpen;
	}

	public void setEquipUpgradeNewOpen(boolean isEquipUpgradeNewOpen) {
		this.isEquipUpgradeNewOpen = isEquipUpgradeNewOpen;
	}

	public boolean isEquipBuildNewOpen() {
		return isEquipBuildNewOpen;
	}

	public void setEquipBuildNewOpen(boolean isEquipBuildNewOpen) {
		this.isEquipBuildNewOpen = isEquipBuildNewOpen;
	}

	public boolean isEquipRefineNewOpen() {
		return isEquipRefineNewOpen;
	}

	public void setEquipRefineNewOpen(boolean isEquipRefineNewOpen) {
		this.isEquipRefineNewOpen = isEquipRefineNewOpen;
	}

	public boolean isEquipInlayNewOpen() {
		return isEquipInlayNewOpen;
	}

	public void setEquipInlayNewOpen(boolean isEquipInlayNewOpen) {
		this.isEquipInlayNewOpen = isEquipInlayNewOpen;
	}

	/**
	 * 将星
	 */
	public boolean isActorOpen() {
		return isActorOpen;
	}

	public void setActorOpen(boolean isActorOpen) {
		this.isActorOpen = isActorOpen;
	}

	/**
	 * 国战
	 */
	public boolean isCountryOpen() {
		return isCountryOpen;
	}

	public void setCountryOpen(boolean isCountryOpen) {
		this.isCountryOpen = isCountryOpen;
	}

	/**
	 * 国战战役
	 */
	public boolean isCountryBattleOpen() {
		return isCountryBattleOpen;
	}

	public void setCountryBattleOpen(boolean isCountryBattleOpen) {
		this.isCountryBattleOpen = isCountryBattleOpen;
	}

	/**
	 * 击杀
	 */
	public boolean isKillOpen() {
		return isKillOpen;
	}

	public void setKillOpen(boolean isKillOpen) {
		this.isKillOpen = isKillOpen;
	}

	public boolean isKillNewOpen() {
		return isKillNewOpen;
	}

	public void setKillNewOpen(boolean isKillNewOpen) {
		this.isKillNewOpen = isKillNewOpen;
	}

	public boolean isGhostNewOpen() {
		return isGhostNewOpen;
	}

	public void setGhostNewOpen(boolean isGhostNewOpen) {
		this.isGhostNewOpen = isGhostNewOpen;
	}

	public boolean isTreeNewOpen() {
		return isTreeNewOpen;
	}

	public void setTreeNewOpen(boolean isTreeNewOpen) {
		this.isTreeNewOpen = isTreeNewOpen;
	}

	/**
	 * 代练
	 */
	public boolean isAutoFightNewOpen() {
		return isAutoFightNewOpen;
	}

	public void setAutoFightNewOpen(boolean isAutoFightNewOpen) {
		this.isAutoFightNewOpen = isAutoFightNewOpen;
	}

	/**
	 * 化神、将星评星
	 */
	public boolean isDeifyOpen() {
		return isDeifyOpen;
	}

	public void setDeifyOpen(boolean isDeifyOpen) {
		this.isDeifyOpen = isDeifyOpen;
	}

	/**
	 * 卡牌
	 */
	public boolean isCardNewOpen() {
		return isCardNewOpen;
	}

	public void setCardNewOpen(boolean isCardNewOpen) {
		this.isCardNewOpen = isCardNewOpen;
	}

	public boolean isCountryBattleNewOpen() {
		return isCountryBattleNewOpen;
	}

	public void setCountryBattleNewOpen(boolean isCountryBattleNewOpen) {
		this.isCountryBattleNewOpen = isCountryBattleNewOpen;
	}

	public boolean isCountryNewOpen() {
		return isCountryNewOpen;
	}

	public void setCountryNewOpen(boolean isCountryNewOpen) {
		this.isCountryNewOpen = isCountryNewOpen;
	}

	public boolean isMultiBattleNewOpen() {
		return isMultiBattleNewOpen;
	}

	public void setMultiBattleNewOpen(boolean isMultiBattleNewOpen) {
		this.isMultiBattleNewOpen = isMultiBattleNewOpen;
	}

	public boolean isHeroBattleNewOpen() {
		return isHeroBattleNewOpen;
	}

	public void setHeroBattleNewOpen(boolean isHeroBattleNewOpen) {
		this.isHeroBattleNewOpen = isHeroBattleNewOpen;
	}

	public boolean isBagNewOpen() {
		return isBagNewOpen;
	}

	public void setBagNewOpen(boolean isBagNewOpen) {
		this.isBagNewOpen = isBagNewOpen;
	}

	public boolean isFormationNewOpen() {
		return isFormationNewOpen;
	}

	public void setFormationNewOpen(boolean isFormationNewOpen) {
		this.isFormationNewOpen = isFormationNewOpen;
	}

	public boolean isArenaNewOpen() {
		return isArenaNewOpen;
	}

	public void setArenaNewOpen(boolean isArenaNewOpen) {
		this.isArenaNewOpen = isArenaNewOpen;
	}

	public boolean isArmorNewOpen() {
		return isArmorNewOpen;
	}

	public void setArmorNewOpen(boolean isArmorNewOpen) {
		this.isArmorNewOpen = isArmorNewOpen;
	}

	public boolean isChallengeNewOpen() {
		return isChallengeNewOpen;
	}

	public void setChallengeNewOpen(boolean isChallengeNewOpen) {
		this.isChallengeNewOpen = isChallengeNewOpen;
	}

	public boolean isRaceNewOpen() {
		return isRaceNewOpen;
	}

	public void setRaceNewOpen(boolean isRaceNewOpen) {
		this.isRaceNewOpen = isRaceNewOpen;
	}

	public boolean isActorNewOpen() {
		return isActorNewOpen;
	}

	public void setActorNewOpen(boolean isActorNewOpen) {
		this.isActorNewOpen = isActorNewOpen;
	}

	public boolean isShouldGuideGrowUp() {
		return shouldGuideGrowUp;
	}

	public void setShouldGuideGrowUp(boolean shouldGuideGrowUp) {
		this.shouldGuideGrowUp = shouldGuideGrowUp;
	}

	public boolean isShouldGuideBuyPackSpace() {
		return shouldGuideBuyPackSpace;
	}

	public void setShouldGuideBuyPackSpace(boolean shouldGuideBuyPackSpace) {
		this.shouldGuideBuyPackSpace = shouldGuideBuyPackSpace;
	}

	public boolean isShouldGuideUpgradeArmor() {
		return shouldGuideUpgradeArmor;
	}

	public void setShouldGuideUpgradeArmor(boolean shouldGuideUpgradeArmor) {
		this.shouldGuideUpgradeArmor = shouldGuideUpgradeArmor;
	}

	public boolean isShouldGuideRest() {
		return shouldGuideRest;
	}

	public void setShouldGuideRest(boolean shouldGuideRest) {
		this.shouldGuideRest = shouldGuideRest;
	}

	public boolean isShouldGuideStartAutoFight() {
		return shouldGuideStartAutoFight;
	}

	public void setShouldGuideStartAutoFight(boolean shouldGuideStartAutoFight) {
		this.shouldGuideStartAutoFight = shouldGuideStartAutoFight;
	}

	public boolean isShouldGuideAccAutoFight() {
		return shouldGuideAccAutoFight;
	}

	public void setShouldGuideAccAutoFight(boolean shouldGuideAccAutoFight) {
		this.shouldGuideAccAutoFight = shouldGuideAccAutoFight;
	}

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	/**
	 * Applies one unlock index without marking anything as new. Each case assigns a constant to
	 * its own distinct field. Repeating the same index therefore gives the same state, and
	 * applying a list of indices in any order gives the same final result.
	 */
	public void updateWithOpenedFunction(NewFunctionOpen newFeatureOpen) {
		// The switch matches the index against int labels. An index with no label, such as 6 to 9,
		// 33, 44 to 101 or any value above 105, skips every case and the method returns with
		// nothing changed. A null argument throws NullPointerException at getIndex.
		switch (newFeatureOpen.getIndex()) {
			// Indices 1 to 5 are the only cases in either method that write false. For example,
			// index 3 here makes isShouldGuideRest() return false, while updateWithNewFunction
			// with index 3 makes it return true again.
			case 1:// 新手指引,背包空间
				shouldGuideBuyPackSpace = false;
				break;
			case 2:// 新手指引,军备
				shouldGuideUpgradeArmor = false;
				break;
			case 3:// 新手指引,休息
				shouldGuideRest = false;
				break;
			case 4:// 新手指引,自动战斗
				shouldGuideStartAutoFight = false;
				break;
			case 5:// 新手指引,代练
				shouldGuideAccAutoFight = false;
				break;
			// From 10 upward, each case except 27 turns on exactly one open flag and leaves the
			// matching new-open flag as it was. So index 11 sets isBagOpen while isBagNewOpen
			// keeps its previous value.
			case 10:
				isTempVIPOpen = true;
				break;
			case 11:
				isBagOpen = true;
				break;
			case 12:
				isFormationOpen = true;
				break;
			case 13:
				isArenaOpen = true;
				break;
			case 14:
				isArmorOpen = true;
				break;
			case 15:
				isChallengeOpen = true;
				break;
			case 16:
				isRaceOpen = true;
				break;
			case 17:
				isMultiBattleOpen = true;
				break;
			case 18:
				isHeroBattleOpen = true;
				break;
			case 19:
				isCardOpen = true;
				break;
			case 20:
				isActorOpen = true;
				break;
			case 21:
				isCountryOpen = true;
				break;
			case 22:
				isCountryBattleOpen = true;
				break;
			case 23:
				isKillOpen = true;
				break;
			case 24:
				isGhostOpen = true;
				break;
			case 25:
				isTreeOpen = true;
				break;
			case 26:
				isAutoFightOpen = true;
				break;
			// Unlike indices 1 to 5, this guide switch is set to true here, the same as in
			// updateWithNewFunction.
			case 27:// 新手指引,成长
				shouldGuideGrowUp = true;
				break;
			case 28:// 排行榜
				isQueueOpen = true;
				break;
			case 29:// 休息
				isRestOpen = true;
				break;
			case 30:// 出售
				isShopOpen = true;
				break;
			case 31:// 化神（将星升阶）
				isDeifyOpen = true;
				break;
			case 32:// 妖兽
				isBossOpen = true;
				break;
			// There is no case 33, so an index of 33 leaves every flag unchanged.
			case 34://助战
				isAssistantOpen = true;
				break;
			case 35://设置
				isSettingOpen = true;
				break;
			case 36://成员
				isPlayerListOpen = true;
				break;
			case 37://装备开启
				isEquipOpen = true;
				break;
			case 38://强化开启
				isEquipUpgradeOpen = true;
				break;
			case 39://锻造开启
				isEquipBuildOpen = true;
				break;
			case 40://卡牌装备开启
				isCardEquipOpen = true;
				break;
			case 41://精炼开启
				isEquipRefineOpen = true;
				break;
			case 42://卡牌合成开启
				isCardCombineOpen = true;
				break;
			case 43://镶嵌开启
				isEquipInlayOpen = true;
				break;
			// The labels jump from 43 to 102. Index 101, the in-game guide, is handled only by
			// updateWithNewFunction.
			case 102://八卦
				isEightDiagramOpen = true;
				break;
			case 103://碎片合成
				isFragmentCombineOpen = true;
				break;
			case 104://装备升星
				isEquipUpStarOpen = true;
				break;
			case 105://挑战
				isRaidOpen = true;
				// 105 is the highest index this method reacts to.
				break;
		}

	}

	/**
	 * Applies one unlock index. For every feature case (10 to 26, 28 to 32, 34 to 43, 102 to 105),
	 * it sets the open flag and its new-open partner together. Getters such as isBagNewOpen then
	 * stay true until a setter clears them. Mixed with updateWithOpenedFunction, call order
	 * matters only for indices 1 to 5. For example, opened(1) then new(1) leaves
	 * shouldGuideBuyPackSpace true, while the reverse order leaves it false.
	 */
	public void updateWithNewFunction(NewFunctionOpen newFeatureOpen) {
		// As in the other method, an index without a matching label changes nothing, and a null
		// argument fails at getIndex.
		switch (newFeatureOpen.getIndex()) {
			// Apart from setShouldGuideInGame, this is the only place that turns shouldGuideInGame
			// on. Listing this case first has no effect, because each label is matched directly.
			case 101://游戏内引导
				shouldGuideInGame = true;
				break;

			// These cases turn the guide switches on, the opposite of indices 1 to 5 in
			// updateWithOpenedFunction. Since the switches start true, this only changes state
			// after they were turned off.
			case 1:// 新手指引,背包空间
				shouldGuideBuyPackSpace = true;
				break;
			case 2:// 新手指引,军备
				shouldGuideUpgradeArmor = true;
				break;
			case 3:// 新手指引,休息
				shouldGuideRest = true;
				break;
			case 4:// 新手指引,自动战斗
				shouldGuideStartAutoFight = true;
				break;
			case 5:// 新手指引,代练
				shouldGuideAccAutoFight = true;
				break;
			// Each feature case writes the open flag and its new-open partner. Some cases (17, 34,
			// 104, 105) write new-open first, which makes no difference since both values are
			// constants.
			case 10:
				isTempVIPOpen = true;
				isTempVIPNewOpen = true;
				break;
			case 11:
				isBagOpen = true;
				isBagNewOpen = true;
				break;
			case 12:
				isFormationOpen = true;
				isFormationNewOpen = true;
				break;
			case 13:
				isArenaOpen = true;
				isArenaNewOpen = true;
				break;
			case 14:
				isArmorOpen = true;
				isArmorNewOpen = true;
				break;
			case 15:
				isChallengeOpen = true;
				isChallengeNewOpen = true;
				break;
			case 16:
				isRaceOpen = true;
				isRaceNewOpen = true;
				break;
			case 17:
				isMultiBattleNewOpen = true;
				isMultiBattleOpen = true;
				break;
			case 18:
				isHeroBattleOpen = true;
				isHeroBattleNewOpen = true;
				break;
			case 19:
				isCardOpen = true;
				isCardNewOpen = true;
				break;
			case 20:
				isActorOpen = true;
				isActorNewOpen = true;
				break;
			case 21:
				isCountryOpen = true;
				isCountryNewOpen = true;
				break;
			case 22:
				isCountryBattleOpen = true;
				isCountryBattleNewOpen = true;
				break;
			case 23:
				isKillOpen = true;
				isKillNewOpen = true;
				break;
			case 24:
				isGhostOpen = true;
				isGhostNewOpen = true;
				break;
			case 25:
				isTreeOpen = true;
				isTreeNewOpen = true;
				break;
			case 26:
				isAutoFightOpen = true;
				isAutoFightNewOpen = true;
				break;
			// Same effect as index 27 in updateWithOpenedFunction. This guide switch has no
			// new-open partner.
			case 27:// 新手指引,成长
				shouldGuideGrowUp = true;
				break;
			case 28:// 排行榜
				isQueueOpen = true;
				isQueueNewOpen = true;
				break;
			case 29:// 休息
				isRestOpen = true;
				isRestNewOpen = true;
				break;
			case 30:// 出售
				isShopOpen = true;
				isShopNewOpen = true;
				break;
			case 31:// 化神（将星升阶）
				isDeifyOpen = true;
				isDeifyNewOpen = true;
				break;
			case 32:// 妖兽
				isBossOpen = true;
				isBossNewOpen = true;
				break;
			// Case 33 is absent here too, so both methods ignore that index identically.
			case 34://助战
				isAssistantNewOpen = true;
				isAssistantOpen = true;
				break;
			case 35://设置
				isSettingOpen = true;
				isSettingNewOpen = true;
				break;
			case 36://成员
				isPlayerListOpen = true;
				isPlayerListNewOpen = true;
				break;
			case 37://装备开启
				isEquipOpen = true;
				isEquipNewOpen = true;
				break;
			case 38://强化开启
				isEquipUpgradeOpen = true;
				isEquipUpgradeNewOpen = true;
				break;
			case 39://锻造开启
				isEquipBuildOpen = true;
				isEquipBuildNewOpen = true;
				break;
			case 40://卡牌装备
				isCardEquipOpen = true;
				isCardEquipNewOpen = true;
				break;
			case 41://精炼
				isEquipRefineOpen = true;
				isEquipRefineNewOpen = true;
				break;
			case 42://卡牌合成
				isCardCombineOpen = true;
				isCardCombineNewOpen = true;
				break;
			case 43://碎片镶嵌
				isEquipInlayOpen = true;
				isEquipInlayNewOpen = true;
				break;
			case 102://八卦
				isEightDiagramOpen = true;
				isEightDiagramNewOpen = true;
				break;
			case 103://碎片合成
				isFragmentCombineOpen = true;
				isFragmentCombineNewOpen = true;
				break;
			case 104://装备升星
				isEquipUpStarNewOpen = true;
				isEquipUpStarOpen = true;
				break;
			// Last and highest label. Both raid flags become true only here or through their
			// setters.
			case 105://挑战
				isRaidNewOpen = true;
				isRaidOpen = true;
				break;


		}

	}

	/**
	 * Not read or written by either update method. It keeps 0 until setNextSbid is called.
	 */
	public int getNextSbid() {
		return nextSbid;
	}

	public void setNextSbid(int nextSbid) {
		this.nextSbid = nextSbid;
	}
}
