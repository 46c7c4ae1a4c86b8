package com.syritix.dianjiang.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataConstant.ArmorPartType;
import com.syritix.dianjiang.app.DataConstant.BoxGoodType;
import com.syritix.dianjiang.app.DataConstant.CareerType;
import com.syritix.dianjiang.app.DataConstant.EquipmentCareerType;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.CountryCfg;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.EquipmentNodeCfg;
import com.syritix.dianjiang.entity.ExpNumber;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.HeroTalkCfg;
import com.syritix.dianjiang.entity.OfficerCfg;
import com.syritix.dianjiang.entity.VipInfoCfg;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads game configuration rows from the database for equipment, deity attributes,
 * heroes, officers, countries and VIP levels, caching each result.
 */
public class SQLiteDataBaseHelper {
	private SQLiteDatabase database;
	
	public List<EquipmentNodeCfg> readCfgEquipmentTree(CareerType type){
		// Trees are cached by career ordinal. A null entry triggers a full load of every armor row
		// for that career.
		List<EquipmentNodeCfg> equipmentNodeCfgs = GameConfigContext.cfgEquipmentTrees.get(type.ordinal());
		if(equipmentNodeCfgs == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_armor where hero_type = " + type.ordinal();
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				equipmentNodeCfgs = new ArrayList<EquipmentNodeCfg>();
				while(cursor.moveToNext()){
					EquipmentNodeCfg cfg = new EquipmentNodeCfg();
					int nodeID = cursor.getInt(cursor.getColumnIndex("id"));
					cfg.setEquipmentNodeID(cursor.getInt(cursor.getColumnIndex("id")));
					cfg.setEquipmentType(cursor.getInt(cursor.getColumnIndex("type")));
					cfg.setCareerType(type);
					// A null name column becomes "". Otherwise the text is re-encoded through the
					// platform default charset.
					cfg.setName(cursor.getString(cursor.getColumnIndex("name")) == null?"":new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
					cfg.setPreNodeID(cursor.getInt(cursor.getColumnIndex("pre_id")));
					cfg.setHerolevel(cursor.getInt(cursor.getColumnIndex("hero_level")));
					cfg.setMoney(cursor.getInt(cursor.getColumnIndex("money")));
					cfg.setImage(cursor.getInt(cursor.getColumnIndex("image")));
					cfg.setColor(cursor.getInt(cursor.getColumnIndex("color")));
					cfg.setPos(cursor.getInt(cursor.getColumnIndex("pos")));
					cfg.setCd(cursor.getInt(cursor.getColumnIndex("cd")));
					cfg.setPrivate(cursor.getInt(cursor.getColumnIndex("private")) == 1);
					cfg.setEntry(cursor.getInt(cursor.getColumnIndex("entry")));
					equipmentNodeCfgs.add(cfg);
					
					// Each node is also indexed by id, so getEquipmentNodeCfgWithNodeID can answer
					// from the cache once a tree has loaded.
					GameConfigContext.cfgEquipmentNodes.put(nodeID,cfg);
				}
				GameConfigContext.cfgEquipmentTrees.put(type.ordinal(),equipmentNodeCfgs);
			}
			
			// This runs outside the null check, so it assumes rawQuery returned a cursor. The same
			// holds for every other close in this class.
			cursor.close();
		}
		
		
		return equipmentNodeCfgs;
	}
	
	public EquipmentNodeCfg getEquipmentNodeCfgWithNodeID(int nodeID){
		EquipmentNodeCfg cfg = GameConfigContext.cfgEquipmentNodes.get(nodeID);
		
		if(cfg == null){
			SQLiteDatabase database = openDataBase();
			// If several rows share an id, the last one read is returned. With no row the result
			// is null and nothing is cached.
			String sql = "select * from cfg_armor where id =" + nodeID;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					cfg = new EquipmentNodeCfg();
					int cursorNodeID = cursor.getInt(cursor.getColumnIndex("id"));
					cfg.setEquipmentNodeID(cursor.getInt(cursor.getColumnIndex("id")));
					cfg.setEquipmentType(cursor.getInt(cursor.getColumnIndex("type")));
					// The hero_type value is matched against enum ordinals. If it matches none,
					// careerType stays unset.
					for(CareerType type:CareerType.values()){
						if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("hero_type"))){
							cfg.setCareerType(type);
							break;
						}
					}
					
