package com.syritix.dianjiang.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.FormationCfg;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.HonourGood;
import com.syritix.dianjiang.entity.SkillCfg;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads game configuration rows from SQLite and keeps every built object in the static maps of
 * GameConfigContext, so each id normally hits the database at most once per process.
 */
public class SQLiteDataBaseHelper {
	
	private SQLiteDatabase database;
	
	/**
	 * Returns the cached skill if present; otherwise queries cfg_skill. If no row matches, null is
	 * returned and nothing is cached, so the query repeats on the next call. If several rows share
	 * the id, the last one wins.
	 */
	public SkillCfg getCfgSkillNodeCfgWithSkillID(int skill_id) {		
		SkillCfg cfg = GameConfigContext.cfgSkillNodeDic.get(skill_id);
		if (cfg == null) {
			SQLiteDatabase database = this.openDataBase();	
			String sql = "select * from cfg_skill where id = " + skill_id;
			Cursor cursor = database.rawQuery(sql, null);
		    if (cursor != null) {
		    	while (cursor.moveToNext()) {	
		    		cfg = new SkillCfg();
		    		cfg.setSkillID(cursor.getInt(cursor.getColumnIndex("id")));
		    		// A null text column becomes an empty string, so callers never see a null
		    		// name. The getBytes round trip re-decodes the text with the platform default
		    		// charset.
		    		String name = cursor.getString(cursor.getColumnIndex("name")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("name")).getBytes());
		    		cfg.setName(name);
		    		String description = cursor.getString(cursor.getColumnIndex("description")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("description")).getBytes());
		    		cfg.setDescription(description);
		    		cfg.setImage(cursor.getInt(cursor.getColumnIndex("image")));
		    		
		    		// Enum constants are matched by ordinal, so the declaration order of
		    		// SkillCfgType must match the numbers stored in the type column. A value with
		    		// no matching ordinal leaves the field unset.
		    		for (DataConstant.SkillCfgType type : DataConstant.SkillCfgType.values()) {
		    			if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("type"))) {
		    				cfg.setCfgType(type);  
		    				break;
		    			}
		    		}
		    		
