/*
 * Loads game configuration tables from one SQLite file and keeps loaded records in the static maps
 * and lists of GameConfigContext, so repeated lookups of the same key are usually answered from
 * memory. A single instance from getInstance lazily opens the file through openDataBase, and every
 * lookup reuses that one handle. Most lookups share one shape: check the cache, and on a miss
 * build a SQL string from the argument, map each cursor row into an entity, store it in the cache
 * and close the cursor. Integer enum columns are matched against enum ordinals. Many lookups call
 * others, for example hero loaders pull careers and ghost heroes, and battle and card loaders pull
 * single battles, attributes and cards. On a miss with no rows, what comes back depends on the
 * method: null, an empty new object left uncached, or an empty list that is cached.
 */
package com.syritix.dianjiang.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataConstant.AgeType;
import com.syritix.dianjiang.app.DataConstant.ArmorPartType;
import com.syritix.dianjiang.app.DataConstant.AttackType;
import com.syritix.dianjiang.app.DataConstant.BattleType;
import com.syritix.dianjiang.app.DataConstant.BoxGoodType;
import com.syritix.dianjiang.app.DataConstant.CareerType;
import com.syritix.dianjiang.app.DataConstant.EquipmentCareerType;
import com.syritix.dianjiang.app.DataConstant.EquipmentColor;
import com.syritix.dianjiang.app.DataConstant.EquipmentType;
import com.syritix.dianjiang.app.DataConstant.PartType;
import com.syritix.dianjiang.app.DataConstant.SexType;
import com.syritix.dianjiang.app.DataConstant.VIPStoreGoodType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.ArmorStarCfg;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.BattleConditionCfg;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BattleGoal;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.BattleTalk;
import com.syritix.dianjiang.entity.BattleTalkCfg;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.CardBufferAttributeCfg;
import com.syritix.dianjiang.entity.CardBufferCfg;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.entity.CardStuffCfg;
import com.syritix.dianjiang.entity.Career;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.CityCfg;
import com.syritix.dianjiang.entity.CountryCfg;
import com.syritix.dianjiang.entity.CountryNPC;
import com.syritix.dianjiang.entity.CountryTaskCfg;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.DiagBuffer;
import com.syritix.dianjiang.entity.DiagEvent;
import com.syritix.dianjiang.entity.DiagEventItem;
import com.syritix.dianjiang.entity.DiagEventReward;
import com.syritix.dianjiang.entity.DiagExchange;
import com.syritix.dianjiang.entity.DiagExchangeData;
import com.syritix.dianjiang.entity.EquipmentNodeCfg;
import com.syritix.dianjiang.entity.ExchangeItem;
import com.syritix.dianjiang.entity.ExpNumber;
import com.syritix.dianjiang.entity.ExtendGoodBufferRewardCfg;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.FashionPos;
import com.syritix.dianjiang.entity.FormationCfg;
import com.syritix.dianjiang.entity.FragmentGood;
import com.syritix.dianjiang.entity.FuncOpenCondition;
import com.syritix.dianjiang.entity.GiftGoodInfo;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.GuideCfg;
import com.syritix.dianjiang.entity.HeroInfo;
import com.syritix.dianjiang.entity.HeroTalkCfg;
import com.syritix.dianjiang.entity.HonourGood;
import com.syritix.dianjiang.entity.LuckCfg;
import com.syritix.dianjiang.entity.OfficerCfg;
import com.syritix.dianjiang.entity.PlantLevelCfg;
import com.syritix.dianjiang.entity.PoetryConfig;
import com.syritix.dianjiang.entity.Product;
import com.syritix.dianjiang.entity.Product.ProductType;
import com.syritix.dianjiang.entity.PromotionCfg;
import com.syritix.dianjiang.entity.RaceHeroCfg;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.entity.StoryCfg;
import com.syritix.dianjiang.entity.StoryContentCfg;
import com.syritix.dianjiang.entity.SubBattleCfg;
import com.syritix.dianjiang.entity.TaskCfg;
import com.syritix.dianjiang.entity.Tip;
import com.syritix.dianjiang.entity.TreeLevelCfg;
import com.syritix.dianjiang.entity.VipInfoCfg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads game configuration rows from the database for equipment, deity attributes,
 * heroes, officers, countries and VIP levels, caching each result.
 */
/*
 * Lookup methods that read game configuration rows from the database, cache them in
 * GameConfigContext, and build task, guide, card, luck, card buffer and challenge hero
 * records from them.
 */
/**
 * Reads game configuration from the local database and caches each result.
 */
public class SQLiteDataBaseHelper {
	/** The database path. */
	private final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/** The Constant DATABASE_FILENAME. */
	private final String DATABASE_FILENAME = "sanguo.s3db";

	/* 数据库操作句柄 */
	private SQLiteDatabase database;

	public static String filePath = "";

	/**
	 * Private, so instances come only from getInstance, which gives every caller the same database
	 * handle.
	 */
	private SQLiteDataBaseHelper() {

	}

	/**
	 * The one shared instance, created by the first getInstance call and null until then.
	 */
	private static SQLiteDataBaseHelper sqLiteDataBaseHelper = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * all lookups share the handle held in its database field.
	 */
	public static SQLiteDataBaseHelper getInstance() {
		if (sqLiteDataBaseHelper == null) {

			sqLiteDataBaseHelper = new SQLiteDataBaseHelper();

		}
		return sqLiteDataBaseHelper;
	}

	/**
	 * Opens the file named after the current config version directly under the external storage
	 * root in read-only mode, closes it again, and reports whether a handle was obtained. This
	 * path lacks the msgdata/data/database folders that openDataBase uses.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		String myPath = DATABASE_PATH + "/"
				+ DataSource.getInstance().getConfigVersion() + ".s3db";
		checkDB = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB == null ? false : true;
	}

	/**
	 * Returns the shared handle and opens it on the first call. The file is <external
	 * storage>/msgdata/data/database/<config version>.s3db, or the same name inside the out/
	 * subfolder of that folder.
	 */
	public SQLiteDatabase openDataBase() {

		String path = DATABASE_PATH + "/msgdata/data/database/"
				+ DataSource.getInstance().getConfigVersion() + ".s3db";
		// The out/ subfolder is chosen only when DataConstant.In_Or_Out is exactly 1; any other
		// value keeps the base folder.
		if (DataConstant.In_Or_Out == 1) {//外网版本
			path = DATABASE_PATH + "/msgdata/data/database/out/"
					+ DataSource.getInstance().getConfigVersion() + ".s3db";
		} 
		// The path is rebuilt on every call but used only while no handle exists, so a later
		// change of config version or In_Or_Out does not switch files. NO_LOCALIZED_COLLATORS
		// carries neither OPEN_READONLY nor CREATE_IF_NECESSARY, so the file is opened read-write
		// and must already exist.
		if (database == null) {
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
		return database;
	}

	/**
	 * Closes the handle opened by openDataBase, if one was opened.
	 */
	public void closeDataBase() {
		if (database != null) {
			database.close();
		}
	}

	// -------------------------------------------------------------------------------------------------

	// 武将 职业 表
	public Career getCfgCareersWithCareerType(DataConstant.CareerType type) {
		// Careers are keyed by the enum ordinal, which is also the id column of cfg_career. Both
		// the hit path and the miss path return the result of copyCareer on the cached entry, not
		// the entry itself. The miss path needs a row to exist for the ordinal, because the copy
		// step runs on whatever the loop left in career.
		Career career = null;
		career = GameConfigContext.cfgCareers.get(type.ordinal());
		if (career != null) {
			career = career.copyCareer();
		} else {
			SQLiteDatabase db = openDataBase();
			String sql = "select * from cfg_career where id =" + type.ordinal();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				// If the id matched several rows, each row would overwrite the cache entry and the
				// last one would be kept.
				while (cursor.moveToNext()) {
					career = new Career();
					String name = cursor.getString(cursor
							.getColumnIndex("name"));
					String des = cursor.getString(cursor
							.getColumnIndex("description"));
					career.setName(name);
					career.setDescription(des);
					career.setCareerType(type);
					GameConfigContext.cfgCareers.put(type.ordinal(), career);
				}

			}
			cursor.close();
			career = career.copyCareer();
		}
		return career;
	}

