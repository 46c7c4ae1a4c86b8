/*
 * Plain per-level VIP configuration: a level, description text, numeric bonuses and a set of
 * boolean feature flags, exposed only through getters and setters that apply no checks or ranges.
 * VipInfo obtains instances from SQLiteDataBaseHelper by level and reads the relax and in-money
 * limits from them. The other fields are only stored and returned here. Flags left unset stay
 * false, and numbers left unset stay 0.
 */
package com.syritix.dianjiang.entity;

public class VipInfoCfg {
	/**
	 * Set independently of VipInfo's own vipLevel field. VipInfo selects the config by level but
	 * never compares the two values.
	 */
	private int vipLevel;
	private String description;//描述
	/**
	 * Stored as a float with no range enforced here.
	 */
	private float discount;//折扣
	private int promote;
	private int money;//金币增益
	private int challengeReset;//挑战副本重置
	/**
	 * VipInfo subtracts its relaxedNumber from this limit and clamps the result at zero.
	 */
	private int maxRelaxNumber;//每天能领取的次数
	/**
	 * VipInfo subtracts its gainMoneyNumber from this limit and adds 10 when the user holds buffer
	 * 1, without clamping the result.
	 */
	private int maxInMoneyNumber;//金树最大进钱次数
	private boolean canRefreshStore;//可刷新商店
	private boolean canStrongBuild;
	private boolean canResetHeroBattle;
	private boolean canResetCardLuck;
	private boolean canSeeFightResult;
	private boolean canOfflineDoubleExp;
	private boolean canAutoChallenge;
	private boolean canOfflineExtraExp;
	private boolean canOpenTempBag;//可开启临时背包
	private boolean canMultiBuildQueue;//可多队列建造
	/**
	 * The only integer setting among the feature entries; the flags around it are plain booleans.
	 */
	private int multiBattleCount;
	private boolean canSeeUserInfo;//可查看他人信息
	private boolean canEncourageArena;
	private boolean canPerfectInferitArmor;
	private boolean canAccAutoChallenge;

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}


	public int getMaxRelaxNumber() {
		return maxRelaxNumber;
	}

	public int getPromote() {
		return promote;
	}

	public void setPromote(int promote) {
		this.promote = promote;
	}

	public void setMaxRelaxNumber(int maxRelaxNumber) {
		this.maxRelaxNumber = maxRelaxNumber;
	}

	public int getMaxInMoneyNumber() {
		return maxInMoneyNumber;
	}

	public void setMaxInMoneyNumber(int maxInMoneyNumber) {
		this.maxInMoneyNumber = maxInMoneyNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getChallengeReset() {
		return challengeReset;
	}

	public void setChallengeReset(int challengeReset) {
		this.challengeReset = challengeReset;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public float getDiscount() {
		return discount;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public boolean isCanRefreshStore() {
		return canRefreshStore;
	}

	public void setCanRefreshStore(boolean canRefreshStore) {
		this.canRefreshStore = canRefreshStore;
	}

	public boolean isCanStrongBuild() {
		return canStrongBuild;
	}

	public void setCanStrongBuild(boolean canStrongBuild) {
		this.canStrongBuild = canStrongBuild;
	}

	public boolean isCanResetHeroBattle() {
		return canResetHeroBattle;
	}

	public void setCanResetHeroBattle(boolean canResetHeroBattle) {
		this.canResetHeroBattle = canResetHeroBattle;
	}

	public boolean isCanResetCardLuck() {
		return canResetCardLuck;
	}

	public void setCanResetCardLuck(boolean canResetCardLuck) {
		this.canResetCardLuck = canResetCardLuck;
	}

	public boolean isCanSeeFightResult() {
		return canSeeFightResult;
	}

	public void setCanSeeFightResult(boolean canSeeFightResult) {
		this.canSeeFightResult = canSeeFightResult;
	}

	public boolean isCanOfflineDoubleExp() {
		return canOfflineDoubleExp;
	}

	public void setCanOfflineDoubleExp(boolean canOfflineDoubleExp) {
		this.canOfflineDoubleExp = canOfflineDoubleExp;
	}

	public boolean isCanAutoChallenge() {
		return canAutoChallenge;
	}

	public void setCanAutoChallenge(boolean canAutoChallenge) {
		this.canAutoChallenge = canAutoChallenge;
	}

	public boolean isCanOfflineExtraExp() {
		return canOfflineExtraExp;
	}

	public void setCanOfflineExtraExp(boolean canOfflineExtraExp) {
		this.canOfflineExtraExp = canOfflineExtraExp;
	}

	public boolean isCanOpenTempBag() {
		return canOpenTempBag;
	}

	public void setCanOpenTempBag(boolean canOpenTempBag) {
		this.canOpenTempBag = canOpenTempBag;
	}

	public boolean isCanMultiBuildQueue() {
		return canMultiBuildQueue;
	}

	public void setCanMultiBuildQueue(boolean canMultiBuildQueue) {
		this.canMultiBuildQueue = canMultiBuildQueue;
	}

	public int getMultiBattleCount() {
		return multiBattleCount;
	}

	public void setMultiBattleCount(int multiBattleCount) {
		this.multiBattleCount = multiBattleCount;
	}

	public boolean isCanSeeUserInfo() {
		return canSeeUserInfo;
	}

	public void setCanSeeUserInfo(boolean canSeeUserInfo) {
		this.canSeeUserInfo = canSeeUserInfo;
	}

	public boolean isCanEncourageArena() {
		return canEncourageArena;
	}

	public void setCanEncourageArena(boolean canEncourageArena) {
		this.canEncourageArena = canEncourageArena;
	}

	public boolean isCanPerfectInferitArmor() {
		return canPerfectInferitArmor;
	}

	public void setCanPerfectInferitArmor(boolean canPerfectInferitArmor) {
		this.canPerfectInferitArmor = canPerfectInferitArmor;
	}

	public boolean isCanAccAutoChallenge() {
		return canAccAutoChallenge;
	}

	public void setCanAccAutoChallenge(boolean canAccAutoChallenge) {
		this.canAccAutoChallenge = canAccAutoChallenge;
	}
}
