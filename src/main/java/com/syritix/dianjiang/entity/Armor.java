/*
 * Models one piece of equipment: its catalogue data, the player's upgrade level, star count and
 * refined color, and the formulas that turn these into attribute values, costs, success rates and
 * display labels. Attribute and material lists are loaded lazily from SQLiteDataBaseHelper on
 * first access and then cached in fields, while the star configuration is queried from it on every
 * call. Display strings are read through the running DJActivity obtained from Gdx.app, so those
 * methods need the Android application to be up. Copies made with copyArmor start again at level 1
 * and share the cached lists with their source.
 */
package com.syritix.dianjiang.entity;

import com.badlogic.gdx.Gdx;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.DataConstant.ArmorPartType;
import com.syritix.dianjiang.app.DataConstant.EquipmentCareerType;
import com.syritix.dianjiang.app.DataConstant.EquipmentColor;
import com.syritix.dianjiang.app.DataConstant.EquipmentType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.tw.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Armor implements Serializable,Comparable<Object>
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Builds a new Armor from the catalogue fields of this one, with level reset to 1.
	 * Player-specific state is not carried over and keeps its defaults: myStar, armorColor, hero,
	 * ownHeroID, sid, npcid, deify_pos, levelAdd and deifyAttributes. Lists are read straight from
	 * the fields rather than through the lazy getters. An unloaded list therefore stays null and
	 * loads on demand in the copy, while a loaded one is the same List object in both.
	 */
	public Armor copyArmor()
	{
		Armor armor = new Armor();
		armor.setArmorid(armorid);
		armor.setType(type);
		armor.setEquipmentCareer(equipmentCareer);
		armor.setNameA(nameA);
		armor.setNameB(nameB);
		armor.setNameC(nameC);
		armor.setDescription(description);
		armor.setTabEquipType(tabEquipType);
		armor.setColor(color);
		armor.setImage(image);
		armor.setView_level(view_level);
		armor.setUser_level(user_level);
		armor.setHero_level(hero_level);
		armor.setValue(value);
		armor.setAttributes(attributes);
		armor.setGoods(goods);
		armor.setUpgradeGoods(upgradeGoods);
		armor.setRefineGoods(refineGoods);
		armor.setDeifyGoods(deifyGoods);
		armor.setLevel(1);
		armor.setMakeMoney(makeMoney);
		armor.setUpgradeMoney(upgradeMoney);
		armor.setRefineMoney(refineMoney);
		armor.setDeifyMoney(deifyMoney);
		armor.setSkillID(skillID);
		armor.setStar(star);
		armor.setFashion(fashion);
		armor.setNextid(nextid);
		armor.setPrivate(isPrivate);
		

		return armor;
	}
	
	public boolean isPrivate()
	{
		return isPrivate;
	}

	public void setPrivate(boolean isPrivate)
	{
		this.isPrivate = isPrivate;
	}

	public int getFashion()
	{
		return fashion;
	}

	public void setFashion(int fashion)
	{
		this.fashion = fashion;
	}

	public int getNextid()
	{
		return nextid;
	}

	public void setNextid(int nextid)
	{
		this.nextid = nextid;
	}
	
	public int getMyStar()
	{
		return myStar;
	}

	public void setMyStar(int myStar)
	{
		this.myStar = myStar;
	}

	public int getNpcid() {
		return npcid;
	}

	public void setNpcid(int npcid) {
		this.npcid = npcid;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getSkillID() {
		return skillID;
	}

	public void setSkillID(int skillID) {
		this.skillID = skillID;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getView_level() {
		return view_level;
	}

	public void setView_level(int view_level) {
		this.view_level = view_level;
	}

	public int getArmorid() {
		return armorid;
	}

	public void setArmorid(int armorid) {
		this.armorid = armorid;
	}

	public EquipmentCareerType getEquipmentCareer() {
		return equipmentCareer;
	}

	public void setEquipmentCareer(EquipmentCareerType equipmentCareer) {
		this.equipmentCareer = equipmentCareer;
	}

	public String getNameA() {
		return nameA;
	}

	public void setNameA(String nameA) {
		this.nameA = nameA;
	}

	public String getNameB() {
		return nameB;
	}

	public void setNameB(String nameB) {
		this.nameB = nameB;
	}

	public String getNameC() {
		return nameC;
	}

	public void setNameC(String nameC) {
		this.nameC = nameC;
	}

	public int getDeify_pos() {
		return deify_pos;
	}

	public void setDeify_pos(int deify_pos) {
		this.deify_pos = deify_pos;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Hero getHero() {
		return hero;
	}

	public void setHero(Hero hero) {
		this.hero = hero;
	}

	public ArmorPartType getType() {
		return type;
	}

	public void setType(ArmorPartType type) {
		this.type = type;
	}

	public int getHero_level() {
		return hero_level;
	}

	public void setHero_level(int hero_level) {
		this.hero_level = hero_level;
	}

	public EquipmentType getTabEquipType() {
		return tabEquipType;
	}

	public void setTabEquipType(EquipmentType tabEquipType) {
		this.tabEquipType = tabEquipType;
	}

	public EquipmentColor getColor() {
		return color;
	}

	public void setColor(EquipmentColor color) {
		this.color = color;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getUser_level() {
		return user_level;
	}

	public void setUser_level(int user_level) {
		this.user_level = user_level;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getLevelAdd() {
		return levelAdd;
	}

	public void setLevelAdd(int levelAdd) {
		this.levelAdd = levelAdd;
	}

	public int getMakeMoney() {
		return makeMoney;
	}

	public void setMakeMoney(int makeMoney) {
		this.makeMoney = makeMoney;
	}

	public int getUpgradeMoney() {
		return upgradeMoney;
	}

	public void setUpgradeMoney(int upgradeMoney) {
		this.upgradeMoney = upgradeMoney;
	}

	public int getRefineMoney() {
		return refineMoney;
	}

	public void setRefineMoney(int refineMoney) {
		this.refineMoney = refineMoney;
	}

	public int getDeifyMoney() {
		return deifyMoney;
	}

	public void setDeifyMoney(int deifyMoney) {
		this.deifyMoney = deifyMoney;
	}

	public int getOwnHeroID() {
		return ownHeroID;
	}

	public void setOwnHeroID(int ownHeroID) {
		this.ownHeroID = ownHeroID;
	}

	public List<Attribute> getAttributes() 
	{
		// Loaded by part type and career, not by armorid, so every armor of the same part and
		// career gets its attributes from the same query. Once a non-null list is stored it is not
		// read again unless setAttributes(null) clears it.
		if(attributes == null)
		{
			attributes = SQLiteDataBaseHelper.getInstance().getEquipmentAttributesWithID(getType(),getEquipmentCareer());
		}
		return attributes;
	}

	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
	}

	public List<BoxGood> getGoods() 
	{
		if(goods == null)
		{
			// This is category 1 of the needed-goods query; the upgrade, refine and deify getters
			// below use 2, 3 and 4 for the same armorid, with the same load-once caching.
			goods = SQLiteDataBaseHelper.getInstance().getEquipmentNeedGoods(armorid,1);
		}
		return goods;
	}

	public void setGoods(List<BoxGood> goods) {
		this.goods = goods;
	}

	public List<BoxGood> getUpgradeGoods()
	{
		if(upgradeGoods == null)
		{
			upgradeGoods = SQLiteDataBaseHelper.getInstance().getEquipmentNeedGoods(armorid,2);
		}
		return upgradeGoods;
	}

	public void setUpgradeGoods(List<BoxGood> upgradeGoods) {
		this.upgradeGoods = upgradeGoods;
	}

	public List<BoxGood> getRefineGoods() 
	{
		if(refineGoods == null)
		{
			refineGoods = SQLiteDataBaseHelper.getInstance().getEquipmentNeedGoods(armorid,3);
		}
		return refineGoods;
	}

	public void setRefineGoods(List<BoxGood> refineGoods) {
		this.refineGoods = refineGoods;
	}

	public List<BoxGood> getDeifyGoods() 
	{
		if(deifyGoods == null)
		{
			deifyGoods = SQLiteDataBaseHelper.getInstance().getEquipmentNeedGoods(armorid,4);
		}
		return deifyGoods;
	}

	public void setDeifyGoods(List<BoxGood> deifyGoods) {
		this.deifyGoods = deifyGoods;
	}
	public String getName()
	{
		String name = "";
		// The refined color wins when set; otherwise the base color picks the name: WHITE gives
		// nameA, GREEN gives nameB and BLUE gives nameC. Any other color leaves the name empty.
		EquipmentColor markColor = armorColor;
		if(armorColor == null)
		{
			markColor = color;
		}
		
		switch (markColor) {
		case WHITE:	
			name = nameA;		
			break;
		case GREEN:
			name = nameB;
			break;
		case BLUE:
			name = nameC;
			break;
		default:
			break;
		}
			
		return name;	
	}
	 
	/**
	 * Gives the name after one refine step: WHITE leads to nameB, GREEN to nameC, and anything
	 * else gives "". This falls back to color when armorColor is not set.
	 */
	public String getNextRefineName()
	{
		String name = "";
		switch (getArmorColor()) 
		{
		case WHITE:	
			name = nameB;		
			break;
		case GREEN:
			name = nameC;
			break;
		default:
			break;
		}
		return name;	
	}
	
	public EquipmentColor getArmorColor()
	{
		// armorColor holds the color after refining and color holds the catalogue base; while
		// armorColor is null the two are the same.
		return armorColor == null ? color : armorColor;
	}
	
	/**
	 * This is the color the armor would have after one refine: WHITE becomes GREEN and GREEN
	 * becomes BLUE. Any other color is returned unchanged, so a refine preview at that color shows
	 * no gain.
	 */
	public EquipmentColor getRefineArmorColor()
	{
		EquipmentColor refineColor = getArmorColor();
		switch (refineColor) 
		{
		case WHITE:	
			refineColor = EquipmentColor.GREEN;		
			break;
		case GREEN:
			refineColor = EquipmentColor.BLUE;
			break;
			default:
			break;
		}
		return refineColor;
	}

	public void setArmorColor(EquipmentColor armorColor) {
		this.armorColor = armorColor;
	}

	public List<DeifyAttribute> getDeifyAttributes()
	{
		return deifyAttributes;
	}

	public void setDeifyAttributes(List<DeifyAttribute> deifyAttributes)
	{
		this.deifyAttributes = deifyAttributes;
	}
	
	public String iconFrameName()
	{
		// The frame name is the image id when it is positive, otherwise the absolute armorid. For
		// example, image 0 with armorid -25 gives "25", and image 312 gives "312".
		return image > 0 ? (image + "") : (armorid < 0 ? ((-1 * armorid) + ""):(armorid + ""));
	}

	public long getCdTime()
	{
		// Level 0 yields user_level itself. Otherwise the result is user_level times the square
		// root of level, truncated, so user_level 30 at level 4 gives 30 * 2 = 60, and level 1
		// also gives 30.
		return level == 0 ? user_level : (long) (user_level * Math.pow(level, 0.5));
	}
	
	public int getBuildNeedMoney()
	{
		return makeMoney;
	}
	
	public int getUpgradeNeedMoney()
	{
		// Float division keeps the fractions, so the first factor is below 1 under level 60 and
		// above 1 past it. With upgradeMoney 100, level 20 gives 0.6 * 6 * 100 = 360 and level 60
		// gives 1 * 16 * 100 = 1600. The int cast truncates the result.
		double cost = (1.0F + (level - 60) / 100.0F) * (1.0F + level / 4.0F) * upgradeMoney;
		return (int)cost;
	}
	
	public int getRefineNeedMoney()
	{
		return refineMoney;
	}
	
	public int getDeifyNeedMoney()
	{
		return deifyMoney;
	}
	
	public double getAttrValueWithAttribute(Attribute attr,int level)
	{
		// The level parameter, not the field, drives the growth term, so callers can preview other
		// levels. With user_level 10 and level 1, the base is 40 + 10^1.8 (about 63.1) + 1 * 7 +
		// 100, or about 210.1.
		double attrValue = 40 + Math.pow(user_level,1.8) + Math.pow(level, 1.1) * (user_level * 0.7) + 100.0 * user_level / 10;
		// Each refine step above the base color multiplies the value by 1.5. In the same example,
		// with attr_k and career_k of 1, one refine gives about 315.2; with no refine the exponent
		// is 0 and the factor is 1.
		attrValue = attr.getAttr_k() * attrValue * attr.getCareer_k() * Math.pow(1.5, getArmorColor().ordinal() - color.ordinal());
		// The star configuration for myStar adds its value as a fraction, so 0.2 raises the result
		// by 20%. When there is no row for myStar, no bonus applies.
		if(getArmorStarCfg() != null)
		{
			attrValue *= (1 + getArmorStarCfg().getValue());
		}
		
		return attrValue;
	}
	
	/**
	 * Uses the same formula as getAttrValueWithAttribute, but the star bonus comes from the given
	 * configuration. This lets a caller show the value at a star the armor does not yet have; a
	 * null armorStar means no bonus.
	 */
	public double getUpStarValueWithAttribute(Attribute attr,int level,ArmorStarCfg armorStar)
	{
		double attrValue = 40 + Math.pow(user_level,1.8) + Math.pow(level, 1.1) * (user_level * 0.7)+ 100.0 * user_level / 10;
		attrValue = attr.getAttr_k() * attrValue * attr.getCareer_k() * Math.pow(1.5, getArmorColor().ordinal() - color.ordinal());
		if(armorStar != null)
		{
			attrValue *= (1 + armorStar.getValue());
		}
		
		return attrValue;
	}
	
	public double getRefineValueWithAttribute(Attribute attr,int level)
	{
		double attrValue = 40 + Math.pow(user_level,1.8) + Math.pow(level, 1.1) * (user_level * 0.7)+ 100.0 * user_level / 10;
		// Uses the one-step-refined color instead of the current one, giving the value the
		// attribute would have after refining. For a WHITE armor that has not been refined, the
		// factor becomes 1.5.
		attrValue = attr.getAttr_k() * attrValue * attr.getCareer_k() * Math.pow(1.5, getRefineArmorColor().ordinal() - color.ordinal());
		if(getArmorStarCfg() != null)
		{
			attrValue *= (1 + getArmorStarCfg().getValue());
		}
		
		return attrValue;
	}
	
	public ArmorStarCfg getArmorStarCfg()
	{
		// The result is not cached: each call runs a new lookup for the current myStar, and the
		// attribute methods call it up to twice per value.
		return SQLiteDataBaseHelper.getInstance().getArmorStarCfgWithStar(myStar);
	}
	
	public ArmorStarCfg getNextArmorStarCfg()
	{
		// Returns the configuration for the next star, myStar + 1, which supplies the material,
		// money and rate of an up-star attempt.
		return SQLiteDataBaseHelper.getInstance().getArmorStarCfgWithStar(myStar + 1);
	}
	public String getArmorPreName()
	{
		String preName = "";
		// Levels fall into tiers of 20, each shown with its own label and the level within the
		// tier. Level 45 is the legend tier at Lv5, level 20 is still normal at Lv20, and anything
		// from 81 up is myth.
		if(level < 21)
		{
			preName = ((DJActivity)Gdx.app).getString(R.string.normal) + " Lv" + level; 	//普通
		}
		else if(level < 41)
		{
			preName = ((DJActivity)Gdx.app).getString(R.string.unusual) + " Lv" +(level - 20);	//非凡
		}
		else if(level < 61)
		{
			preName = ((DJActivity)Gdx.app).getString(R.string.legend) + " Lv" + (level - 40);  //传奇
		}
		else if(level < 81)
		{
			preName = ((DJActivity)Gdx.app).getString(R.string.story) + " Lv" + (level - 60);
		}
		else
		{
			preName = ((DJActivity)Gdx.app).getString(R.string.myth) + " Lv" + (level - 80);
		}
		return preName;
	}
	
	public String getArmorPreNameTrim()
	{
		// Uses the same tiers as getArmorPreName, but without the space before Lv.
		String preName = "";
		if(level < 21)
		{
			preName = ((DJActivity)Gdx.app).getString(R.string.normal) + "Lv" + level; 	//普通
		}
		else if(level < 41)
		{
			preName = ((DJActivity)Gdx.app).getString(R.string.unusual) + "Lv" +(level - 20);	//非凡
		}
		else if(level < 61)
		{
			preName = ((DJActivity)Gdx.app).getString(R.string.legend) + "Lv" + (level - 40);  //传奇
		}
		else if(level < 81)
		{
			preName = ((DJActivity)Gdx.app).getString(R.string.story) + "Lv" + (level - 60);
		}
		else
		{
			preName = ((DJActivity)Gdx.app).getString(R.string.myth) + "Lv" + (level - 80);
		}
		return preName;
	}
	
	public String getRateString()
	{
		String ret = "";
		
		// Below level 10 no rate line is shown. From level 10 up the chance is 110 - level, so
		// level 30 ends in "80%".
		if(level < 10)
		{
			ret = "";
		}
		else
		{
			ret = getArmorPreName() + "  ->  " + getArmorNextPreName() + "  " +(110 - level) + "%";
		}
		
		// When the current user holds the extend good for buffer id 107, the thresholds move:
		// nothing is shown below level 15 and the chance is 115 - level, so level 30 gives 85%.
		// This check replaces the earlier result entirely.
		if(DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(107) != null)
		{
			if(level < 15)
			{
				ret = "";
			}
			else
			{
				ret = getArmorPreName() + "  ->  " + getArmorNextPreName() + "  " +(115 - level) + "%";
			}
		}
		
		return ret;
	}
	
	public String getRate()
	{
		String rate = "";
		// Follows the same rules as getRateString without the level names, except that below level
		// 10 the rate reads 100%. With the buffer 107 good, levels under 15 give an empty string,
		// even where the plain rule gave 100%.
		if(level < 10)
		{
			rate = "100%";
		}
		else
		{
			rate = (110 - level) + "%";
		}
		
		if(DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(107) != null)
		{
			if(level < 15)
			{
				rate = "";
			}
			else
			{
				rate = (115 - level) + "%";
			}
		}
		
		return rate;
	}
	
	public List<Good> getUpStarGoods()
	{
		List<Good> goods = new ArrayList<Good>();
		// Builds one Good from the next star configuration's gid and count; the list holds exactly
		// this single entry.
		Good upStarGoods = new Good(SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(getNextArmorStarCfg().getGid()),getNextArmorStarCfg().getCount());
		goods.add(upStarGoods);
		
		return goods;
	}
	
	public int getUpStarNeedMoney()
	{
		// Returns the money for the next star attempt, read from the myStar + 1 row.
		return getNextArmorStarCfg().getMoney();
	}
	
	public String getUpStarRate()
	{
		String rate = "";
		
		if(getNextArmorStarCfg() != null)
		{
			// The rate is scaled to a whole percent by truncation, so 0.35 shows as 35%. A rate of
			// exactly 100 percent is shown as an empty string, as is a missing next configuration.
			rate = (int)(getNextArmorStarCfg().getRate() * 100) + "%";
			if((int)(getNextArmorStarCfg().getRate() * 100) == 100)
			{
				rate = "";
			}
		}
		
		return rate;
	}
	
	public String getArmorNextPreName()
	{
		String preName = "";
		// Labels level + 1 with the same tiers, so level 20 names the unusual tier at Lv1 and
		// level 40 names legend at Lv1.
		if(level + 1 < 21)
		{
			preName = ((DJActivity)Gdx.app).getString(R.string.normal) + " Lv" + (level + 1); 	//普通
		}
		else if(level + 1 < 41)
		{
			preName = ((DJActivity)Gdx.app).getString(R.string.unusual) + " Lv" +(level + 1 - 20);	//非凡
		}
		else if(level + 1 < 61)
		{
			preName = ((DJActivity)Gdx.app).getString(R.string.legend) + " Lv" + (level + 1 - 40);  //传奇
		}
		else if(level + 1 < 81)
		{
			preName = ((DJActivity)Gdx.app).getString(R.string.story) + " Lv" + (level + 1 - 60);
		}
		else
		{
			preName = ((DJActivity)Gdx.app).getString(R.string.myth) + " Lv" + (level + 1 - 80);
		}
		return preName;
	}
	
	
	public String getStarString()
	{
		String starStr = "";
		// Only myStar values 1 to 10 have a label; 0 and any other value give an empty string.
		switch (myStar) 
		{
			case 0: break;
			case 1: starStr = ((DJActivity)Gdx.app).getString(R.string.onestar); break;	//一星
			case 2: starStr = ((DJActivity)Gdx.app).getString(R.string.twostar); break;
			case 3: starStr = ((DJActivity)Gdx.app).getString(R.string.threestar); break;
			case 4: starStr = ((DJActivity)Gdx.app).getString(R.string.fourstar); break;
			case 5: starStr = ((DJActivity)Gdx.app).getString(R.string.fivestar); break;
			case 6: starStr = ((DJActivity)Gdx.app).getString(R.string.sixstar) ; break;
			case 7: starStr = ((DJActivity)Gdx.app).getString(R.string.sevenstar) ; break;
			case 8: starStr = ((DJActivity)Gdx.app).getString(R.string.eightstar) ; break;
			case 9: starStr = ((DJActivity)Gdx.app).getString(R.string.ninestar) ; break;	//九星
			case 10: starStr = ((DJActivity)Gdx.app).getString(R.string.tenstar) ; break;	//十星
			default : break;
		}
		return starStr;
	}
	
	public List<Integer> compareAttrTo(Armor armor)
	{
		List<Integer> values = new ArrayList<Integer>();
		
		// With no armor to compare against, the list holds this armor's own floored values instead
		// of differences.
		if(armor == null)
		{
			for (int i = 0; i < getAttributes().size(); i++)
			{
				int curValue = (int)Math.floor(getAttrValueWithAttribute(getAttributes().get(i), getLevel()));
				values.add(curValue);
			}
			return values;
		}
		
		List<Attribute> toAttrs = armor.getAttributes();

		// Entries are paired by position: this armor's i-th attribute is set against the other
		// armor's i-th, each at its own level, giving current minus other after flooring each
		// side. The other armor's list must have at least as many entries, in the same order.
		for (int i = 0; i < getAttributes().size(); i++)
		{
			int curValue = (int)Math.floor(getAttrValueWithAttribute(getAttributes().get(i), getLevel()));
			int toValue = (int)Math.floor(armor.getAttrValueWithAttribute(toAttrs.get(i), armor.getLevel()));
			values.add(curValue - toValue);
		}
		
		return values;
	}
	
	public int getIndexByAttribute(Attribute oldAttr)
	{
		int index = 0;
		// Maps an attribute id to a fixed display slot from 0 to 6. An id not listed falls to 0,
		// the same slot as id 10.
		switch (oldAttr.getId()) 
		{
			case 10: index = 0; break; 	//攻击
			case 4: index = 1; break;	//魔法
			case 5: index = 2; break;	//物防
			case 6: index = 3; break; 	//气防
			case 7: index = 4; break;	//暴击
			case 16: index = 5; break;	//HP上限
			case 17: index = 6; break;	//气上限
			default:break;
		}
		return index;
	}
	
	public int getIndexOfPart()
	{
		int index = 0;
		// Any part type not listed gives slot 0, and no listed part uses slot 0.
		switch(type)
		{
		case WEAPON: index = 3; break;
		case CLOTHERS: index = 4; break;
		case HAT: index = 2; break;
		case SHOES: index = 6; break;
		case ADORN: index = 5; break;
		case SPIRIT: index = 1; break;
		default: break;
		}
		return index;
	}
	
	public int getSellPrice()
	{
		// Adds 1 percent of value for each level above 1, then truncates. Value 200 at level 11
		// sells for 200 * 1.1 = 220, and at level 1 it sells for value.
		float sellPrice = value * (1 + (float)(level - 1) / 100);
		return (int)sellPrice;
	}
	
	private int armorid;	//装备id
	private	EquipmentCareerType equipmentCareer; 	//装备职业
	private	String nameA;	//装备名称
	private	String nameB;
	private	String nameC;
	private	int deify_pos;	//神化位置
	private	String description; 	//描述
	private	EquipmentType tabEquipType;	//TabEquip类型
	/**
	 * Holds the catalogue base color; refining sets armorColor, and the ordinal gap between the
	 * two drives the 1.5 multiplier.
	 */
	private	EquipmentColor color;	//装备颜色
	private	int image;	//图片id
	private	int view_level;	//展示等级
	private	int user_level;	//使用等级
	private	int hero_level;	//武将等级
	private	int value;	//价格
	private	int levelAdd;	//等级属性提升值
	
	/**
	 * These lists stay null until the matching getter loads them, and copies share these list
	 * objects.
	 */
	private List<Attribute> attributes;
	private List<BoxGood> goods;
	private List<BoxGood> upgradeGoods;
	private List<BoxGood> refineGoods;
	private List<BoxGood> deifyGoods;
	
	/**
	 * The upgrade level drives costs, cd time, sell price and the tier name; copyArmor resets it
	 * to 1.
	 */
	private int level;
	private int makeMoney;
	private int upgradeMoney;
	private int refineMoney;
	private int deifyMoney;

	private int ownHeroID;
	
	private ArmorPartType type;
	
	private Hero hero;
	
	private int sid;
	
	private int skillID;
	
	/**
	 * The catalogue star value is copied by copyArmor, but the star configuration lookups use
	 * myStar instead.
	 */
	private int star;
	
	/**
	 * The star count this armor has reached selects the star configuration row and the star label.
	 */
	private int myStar;
	
	private int npcid;
	
	private int fashion;
	
	private int nextid;
	
	private boolean isPrivate;
	
	/**
	 * Stays null until the armor is refined; getArmorColor falls back to color while it is unset.
	 */
	private EquipmentColor armorColor;
	
	private List<DeifyAttribute> deifyAttributes;

	@Override
	public int compareTo(Object another) 
	{
		// Sorts by user_level in descending order, so an armor with user_level 50 comes before one
		// with 30. The argument is cast, so comparing with a non-Armor throws ClassCastException.
		return - user_level + ((Armor)another).getUser_level();
	}
	
	@Override
	public boolean equals(Object another) 
	{
		// Equality stays reference identity, so two armors with the same fields are not equal.
		return super.equals(another);
	}
	
	

}
