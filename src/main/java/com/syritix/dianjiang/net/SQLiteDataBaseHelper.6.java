package com.syritix.dianjiang.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.entity.BattleConditionCfg;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BattleGoal;
import com.syritix.dianjiang.entity.BattleTalk;
import com.syritix.dianjiang.entity.BattleTalkCfg;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.ExtendGoodBufferRewardCfg;
import com.syritix.dianjiang.entity.GiftGoodInfo;
import com.syritix.dianjiang.entity.HeroInfo;
import com.syritix.dianjiang.entity.PoetryConfig;
import com.syritix.dianjiang.entity.RaceHeroCfg;
import com.syritix.dianjiang.entity.StoryCfg;
import com.syritix.dianjiang.entity.StoryContentCfg;
import com.syritix.dianjiang.entity.SubBattleCfg;
import com.syritix.dianjiang.entity.TreeLevelCfg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLiteDataBaseHelper {
	private SQLiteDatabase database;

	/**
	 * 获取副本条件条目
	 * @param battleID
	 * @return
	 */
	public Map<Integer, BattleConditionCfg> getBattleConditionsWithBattleID(int battleID){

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
					// The type is matched by enum ordinal, so reordering BattleConditionType
					// changes how stored rows are read. An event_type with no matching ordinal
					// leaves the type unset.
					for (DataConstant.BattleConditionType type : DataConstant.BattleConditionType.values()) {
						if(type.ordinal() == cursor.getInt(cursor.getColumnIndex("event_type"))){
							conditionCfg.setType(type);
							break;
						}
					}
					conditionCfg.setEventID(cursor.getInt(cursor.getColumnIndex("event_id")));
					conditionCfg.setEventValue(cursor.getInt(cursor.getColumnIndex("event_value")));
					conditionCfg.setEventExt(cursor.getInt(cursor.getColumnIndex("event_ext")));
					// Conditions are keyed by sid, so two rows with the same sid keep only the
					// last one read.
					tempDic.put(cursor.getInt(cursor.getColumnIndex("sid")), conditionCfg);
				}
				// An empty map is cached when the battle has no rows, so later calls skip the
				// query and get an empty map rather than null.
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
		List<SubBattleCfg> tempSubBattles =  GameConfigContext.cfgSubBattlesForBattleID.get(battleID);
		if(tempSubBattles == null){
			SQLiteDatabase database = openDataBase();
			// Ordered by step so the returned list follows waypoint order.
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

					// Null text columns become "". Other text goes through getBytes and new
					// String, both using the platform default charset.
					subBattleCfg.setComeMsg(cursor.getString(cursor.getColumnIndex("come_msg"))  == null ? "" : new String(cursor.getString(cursor.getColumnIndex("come_msg")).getBytes()));
					subBattleCfg.setWinMsg(cursor.getString(cursor.getColumnIndex("win_msg"))  == null ? "" : new String(cursor.getString(cursor.getColumnIndex("win_msg")).getBytes()));

					subBattleCfg.setStep(cursor.getInt(cursor.getColumnIndex("step")));
					subBattleCfg.setBg(cursor.getInt(cursor.getColumnIndex("bg")));

					List<GiftGoodInfo> giftGoodInfos = new ArrayList<GiftGoodInfo>();
					// Each of the two gift slots is added only when both its count and its rate
					// are above zero. The result may hold zero, one or two gifts.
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
					// This runs another lookup for the waypoint's heroes while this cursor is
					// still open.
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

		float value;
		// The cache key joins the career ordinal, value-type ordinal and attribute id with commas.
		// For example, career 2, type 1 and attribute 5 give "2,1,5".
		Float number = GameConfigContext.cfgCareerValues.get(type.ordinal() + "," + valueType.ordinal() + "," + attributeID);
		if(number != null){
			value = number;
		}else{

			SQLiteDatabase database = openDataBase();

			String sql = "select * from cfg_career_value" + " where career_id=" + type.ordinal()
			+ " and type = " + valueType.ordinal()
			+ " and attr_id=" + attributeID;

			Cursor cursor = database.rawQuery(sql, null);

			// Falls back to 100 when no row matches. The fallback is not cached, so such a key is
			// queried again on every call.
			value = 100.0f;
			if(cursor != null){
				while (cursor.moveToNext()) {
					// If several rows match, the last one read wins, both in the returned value
					// and in the cache.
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
		List<HeroInfo> heroInfos = new ArrayList<HeroInfo>();

		SQLiteDatabase database = openDataBase();

		// Only heroes with npcid below -2 are selected. The result is not cached, so every call
		// queries again.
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
					// Career is matched by enum ordinal. An unknown career value leaves the hero
					// without a career.
					if(type2.ordinal() == cursor.getInt( cursor.getColumnIndex("career"))){
						heroInfo.setCareer(getCfgCareersWithCareerType(type2));
						break;
					}
				}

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
		StoryCfg storyCfg = GameConfigContext.cfgStoryCache.get(storyID);
		if(storyCfg == null){
			SQLiteDatabase database = openDataBase();

			// Only id and name are read here. The content lines come from
			// loadStoryContentsForStory.
			String sql = "select id,name from cfg_story"
					+ " where id = " + storyID;

			Cursor cursor = database.rawQuery(sql, null);

			if(cursor != null){
				while (cursor.moveToNext()) {
					storyCfg = new StoryCfg();
					storyCfg.setStoryID(storyID);
					storyCfg.setName(new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
					// Contents are loaded before the story is cached, so a cached story is always
					// complete. With no matching row, null is returned and nothing is cached.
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
		if(storyCfg != null){
			// Clearing first means a reload replaces the content lines instead of appending
			// duplicates.
			storyCfg.removeAllContents();
			SQLiteDatabase database = openDataBase();
			// Ordered by step so contents are added in playback order.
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
		SQLiteDatabase database = openDataBase();
		 // Only stories of type 1 tied to this battle through phase count here. The rows serve
		 // only to show such a story exists, and their columns are not read.
		 String sql = "select * from cfg_story"
		            + " where type = " + 1 + " and phase = " + bid;

		    Cursor cursor = database.rawQuery(sql, null);

		    boolean newPoetry;

		    int city = 0;

		    if(cursor != null){
		        while (cursor.moveToNext()) {


		        	// The same lookups repeat for every matching story row and give the same city
		        	// each time.
		        	List<BattleConfig> openBattle = getBattleCfgsWithPreBattle(bid);

		        	BattleConfig battleConfig = getCfgBattleWithBattleID(bid);
		        	 newPoetry = false;

		        	 for (int i = 0; i < openBattle.size(); i++) {
		 				BattleConfig b = openBattle.get(i);
		 				// The city comes from the first opened battle whose poetry differs from
		 				// this battle's own, skipping poetry ids 2 and 3.
		 				if (b.getPoetryID() != battleConfig.getPoetryID()&& b.getPoetryID()!=3&& b.getPoetryID()!=2) {
		 					 newPoetry = true;

		 						PoetryConfig poetryconfig = getCfgPoetryWithPid(b.getPoetryID());
		 						city = poetryconfig.getCityID();
		 					break;
		 				}
		        	 }

		        	 // When no opened battle qualifies, the city of this battle's own poetry is
		        	 // used.
		        	 if (!newPoetry) {
		        		 PoetryConfig poetryconfig = getCfgPoetryWithPid(battleConfig.getPoetryID());
	 						city = poetryconfig.getCityID();
					}

		        }
		    }
		    cursor.close();

		    // Stays 0 when there is no matching story row.
		    return city;
	}

	public List<BattleGoal> getBattleGoalsWithBid(int bid){
		// The cached list is not used to skip the query. Every call reads the table again and
		// replaces the cache entry.
		List<BattleGoal> goals = GameConfigContext.cfgBattleGoalsForBattleID.get(bid);

		SQLiteDatabase database = openDataBase();
		// Ordered by step so goals come back in sequence.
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
		RaceHeroCfg raceHero = GameConfigContext.cfgRaceHeros.get(npcid);

		if(raceHero == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_race_hero where npcid = " + npcid;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				while (cursor.moveToNext()) {
					// When several rows share an npcid, the last one read is kept and cached.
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
			level = 10;
		}else if(level < 1){
			level = 1;
		}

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

					// A level with no row returns null and is not cached.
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
		BattleTalk battleTalk = GameConfigContext.CfgBattleTalks.get(bid);

		if(battleTalk == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_battle_talk where bid = " + bid +" order by step";
			Cursor cursor = database.rawQuery(sql, null);

			if(cursor != null){
				// The talk object is created and cached even when the battle has no rows. Such a
				// battle then gets an empty talk object, not null.
				battleTalk = new BattleTalk();
				while(cursor.moveToNext()){
					BattleTalkCfg talkCfg = new BattleTalkCfg();
					talkCfg.setBid(bid);
					talkCfg.setTalkID(cursor.getInt(cursor.getColumnIndex("id")));
					talkCfg.setStep(cursor.getInt(cursor.getColumnIndex("step")));
					talkCfg.setPeopleID1(cursor.getInt(cursor.getColumnIndex("people")));

					for (DataConstant.StoryPeopleType type : DataConstant.StoryPeopleType.values()) {
						// People types are matched by getIndex, not by ordinal as elsewhere in
						// this class. An unmatched value leaves the type unset.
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


					talkCfg.setContent(cursor.getString(cursor.getColumnIndex("content")));
					// Talk lines are keyed by step, so a duplicate step keeps only the last line
					// read.
					battleTalk.getBattleTalkCfgs().put(cursor.getInt(cursor.getColumnIndex("step")), talkCfg);
				}
				battleTalk.setBid(bid);
				GameConfigContext.CfgBattleTalks.put(bid, battleTalk);
			}
			cursor.close();
		}
		return battleTalk;
	}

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
					// Box good type is matched by enum ordinal, so reordering BoxGoodType changes
					// how stored rows are read.
					for (DataConstant.BoxGoodType type : DataConstant.BoxGoodType.values()) {
						if(type.ordinal() == gtype){
							good.setType(type);
							break;
						}
					}

					boxGoods.add(good);
				}

				// An empty list is cached for a box with no rows.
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
		ExtendGoodBufferRewardCfg goodBufferRewardCfg = GameConfigContext.cfgExtendGoodBufferRewards.get(bufferID);

		if(goodBufferRewardCfg == null){
			SQLiteDatabase database = openDataBase();
			String sql = "select * from cfg_extend_buffer_daily_reward where buffer_id = " + bufferID;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null){
				// The reward object exists even when no row matches, so callers get default field
				// values rather than null.
				goodBufferRewardCfg = new ExtendGoodBufferRewardCfg();
				while (cursor.moveToNext()) {
					goodBufferRewardCfg.setBufferID(cursor.getInt(cursor.getColumnIndex("buffer_id")));
					goodBufferRewardCfg.setMoney(cursor.getInt(cursor.getColumnIndex("money")));
					goodBufferRewardCfg.setMedal(cursor.getInt(cursor.getColumnIndex("medal")));
					goodBufferRewardCfg.setHonour(cursor.getInt(cursor.getColumnIndex("honour")));
					goodBufferRewardCfg.setPrestige(cursor.getInt(cursor.getColumnIndex("prestige")));
					// The reward is cached only when a row was read. A buffer id with no rows is
					// queried again on every call.
					GameConfigContext.cfgExtendGoodBufferRewards.put(bufferID, goodBufferRewardCfg);
				}
			}
			cursor.close();
		}

		return goodBufferRewardCfg;
	}
}
