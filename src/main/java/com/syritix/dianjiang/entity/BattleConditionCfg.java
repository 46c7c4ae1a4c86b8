/*
 * Describes one requirement attached to a battle and turns it into display text. getTitle picks a
 * localized heading from the Android string resources through the running DJActivity.
 * getConditionName builds a detail phrase, looking up armor, skill, card, battle, hero or good
 * configs through the SQLiteDataBaseHelper singleton by eventID or eventValue. The three int
 * fields change meaning with type, so type must be set before either method runs; a null type
 * makes the enum switch throw NullPointerException.
 */
package com.syritix.dianjiang.entity;

import com.badlogic.gdx.Gdx;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.DataConstant.BattleConditionType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.tw.R;

public class BattleConditionCfg {
	private int conditionID; //条件id
	private int battleID;//关卡id
	private BattleConditionType type;//条件类型
	/**
	 * For ARMORINHERO a negative value means the lord rather than a hero; for HIGHPROPERTY it
	 * selects the attribute shown (1, 2, 3 or 10).
	 */
	private int eventID;//事件id 特定武将id 
	/**
	 * Holds the required level for EQUIPMENTLEVEL, the quality code for CARDIN and CARDINFULL, and
	 * the armor ID for ARMORINHERO.
	 */
	private int eventValue;//事件触发值
	/**
	 * Holds the required level for ARMORINHERO and the comparison code for HIGHPROPERTY.
	 */
	private int eventExt;//扩张值
	public int getConditionID() {
		return conditionID;
	}
	public void setConditionID(int conditionID) {
		this.conditionID = conditionID;
	}
	public int getBattleID() {
		return battleID;
	}
	public void setBattleID(int battleID) {
		this.battleID = battleID;
	}
	public BattleConditionType getType() {
		return type;
	}
	public void setType(BattleConditionType type) {
		this.type = type;
	}
	
	public int getEventID() {
		return eventID;
	}
	public void setEventID(int eventID) {
		this.eventID = eventID;
	}
	public int getEventValue() {
		return eventValue;
	}
	public void setEventValue(int eventValue) {
		this.eventValue = eventValue;
	}
	public int getEventExt() {
		return eventExt;
	}
	public void setEventExt(int eventExt) {
		this.eventExt = eventExt;
	}

