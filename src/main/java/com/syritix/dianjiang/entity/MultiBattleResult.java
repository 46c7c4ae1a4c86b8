/*
 * Result of a multi-player battle: the win flag, a report string, prestige, money and gift
 * rewards, reward goods, share text and title, and the current and next battle ids. Values are
 * only stored; nothing here checks them.
 */
package com.syritix.dianjiang.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多人战斗结果数据
 */
public class MultiBattleResult {
	private boolean isWin;
	private String report;
	private int rewardPrestige;
	private int rewardMoney;
	private int rewardGift;
	private List<Good> rewardGoods;
	private String share;
	private int nextbid;
	private int bid;
	private String shareTitle;
	
	
	public String getShareTitle() {
		return shareTitle;
	}
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public boolean isWin() {
		return isWin;
	}
	/**
	 * Setter named setIsWin while the getter is isWin, so bean-style mappers see different
	 * property names.
	 */
	public void setIsWin(boolean isWin) {
		this.isWin = isWin;
	}
	public String getReport() {
		return report;
	}
	public void setReport(String report) {
		this.report = report;
	}
	public int getRewardPrestige() {
		return rewardPrestige;
	}
	public void setRewardPrestige(int rewardPrestige) {
		this.rewardPrestige = rewardPrestige;
	}
	public int getRewardMoney() {
		return rewardMoney;
	}
	public void setRewardMoney(int rewardMoney) {
		this.rewardMoney = rewardMoney;
	}
	public int getRewardGift() {
		return rewardGift;
	}
	public void setRewardGift(int rewardGift) {
		this.rewardGift = rewardGift;
	}
	/**
	 * Creates and keeps an empty list when none was set, so callers can add to it without a null
	 * check.
	 */
	public List<Good> getRewardGoods() {
		if(rewardGoods == null){
			rewardGoods = new ArrayList<Good>();
		}
		return rewardGoods;
	}
	/**
	 * A null passed here is replaced by an empty list on the next get.
	 */
	public void setRewardGoods(List<Good> rewardGoods) {
		this.rewardGoods = rewardGoods;
	}
	public void setShare(String share){
		this.share = share;
	}
	public String getShare(){
		return share;
	}
	/**
	 * Id of the battle after this one, alongside bid for the current battle.
	 */
	public void setNextbid(int nextbid){
		this.nextbid = nextbid;
	}
	public int getNextbid(){
		return nextbid;
	}
}
