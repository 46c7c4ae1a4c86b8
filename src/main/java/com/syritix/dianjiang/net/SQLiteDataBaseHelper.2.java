package com.syritix.dianjiang.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.CityCfg;
import com.syritix.dianjiang.entity.PoetryConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLiteDataBaseHelper {
	private SQLiteDatabase database;
	
	/**
	 *  库中读取BattleHeros数据
	 * @param npcID
	 * @return
	 */
	public List<BattleHero> getBattleHeroWithNpcID(int npcID){
		// Results are cached per npcID in GameConfigContext.cfgBattleHerosForNpcid; an empty list
		// is cached too, so an npcID with no rows is never queried again.
		List<BattleHero> temp = GameConfigContext.cfgBattleHerosForNpcid.get(npcID);
		if(temp == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_battle_hero where npcID =" + npcID;
			Cursor cursor =  database.rawQuery(sql, null);
			if(cursor != null){
				temp = new ArrayList<BattleHero>();
				while(cursor.moveToNext()){
					// Each row starts from the CfgHero of the npcID argument, looked up again on
					// every pass; the row values below then overwrite the shared fields.
					BattleHero battleHero= BattleHero.getHeroWithHeroInfo_2(getCfgHeroWithNpcID(npcID).getHeroInfo());
					battleHero.setHid(cursor.getInt(cursor.getColumnIndex("hid")));
					battleHero.setSubBattleID(cursor.getInt(cursor.getColumnIndex("sbid")));
					battleHero.setNpcID(cursor.getInt(cursor.getColumnIndex("npcid")));
					battleHero.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
					battleHero.setHpMax(cursor.getInt(cursor.getColumnIndex("hp_max"))); 
					// hp starts equal to hp_max, so every hero built here begins at full health.
					battleHero.setHp(cursor.getInt(cursor.getColumnIndex("hp_max")));   
					battleHero.setPos(cursor.getInt(cursor.getColumnIndex("pos")));
					battleHero.setBody(cursor.getInt(cursor.getColumnIndex("body"))  );
					battleHero.setBrave(cursor.getInt(cursor.getColumnIndex("brave")));
					battleHero.setWisdom(cursor.getInt(cursor.getColumnIndex("wisdom")));
					battleHero.setSkill_id(cursor.getInt(cursor.getColumnIndex("skill")));
					battleHero.setPhyAp(cursor.getInt(cursor.getColumnIndex("phy_ap"))); 
					battleHero.setPhyDp(cursor.getInt(cursor.getColumnIndex("phy_dp"))); 
					battleHero.setMgAp(cursor.getInt(cursor.getColumnIndex("mg_ap")));	  
					battleHero.setMgDp(cursor.getInt(cursor.getColumnIndex("mg_dp")));  
					battleHero.setCrit(cursor.getInt(cursor.getColumnIndex("crit")));   
					battleHero.setMiss(cursor.getInt(cursor.getColumnIndex("miss")));   
					battleHero.setCounter(cursor.getInt(cursor.getColumnIndex("counter"))); 
					battleHero.setCritTen(cursor.getInt(cursor.getColumnIndex("crit_def")));
					battleHero.setMissTen(cursor.getInt(cursor.getColumnIndex("miss_def")));
					battleHero.setCounterTen(cursor.getInt(cursor.getColumnIndex("counter_def")));
					battleHero.setMp(cursor.getInt(cursor.getColumnIndex("mp"))); 
					temp.add(battleHero);
				}
				GameConfigContext.cfgBattleHerosForNpcid.put(npcID, temp);
			}
			// cursor.close() sits outside the null check, so a null cursor would throw here rather
			// than return an empty list.
			cursor.close();
		}
		return temp;
	}
	
	/**
	 * 库中读取BattleHero数据
	 * @param hid
	 * @return
	 */
	public BattleHero getBattleHeroWithHid(int hid){
		// The cache is keyed by hid. If several rows share the hid, each replaces the last, so the
		// final row wins.
		BattleHero battleHero = GameConfigContext.cfgBattleHeros.get(hid);
		if(battleHero==null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_battle_hero where hid = " + hid;
			Cursor cursor =  database.rawQuery(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					// The CfgHero here comes from the row's own npcid column, not from a method
					// argument as in getBattleHeroWithNpcID.
					CfgHero cfgHero =  getCfgHeroWithNpcID(cursor.getInt(cursor.getColumnIndex("npcid")));
					battleHero= BattleHero.getHeroWithHeroInfo_2(cfgHero.getHeroInfo());
					battleHero.setHid(cursor.getInt(cursor.getColumnIndex("hid")));
					battleHero.setSubBattleID(cursor.getInt(cursor.getColumnIndex("sbid")));
					battleHero.setNpcID(cursor.getInt(cursor.getColumnIndex("npcid")));
					battleHero.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
					battleHero.setHpMax(cursor.getInt(cursor.getColumnIndex("hp_max"))); 
					battleHero.setHp(cursor.getInt(cursor.getColumnIndex("hp_max")));   
					battleHero.setPos(cursor.getInt(cursor.getColumnIndex("pos")));
					battleHero.setBody(cursor.getInt(cursor.getColumnIndex("body"))  );
					battleHero.setBrave(cursor.getInt(cursor.getColumnIndex("brave")));
					battleHero.setWisdom(cursor.getInt(cursor.getColumnIndex("wisdom")));
					battleHero.setSkill_id(cursor.getInt(cursor.getColumnIndex("skill")));
					battleHero.setPhyAp(cursor.getInt(cursor.getColumnIndex("phy_ap"))); 
					battleHero.setPhyDp(cursor.getInt(cursor.getColumnIndex("phy_dp"))); 
					battleHero.setMgAp(cursor.getInt(cursor.getColumnIndex("mg_ap")));	  
					battleHero.setMgDp(cursor.getInt(cursor.getColumnIndex("mg_dp")));  
					battleHero.setCrit(cursor.getInt(cursor.getColumnIndex("crit")));   
					battleHero.setMiss(cursor.getInt(cursor.getColumnIndex("miss")));   
					battleHero.setCounter(cursor.getInt(cursor.getColumnIndex("counter"))); 
					battleHero.setCritTen(cursor.getInt(cursor.getColumnIndex("crit_def")));
					battleHero.setMissTen(cursor.getInt(cursor.getColumnIndex("miss_def")));
					battleHero.setCounterTen(cursor.getInt(cursor.getColumnIndex("counter_def")));
					battleHero.setMp(cursor.getInt(cursor.getColumnIndex("mp")));   
					GameConfigContext.cfgBattleHeros.put(hid, battleHero);
				}
			}
			cursor.close();
		}
		return battleHero;
	}

	/**
	 * 库中读取诗词城市数据
	 * @param pid
	 * @return
	 */
	public PoetryConfig getCfgPoetryWithPid(int pid){
		// On a miss, every matching row is turned into a PoetryConfig and a CityCfg. The last row
		// is returned, and null is returned when there is no row.
		PoetryConfig poetryConfig = GameConfigContext.cfgPoetrys.get(pid);
		if(poetryConfig==null){
			Map<Integer,CityCfg> tempCitys = new HashMap<Integer, CityCfg>();
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_poetry where pid = " + pid ;
			Cursor cursor =  database.rawQuery(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					poetryConfig = new PoetryConfig();
					poetryConfig.setPoetryID(cursor.getInt(cursor.getColumnIndex("pid")));
					// A null name is stored as an empty string. The description on the next line
					// has no such guard and is used as it stands.
					poetryConfig.setName(cursor.getString(cursor.getColumnIndex("name")) == null?"":cursor.getString(cursor.getColumnIndex("name")));
					poetryConfig.setDescription(new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));
					poetryConfig.setBg(cursor.getInt(cursor.getColumnIndex("bg")));
					poetryConfig.setImage(cursor.getInt(cursor.getColumnIndex("image")));
					// Both the city ID and the poetry ID come from the pid column, so a city is
					// always looked up by the same number as its poetry entry.
					poetryConfig.setCityID(cursor.getInt(cursor.getColumnIndex("pid")));
					// The "money" column feeds setCoin and the "gift" column feeds setMoney; the
					// names do not match one to one.
					poetryConfig.setCoin(cursor.getInt(cursor.getColumnIndex("money")));
					poetryConfig.setMoney(cursor.getInt(cursor.getColumnIndex("gift")));
					GameConfigContext.cfgPoetrys.put(cursor.getInt(cursor.getColumnIndex("pid")), poetryConfig);

					CityCfg city = new CityCfg();
					city.setCityID(cursor.getInt(cursor.getColumnIndex("pid")));
					city.setName(new String(cursor.getString(cursor.getColumnIndex("cityname"))));
					city.setPosition(new Vector2(cursor.getInt(cursor.getColumnIndex("x")), cursor.getInt(cursor.getColumnIndex("y"))));
					city.setImage(cursor.getInt(cursor.getColumnIndex("cityimage")));
					city.setCityType(cursor.getInt(cursor.getColumnIndex("citytype")));
					tempCitys.put(city.getCityID(), city);
				}
				// The whole cfgCitys map is replaced by the cities from this one query, so cities
				// cached from earlier pid lookups are dropped after every poetry miss.
				GameConfigContext.cfgCitys = tempCitys;
			}
			cursor.close();
		}
		return poetryConfig;
	}
	
	/**
	 * 库中读取城市数据
	 * @param cityID
	 * @return
	 */
	public CityCfg getCfgCityWithCityID(int cityID){
		// A city is loaded from the cfg_poetry table, with cityID matched against pid, and the
		// matching PoetryConfig is cached as a side effect.
		CityCfg city = GameConfigContext.cfgCitys.get(cityID);
		if(city == null){
			Map<Integer,CityCfg> tempCitys = new HashMap<Integer, CityCfg>();
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_poetry where pid = " + cityID;
			Cursor cursor =  database.rawQuery(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					city = new CityCfg();
					PoetryConfig poetryConfig = new PoetryConfig();
					poetryConfig.setPoetryID(cursor.getInt(cursor.getColumnIndex("pid")));
					poetryConfig.setName(cursor.getString(cursor.getColumnIndex("name")) == null?"":cursor.getString(cursor.getColumnIndex("name")));
					poetryConfig.setDescription(new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));
					poetryConfig.setBg(cursor.getInt(cursor.getColumnIndex("bg")));
					poetryConfig.setImage(cursor.getInt(cursor.getColumnIndex("image")));
					poetryConfig.setCityID(cursor.getInt(cursor.getColumnIndex("pid")));
					poetryConfig.setCoin(cursor.getInt(cursor.getColumnIndex("money")));
					poetryConfig.setMoney(cursor.getInt(cursor.getColumnIndex("gift")));
					GameConfigContext.cfgPoetrys.put(cursor.getInt(cursor.getColumnIndex("pid")), poetryConfig);

					city.setCityID(cursor.getInt(cursor.getColumnIndex("pid"))); 
					city.setName(new String(cursor.getString(cursor.getColumnIndex("cityname"))));
					city.setPosition(new Vector2(cursor.getInt(cursor.getColumnIndex("x")), cursor.getInt(cursor.getColumnIndex("y"))));
					city.setImage(cursor.getInt(cursor.getColumnIndex("cityimage")));
					city.setCityType(cursor.getInt(cursor.getColumnIndex("citytype")));
					tempCitys.put(city.getCityID(), city);
					// Unlike getCfgPoetryWithPid, this adds to the existing cfgCitys map rather
					// than replacing it; tempCitys is filled but never read.
					GameConfigContext.cfgCitys.put(city.getCityID(), city);
				}
			}
			cursor.close();
		}
		return city;
	}
	
	/**
	 * 库中读取战役数据
	 * @param poetryID
	 * @return
	 */
	public List<BattleConfig> getBattleConfigsWithPoetryID(int poetryID){
		// Cached per poetryID. As with the hero list, an empty result is cached, so a later call
		// will not query again.
		List<BattleConfig> battleConfigs = GameConfigContext.cfgBattleConfigsForPoetryID.get(poetryID);
		if(battleConfigs==null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_battle_group where pid = " + poetryID;
			Cursor cursor =  database.rawQuery(sql, null);
			if(cursor != null){
				battleConfigs = new ArrayList<BattleConfig>();
				while(cursor.moveToNext()){
					BattleConfig battleConfig = new BattleConfig();
					battleConfig.setPoetryID(cursor.getInt(cursor.getColumnIndex("pid")));
					battleConfig.setBattleID(cursor.getInt(cursor.getColumnIndex("bid")));
					battleConfig.setKingHeroID(cursor.getInt(cursor.getColumnIndex("kingHid")));
					battleConfig.setPreID(cursor.getInt(cursor.getColumnIndex("pre_id")));
					// The integer "type" column maps to the BattleType whose ordinal equals it. If
					// no constant matches, the type is left unset, so reordering the enum changes
					// how stored rows are read.
					for(DataConstant.BattleType t :DataConstant.BattleType.values()){
						if(t.ordinal() == cursor.getInt(cursor.getColumnIndex("type"))){
							battleConfig.setType(t);
							break;
						}
					}
					battleConfig.setName(new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
					battleConfig.setImage(cursor.getInt(cursor.getColumnIndex("image")));
					Vector2 position = new Vector2(cursor.getInt(cursor.getColumnIndex("x")), cursor.getInt(cursor.getColumnIndex("y")));
					battleConfig.setPosition(position);
					Vector2 oPosition = new Vector2(cursor.getInt(cursor.getColumnIndex("ox")), cursor.getInt(cursor.getColumnIndex("oy")));
					battleConfig.setoPosition(oPosition); 
					battleConfig.setDailyNum(cursor.getInt(cursor.getColumnIndex("dailyNum")));
					battleConfig.setGuideExp(cursor.getInt(cursor.getColumnIndex("guideExp")));
					battleConfig.setGuideMoney(cursor.getInt(cursor.getColumnIndex("guideMoney")));
					battleConfig.setGiftMoney(cursor.getInt(cursor.getColumnIndex("giftMoney")));
					battleConfig.setGiftHeroID(cursor.getInt(cursor.getColumnIndex("giftHero")));
					battleConfig.setGiftHeroRate(cursor.getInt(cursor.getColumnIndex("rateHero")));
					battleConfig.setLevel(cursor.getInt(cursor.getColumnIndex("level")));  
					battleConfigs.add(battleConfig);
				}
				GameConfigContext.cfgBattleConfigsForPoetryID.put(poetryID, battleConfigs);	
			}
			cursor.close();
		}
		return battleConfigs;
	}
	/**
	 * 库中读取扩展战役数据
	 * @param bid
	 * @return
	 */
	public BattleConfig getExtBattleCfgWithType(int bid){
		// The cache key is the bid argument, and it is matched against pre_id with type fixed at
		// 3, not against the row's own bid. If several rows match, the last one is cached and
		// returned.
		BattleConfig battleConfig = GameConfigContext.cfgExtBattles.get(bid);
		if(battleConfig == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_battle_group where pre_id = " + bid + " and type = 3";
			Cursor cursor =  database.rawQuery(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					battleConfig = new BattleConfig();
					battleConfig.setPoetryID(cursor.getInt(cursor.getColumnIndex("pid")));
					battleConfig.setBattleID(cursor.getInt(cursor.getColumnIndex("bid")));
					battleConfig.setKingHeroID(cursor.getInt(cursor.getColumnIndex("kingHid")));
					battleConfig.setPreID(cursor.getInt(cursor.getColumnIndex("pre_id")));
					for(DataConstant.BattleType t :DataConstant.BattleType.values()){
						if(t.ordinal() == cursor.getInt(cursor.getColumnIndex("type"))){
							battleConfig.setType(t);
							break;
						}
					}
					battleConfig.setName(new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
					battleConfig.setImage(cursor.getInt(cursor.getColumnIndex("image")));
					Vector2 position = new Vector2(cursor.getInt(cursor.getColumnIndex("x")), cursor.getInt(cursor.getColumnIndex("y")));
					battleConfig.setPosition(position);
					Vector2 oPosition = new Vector2(cursor.getInt(cursor.getColumnIndex("ox")), cursor.getInt(cursor.getColumnIndex("oy")));
					battleConfig.setoPosition(oPosition); 
					battleConfig.setDailyNum(cursor.getInt(cursor.getColumnIndex("dailyNum")));
					battleConfig.setGuideExp(cursor.getInt(cursor.getColumnIndex("guideExp")));
					battleConfig.setGuideMoney(cursor.getInt(cursor.getColumnIndex("guideMoney")));
					battleConfig.setGiftMoney(cursor.getInt(cursor.getColumnIndex("giftMoney")));
					battleConfig.setGiftHeroID(cursor.getInt(cursor.getColumnIndex("giftHero")));
					battleConfig.setGiftHeroRate(cursor.getInt(cursor.getColumnIndex("rateHero")));
					battleConfig.setLevel(cursor.getInt(cursor.getColumnIndex("level")));  
					GameConfigContext.cfgExtBattles.put(bid, battleConfig);
				}
			}
			cursor.close();
		}
		return battleConfig;
	}
	/**
	 * 库中读取礼包战役
	 * @param gid
	 * @return
	 */
	public List<BattleConfig> getBattleConfigsWithGoodID(int gid){
		List<BattleConfig> battleConfigs = GameConfigContext.cfgBattlesWithGood.get(gid);
		if(battleConfigs==null){
			// temp gathers distinct bids but is never read afterwards; duplicates are still added
			// to battleConfigs, because each row adds its config.
			List<Integer> temp = new ArrayList<Integer>();
			SQLiteDatabase database = openDataBase();
			// Rows come in bid order, so the returned list is sorted by battle ID. A battle
			// qualifies if gid matches either giftA or giftB.
			String sql = "select * from cfg_battle where giftA = " + gid + " or giftB = " + gid + " order by bid";
			Cursor cursor =  database.rawQuery(sql, null);
			if(cursor != null){
				battleConfigs = new ArrayList<BattleConfig>();
				while(cursor.moveToNext()){
					int bid = cursor.getInt(cursor.getColumnIndex("bid"));
					if(!temp.contains(bid)){
						temp.add(bid);
					}
					// The full config comes from getCfgBattleWithBattleID; a null result is
					// skipped, so the list can be shorter than the number of rows.
					BattleConfig battleConfig = getCfgBattleWithBattleID(bid);
					if(battleConfig != null){	//加入普通BattleConfig
						battleConfigs.add(battleConfig);
					}
				}
				GameConfigContext.cfgBattlesWithGood.put(gid, battleConfigs);
			}
			cursor.close();
		}
		return battleConfigs;
	}
	/**
	 * 库中读取属性
	 * @param attributeID
	 * @return
	 */
	public Attribute getAttributeWithID(int attributeID){
		// Cached attributes are never handed out directly: both the cache hit and the fresh load
		// return copyAttribute(), so a caller can change its Attribute without touching the cached
		// one.
		Attribute attribute = GameConfigContext.cfgAttributes.get(attributeID);
		if(attribute!=null){
			attribute = attribute.copyAttribute();
		}else{
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_attribute where id = " + attributeID ;
			Cursor cursor =  database.rawQuery(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					attribute = new Attribute();
					// Columns are read by position: 0 is id, 1 is name, 2 is description. This
					// depends on the column order of cfg_attribute because of "select *".
					attribute.setId(cursor.getInt(0));
					attribute.setName(cursor.getString(1) == null?"":new String(cursor.getString(1).getBytes()));
					attribute.setDescription(cursor.getString(2) == null?"":new String(cursor.getString(2).getBytes()));
					GameConfigContext.cfgAttributes.put(attributeID, attribute);
				}
			}
			cursor.close();
			if(attribute!=null){
				attribute = attribute.copyAttribute();
			}
		}
		return attribute;
	}
	

}