	public String getTitle(){
		// Types without a case here fall to default and return an empty string; each cast needs
		// Gdx.app to be a DJActivity.
		String title = "";
		switch (type) {
		case USERLEVEL:
			title = ((DJActivity) Gdx.app).getString(R.string.levelneed);
			break;
		case EQUIPMENTLEVEL:
			title = ((DJActivity) Gdx.app).getString(R.string.equipmentlevel);
			break;
		case SKILLLEVEL:
			title = ((DJActivity) Gdx.app).getString(R.string.skilllevel);
			break;
		case CARDNUMBER:
			title = ((DJActivity) Gdx.app).getString(R.string.cardnumber);
			break;
		case BATTLESTAR:
			title = ((DJActivity) Gdx.app).getString(R.string.battlestar);
			break;
		case HERO:
			title = ((DJActivity) Gdx.app).getString(R.string.heroam);
			break;
		case CARDIN:
			title = ((DJActivity) Gdx.app).getString(R.string.cardin);
			break;
		case CARDINFULL:
			title = ((DJActivity) Gdx.app).getString(R.string.cardinfull);
			break;
		case ARMORINHERO:
			title = ((DJActivity) Gdx.app).getString(R.string.armorinhero);
			break;
		case HAVEGOOD:
			title = ((DJActivity) Gdx.app).getString(R.string.havegood);
			break;
		case HIGHPROPERTY:
			title = ((DJActivity) Gdx.app).getString(R.string.highproperty);
			break;
		default:
			break;
		}
		return title;
	}
	public String getConditionName(){
		String info = "";
		String ext = "";
		switch (type) {
		case USERLEVEL:
			info = "主公等級";
			break;
		case EQUIPMENTLEVEL:
		{
			// The armor is found by eventID and the level comes from eventValue, so eventValue 20
			// yields a phrase ending in 達到20級.
			Armor curArmor = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(eventID);
			info = "主公的" + curArmor.getNameA() + "達到" + eventValue + "級";
		}
			break;
		case SKILLLEVEL:
		{
			SkillCfg skillCfg = SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(eventID);
			info = skillCfg.getName();
		}
			break;
		case CARDNUMBER:
		{
			CardCfg cardCfg = SQLiteDataBaseHelper.getInstance().getCardCfgWithID(eventID);
			info = cardCfg.getName();
		}
			break;
		case BATTLESTAR:
		{
			BattleConfig battleConfig = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(eventID);
			info = battleConfig.getName();
		}
			break;
		case HERO:
		{
			CfgHero cfgHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(eventID);
			info = cfgHero.getHeroInfo().getFullName();
		}
			break;
		case CARDIN:
		{
			// With eventValue 0 getColorName returns the any-color name, which gets the 'or higher
			// quality' wording; codes 1 to 5 name one color and get the plain wording.
			String colorStr = getColorName(eventValue);
			if(colorStr.endsWith("任意顏色"))
			{
				info = "主公裝備" + colorStr + "或更高品質武魂";
			}else{
				info = "主公裝備" + colorStr + "武魂";
			}
		}
			break;
		case CARDINFULL:
		{
			String color = getColorName(eventValue);
			info = "主公裝滿" + color + "武魂";
		}
			break;
		case ARMORINHERO:
		{
			Hero hero = null;
			// A negative eventID stands for the lord, so no hero config is read; for example
			// eventID -1, eventValue 7 and eventExt 10 give 主公的, the name of armor 7, then 達到10級.
			if(eventID < 0)
			{
				info = "主公";
			}else{
				CfgHero heroCfg = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(eventID);
				if(heroCfg == null )
				{
					info = "找不到該武將";
					// Breaking here keeps the not-found text as the result and skips the armor
					// lookup.
					break;
				}
				info = heroCfg.getHeroInfo().getFullName();
				hero = new Hero(heroCfg);
			}
			Armor armor = null;
			//区分是主公还是武将
			if(hero != null)
			{
				armor = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(eventValue);
			}else{
				armor =SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(eventValue);
				
			}
			if(armor == null)
			{
				info = "找不到該裝備";
				// Returns the not-found text instead of a partial phrase.
				break ;
			}
			String equipName = armor.getName();
			info = info + "的" + equipName + "達到" + eventExt + "級"; 
		}
			break;
		case HAVEGOOD:
		{
			GoodCfg goodCfg = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(eventID);
			if(goodCfg!=null)
			{
				info = goodCfg.getName();	
				break;
			}
		}
		case HIGHPROPERTY:
		{
			// eventExt 1 picks the less-than word, 2 the equal word and any other value the
			// greater-than word; the compared number itself is not added to the text.
			if(eventExt == 1)
			{
				ext = "小于";
			}else if(eventExt == 2){
				ext = "等于";
			}else{
				ext = "大于";
			}
			// Only IDs 1, 2, 3 and 10 set info; for example eventID 2 with eventExt 1 yields 勇武小于,
			// and any other ID leaves info empty.
			switch (eventID) {
			case 1:
				info = "體力" + ext;
				break;
			case 2:
				info = "勇武" + ext;
				break;
			case 3:
				info = "智謀" + ext;
				break;
			case 10:
				info = "生命上限" + ext;
				break;
			default:
				break;
			}
		}
			break;
		default:
			break;
		}
		return info;
	}
	/**
	 * 获取品质的名字
	 */
	private String getColorName(int quarlity)
	{
		// Codes outside 0 to 5 match no case and return an empty string.
		String name = "";
		switch(quarlity)
		{
		case 0:	
			name = "任意顏色";
			break;
		case 1:
			name = "灰色";
			break;
		case 2:
			name = "綠色";
			break;
		case 3:
			name = "藍色";
			break;
		case 4:	
			name = "紫色";
			break;
		case 5:
			name = "橙色";
			break;
		}
		return name;
	}
}