					cfg.setName(cursor.getString(cursor.getColumnIndex("name")) == null?"":new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
					cfg.setPreNodeID(cursor.getInt(cursor.getColumnIndex("pre_id")));
					cfg.setHerolevel(cursor.getInt(cursor.getColumnIndex("hero_level")));
					cfg.setMoney(cursor.getInt(cursor.getColumnIndex("money")));
					cfg.setImage(cursor.getInt(cursor.getColumnIndex("image")));
					cfg.setColor(cursor.getInt(cursor.getColumnIndex("color")));
					cfg.setPos(cursor.getInt(cursor.getColumnIndex("pos")));
					cfg.setCd(cursor.getInt(cursor.getColumnIndex("cd")));
					cfg.setPrivate(cursor.getInt(cursor.getColumnIndex("private")) == 1);
					cfg.setEntry(cursor.getInt(cursor.getColumnIndex("entry")));
					
					GameConfigContext.cfgEquipmentNodes.put(cursorNodeID,cfg);
				}
			}
			
			cursor.close();
		}
		
		return cfg;
	}
	
	/**
	 * Returns 0 when no cfg_armor_career_attr row matches, and that miss is not cached, so the
	 * same key queries the database again on every call. The cache key joins part, attribute id
	 * and career ordinal with commas, e.g. "2,7,1".
	 */
	private float getCareerKWithArmorAttribute(ArmorPartType type , Attribute attribute,EquipmentCareerType careerType){
		float career_k = 0;
		String karmorStr = type.ordinal()+","+attribute.getId()+","+careerType.ordinal();
		if(GameConfigContext.cfgCareerKCache.get(karmorStr) != null){
			career_k = Float.parseFloat(GameConfigContext.cfgCareerKCache.get(karmorStr));
		}else{
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_armor_career_attr where type = " + type.ordinal() +" and attr_id = " + attribute.getId() + " and career = " + careerType.ordinal();
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					// Column 3 is read by position, not by name, so reordering the table's columns
					// changes which value becomes career_k. With several matching rows the last
					// one wins, both in the return value and in the cache.
					career_k = cursor.getFloat(3);
					// The factor is cached as its decimal text and parsed back with
					// Float.parseFloat on later hits.
					GameConfigContext.cfgCareerKCache.put(karmorStr, career_k+"");
				}
			}
			cursor.close();
		}
		
		return career_k;
	}
	
	public List<Attribute> getEquipmentAttributesWithID(ArmorPartType type ,EquipmentCareerType careerType){
		String key = type.ordinal()+","+careerType.ordinal();
		List<Attribute> attrs = GameConfigContext.cfgArmorAttributes.get(key);
		if(attrs == null){
			SQLiteDatabase database = openDataBase();
			// The query filters only on part type, yet the result is cached under part and career
			// together. Each career therefore builds its own list from the same rows, with a
			// different career_k per attribute.
			String sql = "select * from cfg_armor_attr where type =" + type.ordinal();
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				attrs = new ArrayList<Attribute>();
				while(cursor.moveToNext()){
					// Columns 1 and 2 are read by position as attribute id and attr_k, so this
					// depends on the column order of cfg_armor_attr.
					int attr_id = cursor.getInt(1);
					float attr_k = cursor.getFloat(2);
					Attribute attr = getAttributeWithID(attr_id);
					// These setters change the object returned by getAttributeWithID, and it is
					// not copied here, unlike in getDeifyAttributeWithID.
					attr.setAttr_k(attr_k);
					attr.setCareer_k(getCareerKWithArmorAttribute(type,attr, careerType));
					attrs.add(attr);
				}
				GameConfigContext.cfgArmorAttributes.put(key, attrs);
			}
			
			cursor.close();
		}
		
		return attrs;
	}
	
	public List<BoxGood> getEquipmentNeedGoods(int equipmentID,int equipmentLevel){
		String key = equipmentID+","+equipmentLevel;
		List<BoxGood> goods = GameConfigContext.cfgArmorGoods.get(key);
		if(goods != null){
			return goods;
		}else{
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_armor_stuff where armor_id = " + equipmentID+" and type = "+equipmentLevel;
			Cursor cursor = database.rawQuery(sql, null);
			goods = new ArrayList<BoxGood>();
			if(cursor != null){
				while(cursor.moveToNext()){
					BoxGood boxGood = new BoxGood();
					for(BoxGoodType type:BoxGoodType.values()){
						// The gtype value is matched by ordinal. An unmatched value leaves the
						// type unset.
						if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("gtype"))){
							boxGood.setType(type);
							break;
						}
					}
					boxGood.setGid(cursor.getInt(cursor.getColumnIndex("gid")));
					boxGood.setCount(cursor.getInt(cursor.getColumnIndex("count")));
					boxGood.setLevel(cursor.getInt(cursor.getColumnIndex("armor_level")));
					goods.add(boxGood);
					
					// This put runs once per row with the same list. An empty result is never
					// cached, so an item with no materials is queried every time.
					GameConfigContext.cfgArmorGoods.put(key, goods);
				}
			}
			
			cursor.close();
			
			return goods;
		}
	}
	
	public DeifyAttribute getDeifyAttributeWithID(int deifyAttrID){
		DeifyAttribute deifyAttribute = GameConfigContext.cfgDeifyAttrs.get(deifyAttrID);
		if(deifyAttribute == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_armor_deify_attr where id = " + deifyAttrID;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				// If a row is found, the last one wins. With no row the result is null and nothing
				// is cached.
				while(cursor.moveToNext()){
					deifyAttribute = new DeifyAttribute();
					deifyAttribute.setId(deifyAttrID);
					deifyAttribute.setImage(cursor.getInt(cursor.getColumnIndex("image")));
					deifyAttribute.setName(cursor.getString(cursor.getColumnIndex("name")) == null?"":new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
					deifyAttribute.setDescription(cursor.getString(cursor.getColumnIndex("description")) == null?"":new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));
					deifyAttribute.setLevelMax(cursor.getInt(cursor.getColumnIndex("level_max")));
					deifyAttribute.setLevelMin(cursor.getInt(cursor.getColumnIndex("level_min")));
					deifyAttribute.setColorMax(cursor.getInt(cursor.getColumnIndex("color_max")));
					deifyAttribute.setColorMin(cursor.getInt(cursor.getColumnIndex("color_min")));
					deifyAttribute.setPrice(cursor.getInt(cursor.getColumnIndex("value")));
					deifyAttribute.setType(cursor.getInt(cursor.getColumnIndex("type")));
					// copyAttribute is called before the null check, so the check below only
					// covers what copyAttribute returns. Copying keeps attr_value from touching
					// the shared attribute.
					Attribute attr = getAttributeWithID(cursor.getInt(cursor.getColumnIndex("attr_id"))).copyAttribute();
					if(attr != null){
						attr.setValue(cursor.getInt(cursor.getColumnIndex("attr_value")));
					}
					deifyAttribute.setAttribute(attr);
				}
			}
			
			cursor.close();
		}
		
		return deifyAttribute;
	}
	
	private List<Good> getEquipmentStrongNeedGoods(int equipmentID){
		List<Good> goods = new ArrayList<Good>();
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_armor_deify_stuff where armor_id = " + equipmentID;
		Cursor cursor = database.rawQuery(sql, null);
		if(cursor != null){
			while(cursor.moveToNext()){
				GoodCfg goodCfg = new GoodCfg();
				// The freshly constructed GoodCfg is replaced at once by the looked-up one.
				goodCfg = getCfgGoodWithGoodID(cursor.getInt(cursor.getColumnIndex("gid")));
				Good good = new Good(goodCfg,cursor.getInt(cursor.getColumnIndex("count")));
				goods.add(good);
			}
		}
		
		cursor.close();
		return goods;
	}
	
	/**
	 * Results are not cached. A missing level returns an ExpNumber with its fields left unset.
	 */
	public ExpNumber getExpNumberWithLevel(int level){
		ExpNumber number = new ExpNumber();
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_level_exp where level = " + level;
		Cursor cursor = database.rawQuery(sql, null);
		if(cursor != null){
			while(cursor.moveToNext()){
				// If several rows share the level, the last row's values win.
				number.setLevelExp(cursor.getInt(cursor.getColumnIndex("exp")));
				number.setTotalLevelExp(cursor.getInt(cursor.getColumnIndex("total")));
			}
		}
		
		cursor.close();
		
		return number;
	}
	
	/**
	 * An empty dialogue list is still cached, so a missing npcid is queried only once.
	 */
	public List<HeroTalkCfg> getCfgHeroTalksWithNpcid(int npcid){
		List<HeroTalkCfg> heroTalkCfgs = GameConfigContext.cfgHeroTalks.get(npcid);
		if(heroTalkCfgs == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_hero_talk where npcid = " + npcid;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				heroTalkCfgs = new ArrayList<HeroTalkCfg>();
				
				while(cursor.moveToNext()){
					HeroTalkCfg cfg = new HeroTalkCfg();
					cfg.setNpcID(cursor.getInt(cursor.getColumnIndex("npcid")));
					cfg.setStep(cursor.getInt(cursor.getColumnIndex("step")));
					cfg.setTalker(cursor.getInt(cursor.getColumnIndex("talker")));
					cfg.setMsg(cursor.getString(cursor.getColumnIndex("msg")) == null?"":new String(cursor.getString(cursor.getColumnIndex("msg")).getBytes()));
					
					heroTalkCfgs.add(cfg);
				}
				
				GameConfigContext.cfgHeroTalks.put(npcid, heroTalkCfgs);
			}
			
			cursor.close();
		}
		
		return heroTalkCfgs;
	}
	
	public OfficerCfg getOfficerCfgWithID(int officerID, int country){
		// The key concatenates with no separator, so officer 1 in country 12 and officer 11 in
		// country 2 both give "112" and share one cache entry.
		String key = officerID+""+country;
		OfficerCfg cfg = GameConfigContext.cfgOfficers.get(key);
		if(cfg != null){
			return cfg;
		}else{
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_office where country =" + country +" and officer =" + officerID;
			Cursor cursor = database.rawQuery(sql, null);
			// An OfficerCfg is returned even when no row matches, with its fields left unset. That
			// empty object is not cached, so each later call queries again.
			cfg = new OfficerCfg();
			if(cursor != null){
				while(cursor.moveToNext()){
					cfg.setName(cursor.getString(cursor.getColumnIndex("name")) == null?"":new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
					cfg.setDescription(cursor.getString(cursor.getColumnIndex("description")) == null?"":new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));
					cfg.setGoodID(cursor.getInt(cursor.getColumnIndex("gid")));
					cfg.setOfficeID(officerID);
					GameConfigContext.cfgOfficers.put(key, cfg);
				}
			}
			
			cursor.close();
			
			return cfg;
		}
		
	}
	
	public CountryCfg getCountryCfgWithID(int countryID){
		CountryCfg cfg = GameConfigContext.cfgCountrys.get(countryID);
		if(cfg != null){
			return cfg;
		}else{
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_country where id =" + countryID;
			Cursor cursor = database.rawQuery(sql, null);
			// As with officers, a missing country yields an unset CountryCfg that is not cached.
			cfg = new CountryCfg();
			if(cursor != null){
				while(cursor.moveToNext()){
					cfg.setCountryID(cursor.getInt(cursor.getColumnIndex("id")));
					cfg.setName(cursor.getString(cursor.getColumnIndex("name")) == null?"":new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
					cfg.setDescription(cursor.getString(cursor.getColumnIndex("description")) == null?"":new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));
					cfg.setAttr_id(cursor.getInt(cursor.getColumnIndex("attr_id")));
					cfg.setAttr_value(cursor.getInt(cursor.getColumnIndex("attr_value")));
					cfg.setValue_type(cursor.getInt(cursor.getColumnIndex("value_type")));
					GameConfigContext.cfgCountrys.put(countryID, cfg);
				}
			}
			
			cursor.close();
			
			return cfg;
		}
		
	}
	
	public VipInfoCfg getVipInfoCfgWithLevel(int level){
		VipInfoCfg cfg = GameConfigContext.cfgVipInfos.get(level);
		if(cfg == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_vip where vip =" + level;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				// With no row the result stays null and is not cached. Each flag column counts as
				// enabled when it is greater than 0.
				while(cursor.moveToNext()){
					cfg = new VipInfoCfg();
					cfg.setVipLevel(level);
					cfg.setMaxRelaxNumber(cursor.getInt(cursor.getColumnIndex("rest")));
					cfg.setMaxInMoneyNumber(cursor.getInt(cursor.getColumnIndex("bless")));
					cfg.setPromote(cursor.getInt(cursor.getColumnIndex("promote")));
					cfg.setMoney(cursor.getInt(cursor.getColumnIndex("money")));
					cfg.setDescription(cursor.getString(cursor.getColumnIndex("description")) == null?"":new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));
					cfg.setChallengeReset(cursor.getInt(cursor.getColumnIndex("challenge_reset")));
					cfg.setCanRefreshStore(cursor.getInt(cursor.getColumnIndex("refresh_store"))>0);
					cfg.setCanResetHeroBattle(cursor.getInt(cursor.getColumnIndex("herobattle_reset"))>0);
					cfg.setCanResetCardLuck(cursor.getInt(cursor.getColumnIndex("reset_card_luck"))>0);
					cfg.setCanSeeFightResult(cursor.getInt(cursor.getColumnIndex("see_fight_result_action"))>0);
					cfg.setCanOfflineDoubleExp(cursor.getInt(cursor.getColumnIndex("offline_double_exp_action"))>0);
					cfg.setCanAutoChallenge(cursor.getInt(cursor.getColumnIndex("auto_challenge_action"))>0);
					cfg.setCanOpenTempBag(cursor.getInt(cursor.getColumnIndex("temp_bag_action"))>0);
					cfg.setCanMultiBuildQueue(cursor.getInt(cursor.getColumnIndex("multi_build_queue_action"))>0);
					cfg.setCanSeeUserInfo(cursor.getInt(cursor.getColumnIndex("see_user_info_action"))>0);
					cfg.setCanAccAutoChallenge(cursor.getInt(cursor.getColumnIndex("acc_auto_challenge"))>0);
					
					GameConfigContext.cfgVipInfos.put(level, cfg);
				}
			}
			
			cursor.close();
		}
		
		return cfg;
	}
}
