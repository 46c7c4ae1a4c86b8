/*
 * Configures one sub-battle inside a battlefield. It holds the IDs, the commander hero, the entry
 * and victory messages, the entry step and the background. It also holds the rewards for winning
 * and the NPC heroes. getBattleBackGround turns the background choice into a name string, falling
 * back to the parent battlefield ID.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

/**
 * 子关卡配置类
 */
public class SubBattleCfg {
	
	private int pid;                                          //退出场景的ID
	private int bid;                                          //所属战场ID
	private int sbid;                                        //子战场ID
	private int kingHeroID;                                   //大将ID
	private String comeMsg;                                   //开始进入语
	private String winMsg;                                    //胜利语
	private int step;                                         //进入的步骤
	private int bg;                                           //子关卡背景图ID
	/**
	 * Starts as null until setGiftGoodInfos runs; unlike StoryCfg's collections, no list is
	 * created here.
	 */
	private List<GiftGoodInfo> giftGoodInfos;                                 //胜利赠送的物品
	private int giftExp;                                        //胜利赠送的经验
	private int giftMoney;                                      //胜利赠送的金钱
	private int giftMedal;                                      //胜利赠送的勇气点
	/**
	 * Also starts as null. The setter stores the caller's list itself, so later changes to that
	 * list show here.
	 */
	private List<BattleHero> NPCHeros ;                          //NPC的信息

	
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public int getSbid() {
		return sbid;
	}
	public void setSbid(int sbid) {
		this.sbid = sbid;
	}
	public int getKingHeroID() {
		return kingHeroID;
	}
	public void setKingHeroID(int kingHeroID) {
		this.kingHeroID = kingHeroID;
	}
	public String getComeMsg() {
		return comeMsg;
	}
	public void setComeMsg(String comeMsg) {
		this.comeMsg = comeMsg;
	}
	public String getWinMsg() {
		return winMsg;
	}
	public void setWinMsg(String winMsg) {
		this.winMsg = winMsg;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public int getBg() {
		return bg;
	}
	public void setBg(int bg) {
		this.bg = bg;
	}
	public List<GiftGoodInfo> getGiftGoodInfos() {
		return giftGoodInfos;
	}
	public void setGiftGoodInfos(List<GiftGoodInfo> giftGoodInfos) {
         this.giftGoodInfos = giftGoodInfos;
       	}
	public int getGiftExp() {
		return giftExp;
	}
	public void setGiftExp(int giftExp) {
		this.giftExp = giftExp;
	}
	public int getGiftMoney() {
		return giftMoney;
	}
	public void setGiftMoney(int giftMoney) {
		this.giftMoney = giftMoney;
	}
	public int getGiftMedal() {
		return giftMedal;
	}
	public void setGiftMedal(int giftMedal) {
		this.giftMedal = giftMedal;
	}
	public List<BattleHero> getNPCHeros() {
		return NPCHeros;
	}
	public void setNPCHeros(List<BattleHero> nPCHeros) {
		NPCHeros = nPCHeros;
	}
	
	public String getBattleBackGround(){
		// A positive bg wins, and 0 or less falls back to bid. Bg 0 with bid 3 gives "3", and bg 8
		// gives "8".
		if(bg > 0){
			return bg+"";
		}else{
			return bid+"";
		}
	}
	
}
