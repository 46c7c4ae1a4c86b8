package com.syritix.dianjiang.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.Career;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.HeroInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLiteDataBaseHelper {

	/** The database path. */
	private final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/** The Constant DATABASE_FILENAME. */
	private final String DATABASE_FILENAME = "sanguo.s3db";

	private SQLiteDatabase database;

	public static String filePath = "";

	private SQLiteDataBaseHelper() {

	}

	private static SQLiteDataBaseHelper sqLiteDataBaseHelper = null;

	/**
	 * The single instance is created lazily on the first call.
	 */
	public static SQLiteDataBaseHelper getInstance() {
		if (sqLiteDataBaseHelper == null) {

			sqLiteDataBaseHelper = new SQLiteDataBaseHelper();

		}
		return sqLiteDataBaseHelper;
	}

	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		// Opens the file read-only just to test that it exists, then closes it at once.
		String myPath = DATABASE_PATH + "/"
				+ DataSource.getInstance().getConfigVersion() + ".s3db";
		checkDB = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB == null ? false : true;
	}

	public SQLiteDatabase openDataBase() {

		String path = DATABASE_PATH + "/msgdata/data/database/"
				+ DataSource.getInstance().getConfigVersion() + ".s3db";
		if (DataConstant.In_Or_Out == 1) {//外网版本
			path = DATABASE_PATH + "/msgdata/data/database/out/"
					+ DataSource.getInstance().getConfigVersion() + ".s3db";
		} 
		if (database == null) {
			// Opens the file only on the first call and keeps the handle for every later query, so
			// a change to In_Or_Out or to the config version after that first call has no effect
			// on which file is used. The NO_LOCALIZED_COLLATORS flag carries no OPEN_READONLY bit,
			// so the file is opened read/write.
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
		return database;
	}

	public void closeDataBase() {
		if (database != null) {
			database.close();
		}
	}

	// -------------------------------------------------------------------------------------------------

	// 武将 职业 表
	public Career getCfgCareersWithCareerType(DataConstant.CareerType type) {
		Career career = null;
		career = GameConfigContext.cfgCareers.get(type.ordinal());
		if (career != null) {
			career = career.copyCareer();
		} else {
			SQLiteDatabase db = openDataBase();
			String sql = "select * from cfg_career where id =" + type.ordinal();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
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
				// The list is stored even when it is empty, so a group with no matching heroes is
				// answered from the cache next time.
				GameConfigContext.cfgCountryHeros.put(groupID, countryHeros);

			}
			cursor.close();
		}
		return countryHeros;

	}

	// 声望表
	public List<CfgHero> getCfgPrestigeHeros() {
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
					GameConfigContext.cfgPrestigeHeros.add(temp);
				}

			}
			cursor.close();
		}
		return prestigeHeros;
	}

	// 武将 基础 表
	public CfgHero getCfgHeroWithNpcID(int npcID) {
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
					// Enum values are matched by ordinal. A column value with no matching ordinal
					// leaves that field unset on heroInfo instead of failing.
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
					// Each hero gets its own Career, because getCfgCareersWithCareerType returns a
					// copy of the cached entry.
					for (DataConstant.CareerType type : DataConstant.CareerType.values()) {
						if (type.ordinal() == career) {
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

					// The ghost hero is loaded through this same method, so it is read and cached
					// in cfgHeros before this hero. Only a positive id copies its face, picture
					// and animation.
					int ghostNpcID = getGhostNpcIDwithNpcID(npcID);
					heroInfo.setGhostNpcID(ghostNpcID);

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

					hero.setNpcid(cursor.getInt(cursor.getColumnIndex("npcid")));

					hero.setHeroInfo(heroInfo);

					int body = cursor.getInt(cursor.getColumnIndex("body"));
					hero.setBody_base(body);
					int brave = cursor.getInt(cursor.getColumnIndex("brave"));
					hero.setBrave_base(brave);
					int wisdom = cursor.getInt(cursor.getColumnIndex("wisdom"));
					hero.setWisdom_base(wisdom);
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

					int crit_ten = cursor.getInt(cursor.getColumnIndex("crit_def"));
					hero.setCritTen(crit_ten);

					int miss_ten = cursor.getInt(cursor.getColumnIndex("miss_def"));
					hero.setMissTen(miss_ten);

					int counter_ten = cursor.getInt(cursor
							.getColumnIndex("counter_def"));
					hero.setCounterTen(counter_ten);
					
					// The cache key is the npcid column value. If several rows match, each one
					// overwrites the entry and the last row is the one returned.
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

					int rateHero = cursor.getInt(cursor.getColumnIndex("giftHero"));
					battleConfig.setGiftHeroID(rateHero);

					int rateHeroRate = cursor.getInt(cursor.getColumnIndex("rateHero"));
					battleConfig.setGiftHeroRate(rateHeroRate);

					int level = cursor.getInt(cursor.getColumnIndex("level"));
					battleConfig.setLevel(level);

					// The same config goes into two caches: cfgBattles keyed by bid, and a
					// per-type map keyed by the BattleType ordinal. The per-type map is created on
					// the first battle seen of that type.
					GameConfigContext.cfgBattles.put(bid, battleConfig);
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
	 * Lists the battles whose pre_id equals preID, each resolved through getCfgBattleWithBattleID
	 * so that it shares the cached instances.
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

				// The list is cached even when it is empty, so a preID with no follow-up battles
				// is not queried again.
				GameConfigContext.cfgBattlesForPreBid.put(preID,
						battleConfigList);

			}
			cursor.close();

		}
		return battleConfigList;
	}

	/**
	 * Returns "" when no battle gives this hero. When several do, the name from the last row read
	 * wins.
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
	 * Returns 0 when no battle gives this hero. When several do, the bid from the last row read
	 * wins.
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
					// Each hero starts the battle at full health: hp is set from hp_max.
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

					// Name, picture and other display data come from the cfg_hero entry of the
					// same npcid.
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

}
