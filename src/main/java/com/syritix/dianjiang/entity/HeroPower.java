/*
 * Holds one hero's combat power. It keeps the total and a breakdown into armor, card and hero
 * parts, and it computes a cap for each part. A negative npcid marks the current user's own hero:
 * its name comes from the current user and its color is fixed. Any other npcid is resolved through
 * the hero config in the SQLite helper. The armor caps are derived from the current user's hero
 * level; the card and hero caps are constant.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

public class HeroPower {
	private int hid;
	private int npcid;
	private int level;
	private int fightPower;
	
	//各项战力	
	private int armorBasic;
	private int armorRefine;
	private int armorDeify;
	private int armorMagic;
	private int cardBasic;
	private int cardGroup;
	private int heroBasic;
	private int heroProperty;
	
	
	
	/**
	 * Returns 3 for the user's own hero (negative npcid). Otherwise it returns the color from the
	 * hero config for npcid, and the lookup must find a hero because its result is used directly.
	 */
	public int getColor() {
		int type = 3;
		if(npcid<0){
			type = 3;
		}else{
			CfgHero hero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcid);
			type = hero.getHeroInfo().getColor();
		}
		return type;
	}
	
	/**
	 * Same split as getColor: a negative npcid reads the current user's hero name, and any other
	 * npcid reads the configured hero name.
	 */
	public String getName(){
		if(npcid<0){
			return DataSource.getInstance().getCurrentUser().getUserHeroName();
		}else {
			CfgHero hero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcid);
			return hero.getHeroInfo().getName();
		}
		
	}
	
	/**
	 * Joins the name from getName, a two-space gap, a label and the total fightPower into one
	 * display line, so it needs the same lookups as getName.
	 */
	public String getSinglePowerMsg(){
		
		StringBuilder sb = new StringBuilder();
		sb.append(getName()).append("  個人總戰力：").append(fightPower);
		return sb.toString();
		
	}

	public int getFightPower() {
		return fightPower;
	}

	public void setFightPower(int fightPower) {
		this.fightPower = fightPower;
	}

	public int getArmorBasic() {
		return armorBasic;
	}

	public void setArmorBasic(int armorBasic) {
		this.armorBasic = armorBasic;
	}

	public int getArmorRefine() {
		return armorRefine;
	}

	public void setArmorRefine(int armorRefine) {
		this.armorRefine = armorRefine;
	}

	public int getArmorDeify() {
		return armorDeify;
	}

	public void setArmorDeify(int armorDeify) {
		this.armorDeify = armorDeify;
	}

	public int getArmorMagic() {
		return armorMagic;
	}

	public void setArmorMagic(int armorMagic) {
		this.armorMagic = armorMagic;
	}

	public int getCardBasic() {
		return cardBasic;
	}

	public void setCardBasic(int cardBasic) {
		this.cardBasic = cardBasic;
	}

	public int getCardGroup() {
		return cardGroup;
	}

	public void setCardGroup(int cardGroup) {
		this.cardGroup = cardGroup;
	}

	public int getHeroBasic() {
		return heroBasic;
	}

	public void setHeroBasic(int heroBasic) {
		this.heroBasic = heroBasic;
	}

	public int getHeroProperty() {
		return heroProperty;
	}

	public void setHeroProperty(int heroProperty) {
		this.heroProperty = heroProperty;
	}

	public int getHid() {
		return hid;
	}

	public void setHid(int hid) {
		this.hid = hid;
	}

	public int getNpcid() {
		return npcid;
	}

	public void setNpcid(int npcid) {
		this.npcid = npcid;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
	/**
	 * 判断基础最大的战力
	 */
	public int getArmorBasicMax() {		
	
		int userLevel = DataSource.getInstance().getCurrentUser().getHeroUser().getLevel();
		// Rounds the user level down to a multiple of ten, so 57 becomes 50. Below 10 it becomes
		// 0, and every term, and so the result, is 0.
		int level = userLevel / 10 * 10;
		// The float exponents are widened to double. For user level 57, 50^1.8 is about 1143,
		// 57^1.1 × 50 × 0.7 is about 2989, and 500 / 4.0 is 125, summing to about 4257.
		double fightPower = Math.pow(level, 1.8f) + Math.pow(userLevel, 1.1f) * level * 0.7f + level * 10 / 4.0f;

		// Floors the sum and then multiplies by 6, so about 4257 becomes about 25542.
		return (int)Math.floor(fightPower) * 6;
	}
	
	public int getArmorRefineMax() {
		int userLevel = DataSource.getInstance().getCurrentUser().getHeroUser().getLevel();
		int level = userLevel / 10 * 10;
		
		// 1.5 squared over 8 is 0.28125; at level 50 this is 0.28125 × 2500 = 703.125, floored to
		// 703 and times 6 gives 4218.
		double fightPower = Math.pow(1.5d, 2d) / 8 * Math.pow(level, 2);
		
		return (int)Math.floor(fightPower) * 6;
	}
	
	public int getArmorDeifyMax() {
		// Unlike the other armor caps, this level comes from the database as the minimum deify
		// level for the user's hero level.
		int level = SQLiteDataBaseHelper.getInstance().getDeifyLevelMinWithUserLevel(
				DataSource.getInstance().getCurrentUser().getHeroUser().getLevel());
		
		
		// level / 10 is integer division, so the 1.3 factor only grows every ten levels: level 25
		// gives 25 × 1.69 / 4 ≈ 10.56, floored to 10, and 60 after the factor of 6.
		double fightPower = level * Math.pow(1.3d, level / 10) / 4;
		
		return (int)Math.floor(fightPower) * 6;
	}
	
	public int getArmorMagicMax() {
		int userLevel = DataSource.getInstance().getCurrentUser().getHeroUser().getLevel();
		int level = userLevel / 10 * 10;
		// level / 40 is integer division, so the last term adds 100 per full 40 levels: 0 at level
		// 30 and 100 at level 50.
		double fightPower = Math.pow(level, 1.8) + Math.pow(DataSource.getInstance().getCurrentUser().getHeroUser().getLevel(), 1.1f) * (level * 0.7f)  + level/40 * 100;
		
		
		// This cap is divided by 10 rather than multiplied by 6 like the other armor caps.
		return (int)Math.floor(fightPower/10);
	}
	
	/**
	 * The card and hero caps are constants and do not change with the user's level.
	 */
	public int getCardBasicMax() {
		return 11057;
	}
	
	public int getCardGroupMax() {
		int fightPower = 10000;
		return fightPower;
	}
	
	public int getHeroBasicMax() {
		// 1.4 squared times 100 squared over 4; the int cast truncates toward zero.
		int fightPower = (int)(Math.pow(1.4d, 2d) * Math.pow(100, 2) / 4);
		return fightPower;
	}
	
	public int getHeroPropertyMax() {
		int fightPower = 17250;
		return fightPower;
	}
}
