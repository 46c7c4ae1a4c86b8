package com.syritix.dianjiang.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.app.DataConstant.ArmorPartType;
import com.syritix.dianjiang.app.DataConstant.BattleType;
import com.syritix.dianjiang.app.DataConstant.EquipmentCareerType;
import com.syritix.dianjiang.app.DataConstant.EquipmentColor;
import com.syritix.dianjiang.app.DataConstant.EquipmentType;
import com.syritix.dianjiang.app.DataConstant.PartType;
import com.syritix.dianjiang.app.DataConstant.VIPStoreGoodType;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.FashionPos;
import com.syritix.dianjiang.entity.Product;
import com.syritix.dianjiang.entity.Product.ProductType;

import java.util.ArrayList;
import java.util.List;

public class SQLiteDataBaseHelper {

	private SQLiteDatabase database;
	
	/**
	 * Loads every row of cfg_extend once and caches the list under a fixed key. The same map also
	 * holds the market subset under a different key.
	 */
	public List<ExtendGoodCfg> getAllExtendGoods() {
		List<ExtendGoodCfg> allExtendGoodCfgs = null;
		final String key = "allExtendGood";
		allExtendGoodCfgs = GameConfigContext.allExtendGoodCfgs.get(key);
		if(allExtendGoodCfgs == null) {
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_extend";
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null) {
				allExtendGoodCfgs = new ArrayList<ExtendGoodCfg>();
				ExtendGoodCfg extendGoodCfg = null;
				while(cursor.moveToNext()) {
					extendGoodCfg = new ExtendGoodCfg();
					extendGoodCfg.setExtendGoodID(cursor.getInt(cursor.getColumnIndex("id")));
					extendGoodCfg.setBufferID(cursor.getInt(cursor.getColumnIndex("buf_id")));
					// Null text columns become empty strings so callers can use them without null
					// checks.
					extendGoodCfg.setName(cursor.getString(cursor.getColumnIndex("name")) == null ? "" : cursor.getString(cursor.getColumnIndex("name")));
					extendGoodCfg.setIntro(cursor.getString(cursor.getColumnIndex("intro")) == null ? "" : cursor.getString(cursor.getColumnIndex("intro")));
					extendGoodCfg.setDescription(cursor.getString(cursor.getColumnIndex("description")) == null ? "" : cursor.getString(cursor.getColumnIndex("description")));
					extendGoodCfg.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
					extendGoodCfg.setImage(cursor.getInt(cursor.getColumnIndex("image")));
					extendGoodCfg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
					// Enum values are matched by ordinal; a column value with no matching ordinal
					// leaves the field unset, and break stops at the first match.
					for(VIPStoreGoodType type : VIPStoreGoodType.values()) {
						if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("type"))) {
							extendGoodCfg.setType(type);
							break;
						}
					}
					for(PartType part : PartType.values()) {
						if(part.ordinal() == cursor.getInt(cursor.getColumnIndex("part"))) {
							extendGoodCfg.setPartType(part);
							break;
						}
					}
					extendGoodCfg.setGiftGoodAID(cursor.getInt(cursor.getColumnIndex("giftA")));
					extendGoodCfg.setGiftGoodBID(cursor.getInt(cursor.getColumnIndex("giftB")));
					// Any positive market value counts as on sale, not just 1.
					extendGoodCfg.setMarket(cursor.getInt(cursor.getColumnIndex("market")) > 0);
					allExtendGoodCfgs.add(extendGoodCfg);
				}
				GameConfigContext.allExtendGoodCfgs.put(key, allExtendGoodCfgs);
			}
			cursor.close();
		}
		return allExtendGoodCfgs;
	}	
	
	/**
	 * When no row has this id, a blank ExtendGoodCfg is returned rather than null, and it is not
	 * cached, so the next call queries again.
	 */
	public ExtendGoodCfg getExtendGoodCfgWithID(int extendGoodID) {
		ExtendGoodCfg extendGoodCfg = GameConfigContext.cfgExtendGoodCache.get(extendGoodID);
		if(extendGoodCfg == null) {
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_extend where id = " + extendGoodID;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null) {
				extendGoodCfg = new ExtendGoodCfg();
				while(cursor.moveToNext()) {
					extendGoodCfg.setExtendGoodID(cursor.getInt(cursor.getColumnIndex("id")));
					extendGoodCfg.setBufferID(cursor.getInt(cursor.getColumnIndex("buf_id")));
					extendGoodCfg.setName(cursor.getString(cursor.getColumnIndex("name")) == null ? "" : cursor.getString(cursor.getColumnIndex("name")));
					extendGoodCfg.setIntro(cursor.getString(cursor.getColumnIndex("intro")) == null ? "" : cursor.getString(cursor.getColumnIndex("intro")));
					extendGoodCfg.setDescription(cursor.getString(cursor.getColumnIndex("description")) == null ? "" : cursor.getString(cursor.getColumnIndex("description")));					
					extendGoodCfg.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
					extendGoodCfg.setImage(cursor.getInt(cursor.getColumnIndex("image")));
					extendGoodCfg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
					for(VIPStoreGoodType type : VIPStoreGoodType.values()) {
						if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("type"))) {
							extendGoodCfg.setType(type);
							break;
						}
					}
					for(PartType part : PartType.values()) {
						if(part.ordinal() == cursor.getInt(cursor.getColumnIndex("part"))) {
							extendGoodCfg.setPartType(part);
							break;
						}
					}
					extendGoodCfg.setGiftGoodAID(cursor.getInt(cursor.getColumnIndex("giftA")));
					extendGoodCfg.setGiftGoodBID(cursor.getInt(cursor.getColumnIndex("giftB")));
					extendGoodCfg.setMarket(cursor.getInt(cursor.getColumnIndex("market")) > 0);
					// The cache is written inside the loop, so if several rows shared an id the
					// last one would fill the same object and stay cached.
					GameConfigContext.cfgExtendGoodCache.put(extendGoodID, extendGoodCfg);
				}
			}
			cursor.close();
		}
		return extendGoodCfg;		
	}

	/**
	 * Results are cached per type value, including empty lists, so a type with no rows is queried
	 * only once.
	 */
	public List<ExtendGoodCfg> getExtendGoodsWithType(int type) {
		List<ExtendGoodCfg> cfgExtendGoods = GameConfigContext.cfgExtendGoodsWithType.get(type);
		if(cfgExtendGoods == null) {
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_extend where type = " + type;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null) {
				cfgExtendGoods = new ArrayList<ExtendGoodCfg>();
				ExtendGoodCfg extendGoodCfg = null;
				while(cursor.moveToNext()) {
					extendGoodCfg = new ExtendGoodCfg();
					extendGoodCfg.setExtendGoodID(cursor.getInt(cursor.getColumnIndex("id")));
					extendGoodCfg.setBufferID(cursor.getInt(cursor.getColumnIndex("buf_id")));
					extendGoodCfg.setName(cursor.getString(cursor.getColumnIndex("name")) == null ? "" : cursor.getString(cursor.getColumnIndex("name")));
					extendGoodCfg.setIntro(cursor.getString(cursor.getColumnIndex("intro")) == null ? "" : cursor.getString(cursor.getColumnIndex("intro")));
					extendGoodCfg.setDescription(cursor.getString(cursor.getColumnIndex("description")) == null ? "" : cursor.getString(cursor.getColumnIndex("description")));
					extendGoodCfg.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
					extendGoodCfg.setImage(cursor.getInt(cursor.getColumnIndex("image")));
					extendGoodCfg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
					// The query already restricts rows to this type, so the enum is matched
					// against the parameter rather than the column. If no VIPStoreGoodType has
					// that ordinal, type stays unset on every row.
					for(VIPStoreGoodType t : VIPStoreGoodType.values()) {
						if(t.ordinal() == type) {
							extendGoodCfg.setType(t);
							break;
						}
					}
					for(PartType part : PartType.values()) {
						if(part.ordinal() == cursor.getInt(cursor.getColumnIndex("part"))) {
							extendGoodCfg.setPartType(part);
							break;
						}
					}
					extendGoodCfg.setGiftGoodAID(cursor.getInt(cursor.getColumnIndex("giftA")));
					extendGoodCfg.setGiftGoodBID(cursor.getInt(cursor.getColumnIndex("giftB")));
					extendGoodCfg.setMarket(cursor.getInt(cursor.getColumnIndex("market")) > 0);
					cfgExtendGoods.add(extendGoodCfg);
				}
				GameConfigContext.cfgExtendGoodsWithType.put(type, cfgExtendGoods);
			}
			cursor.close();
		}
		return cfgExtendGoods;
	}
	
	/**
	 * Filters the full list once and caches the subset beside it in the same map, keyed
	 * "extendGoodInMarket". Later changes to the full list are not reflected here.
	 */
	public List<ExtendGoodCfg> getExtendGoodsInMarket() {
		List<ExtendGoodCfg> extendGoods = null;
		final String key = "extendGoodInMarket";
		extendGoods = GameConfigContext.allExtendGoodCfgs.get(key);
		if(extendGoods == null) {
			extendGoods = this.getAllExtendGoods();
			List<ExtendGoodCfg> temp = new ArrayList<ExtendGoodCfg>();
			for(ExtendGoodCfg extendGoodCfg : extendGoods) {
				if(extendGoodCfg.isMarket()) {
					temp.add(extendGoodCfg);
				}
			}
			extendGoods = temp;
			GameConfigContext.allExtendGoodCfgs.put(key, extendGoods);
		}
		return extendGoods;
	}
	
	/**
	 * Not cached: it scans the cached full list on every call and always returns a new list, empty
	 * when nothing matches.
	 */
	public List<ExtendGoodCfg> getExtendGoodsWithBufferID(int bufferID) {
		List<ExtendGoodCfg> extendGoods = this.getAllExtendGoods();
		List<ExtendGoodCfg> temp = new ArrayList<ExtendGoodCfg>();
		for(ExtendGoodCfg extendGoodCfg : extendGoods) {
			if(extendGoodCfg.getBufferID() == bufferID) {
				temp.add(extendGoodCfg);
			}
		}
		return temp;
	}
		
	
	/**
	 * Returns null when no row matches fid and npcid; a miss is not cached, so each such call
	 * queries again. The cache key joins both ids with a comma, e.g. fid 3 and npcid 12 give
	 * "3,12".
	 */
	public FashionPos getFashionPosWithID(int fid, int npcid) {
		FashionPos fashionPos = null;
		String key = fid + "," + npcid;
		fashionPos = GameConfigContext.cfgFashionPosCache.get(key);
		if(fashionPos == null) {
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_fashion_pos where fashion_id = " + fid + " and npcid = " + npcid;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null) {
				while(cursor.moveToNext()) {
					fashionPos = new FashionPos();
					fashionPos.setFid(fid);
					fashionPos.setNpcid(npcid);
					fashionPos.setDx(cursor.getInt(cursor.getColumnIndex("dx")));
					fashionPos.setDy(cursor.getInt(cursor.getColumnIndex("dy")));
					fashionPos.setFx(cursor.getInt(cursor.getColumnIndex("fx")));
					fashionPos.setFy(cursor.getInt(cursor.getColumnIndex("fy")));
					
					// Each row replaces the cached entry, so the last matching row wins.
					GameConfigContext.cfgFashionPosCache.put(key, fashionPos);
				}
			}
			cursor.close();
		}
		return fashionPos;
	}

	/**
	 * Products of type 2, loaded once into the shared product list.
	 */
	public List<Product> getProducts() {
		// The shared list doubles as the cache: an empty list means not loaded yet. Rows are
		// appended straight into it, so the returned reference is that same shared list. If the
		// table has no type 2 rows, every call queries again.
		List<Product> products = GameConfigContext.cfgProdcuts;
		if(products.size() <= 0) {
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_product where type = 2";
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null) {
				Product p = null;
				while(cursor.moveToNext()) {
					p = new Product();
					p.setId(cursor.getInt(cursor.getColumnIndex("id")));
					p.setGift(cursor.getInt(cursor.getColumnIndex("gift")));
					p.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
					p.setName(cursor.getString(cursor.getColumnIndex("name")));
					p.setProduct_identifier(cursor.getString(cursor.getColumnIndex("product_identifier")));
					// Every product from this query gets the nineone type whatever its row holds.
					p.setType(ProductType.nineone);
					
					GameConfigContext.cfgProdcuts.add(p);
				}
			}
			cursor.close();
		}
		return products;
	}

	/**
	 * The result array has 13 slots, indexed by each row's vip column value rather than by row
	 * order, so levels with no row stay null. Rows after the thirteenth are only logged, not
	 * stored.
	 */
	public String[] getAllVipDesc() {
		final String key = "allVipDesc";
		String[] result = GameConfigContext.cfgVipDesCache.get(key);
		if(result == null) {
			SQLiteDatabase database = this.openDataBase();
			String sql = "select vip,description from cfg_vip";
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null) {
				int i = 0;
				result = new String[13];
				while(cursor.moveToNext()) {
					if(i > 12) {
						System.out.println("outta outta test");
					}else {
						i++;
						result[cursor.getInt(cursor.getColumnIndex("vip"))] = cursor.getString(cursor.getColumnIndex("description"));						
					}
				}
				GameConfigContext.cfgVipDesCache.put(key, result);
			}
			cursor.close();
		}
		return result;
	}
	
	/**
	 * Only WEAPON filters by userLevel; ARMOR and OTHER return the same rows for every level, yet
	 * each level still gets its own cache entry because the key holds both level and type ordinal.
	 */
	public List<Armor> getArmorWithUserLevel(int userLevel, EquipmentType type) {
		final String key = "level_" + userLevel + "_" + type.ordinal();
		List<Armor> armors = GameConfigContext.cfgArmorsWithUserLevel.get(key);
		if(armors == null) {
			SQLiteDatabase database = openDataBase();
			String sql = null;
			if(type == EquipmentType.WEAPON) {
				// Weapons are further limited to career values below 7; every branch excludes
				// private rows.
				sql = "select * from cfg_armor where type = 1 and user_level = " + userLevel + " and career < 7 and private = 0";
			} else if(type == EquipmentType.ARMOR) {
				sql = "select * from cfg_armor where (type = 2 or type = 3 or type = 4) and private = 0";
			} else if(type == EquipmentType.OTHER) {
				sql = "select * from cfg_armor where (type = 5 or type = 6) and private = 0";
			} else {
				// A type other than the three listed returns null before any query runs, and
				// nothing is cached for it.
				return null;
			}

			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null) {
				armors = new ArrayList<Armor>();
				Armor armor = null;
				while(cursor.moveToNext()) {
					armor = new Armor();
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					armor.setArmorid(id);
					for(ArmorPartType armorType : ArmorPartType.values()) {
						if(armorType.ordinal() == cursor.getInt(cursor.getColumnIndex("type"))) {
							armor.setType(armorType);
							break;
						}
					}
					armor.setTabEquipType(type);
					for(EquipmentCareerType careerType : EquipmentCareerType.values()) {
						if(careerType.ordinal() == cursor.getInt(cursor.getColumnIndex("career"))) {
							armor.setEquipmentCareer(careerType);
							break;
						}
					}
					armor.setStar(cursor.getInt(cursor.getColumnIndex("star")));
					// Copying through getBytes and new String uses the platform default charset
					// both ways.
					armor.setNameA(cursor.getString(cursor.getColumnIndex("nameA")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameA")).getBytes()));
					armor.setNameB(cursor.getString(cursor.getColumnIndex("nameB")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameB")).getBytes()));
					armor.setNameC(cursor.getString(cursor.getColumnIndex("nameC")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameC")).getBytes()));
					armor.setDescription(cursor.getString(cursor.getColumnIndex("description")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));
					for(EquipmentColor color : EquipmentColor.values()) {
						if(color.ordinal() == cursor.getInt(cursor.getColumnIndex("color"))) {
							armor.setColor(color);
							break;
						}
					}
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
					// Since the queries keep only private = 0, this flag is false for every armor
					// loaded here.
					armor.setPrivate(cursor.getInt(cursor.getColumnIndex("private")) == 1);
					armors.add(armor);
				}
				GameConfigContext.cfgArmorsWithUserLevel.put(key, armors);
			}
			cursor.close();		
		}
		
		return armors;		
	}
	
	/**
	 * Finds the first battle after battleID, ordered by bid, that has type below 3 and positive
	 * guideExp. If none exists, a default BattleConfig is returned, never null. Results are not
	 * cached, so every call queries.
	 */
	public BattleConfig getBattleConfigExpWithBid(int battleID) {
		BattleConfig battleConfig = new BattleConfig();
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_battle_group where type < 3 and bid > "+battleID+" and guideExp > 0 order by bid limit 1";
		Cursor cursor = database.rawQuery(sql, null);
		if(cursor != null) {
			while (cursor.moveToNext()) {
				battleConfig = new BattleConfig();
				battleConfig.setPoetryID(cursor.getInt(cursor.getColumnIndex("pid")));
				battleConfig.setBattleID(cursor.getInt(cursor.getColumnIndex("bid")));
				battleConfig.setKingHeroID(cursor.getInt(cursor.getColumnIndex("kingHid")));
				battleConfig.setPreID(cursor.getInt(cursor.getColumnIndex("pre_id")));
				for(BattleType type : BattleType.values()) {
					if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("type"))) {
						battleConfig.setType(type);
						break;
					}
				}
				// Unlike the other string columns, name has no null check here.
				battleConfig.setName(new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
				battleConfig.setImage(cursor.getInt(cursor.getColumnIndex("image")));
				// Columns are read as ints and widened to float for Vector2.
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
			}
		}
		cursor.close();
		return battleConfig;
	}
}
