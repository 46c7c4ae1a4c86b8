package com.syritix.dianjiang.net;

import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ArenaBattleMessage;
import com.syritix.dianjiang.entity.ArenaDailyReward;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.ChallengeInfo;
import com.syritix.dianjiang.entity.ChallengeLevelInfo;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.EquipmentNode;
import com.syritix.dianjiang.entity.EquipmentTree;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.RivalInfo;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener {

	/**
	 * Handles the take-off-armor reply. The loader's user data must be an Object[] holding the
	 * Hero at index 0 and the Armor at index 1. The hero's stats and equipped armors are replaced
	 * with the server's values, and the removed armor is reported on success.
	 */
	private void receiveTakeOffArmorResponse(InformationLoader loader, Object dataObject)
			throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject object = (JSONObject) dataObject;
			Hero hero = (Hero) ((Object[]) loader.getUserData())[0];
			Armor armor = (Armor) ((Object[]) loader.getUserData())[1];
			// This is a second reference to the same Armor, not a new object, so the resets below
			// also apply to the object that is finally reported.
			Armor copy = armor;
			armor.setHero(null);
			armor.setOwnHeroID(0);
			armor.setNpcid(0);
			hero.setExp(Integer.parseInt(object.get("exp").toString()));
			hero.setBrave(Integer.parseInt(object.get("brave").toString()));
			hero.setBody(Integer.parseInt(object.get("body").toString()));
			hero.setWeaponID(Integer.parseInt(object.get("wisdom").toString()));
			hero.setGhostOpen(Integer.parseInt(object.get("ghost").toString()) != 0);
			hero.setBrave_add(Integer.parseInt(object.get("brave_add").toString()));
			hero.setWisdom_add(Integer.parseInt(object.get("wisdom_add").toString()));
			hero.setBody_add(Integer.parseInt(object.get("body_add").toString()));
			hero.setBraveMax(Integer.parseInt(object.get("brave_max").toString()));
			hero.setWisdomMax(Integer.parseInt(object.get("wisdom_max").toString()));
			hero.setBodyMax(Integer.parseInt(object.get("body_max").toString()));
			hero.setHp(Integer.parseInt(object.get("hp_max").toString()));
			hero.setCritTen(Integer.parseInt(object.get("crit_def").toString()));
			hero.setHpMax(Integer.parseInt(object.get("hp_max").toString()));
			hero.setPhyAp(Integer.parseInt(object.get("phy_ap").toString()));
			hero.setPhyDp(Integer.parseInt(object.get("phy_dp").toString()));
			hero.setMgAp(Integer.parseInt(object.get("mg_ap").toString()));
			hero.setMgDp(Integer.parseInt(object.get("mg_dp").toString()));
			hero.setSkillAp(Integer.parseInt(object.get("skill_ap").toString()));
			hero.setSkillDp(Integer.parseInt(object.get("skill_dp").toString()));
			hero.setCrit(Integer.parseInt(object.get("crit").toString()));
			hero.setMiss(Integer.parseInt(object.get("miss").toString()));
			hero.setCounter(Integer.parseInt(object.get("counter").toString()));
			hero.setMissTen(Integer.parseInt(object.get("miss_def").toString()));
			hero.setCounterTen(Integer.parseInt(object.get("counter_def").toString()));
			if (object.has("brave_add")) {
				hero.setBrave_add(Integer.parseInt(object.get("brave_add").toString()));
			}
			if (object.has("wisdom_add")) {
				hero.setWisdom_add(Integer.parseInt(object.get("wisdom_add").toString()));
			}
			if (object.has("body_add")) {
				hero.setBody_add(Integer.parseInt(object.get("body_add").toString()));
			}
			if (object.has("brave_max")) {
				hero.setBraveMax(Integer.parseInt(object.get("brave_max").toString()));
			}
			if (object.has("wisdom_max")) {
				hero.setWisdomMax(Integer.parseInt(object.get("wisdom_max").toString()));
			}
			if (object.has("body_max")) {
				hero.setBodyMax(Integer.parseInt(object.get("body_max").toString()));
			}

			// The equipped map is cleared before it is rebuilt. A parse failure partway through
			// the loop leaves the hero with only the armors read so far.
			hero.getEquipedArmors().clear();
			JSONArray armorArray = ((JSONObject) dataObject).getJSONArray("armors");
			for (int i = 0; i < armorArray.length(); i++) {
				JSONObject armorObject = armorArray.getJSONObject(i);
				String armorIdString = armorObject.get("armor_id").toString();
				int armorID = Integer.parseInt(armorIdString);
				Armor armor1 = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(armorID);
				// Owner, level, color and the other per-instance fields are set on the object
				// returned by copyArmor, not on the one returned by the database lookup.
				armor1 = armor1.copyArmor();
				armor1.setOwnHeroID(Integer.parseInt(armorObject.get("hid").toString()));
				armor1.setSid(Integer.parseInt(armorObject.get("sid").toString()));
				armor1.setLevel(Integer.parseInt(armorObject.get("level").toString()));
				// The color is matched by enum ordinal. If no ordinal matches, the armor keeps
				// whatever color it already had.
				for (DataConstant.EquipmentColor color : DataConstant.EquipmentColor.values()) {
					if (color.ordinal() == Integer.parseInt(armorObject.get("color").toString())) {
						armor1.setArmorColor(color);
						break;
					}
				}
				// The deify list is emptied and refilled only when the key is present. Without the
				// key, the attributes already on the armor stay as they are.
				if (armorObject.has("deify")) {
					List<DeifyAttribute> deAs = armor1.getDeifyAttributes();
					if (deAs == null) {
						deAs = new ArrayList<DeifyAttribute>();
						armor1.setDeifyAttributes(deAs);
					} else {
						deAs.clear();
					}
					JSONArray deifyArray = armorObject.getJSONArray("deify");
					for (int k = 0; k < deifyArray.length(); k++) {
						int id = Integer.parseInt(deifyArray.get(k).toString());
						DeifyAttribute deifyAttribute = SQLiteDataBaseHelper.getInstance()
								.getDeifyAttributeWithID(id);
						deAs.add(deifyAttribute);
					}
				}
				armor1.setNpcid(hero.getHeroInfo().getNpcID());
				// If the server's list still contains the armor being taken off (same sid), its
				// owner and npcid are taken from the server. This overrides the zeros set above.
				if (copy.getSid() == armor1.getSid()) {
					copy.setOwnHeroID(armor1.getOwnHeroID());
					copy.setNpcid(armor1.getNpcid());
				}
				if (armorObject.has("star")) {
					armor1.setMyStar(Integer.parseInt(armorObject.get("star").toString()));
				}
				armor1.setDeify_pos(Integer.parseInt(armorObject.get("deify_pos").toString()));
				// The map is keyed by armor type ordinal, so each slot holds at most one armor. A
				// later entry of the same type replaces an earlier one.
				hero.getEquipedArmors().put(armor1.getType().ordinal(), armor1);
			}
			dataRequestFinish(loader.getRequestType(), copy);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	/**
	 * Handles the deify reply. The loader's user data must be the Armor being deified. The user's
	 * currencies and goods are refreshed from the reply before the armor's attributes are updated.
	 */
	private void receiveDeifyArmorResponse(InformationLoader loader, Object dataObject) throws JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
			return;
		}
		Armor armor = (Armor) loader.getUserData();
		JSONObject jO = ((JSONObject) dataObject).getJSONObject("user");
		// The server field "money" goes to coin and "gift" goes to money. Keep this mapping if the
		// fields are renamed.
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jO.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jO.get("gift").toString()));
		DataSource.getInstance().getCurrentUser().setMedal(Integer.parseInt(jO.get("medal").toString()));

		DataSource.getInstance().getCurrentUser().getVipInfo().setVipLevel(Integer.parseInt(jO.get("vip").toString()));
		DataSource.getInstance().getCurrentUser().setArmorPackNumber(Integer.parseInt(jO.get("armor").toString()));
		// 物品信息
		DataSource.getInstance().getCurrentUser().getGoods().clear();
		// The goods map is rebuilt from scratch. A gid with no local GoodCfg is dropped, not
		// stored.
		JSONArray gArray = ((JSONObject) dataObject).getJSONArray("goods");
		for (int i = 0; i < gArray.length(); i++) {
			JSONObject gJO = gArray.getJSONObject(i);
			int gid = Integer.parseInt(gJO.get("gid").toString());
			int count = Integer.parseInt(gJO.get("count").toString());
			GoodCfg goodCfg = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(gid);
			if (goodCfg != null) {
				Good good = Good.getGoodWithGoodCfg(goodCfg, count);
				DataSource.getInstance().getCurrentUser().getGoods().put(gid, good);
			}
		}
		if (((JSONObject) dataObject).has("deify")) {
			List<DeifyAttribute> deAs = armor.getDeifyAttributes();
			if (deAs == null) {
				deAs = new ArrayList<DeifyAttribute>();
				armor.setDeifyAttributes(deAs);
			} else {
				deAs.clear();
			}
			JSONArray deifyArray = ((JSONObject) dataObject).getJSONArray("deify");
			for (int k = 0; k < deifyArray.length(); k++) {
				int id = deifyArray.getInt(k);
				DeifyAttribute deifyAttribute = SQLiteDataBaseHelper.getInstance().getDeifyAttributeWithID(id);
				// The contains check means a repeated attribute id in the reply adds only one
				// entry.
				if (!deAs.contains(deifyAttribute))
					deAs.add(deifyAttribute);
			}
		}
		dataRequestFinish(loader.getRequestType(), armor);

	}

	/**
	 * Handles the inherit reply. The user data is an Object[] holding the source hero at index 0
	 * and the target hero at index 1. Both heroes lose their inherit flag and have their usage
	 * counters raised by one, whatever the array contains.
	 */
	private void receiveInheritArmorTreeResponse(InformationLoader loader, Object dataObject) throws JSONException {
		if (dataObject instanceof JSONArray) {
			Object[] objects = (Object[]) loader.getUserData();
			Hero formHero = (Hero) objects[0];
			Hero toHero = (Hero) objects[1];
			formHero.setCanInherit(false);
			toHero.setCanBeInerited(false);
			formHero.setInheritArmorTimes(formHero.getInheritArmorTimes() + 1);// 继承共享装备机会次数++
			toHero.setInheritedArmorTimes(toHero.getInheritedArmorTimes() + 1);// 被继承共享装备机会次数++
			JSONArray array = (JSONArray) dataObject;
			for (int i = 0; i < array.length(); i++) {
				JSONObject jO = array.getJSONObject(i);
				EquipmentTree equipmentTree = toHero.getEquipmentTree();
				int equipmentStr = Integer.parseInt(jO.get("armor_id").toString());
				EquipmentNode node = equipmentTree.getEquipmentNode(equipmentStr);
				// An armor_id that is not in the target hero's equipment tree is ignored. The
				// attribute value is applied only when the attribute id resolves to an attribute.
				if (node != null) {
					node.setLevel(Integer.parseInt(jO.get("level").toString()));
					node.setAttribute(SQLiteDataBaseHelper.getInstance()
							.getAttributeWithID(Integer.parseInt(jO.get("attr_id").toString())));
					if (node.getAttribute() != null)
						node.getAttribute().setValue(Integer.parseInt(jO.get("attr_value").toString()));
				}
			}
			dataRequestFinish(loader.getRequestType(), toHero);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	/**
	 * The reply is not inspected. The flag is set and 100 is taken from the local money balance on
	 * every call. For example, 350 becomes 250.
	 */
	private void receiveEnableExtArmorCdResponse(InformationLoader loader, Object dataObject) {
		DataSource.getInstance().getCurrentUser().setArmorExtOpen(true);
		DataSource.getInstance().getCurrentUser().setMoney(DataSource.getInstance().getCurrentUser().getMoney() - 100);
		dataRequestFinish(loader.getRequestType(), null);
	}

	/**
	 * Handles the arena info reply. Arena fields are written into the current user's ArenaInfo in
	 * place. The reply must carry uid, rank, honour, prestige, count, streak, streak_max,
	 * reward_time and lottory, or a JSONException is thrown. "time" and "honourRest" are optional.
	 */
	private void receiveGetArenaInfoResponse(InformationLoader loader, Object databject)
			throws NumberFormatException, JSONException {
		if (databject instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) databject;
			DataSource.getInstance().getCurrentUser().getArenaInfo()
					.setUid(Integer.parseInt(jsonObject.get("uid").toString()));
			DataSource.getInstance().getCurrentUser().getArenaInfo()
					.setRank(Integer.parseInt(jsonObject.get("rank").toString()));
			DataSource.getInstance().getCurrentUser()
					.setHonour(Integer.parseInt(jsonObject.get("honour").toString()));
			DataSource.getInstance().getCurrentUser()
					.setPrestige(Integer.parseInt(jsonObject.get("prestige").toString()));
			// The same rank value is stored both on the ArenaInfo and on the user.
			DataSource.getInstance().getCurrentUser().setArenaRank(Integer.parseInt(jsonObject.get("rank").toString()));
			if (jsonObject.has("time"))
				DataSource.getInstance().getCurrentUser().getArenaInfo()
						.setEndTime(Long.parseLong(jsonObject.get("time").toString()));
			DataSource.getInstance().getCurrentUser().getArenaInfo()
					.setRemainCount(Integer.parseInt(jsonObject.get("count").toString()));
			DataSource.getInstance().getCurrentUser().getArenaInfo()
					.setStreak(Integer.parseInt(jsonObject.get("streak").toString()));
			DataSource.getInstance().getCurrentUser().getArenaInfo()
					.setStreakMax(Integer.parseInt(jsonObject.get("streak_max").toString()));
			DataSource.getInstance().getCurrentUser().getArenaInfo()
					.setReward_time(Long.parseLong(jsonObject.get("reward_time").toString()));
			if (jsonObject.has("honourRest"))
				DataSource.getInstance().getCurrentUser().getArenaInfo()
						.setHonourRest(Integer.parseInt(jsonObject.get("honourRest").toString()));
			DataSource.getInstance().getCurrentUser().getArenaInfo()
					.setLottory(Integer.parseInt(jsonObject.get("lottory").toString()));
			List<ArenaBattleMessage> messages = new ArrayList<ArenaBattleMessage>();
			if (jsonObject.has("reports")) {
				JSONArray array = jsonObject.getJSONArray("reports");
				for (int i = 0; i < array.length(); i++) {
					// Report entries that are not JSON objects are skipped without an error.
					if (array.get(i) instanceof JSONObject) {
						JSONObject jO = array.getJSONObject(i);
						ArenaBattleMessage message = new ArenaBattleMessage();
						message.setMessageID(jO.get("battle").toString());
						message.setRivalUid(Integer.parseInt(jO.get("rival_uid").toString()));
						// Type and result are matched by enum ordinal. An unknown code leaves that
						// field unset on the message.
						for (DataConstant.Aor type : DataConstant.Aor.values()) {
							if (type.ordinal() == Integer.parseInt(jO.get("type").toString())) {
								message.setType(type);
								break;
							}
						}
						for (DataConstant.BattleResult battleResult : DataConstant.BattleResult.values()) {
							if (battleResult.ordinal() == Integer.parseInt(jO.get("result").toString())) {
								message.setResult(battleResult);
								break;
							}
						}
						message.setRank(Integer.parseInt(jO.get("rank").toString()));
						message.setTime(Long.parseLong(jO.get("time").toString()));
						message.setRivalName(new String(jO.get("rival_name").toString()));
						messages.add(message);
					}

				}
			}
			List<RivalInfo> rivalInfos = new ArrayList<RivalInfo>();
			if (jsonObject.has("rivals")) {
				JSONArray array = jsonObject.getJSONArray("rivals");
				for (int i = 0; i < array.length(); i++) {
					JSONObject rivalObject = array.getJSONObject(i);
					// skips rivals whose npcid is JSON null or the text "null"
					if (!"null".equals(rivalObject.get("npcid").toString())) {
						CfgHero rivalHero = SQLiteDataBaseHelper.getInstance()
								.getCfgHeroWithNpcID(Integer.parseInt(rivalObject.get("npcid").toString()));
						RivalInfo rivalInfo = new RivalInfo();
						rivalInfo.setUid(Integer.parseInt(rivalObject.get("uid").toString()));
						rivalInfo.setCfgHero(rivalHero);
						rivalInfo.setName(new String(rivalObject.get("name").toString().getBytes()));
						rivalInfo.setLevel(Integer.parseInt(rivalObject.get("level").toString()));
						rivalInfo.setRank(Integer.parseInt(rivalObject.get("rank").toString()));
						rivalInfos.add(rivalInfo);
					}

				}
			}
			// The result is read by position: index 0 is the ArenaInfo, index 1 is the report list
			// and index 2 is the rival list. Both lists may be empty.
			Object[] infos = new Object[3];
			infos[0] = DataSource.getInstance().getCurrentUser().getArenaInfo();
			infos[1] = messages;
			infos[2] = rivalInfos;
			dataRequestFinish(loader.getRequestType(), infos);
		} else {
			dataFormatError(loader.getRequestType());
		}

	}

	/**
	 * Every rival here must have a numeric npcid. A non-numeric value throws
	 * NumberFormatException, which is declared only as unchecked.
	 */
	private void receiveGetRivalsResponse(InformationLoader loader, Object dataObject) throws JSONException {
		if (dataObject instanceof JSONArray) {
			List<RivalInfo> rivalInfos = new ArrayList<RivalInfo>();
			JSONArray array = (JSONArray) dataObject;
			for (int i = 0; i < array.length(); i++) {
				JSONObject rivalObject = array.getJSONObject(i);
				CfgHero rivalHero = SQLiteDataBaseHelper.getInstance()
						.getCfgHeroWithNpcID(Integer.parseInt(rivalObject.get("npcid").toString()));
				RivalInfo rivalInfo = new RivalInfo();
				rivalInfo.setUid(Integer.parseInt(rivalObject.get("uid").toString()));
				rivalInfo.setCfgHero(rivalHero);
				rivalInfo.setName(new String(rivalObject.get("name").toString().getBytes()));
				rivalInfo.setLevel(Integer.parseInt(rivalObject.get("level").toString()));
				rivalInfo.setRank(Integer.parseInt(rivalObject.get("rank").toString()));
				rivalInfos.add(rivalInfo);
			}
			dataRequestFinish(loader.getRequestType(), rivalInfos);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveGetArenaMsgResponse(InformationLoader loader, Object dataObject)
			throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONArray) {
			JSONArray array = (JSONArray) dataObject;
			List<ArenaBattleMessage> messages = new ArrayList<ArenaBattleMessage>();
			for (int i = 0; i < array.length(); i++) {
				if (array.get(i) instanceof JSONObject) {
					JSONObject jO = array.getJSONObject(i);
					ArenaBattleMessage message = new ArenaBattleMessage();
					message.setMessageID(jO.get("battle").toString());
					message.setRivalUid(Integer.parseInt(jO.get("rival_uid").toString()));
					for (DataConstant.Aor type : DataConstant.Aor.values()) {
						if (type.ordinal() == Integer.parseInt(jO.get("type").toString())) {
							message.setType(type);
							break;
						}
					}
					for (DataConstant.BattleResult battleResult : DataConstant.BattleResult.values()) {
						if (battleResult.ordinal() == Integer.parseInt(jO.get("result").toString())) {
							message.setResult(battleResult);
							break;
						}
					}
					message.setRank(Integer.parseInt(jO.get("rank").toString()));
					message.setTime(Long.parseLong(jO.get("time").toString()));
					message.setRivalName(new String(jO.get("rival_name").toString()));
					messages.add(message);
				}

			}
			dataRequestFinish(loader.getRequestType(), messages);
		} else {
			dataFormatError(loader.getRequestType());
		}

	}

	/**
	 * The arena report reuses the shared fight handler with the ARENA fight type.
	 */
	private void receiveGetArenaReportResponse(InformationLoader loader, Object dataObject) {
		doFightResponse(loader, dataObject, DataConstant.FightType.ARENA);
	}

	/**
	 * Handles the daily arena reward reply. The reward is added to the user's current prestige and
	 * coin. For example, 120 prestige plus a reward of 30 gives 150.
	 */
	private void receiveGetArenaDailyRewardResponse(InformationLoader loader, Object dataObject)
			throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
			return;
		}
		JSONObject object = (JSONObject) dataObject;
		ArenaDailyReward userReward = new ArenaDailyReward();
		userReward.setPrestige(Integer.parseInt(object.get("prestige").toString()));
		userReward.setMoney(Integer.parseInt(object.get("money").toString()));
		userReward.setStartRank(Integer.parseInt(object.get("startRank").toString()));
		DataSource.getInstance().getCurrentUser()
				.setPrestige(DataSource.getInstance().getCurrentUser().getPrestige() + userReward.getPrestige());
		DataSource.getInstance().getCurrentUser()
				.setCoin(DataSource.getInstance().getCurrentUser().getCoin() + userReward.getMoney());
		dataRequestFinish(loader.getRequestType(), userReward);
	}

	/**
	 * Handles the challenge info reply. The reply is one array with mixed elements: a nested array
	 * of per-level rows, an object with level and endtime, and a scalar honour value. Elements may
	 * come in any order. Other element types are ignored.
	 */
	private void receiveLoadChallengeInfoResponse(InformationLoader loader, Object dataObject)
			throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONArray) {
			ChallengeInfo challengeInfo = new ChallengeInfo();
			List<ChallengeLevelInfo> challengeLevelInfos = new ArrayList<ChallengeLevelInfo>();
			JSONArray array = (JSONArray) dataObject;
			for (int i = 0; i < array.length(); i++) {
				if (array.get(i) instanceof JSONArray) {
					JSONArray jsonArray = array.getJSONArray(i);
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject object = jsonArray.getJSONObject(j);
						ChallengeLevelInfo info = new ChallengeLevelInfo();
						info.setUid(Integer.parseInt(object.get("uid").toString()));
						info.setLevel(Integer.parseInt(object.get("level").toString()));
						info.setBid(Integer.parseInt(object.get("bid").toString()));
						info.setTop_bid(Integer.parseInt(object.get("top_bid").toString()));
						info.setReset(Integer.parseInt(object.get("reset").toString()));
						if (object.has("reset_time"))
							info.setReset_time(Integer.parseInt(object.get("reset_time").toString()));
						challengeLevelInfos.add(info);
					}
					// The same list instance is set for every nested array, so rows from several
					// nested arrays accumulate in one list.
					challengeInfo.setChallengeLevelInfos(challengeLevelInfos);
				} else if (array.get(i) instanceof JSONObject) {
					JSONObject object = array.getJSONObject(i);
					challengeInfo.setLevel(Integer.parseInt(object.get("level").toString()));
					challengeInfo.setEndTime(Long.parseLong(object.get("endtime").toString()));
				} else if (array.get(i) instanceof String || array.get(i) instanceof Integer) {
					challengeInfo.setHonour(Integer.parseInt(array.getString(i)));
					DataSource.getInstance().getCurrentUser().setMedal(Integer.parseInt(array.getString(i)));
				}
			}
			dataRequestFinish(loader.getRequestType(), challengeInfo);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveDoChallengeResponse(InformationLoader loader, Object dataObject) {
		doFightResponse(loader, dataObject, DataConstant.FightType.ARENA);
	}

	/**
	 * The raw reply is passed on unparsed, so callers receive whatever JSON type the server sent.
	 */
	private void receiveResetChallengeResponse(InformationLoader loader, Object dataObject) {
		dataRequestFinish(loader.getRequestType(), dataObject);
	}

}
