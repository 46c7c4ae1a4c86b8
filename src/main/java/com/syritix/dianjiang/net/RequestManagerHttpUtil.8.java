package com.syritix.dianjiang.net;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.CardBufferCfg;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroCardsEquip;
import com.syritix.dianjiang.entity.HeroPower;
import com.syritix.dianjiang.entity.MatchLog;
import com.syritix.dianjiang.entity.MatchPlayer;
import com.syritix.dianjiang.entity.Product;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager,
		SocketUtil.SocketListener {

	private void receiveBindFacebookResponse(InformationLoader loader,
			Object dataObject) {
		DataSource.getInstance().setNeedBind(false);
		dataRequestFinish(loader.getRequestType(), dataObject);
	}

	private void receiveUserShareResponse(InformationLoader loader,
			Object dataObject) {
		DataSource
				.getInstance()
				.getCurrentUser()
				.getShareInfo()
				.setNum(
						DataSource.getInstance().getCurrentUser().getShareInfo()
								.getNum() + 1);
		DataSource.getInstance().getCurrentUser().getShareInfo()
				.setTodayShared(true);
		dataRequestFinish(loader.getRequestType(), dataObject);
	}

	private void receiveGetMatchInfoResponse(InformationLoader loader,
			Object dataObject) throws JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject object = (JSONObject) dataObject;
			JSONObject userObject = object.getJSONObject("user");
			// The server's "gift" field goes to money and its "money" field goes to coin. The same
			// crossed mapping appears in the other handlers, so a name matching the setter would
			// be the wrong field here.
			DataSource.getInstance().getCurrentUser()
					.setMoney(Integer.parseInt(userObject.get("gift").toString()));
			DataSource.getInstance().getCurrentUser()
					.setCoin(Integer.parseInt(userObject.get("money").toString()));
			DataSource.getInstance().getCurrentUser()
					.setMedal(Integer.parseInt(userObject.get("medal").toString()));

			// 玩家自己队伍的

			JSONObject powerObject = object.getJSONObject("power");
			DataSource.getInstance().getCurrentUser()
					.setFightPower(Integer.parseInt(powerObject.get("teamPower").toString()));

			Map<String, Object> returnData = new HashMap<String, Object>();
			JSONArray heroArray = powerObject.getJSONArray("hero");
			List<HeroPower> heros = new ArrayList<HeroPower>();
			List<HeroPower> teamHero = new ArrayList<HeroPower>();
			for (int i = 0; i < heroArray.length(); i++) {
				JSONObject obj = heroArray.getJSONObject(i);
				HeroPower power = new HeroPower();

				power.setNpcid(Integer.parseInt(obj.get("npcid").toString()));
				power.setHid(Integer.parseInt(obj.get("hid").toString()));
				power.setLevel(Integer.parseInt(obj.get("level").toString()));
				power.setHeroBasic(Integer.parseInt(obj.get("hero_basic").toString()));
				power.setHeroProperty(Integer.parseInt(obj.get("hero_property")
						.toString()));
				power.setCardBasic(Integer.parseInt(obj.get("card_basic").toString()));
				power.setCardGroup(Integer.parseInt(obj.get("card_group").toString()));
				power.setArmorBasic(Integer.parseInt(obj.get("armor_basic")
						.toString()));
				power.setArmorRefine(Integer.parseInt(obj.get("armor_color")
						.toString()));
				power.setArmorDeify(Integer.parseInt(obj.get("armor_deify")
						.toString()));
				power.setArmorMagic(Integer.parseInt(obj.get("armor_magic")
						.toString()));
				power.setFightPower(Integer.parseInt(obj.get("sum").toString()));
				teamHero.add(power);
				// Each hero is added to teamHero, but only npcid < 0 entries go into heros here;
				// the loop after this one appends npcid > 0 entries, so the player's own hero
				// always comes first in the returned list. An npcid of exactly 0 is kept in
				// neither pass.
				if (power.getNpcid() < 0) {
					heros.add(power);
				}
			}
			// This second pass keeps the server's order among npcid > 0 heroes while placing them
			// after the player's own hero. teamHero is only a staging list and is not returned.
			for (HeroPower heroPower : teamHero) {
				if (heroPower.getNpcid() > 0) {
					heros.add(heroPower);
				}
			}
			returnData.put("teamHero", heros);

			// 对战战力
			JSONArray matchArray = object.getJSONArray("match");
			Map<String, MatchPlayer> matchers = new HashMap<String, MatchPlayer>();
			for (int i = 0; i < matchArray.length(); i++) {

				JSONArray array = matchArray.getJSONArray(i);
				for (int j = 0; j < array.length(); j++) {
					JSONObject obj = array.getJSONObject(j);
					MatchPlayer matcher = new MatchPlayer();
					matcher.setNpcid(Integer.parseInt(obj.get("npcid").toString()));
					matcher.setUid(Integer.parseInt(obj.get("match_uid").toString()));
					matcher.setLevel(Integer.parseInt(obj.get("level").toString()));
					matcher.setName(obj.get("name").toString());
					matcher.setState(Integer.parseInt(obj.get("state").toString()));
					matcher.setPower(Integer.parseInt(obj.get("power").toString()));
					matcher.setType(Integer.parseInt(obj.get("type").toString()));
					matcher.setPos(Integer.parseInt(obj.get("pos").toString()));
					// Entries are keyed as "type_pos", e.g. type 2, pos 3 gives "2_3". A later
					// entry with the same type and position replaces the earlier one, so the map
					// holds at most one player per slot.
					matchers.put(String.valueOf(matcher.getType()) + "_"
							+ matcher.getPos(), matcher);
				}

			}
			returnData.put("match", matchers);

			// 冷却
			JSONObject cdObject = object.getJSONObject("cd");
			Map<Integer, String[]> cd_rewards = new HashMap<Integer, String[]>();
			// Reads the cooldown entries under the keys "1", "2" and "3" only. A missing key makes
			// getJSONObject throw JSONException, so the whole response fails instead of yielding a
			// partial map.
			for (Integer i = 1; i < 4; i++) {
				JSONObject obj = cdObject.getJSONObject(i.toString());
				// Each value is a two-element array: index 0 is the end time and index 1 is the
				// reward, both kept as strings.
				String[] values = { obj.get("endtime").toString(),
						obj.get("reward").toString() };
				cd_rewards.put(i, values);
			}
			returnData.put("cd_reward", cd_rewards);
			dataRequestFinish(loader.getRequestType(), returnData);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveFlushMatchResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject object = (JSONObject) dataObject;
			// 砖石
			DataSource.getInstance().getCurrentUser()
					.setMoney(Integer.parseInt(object.getJSONObject("gift").get("gift")
							.toString()));

			// userData must be an Object[] whose element 0 parses as the type and whose element 1
			// is the caller's match map. That map is updated in place, so the caller sees the
			// refreshed opponents without them being returned.
			Object[] userData = (Object[]) loader.getUserData();
			int type = Integer.parseInt(userData[0].toString());
			@SuppressWarnings("unchecked")
			Map<String, MatchPlayer> matchers = (Map<String, MatchPlayer>) userData[1];

			JSONArray matchArray = object.getJSONArray("matchinfo");
			for (int i = 0; i < matchArray.length(); i++) {
				JSONObject obj = matchArray.getJSONObject(i);
				MatchPlayer matcher = new MatchPlayer();
				matcher.setNpcid(Integer.parseInt(obj.get("npcid").toString()));
				matcher.setUid(Integer.parseInt(obj.get("match_uid").toString()));
				matcher.setLevel(Integer.parseInt(obj.get("level").toString()));
				matcher.setName(obj.get("name").toString());
				matcher.setState(Integer.parseInt(obj.get("state").toString()));
				matcher.setPower(Integer.parseInt(obj.get("power").toString()));
				matcher.setType(Integer.parseInt(obj.get("type").toString()));
				matcher.setPos(Integer.parseInt(obj.get("pos").toString()));
				matchers.put(String.valueOf(matcher.getType()) + "_"
						+ matcher.getPos(), matcher);
			}
			// Only the type is passed on. The new opponents reach the caller through the map it
			// supplied.
			dataRequestFinish(loader.getRequestType(), type);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveGetTeamPowerResponse(InformationLoader loader,
			Object dataObject) {
	}

	
	private void receiveClearMatchCDResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
		} else {

			// userData must be an Integer. Any other type throws ClassCastException before the
			// balance is updated.
			int type = (Integer) loader.getUserData();
			// 砖石
			DataSource.getInstance().getCurrentUser()
					.setMoney(Integer.parseInt(((JSONObject) dataObject).get("gift")
							.toString()));
			dataRequestFinish(loader.getRequestType(), type);

		}
	}

	private void receiveDoMatchResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		FightReport report = this
				.getFightReport(loader, dataObject, DataConstant.FightType.PK);
		// A null report is reported as a parse error, and in that case cdtime is never read.
		if (report != null) {
			// userData must be an Object[] holding two Integers, type then pos. They are returned
			// with the report and cooldown time as {report, type, pos, cdtime}.
			Object[] data = (Object[]) loader.getUserData();
			int type = (Integer) data[0];
			int pos = (Integer) data[1];
			long cdtime = Long.parseLong(((JSONObject) dataObject).get("cdtime")
					.toString());
			dataRequestFinish(loader.getRequestType(), new Object[] { report,
					type, pos, cdtime });

		} else {
			dataRequestErrorWithMessage("戰役解析錯誤", loader.getRequestType());
		}
	}

	private void receiveGetMatchRewardResponse(InformationLoader loader,
			Object dataObject) {
		// dataObject is passed on unparsed, paired with the type that the caller stored as
		// userData.
		int type = (Integer) loader.getUserData();
		dataRequestFinish(loader.getRequestType(),
				new Object[] { type, dataObject });
	}

	private void receiveGetMathReportResponse(InformationLoader loader,
			Object dataObject) throws JSONException {
		if (dataObject instanceof JSONArray) {
			JSONArray array = (JSONArray) dataObject;
			List<MatchLog> logs = new ArrayList<MatchLog>();
			for (int i = 0; i < array.length(); i++) {
				MatchLog log = new MatchLog();
				JSONObject object = array.getJSONObject(i);
				log.setUid(Integer.parseInt(object.get("match_uid").toString()));
				log.setName(object.get("match_name").toString());
				log.setType(Integer.parseInt(object.get("type").toString()));
				log.setResult(Integer.parseInt(object.get("result").toString()));
				log.setBattle(object.get("battle").toString());
				log.setTime(Long.parseLong(object.get("time").toString()));
				logs.add(log);
			}
			dataRequestFinish(loader.getRequestType(), logs);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveGetApkVersionResponse(InformationLoader loader,
			Object dataObject) throws JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
		} else {
			JSONObject object = (JSONObject) dataObject;
			String url = object.get("apkurl").toString();
			// Only a "force_update" value of exactly 1 means a forced update.
			boolean z = Integer.parseInt(object.get("force_update").toString()) == 1;
			int version = 1;
			// An empty "version" string falls back to version 1. Any other non-numeric value
			// throws NumberFormatException.
			if (!object.get("version").toString().equals("")) {
				version = Integer.parseInt(object.get("version").toString());
			}
			// Result order is {version, url, forceUpdate}.
			dataRequestFinish(loader.getRequestType(), new Object[] { version,
					url, z });
		}
	}

	private void receiveFireHeroResponse(InformationLoader loader,
			Object dataObject) {

		Hero hero = (Hero) loader.getUserData();
		// Removes only the first hired hero whose hid matches. Stopping right after remove(i)
		// avoids skipping the element that shifts into index i.
		for (int i = 0; i < DataSource.getInstance().getCurrentUser()
				.getM_employHeros().size(); i++) {
			if (((Hero) DataSource.getInstance().getCurrentUser().getM_employHeros()
					.get(i)).getHid() == hero.getHid()) {
				DataSource.getInstance().getCurrentUser().getM_employHeros()
						.remove(i);
				break;
			}
		}

		dataRequestFinish(loader.getRequestType(),
				(Hero) loader.getUserData());
	}

	private void receiveLoadHeroTeamResponse(InformationLoader loader,
			Object dataObject) throws JSONException {

		if (dataObject instanceof JSONArray) {
			JSONArray temp = (JSONArray) dataObject;
			// The hired list is cleared before parsing, so if an element fails to parse the user
			// is left with only the heroes read so far.
			DataSource.getInstance().getCurrentUser().getM_employHeros().clear();
			List<Hero> userHeros = new ArrayList<Hero>();
			for (int i = 0; i < temp.length(); i++) {
				// A non-object element reports a format error but does not stop the loop. The
				// getJSONObject call below then throws for that same element.
				if (!(temp.get(i) instanceof JSONObject)) {
					dataFormatError(loader.getRequestType());
				}
				JSONObject object = temp.getJSONObject(i);
				Hero userHero = this.saveHeroWithDictinary(object);
				// A negative npcid marks the player's own hero, which takes the user's chosen name
				// instead of the configured one.
				if (userHero.getHeroInfo().getNpcID() < 0) {
					userHero.getHeroInfo().setName(
							DataSource.getInstance().getCurrentUser()
									.getUserHeroName());
				}

				userHeros.add(userHero);
				// "fashion" and "pet" are optional. Absent keys leave the hero's defaults
				// unchanged.
				if (object.has("fashion")) {
					int fid = Integer.parseInt(object.get("fashion").toString());
					userHero.setFashionID(fid);
				}
				if (object.has("pet")) {
					int pet = Integer.parseInt(object.get("pet").toString());
					userHero.setPetID(pet);
				}
				DataSource.getInstance().getCurrentUser().getM_employHeros()
						.add(userHero);
			}
			dataRequestFinish(loader.getRequestType(), userHeros);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveRefineCardOneResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
		} else {
			JSONObject obj = (JSONObject) dataObject;

			DataSource.getInstance().getCurrentUser()
					.setCardExp(Integer.parseInt(obj.get("cardExp").toString()));

			// userData must be the hero id, in any form whose toString parses as an int.
			int heroID = Integer.parseInt(loader.getUserData().toString());
			HeroCardsEquip heroCard = new HeroCardsEquip(heroID);
			// Without "heroCardInfo" an empty HeroCardsEquip for the hero is returned, and the
			// card count is left unchanged.
			if (obj.has("heroCardInfo")) {
				JSONObject herocardObject = obj.getJSONObject("heroCardInfo");
				heroCard.setOpenPosNumber(Integer.parseInt(herocardObject
						.get("card").toString()));
				JSONArray heroCardsArray = herocardObject.getJSONArray("hero_cards");
				for (int i = 0; i < heroCardsArray.length(); i++) {
					JSONObject object = heroCardsArray.getJSONObject(i);

					int uniqueID = Integer.parseInt(object.get("id").toString());
					int cardID = Integer.parseInt(object.get("card_id").toString());
					int level = Integer.parseInt(object.get("level").toString());
					int exp = Integer.parseInt(object.get("exp").toString());
					String pos = object.get("pos").toString();

					Card card = new Card();
					card.setCardID(cardID);
					card.setUniqueID(uniqueID);
					card.setCardCfg(SQLiteDataBaseHelper.getInstance()
							.getCardCfgWithID(cardID));
					card.setLevel(level);
					card.setExp(exp);
					card.setHid(heroID);
					card.setPos(Integer.parseInt(pos));
					// Cards are keyed by the raw "pos" string, so a repeated position keeps only
					// the last card.
					heroCard.getHeroCards().put(pos, card);
				}

				JSONArray bufferArray = herocardObject.getJSONArray("buf");
				List<CardBufferCfg> bufferCfgs = new ArrayList<CardBufferCfg>();
				for (int i = 0; i < bufferArray.length(); i++) {
					CardBufferCfg bufferCfg = SQLiteDataBaseHelper
							.getInstance().getCardBufferCfgWithBufferID(
									Integer.parseInt(bufferArray.get(i).toString()));
					// Buffer ids with no local config are dropped rather than treated as an error.
					if (bufferCfg != null) {
						bufferCfgs.add(bufferCfg);
					}
				}
				heroCard.setHeroCardBuffers(bufferCfgs);
				DataSource.getInstance()
						.getCurrentUser()
						.setCardNumber(
								Integer.parseInt(herocardObject.get("card_num")
										.toString()));
			}

			dataRequestFinish(loader.getRequestType(), heroCard);
		}
	}

	private void receiveDrawCardNewResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject object = (JSONObject) dataObject;
			DataSource.getInstance().getCurrentUser()
					.setCoin(Integer.parseInt(object.get("money").toString()));
			DataSource.getInstance().getCurrentUser()
					.setMoney(Integer.parseInt(object.get("gift").toString()));
			List<Card> cards = new ArrayList<Card>();
			JSONArray array = object.getJSONArray("cards");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// Each object maps unique card id to card config id, e.g. {"105":"12"} gives
				// uniqueID 105 and cardID 12. One object may hold several cards, and their order
				// follows the JSON key iteration order.
				Iterator<?> it = obj.keys();
				while (it.hasNext()) {
					String key = (String) it.next();
					String value = obj.get(key).toString();
					int uniqueID = Integer.parseInt(key);
					int cardID = Integer.parseInt(value);
					Card card = new Card();
					card.setCardID(cardID);
					card.setUniqueID(uniqueID);
					card.setCardCfg(SQLiteDataBaseHelper.getInstance()
							.getCardCfgWithID(cardID));
					cards.add(card);
				}

			}
			dataRequestFinish(loader.getRequestType(), cards);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveUpgradeCardNewResponse(InformationLoader loader,
			Object dataObject) {

		// The response body is the new card experience value itself and must parse as an int. It
		// is also returned unchanged.
		DataSource.getInstance().getCurrentUser()
				.setCardExp(Integer.parseInt(dataObject.toString()));

		dataRequestFinish(loader.getRequestType(), dataObject);
	}

	private void receiveRefineCardResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) dataObject;
			DataSource.getInstance().getCurrentUser()
					.setCardExp(Integer.parseInt(jsonObject.get("cardExp").toString()));
			DataSource.getInstance()
					.getCurrentUser()
					.setCardNumber(Integer.parseInt(jsonObject.get("gridNum").toString()));
			JSONArray array = jsonObject.getJSONArray("cards");
			List<Card> cards = new ArrayList<Card>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				CardCfg cardCfg = SQLiteDataBaseHelper.getInstance()
						.getCardCfgWithID(
								Integer.parseInt(object.get("card_id").toString()));
				// Cards whose card_id has no local config are skipped, so the list can be shorter
				// than the server's array.
				if (cardCfg != null) {
					Card card = new Card();
					card.setCardCfg(cardCfg);
					card.setUniqueID(Integer.parseInt(object.get("id").toString()));
					card.setCardID(Integer.parseInt(object.get("card_id")
							.toString()));
					card.setLevel(Integer.parseInt(object.get("level").toString()));
					card.setExp(Integer.parseInt(object.get("exp").toString()));
					cards.add(card);
				}
			}
			dataRequestFinish(loader.getRequestType(), cards);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveGenPayOrderResponse(InformationLoader loader,
			Object dataObject) {

		// userData must be the Product being bought. It is returned alongside the raw order data.
		Product p = (Product) loader.getUserData();

		dataRequestFinish(loader.getRequestType(),
				new Object[] { dataObject, p });
	}

	private void receiveFightDunfeonResponse(InformationLoader loader,
			Object dataObject) throws JSONException {
		// A dungeon fight response has the same shape as a troop battle response and is handled by
		// the same code.
		receiveStartTroopBattleResponse(loader, dataObject);

	}

	private void receiveGetArmorsByIDResposne(InformationLoader loader,
			Object dataObject) throws JSONException {
		if (dataObject instanceof JSONArray) {
			JSONArray armorArray = (JSONArray) dataObject;
			List<Armor> armors = new ArrayList<Armor>();

			for (int j = 0; j < armorArray.length(); j++) {
				JSONObject armorObject = armorArray.getJSONObject(j);
				int armorID = Integer.parseInt(armorObject.get("armor_id")
						.toString());

				Armor myArmor = (Armor) SQLiteDataBaseHelper.getInstance()
						.getArmorWithArmorID(armorID);
				// The local armor template is copied before sid, level and color are set, so the
				// shared template is not modified. An armor_id with no local record fails here.
				Armor armor = myArmor.copyArmor();
				int sid = Integer.parseInt(armorObject.get("sid").toString());
				armor.setSid(sid);

				int level = Integer.parseInt(armorObject.get("level").toString());
				armor.setLevel(level);

				// The color is matched by enum ordinal. An out-of-range value leaves the copied
				// template's color in place.
				for (DataConstant.EquipmentColor color : DataConstant.EquipmentColor
						.values()) {
					if (color.ordinal() == Integer.parseInt(armorObject
							.get("color").toString())) {
						armor.setArmorColor(color);
						break;
					}
				}

				if (armorObject.has("star")) {
					armor.setMyStar(Integer.parseInt(armorObject.get("star")
							.toString()));
				}

				armor.setDeify_pos(Integer.parseInt(armorObject.get("deify_pos")
						.toString()));

				armors.add(armor);
			}
			dataRequestFinish(loader.getRequestType(), armors);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveStrengthenArmorResponse(InformationLoader loader,
			Object dataObject) throws JSONException {
		// A strengthen response is handled the same way as an upgrade response.
		this.receiveUpgradeArmorResponse(loader, dataObject);
	}

}