		    		for (DataConstant.TargetType type : DataConstant.TargetType.values()) {
		    			if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("targetA"))) {
		    				cfg.setTargetTypeA(type);  
		    				break;
		    			}
		    		}
		    		
		    		for (DataConstant.TargetType type : DataConstant.TargetType.values()) {
		    			if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("targetB"))) {
		    				cfg.setTargetTypeB(type);
		    				break;
		    			}
		    		}
		    		
		    		// For formation skills this column holds a formation id, not an attribute id.
		    		int id = cursor.getInt(cursor.getColumnIndex("attrA_id"));
		    		
		    		// skills carry no attributes here
		    		if (cfg.getCfgType() != DataConstant.SkillCfgType.SKILL) {
		    			if (cfg.getCfgType() == DataConstant.SkillCfgType.FORMATION) {
			    			//formation
			    			FormationCfg formationCfg = GameConfigContext.cfgFormations.get(id);
			    			if (formationCfg != null) {
			    				Attribute formationAttr = this.getAttributeWithID(formationCfg.getAttributeID());
			    				if (formationAttr != null) {
			    					// The value comes from the formation row's attr_value, not
			    					// from the skill row.
			    					formationAttr.setValue(formationCfg.getAttributeValue());
			    					cfg.setAttributeA(formationAttr);
			    				}
			    			}
			    		}  else {
							// A
							if (cursor.getInt(cursor.getColumnIndex("attrA_id")) != 0) {
									Attribute attrA = new Attribute();
									Attribute attr = this.getAttributeWithID(cursor.getInt(cursor.getColumnIndex("attrA_id")));
									if (attr != null) {
										attrA.setId(attr.getId());
										attrA.setName(attr.getName());
										attrA.setState(attr.getState());
										attrA.setValue(cursor.getInt(cursor.getColumnIndex("attrA_value")));
										cfg.setAttributeA(attrA);
										cfg.setDurationA(cursor.getInt(cursor.getColumnIndex("durationA")));
									}
								}
								else {
									// An id of 0 still produces an attribute, carrying only the
									// value, so callers can read a value without a real attribute
									// behind it.
									Attribute attrA = new Attribute();
									attrA.setValue(cursor.getInt(cursor.getColumnIndex("attrA_value")));
									cfg.setAttributeA(attrA);
									cfg.setDurationA(cursor.getInt(cursor.getColumnIndex("durationA")));
								}
								// B
								if (cursor.getInt(cursor.getColumnIndex("attrB_id")) != 0) {
									Attribute attrB = new Attribute();
									Attribute attr = this.getAttributeWithID(cursor.getInt(cursor.getColumnIndex("attrB_id")));
									if (attr != null) {
										attrB.setId(attr.getId());
										attrB.setName(attr.getName());
										attrB.setState(attr.getState());
										attrB.setValue(cursor.getInt(cursor.getColumnIndex("attrB_value")));
										cfg.setAttributeB(attrB);
										cfg.setDurationB(cursor.getInt(cursor.getColumnIndex("durationB")));
									}
								}
								else {
									Attribute attrB = new Attribute();
									attrB.setValue(cursor.getInt(cursor.getColumnIndex("attrB_value")));
									cfg.setAttributeB(attrB);
									cfg.setDurationB(cursor.getInt(cursor.getColumnIndex("durationB")));
								}
		    				}
		    		}
		    		
		    		
		    		cfg.setEffect(cursor.getInt(cursor.getColumnIndex("effect")));
		    		cfg.setAnimationA(cursor.getInt(cursor.getColumnIndex("animationA")));
		    		cfg.setAnimationB(cursor.getInt(cursor.getColumnIndex("animationB")));
		    		cfg.setAnimationC(cursor.getInt(cursor.getColumnIndex("animationC")));
		    		cfg.setAnimationD(cursor.getInt(cursor.getColumnIndex("animationD")));
		    		cfg.setSound(cursor.getInt(cursor.getColumnIndex("sound")));
		            // The cache key is the requested id, not the id column read from the row.
		            GameConfigContext.cfgSkillNodeDic.put(skill_id, cfg);
		    	}
		    } 
		    cursor.close();
		}
		return cfg;
	}
	
	/**
	 * An empty cache counts as not loaded. If no good has medal > 0, every call queries the table
	 * again. Rows are appended both to the returned list and to the shared cache list. A cache hit
	 * returns the shared list itself, so changes made by a caller reach the cache.
	 */
	public List<HonourGood> getCfgMedalGoods() {
    	List<HonourGood> medalGoods = null;
    	if (GameConfigContext.cfgMedalGoods.size() != 0) {
    		medalGoods = GameConfigContext.cfgMedalGoods;
    	} else {
    		medalGoods = new ArrayList<HonourGood>();
    		SQLiteDatabase database = this.openDataBase();	
			String sql = "select * from cfg_good where medal > 0";
			Cursor cursor = database.rawQuery(sql, null);
		    if (cursor != null) {
		    	while (cursor.moveToNext()) {
					HonourGood medalGood = new HonourGood();
					// Each medal good is resolved through getCfgGoodWithGoodID, which also fills
					// cfgGoods as a side effect.
					GoodCfg goodCfg = getCfgGoodWithGoodID(cursor.getInt(cursor.getColumnIndex("gid")));
					medalGood.setGoodCfg(goodCfg);
					medalGood.setHonour(cursor.getInt(cursor.getColumnIndex("medal")));
					medalGoods.add(medalGood);
					GameConfigContext.cfgMedalGoods.add(medalGood);
				}
		    }
		    cursor.close();
    	}
		return medalGoods;
    }
	
	/**
	 * Same cache-then-query pattern as the skill lookup: a missing gid returns null and is not
	 * cached.
	 */
	public GoodCfg getCfgGoodWithGoodID(int gid) {
		GoodCfg goodCfg = GameConfigContext.cfgGoods.get(gid);
		if (goodCfg == null) {
			SQLiteDatabase database = this.openDataBase();	
			String sql = "select * from cfg_good where gid = " + gid;
			Cursor cursor = database.rawQuery(sql, null);
			
		    if (cursor!=null) {
		    	while (cursor.moveToNext()){
		    		goodCfg = new GoodCfg();
		    		goodCfg.setGoodID(cursor.getInt(cursor.getColumnIndex("gid")));
					String name = cursor.getString(cursor.getColumnIndex("name")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("name")).getBytes());
					goodCfg.setName(name);
					String description = cursor.getString(cursor.getColumnIndex("description")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("description")).getBytes());
					goodCfg.setDescription(description);
					goodCfg.setImage(cursor.getInt(cursor.getColumnIndex("image")));
					
					for (DataConstant.GoodColorType type : DataConstant.GoodColorType.values()) {
						if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("color"))) {
							goodCfg.setColorType(type);
							break;
						}
					}
					
					for (DataConstant.GoodType type : DataConstant.GoodType.values()) {
						if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("type"))) {
							goodCfg.setType(type);
							break;
						}
					}
					
					// Any non-zero value makes the good exchangeable, but usable needs exactly 1.
					// The column is unsellable, so 1 means not sellable and every other value
					// means sellable.
					goodCfg.setExchangeable(cursor.getInt(cursor.getColumnIndex("exchangeable")) == 0 ? false : true);
					goodCfg.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
					goodCfg.setGiftPrice(cursor.getInt(cursor.getColumnIndex("gift_price")));
					goodCfg.setSellPrice(cursor.getInt(cursor.getColumnIndex("sell_price")));
					goodCfg.setHeroLevel(cursor.getInt(cursor.getColumnIndex("hero_level")));
					goodCfg.setMedal(cursor.getInt(cursor.getColumnIndex("medal")));					
					goodCfg.setUsable(cursor.getInt(cursor.getColumnIndex("usable")) == 1 ? true : false);
					goodCfg.setSellable(cursor.getInt(cursor.getColumnIndex("unsellable")) == 1 ? false : true);
					goodCfg.setExt(cursor.getInt(cursor.getColumnIndex("ext")));
					
					String source = cursor.getString(cursor.getColumnIndex("source")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("source")).getBytes());
					goodCfg.setSource(source);
					
					// The cache key is the row's gid, which equals the requested gid because of
					// the where clause.
					GameConfigContext.cfgGoods.put(cursor.getInt(cursor.getColumnIndex("gid")), goodCfg);
		    	}
		    }	    
		    cursor.close();
		}
		
		return goodCfg;
	}
	
	public FormationCfg getCfgFormationWithFid(int fid) {
		FormationCfg formationCfg = GameConfigContext.cfgFormations.get(fid);
		if (formationCfg == null) {
			SQLiteDatabase database = this.openDataBase();	
			String sql = "select * from cfg_formation where fid = " + fid;
			Cursor cursor = database.rawQuery(sql, null);
		    if (cursor!=null) {
		    	while (cursor.moveToNext()){
		    		formationCfg = new FormationCfg();
		    		formationCfg.setFormationID(cursor.getInt(cursor.getColumnIndex("fid")));
		    		String name = cursor.getString(cursor.getColumnIndex("name")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("name")).getBytes());
		    		formationCfg.setName(name);
		    		String description = cursor.getString(cursor.getColumnIndex("description")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("description")).getBytes());
		    		formationCfg.setDescription(description);
		    		// A null result from the parser falls back to five zero positions. The parser
		    		// runs twice on the same string.
		    		int[] positions = this.positionWithString(cursor.getString(cursor.getColumnIndex("pos"))) == null ? new int[5] : this.positionWithString(cursor.getString(cursor.getColumnIndex("pos")));
		    		formationCfg.setPositions(positions);
		    		formationCfg.setAttributeID(cursor.getInt(cursor.getColumnIndex("attr_id")));
		    		formationCfg.setAttributeValue(cursor.getInt(cursor.getColumnIndex("attr_value")));
		    		
		    		GameConfigContext.cfgFormations.put(cursor.getInt(cursor.getColumnIndex("fid")), formationCfg);
		    	}
		    }
		    
		    cursor.close();
		}
		
		return formationCfg;
	}
	
	/**
	 * Expects at least five comma-separated integers, for example "1,0,2,0,3" gives {1,0,2,0,3};
	 * entries after the fifth are ignored. Fewer than five entries throws
	 * ArrayIndexOutOfBoundsException, a non-numeric entry throws NumberFormatException, and a null
	 * string throws NullPointerException.
	 */
	private int[] positionWithString(String positionsStr){
		int[] positions = new int[5];
		String[] posStrs = positionsStr.split(",");
		for (int i = 0; i < positions.length; i++) {
			positions[i] = Integer.parseInt(posStrs[i]);
		}
		return positions;
	}
	
	/**
	 * Shares cfgArmorCache with getArmorsWithType, so an armor may already be cached by a type
	 * query. That copy also carries view_level, which this method does not read.
	 */
	public Armor getArmorWithArmorID(int armorid){
		Armor armor = GameConfigContext.cfgArmorCache.get(armorid);
		if (armor == null) {
			SQLiteDatabase database = this.openDataBase();	
			String sql = "select * from cfg_armor where id = " + armorid;
			Cursor cursor = database.rawQuery(sql, null);
			
		    if (cursor != null) {
		    	while (cursor.moveToNext()){			    		
		    		armor = new Armor();
		    		int id = cursor.getInt(cursor.getColumnIndex("id"));
		    		armor.setArmorid(id);
		    		
		    		for (DataConstant.ArmorPartType type : DataConstant.ArmorPartType.values()) {
		    			if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("type"))) {
		    				armor.setType(type);
		    				break;
		    			}
		    		}
		    		
		    		//武器
		    		if (armor.getType() == DataConstant.ArmorPartType.WEAPON) {
		    			armor.setTabEquipType(DataConstant.EquipmentType.WEAPON);
		    		} else if (armor.getType() == DataConstant.ArmorPartType.CLOTHERS || armor.getType() == DataConstant.ArmorPartType.HAT || armor.getType() == DataConstant.ArmorPartType.SHOES) {
		    			armor.setTabEquipType(DataConstant.EquipmentType.ARMOR);
		    		} else {
		    			armor.setTabEquipType(DataConstant.EquipmentType.OTHER);
		    		}
		    		
		    		for (DataConstant.EquipmentCareerType type : DataConstant.EquipmentCareerType.values()) {
		    			if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("career"))) {
		    				armor.setEquipmentCareer(type);
		    				break;
		    			}
		    		}
		    		
					String nameA = cursor.getString(cursor.getColumnIndex("nameA")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameA")).getBytes());					
					armor.setNameA(nameA);
					String nameB = cursor.getString(cursor.getColumnIndex("nameB")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameB")).getBytes());
		    		armor.setNameB(nameB);
		    		String nameC = cursor.getString(cursor.getColumnIndex("nameC")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameC")).getBytes());
		    		armor.setNameC(nameC);
		    		String description = cursor.getString(cursor.getColumnIndex("description")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("description")).getBytes());
		    		armor.setDescription(description);
		    		
		    		for (DataConstant.EquipmentColor type : DataConstant.EquipmentColor.values()) {
		    			if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("color"))) {
		    				armor.setColor(type);
		    				break;
		    			}
		    		}
		    		
		    		armor.setSkillID(cursor.getInt(cursor.getColumnIndex("skill")));
		    		armor.setMakeMoney(cursor.getInt(cursor.getColumnIndex("makemoney")));
		    		armor.setUpgradeMoney(cursor.getInt(cursor.getColumnIndex("upgrademoney")));
		    		armor.setRefineMoney(cursor.getInt(cursor.getColumnIndex("refinemoney")));
		    		armor.setDeifyMoney(cursor.getInt(cursor.getColumnIndex("deifymoney")));
		    		armor.setStar(cursor.getInt(cursor.getColumnIndex("star")));
		    		armor.setImage(cursor.getInt(cursor.getColumnIndex("image")));
		    		armor.setUser_level(cursor.getInt(cursor.getColumnIndex("user_level")));
		    		armor.setHero_level(cursor.getInt(cursor.getColumnIndex("hero_level")));
		    		armor.setValue(cursor.getInt(cursor.getColumnIndex("value")));
		    		armor.setNextid(cursor.getInt(cursor.getColumnIndex("nextid")));
		    		armor.setFashion(cursor.getInt(cursor.getColumnIndex("fashion")));
	    			armor.setPrivate(cursor.getInt(cursor.getColumnIndex("private")) == 1 ? true : false);
		    		
		    		GameConfigContext.cfgArmorCache.put(id, armor);
		    	}
		    }		    
		    cursor.close();
		}
		
		return armor;
	}

	public List<Armor> getArmorsWithType(DataConstant.EquipmentCareerType equipmentCareer, DataConstant.EquipmentType equipmentType) {
		// The cache key joins the two ordinals, for example career ordinal 2 with type ordinal 1
		// gives "2,1".
		String key = String.valueOf(equipmentCareer.ordinal()) + "," + String.valueOf(equipmentType.ordinal());
		List<Armor> armors = GameConfigContext.cfgArmors.get(key);
		if (armors == null) {
			SQLiteDatabase database = this.openDataBase();
			String sql = "";
			// These three careers also see rows for career 7, and every other career sees career
			// 8. Career 9 is shared by all. Part types 1, 2 to 4 and 5 to 6 map to the weapon,
			// armor and other tabs. Any other tab matches only type 7 for the exact career.
			// Private rows are never listed.
			if (equipmentCareer == DataConstant.EquipmentCareerType.LISHI || 
					equipmentCareer == DataConstant.EquipmentCareerType.DUNWEI ||
					equipmentCareer == DataConstant.EquipmentCareerType.CIKE) {
				//刺客 盾卫 力士
				if (equipmentType == DataConstant.EquipmentType.WEAPON) {
					sql = "select * from cfg_armor where (career= " + equipmentCareer.ordinal() + " or career=7 or career=9) and type=1 and private = 0";
				} else if (equipmentType == DataConstant.EquipmentType.ARMOR) {
					sql = "select * from cfg_armor where (career= " + equipmentCareer.ordinal() + " or career=7 or career=9) and (type=2 or type=3 or type=4) and private = 0";
				} else if (equipmentType == DataConstant.EquipmentType.OTHER) {
					sql = "select * from cfg_armor where (career= " + equipmentCareer.ordinal() + " or career=7 or career=9) and (type=5 or type=6) and private = 0";
				} else {
					sql = "select * from cfg_armor where career =" + equipmentCareer.ordinal() + " and type = 7 and private = 0";
				}
			} else {
				if (equipmentType == DataConstant.EquipmentType.WEAPON) {
					sql = "select * from cfg_armor where (career= " + equipmentCareer.ordinal() + " or career=8 or career=9) and type=1 and private = 0";
				} else if (equipmentType == DataConstant.EquipmentType.ARMOR) {
					sql = "select * from cfg_armor where (career= " + equipmentCareer.ordinal() + " or career=8 or career=9) and (type=2 or type=3 or type=4) and private = 0";
				} else if (equipmentType == DataConstant.EquipmentType.OTHER) {
					sql = "select * from cfg_armor where (career= " + equipmentCareer.ordinal() + " or career=8 or career=9) and (type=5 or type=6) and private = 0";
				} else {
					sql = "select * from cfg_armor where career =" + equipmentCareer.ordinal() + " and type = 7 and private = 0";
				}
			}
			
			Cursor cursor = database.rawQuery(sql, null);
		    if (cursor != null) {
		    	armors = new ArrayList<Armor>();
		    	while (cursor.moveToNext()){
		    		Armor armor = new Armor();
		    		int id = cursor.getInt(cursor.getColumnIndex("id"));
		    		armor.setArmorid(id);
		    		
		    		for (DataConstant.ArmorPartType type : DataConstant.ArmorPartType.values()) {
		    			if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("type"))) {
		    				armor.setType(type);
		    				break;
		    			}
		    		}		    		
		    		// The tab type is the one that was requested, not one derived from the row's
		    		// part type as in getArmorWithArmorID.
		    		armor.setTabEquipType(equipmentType);
		    		for (DataConstant.EquipmentCareerType type : DataConstant.EquipmentCareerType.values()) {
		    			if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("career"))) {
		    				armor.setEquipmentCareer(type);
		    				break;
		    			}
		    		}
		    		
					String nameA = cursor.getString(cursor.getColumnIndex("nameA")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameA")).getBytes());					
					armor.setNameA(nameA);
					String nameB = cursor.getString(cursor.getColumnIndex("nameB")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameB")).getBytes());
		    		armor.setNameB(nameB);
		    		String nameC = cursor.getString(cursor.getColumnIndex("nameC")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameC")).getBytes());
		    		armor.setNameC(nameC);
		    		String description = cursor.getString(cursor.getColumnIndex("description")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("description")).getBytes());
		    		armor.setDescription(description);
		    		
		    		for (DataConstant.EquipmentColor type : DataConstant.EquipmentColor.values()) {
		    			if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("color"))) {
		    				armor.setColor(type);
		    				break;
		    			}
		    		}
		    		armor.setStar(cursor.getInt(cursor.getColumnIndex("star")));
		    		
		    		armor.setSkillID(cursor.getInt(cursor.getColumnIndex("skill")));
		    		armor.setMakeMoney(cursor.getInt(cursor.getColumnIndex("makemoney")));
		    		armor.setUpgradeMoney(cursor.getInt(cursor.getColumnIndex("upgrademoney")));
		    		armor.setRefineMoney(cursor.getInt(cursor.getColumnIndex("refinemoney")));
		    		armor.setDeifyMoney(cursor.getInt(cursor.getColumnIndex("deifymoney")));
		    		armor.setImage(cursor.getInt(cursor.getColumnIndex("image")));
		    		armor.setUser_level(cursor.getInt(cursor.getColumnIndex("user_level")));
		    		armor.setView_level(cursor.getInt(cursor.getColumnIndex("view_level")));
		    		armor.setHero_level(cursor.getInt(cursor.getColumnIndex("hero_level")));
		    		
		    		armor.setValue(cursor.getInt(cursor.getColumnIndex("value")));
		    		armor.setNextid(cursor.getInt(cursor.getColumnIndex("nextid")));
		    		armor.setFashion(cursor.getInt(cursor.getColumnIndex("fashion")));
	    			armor.setPrivate(cursor.getInt(cursor.getColumnIndex("private")) == 1 ? true : false);
	    			
		    		armors.add(armor);
		    		
		    		// Each listed armor is also stored in the single-armor cache, replacing any
		    		// earlier entry for that id.
		    		GameConfigContext.cfgArmorCache.put(id, armor);
		    	}
		    	
		    	// An empty result is still cached as an empty list, so the same career and tab
		    	// pair is not queried again.
		    	GameConfigContext.cfgArmors.put(key, armors);
		    }		    
		    cursor.close();		
		}
		return armors;
	}
	
}
