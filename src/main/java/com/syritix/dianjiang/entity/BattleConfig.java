/*
 * Holds one battle's configuration: map placement, entry level, daily attempt limit, dialogue
 * text, prerequisites and rewards. Its condition map and sub-battle list are loaded lazily from
 * the SQLiteDataBaseHelper singleton on first access, keyed by battleID, so battleID must be set
 * before those getters run, and the loaded value is then kept by the object.
 * getBattleHeroWithOridinal regroups the NPC heroes of the sub-battles by step, and
 * getExtBattleConfig fetches a linked encounter config only for HERO-type battles.
 */
package com.syritix.dianjiang.entity;

import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BattleConfig {

	private int battleID;
	private com.syritix.dianjiang.app.DataConstant.BattleType type;
	private String name;
	private int guideMoney;//战斗奖励银币
	private int guideExp;//战斗奖励经验
	private String description;//战斗描述
	private int image;
	private int x; //地图上位置x
	private int y;//地图上位置y
	private int ox;//系统指定遭遇战位置x
	private int oy;//系统指定遭遇战位置y
	
	private int level;//主公等级要求
	private int dailyNum;//每天挑战的次数
	private String comeMsg;//前置对白
	private String winMsg;//战后对白
	
	private int preID;//前置关卡
	private int poetryID;//破阵诗编号
	private int kingHeroID;//遭遇战的BOSSid
	private int giftExp;//奖励 经验
	private int giftMoney;//奖励 金钱
	private int giftMedal;//奖励 勋章
	private int giftHeroID;//奖励 武将
	private int giftHeroRate; //招贤几率
	private long searchTime;//遭遇战搜索时间
	
	private Vector2 position;
	private Vector2 oPosition;
	/**
	 * Null until first read through getConditionCfgs or set explicitly.
	 */
	private Map<Integer,BattleConditionCfg> conditionCfgs;
	/**
	 * Null until getSubBattleCfgs or setSubBattleCfgs fills it.
	 */
	private List<SubBattleCfg> subBattleCfgs;//战斗中子战斗
	public int getPoetryID() {
		return poetryID;
	}
	public void setPoetryID(int poetryID) {
		this.poetryID = poetryID;
	}
	public int getBattleID() {
		return battleID;
	}
	public void setBattleID(int battleID) {
		this.battleID = battleID;
	}
	public int getKingHeroID() {
		return kingHeroID;
	}
	public void setKingHeroID(int kingHeroID) {
		this.kingHeroID = kingHeroID;
	}
	public Vector2 getoPosition() {
		return oPosition;
	}
	public void setoPosition(Vector2 oPosition) {
		this.oPosition = oPosition;
	}
	public int getOx(){
		return ox;
	}
	public void setOx(int ox){
		this.ox = ox;
	}
	public int getOy(){
		return oy;
	}
	public void setOy(int oy){
		this.oy = oy;
	}
	public int getDailyNum() {
		return dailyNum;
	}
	public void setDailyNum(int dailyNum) {
		this.dailyNum = dailyNum;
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
	public int getPreID() {
		return preID;
	}
	public void setPreID(int preID) {
		this.preID = preID;
	}
	public com.syritix.dianjiang.app.DataConstant.BattleType getType() {
		return type;
	}
	public void setType(com.syritix.dianjiang.app.DataConstant.BattleType type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getGuideExp() {
		return guideExp;
	}
	public void setGuideExp(int guideExp) {
		this.guideExp = guideExp;
	}
	public int getGuideMoney() {
		return guideMoney;
	}
	public void setGuideMoney(int guideMoney) {
		this.guideMoney = guideMoney;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getImage() {
		return image;
	}
	public void setImage(int image) {
		this.image = image;
	}
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getGiftExp() {
		return giftExp;
	}
	public void setGiftExp(int giftExp) {
		this.giftExp = giftExp;
	}

	public Vector2 getPosition() {
		return position;
	}
	public void setPosition(Vector2 position) {
		this.position = position;
	}
	public int getGiftMoney() {
		return giftMoney;
	}
	public void setGiftMoney(int giftMoney) {
		this.giftMoney = giftMoney;
	}
	public int getGiftHeroID() {
		return giftHeroID;
	}
	public void setGiftHeroID(int giftHeroID) {
		this.giftHeroID = giftHeroID;
	}
	public int getGiftMedal() {
		return giftMedal;
	}
	public void setGiftMedal(int giftMedal) {
		this.giftMedal = giftMedal;
	}
	public int getGiftHeroRate() {
		return giftHeroRate;
	}
	public void setGiftHeroRate(int giftHeroRate) {
		this.giftHeroRate = giftHeroRate;
	}
	public long getSearchTime() {
		return searchTime;
	}
	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}
	public Map<Integer,BattleConditionCfg> getConditionCfgs() {
		// The query runs only while the field is null, so later database changes are not seen
		// unless setConditionCfgs(null) clears the cache; a null result is queried again on the
		// next call.
		if(null == conditionCfgs){
			conditionCfgs = SQLiteDataBaseHelper.getInstance().getBattleConditionsWithBattleID(battleID);
		}
		return conditionCfgs;
	}
	public void setConditionCfgs(Map<Integer,BattleConditionCfg> conditionCfgs) {
		this.conditionCfgs = conditionCfgs;
	}
	
	//获取拓展遭遇战信息 获取遭遇战的信息
	public BattleConfig getExtBattleConfig(){
		// Only HERO-type battles have an extended encounter config; every other type, including a
		// null type, returns null without touching the database.
		if(type == com.syritix.dianjiang.app.DataConstant.BattleType.HERO){
			BattleConfig config = SQLiteDataBaseHelper.getInstance().getExtBattleCfgWithType(battleID);
			return config;
		}else{
			return null;
		}
	}
	public List<SubBattleCfg> getSubBattleCfgs() {
		// Same lazy pattern as getConditionCfgs, keyed by battleID.
		if(null == subBattleCfgs){
			subBattleCfgs = SQLiteDataBaseHelper.getInstance().getSubBattleCfgsWithBattleID(battleID);
		}
		return subBattleCfgs;
	}
	public void setSubBattleCfgs(List<SubBattleCfg> subBattleCfgs) {
		this.subBattleCfgs = subBattleCfgs;
	}
	
	public Map<Integer,List<BattleHero>> getBattleHeroWithOridinal(){
    	// Each call builds a new map and new lists, but the heroes in them are the same objects
    	// held by the sub-battles.
    	Map<Integer,List<BattleHero>> temp = new HashMap<Integer, List<BattleHero>>();
    	
       	// Reads the field directly rather than through getSubBattleCfgs, so the list must already
       	// have been loaded or set before this call.
       	for(SubBattleCfg subBattle : subBattleCfgs){
    		
    		// Sub-battles sharing a step share one list; for example steps 1, 1 and 2 give key 1
    		// the heroes of the first two in list order and key 2 those of the third.
    		List<BattleHero> heros = temp.get(subBattle.getStep());
    		if(null == heros){
    			heros = new ArrayList<BattleHero>();
    			temp.put(subBattle.getStep(),heros);
    		}
    		
    		for(int i = 0; i < subBattle.getNPCHeros().size(); i++){
    			// Each element of getNPCHeros must be a BattleHero or the cast throws
    			// ClassCastException.
    			BattleHero hero = (BattleHero) subBattle.getNPCHeros().get(i);
    			heros.add(hero);
    		}
    		
    	}
    	return temp;
    }
	
	public String getBattleSpriteFrameName(){
        // The image number becomes its decimal text, so image 12 gives "12".
        return image+"";
    }
}