	// 勋章将领表
	public List<CfgHero> getCfgMedalHeros() {
		// Returns heroes with medal above zero, in getOrder order. The shared cfgMedalHeros list
		// is returned only when it already has entries. This method fills a new local list and
		// does not add to the shared one, so each hero is cached by npcid through
		// getCfgHeroWithNpcID, but the list is rebuilt on every call while the shared list stays
		// empty.
		List<CfgHero> medals = null;
		if (GameConfigContext.cfgMedalHeros.size() != 0) {
			medals = GameConfigContext.cfgMedalHeros;
		} else {
			medals = new ArrayList<CfgHero>();
			SQLiteDatabase db = openDataBase();
			String sql = "select * from cfg_hero where medal>0 order by getOrder";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int npcid = cursor.getInt(cursor.getColumnIndex("npcid"));
					// The row only supplies the npcid. The full record comes from
					// getCfgHeroWithNpcID, which queries cfg_hero again for any hero not yet
					// cached.
					CfgHero temp = getCfgHeroWithNpcID(npcid);
					medals.add(temp);
				}

			}
			cursor.close();
		}
		return medals;
	}

	// 国家表
	public List<CfgHero> getCfgCountryHeros(int groupID) {
		// Returns the heroes of one country with contribution above zero, in getOrder order,
		// cached per groupID. An empty result is stored as an empty list, so a country with no
		// such heroes is not queried again.
		List<CfgHero> countryHeros = GameConfigContext.cfgCountryHeros
				.get(groupID);
		if (countryHeros == null) {
			SQLiteDatabase db = openDataBase();
			String sql = "select npcid from cfg_hero where contribution > 0  and country = "
					+ groupID + " order by getOrder";

			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				countryHeros = new ArrayList<CfgHero>();
				while (cursor.moveToNext()) {
					int npcid = cursor.getInt(cursor.getColumnIndex("npcid"));
					CfgHero temp = getCfgHeroWithNpcID(npcid);
					countryHeros.add(temp);
				}
				GameConfigContext.cfgCountryHeros.put(groupID, countryHeros);

			}
			cursor.close();
		}
		return countryHeros;

	}

	// 声望表
	public List<CfgHero> getCfgPrestigeHeros() {
		// Returns heroes with prestige above zero, in ascending prestige order. Rows are added to
		// the shared cfgPrestigeHeros list as well as to the returned list. Once the shared list
		// has entries it is itself returned, so changes a caller makes to it are seen by later
		// callers.
		List<CfgHero> prestigeHeros = null;
		if (GameConfigContext.cfgPrestigeHeros.size() != 0) {
			prestigeHeros = GameConfigContext.cfgPrestigeHeros;
		} else {
			prestigeHeros = new ArrayList<CfgHero>();
			SQLiteDatabase db = openDataBase();
			String sql = "select * from cfg_hero where prestige>0 order by prestige";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int npcid = cursor.getInt(cursor.getColumnIndex("npcid"));
					CfgHero temp = this.getCfgHeroWithNpcID(npcid);
					prestigeHeros.add(temp);
					// The shared list fills row by row inside the loop, so it is complete only
					// after the cursor is exhausted.
					GameConfigContext.cfgPrestigeHeros.add(temp);
				}

			}
			cursor.close();
		}
		return prestigeHeros;
	}

	// 武将 基础 表
	public CfgHero getCfgHeroWithNpcID(int npcID) {
		// Builds a CfgHero from one cfg_hero row, with descriptive fields in a HeroInfo and combat
		// stats on the CfgHero. Returns null when no row has this npcid, and that miss is not
		// cached. The sex, age, attack_type and career columns are matched by ordinal; a value
		// with no matching constant leaves the field unset and does not fail.
		CfgHero hero = GameConfigContext.cfgHeros.get(npcID);
		if (hero == null) {
			SQLiteDatabase db = openDataBase();
			String sql = "select * from cfg_hero where npcid = " + npcID;
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					hero = new CfgHero();
					HeroInfo heroInfo = new HeroInfo();
					String name = cursor.getString(cursor.getColumnIndex("name"));
					heroInfo.setName(name);
					heroInfo.setNpcID(cursor.getInt(cursor.getColumnIndex("npcid")));
					String courtesyName = cursor.getString(cursor.getColumnIndex("zi"));
					heroInfo.setZi(courtesyName);
					int skill = cursor.getInt(cursor.getColumnIndex("skill"));
					heroInfo.setSkillID(skill);
					int sex = cursor.getInt(cursor.getColumnIndex("sex"));
					// Linear search for the constant whose ordinal equals the stored integer. For
					// example, a sex value of 1 selects the second SexType constant.
					for (DataConstant.SexType type : DataConstant.SexType.values()) {
						if (type.ordinal() == sex) {
							heroInfo.setSex(type);
							break;
						}
					}
					int age = cursor.getInt(cursor.getColumnIndex("age"));
					for (DataConstant.AgeType type : DataConstant.AgeType.values()) {
						if (type.ordinal() == age) {
							heroInfo.setAge(type);
							break;
						}
					}
					int face = cursor.getInt(cursor.getColumnIndex("face"));
					heroInfo.setFace(face);
					int picture = cursor.getInt(cursor.getColumnIndex("picture"));
					heroInfo.setPicture(picture);
					heroInfo.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
					String introduce = cursor.getString(cursor.getColumnIndex("introduce"));
					// Encodes the text with the platform default charset and decodes it again, a
					// round trip repeated for many text columns in this class. introduce must not
					// be NULL here, because getBytes is called on it directly.
					String s = new String(introduce.getBytes());
					heroInfo.setIntroduce(s);
					heroInfo.setSound(cursor.getInt(cursor.getColumnIndex("sound")));
					int attack_type = cursor.getInt(cursor.getColumnIndex("attack_type"));
					for (DataConstant.AttackType type : DataConstant.AttackType.values()) {
						if (type.ordinal() == attack_type) {
							heroInfo.setAttackType(type);
							break;
						}
					}
					int coin = cursor.getInt(cursor.getColumnIndex("money"));
					heroInfo.setCoin(coin);

					int giftA = cursor.getInt(cursor.getColumnIndex("giftA"));
					heroInfo.setGiftA(giftA);
					int giftB = cursor.getInt(cursor.getColumnIndex("giftB"));
					heroInfo.setGiftB(giftB);
					int giftC = cursor.getInt(cursor.getColumnIndex("giftC"));
					heroInfo.setGiftC(giftC);
					int giftD = cursor.getInt(cursor.getColumnIndex("giftD"));
					heroInfo.setGiftD(giftD);
					int medal = cursor.getInt(cursor.getColumnIndex("medal"));
					heroInfo.setMedal(medal);
					int prestige = cursor.getInt(cursor.getColumnIndex("prestige"));
					heroInfo.setPrestige(prestige);
					int career = cursor.getInt(cursor.getColumnIndex("career"));
					for (DataConstant.CareerType type : DataConstant.CareerType.values()) {
						if (type.ordinal() == career) {
							// The career comes from getCfgCareersWithCareerType, so each hero
							// holds its own Career copy and not the cached instance.
							Career temp = getCfgCareersWithCareerType(type);
							heroInfo.setCareer(temp);
							break;
						}
					}
					int color = cursor.getInt(cursor.getColumnIndex("color"));
					heroInfo.setColor(color);
					int famous = cursor.getInt(cursor.getColumnIndex("famous"));
					heroInfo.setFamous(famous);
					int user_level = cursor.getInt(cursor.getColumnIndex("user_level"));
					heroInfo.setUserLevel(user_level);
					int getOrder = cursor.getInt(cursor.getColumnIndex("getOrder"));
					heroInfo.setGetOrder(getOrder);
					int office = cursor.getInt(cursor.getColumnIndex("office"));
					heroInfo.setOffice(office);
					int country = cursor.getInt(cursor.getColumnIndex("country"));
					heroInfo.setCountryID(country);
					int contribution = cursor.getInt(cursor.getColumnIndex("contribution"));
					heroInfo.setContribution(contribution);
					int promotion_max = cursor.getInt(cursor.getColumnIndex("promotion_max"));
					heroInfo.setPromotion_max(promotion_max);
					int promoted_npcid = cursor.getInt(cursor.getColumnIndex("promoted_npcid"));
					heroInfo.setPromoted_npcid(promoted_npcid);
					int heroGroup = cursor.getInt(cursor.getColumnIndex("hero_group"));
					heroInfo.setHero_group(heroGroup);

					// A nonzero ghost id comes from cfg_ghost through getGhostNpcIDwithNpcID; 0
					// means the hero has no ghost.
					int ghostNpcID = getGhostNpcIDwithNpcID(npcID);
					heroInfo.setGhostNpcID(ghostNpcID);

					// The ghost hero is loaded recursively through this same method before the
					// current hero is cached, so that its face, picture and animation can be
					// copied into this hero's ghost fields. The ghost's own chain must end at a
					// hero whose ghost id is 0.
					if (ghostNpcID > 0) {
						CfgHero ghostHero = getCfgHeroWithNpcID(ghostNpcID);
						if (ghostHero != null) {
							heroInfo.setGhostFace(ghostHero.getHeroInfo()
									.getFace());
							heroInfo.setGhostPicture(ghostHero.getHeroInfo()
									.getPicture());
							heroInfo.setGhostAnimation(ghostHero
									.getHeroInfo().getAnimation());
						}
					}

					// The npcid is stored on the CfgHero as well as on its HeroInfo.
					hero.setNpcid(cursor.getInt(cursor.getColumnIndex("npcid")));

					hero.setHeroInfo(heroInfo);

					int body = cursor.getInt(cursor.getColumnIndex("body"));
					hero.setBody_base(body);
					int brave = cursor.getInt(cursor.getColumnIndex("brave"));
					hero.setBrave_base(brave);
					int wisdom = cursor.getInt(cursor.getColumnIndex("wisdom"));
					hero.setWisdom_base(wisdom);
					// The skill column is read a second time for the CfgHero, so HeroInfo and
					// CfgHero carry the same skill id.
					int skill_id = cursor.getInt(cursor.getColumnIndex("skill"));
					hero.setSkillID(skill_id);
					int phy_ap = cursor.getInt(cursor.getColumnIndex("phy_ap"));
					hero.setPhyAp(phy_ap);
					int phy_dp = cursor.getInt(cursor.getColumnIndex("phy_dp"));
					hero.setPhyDp(phy_dp);
					int mg_ap = cursor.getInt(cursor.getColumnIndex("mg_ap"));
					hero.setMgAp(mg_ap);
					int mg_dp = cursor.getInt(cursor.getColumnIndex("mg_dp"));
					hero.setMgDp(mg_dp);
					int skill_ap = cursor.getInt(cursor.getColumnIndex("skill_ap"));
					hero.setSkillAp(skill_ap);
					int skill_dp = cursor.getInt(cursor.getColumnIndex("skill_dp"));
					hero.setSkillDp(skill_dp);

					int crit = cursor.getInt(cursor.getColumnIndex("crit"));
					hero.setCrit(crit);

					int miss = cursor.getInt(cursor.getColumnIndex("miss"));
					hero.setMiss(miss);

					int counter = cursor.getInt(cursor.getColumnIndex("counter"));
					hero.setCounter(counter);

					// Columns named *_def feed the *Ten setters. The same column-to-setter pairing
					// is used in every hero and battle hero loader in this class.
					int crit_ten = cursor.getInt(cursor.getColumnIndex("crit_def"));
					hero.setCritTen(crit_ten);

					int miss_ten = cursor.getInt(cursor.getColumnIndex("miss_def"));
					hero.setMissTen(miss_ten);

					int counter_ten = cursor.getInt(cursor
							.getColumnIndex("counter_def"));
					hero.setCounterTen(counter_ten);
					
					// Cached under the npcid read from the row, which equals the requested npcID
					// because of the WHERE clause.
					GameConfigContext.cfgHeros.put(
							cursor.getInt(cursor.getColumnIndex("npcid")), hero);
				}

			}
			cursor.close();
		}
		return hero;
	}

	// 战斗配置表
	public BattleConfig getCfgBattleWithBattleID(int bid) {
		// Loads one cfg_battle_group row by bid and registers it in two caches: cfgBattles by bid,
		// and cfgBattleMapForType, which maps a type ordinal to a map of bid to config. Returns
		// null, uncached, when the bid has no row.
		BattleConfig battleConfig = GameConfigContext.cfgBattles.get(bid);
		if (battleConfig == null) {
			SQLiteDatabase db = openDataBase();
			String sql = "select * from cfg_battle_group where bid = " + bid;
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					battleConfig = new BattleConfig();
					int pid = cursor.getInt(cursor.getColumnIndex("pid"));
					battleConfig.setPoetryID(pid);
					int battleID = cursor.getInt(cursor.getColumnIndex("bid"));
					battleConfig.setBattleID(battleID);
					int khid = cursor.getInt(cursor.getColumnIndex("kingHid"));
					battleConfig.setKingHeroID(khid);
					int pre_ID = cursor.getInt(cursor.getColumnIndex("pre_id"));
					battleConfig.setPreID(pre_ID);
					// 战斗的类型
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					// The type must match a BattleType ordinal, because the second cache below is
					// keyed by getType().ordinal().
					for (DataConstant.BattleType temp : DataConstant.BattleType.values()) {
						if (temp.ordinal() == type) {
							battleConfig.setType(temp);
							break;
						}
					}
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String s = new String(name.getBytes());
					battleConfig.setName(s);

					int image = cursor.getInt(cursor.getColumnIndex("image"));
					battleConfig.setImage(image);
					int x = cursor.getInt(cursor.getColumnIndex("x"));
					int y = cursor.getInt(cursor.getColumnIndex("y"));
					// The integer map coordinates become float Vector2 values: x,y form the
					// position and ox,oy the second position.
					Vector2 position = new Vector2(x, y);
					battleConfig.setPosition(position);

					int ox = cursor.getInt(cursor.getColumnIndex("ox"));
					int oy = cursor.getInt(cursor.getColumnIndex("oy"));
					Vector2 oPosition = new Vector2(ox, oy);
					battleConfig.setoPosition(oPosition);

					int dailyNum = cursor.getInt(cursor.getColumnIndex("dailyNum"));
					battleConfig.setDailyNum(dailyNum);
					int guideExp = cursor.getInt(cursor.getColumnIndex("guideExp"));
					battleConfig.setGuideExp(guideExp);
					int guideMoney = cursor.getInt(cursor
							.getColumnIndex("guideMoney"));
					battleConfig.setGuideMoney(guideMoney);
					int giftMoney = cursor.getInt(cursor.getColumnIndex("giftMoney"));
					battleConfig.setGiftMoney(giftMoney);

					// The giftHero column holds an npcid and rateHero its rate; they are stored as
					// giftHeroID and giftHeroRate.
					int rateHero = cursor.getInt(cursor.getColumnIndex("giftHero"));
					battleConfig.setGiftHeroID(rateHero);

					int rateHeroRate = cursor.getInt(cursor.getColumnIndex("rateHero"));
					battleConfig.setGiftHeroRate(rateHeroRate);

					int level = cursor.getInt(cursor.getColumnIndex("level"));
					battleConfig.setLevel(level);

					// Cached under the requested bid, which the WHERE clause makes equal to the
					// row's bid.
					GameConfigContext.cfgBattles.put(bid, battleConfig);
					// Creates the inner map the first time a battle of this type is loaded, then
					// adds this battle to it. The inner map grows only as single battles are
					// loaded, so it does not list every battle of the type.
					Map<Integer, BattleConfig> map = GameConfigContext.cfgBattleMapForType
							.get(battleConfig.getType().ordinal());
					if (map == null) {
						map = new HashMap<Integer, BattleConfig>();
						GameConfigContext.cfgBattleMapForType.put(battleConfig
								.getType().ordinal(), map);
					}
					map.put(bid, battleConfig);

				}

			}
			cursor.close();

		}
		return battleConfig;

	}

	/**
	 * Lists the battles whose pre_id equals preID. Each one is resolved through
	 * getCfgBattleWithBattleID, so the list shares instances with cfgBattles. The list is cached
	 * per preID, including when it is empty.
	 */
	public List<BattleConfig> getBattleCfgsWithPreBattle(int preID) {
		List<BattleConfig> battleConfigList = GameConfigContext.cfgBattlesForPreBid
				.get(preID);
		if (battleConfigList == null) {
			SQLiteDatabase db = openDataBase();
			String sql = "select bid from cfg_battle_group where pre_id=" + preID;
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				battleConfigList = new ArrayList<BattleConfig>();
				while (cursor.moveToNext()) {
					int bid = cursor.getInt(cursor.getColumnIndex("bid"));
					BattleConfig battleConfig = getCfgBattleWithBattleID(bid);
					battleConfigList.add(battleConfig);
				}

				GameConfigContext.cfgBattlesForPreBid.put(preID,
						battleConfigList);

			}
			cursor.close();

		}
		return battleConfigList;
	}

	/**
	 * Returns the name from the cfg_battle_group row whose giftHero equals npcID. When several
	 * rows match, the last row returned wins; an empty string means none matched. The result is
	 * not cached.
	 */
	public String getBattleNameWithRateHeroNpcID(int npcID) {
		String zhanyiName = "";
		SQLiteDatabase db = openDataBase();
		String sql = "select name from cfg_battle_group where giftHero=" + npcID;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String s = new String(name.getBytes());
				zhanyiName = s;
			}

		}
		cursor.close();
		return zhanyiName;
	}

	/**
	 * Does the same lookup as getBattleNameWithRateHeroNpcID but returns the bid, or 0 when no row
	 * matches. The result is not cached.
	 */
	public int getBattleIDWithRateHeroNpcID(int npcID) {
		int battleID = 0;
		SQLiteDatabase db = openDataBase();
		String sql = "select * from cfg_battle_group where giftHero = " + npcID;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				battleID = cursor.getInt(cursor.getColumnIndex("bid"));

			}

		}
		cursor.close();
		return battleID;
	}

	/*
	 * 战斗武将基础数据
	 */
	public List<BattleHero> getBattleHeroWithSubBattleID(int subBID) {
		// Loads the heroes of one sub battle, meaning the cfg_battle_hero rows with this sbid, and
		// caches the list per sbid, empty lists included.
		List<BattleHero> temp = GameConfigContext.cfgBattleHerosForSbid
				.get(subBID);
		if (temp == null) {
			SQLiteDatabase db = openDataBase();
			String sql = "select * from cfg_battle_hero where sbid=" + subBID;
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				temp = new ArrayList<BattleHero>();
				while (cursor.moveToNext()) {

					BattleHero battleHero = new BattleHero();
					battleHero.setHid(cursor.getInt(cursor.getColumnIndex("hid")));
					battleHero.setSubBattleID(cursor.getInt(cursor
							.getColumnIndex("sbid")));
					battleHero
							.setNpcID(cursor.getInt(cursor.getColumnIndex("npcid")));
					battleHero.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
					battleHero.setHpMax(cursor.getInt(cursor
							.getColumnIndex("hp_max")));
					// Current hp is set equal to hp_max, so each hero loaded here starts at full
					// health.
					battleHero.setHp(cursor.getInt(cursor.getColumnIndex("hp_max")));
					
					int pos = cursor.getInt(cursor.getColumnIndex("pos"));
					battleHero.setPos(pos);

					int body_base = cursor.getInt(cursor.getColumnIndex("body"));
					battleHero.setBody(body_base);

					int brave_base = cursor.getInt(cursor.getColumnIndex("brave"));
					battleHero.setBrave(brave_base);

					int wisdom_base = cursor.getInt(cursor.getColumnIndex("wisdom"));
					battleHero.setWisdom(wisdom_base);

					int skill_id = cursor.getInt(cursor.getColumnIndex("skill"));
					battleHero.setSkill_id(skill_id);

					int phy_ap = cursor.getInt(cursor.getColumnIndex("phy_ap"));
					battleHero.setPhyAp(phy_ap);

					int phy_dp = cursor.getInt(cursor.getColumnIndex("phy_dp"));
					battleHero.setPhyDp(phy_dp);

					int mg_ap = cursor.getInt(cursor.getColumnIndex("mg_ap"));
					battleHero.setMgAp(mg_ap);

					int mg_dp = cursor.getInt(cursor.getColumnIndex("mg_dp"));
					battleHero.setMgDp(mg_dp);

					int crit = cursor.getInt(cursor.getColumnIndex("crit"));
					battleHero.setCrit(crit);

					int miss = cursor.getInt(cursor.getColumnIndex("miss"));
					battleHero.setMiss(miss);

					int counter = cursor.getInt(cursor.getColumnIndex("counter"));
					battleHero.setCounter(counter);

					int crit_ten = cursor.getInt(cursor.getColumnIndex("crit_def"));
					battleHero.setCritTen(crit_ten);

					int miss_ten = cursor.getInt(cursor.getColumnIndex("miss_def"));
					battleHero.setMissTen(miss_ten);

					int counter_ten = cursor.getInt(cursor
							.getColumnIndex("counter_def"));
					battleHero.setCounterTen(counter_ten);

					int mp = cursor.getInt(cursor.getColumnIndex("mp"));
					battleHero.setMp(mp);

					// The HeroInfo is the object held by the cached CfgHero, so it is shared and
					// not copied. The npcid must exist in cfg_hero, because getHeroInfo is called
					// directly on the lookup result.
					battleHero
							.setHeroInfo(getCfgHeroWithNpcID(battleHero.getNpcID())
									.getHeroInfo());
					temp.add(battleHero);

				}

				GameConfigContext.cfgBattleHerosForSbid.put(subBID, temp);

			}
			cursor.close();

		}

		return temp;
	}

	/**
	 *  库中读取BattleHeros数据
	 * @param npcID
	 * @return
	 */
	public List<BattleHero> getBattleHeroWithNpcID(int npcID){
		// Loads all cfg_battle_hero rows for one npcid and caches them per npcid. Each BattleHero
		// starts from BattleHero.getHeroWithHeroInfo_2 applied to the cfg_hero info of npcID, and
		// its stats are then overwritten from the row.
		List<BattleHero> temp = GameConfigContext.cfgBattleHerosForNpcid.get(npcID);
		if(temp == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_battle_hero where npcID =" + npcID;
			Cursor cursor =  database.rawQuery(sql, null);
			if(cursor != null){
				temp = new ArrayList<BattleHero>();
				while(cursor.moveToNext()){
					// The base info is looked up once per row; after the first lookup it comes
					// from the cfgHeros cache.
					BattleHero battleHero= BattleHero.getHeroWithHeroInfo_2(getCfgHeroWithNpcID(npcID).getHeroInfo());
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
					temp.add(battleHero);
				}
				GameConfigContext.cfgBattleHerosForNpcid.put(npcID, temp);
			}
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
		// Loads one battle hero by hid. It starts from getHeroWithHeroInfo_2 on the info of the
		// npcid found in the row, then copies the row's stats over it. Returns null, uncached,
		// when no row has that hid.
		BattleHero battleHero = GameConfigContext.cfgBattleHeros.get(hid);
		if(battleHero==null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_battle_hero where hid = " + hid;
			Cursor cursor =  database.rawQuery(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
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
		// Loads the cfg_poetry row for pid into a PoetryConfig and, from the same row, a CityCfg
		// whose city id is the pid. Returns null, uncached, when no row exists.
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
					// A NULL name becomes an empty string. description has no such guard, so it
					// must be non-NULL.
					poetryConfig.setName(cursor.getString(cursor.getColumnIndex("name")) == null?"":cursor.getString(cursor.getColumnIndex("name")));
					poetryConfig.setDescription(new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));
					poetryConfig.setBg(cursor.getInt(cursor.getColumnIndex("bg")));
					poetryConfig.setImage(cursor.getInt(cursor.getColumnIndex("image")));
					// The city id is the pid itself; returnCityAfterBattle relies on this through
					// getCityID.
					poetryConfig.setCityID(cursor.getInt(cursor.getColumnIndex("pid")));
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
				// cfgCitys is replaced by a map holding only the city read here, so cities cached
				// earlier are no longer in it. getCfgCityWithCityID will query those cities again.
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
		// Looks up a city by id. Cities and poetries share one cfg_poetry row, so a miss reads
		// that row and caches both the PoetryConfig and the CityCfg. Unlike getCfgPoetryWithPid,
		// this adds the city to the existing cfgCitys map instead of replacing the map.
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
		// Lists all battles of one poetry from cfg_battle_group and caches the list per poetryID,
		// empty included. These BattleConfig objects are built here and not through
		// getCfgBattleWithBattleID, so they are separate instances from those in cfgBattles and
		// are not added to cfgBattleMapForType.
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
					for(DataConstant.BattleType t :DataConstant.BattleType.values()){
						// The type column is read again on each comparison, which gives the same
						// result as reading it once.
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
		// Finds the battle of type 3 whose pre_id is bid and caches it under bid, the predecessor
		// id, not under the found battle's own bid. When several rows match, the last one is kept;
		// when none match, null is returned and nothing is cached.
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
		// Lists the battles that give good gid as giftA or giftB. The ids come from cfg_battle
		// rows in bid order, and each id is resolved to its cfg_battle_group config. The list is
		// cached per gid.
		List<BattleConfig> battleConfigs = GameConfigContext.cfgBattlesWithGood.get(gid);
		if(battleConfigs==null){
			List<Integer> temp = new ArrayList<Integer>();
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_battle where giftA = " + gid + " or giftB = " + gid + " order by bid";
			Cursor cursor =  database.rawQuery(sql, null);
			if(cursor != null){
				battleConfigs = new ArrayList<BattleConfig>();
				while(cursor.moveToNext()){
					int bid = cursor.getInt(cursor.getColumnIndex("bid"));
					// temp collects the distinct bids, but the add below runs for every row, so a
					// bid found in several cfg_battle rows appears once per row in the result.
					if(!temp.contains(bid)){
						temp.add(bid);
					}
					BattleConfig battleConfig = getCfgBattleWithBattleID(bid);
					// A bid with no cfg_battle_group row resolves to null and is left out.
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
		// Attributes are cached once, and both paths return the result of copyAttribute on the
		// cached entry rather than the entry itself. Returns null when no row exists, without
		// caching.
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
					// Columns are read by position (0 id, 1 name, 2 description), so this depends
					// on the table's column order.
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

	/**
	 * Builds a SkillCfg from cfg_skill and caches it per skill id; returns null, uncached, when no
	 * row exists. How attributes are filled depends on the cfg type: SKILL gets none, FORMATION
	 * takes its attribute from a formation config, and every other type reads the attrA and attrB
	 * columns directly.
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
		    		String name = cursor.getString(cursor.getColumnIndex("name")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("name")).getBytes());
		    		cfg.setName(name);
		    		String description = cursor.getString(cursor.getColumnIndex("description")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("description")).getBytes());
		    		cfg.setDescription(description);
		    		cfg.setImage(cursor.getInt(cursor.getColumnIndex("image")));
		    		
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
		    		
		    		// For FORMATION skills, attrA_id is used as a formation id.
		    		int id = cursor.getInt(cursor.getColumnIndex("attrA_id"));
		    		
		    		// skills carry no attributes here
		    		if (cfg.getCfgType() != DataConstant.SkillCfgType.SKILL) {
		    			// A cfg type with no matching constant is null here and falls into the
		    			// attrA/attrB branch.
		    			if (cfg.getCfgType() == DataConstant.SkillCfgType.FORMATION) {
			    			//formation
			    			FormationCfg formationCfg = GameConfigContext.cfgFormations.get(id);
			    			// Only the cfgFormations cache is consulted, with no database
			    			// fallback. A formation skill therefore gets its attribute only if
			    			// getCfgFormationWithFid has already loaded that formation.
			    			if (formationCfg != null) {
			    				Attribute formationAttr = this.getAttributeWithID(formationCfg.getAttributeID());
			    				if (formationAttr != null) {
			    					// The value comes from the formation's attr_value, not from
			    					// the skill row.
			    					formationAttr.setValue(formationCfg.getAttributeValue());
			    					cfg.setAttributeA(formationAttr);
			    				}
			    			}
			    		}  else {
							// A
							if (cursor.getInt(cursor.getColumnIndex("attrA_id")) != 0) {
									// A new Attribute takes id, name and state from the looked-up
									// attribute plus the skill row's own value. If the id has no
									// cfg_attribute row, neither attribute A nor durationA is set.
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
									// When attrA_id is 0, a bare Attribute carrying only the value
									// is still attached, together with durationA.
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
		            // Cached under the requested skill_id.
		            GameConfigContext.cfgSkillNodeDic.put(skill_id, cfg);
		    	}
		    } 
		    cursor.close();
		}
		return cfg;
	}
	
	/**
	 * Returns goods with medal above zero, each wrapped as a HonourGood whose honour is the medal
	 * value. The goods are loaded once into the shared cfgMedalGoods list, which is returned as is
	 * once it has entries.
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
					// The GoodCfg comes from getCfgGoodWithGoodID, so it is the cached instance
					// shared with other callers.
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
	 * Builds a GoodCfg from cfg_good and caches it per gid; returns null, uncached, when no row
	 * exists.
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
					
					// The flags use different tests. exchangeable is true for any nonzero value
					// and usable only for exactly 1. sellable is false only when unsellable is
					// exactly 1, so unsellable 0 or 2 both give sellable true.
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
					
					// Cached under the row's gid, which equals the requested gid.
					GameConfigContext.cfgGoods.put(cursor.getInt(cursor.getColumnIndex("gid")), goodCfg);
		    	}
		    }	    
		    cursor.close();
		}
		
		return goodCfg;
	}
	
	/**
	 * Builds a FormationCfg from cfg_formation and caches it per fid.
	 * getCfgSkillNodeCfgWithSkillID reads formations only from this cache.
	 */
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
		    		// The pos column is parsed into five slot values by positionWithString; the
		    		// parse runs twice when the first call returns non-null.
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
	 * Parses the first five comma-separated integers, so "1,0,2,0,3" gives [1,0,2,0,3] and any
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
	 * Builds an Armor from cfg_armor by id and caches it in cfgArmorCache; returns null, uncached,
	 * when the id is missing. Unlike getArmorsWithType, this does not read view_level, and it
	 * derives the equipment tab from the part type.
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
		    			// Tab mapping: WEAPON parts go to the WEAPON tab; CLOTHERS, HAT and SHOES
		    			// go to ARMOR; every other part, including an unmatched null type, goes to
		    			// OTHER.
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
	    			// private is true only for the value 1.
	    			armor.setPrivate(cursor.getInt(cursor.getColumnIndex("private")) == 1 ? true : false);
		    		
		    		GameConfigContext.cfgArmorCache.put(id, armor);
		    	}
		    }		    
		    cursor.close();
		}
		
		return armor;
	}

	/**
	 * Lists the armors a career can choose for one equipment tab, cached under
	 * "careerOrdinal,tabOrdinal"; for example, career ordinal 2 with tab ordinal 0 gives "2,0".
	 */
	public List<Armor> getArmorsWithType(DataConstant.EquipmentCareerType equipmentCareer, DataConstant.EquipmentType equipmentType) {
		String key = String.valueOf(equipmentCareer.ordinal()) + "," + String.valueOf(equipmentType.ordinal());
		List<Armor> armors = GameConfigContext.cfgArmors.get(key);
		if (armors == null) {
			SQLiteDatabase database = this.openDataBase();
			String sql = "";
			// LISHI, DUNWEI and CIKE also match rows with career 7 or 9, and every other career
			// matches 8 or 9. The WEAPON tab selects type 1, ARMOR types 2 to 4, and OTHER types 5
			// and 6. Any other tab selects type 7 for the exact career only. Every query requires
			// private = 0.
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
		    		// The tab comes from the requested type and is not derived from the part type
		    		// as in getArmorWithArmorID.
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
		    		
		    		// Each armor also replaces any cfgArmorCache entry with the same id, so
		    		// getArmorWithArmorID may later return an instance built here, with view_level
		    		// set.
		    		GameConfigContext.cfgArmorCache.put(id, armor);
		    	}
		    	
		    	// The list is cached under the key built from the arguments, including when it is
		    	// empty.
		    	GameConfigContext.cfgArmors.put(key, armors);
		    }		    
		    cursor.close();		
		}
		return armors;
	}

	/**
	 * Loads the equipment tree nodes for one career, from the cfg_armor rows whose hero_type
	 * equals its ordinal. The whole list is cached per ordinal, and each node is also cached in
	 * cfgEquipmentNodes by id.
	 */
	public List<EquipmentNodeCfg> readCfgEquipmentTree(CareerType type){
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
					// Every node gets the requested career, because the query filters on its
					// ordinal.
					cfg.setCareerType(type);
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
					
					GameConfigContext.cfgEquipmentNodes.put(nodeID,cfg);
				}
				GameConfigContext.cfgEquipmentTrees.put(type.ordinal(),equipmentNodeCfgs);
			}
			
			cursor.close();
		}
		
		return equipmentNodeCfgs;
	}
	
	/**
	 * Loads one equipment node by id from cfg_armor, with the career matched from hero_type;
	 * returns null, uncached, when no row exists. It shares cfgEquipmentNodes with
	 * readCfgEquipmentTree, so a node loaded by either method is found here.
	 */
	public EquipmentNodeCfg getEquipmentNodeCfgWithNodeID(int nodeID){
		EquipmentNodeCfg cfg = GameConfigContext.cfgEquipmentNodes.get(nodeID);
		
		if(cfg == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_armor where id =" + nodeID;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					cfg = new EquipmentNodeCfg();
					int cursorNodeID = cursor.getInt(cursor.getColumnIndex("id"));
					cfg.setEquipmentNodeID(cursor.getInt(cursor.getColumnIndex("id")));
					cfg.setEquipmentType(cursor.getInt(cursor.getColumnIndex("type")));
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
	 * Returns the career factor for one part, attribute and career, read from
	 * cfg_armor_career_attr. The cache stores the float as a string under "part,attr,career" (part
	 * 1, attribute 4 and career 2 give "1,4,2") and parses it back on a hit. A missing row yields
	 * 0 and is not cached.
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
					// The factor is read from column index 3 by position, so the table layout must
					// keep it there.
					career_k = cursor.getFloat(3);
					GameConfigContext.cfgCareerKCache.put(karmorStr, career_k+"");
				}
			}
			cursor.close();
		}
		
		return career_k;
	}
	
	/**
	 * Returns the attributes a part can carry for a career. Rows are chosen by part type only; the
	 * career affects only each attribute's career factor. The list is cached under "part,career",
	 * including when it is empty.
	 */
	public List<Attribute> getEquipmentAttributesWithID(ArmorPartType type ,EquipmentCareerType careerType){
		String key = type.ordinal()+","+careerType.ordinal();
		List<Attribute> attrs = GameConfigContext.cfgArmorAttributes.get(key);
		if(attrs == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_armor_attr where type =" + type.ordinal();
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				attrs = new ArrayList<Attribute>();
				while(cursor.moveToNext()){
					// Column 1 holds attr_id and column 2 attr_k, both read by position.
					int attr_id = cursor.getInt(1);
					float attr_k = cursor.getFloat(2);
					// Each attr_id must have a cfg_attribute row, because attr_k is set on the
					// result without a null check. The object is the one returned by
					// getAttributeWithID's copy step, not the cached entry.
					Attribute attr = getAttributeWithID(attr_id);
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
	
	/**
	 * Returns the materials needed to bring an equipment to a level, from cfg_armor_stuff, whose
	 * type column holds the level. The cache key is "id,level", for example "1001,3".
	 */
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
						if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("gtype"))){
							boxGood.setType(type);
							break;
						}
					}
					boxGood.setGid(cursor.getInt(cursor.getColumnIndex("gid")));
					boxGood.setCount(cursor.getInt(cursor.getColumnIndex("count")));
					boxGood.setLevel(cursor.getInt(cursor.getColumnIndex("armor_level")));
					goods.add(boxGood);
					
					// The put sits inside the row loop and repeats with the same list. An empty
					// result is therefore returned but not cached, and it is queried again next
					// time.
					GameConfigContext.cfgArmorGoods.put(key, goods);
				}
			}
			
			cursor.close();
			
			return goods;
		}
	}
	
	/**
	 * Builds a DeifyAttribute by id and caches it; returns null, uncached, when no row exists. The
	 * price is read from the value column. The linked attribute is copied from getAttributeWithID
	 * and given attr_value, so its attr_id must exist, because copyAttribute is called directly on
	 * the lookup result.
	 */
	public DeifyAttribute getDeifyAttributeWithID(int deifyAttrID){
		DeifyAttribute deifyAttribute = GameConfigContext.cfgDeifyAttrs.get(deifyAttrID);
		if(deifyAttribute == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_armor_deify_attr where id = " + deifyAttrID;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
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
	
	/**
	 * Returns the goods listed in cfg_armor_deify_stuff for an equipment, each as a Good with its
	 * count. The list is rebuilt on every call, while each GoodCfg comes from the goods cache.
	 */
	private List<Good> getEquipmentStrongNeedGoods(int equipmentID){
		List<Good> goods = new ArrayList<Good>();
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_armor_deify_stuff where armor_id = " + equipmentID;
		Cursor cursor = database.rawQuery(sql, null);
		if(cursor != null){
			while(cursor.moveToNext()){
				GoodCfg goodCfg = new GoodCfg();
				goodCfg = getCfgGoodWithGoodID(cursor.getInt(cursor.getColumnIndex("gid")));
				Good good = new Good(goodCfg,cursor.getInt(cursor.getColumnIndex("count")));
				goods.add(good);
			}
		}
		
		cursor.close();
		return goods;
	}
	
	/**
	 * Returns the per-level and total experience for a level; an ExpNumber with unset fields comes
	 * back when the level has no row. The result is not cached.
	 */
	public ExpNumber getExpNumberWithLevel(int level){
		ExpNumber number = new ExpNumber();
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_level_exp where level = " + level;
		Cursor cursor = database.rawQuery(sql, null);
		if(cursor != null){
			while(cursor.moveToNext()){
				number.setLevelExp(cursor.getInt(cursor.getColumnIndex("exp")));
				number.setTotalLevelExp(cursor.getInt(cursor.getColumnIndex("total")));
			}
		}
		
		cursor.close();
		
		return number;
	}
	
	/**
	 * Loads the talk lines for an npcid in the order the query returns them, and caches the list
	 * per npcid, empty included.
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
	
	/**
	 * Loads an office entry for an officer within a country. The cache key joins the two numbers
	 * with no separator, so officer 3 and country 2 give "32". With no row, an empty OfficerCfg is
	 * returned and not cached.
	 */
	public OfficerCfg getOfficerCfgWithID(int officerID, int country){
		String key = officerID+""+country;
		OfficerCfg cfg = GameConfigContext.cfgOfficers.get(key);
		if(cfg != null){
			return cfg;
		}else{
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_office where country =" + country +" and officer =" + officerID;
			Cursor cursor = database.rawQuery(sql, null);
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
	
	/**
	 * Loads a country by id. When no row exists, an empty CountryCfg is returned and not cached,
	 * so the next call queries again.
	 */
	public CountryCfg getCountryCfgWithID(int countryID){
		CountryCfg cfg = GameConfigContext.cfgCountrys.get(countryID);
		if(cfg != null){
			return cfg;
		}else{
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_country where id =" + countryID;
			Cursor cursor = database.rawQuery(sql, null);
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
	
	/**
	 * Loads the VIP settings for one level and caches them; returns null, uncached, when no row
	 * exists. Each permission flag is true when its column is above zero, so any positive value
	 * grants it.
	 */
	public VipInfoCfg getVipInfoCfgWithLevel(int level){
		VipInfoCfg cfg = GameConfigContext.cfgVipInfos.get(level);
		if(cfg == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_vip where vip =" + level;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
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

    /**
     * get task config
     * @param taskID task id
     * @return TaskCfg
     */
	public TaskCfg getTaskCfgWithID(int taskID){
		// Loads a task by id. On a miss with no row, a blank TaskCfg is returned and not cached,
		// so the next call queries again. The description is filled from the urge column.
		TaskCfg cfgTask = GameConfigContext.cfgTasks.get(taskID);
		if(cfgTask != null){
			return cfgTask;
		}
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_task where tid="+taskID;
		Cursor ca = database.rawQuery(sql, null);
		cfgTask = new TaskCfg();
		if (ca != null) {
			while (ca.moveToNext()) {
				cfgTask.setTaskID(taskID);
				cfgTask.setPreID(ca.getInt(ca.getColumnIndex("pre_id")));
				cfgTask.setLevel(ca.getInt(ca.getColumnIndex("level")));
				cfgTask.setCityID(ca.getInt(ca.getColumnIndex("cid")));
				cfgTask.setGuide(ca.getInt(ca.getColumnIndex("guide")));
				for (DataConstant.TaskType taskType : DataConstant.TaskType.values()) {
					if(ca.getInt(ca.getColumnIndex("type")) == taskType.ordinal()){
						cfgTask.setTaskType(taskType);
						break;
					}
				}
				cfgTask.setName(ca.getString(ca.getColumnIndex("name")) == null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
				cfgTask.setGoal(ca.getString(ca.getColumnIndex("goal")) == null ? "" : new String(ca.getString(ca.getColumnIndex("goal")).getBytes()));
				cfgTask.setGoalType(ca.getInt(ca.getColumnIndex("goal_type")));
				cfgTask.setGoalID(ca.getInt(ca.getColumnIndex("goal_id")));
				cfgTask.setGoalCount(ca.getInt(ca.getColumnIndex("goal_count")));
				cfgTask.setDescription(ca.getString(ca.getColumnIndex("urge")) == null ? "" : new String(ca.getString(ca.getColumnIndex("urge")).getBytes()));
				cfgTask.setThank(ca.getString(ca.getColumnIndex("thank")) == null ? "" : new String(ca.getString(ca.getColumnIndex("thank")).getBytes()));
				cfgTask.setMoney(ca.getInt(ca.getColumnIndex("money")));
				cfgTask.setExp(ca.getInt(ca.getColumnIndex("exp")));
				cfgTask.setMedal(ca.getInt(ca.getColumnIndex("medal")));
				cfgTask.setPrestige(ca.getInt(ca.getColumnIndex("prestige")));
				GameConfigContext.cfgTasks.put(taskID, cfgTask);
			}
		}
		ca.close();
		return cfgTask;
	}
	
	/**
	 * get guide config with guide id;
	 * @param guideID
	 * @return GuideCfg
	 */
	public GuideCfg getGuideCfgWithGuideID(int guideID){
	    // Loads a guide by id and caches it in the shared cfgGuides map under two string keys: the
	    // id itself, such as "12", and "cityID,typeOrdinal", such as "3,1". The comma keeps the
	    // two key forms apart. The type must match a GuideType ordinal, because the second key
	    // calls getType().ordinal(). A missing row gives a blank GuideCfg, uncached.
	    GuideCfg cfgGuide = GameConfigContext.cfgGuides.get(guideID + "");
	    if(cfgGuide != null) {
	        return cfgGuide;
	    }
        SQLiteDatabase database = openDataBase();
        String sql = "select * from cfg_guide where id=" + guideID;
        Cursor ca = database.rawQuery(sql, null);
        cfgGuide = new GuideCfg();
        if (ca != null) {
            while (ca.moveToNext()) {
                cfgGuide.setGuideID(guideID);
                cfgGuide.setName(ca.getString(ca.getColumnIndex("name")) == null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
                cfgGuide.setCityID(ca.getInt(ca.getColumnIndex("cid")));
                cfgGuide.setBuilding(ca.getString(ca.getColumnIndex("building")) == null ? "" : new String(ca.getString(ca.getColumnIndex("building")).getBytes()));
                for (DataConstant.GuideType acType : DataConstant.GuideType.values()) {
                    if(ca.getInt(ca.getColumnIndex("type")) == acType.ordinal()){
                        cfgGuide.setType(acType);
                        break;
                    }
                }
                cfgGuide.setImage(ca.getInt(ca.getColumnIndex("image")));
                GameConfigContext.cfgGuides.put(guideID + "", cfgGuide);
                
                GameConfigContext.cfgGuides.put(ca.getInt(ca.getColumnIndex("cid")) + "," + cfgGuide.getType().ordinal(), cfgGuide);
            }
        }
        ca.close();
        return cfgGuide;
	}
	
	/**
	 * Finds the guide for a city and guide type, cached under "cityID,typeOrdinal". Both puts
	 * below use that same key, because the row's cid and type equal the arguments. The id key used
	 * by getGuideCfgWithGuideID is not filled here, so that method still queries on its first call
	 * for this guide.
	 */
	public GuideCfg getGuideCfgWithCityID(int cityID, DataConstant.GuideType guideType){
	    String key = cityID + "," + guideType.ordinal();
	    GuideCfg cfgGuide = GameConfigContext.cfgGuides.get(key);
	    // have cache
	    if(cfgGuide != null) {
	        return cfgGuide;
	    }
        SQLiteDatabase database = openDataBase();
        String sql = "select * from cfg_guide where cid=" + cityID  + " and type=" + guideType.ordinal();
        Cursor ca = database.rawQuery(sql, null);
        cfgGuide = new GuideCfg();
        if (ca != null) {
            while (ca.moveToNext()) {
                cfgGuide.setGuideID(ca.getInt(ca.getColumnIndex("id")));
                cfgGuide.setName(ca.getString(ca.getColumnIndex("name")) == null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
                cfgGuide.setCityID(ca.getInt(ca.getColumnIndex("cid")));
                cfgGuide.setBuilding(ca.getString(ca.getColumnIndex("building")) == null ? "" : new String(ca.getString(ca.getColumnIndex("building")).getBytes()));
                cfgGuide.setType(guideType);
                cfgGuide.setImage(ca.getInt(ca.getColumnIndex("image")));
                // put into guideCfg cache dic
                GameConfigContext.cfgGuides.put(key, cfgGuide);
                GameConfigContext.cfgGuides.put(ca.getInt(ca.getColumnIndex("cid")) + "," + cfgGuide.getType().ordinal(), cfgGuide);
            }
        }
        ca.close();
        return cfgGuide;
	}
	
	/**
	 * Loads one card by id. The attribute is the copy returned by getAttributeWithID, with
	 * attr_value as its value. A blank CardCfg is returned, uncached, when no row exists.
	 */
	public CardCfg getCardCfgWithID(int cardID){
		CardCfg cfgCard = GameConfigContext.cfgCards.get(cardID);
		if(cfgCard != null){
			return cfgCard;
		}
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_card where id="+cardID;
		Cursor ca = database.rawQuery(sql, null);
		cfgCard = new CardCfg();
		if (ca != null) {
			while (ca.moveToNext()) {
				
                cfgCard.setCardID(cardID);
                
                int attributeID = ca.getInt(ca.getColumnIndex("attr_id"));
                Attribute attribute = this.getAttributeWithID(attributeID);
                if(attribute != null){
                    attribute.setValue(ca.getInt(ca.getColumnIndex("attr_value")));
                }
				
                cfgCard.setName(ca.getString(ca.getColumnIndex("name")) == null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
                cfgCard.setDescription(ca.getString(ca.getColumnIndex("description")) == null ? "" : new String(ca.getString(ca.getColumnIndex("description")).getBytes()));
				cfgCard.setType(ca.getInt(ca.getColumnIndex("type")));
				cfgCard.setColor(ca.getInt(ca.getColumnIndex("color")));
				cfgCard.setImage(ca.getInt(ca.getColumnIndex("image")));
				cfgCard.setAttribute(attribute);
				cfgCard.setPrice(ca.getInt(ca.getColumnIndex("price")));
				// The sell price is read from the value column.
				cfgCard.setSellPrice(ca.getInt(ca.getColumnIndex("value")));
				cfgCard.setCd(ca.getInt(ca.getColumnIndex("cd")));
				cfgCard.setCountryID(ca.getInt(ca.getColumnIndex("country")));
				cfgCard.setBg(ca.getInt(ca.getColumnIndex("bg")));
				cfgCard.setFrame(ca.getInt(ca.getColumnIndex("frame")));
				GameConfigContext.cfgCards.put(cardID, cfgCard);
			}
		}
		ca.close();
		return cfgCard;
	}
	
	/**
	 * Loads the cards of one country whose type is above 1 and groups them into a map from type to
	 * list. The map is cached per country, including when it is empty. These CardCfg objects are
	 * separate from the per-id cfgCards cache.
	 */
	public Map<Integer, List<CardCfg>> getCardCfgsWithCountryID(int countryID){
	    // find info from the cache dic
	    Map<Integer, List<CardCfg>> countryCards = GameConfigContext
	            .cfgCountryCards.get(countryID);
        if(countryCards != null) {
            return countryCards;
        }
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_card where country=" + countryID + " and type>1";
		Cursor ca = database.rawQuery(sql, null);
		countryCards = new HashMap<>();
		if (ca != null) {
			while (ca.moveToNext()) {
			    CardCfg cfgCard = new CardCfg();
				cfgCard.setCardID(ca.getInt(ca.getColumnIndex("id")));
				int attributeID = ca.getInt(ca.getColumnIndex("attr_id"));
                Attribute attribute = this.getAttributeWithID(attributeID);
                if(attribute != null){
                    attribute.setValue(ca.getInt(ca.getColumnIndex("attr_value")));
                }
				cfgCard.setName(ca.getString(ca.getColumnIndex("name")) == null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
				cfgCard.setDescription(ca.getString(ca.getColumnIndex("description")) == null ? "" : new String(ca.getString(ca.getColumnIndex("description")).getBytes()));
				cfgCard.setType(ca.getInt(ca.getColumnIndex("type")));
				cfgCard.setColor(ca.getInt(ca.getColumnIndex("color")));
				cfgCard.setImage(ca.getInt(ca.getColumnIndex("image")));
				cfgCard.setAttribute(attribute);
				cfgCard.setPrice(ca.getInt(ca.getColumnIndex("price")));
				cfgCard.setSellPrice(ca.getInt(ca.getColumnIndex("value")));
				cfgCard.setCd(ca.getInt(ca.getColumnIndex("cd")));
				cfgCard.setCountryID(ca.getInt(ca.getColumnIndex("country")));
				cfgCard.setBg(ca.getInt(ca.getColumnIndex("bg")));
				cfgCard.setFrame(ca.getInt(ca.getColumnIndex("frame")));
				    
				// group cfgCard with type
				List<CardCfg> temp = countryCards.get(ca.getInt(ca.getColumnIndex("type")));
				// Creates the list for a type the first time a card of that type appears.
				if(temp == null){
				    temp = new ArrayList<CardCfg>();
				    countryCards.put(ca.getInt(ca.getColumnIndex("type")), temp);
				}
				temp.add(cfgCard);
			}
			// The map is stored only after every row has been grouped.
			GameConfigContext.cfgCountryCards.put(countryID, countryCards);
		}
		ca.close();
		return countryCards;
	}
	
	/**
	 * Loads a luck entry by id; a blank LuckCfg is returned, uncached, when no row exists.
	 */
	public LuckCfg getLuckCfgWithID(int luckID){
		LuckCfg luckCfg = GameConfigContext.cfgLucks.get(luckID);
		if(luckCfg != null){
			return luckCfg;
		}
		
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_luck where id="+luckID;
		Cursor ca = database.rawQuery(sql, null);
		luckCfg = new LuckCfg();
		if (ca != null) {
			while (ca.moveToNext()) {
				luckCfg.setLuckID(luckID);
				luckCfg.setName(ca.getString(ca.getColumnIndex("name"))== null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
				luckCfg.setDescription(ca.getString(ca.getColumnIndex("description"))== null ? "" : new String(ca.getString(ca.getColumnIndex("description")).getBytes()));
				luckCfg.setMoney(ca.getInt(ca.getColumnIndex("money")));
				GameConfigContext.cfgLucks.put(luckID, luckCfg);
			}
		}
		ca.close();
		return luckCfg;
	}
	
	/**
	 * Loads a card buffer by id together with its source cards and attribute rows, each fetched by
	 * its own query. A blank CardBufferCfg is returned, uncached, when no row exists.
	 */
	public CardBufferCfg getCardBufferCfgWithBufferID(int bufferID){
		CardBufferCfg  cardBuffer = GameConfigContext.cfgCardBuffers.get(bufferID);
		if(cardBuffer != null){
			return cardBuffer;
		}
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_card_buffer where id="+bufferID;
		Cursor ca = database.rawQuery(sql, null);
		cardBuffer = new CardBufferCfg();
		if (ca != null) {
			while (ca.moveToNext()) {
				cardBuffer.setCardBufferID(bufferID);
				cardBuffer.setName(ca.getString(ca.getColumnIndex("name")) == null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
				cardBuffer.setDescription(ca.getString(ca.getColumnIndex("description")) == null ? "" : new String(ca.getString(ca.getColumnIndex("description")).getBytes()));
				cardBuffer.setImage(ca.getInt(ca.getColumnIndex("image")));
				cardBuffer.setHeroLevel(ca.getInt(ca.getColumnIndex("hero_level")));
				cardBuffer.setFromCards(this.getCardBufferStuffWithBufferID(bufferID));
				cardBuffer.setCardBufferAttributes(this.getCardBufferAttributeWithBufferID(bufferID));
				GameConfigContext.cfgCardBuffers.put(bufferID, cardBuffer);
			}
		}
		ca.close();
		return cardBuffer;
	}
	
	/**
	 * Loads every card buffer with its cards and attributes, cached under the key "all". These
	 * instances are separate from the per-id cfgCardBuffers cache, and the source-card and
	 * attribute queries run once per buffer.
	 */
	public List<CardBufferCfg> readAllCardBufferCfgs(){
		List<CardBufferCfg> listBuffers = GameConfigContext.cfgAllBuffers.get("all");
		if(listBuffers != null){
			return listBuffers;
		}
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_card_buffer";
		Cursor ca = database.rawQuery(sql, null);
		if (ca != null) {
			listBuffers = new ArrayList<CardBufferCfg>();
			while (ca.moveToNext()) {
				CardBufferCfg cardBuffer = new CardBufferCfg();
				cardBuffer.setCardBufferID(ca.getInt(ca.getColumnIndex("id")));
				cardBuffer.setName(ca.getString(ca.getColumnIndex("name")) == null ? "" : new String(ca.getString(ca.getColumnIndex("name")).getBytes()));
				cardBuffer.setDescription(ca.getString(ca.getColumnIndex("description")) == null ? "" : new String(ca.getString(ca.getColumnIndex("description")).getBytes()));
				cardBuffer.setImage(ca.getInt(ca.getColumnIndex("image")));
				cardBuffer.setHeroLevel(ca.getInt(ca.getColumnIndex("hero_level")));
				cardBuffer.setFromCards(this.getCardBufferStuffWithBufferID(ca.getInt(ca.getColumnIndex("id"))));
				cardBuffer.setCardBufferAttributes(this.getCardBufferAttributeWithBufferID(ca.getInt(ca.getColumnIndex("id"))));
				listBuffers.add(cardBuffer);
			}
			GameConfigContext.cfgAllBuffers.put("all", listBuffers);
		}
		ca.close();
		return listBuffers;
	}
	
	/**
	 * Lists the cards a buffer is made from. The list is not cached, but each card comes from
	 * getCardCfgWithID and its cache. A card id without a cfg_card row adds a blank CardCfg to the
	 * list.
	 */
	public List<CardCfg> getCardBufferStuffWithBufferID(int bufferID){
		List<CardCfg> listCards = new ArrayList<CardCfg>();
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_card_buffer_stuff where buffer_id="+bufferID;
		Cursor ca = database.rawQuery(sql, null);
		if (ca != null) {
			while (ca.moveToNext()) {
				int cardID = ca.getInt(ca.getColumnIndex("card_id"));
				CardCfg cardCfg =this.getCardCfgWithID(cardID);
				listCards.add(cardCfg);
			}
		}
		ca.close();
		return listCards;
	}
	
	/**
	 * Lists the attribute effects of a buffer. In cfg_card_buffer_attr the id column holds the
	 * buffer id. Target and value type are matched by ordinal, and the result is not cached.
	 */
	public List<CardBufferAttributeCfg> getCardBufferAttributeWithBufferID(int bufferID){
		List<CardBufferAttributeCfg> listCardAttributes = new ArrayList<CardBufferAttributeCfg>();
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_card_buffer_attr where id="+bufferID;
		Cursor ca = database.rawQuery(sql, null);
		if (ca != null) {
			while (ca.moveToNext()) {
				CardBufferAttributeCfg cardAttribute = new CardBufferAttributeCfg();
				for (DataConstant.CardBufferAttributeTarget target:DataConstant.CardBufferAttributeTarget.values()) {
					if(target.ordinal() == ca.getInt(ca.getColumnIndex("target"))){
						cardAttribute.setTarget(target);
						break;
					}
				}
				
				for (DataConstant.CardBufferAttributeValueType type:DataConstant.CardBufferAttributeValueType.values()) {
					if(type.ordinal() == ca.getInt(ca.getColumnIndex("value_type"))){
						cardAttribute.setValueType(type);
						break;
					}
				}
				int attributeID = ca.getInt(ca.getColumnIndex("attr_id"));
				// Each attr_id must exist in cfg_attribute, because copyAttribute is called
				// directly on the lookup result; the copy then takes the row's attr_value.
				Attribute attribute = this.getAttributeWithID(attributeID).copyAttribute();
				if(attribute != null){
				    attribute.setValue(ca.getInt(ca.getColumnIndex("attr_value")));
					cardAttribute.setAttribute(attribute);
				}
				listCardAttributes.add(cardAttribute);
				
			}
			
		}
		ca.close();
		return listCardAttributes;
	}
	
	/**
	 * Lists the material cards for a card. Each row's stuff column is a card id resolved through
	 * getCardCfgWithID and paired with its count. The list is cached per card id, including when
	 * it is empty.
	 */
	public List<CardStuffCfg> getCardStuffCfgWithCardID(int cardID){
		List<CardStuffCfg> temp = GameConfigContext.cfgCardStuffs.get(cardID);
		if(temp == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_card_stuff where card_id="+cardID;
			Cursor ca = database.rawQuery(sql, null);
			if (ca != null) {
				temp = new ArrayList<CardStuffCfg>();
				while (ca.moveToNext()) {
					int stuff = ca.getInt(ca.getColumnIndex("stuff"));
					int count = ca.getInt(ca.getColumnIndex("count"));
					
					CardCfg cardCfg = getCardCfgWithID(stuff);
					CardStuffCfg cardStuffCfg = new CardStuffCfg();
					cardStuffCfg.setCardID(cardID);
					cardStuffCfg.setStuffCard(cardCfg);
					cardStuffCfg.setCount(count);
					temp.add(cardStuffCfg);
				}
				GameConfigContext.cfgCardStuffs.put(cardID, temp);
			}
			ca.close();
		}
		return temp;
	}
	
	/**
	 * Returns the npcid of the cfg_challenge_hero row with this bid and state 1. The last such row
	 * wins, 0 means none, and the result is not cached.
	 */
	public int getNpcIDWithBidAndState(int bid){
		int npcID = 0;
		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_challenge_hero where bid="+bid+" and state=1";
		Cursor ca = database.rawQuery(sql, null);
		if (ca != null) {
			while (ca.moveToNext()) {
				npcID = ca.getInt(ca.getColumnIndex("npcid"));
			}
		}
		ca.close();
		return npcID;
	}

	/**
	 * 获取副本条件条目
	 * @param battleID
	 * @return
	 */
	public Map<Integer, BattleConditionCfg> getBattleConditionsWithBattleID(int battleID){

		// Loads the conditions of one battle as a map from sid to condition, cached per battle id
		// even when empty. A repeated sid keeps the later row.
		Map<Integer, BattleConditionCfg> dic = GameConfigContext.cfgBattleConditions.get(battleID);
		if(dic == null){
			SQLiteDatabase database = openDataBase();

			String sql = "select * from cfg_battle_condition" + " where bid=" + battleID;

			Cursor cursor = database.rawQuery(sql, null);
			Map<Integer, BattleConditionCfg> tempDic = new HashMap<Integer, BattleConditionCfg>();
			if(cursor != null){
				while (cursor.moveToNext()) {
					BattleConditionCfg conditionCfg = new BattleConditionCfg();
					conditionCfg.setConditionID(cursor.getInt(cursor.getColumnIndex("sid")));
					conditionCfg.setBattleID(battleID);
					for (DataConstant.BattleConditionType type : DataConstant.BattleConditionType.values()) {
						if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("event_type"))){
							conditionCfg.setType(type);
							break;
						}
					}
					conditionCfg.setEventID(cursor.getInt(cursor.getColumnIndex("event_id")));
					conditionCfg.setEventValue(cursor.getInt(cursor.getColumnIndex("event_value")));
					conditionCfg.setEventExt(cursor.getInt(cursor.getColumnIndex("event_ext")));
					tempDic.put(cursor.getInt(cursor.getColumnIndex("sid")), conditionCfg);
				}
				dic = tempDic;
				GameConfigContext.cfgBattleConditions.put(battleID, dic);
			}
			cursor.close();
		}

		return dic;
	}

	/**
	 * 根据副本ID获取其一个航点的所有怪
	 * @param battleID
	 * @return
	 */
	public List<SubBattleCfg> getSubBattleCfgsWithBattleID(int battleID){
		// Loads the sub battles of one battle in step order and caches the list per battle id;
		// each sub battle is also cached by sbid in cfgSubBattles. Loading also pulls in the
		// heroes of every sub battle through getBattleHeroWithSubBattleID.
		List<SubBattleCfg> tempSubBattles =  GameConfigContext.cfgSubBattlesForBattleID.get(battleID);
		if(tempSubBattles == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_battle" + " where bid=" + battleID + " order by step";
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				tempSubBattles = new ArrayList<SubBattleCfg>();
				while (cursor.moveToNext()) {
					SubBattleCfg subBattleCfg = new SubBattleCfg();
					subBattleCfg.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
					subBattleCfg.setBid(cursor.getInt(cursor.getColumnIndex("bid")));
					subBattleCfg.setSbid(cursor.getInt(cursor.getColumnIndex("sbid")));
					subBattleCfg.setKingHeroID(cursor.getInt(cursor.getColumnIndex("kingHid")));

					subBattleCfg.setComeMsg(cursor.getString(cursor.getColumnIndex("come_msg"))  == null ? "" : new String(cursor.getString(cursor.getColumnIndex("come_msg")).getBytes()));
					subBattleCfg.setWinMsg(cursor.getString(cursor.getColumnIndex("win_msg"))  == null ? "" : new String(cursor.getString(cursor.getColumnIndex("win_msg")).getBytes()));

					subBattleCfg.setStep(cursor.getInt(cursor.getColumnIndex("step")));
					subBattleCfg.setBg(cursor.getInt(cursor.getColumnIndex("bg")));

					List<GiftGoodInfo> giftGoodInfos = new ArrayList<GiftGoodInfo>();
					// A gift slot is kept only when both its count and its rate are above zero.
					// For example, numA 2 with rateA 0 drops gift A, while numB 1 with rateB 50
					// keeps gift B.
					if(cursor.getInt(cursor.getColumnIndex("numA")) > 0
					&& cursor.getInt(cursor.getColumnIndex("rateA")) > 0){
						giftGoodInfos.add(new GiftGoodInfo(
								cursor.getInt(cursor.getColumnIndex("giftA")),
								cursor.getInt(cursor.getColumnIndex("numA")),
								cursor.getInt(cursor.getColumnIndex("rateA"))
						));
					}
					if(cursor.getInt(cursor.getColumnIndex("numB")) > 0
						&& cursor.getInt(cursor.getColumnIndex("rateB")) > 0){
						giftGoodInfos.add(new GiftGoodInfo(
								cursor.getInt(cursor.getColumnIndex("giftB")),
								cursor.getInt(cursor.getColumnIndex("numB")),
								cursor.getInt(cursor.getColumnIndex("rateB"))
						));
					}
					subBattleCfg.setGiftGoodInfos(giftGoodInfos);
					subBattleCfg.setGiftExp(cursor.getInt(cursor.getColumnIndex("exp")));
					// Each sub battle holds the cached hero list for its sbid, shared with other
					// callers of getBattleHeroWithSubBattleID.
					subBattleCfg.setNPCHeros(getBattleHeroWithSubBattleID(cursor.getInt(cursor.getColumnIndex("sbid"))));

					tempSubBattles.add(subBattleCfg);

					//将获取到的航点随从cfg缓存起来
					GameConfigContext.cfgSubBattles.put(subBattleCfg.getSbid(), subBattleCfg);
				}
				//将获取到的航点cfgs缓存起来
				GameConfigContext.cfgSubBattlesForBattleID.put(battleID, tempSubBattles);
			}
			cursor.close();
		}

		return tempSubBattles;
	}

	/**
	 * 获取职业数值
	 * @param type
	 * @param valueType
	 * @param attributeID
	 * @return  数值, 未配置时默认100
	 */
	public float getCareerValueWithCareerType(DataConstant.CareerType type, DataConstant.CareerValueType valueType, int attributeID){

		// Returns a career value for one value type and attribute, cached under
		// "career,valueType,attribute", for example "2,0,5".
		float value;
		Float number = GameConfigContext.cfgCareerValues.get(type.ordinal() + "," + valueType.ordinal() + "," + attributeID);
		if(number != null){
			value = number;
		}else{

			SQLiteDatabase database = openDataBase();

			String sql = "select * from cfg_career_value" + " where career_id=" + type.ordinal()
			+ " and type = " + valueType.ordinal()
			+ " and attr_id=" + attributeID;

			Cursor cursor = database.rawQuery(sql, null);

			// The default of 100 is set before the rows are read and is cached only when a row
			// exists, so an unconfigured combination is queried again on every call.
			value = 100.0f;
			if(cursor != null){
				while (cursor.moveToNext()) {
					value = cursor.getFloat(cursor.getColumnIndex("value"));
					GameConfigContext.cfgCareerValues.put(type.ordinal() + "," + valueType.ordinal() + "," + attributeID, value);
				}
			}
			cursor.close();
		}

		return value;

	}

	/**
	 * 按性别获取旧版人物信息
	 * @param type
	 * @return
	 */
	public List<HeroInfo> getOldHeroUserInfoWithSex(DataConstant.SexType type) {
		// Lists the cfg_hero rows with npcid below -2 and the given sex. Only the fields set here
		// are filled, into new HeroInfo objects on every call, and nothing is cached.
		List<HeroInfo> heroInfos = new ArrayList<HeroInfo>();

		SQLiteDatabase database = openDataBase();

		String sql = "select * from cfg_hero" + " where npcid<-2"
					+ " and sex = " + type.ordinal();

		Cursor cursor = database.rawQuery(sql, null);
		if(cursor != null){
			while (cursor.moveToNext()) {
				HeroInfo heroInfo = new HeroInfo();
				heroInfo.setNpcID(cursor.getInt(cursor.getColumnIndex("npcid")));
				heroInfo.setFace(cursor.getInt(cursor.getColumnIndex("face")));
				heroInfo.setPicture(cursor.getInt(cursor.getColumnIndex("picture")));
				heroInfo.setSkillID(cursor.getInt( cursor.getColumnIndex("skill")));

				for (DataConstant.CareerType type2 : DataConstant.CareerType.values()) {
					if(type2.ordinal() == cursor.getInt( cursor.getColumnIndex("career"))){
						heroInfo.setCareer(getCfgCareersWithCareerType(type2));
						break;
					}
				}

				// introduce is passed through without the charset round trip used elsewhere.
				heroInfo.setIntroduce(cursor.getString( cursor.getColumnIndex("introduce")));

				heroInfos.add(heroInfo);
			}
		}
		cursor.close();

		return heroInfos;
	}

	/**
	 * 获取剧情
	 * @param storyID
	 * @return
	 */
	public StoryCfg getStoryCfgWithStoryId(int storyID){
		// Loads a story's name and all its content rows and caches the StoryCfg by id; returns
		// null, uncached, when no row exists. The name column must be non-NULL.
		StoryCfg storyCfg = GameConfigContext.cfgStoryCache.get(storyID);
		if(storyCfg == null){
			SQLiteDatabase database = openDataBase();

			String sql = "select id,name from cfg_story"
					+ " where id = " + storyID;

			Cursor cursor = database.rawQuery(sql, null);

			if(cursor != null){
				while (cursor.moveToNext()) {
					storyCfg = new StoryCfg();
					storyCfg.setStoryID(storyID);
					storyCfg.setName(new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
					loadStoryContentsForStory(storyCfg);
					GameConfigContext.cfgStoryCache.put(storyID, storyCfg);
				}
			}
			cursor.close();
		}

		return storyCfg;
	}

	/**
	 * 获取storyID的所有剧情内容
	 * @param storyCfg
	 */
	private void loadStoryContentsForStory(StoryCfg storyCfg){
		// Clears the story's contents before adding rows, so calling this on a story that is
		// already filled replaces its contents rather than duplicating them. Rows are added in
		// step order, and content must be non-NULL.
		if(storyCfg != null){
			storyCfg.removeAllContents();
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_story_content" + " where story_id = " + storyCfg.getStoryID() + " order by step";
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){

				while (cursor.moveToNext()) {
					StoryContentCfg storyContentCfg = new StoryContentCfg();
					storyContentCfg.setContentID(cursor.getInt(cursor.getColumnIndex("id")));

					storyContentCfg.setPeopleID1(cursor.getInt(cursor.getColumnIndex("people_id1")));
					storyContentCfg.setStoryPeopleType1(cursor.getInt(cursor.getColumnIndex("people_type1")));

					storyContentCfg.setPeopleID2(cursor.getInt(cursor.getColumnIndex("people_id2")));
					storyContentCfg.setStoryPeopleType2(cursor.getInt(cursor.getColumnIndex("people_type2")));

					storyContentCfg.setStep(cursor.getInt(cursor.getColumnIndex("step")));
					storyContentCfg.setContent(new String(cursor.getString(cursor.getColumnIndex("content")).getBytes()));
					storyCfg.addStoryContent(storyContentCfg);
				}
			}
			cursor.close();
		}
	}

	/**
	 * 关卡结束后若有剧情, 返回应回到的城市ID, 否则返回0
	 * @param bid
	 * @return
	 */
	public int returnCityAfterBattle(int bid)
	{
		// Returns 0 unless a cfg_story row has type 1 and phase equal to bid. In that case the
		// city is taken from the first battle unlocked by bid whose poetry differs from bid's own
		// and is neither 2 nor 3. If no unlocked battle qualifies, bid's own poetry city is used.
		// For example, a bid in poetry 1 that unlocks battles in poetries 1 and 4 gives the city
		// of poetry 4.
		SQLiteDatabase database = openDataBase();
		 String sql = "select * from cfg_story"
		            + " where type = " + 1 + " and phase = " + bid;

		    Cursor cursor = database.rawQuery(sql, null);

		    boolean newPoetry;

		    int city = 0;

		    if(cursor != null){
		        while (cursor.moveToNext()) {

		        	// The same computation runs once per matching story row and gives the same
		        	// city each time.
		        	List<BattleConfig> openBattle = getBattleCfgsWithPreBattle(bid);

		        	BattleConfig battleConfig = getCfgBattleWithBattleID(bid);
		        	 newPoetry = false;

		        	 for (int i = 0; i < openBattle.size(); i++) {
		 				BattleConfig b = openBattle.get(i);
		 				if (b.getPoetryID() != battleConfig.getPoetryID()&& b.getPoetryID()!=3&& b.getPoetryID()!=2) {
		 					 newPoetry = true;

		 						// A miss in getCfgPoetryWithPid replaces the cfgCitys cache, as
		 						// described in that method.
		 						PoetryConfig poetryconfig = getCfgPoetryWithPid(b.getPoetryID());
		 						city = poetryconfig.getCityID();
		 					break;
		 				}
		        	 }

		        	 if (!newPoetry) {
		        		 PoetryConfig poetryconfig = getCfgPoetryWithPid(battleConfig.getPoetryID());
	 						city = poetryconfig.getCityID();
					}

		        }
		    }
		    cursor.close();

		    return city;
	}

	/**
	 * Loads the goals of one battle in step order. Every call queries the table and stores the new
	 * list in the cache, so the value first read from the cache is replaced.
	 */
	public List<BattleGoal> getBattleGoalsWithBid(int bid){
		List<BattleGoal> goals = GameConfigContext.cfgBattleGoalsForBattleID.get(bid);

		SQLiteDatabase database = openDataBase();
		String sql = "select * from cfg_battle_goal" + " where bid = " + bid + " order by step";
		Cursor cursor = database.rawQuery(sql, null);
		if(cursor != null){
		goals = new ArrayList<BattleGoal>();
		while (cursor.moveToNext()) {
		BattleGoal goal = new BattleGoal();
		goal.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
		goal.setType(cursor.getInt(cursor.getColumnIndex("type")));
		goal.setStep(cursor.getInt(cursor.getColumnIndex("step")));
		goal.setValueA(cursor.getInt(cursor.getColumnIndex("valueA")));
		goal.setValueB(cursor.getInt(cursor.getColumnIndex("valueB")));
		goal.setValueC(cursor.getInt(cursor.getColumnIndex("valueC")));
		goal.setBid(cursor.getInt(cursor.getColumnIndex("bid")));
		goal.setContent(cursor.getString(cursor.getColumnIndex("content"))  == null ? "" : new String(cursor.getString(cursor.getColumnIndex("content")).getBytes()));
		goals.add(goal);
		}

		GameConfigContext.cfgBattleGoalsForBattleID.put(bid, goals);
		}
		cursor.close();

		return goals;
	}

	/**
	 * 获取竞技场随从配置
	 * @param npcid
	 * @return
	 */
	public RaceHeroCfg getRaceHeroCfgWithNpcID(int npcid){
		// Loads a race hero by npcid and caches it; returns null, uncached, when no row exists.
		RaceHeroCfg raceHero = GameConfigContext.cfgRaceHeros.get(npcid);

		if(raceHero == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_race_hero where npcid = " + npcid;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				while (cursor.moveToNext()) {
					raceHero = new RaceHeroCfg(npcid);
					raceHero.setNpcid(cursor.getInt(cursor.getColumnIndex("npcid")));
					raceHero.setVelocity(cursor.getInt(cursor.getColumnIndex("velocity")));
					raceHero.setCrit(cursor.getInt(cursor.getColumnIndex("crit")));
					raceHero.setDescription(cursor.getString(cursor.getColumnIndex("description")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));

					GameConfigContext.cfgRaceHeros.put(npcid, raceHero);
				}
			}
			cursor.close();
		}

		return raceHero;
	}

	/**
	 * 获取摇钱树加速等级信息cfg
	 * @param level
	 * @return
	 */
	public TreeLevelCfg getTreeLevelCfgWithLevel(int level){
		//超过最大等级,获取最大，低于最低等级获取最低
		if(level > 10){
			// The level is clamped to the range 1 to 10 before lookup, so 15 reads level 10 and 0
			// reads level 1.
			level = 10;
		}else if(level < 1){
			level = 1;
		}

		// The clamped level is the cache key, so 15 and 10 share one entry. Returns null,
		// uncached, when no row exists.
		TreeLevelCfg treeLevel = GameConfigContext.cfgTreeLevels.get(level);
		if(treeLevel == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_tree_level where level = " + level;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					treeLevel = new TreeLevelCfg();
					treeLevel.setLevel(level);
					treeLevel.setExp(cursor.getInt(cursor.getColumnIndex("exp")));
					treeLevel.setTotalExp(cursor.getInt(cursor.getColumnIndex("total")));
					treeLevel.setPray(cursor.getInt(cursor.getColumnIndex("pray")));
					treeLevel.setFruit(cursor.getInt(cursor.getColumnIndex("fruit")));
					treeLevel.setAccelerate(cursor.getInt(cursor.getColumnIndex("accelerate")));

					GameConfigContext.cfgTreeLevels.put(level, treeLevel);

				}
			}
			cursor.close();
		}

		return treeLevel;
	}

	/**
	 * 根据关卡id获取关卡对话
	 * @param bid
	 * @return
	 */
	public BattleTalk getBattleTalkWithBid(int bid) {
		// Loads the dialogue lines of one battle into a BattleTalk whose map is keyed by step, so
		// a repeated step keeps the later row. The result is cached per bid, even when empty.
		BattleTalk battleTalk = GameConfigContext.CfgBattleTalks.get(bid);

		if(battleTalk == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_battle_talk where bid = " + bid +" order by step";
			Cursor cursor = database.rawQuery(sql, null);

			if(cursor != null){
				battleTalk = new BattleTalk();
				while(cursor.moveToNext()){
					BattleTalkCfg talkCfg = new BattleTalkCfg();
					talkCfg.setBid(bid);
					talkCfg.setTalkID(cursor.getInt(cursor.getColumnIndex("id")));
					talkCfg.setStep(cursor.getInt(cursor.getColumnIndex("step")));
					talkCfg.setPeopleID1(cursor.getInt(cursor.getColumnIndex("people")));

					for (DataConstant.StoryPeopleType type : DataConstant.StoryPeopleType.values()) {
						// People types are matched by getIndex rather than by ordinal; a value
						// with no matching index leaves the type unset.
						if(type.getIndex() == cursor.getInt(cursor.getColumnIndex("people_type"))){
							talkCfg.setPeopleType1(type);
							break;
						}
					}

					talkCfg.setPeopleID2(cursor.getInt(cursor.getColumnIndex("people2")));
					for (DataConstant.StoryPeopleType type : DataConstant.StoryPeopleType.values()) {
						if(type.getIndex() == cursor.getInt(cursor.getColumnIndex("people2_type"))){
							talkCfg.setPeopleType2(type);
							break;
						}
					}

					// The content is stored without the charset round trip.
					talkCfg.setContent(cursor.getString(cursor.getColumnIndex("content")));
					battleTalk.getBattleTalkCfgs().put(cursor.getInt(cursor.getColumnIndex("step")), talkCfg);
				}
				battleTalk.setBid(bid);
				GameConfigContext.CfgBattleTalks.put(bid, battleTalk);
			}
			cursor.close();
		}
		return battleTalk;
	}

	/**
	 * Lists the contents of a box from cfg_box_detail, with the type matched by ordinal, and
	 * caches the list per box id, even when empty.
	 */
	public List<BoxGood> getBoxGoodsWithGoodID(int boxid){
		List<BoxGood> boxGoods = GameConfigContext.cfgBoxGoods.get(boxid);

		if(boxGoods == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_box_detail where boxid = " + boxid;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				boxGoods = new ArrayList<BoxGood>();
				while (cursor.moveToNext()) {
					int gid = cursor.getInt(cursor.getColumnIndex("gid"));
					int gtype = cursor.getInt(cursor.getColumnIndex("gtype"));
					int num = cursor.getInt(cursor.getColumnIndex("num"));

					BoxGood good = new BoxGood();
					good.setGid(gid);
					good.setCount(num);
					for (DataConstant.BoxGoodType type : DataConstant.BoxGoodType.values()) {
						if(type.ordinal() == gtype){
							good.setType(type);
							break;
						}
					}

					boxGoods.add(good);
				}

				GameConfigContext.cfgBoxGoods.put(boxid, boxGoods);
			}
			cursor.close();
		}

		return boxGoods;
	}

	/**
	 * 获取延长buff奖励
	 * @param bufferID
	 * @return
	 */
	public ExtendGoodBufferRewardCfg getExtendGoodBufferRewardCfg(int bufferID){
		// Loads the daily reward of a buffer. The object is created before any row is read but is
		// cached only inside the loop, so with no row an empty config is returned and the table is
		// queried again next time.
		ExtendGoodBufferRewardCfg goodBufferRewardCfg = GameConfigContext.cfgExtendGoodBufferRewards.get(bufferID);

		if(goodBufferRewardCfg == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_extend_buffer_daily_reward where buffer_id = " + bufferID;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				goodBufferRewardCfg = new ExtendGoodBufferRewardCfg();
				while (cursor.moveToNext()) {
					goodBufferRewardCfg.setBufferID(cursor.getInt(cursor.getColumnIndex("buffer_id")));
					goodBufferRewardCfg.setMoney(cursor.getInt(cursor.getColumnIndex("money")));
					goodBufferRewardCfg.setMedal(cursor.getInt(cursor.getColumnIndex("medal")));
					goodBufferRewardCfg.setHonour(cursor.getInt(cursor.getColumnIndex("honour")));
					goodBufferRewardCfg.setPrestige(cursor.getInt(cursor.getColumnIndex("prestige")));
					GameConfigContext.cfgExtendGoodBufferRewards.put(bufferID, goodBufferRewardCfg);
				}
			}
			cursor.close();
		}

		return goodBufferRewardCfg;
	}

	/**
	 * Loads all extend goods, cached under the key allExtendGood in a map that
	 * getExtendGoodsInMarket also uses with its own key. Text columns are taken as stored, without
	 * the charset round trip.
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
					allExtendGoodCfgs.add(extendGoodCfg);
				}
				GameConfigContext.allExtendGoodCfgs.put(key, allExtendGoodCfgs);
			}
			cursor.close();
		}
		return allExtendGoodCfgs;
	}	
	
	/**
	 * Loads one extend good by id into cfgExtendGoodCache, a cache separate from the list built by
	 * getAllExtendGoods. With no row, an empty object is returned and not cached.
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
					GameConfigContext.cfgExtendGoodCache.put(extendGoodID, extendGoodCfg);
				}
			}
			cursor.close();
		}
		return extendGoodCfg;		
	}

	/**
	 * Lists the extend goods of one type, cached per type.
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
					for(VIPStoreGoodType t : VIPStoreGoodType.values()) {
						// The VIPStoreGoodType comes from the argument and not from the row, since
						// the query returns only rows of that type.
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
	 * Filters getAllExtendGoods by isMarket and caches the filtered list under extendGoodInMarket,
	 * so it holds the same instances as the full list.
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
	 * Filters getAllExtendGoods by buffer id. The filtered list is rebuilt on every call, while
	 * the full list comes from the cache.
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
	 * Returns the fashion offsets for one fashion and hero, cached under "fid,npcid", for example
	 * "7,120". Returns null, uncached, when no row exists.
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
		// Loads the products of type 2 into the shared cfgProdcuts list when that list is empty,
		// and returns the shared list. Every product gets ProductType.nineone, whatever the row
		// holds.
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
					p.setType(ProductType.nineone);
					
					GameConfigContext.cfgProdcuts.add(p);
				}
			}
			cursor.close();
		}
		return products;
	}

	/**
	 * Returns the VIP descriptions in a 13-slot array indexed by the vip column, cached under
	 * allVipDesc. Slots with no row stay null.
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
					// The counter i counts rows, not levels: after 13 rows have been stored, later
					// rows only print a line. Each stored vip value must lie between 0 and 12, or
					// the array store throws ArrayIndexOutOfBoundsException.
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
	 * Lists the armors for an equipment tab, cached under "level_<userLevel>_<tabOrdinal>". Only
	 * the WEAPON query filters by userLevel, and also requires career below 7. The ARMOR and OTHER
	 * queries ignore userLevel, so every level caches the same rows under its own key. Any other
	 * tab returns null without a query.
	 */
	public List<Armor> getArmorWithUserLevel(int userLevel, EquipmentType type) {
		final String key = "level_" + userLevel + "_" + type.ordinal();
		List<Armor> armors = GameConfigContext.cfgArmorsWithUserLevel.get(key);
		if(armors == null) {
			SQLiteDatabase database = openDataBase();
			String sql = null;
			if(type == EquipmentType.WEAPON) {
				sql = "select * from cfg_armor where type = 1 and user_level = " + userLevel + " and career < 7 and private = 0";
			} else if(type == EquipmentType.ARMOR) {
				sql = "select * from cfg_armor where (type = 2 or type = 3 or type = 4) and private = 0";
			} else if(type == EquipmentType.OTHER) {
				sql = "select * from cfg_armor where (type = 5 or type = 6) and private = 0";
			} else {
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
	 * Finds the next battle after battleID: the lowest bid above it with type below 3 and guideExp
	 * above 0, selected by order by and limit 1. Returns a blank BattleConfig when no battle
	 * follows, and the result is not cached.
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
			}
		}
		cursor.close();
		return battleConfig;
	}

    /**
     * Loads every deify attribute, cached under "all"; these instances differ from those in
     * cfgDeifyAttrs. Each linked attribute is the copy from getAttributeWithID with attr_value
     * set, or null when the attribute id has no row.
     */
    public List<DeifyAttribute> getAllDeifyAttributes(){
        List<DeifyAttribute> deifAttributes = GameConfigContext.cfgAllDeifyAttributes.get("all");
        if(deifAttributes==null){
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_armor_deify_attr";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                deifAttributes = new ArrayList<DeifyAttribute>();
                while (cursor.moveToNext()) {
                    DeifyAttribute deifyAttribute = new DeifyAttribute();
                    deifyAttribute.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deifyAttribute.setImage(cursor.getInt(cursor.getColumnIndex("image")));
                    deifyAttribute.setName(cursor.getString(cursor.getColumnIndex("name"))==null?"":new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
                    deifyAttribute.setDescription(cursor.getString(cursor.getColumnIndex("description"))==null?"":new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));
                    deifyAttribute.setLevelMax(cursor.getInt(cursor.getColumnIndex("level_max")));
                    deifyAttribute.setLevelMin(cursor.getInt(cursor.getColumnIndex("level_min")));
                    deifyAttribute.setColorMax(cursor.getInt(cursor.getColumnIndex("color_max")));
                    deifyAttribute.setColorMin(cursor.getInt(cursor.getColumnIndex("color_min")));
                    deifyAttribute.setPrice(cursor.getInt(cursor.getColumnIndex("value")));
                    deifyAttribute.setType(cursor.getInt(cursor.getColumnIndex("type")));

                    Attribute attr = getAttributeWithID(cursor.getInt(cursor.getColumnIndex("attr_id")));
                    if(attr!=null){
                        attr.setValue(cursor.getInt(cursor.getColumnIndex("attr_value")));
                    }
                    deifyAttribute.setAttribute(attr);
                    deifAttributes.add(deifyAttribute);
                }
                GameConfigContext.cfgAllDeifyAttributes.put("all",deifAttributes);
            }
            cursor.close();
        }
        return deifAttributes;
    }

    /**
     * Groups all cfg_event_detail rows by eventid into the shared cfgSignRewards map, loading only
     * while the map is empty, and returns the shared map.
     */
    public Map<Integer, List<Good>> getSignRewards(){
        Map<Integer, List<Good>> signRewards = GameConfigContext.cfgSignRewards;
        if(signRewards.size()<=0){
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_event_detail";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Good good = new Good();
                    int eventid = cursor.getInt(cursor.getColumnIndex("eventid"));
                    good.setGid(cursor.getInt(cursor.getColumnIndex("gid")));
                    good.setCount(cursor.getInt(cursor.getColumnIndex("num")));

                    // Creates the list the first time an eventid appears. Putting it back on every
                    // row has no effect beyond the first put, since it is the same list.
                    List<Good> goods = signRewards.get(eventid);
                    if(goods==null){
                        goods = new ArrayList<Good>();
                    }
                    goods.add(good);
                    signRewards.put(eventid,goods);
                }
            }
            cursor.close();
        }
        return signRewards;
    }

    /**
     * Loads heroes by famous ordinal with the same field mapping as getCfgHeroWithNpcID, but
     * without the ghost lookup. Each hero replaces the cfgHeros entry for its npcid, so a hero
     * loaded earlier with ghost fields is swapped for one without them. The list is cached per
     * famous ordinal.
     */
    public List<CfgHero> getHeroCfgWithFamous(DataConstant.HeroFamous heroFamous){
        List<CfgHero> cfgHeros = GameConfigContext.cfgHerosWithFamous.get(heroFamous.ordinal());
            if(cfgHeros==null){
                SQLiteDatabase database = openDataBase();
                String sql = "select * from cfg_hero where famous = "+heroFamous.ordinal();
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    cfgHeros = new ArrayList<CfgHero>();
                    while (cursor.moveToNext()) {
                        CfgHero cfgHero = new CfgHero();
                        HeroInfo heroInfo = new HeroInfo();
                        heroInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                        heroInfo.setNpcID(cursor.getInt(cursor.getColumnIndex("npcid")));
                        heroInfo.setZi(cursor.getString(cursor.getColumnIndex("zi")));
                        heroInfo.setSkillID(cursor.getInt(cursor.getColumnIndex("skill")));

                        for (DataConstant.SexType type : DataConstant.SexType.values()) {
                            if(type.ordinal()==cursor.getInt(cursor.getColumnIndex("sex"))){
                                heroInfo.setSex(type);
                                break;
                            }
                        }
                        for (DataConstant.AgeType type : DataConstant.AgeType.values()) {
                            if(type.ordinal()==cursor.getInt(cursor.getColumnIndex("age"))){
                                heroInfo.setAge(type);
                                break;
                            }
                        }
                        heroInfo.setFace(cursor.getInt(cursor.getColumnIndex("face")));
                        heroInfo.setPicture(cursor.getInt(cursor.getColumnIndex("picture")));
                        heroInfo.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                        // introduce must be non-NULL here, because getBytes is called on it
                        // directly.
                        heroInfo.setIntroduce(new String(cursor.getString(cursor.getColumnIndex("introduce")).getBytes()));
                        heroInfo.setSound(cursor.getInt(cursor.getColumnIndex("sound")));

                        for (DataConstant.AttackType attackType : DataConstant.AttackType.values()) {
                            if(attackType.ordinal()==cursor.getInt(cursor.getColumnIndex("attack_type"))){
                                heroInfo.setAttackType(attackType);
                                break;
                            }
                        }
                        heroInfo.setCoin(cursor.getInt(cursor.getColumnIndex("money")));
                        heroInfo.setGiftA(cursor.getInt(cursor.getColumnIndex("giftA")));
                        heroInfo.setGiftB(cursor.getInt(cursor.getColumnIndex("giftB")));
                        heroInfo.setGiftC(cursor.getInt(cursor.getColumnIndex("giftC")));
                        heroInfo.setGiftD(cursor.getInt(cursor.getColumnIndex("giftD")));
                        heroInfo.setMedal(cursor.getInt(cursor.getColumnIndex("medal")));
                        heroInfo.setPrestige(cursor.getInt(cursor.getColumnIndex("prestige")));

                        for (DataConstant.CareerType careerType : DataConstant.CareerType.values()) {
                            if(careerType.ordinal()==cursor.getInt(cursor.getColumnIndex("career"))){
                                Career career = getCfgCareersWithCareerType(careerType);
                                heroInfo.setCareer(career);
                                break;
                            }
                        }

                        heroInfo.setColor(cursor.getInt(cursor.getColumnIndex("color")));
                        heroInfo.setFamous(cursor.getInt(cursor.getColumnIndex("famous")));
                        heroInfo.setUserLevel(cursor.getInt(cursor.getColumnIndex("user_level")));
                        heroInfo.setGetOrder(cursor.getInt(cursor.getColumnIndex("getOrder")));
                        heroInfo.setOffice(cursor.getInt(cursor.getColumnIndex("office")));
                        heroInfo.setCountryID(cursor.getInt(cursor.getColumnIndex("country")));
                        heroInfo.setContribution(cursor.getInt(cursor.getColumnIndex("contribution")));
                        heroInfo.setPromotion_max(cursor.getInt(cursor.getColumnIndex("promotion_max")));
                        heroInfo.setPromoted_npcid(cursor.getInt(cursor.getColumnIndex("promoted_npcid")));
                        heroInfo.setHero_group(cursor.getInt(cursor.getColumnIndex("hero_group")));

                        cfgHero.setNpcid(cursor.getInt(cursor.getColumnIndex("npcid")));
                        cfgHero.setHeroInfo(heroInfo);
                        cfgHero.setBody_base(cursor.getInt(cursor.getColumnIndex("body")));
                        cfgHero.setBrave_base(cursor.getInt(cursor.getColumnIndex("brave")));
                        cfgHero.setWisdom_base(cursor.getInt(cursor.getColumnIndex("wisdom")));
                        cfgHero.setSkillID(cursor.getInt(cursor.getColumnIndex("skill")));
                        cfgHero.setPhyAp(cursor.getInt(cursor.getColumnIndex("phy_ap")));
                        cfgHero.setPhyDp(cursor.getInt(cursor.getColumnIndex("phy_dp")));
                        cfgHero.setMgAp(cursor.getInt(cursor.getColumnIndex("mg_ap")));
                        cfgHero.setMgDp(cursor.getInt(cursor.getColumnIndex("mg_dp")));
                        cfgHero.setSkillAp(cursor.getInt(cursor.getColumnIndex("skill_ap")));
                        cfgHero.setSkillDp(cursor.getInt(cursor.getColumnIndex("skill_dp")));
                        cfgHero.setCrit(cursor.getInt(cursor.getColumnIndex("crit")));
                        cfgHero.setMiss(cursor.getInt(cursor.getColumnIndex("miss")));
                        cfgHero.setCounter(cursor.getInt(cursor.getColumnIndex("counter")));

                        cfgHero.setCritTen(cursor.getInt(cursor.getColumnIndex("crit_def")));
                        cfgHero.setMissTen(cursor.getInt(cursor.getColumnIndex("miss_def")));
                        cfgHero.setCounterTen(cursor.getInt(cursor.getColumnIndex("counter_def")));

                        GameConfigContext.cfgHeros.put(cursor.getInt(cursor.getColumnIndex("npcid")),cfgHero);

                        cfgHeros.add(cfgHero);
                    }
                    GameConfigContext.cfgHerosWithFamous.put(heroFamous.ordinal(),cfgHeros);
                }
                cursor.close();
            }
        return cfgHeros;
    }

    /**
     * Loads card experience for a level and card type, cached under "type_level"; for example,
     * type 2 and level 5 give "2_5". With no row, an empty ExpNumber is returned and not cached,
     * because the put happens only inside the loop.
     */
    public ExpNumber getCardExpNumberWithLevelType(int level,int type){
        String key = type+"_"+level;
        ExpNumber expNumber = GameConfigContext.cfgCardExpNumbers.get(key);
            if(expNumber==null){
                SQLiteDatabase database = openDataBase();
                String sql = "select * from cfg_card_level where level = "+level+" and type = "+type;
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    expNumber = new ExpNumber();
                    while (cursor.moveToNext()) {
                        expNumber.setLevelExp(cursor.getInt(cursor.getColumnIndex("exp")));
                        expNumber.setTotalLevelExp(cursor.getInt(cursor.getColumnIndex("total")));
                        GameConfigContext.cfgCardExpNumbers.put(key,expNumber);
                    }
                }
                cursor.close();
            }
        return expNumber;

    }

    /**
     * Lists the cards of one type, cached per type. Unlike getCardCfgWithID, this also sets the
     * attribute value type and copies the attribute again before setting its value.
     */
    public List<CardCfg> getCardCfgsWithType(int type){
        List<CardCfg> cardCfgs = GameConfigContext.cfgCardsWithType.get(type);
            if(cardCfgs==null){
                SQLiteDatabase database = openDataBase();
                String sql = "select * from cfg_card where type = "+type;
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    cardCfgs = new ArrayList<CardCfg>();
                    while (cursor.moveToNext()) {
                        CardCfg cardCfg = new CardCfg();
                        cardCfg.setCardID(cursor.getInt(cursor.getColumnIndex("id")));
                        int attr_id = cursor.getInt(cursor.getColumnIndex("attr_id"));
                        Attribute attribute = getAttributeWithID(attr_id);
                        if(attribute!=null){
                            attribute = attribute.copyAttribute();
                            attribute.setValue(cursor.getInt(cursor.getColumnIndex("attr_value")));
                        }
                        cardCfg.setAttributeType(cursor.getInt(cursor.getColumnIndex("attr_value_type")));
                        cardCfg.setName(cursor.getString(cursor.getColumnIndex("name"))==null?"":new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
                        cardCfg.setDescription(cursor.getString(cursor.getColumnIndex("description"))==null?"":new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));
                        cardCfg.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        cardCfg.setColor(cursor.getInt(cursor.getColumnIndex("color")));
                        cardCfg.setImage(cursor.getInt(cursor.getColumnIndex("image")));
                        cardCfg.setAttribute(attribute);
                        cardCfg.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
                        cardCfg.setSellPrice(cursor.getInt(cursor.getColumnIndex("value")));
                        cardCfg.setCd(cursor.getInt(cursor.getColumnIndex("cd")));
                        cardCfg.setCountryID(cursor.getInt(cursor.getColumnIndex("country")));
                        cardCfg.setBg(cursor.getInt(cursor.getColumnIndex("bg")));
                        cardCfg.setFrame(cursor.getInt(cursor.getColumnIndex("frame")));
                        cardCfgs.add(cardCfg);
                    }
                    GameConfigContext.cfgCardsWithType.put(type,cardCfgs);
                }
                cursor.close();
            }

        return cardCfgs;

    }

    /**
     * Loads a DiagEvent by id and caches it; returns null, uncached, when no row exists. A NULL
     * name leaves the name unset.
     */
    public DiagEvent getDiagEventWithID(int eventID){
        DiagEvent diagEvent = GameConfigContext.cfgDiagEvents.get(eventID);
        if(diagEvent==null){
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_diag_event where id = "+eventID;
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    diagEvent = new DiagEvent();
                    diagEvent.setEventID(eventID);
                    diagEvent.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    diagEvent.setStartFloor(cursor.getInt(cursor.getColumnIndex("start_floor")));
                    diagEvent.setEndFloor(cursor.getInt(cursor.getColumnIndex("end_floor")));
                    diagEvent.setEnergy(cursor.getInt(cursor.getColumnIndex("energy")));
                    diagEvent.setImage(cursor.getInt(cursor.getColumnIndex("image")));
                    diagEvent.setStart_data(cursor.getString(cursor.getColumnIndex("start_data")));
                    diagEvent.setMax_repeat(cursor.getInt(cursor.getColumnIndex("max_repeat")));
                    if(cursor.getString(cursor.getColumnIndex("name"))!=null){
                        diagEvent.setName(cursor.getString(cursor.getColumnIndex("name")));
                    }
                    GameConfigContext.cfgDiagEvents.put(eventID,diagEvent);
                }
            }
            cursor.close();
        }
        return diagEvent;
    }

    /**
     * Lists the items of one DiagEvent and caches them per event id, empty lists included.
     */
    public List<DiagEventItem> getDiagItemsWithEventID(int eventID){
        List<DiagEventItem> diagEventItems = GameConfigContext.cfgDiagEventItems.get(eventID);
        if(diagEventItems==null){
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_diag_event_item where event_id = "+eventID;
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                diagEventItems = new ArrayList<DiagEventItem>();
                while (cursor.moveToNext()) {
                    DiagEventItem diagEventItem = new DiagEventItem();
                    diagEventItem.setEventItemID(cursor.getInt(cursor.getColumnIndex("id")));
                    diagEventItem.setEventID(eventID);
                    diagEventItem.setNpcid(cursor.getInt(cursor.getColumnIndex("npcid")));
                    diagEventItem.setMessage(cursor.getString(cursor.getColumnIndex("msg")));
                    diagEventItem.setExchangeID(cursor.getInt(cursor.getColumnIndex("exchange_id")));
                    diagEventItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    diagEventItems.add(diagEventItem);
                }
                GameConfigContext.cfgDiagEventItems.put(eventID,diagEventItems);
            }
            cursor.close();
        }
        return diagEventItems;
    }

    /**
     * Returns the npcid of the cfg_diag_hero row with state 1 and bid equal to startData. The last
     * match wins, 0 means none, and the result is not cached.
     */
    public int getDiagEventNpcIDWithStartData(int startData){
        int npcid = 0;
        SQLiteDatabase database = openDataBase();
        String sql = "select * from cfg_diag_hero where state = "+1+" and bid = "+startData;
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                npcid = cursor.getInt(cursor.getColumnIndex("npcid"));
            }
        }
        cursor.close();
        return npcid;
    }

    /**
     * Loads a DiagBuffer and caches it; returns null, uncached, when no row exists. attrID and
     * attrValue are kept as plain numbers, and when the attribute id exists, a copy carrying
     * attr_value is attached as well.
     */
    public DiagBuffer getDiagBufferWithID(int bufferID){
        DiagBuffer diagBuffer = GameConfigContext.cfgDiagBuffers.get(bufferID);
        if(diagBuffer==null){
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_diag_buffer where buffer_id = "+bufferID;
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    diagBuffer = new DiagBuffer();
                    diagBuffer.setBufferID(bufferID);
                    diagBuffer.setAttrID(cursor.getInt(cursor.getColumnIndex("attr_id")));
                    diagBuffer.setAttrValue(cursor.getInt(cursor.getColumnIndex("attr_value")));
                    Attribute attribute = getAttributeWithID(cursor.getInt(cursor.getColumnIndex("attr_id")));
                    if(attribute!=null){
                        attribute = attribute.copyAttribute();
                        attribute.setValue(cursor.getInt(cursor.getColumnIndex("attr_value")));
                        diagBuffer.setAttribute(attribute);
                    }
                    diagBuffer.setName(cursor.getString(cursor.getColumnIndex("name")));
                    diagBuffer.setImage(cursor.getInt(cursor.getColumnIndex("image")));
                    diagBuffer.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    diagBuffer.setMaxCount(cursor.getInt(cursor.getColumnIndex("max_count")));
                    GameConfigContext.cfgDiagBuffers.put(bufferID,diagBuffer);
                }
            }
            cursor.close();
        }
        return diagBuffer;
    }

    /**
     * Lists the rewards of one DiagEvent and caches them per event id, empty lists included.
     */
    public List<DiagEventReward> getDiagRewardsWithEventID(int eventID){
        List<DiagEventReward> diagEventRewards = GameConfigContext.cfgDiagEventRewards.get(eventID);
            if(diagEventRewards==null){
                SQLiteDatabase database = openDataBase();
                String sql = "select * from cfg_diag_event_reward where event_id = "+eventID;
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    diagEventRewards = new ArrayList<DiagEventReward>();
                    while (cursor.moveToNext()) {
                        DiagEventReward diagEventReward = new DiagEventReward();
                        diagEventReward.setEventID(eventID);
                        diagEventReward.setGtype(cursor.getInt(cursor.getColumnIndex("gtype")));
                        diagEventReward.setGid(cursor.getInt(cursor.getColumnIndex("gid")));
                        diagEventReward.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                        diagEventReward.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
                        diagEventRewards.add(diagEventReward);
                    }
                    GameConfigContext.cfgDiagEventRewards.put(eventID,diagEventRewards);
                }
                cursor.close();
            }
        return diagEventRewards;
    }

    /**
     * Returns the ghost npcid for a hero, or 0 when cfg_ghost has no row for it. The cache stores
     * the id as a string and the last matching row wins.
     */
    public int getGhostNpcIDwithNpcID(int npcid){
        String  npcid_ghost= GameConfigContext.cfgGhostNpcIDCache.get(npcid);
        int npcID;
        if(npcid_ghost!=null){
            npcID = Integer.parseInt(npcid_ghost);
        }else{
            // The "0" default is not cached, so a hero with no ghost queries cfg_ghost every time
            // it is built.
            npcid_ghost = "0";
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_ghost where ori_npcid = "+npcid;
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    npcid_ghost = cursor.getInt(cursor.getColumnIndex("ghost_npcid"))+"";
                    GameConfigContext.cfgGhostNpcIDCache.put(npcid,npcid_ghost);
                }
            }
            cursor.close();
            npcID = Integer.parseInt(npcid_ghost);
        }

        return npcID;
    }

    /**
     * Returns a map from bid to time window built from cfg_boss_time, with starttime as x and
     * endtime as y of a Vector2. The shared map is created before the query, so every call after
     * the first returns it as it is.
     */
    public Map<Integer, Vector2> getBossTime(){
        if(GameConfigContext.cfgBossTimes!=null) return GameConfigContext.cfgBossTimes;
        else {
            GameConfigContext.cfgBossTimes = new HashMap<Integer, Vector2>();
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_boss_time";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int bid = cursor.getInt(cursor.getColumnIndex("bid"));
                    int starttime = cursor.getInt(cursor.getColumnIndex("starttime"));
                    int endtime = cursor.getInt(cursor.getColumnIndex("endtime"));
                    GameConfigContext.cfgBossTimes.put(bid, new Vector2(starttime, endtime));
                }
            }
            cursor.close();
            return GameConfigContext.cfgBossTimes;
        }
    }

    /**
     * Lookup table from TaskGoalType ordinal to switch case number, built lazily by
     * taskGoalTypeCases().
     */
    private static int[] taskGoalTypeCases;
    
    /**
     * 根据碎片类型获取特定配置
     */
    public List<FragmentGood> getFragmentGoodWithType(DataConstant.FragmentGoodType fgoodType){
        // Lists the fragment goods whose view_type equals the given type's ordinal and caches them
        // per ordinal, empty lists included. The combine type is matched from gtype by ordinal.
        List<FragmentGood> fragmentGoods = GameConfigContext.cfgFragmentGoodsWithType.get(fgoodType.ordinal());
        if (fragmentGoods == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_composition where view_type = "+fgoodType.ordinal();
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                fragmentGoods = new ArrayList<FragmentGood>();
                while (c.moveToNext()) {
                    FragmentGood fgood = new FragmentGood();
                    fgood.setComposeID(c.getInt(c.getColumnIndex("id")));
                    fgood.setGoodID(c.getInt(c.getColumnIndex("gid")));
                    fgood.setType(fgoodType);
                    for (DataConstant.CombineType cType : DataConstant.CombineType.values()) {
                        if (c.getInt(c.getColumnIndex("gtype")) == cType.ordinal()) {
                            fgood.setCombineType(cType);
                            break;
                        }
                    }
                    fragmentGoods.add(fgood);
                }
                GameConfigContext.cfgFragmentGoodsWithType.put(fgoodType.ordinal(), fragmentGoods);
            }
            c.close();
        }
        return fragmentGoods;
    }
    
    /**
     * 根据合成ID获取所需合成材料
     */
    public List<BoxGood> getFragmentNeedGoods(int composeID){
        // Lists the materials for one composition id, each with type, id, count, color and extra.
        // The list is cached per id, including when it is empty.
        List<BoxGood> needGoods = GameConfigContext.cfgFragmentNeedGoods.get(composeID);
        if (needGoods == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_composition_detail where composition_id = "+composeID;
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                needGoods = new ArrayList<BoxGood>();
                while (c.moveToNext()) {
                    BoxGood bgood = new BoxGood();
                    for (DataConstant.BoxGoodType gType : DataConstant.BoxGoodType.values()) {
                        if (gType.ordinal() == c.getInt(c.getColumnIndex("gtype"))) {
                            bgood.setType(gType);
                            break;
                        }
                    }
                    bgood.setGid(c.getInt(c.getColumnIndex("gid")));
                    bgood.setCount(c.getInt(c.getColumnIndex("count")));
                    bgood.setColor(c.getInt(c.getColumnIndex("color")));
                    bgood.setExtra(c.getInt(c.getColumnIndex("extra")));
                    needGoods.add(bgood);
                }
                GameConfigContext.cfgFragmentNeedGoods.put(composeID, needGoods);
            }
            c.close();
        }
        return needGoods;
    }

    /**
     * 根据装备ID获取该装备适合的武将信息
     */
    public List<CfgHero> getArmorHerosWithID(int armorID){
        // Lists the heroes suited to an armor, cached per armor id.
        List<CfgHero> heros = GameConfigContext.cfgHerosWithArmorID.get(armorID);
        if (heros == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_armor_hero where armor_id = "+armorID;
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                heros = new ArrayList<CfgHero>();
                while (c.moveToNext()) {
                    int npcID = c.getInt(c.getColumnIndex("npcid"));
                    // An npcid of -1 is resolved to the current user's own hero through
                    // DataSource, so a current user must exist when the list is first built. The
                    // resolved hero is cached with the list, so later calls return the hero of
                    // whichever user was current at that time.
                    if (npcID == -1) {
                        // -1 stands for the current user's own hero
                        CfgHero cfgHero = getCfgHeroWithNpcID(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getNpcID());
                        if (cfgHero != null) {
                            heros.add(cfgHero);
                        }
                    }else {
                        CfgHero cfgHero = getCfgHeroWithNpcID(npcID);
                        if (cfgHero != null) {
                            heros.add(cfgHero);
                        }
                    }
                }
                GameConfigContext.cfgHerosWithArmorID.put(armorID, heros);
            }
            c.close();
        }
        return heros;
    }
    
    /**
     * 获取操作提示信息
     */
    public Map<Integer,Tip> getTips(){
        // Loads all tips into the shared cfgTips map when it is empty and returns the map, keyed
        // by tip id.
        Map<Integer,Tip> tips = GameConfigContext.cfgTips;
        if (tips.size() == 0) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_tip";
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                while (c.moveToNext()) {
                    Tip tip = new Tip();
                    tip.setTid(c.getInt(c.getColumnIndex("id")));
                    tip.setMessage(c.getString(c.getColumnIndex("msg")));
                    tips.put(c.getInt(c.getColumnIndex("id")), tip);
                }
            }
            c.close();
        }      
        return tips;
    }
    
    /**
     * 获取兑换信息
     */
    public Map<Integer, DiagExchange> getDiagExchanges(List<Integer> exchangeIDs){
        // Builds a map from each requested exchange id to its DiagExchange. Cached exchanges are
        // reused. Others are assembled from one cfg_exchange_from row and one cfg_exchange_to row,
        // with the last row of each table winning and a side with no row left null. Newly built
        // exchanges are not put into cfgDiagExchangesWithID.
        Map<Integer, DiagExchange> diagExchanges = new HashMap<Integer, DiagExchange>();
        for (int i = 0; i < exchangeIDs.size(); i++) {
            DiagExchangeData fromData = null;
            DiagExchangeData toData = null;
            DiagExchange diagExchange ;
            if (GameConfigContext.cfgDiagExchangesWithID.get(exchangeIDs.get(i)) != null) {
                diagExchange = GameConfigContext.cfgDiagExchangesWithID.get(exchangeIDs.get(i)) ;
            }else {
                SQLiteDatabase database = openDataBase();
                String sql = "select * from cfg_exchange_from where group_id = "+String.valueOf(exchangeIDs.get(i));
                Cursor c = database.rawQuery(sql, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        fromData = new DiagExchangeData();
                        fromData.setGroupID(c.getInt(c.getColumnIndex("group_id")));
                        fromData.setGtype(c.getInt(c.getColumnIndex("gtype")));
                        fromData.setGid(c.getInt(c.getColumnIndex("gid")));
                        fromData.setCount(c.getInt(c.getColumnIndex("count")));
                    }
                }
                c.close();
                
                // openDataBase returns the same shared handle, so this second call only fetches
                // the reference again.
                database = openDataBase();
                sql = "select * from cfg_exchange_to where group_id = "+String.valueOf(exchangeIDs.get(i));
                c = database.rawQuery(sql, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        toData = new DiagExchangeData();
                        toData.setGroupID(c.getInt(c.getColumnIndex("group_id")));
                        toData.setGtype(c.getInt(c.getColumnIndex("gtype")));
                        toData.setGid(c.getInt(c.getColumnIndex("gid")));
                        toData.setCount(c.getInt(c.getColumnIndex("count")));
                    }
                }
                c.close();
                diagExchange = new DiagExchange();
                diagExchange.setFromData(fromData);
                diagExchange.setToData(toData);
            }           
            diagExchanges.put(exchangeIDs.get(i), diagExchange);
        }
        return diagExchanges;
    }
    
    /**
     * 获取官位信息
     */
    public OfficerCfg getOfficeCfgWithID(int officerID){
        // Loads an office by its office column and caches it per id; getOfficerCfgWithID reads the
        // same table by officer and country instead. An empty OfficerCfg is returned, uncached,
        // when no row exists.
        OfficerCfg officerCfg = GameConfigContext.cfgOfficeCache.get(officerID);
        if (officerCfg == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_office where office ="+officerID;
            Cursor c = database.rawQuery(sql, null);
            officerCfg = new OfficerCfg();
            if (c != null) {
                while (c.moveToNext()) {
                    officerCfg.setName(c.getString(c.getColumnIndex("name")) == null ?"":new String(c.getString(c.getColumnIndex("name")).getBytes()));
                    officerCfg.setDescription(c.getString(c.getColumnIndex("description")) == null?"":new String(c.getString(c.getColumnIndex("description")).getBytes()));
                    officerCfg.setGoodID(c.getInt(c.getColumnIndex("gid")));
                    officerCfg.setOfficeID(officerID);
                    officerCfg.setGtype(c.getInt(c.getColumnIndex("gtype")));
                    officerCfg.setContribution(c.getInt(c.getColumnIndex("contribution")));
                    officerCfg.setNum(c.getInt(c.getColumnIndex("num")));
                    GameConfigContext.cfgOfficeCache.put(officerID, officerCfg);
                }
            }
            c.close();
        }
        return officerCfg;
    }
    
    /**
     * 获取国家NPC信息
     */
    public List<CountryNPC> getCountryNpcByCountryID(int countryID){
        // Lists the NPCs of a country in pos order and caches them per country id, empty lists
        // included.
        List<CountryNPC> countryNPCs = GameConfigContext.cfgCountryNpcs.get(countryID);
        if (countryNPCs == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_country_hero where country = "+countryID+" order by pos";
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                countryNPCs = new ArrayList<CountryNPC>();
                while (c.moveToNext()) {
                    CountryNPC npc = new CountryNPC();
                    npc.setCountryID(countryID);
                    npc.setPos(c.getInt(c.getColumnIndex("pos")));
                    npc.setNpcid(c.getInt(c.getColumnIndex("npcid")));
                    npc.setMessage(c.getString(c.getColumnIndex("message")));
                    countryNPCs.add(npc);
                }
                GameConfigContext.cfgCountryNpcs.put(countryID, countryNPCs);
            }
            c.close();
        }
        return countryNPCs;
    }
    
    /**
     * 获取官级最大值
     */
    public int getMaxOfficeLevel(){
        // When GameConfigContext.maxOfficeLevel is 0, returns the number of rows in cfg_office.
        // The count is not written back to that field, so it is recounted on every call while the
        // field stays 0.
        int officeLevel = GameConfigContext.maxOfficeLevel;
        if (officeLevel == 0) {
            SQLiteDatabase database = openDataBase();
            String sql = "select count(*) from cfg_office";
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                while (c.moveToNext()) {
                    officeLevel = c.getInt(0);
                }
            }
            c.close();
        }
        return officeLevel;
    }
    
    /**
     * 获取所有的晋升信息
     */
    public List<PromotionCfg> getAllPromotions(){
        // Loads all promotions, with the type matched by ordinal, and caches the list under "all".
        List<PromotionCfg> promotionCfgs = GameConfigContext.allPromotions.get("all");
        if (promotionCfgs == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_promotion";
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                promotionCfgs = new ArrayList<PromotionCfg>();
                while (c.moveToNext()) {
                    PromotionCfg promotion = new PromotionCfg();
                    promotion.setPromotionID(c.getInt(c.getColumnIndex("id")));
                    for (DataConstant.PromotionType type : DataConstant.PromotionType.values()) {
                        if (type.ordinal() == c.getInt(c.getColumnIndex("type"))) {
                            promotion.setType(type);
                            break;
                        }
                    }
                    promotion.setName(c.getString(c.getColumnIndex("name")));
                    promotion.setDescription(c.getString(c.getColumnIndex("description")));
                    promotion.setMoney_need(c.getInt(c.getColumnIndex("money_need")));
                    promotion.setGift_need(c.getInt(c.getColumnIndex("gift_need")));
                    promotion.setPromotion(c.getInt(c.getColumnIndex("promotion")));
                    promotion.setPrestige(c.getInt(c.getColumnIndex("prestige")));
                    promotionCfgs.add(promotion);
                }
                GameConfigContext.allPromotions.put("all", promotionCfgs);
            }
            c.close();
        }
        
        return promotionCfgs;
    }
       
    /**
     * 根据兑换位置 获取所需的兑换道具
     */
    public List<ExchangeItem> getExchangeGoodsWithType(DataConstant.ExchangePlace place){
        // Lists the simple exchanges for one place: srcid, srcnum and srctype describe the good
        // given, gid, num and gtype the good received, and min_level and max_level bound the hero
        // level. The list is cached per place ordinal.
        List<ExchangeItem> items = GameConfigContext.cfgExchangeGoodsWithType.get(place.ordinal());
        if (items == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_simple_exchange_detail where type = "+place.ordinal();
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                items = new ArrayList<ExchangeItem>();
                while (c.moveToNext()) {
                    ExchangeItem item = new ExchangeItem();
                    item.setExchangeID(c.getInt(c.getColumnIndex("id")));
                    item.setPlace(place);
                    item.setHeroMixLevel(c.getInt(c.getColumnIndex("min_level")));
                    item.setHeroMaxLevel(c.getInt(c.getColumnIndex("max_level")));
                    BoxGood srcGood = new BoxGood();
                    srcGood.setGid(c.getInt(c.getColumnIndex("srcid")));
                    srcGood.setCount(c.getInt(c.getColumnIndex("srcnum")));
                    for (DataConstant.BoxGoodType bType : DataConstant.BoxGoodType.values()) {
                        if (c.getInt(c.getColumnIndex("srctype")) == bType.ordinal()) {
                            srcGood.setType(bType);
                            break;
                        }
                    }
                    item.setSrcGood(srcGood);
                    BoxGood desGood = new BoxGood();
                    desGood.setGid(c.getInt(c.getColumnIndex("gid")));
                    desGood.setCount(c.getInt(c.getColumnIndex("num")));
                  
                    for (DataConstant.BoxGoodType bType : DataConstant.BoxGoodType.values()) {
                        if (c.getInt(c.getColumnIndex("gtype")) == bType.ordinal()) {
                            desGood.setType(bType);
                            break;
                        }
                    }
                    item.setDesGood(desGood);
                    items.add(item);
                }
                GameConfigContext.cfgExchangeGoodsWithType.put(place.ordinal(), items);
            }
            c.close();
        }
        return items;
    }
    
    /**
     * 根据目标类型获取对应目标显示的标题 和目标描述
     */
    public CountryTaskCfg getCountryTaskCfgWithType(DataConstant.TaskGoalType targetType,int bid,int hid ,int taskNum){
        // Builds the title, description and goal text for a task goal type, filling the tag
        // placeholders with hero, battle or armor names and the count. Nothing is cached. hid and
        // bid are used only by the cases that need them, and bid serves as the armor id in case 4.
        // With several rows for the type, the last one is kept.
        CountryTaskCfg targetCfg = new CountryTaskCfg();
        SQLiteDatabase database = openDataBase();
        String sql = "select * from cfg_task_goal where type = "+targetType.ordinal();
        Cursor c  = database.rawQuery(sql, null);
        if (c != null) {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndex("name"));
                String description = c.getString(c.getColumnIndex("description"));
                String goalDesc = c.getString(c.getColumnIndex("goal"));
                // The tags are matched literally, bracket characters included, so stored text must
                // contain them exactly for a replacement to happen.
                String heroNameTag = "【$$heroname$$】";
                String battleNameTag = "【$$battlename$$】";
                String numTag  = "$$num$$";
                String armorNameTag  = "【$$armorname$$】";
                targetCfg.setName(name);
                targetCfg.setDescription(description);
                targetCfg.setGoal(goalDesc);
                BattleConfig battleConfig;
                // case numbers are the positions given by the enum switch table
                switch (taskGoalTypeCases()[targetType.ordinal()]) {
                    // taskGoalTypeCases gives ordinal + 1, so case 2 is the goal type at ordinal
                    // 1, case 3 ordinal 2, case 4 ordinal 3 and case 5 ordinal 4. Ordinal 0 and
                    // ordinals above 4 fall to default and keep the raw text.
                    case 2:
                        // Case 2 needs both a battle hero for hid and a battle for bid. The hero's
                        // name fills the hero tag in the description and the goal, and the battle
                        // name and count fill the goal.
                        BattleHero battleHero = getBattleHeroWithHid(hid);
                        battleConfig = getCfgBattleWithBattleID(bid);
                        description = description.replace(heroNameTag, battleHero.getHeroInfo().getName());
                        targetCfg.setDescription(description);
                        
                        goalDesc = goalDesc.replace(battleNameTag, battleConfig.getName());
                        goalDesc = goalDesc.replace(heroNameTag, battleHero.getHeroInfo().getName());
                        goalDesc = goalDesc.replace(numTag, String.valueOf(taskNum));
                        targetCfg.setGoal(goalDesc);
                        break;
                    case 3:
                        // Case 3 puts the battle name into both texts and the count into the goal.
                        battleConfig = getCfgBattleWithBattleID(bid);
                        description = description.replace(battleNameTag, battleConfig.getName());
                        targetCfg.setDescription(description);
                        
                        goalDesc = goalDesc.replace(battleNameTag, battleConfig.getName());
                        goalDesc = goalDesc.replace(numTag, String.valueOf(taskNum));
                        targetCfg.setGoal(goalDesc);
                        break;
                    case 4:
                        // In case 4, a missing armor leaves both texts with their tags.
                        Armor armor = getArmorWithArmorID(bid);
                        if (armor != null) {
                            description = description.replace(armorNameTag, armor.getName());
                            targetCfg.setDescription(description);
                            
                            goalDesc = goalDesc.replace(armorNameTag, armor.getName());
                            targetCfg.setGoal(goalDesc);
                        }  
                        break;
                    // Case 5 replaces only the count tag in the goal.
                    case 5:
                        goalDesc = goalDesc.replace(numTag, String.valueOf(taskNum));
                        targetCfg.setGoal(goalDesc);
                        break;
                    default:
                        break;
                }
            }
            c.close();
            return targetCfg;
        }
        return targetCfg;
    }
    
    /**
     * 根据种田等级获取相应的种田配置信息
     */
    public PlantLevelCfg getPlantLevelCfgWithLevel(int plantLevel){
        // Loads a plant level config and caches it per level. The object is cached even when no
        // row exists, so that empty config is returned from then on.
        PlantLevelCfg plantLevelCfg = GameConfigContext.cfgPlantLevels.get(plantLevel);
        if (plantLevelCfg == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_plant_level where plant_level = "+plantLevel;
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                plantLevelCfg = new PlantLevelCfg();
                while (c.moveToNext()) {
                    plantLevelCfg.setName(c.getString(c.getColumnIndex("name")));
                    plantLevelCfg.setDescription(c.getString(c.getColumnIndex("description")));
                    plantLevelCfg.setCdtime(c.getLong(c.getColumnIndex("cd")));
                    plantLevelCfg.setExp_max(c.getInt(c.getColumnIndex("exp_max")));
                    plantLevelCfg.setDaynum(c.getInt(c.getColumnIndex("daynum")));
                }
                GameConfigContext.cfgPlantLevels.put(plantLevel, plantLevelCfg);
            }
            c.close();
        }
        
        return plantLevelCfg;
    }
    
    /**
     * 根据星级获取相应的升级配置信息
     */
    public ArmorStarCfg getArmorStarCfgWithStar(int star){
        // Loads an armor star config. It is cached only when a row exists; otherwise an empty
        // config is returned and the table is queried again next time.
        ArmorStarCfg starCfg = GameConfigContext.cfgArmorStars.get(star);
        if (starCfg == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_armor_star where star = "+star;
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                starCfg = new ArmorStarCfg();
                while (c.moveToNext()) {
                    starCfg.setStar(c.getInt(c.getColumnIndex("star")));
                    starCfg.setGid(c.getInt(c.getColumnIndex("gid")));
                    starCfg.setCount(c.getInt(c.getColumnIndex("count")));
                    starCfg.setMoney(c.getInt(c.getColumnIndex("money")));
                    starCfg.setRate(c.getFloat(c.getColumnIndex("rate")));
                    starCfg.setArmorLevel(c.getInt(c.getColumnIndex("armor_level")));
                    starCfg.setValue(c.getFloat(c.getColumnIndex("value")));
                    GameConfigContext.cfgArmorStars.put(star, starCfg);
                }
            }
            
            c.close();
        }
        return starCfg;
    }

    /**
     * Finds an armor of one part and career at user level 10. The query always uses 10 while the
     * cache key contains userLevel, so every level caches the same row under its own key. The tab
     * comes from armorPartType.getType(). The last row wins; null, uncached, when none matches.
     */
    public Armor getBuyArmorWithPartType(int userLevel, ArmorPartType armorPartType, EquipmentCareerType careerType) {
        String cacheKey = "userlevel_" + userLevel + ",parttype_" + armorPartType.ordinal() + ",careertype_" + careerType.ordinal();
        Armor armor = GameConfigContext.cfgArmorWithTypeCache.get(cacheKey);
        if (armor == null) {
            SQLiteDatabase db= this.openDataBase();
            String sql = "select * from cfg_armor where type = " + armorPartType.ordinal() + " and user_level = 10 and career = " + careerType.ordinal();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    armor = new Armor();
                    int armorid = cursor.getInt(cursor.getColumnIndex("id"));
                    armor.setArmorid(armorid);
                    for (ArmorPartType ArmorPartType : ArmorPartType.values()) {
                        if (ArmorPartType.ordinal() == cursor.getInt(cursor.getColumnIndex("type"))) {
                            armor.setType(ArmorPartType);
                            break;
                        }
                    }
                    DataConstant.EquipmentType typeIndex = armorPartType.getType();
                    armor.setTabEquipType(typeIndex);
                    armor.setEquipmentCareer(careerType);
                    armor.setNameA(cursor.getString(cursor.getColumnIndex("nameA")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameA")).getBytes()));
                    armor.setNameB(cursor.getString(cursor.getColumnIndex("nameB")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameB")).getBytes()));
                    armor.setNameC(cursor.getString(cursor.getColumnIndex("nameC")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameC")).getBytes()));
                    armor.setDescription(cursor.getString(cursor.getColumnIndex("description")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));
                    for (EquipmentColor EquipmentColor : EquipmentColor.values()) {
                        if (EquipmentColor.ordinal() == cursor.getInt(cursor.getColumnIndex("color"))) {
                            armor.setColor(EquipmentColor);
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

                    GameConfigContext.cfgArmorWithTypeCache.put(cacheKey, armor);
                }
            }
            cursor.close();
        }
        return armor;
    }
    /**
     * Finds an armor of one part, career and user level for building. Part and career on the
     * result are set from the arguments. The last row wins; null, uncached, when none matches.
     */
    public Armor getArmorForBuild(int userLevel, ArmorPartType partType, EquipmentCareerType equipmentCareerType) {
        String cacheKey = "userLevel_" + userLevel + ",partType_" + partType.ordinal() + ",careerType_" + equipmentCareerType.ordinal();
        Armor armor = GameConfigContext.cfgBuildArmorWithType.get(cacheKey);
        if (armor == null) {
            SQLiteDatabase db = this.openDataBase();
            String sql = "";
            // At level 90, only rows with private 0 qualify; at any other level, only rows whose
            // nextid is nonzero qualify.
            if(userLevel == 90){
                sql = "select * from cfg_armor where type = " + partType.ordinal() + " and user_level = " + userLevel + " and career = " + equipmentCareerType.ordinal()+ " and private = 0";
            }else{
                sql = "select * from cfg_armor where type = " + partType.ordinal() + " and user_level = " + userLevel + " and career = " + equipmentCareerType.ordinal() + " and nextid != 0";
            }
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    armor = new Armor();
                    int armorid = cursor.getInt(cursor.getColumnIndex("id"));
                    armor.setArmorid(armorid);
                    armor.setType(partType);
                    DataConstant.EquipmentType typeIndex = partType.getType();
                    armor.setTabEquipType(typeIndex);
                    armor.setEquipmentCareer(equipmentCareerType);
                    armor.setNameA(cursor.getString(cursor.getColumnIndex("nameA")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameA")).getBytes()));
                    armor.setNameB(cursor.getString(cursor.getColumnIndex("nameB")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameB")).getBytes()));
                    armor.setNameC(cursor.getString(cursor.getColumnIndex("nameC")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameC")).getBytes()));
                    armor.setDescription(cursor.getString(cursor.getColumnIndex("description")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));
                    for (EquipmentColor equipColor : EquipmentColor.values()) {
                        if (equipColor.ordinal() == cursor.getInt(cursor.getColumnIndex("color"))) {
                            armor.setColor(equipColor);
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

                    GameConfigContext.cfgBuildArmorWithType.put(cacheKey, armor);
                }
            }
            cursor.close();
        }
        return armor;
    }

    /**
     * Finds the battle of type 8 whose pre_id is bid and caches it under bid, as
     * getExtBattleCfgWithType does for type 3.
     */
    public BattleConfig getExtCopyBattleWithType(int bid) {
        BattleConfig battle = GameConfigContext.cfgExtCopyBattles.get(bid);
        if (battle == null) {
            SQLiteDatabase db = this.openDataBase();
            String sql = "select * from cfg_battle_group where pre_id = " + bid + " and type = 8";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    battle = new BattleConfig();
                    battle.setPoetryID(cursor.getInt(cursor.getColumnIndex("pid")));
                    battle.setBattleID(cursor.getInt(cursor.getColumnIndex("bid")));
                    battle.setKingHeroID(cursor.getInt(cursor.getColumnIndex("kingHid")));
                    battle.setPreID(cursor.getInt(cursor.getColumnIndex("pre_id")));
                    for (BattleType battleType : BattleType.values()) {
                        if (battleType.ordinal() == cursor.getInt(cursor.getColumnIndex("type"))) {
                            battle.setType(battleType);
                            break;
                        }
                    }
                    battle.setName(new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
                    battle.setImage(cursor.getInt(cursor.getColumnIndex("image")));
                    Vector2 vector2 = new Vector2(cursor.getInt(cursor.getColumnIndex("x")), cursor.getInt(cursor.getColumnIndex("y")));
                    battle.setPosition(vector2);
                    Vector2 oVector2 = new Vector2(cursor.getInt(cursor.getColumnIndex("ox")), cursor.getInt(cursor.getColumnIndex("oy")));
                    battle.setoPosition(oVector2);
                    battle.setDailyNum(cursor.getInt(cursor.getColumnIndex("dailyNum")));
                    battle.setGuideExp(cursor.getInt(cursor.getColumnIndex("guideExp")));
                    battle.setGuideMoney(cursor.getInt(cursor.getColumnIndex("guideMoney")));
                    battle.setGiftMoney(cursor.getInt(cursor.getColumnIndex("giftMoney")));
                    battle.setGiftHeroID(cursor.getInt(cursor.getColumnIndex("giftHero")));
                    battle.setGiftHeroRate(cursor.getInt(cursor.getColumnIndex("rateHero")));
                    battle.setLevel(cursor.getInt(cursor.getColumnIndex("level")));

                    GameConfigContext.cfgExtCopyBattles.put(bid, battle);
                }
            }
            cursor.close();
        }
        return battle;
    }

    /**
     * Loads the heroes of one hero group with the same mapping as getHeroCfgWithFamous, so their
     * cfgHeros entries are replaced by versions without ghost fields. The list is cached per
     * group.
     */
    public List<CfgHero> getHeroCfgWithHeroGroup(int hero_group) {
        List<CfgHero> cfgHeros = GameConfigContext.cfgHerosWithHeroGroup.get(hero_group);
        if (cfgHeros == null) {
            SQLiteDatabase db = this.openDataBase();
            String sql = "select * from cfg_hero where hero_group = " + hero_group;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                cfgHeros = new ArrayList<CfgHero>();
                while (cursor.moveToNext()) {
                    CfgHero cfgHero = new CfgHero();
                    HeroInfo heroInfo = new HeroInfo();
                    heroInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                    heroInfo.setNpcID(cursor.getInt(cursor.getColumnIndex("npcid")));
                    heroInfo.setZi(cursor.getString(cursor.getColumnIndex("zi")));
                    heroInfo.setSkillID(cursor.getInt(cursor.getColumnIndex("skill")));
                    for (SexType sexType : SexType.values()) {
                        if (sexType.ordinal() == cursor.getInt(cursor.getColumnIndex("sex"))) {
                            heroInfo.setSex(sexType);
                            break;
                        }
                    }
                    for (AgeType ageType : AgeType.values()) {
                        if (ageType.ordinal() == cursor.getInt(cursor.getColumnIndex("age"))) {
                            heroInfo.setAge(ageType);
                            break;
                        }
                    }
                    heroInfo.setFace(cursor.getInt(cursor.getColumnIndex("face")));
                    heroInfo.setPicture(cursor.getInt(cursor.getColumnIndex("picture")));
                    heroInfo.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    heroInfo.setIntroduce(new String(cursor.getString(cursor.getColumnIndex("introduce")).getBytes()));
                    heroInfo.setSound(cursor.getInt(cursor.getColumnIndex("sound")));
                    for (AttackType attackType : AttackType.values()) {
                        if (attackType.ordinal() == cursor.getInt(cursor.getColumnIndex("attack_type"))) {
                            heroInfo.setAttackType(attackType);
                            break;
                        }
                    }
                    //英雄属性
                    heroInfo.setCoin(cursor.getInt(cursor.getColumnIndex("money")));
                    heroInfo.setGiftA(cursor.getInt(cursor.getColumnIndex("giftA")));
                    heroInfo.setGiftB(cursor.getInt(cursor.getColumnIndex("giftB")));
                    heroInfo.setGiftC(cursor.getInt(cursor.getColumnIndex("giftC")));
                    heroInfo.setGiftD(cursor.getInt(cursor.getColumnIndex("giftD")));
                    heroInfo.setMedal(cursor.getInt(cursor.getColumnIndex("medal")));
                    heroInfo.setPrestige(cursor.getInt(cursor.getColumnIndex("prestige")));
                    for (CareerType careerType : CareerType.values()) {
                        if (careerType.ordinal() == cursor.getInt(cursor.getColumnIndex("career"))) {
                            Career career = getCfgCareersWithCareerType(careerType);
                            heroInfo.setCareer(career);
                            break;
                        }
                    }
                    heroInfo.setColor(cursor.getInt(cursor.getColumnIndex("color")));
                    heroInfo.setFamous(cursor.getInt(cursor.getColumnIndex("famous")));
                    heroInfo.setUserLevel(cursor.getInt(cursor.getColumnIndex("user_level")));
                    heroInfo.setGetOrder(cursor.getInt(cursor.getColumnIndex("getOrder")));
                    heroInfo.setOffice(cursor.getInt(cursor.getColumnIndex("office")));
                    heroInfo.setCountryID(cursor.getInt(cursor.getColumnIndex("country")));
                    heroInfo.setContribution(cursor.getInt(cursor.getColumnIndex("contribution")));
                    heroInfo.setPromotion_max(cursor.getInt(cursor.getColumnIndex("promotion_max")));
                    heroInfo.setPromoted_npcid(cursor.getInt(cursor.getColumnIndex("promoted_npcid")));
                    heroInfo.setHero_group(cursor.getInt(cursor.getColumnIndex("hero_group")));

                    cfgHero.setNpcid(cursor.getInt(cursor.getColumnIndex("npcid")));
                    cfgHero.setHeroInfo(heroInfo);
                    cfgHero.setBody_base(cursor.getInt(cursor.getColumnIndex("body")));
                    cfgHero.setBrave_base(cursor.getInt(cursor.getColumnIndex("brave")));
                    cfgHero.setWisdom_base(cursor.getInt(cursor.getColumnIndex("wisdom")));
                    cfgHero.setSkillID(cursor.getInt(cursor.getColumnIndex("skill")));
                    cfgHero.setPhyAp(cursor.getInt(cursor.getColumnIndex("phy_ap")));
                    cfgHero.setPhyDp(cursor.getInt(cursor.getColumnIndex("phy_dp")));
                    cfgHero.setMgAp(cursor.getInt(cursor.getColumnIndex("mg_ap")));
                    cfgHero.setMgDp(cursor.getInt(cursor.getColumnIndex("mg_dp")));
                    cfgHero.setSkillAp(cursor.getInt(cursor.getColumnIndex("skill_ap")));
                    cfgHero.setSkillDp(cursor.getInt(cursor.getColumnIndex("skill_dp")));
                    cfgHero.setCrit(cursor.getInt(cursor.getColumnIndex("crit")));
                    cfgHero.setMiss(cursor.getInt(cursor.getColumnIndex("miss")));
                    cfgHero.setCounter(cursor.getInt(cursor.getColumnIndex("counter")));
                    cfgHero.setCritTen(cursor.getInt(cursor.getColumnIndex("crit_def")));
                    cfgHero.setMissTen(cursor.getInt(cursor.getColumnIndex("miss_def")));
                    cfgHero.setCounterTen(cursor.getInt(cursor.getColumnIndex("counter_def")));

                    GameConfigContext.cfgHeros.put(cursor.getInt(cursor.getColumnIndex("npcid")), cfgHero);
                    cfgHeros.add(cfgHero);
                }
                GameConfigContext.cfgHerosWithHeroGroup.put(hero_group, cfgHeros);

            }
            cursor.close();
        }
        return cfgHeros;
    }

    /**
     * 获取升神属性的level_min
     */
    public int getDeifyLevelMinWithUserLevel(int userLevel) {
        // Returns the highest level_min among deify attributes whose range covers userLevel, or 0
        // when none does. The result is cached as a string per level, but only when a row exists.
        String deifyAttrLevelMin = GameConfigContext.cfgDeifyAttributeCache.get(userLevel + "");
        if (deifyAttrLevelMin != null) {
            return Integer.parseInt(deifyAttrLevelMin);
        }
        SQLiteDatabase db = this.openDataBase();
        // The bounds are level_max > userLevel - 1 and level_min < userLevel + 1, clamped to 0 and
        // 100. For integer columns and level 30, this means level_max >= 30 and level_min <= 30.
        String sql = "select level_min,level_max from cfg_armor_deify_attr where level_max > " + (userLevel - 1 < 0 ? 0 : (userLevel - 1)) + " and level_min < " + (userLevel + 1 > 100 ? 100 : (userLevel + 1)) + " order by level_min desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                deifyAttrLevelMin = cursor.getInt(cursor.getColumnIndex("level_min")) + "";
                GameConfigContext.cfgDeifyAttributeCache.put(userLevel + "", deifyAttrLevelMin);
            }
        }
        cursor.close();
        return deifyAttrLevelMin == null ? 0 : Integer.parseInt(deifyAttrLevelMin);

    }

    /**
     * Loads the open condition of a function from the first matching cfg_func row and caches it;
     * returns null, uncached, when no row matches.
     */
    public FuncOpenCondition getCfgFuncWithFunc(int func) {
        FuncOpenCondition funcOpenCondition = GameConfigContext.cfgFuncOpenCondition.get(func);
        if (funcOpenCondition == null) {
            SQLiteDatabase db = this.openDataBase();
            String sql = "select * from cfg_func where func = " + func;
            Cursor cursor = db.rawQuery(sql, null);
            // moveToNext is tested only once, so only the first row is read; the cursor is closed
            // on both branches.
            if (cursor != null && cursor.moveToNext()) {
                funcOpenCondition = new FuncOpenCondition();
                funcOpenCondition.setFunc(func);
                funcOpenCondition.setBid(cursor.getInt(cursor.getColumnIndex("bid")));
                funcOpenCondition.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                GameConfigContext.cfgFuncOpenCondition.put(func, funcOpenCondition);
                cursor.close();
            } else {
                cursor.close();
            }
        }
        return funcOpenCondition;
    }

	/**
	 * Case number of each TaskGoalType in the switch of getCountryTaskCfgWithType: ordinal + 1.
	 */
	private static int[] taskGoalTypeCases() {
		// Builds the table on the first call, with entry i holding i + 1; for example, ordinal 3
		// maps to case 4.
		if (taskGoalTypeCases == null) {
			int[] table = new int[DataConstant.TaskGoalType.values().length];
			for (int i = 0; i < table.length; i++)
				table[i] = i + 1;
			taskGoalTypeCases = table;
		}
		return taskGoalTypeCases;
	}
}
