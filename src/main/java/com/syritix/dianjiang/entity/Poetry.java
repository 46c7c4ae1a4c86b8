/*
 * Tracks one poem's config, lock status and its battles, cached in a map keyed by battle id.
 * Battles are filled lazily, either all at once by loadBattles or one at a time by
 * getBattleWithBattleID; both read battle configs from the SQLite helper. The lists of last and
 * newly opened battles are only held for callers to fill. A Poetry built without a config has no
 * battle map, so a map must be set before using the battle methods.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.PoetryStatus;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 诗词
 */

public class Poetry {
	private int poetryID;
	private PoetryConfig poetryCfg;
	private PoetryStatus status;
	private Map<Integer, Battle> battles;
	private List<Battle> lastOpenBattles;
	private List<Battle> newOpenBattles;
	private boolean battlesLoaded;

	public Poetry(){}
	
	/**
	 * Status always starts as LOCK and both battle lists start empty; the id, config and battle
	 * map are set only when poetryCfg is not null.
	 */
	public Poetry(PoetryConfig poetryCfg) {		
		// 初始化此诗词所有像关联的数据
		if(poetryCfg!=null){
			poetryID = poetryCfg.getPoetryID();
			this.poetryCfg = poetryCfg;
			
			battles = new HashMap<Integer, Battle>();
		}
		
		status = PoetryStatus.LOCK;
		lastOpenBattles = new ArrayList<Battle>();
		newOpenBattles = new ArrayList<Battle>();
	}
	
	public int getPoetryID() {
		return poetryID;
	}

	public void setPoetryID(int poetryID) {
		this.poetryID = poetryID;
	}

	/**
	 * 加载所有的战斗
	 */
	public void loadBattles(){
		// Loads once; battles already cached are kept and the missing ones are added.
		// The first battle with a given id is kept.
		if(!battlesLoaded){
			// Needs battles to be non-null. The flag is set even when no configs come back, so the
			// query runs at most once per instance.
			List<BattleConfig> battleConfigs = SQLiteDataBaseHelper.getInstance().getBattleConfigsWithPoetryID(poetryID);
			for (BattleConfig battleConfig : battleConfigs) {
				if(battles.containsKey(battleConfig.getBattleID())) continue;
				Battle battle = new Battle(battleConfig);
				battles.put(battleConfig.getBattleID(), battle);
			}
			battlesLoaded = true;
		}		
	}

	public PoetryConfig getPoetryCfg() {
		return poetryCfg;
	}

	public void setPoetryCfg(PoetryConfig poetryCfg) {
		this.poetryCfg = poetryCfg;
	}

	public PoetryStatus getStatus() {
		return status;
	}

	public void setStatus(PoetryStatus status) {
		this.status = status;
	}
	
	public Map<Integer, Battle> getBattles() {
		return battles;
	}

	public void setBattles(Map<Integer, Battle> battles) {
		this.battles = battles;
	}
	
	public List<Battle> getLastOpenBattles() {
		return lastOpenBattles;
	}

	public void setLastOpenBattles(List<Battle> lastOpenBattles) {
		this.lastOpenBattles = lastOpenBattles;
	}

	public List<Battle> getNewOpenBattles() {
		return newOpenBattles;
	}

	public void setNewOpenBattles(List<Battle> newOpenBattles) {
		this.newOpenBattles = newOpenBattles;
	}

	// 根据battleID拿到参数battle
	public Battle getBattleWithBattleID(int battleID){
		// Checks the cache first. On a miss it fetches the config by id, caches a new Battle and
		// returns it, so later calls return the same instance. When no config exists it returns
		// null without caching, so that id is queried again on every call. The id is not checked
		// against this poem's poetryID.
		Battle battle = battles.get(battleID);
		if(battle == null) {
			BattleConfig battleCfg = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(battleID);
			if(battleCfg==null) return null;
			battle = new Battle(battleCfg);
			
			battles.put(battleID, battle);
		}
		
		return battle;
	}
	
	// 此诗词是否需要开启
	public boolean shouldOpen() {
		// Always true, whatever the status or config.
		return true;
	}
	
}
