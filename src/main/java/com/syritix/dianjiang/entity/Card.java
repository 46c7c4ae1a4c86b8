/*
 * Wraps an owned card instance around a lazily loaded config and derives display data from it.
 * getCardCfg fetches the config by cardID on first use and caches it. The experience, attribute
 * and description helpers all go through it, combining the card's level with level tables read
 * from the SQLite helper. compareTo orders cards by config color, highest first.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

public class Card implements Comparable<Object>{
	private int uniqueID;//唯一id
	private CardCfg cardCfg;
	private int cardID;
	private long exp;//exp-当前等级经验*总共经验
	private int level;
	private int pos;
	private int hid; //佣兵上阵为0
	private int npcid; //佣兵上阵为0
	private boolean canComboCard; //是否能合成卡片 
	private int count; //如果返回卡剩余张数

	/**
	 * 用1表示解放，2表示未解放
	 */
	private int state; 

	public int getUniqueID() {
		return uniqueID;
	}
	
	public void setUniqueID(int uniqueID) {
		this.uniqueID = uniqueID;
	}
	public CardCfg getCardCfg() {
		// The config is loaded once and cached. Changing cardID later keeps the cached config
		// unless setCardCfg replaces it.
		if(cardCfg == null){
			cardCfg = SQLiteDataBaseHelper.getInstance().getCardCfgWithID(cardID);
		}
		return cardCfg;
	}
	public void setCardCfg(CardCfg cardCfg) {
		this.cardCfg = cardCfg;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Formats the config's cd seconds as HH:MM:SS, e.g. 3725 gives "01:02:05"; a cd of 0 gives an
	 * empty string.
	 */
	public String getCDTime(){
		long time = 0;
		time = getCardCfg().getCd();
		StringBuilder stb = new StringBuilder();
		if(time!=0){
			// Hours of ten or more are appended unpadded, so 360000 seconds gives "100:00:00".
			int hour = (int)time/3600;
			if(hour == 0){
				stb.append("00:");
			}else if(hour<10){
				stb.append("0"+hour +":");
			}else{
				stb.append(hour +":");
			}

			int min = (int)time%3600/60;
			if(min == 0){
				stb.append("00:");
			}else if(min<10){
				stb.append("0"+min +":");
			}else{
				stb.append(min +":");
			}

			int sec = (int)time%3600%60;
			if(sec == 0){
				stb.append("00");
			}else if(sec<10){
				stb.append("0"+sec);
			}else{
				stb.append(sec);
			}
		}


		return stb.toString();
	}
	public int getCardID() {
		return cardID;
	}
	public void setCardID(int cardID) {
		this.cardID = cardID;
	}
	public long getExp() {
		return exp;
	}
	public void setExp(long exp) {
		this.exp = exp;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	public int getHid() {
		return hid;
	}
	public void setHid(int hid) {
		this.hid = hid;
	}
	public boolean isCanComboCard() {
		return canComboCard;
	}
	public void setCanComboCard(boolean canComboCard) {
		this.canComboCard = canComboCard;
	}

	public int getNpcid() {
		return npcid;
	}

	public void setNpcid(int npcid) {
		this.npcid = npcid;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * 获取卡牌等级内经验
	 * @return
	 */
	public long getLevelExp() {
		// Subtracts the level row's cumulative total from the card's total exp, e.g. exp 150
		// against a total of 100 returns 50.
		ExpNumber number = SQLiteDataBaseHelper.getInstance().getCardExpNumberWithLevelType(level, getCardCfg().getType());
		return exp - number.getTotalLevelExp();
		 
	}
	
	/**
	 * 获取卡牌当前等级所需经验
	 * @return
	 */
	public long getLevelExpMax() {
		ExpNumber number = SQLiteDataBaseHelper.getInstance().getCardExpNumberWithLevelType(level, getCardCfg().getType());
		return number.getLevelExp();
	}
	
	/**
	 * 获取升到下一级(最高10级)的累计经验值
	 * @return
	 */
	public long expLevelTotalMax() {
		int nextLevel = level + 1;
		// Clamps the next level to 10, so a card at level 10 reads the level-10 row again.
		ExpNumber number = SQLiteDataBaseHelper.getInstance().getCardExpNumberWithLevelType(Math.min(nextLevel, 10), getCardCfg().getType());
		return number.getTotalLevelExp();
	}
	
	/**
	 * 获取属性值
	 * @return
	 */
	public float getAttributeValue(){
		CardCfg cardCfg = getCardCfg();
		if(cardCfg.getAttribute() == null){
			return 0f;
		}else if(level==0){
			return cardCfg.getAttribute().getValue();
		}else{
		  return cardCfg.getAttribute().getValue() + cardCfg.getAttribute().getValue() * (level - 1) * 0.1f;
		}
	}
	/**
	 * 获取卡牌属性效果
	 * @return
	 */
	public String getLevelAttrDescription(){
		CardCfg cardCfg = getCardCfg();
		String dis = "";
		if(cardCfg.getAttribute() == null){
			dis = "無";
		}else{
			int type =  cardCfg.getAttribute().getId();
			// These attribute ids are shown with a percent sign. Both branches truncate the float
			// with an int cast, so 24.9 displays as 24.
			if(type==19||type==38||type==37||type==9||type==8||type==15){
				float v = getAttributeValue();
				dis = "效果: "+cardCfg.getAttribute().getName() + " +"+(int)v +"%";
			}else{
				dis = "效果: "+cardCfg.getAttribute().getName() + " +"+(int)getAttributeValue();
			}
		}
		
		return dis;
	}

	@Override
	public int compareTo(Object another) {
		// Subtracts this card's color from the other's, which gives descending color order. The
		// argument must be a Card or the cast throws ClassCastException. Both configs may be
		// loaded from the database during sorting.
		return ((Card)another).getCardCfg().getColor()-this.getCardCfg().getColor();
	}

}
