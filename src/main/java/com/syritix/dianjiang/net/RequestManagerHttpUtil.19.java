package com.syritix.dianjiang.net;

import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.ExploreResult;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.FightReward;
import com.syritix.dianjiang.entity.Formation;
import com.syritix.dianjiang.entity.FormationCfg;
import com.syritix.dianjiang.entity.FormationInfos;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HotelHeroInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements
		RequestManager, SocketUtil.SocketListener {

	private void doFightResponse(InformationLoader loader, Object dataObject,
			DataConstant.FightType fightType) {
		FightReport fightReport = this.getFightReport(loader, dataObject,
				fightType);
		// A null report sends nothing here, so no callback fires for that request.
		if (fightReport != null) {
			// A rob reply finishes with the report and the loader's user data packed together.
			// Every other fight type sends the report alone.
			if (loader.getRequestType() == RequestType.kRequestTypeRob) {
				this.dataRequestFinish(loader.getRequestType(), new Object[] {
						fightReport, loader.getUserData() });
			} else {
				this.dataRequestFinish(loader.getRequestType(), fightReport);
			}
		}
	}

	private void receiveKillResponse(InformationLoader loader, Object dataObject) {
		if (dataObject instanceof JSONArray) {
			this.dataFormatError(loader.getRequestType());
		} else {
			try {
				JSONObject jObject = new JSONObject(dataObject.toString());
				FightReward fightReward = new FightReward();
				fightReward.setGoods(new ArrayList<Good>());
				JSONArray goodArray = jObject.getJSONArray("good");
				// The reward value may arrive as a decimal or a string, so it goes through
				// BigDecimal and is rounded half-up to a whole number. For example, "12.5" becomes
				// 13 and 12.4 becomes 12.
				int exp = Integer.parseInt(new BigDecimal(String.valueOf(jObject.get("exp"))).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
				// Money is optional in this reply. When the key is absent, the reward's money is
				// left as it is.
				if(jObject.has("money")){
					int money = Integer.parseInt(new BigDecimal(String.valueOf(jObject.get("money"))).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
					fightReward.setMoney(money);
				}
				// The "good" array is read as a flat pair: index 0 is the good id and index 1 is
				// the count. Only the first pair is used, and an array shorter than two entries
				// gives a reward with an empty goods list.
				if (null != goodArray && goodArray.length() > 1) {
					int goodId = Integer.parseInt(String.valueOf(goodArray
							.get(0)));
					int goodCount = Integer.parseInt(String.valueOf(goodArray
							.get(1)));
					GoodCfg goodCfg = SQLiteDataBaseHelper.getInstance()
							.getCfgGoodWithGoodID(goodId);
					Good good = Good.getGoodWithGoodCfg(goodCfg, goodCount);
					fightReward.getGoods().add(good);
				}
				fightReward.setExp(exp);
				this.dataRequestFinish(loader.getRequestType(), fightReward);
			} catch (NoSuchElementException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void receiveExploreResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject jObject = (JSONObject) dataObject;
			DataSource.getInstance().getCurrentUser().setEnergy(
					Integer.parseInt(String
							.valueOf(jObject.get("energy"))));
			DataSource.getInstance().getCurrentUser().setExploreEndTime(
					Long.parseLong(String.valueOf(jObject.get("explore_cd"))));
			ExploreResult exploreResult = new ExploreResult();
			exploreResult.setGainEnergy(Integer.parseInt(String
					.valueOf(jObject.get("explore_cd"))));
			JSONArray rewardArray = jObject.getJSONArray("rewards");
			for (int i = 0; i < rewardArray.length(); i++) {
				JSONArray goodArray = rewardArray.getJSONArray(i);
				// An empty entry in the rewards list is skipped. A non-empty entry needs both the
				// id and the count, or get(1) throws.
				if (goodArray.length() == 0) {
					continue;
				}
				int goodID = Integer.parseInt(String.valueOf(goodArray.get(0)));
				int goodCount = Integer.parseInt(String.valueOf(goodArray
						.get(1)));
				GoodCfg exploreGoodCfg = SQLiteDataBaseHelper.getInstance()
						.getCfgGoodWithGoodID(goodID);
				Good exploreGood = new Good(exploreGoodCfg, goodCount);
				// The goods list is created lazily, so a reply whose rewards are all empty
				// finishes with goods still unset.
				if (null == exploreResult.getGoods()) {
					exploreResult.setGoods(new ArrayList<Good>());
				}
				exploreResult.getGoods().add(exploreGood);
			}
			this.dataRequestFinish(loader.getRequestType(), exploreResult);
		} else {
			this.dataFormatError(loader.getRequestType());
		}
	}

	private void receiveHealResponse(InformationLoader loader, Object dataObject) {

	}

	private void receivePayHeroFeeResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			// The loader's user data must be the Hero being paid for. Its end time is updated in
			// place, and that same object is returned.
			Hero hero = (Hero) loader.getUserData();
			JSONObject jsonObject = (JSONObject) dataObject;
			hero.setEndTime(Long.parseLong(String.valueOf(jsonObject
					.get("endtime"))));
			// The reply key "gift" is stored with setMoney and "money" with setCoin. The same
			// mapping is used in receiveEmployHeroResponse.
			DataSource.getInstance().getCurrentUser().setMoney(
					Integer.parseInt(String
							.valueOf(jsonObject.get("gift"))));
			DataSource.getInstance().getCurrentUser().setCoin(
					Integer.parseInt(String.valueOf(jsonObject.get("money"))));
			this.dataRequestFinish(loader.getRequestType(), hero);
		} else {
			this.dataFormatError(loader.getRequestType());
		}

	}

	private void receiveBuyMedalHeroResponse(InformationLoader loader,
			Object dataObject) {
		// The reply body itself is the new medal count, parsed from its string form.
		DataSource.getInstance().getCurrentUser().setMedal(
				Integer.parseInt(dataObject.toString()));
		this.dataRequestFinish(loader.getRequestType(), null);
	}

	private void receiveEmployPrestigeHeroResponse(InformationLoader loader,
			Object dataObject) {
		this.dataRequestFinish(loader.getRequestType(), null);
	}

	/**
	 * This builds every hotel list from one reply and updates the user's coin, prestige and medal
	 * totals first.
	 */
	private void receiveLoadHotelInfoesResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject userObject = (JSONObject) dataObject;
			DataSource.getInstance().getCurrentUser().setCoin(
					Integer.parseInt(String.valueOf(userObject.get("money"))));
			DataSource.getInstance().getCurrentUser().setPrestige(
					Integer.parseInt(String.valueOf(userObject
							.get("prestige"))));
			DataSource.getInstance().getCurrentUser().setMedal(
					Integer.parseInt(String.valueOf(userObject.get("medal"))));
			HotelHeroInfo hotelHeroInfo = new HotelHeroInfo();
			List<Hero> battleHeros = new ArrayList<Hero>();
			JSONArray hotelHeroes = userObject.getJSONArray("hotelHeroes");
			for (int i = 0; i < hotelHeroes.length(); i++) {
				Object heroObject = hotelHeroes.get(i);
				if (heroObject instanceof JSONObject) {
					JSONObject heroInfoobject = (JSONObject) heroObject;
					Hero battleHero = saveHeroWithDictinary(heroInfoobject);
					// Heroes offered in the hotel always start at level 1, whatever level the
					// reply holds.
					battleHero.setLevel(1);
					battleHero.setState(DataConstant.HeroState.HOTEL);
					battleHeros.add(battleHero);
				}
			}
			// The same variable is reused for each JSON array in turn. Entries that are not
			// objects are skipped silently.
			hotelHeroes = userObject.getJSONArray("missingHeroes");
			for (int i = 0; i < hotelHeroes.length(); i++) {
				Object heroObject = hotelHeroes.get(i);
				if (heroObject instanceof JSONObject) {
					JSONObject heroInfoobject = (JSONObject) heroObject;
					CfgHero myhero = SQLiteDataBaseHelper.getInstance()
							.getCfgHeroWithNpcID(
									Integer.parseInt(String
											.valueOf(heroInfoobject
													.get("npcid"))));
					Hero battleHero = new Hero(myhero);
					battleHero.setState(DataConstant.HeroState.INBATTLE);
					battleHero
							.setGiftHeroBid(Integer.parseInt(String
									.valueOf(heroInfoobject.get("bid"))));
					battleHeros.add(battleHero);
				}
			}
			hotelHeroInfo.setBattleHeros(battleHeros);
			hotelHeroes = userObject.getJSONArray("nextHeroes");
			for (int i = 0; i < hotelHeroes.length(); i++) {
				Object heroObject = hotelHeroes.get(i);
				if (heroObject instanceof JSONObject) {
					JSONObject heroInfoobject = (JSONObject) heroObject;
					CfgHero myhero = SQLiteDataBaseHelper.getInstance()
							.getCfgHeroWithNpcID(
									Integer.parseInt(String
											.valueOf(heroInfoobject
													.get("npcid"))));
					Hero battleHero = new Hero(myhero);
					battleHero.setState(DataConstant.HeroState.NEXT);
					battleHero
							.setGiftHeroBid(Integer.parseInt(String
									.valueOf(heroInfoobject.get("bid"))));
					battleHeros.add(battleHero);
				}
			}
			// Before the list is replaced, it holds the hotel, missing and next heroes in that
			// order.
			battleHeros = new ArrayList<Hero>();
			hotelHeroes = userObject.getJSONArray("medalHeroes");
			List<CfgHero> cfgMedalHeros = SQLiteDataBaseHelper.getInstance()
					.getCfgMedalHeros();
			// Medal heroes follow the order of the local config table, not the order of the reply.
			// Ids in the reply with no config row are dropped, and repeated ids still give only
			// one hero.
			for (CfgHero cfgHero : cfgMedalHeros) {
				boolean exist = false;
				for (int i = 0; i < hotelHeroes.length(); i++) {
					if (Integer.parseInt(String.valueOf(hotelHeroes.get(i))) == cfgHero
							.getNpcid()) {
						exist = true;
						break;
					}
				}
				if (exist) {
					Hero medalHero = new Hero(cfgHero);
					medalHero.setState(DataConstant.HeroState.MEDAL);
					battleHeros.add(medalHero);
				}
			}
			hotelHeroInfo.setMedalHeros(battleHeros);
			battleHeros = new ArrayList<Hero>();
			hotelHeroes = userObject.getJSONArray("prestigeHeroes");
			List<CfgHero> cfgPrestigeHeros = SQLiteDataBaseHelper.getInstance()
					.getCfgPrestigeHeros();
			// Prestige heroes use the same rule: config order is kept and only ids present in the
			// reply are included.
			for (CfgHero cfgHero : cfgPrestigeHeros) {
				boolean exist = false;
				for (int i = 0; i < hotelHeroes.length(); i++) {
					if (Integer.parseInt(String.valueOf(hotelHeroes.get(i))) == cfgHero
							.getNpcid()) {
						exist = true;
						break;
					}
				}
				if (exist) {
					Hero medalHero = new Hero(cfgHero);
					medalHero.setState(DataConstant.HeroState.PRESTIGE);
					battleHeros.add(medalHero);
				}
			}
			hotelHeroInfo.setPrestigeHeros(battleHeros);
			hotelHeroes = userObject
					.getJSONArray("extHeroes");
			battleHeros = new ArrayList<Hero>();
			for (int i = 0; i < hotelHeroes.length(); i++) {
				Object heroObject = hotelHeroes.get(i);
				if (heroObject instanceof JSONObject) {
					JSONObject heroInfoobject = (JSONObject) heroObject;
					CfgHero myhero = SQLiteDataBaseHelper.getInstance()
							.getCfgHeroWithNpcID(
									Integer.parseInt(String
											.valueOf(heroInfoobject
													.get("npcid"))));
					Hero battleHero = new Hero(myhero);
					battleHero.setHid(Integer.parseInt(String
							.valueOf(heroInfoobject
									.get("hid"))));
					int state = Integer.parseInt(String
							.valueOf(heroInfoobject.get("state")));
					// A state of -1 maps to EXTINBATTLE and 3 maps to EXT. Any other value,
					// including unknown ones, maps to EXTPAY.
					if (state == -1) {
						battleHero.setState(DataConstant.HeroState.EXTINBATTLE);
					} else if (state == 3) {
						battleHero.setState(DataConstant.HeroState.EXT);
					} else {
						battleHero.setState(DataConstant.HeroState.EXTPAY);
					}
					battleHero.setEndTime(Long.parseLong(String
							.valueOf(heroInfoobject.get("endtime"))));
					battleHero.setLevel(Integer.parseInt(String
							.valueOf(heroInfoobject.get("level"))));
					battleHeros.add(battleHero);
				}
			}
			hotelHeroInfo.setExtHeros(battleHeros);
			this.dataRequestFinish(loader.getRequestType(), hotelHeroInfo);
		} else {
			this.dataFormatError(loader.getRequestType());
		}

	}

	private void receiveLoadTeamResponse(InformationLoader loader,
			Object dataObject) throws JSONException {
		if (dataObject instanceof JSONArray) {
			// The team map is cleared before parsing. A failure partway through therefore leaves a
			// partial team.
			DataSource.getInstance().getCurrentUser().getTeamHeros().clear();
			JSONArray temp = (JSONArray) dataObject;
			List<Hero> heros = new ArrayList<Hero>();
			for (int i = 0; i < temp.length(); i++) {
				if (!(temp.get(i) instanceof JSONObject)) {
					this.dataFormatError(loader.getRequestType());
				}
				JSONObject object = temp.getJSONObject(i);
				Hero userHero = saveHeroWithDictinary(object);
				// A negative npc id marks the player's own hero, which takes its name from the
				// user instead of the config.
				if (userHero.getHeroInfo().getNpcID() < 0) {
					userHero.getHeroInfo().setName(
							DataSource.getInstance().getCurrentUser()
									.getUserHeroName());
				}
				heros.add(userHero);
				JSONArray armorArray = object.getJSONArray("armors");
				for (int j = 0; j < armorArray.length(); j++) {
					JSONObject armorObject = armorArray.getJSONObject(j);
					int armorID = Integer.parseInt(String.valueOf(armorObject
							.get("armor_id")));
					Armor myArmor = SQLiteDataBaseHelper.getInstance()
							.getArmorWithArmorID(armorID);
					// The configured armor is copied before the per-hero fields are set, so the
					// shared config entry is left unchanged.
					Armor armor = myArmor.copyArmor();
					armor.setOwnHeroID(Integer.parseInt(String
							.valueOf(armorObject.get("hid"))));
					armor.setSid(Integer.parseInt(String.valueOf(armorObject
							.get("sid"))));
					armor.setLevel(Integer.parseInt(String.valueOf(armorObject
							.get("level"))));
					// The colour is matched by enum ordinal. An out-of-range value leaves the
					// copied armor's colour as it was.
					for (DataConstant.EquipmentColor color : DataConstant.EquipmentColor.values()) {
						if (color.ordinal() == Integer.parseInt(String
								.valueOf(armorObject.get("color")))) {
							armor.setArmorColor(color);
							break;
						}
					}
					armor.setDeify_pos(Integer.parseInt(String
							.valueOf(armorObject.get("deify_pos"))));
					// Equipped armor is keyed by slot type ordinal, so a second armor of the same
					// type replaces the first.
					userHero.getEquipedArmors().put(armor.getType().ordinal(),
							armor);
				}
				if (object.has("fashion")) {
					int fid = Integer.parseInt(String.valueOf(object
							.get("fashion")));
					userHero.setFashionID(fid);
				}
				if (object.has("pet")) {
					int pet = Integer.parseInt(String.valueOf(object
							.get("pet")));
					userHero.setPetID(pet);
				}
				DataSource.getInstance().getCurrentUser().getTeamHeros()
						.put(userHero.getHid(), userHero);
				// Hero ids are appended to the id list without a duplicate check, while the map
				// keyed by hid keeps only the last entry.
				DataSource.getInstance().getCurrentUser().getTeamHeroIDs()
						.add(userHero.getHid());
			}
			this.dataRequestFinish(loader.getRequestType(), heros);
		} else {
			this.dataFormatError(loader.getRequestType());
		}
	}
	
	private void receiveCheckHaveHeroResponse(InformationLoader loader,
			Object dataObject) {
		if (dataObject instanceof Integer || dataObject instanceof String) {
			boolean result = true;
			// Any value other than -1 counts as owning the hero. A non-numeric string throws
			// NumberFormatException.
			if(Integer.parseInt(dataObject.toString()) == -1){
				result = false;
			}
			dataRequestFinish(loader.getRequestType(), result);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveEmployHeroResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject object = (JSONObject) dataObject;
			DataSource.getInstance().getCurrentUser().setCoin(
					Integer.parseInt(String.valueOf(object.get("money"))));
			DataSource.getInstance().getCurrentUser().setMoney(
					Integer.parseInt(String.valueOf(object.get("gift"))));
			// The hero is added only once. Both the user's list and the npc-id map are updated
			// together so they stay in step.
			if (loader.getUserData() != null
					&& !DataSource.getInstance().getCurrentUser()
							.getM_employHeros()
							.contains(loader.getUserData())) {
				DataSource.getInstance().getCurrentUser().getM_employHeros()
						.add((Hero) loader.getUserData());
				DataSource
						.getInstance()
						.getM_employHeros()
						.put(
								((Hero) loader.getUserData()).getHeroInfo()
										.getNpcID(),
								(Hero) loader.getUserData());
			}
			this.dataRequestFinish(loader.getRequestType(), loader.getUserData());
		} else {
			this.dataFormatError(loader.getRequestType());
		}
	}

	private void receiveGetFormationInfoesResponse(InformationLoader loader,
			Object dataObject) throws JSONException {
		if (dataObject instanceof JSONObject) {
			JSONArray employHeroes = ((JSONObject) dataObject)
					.getJSONArray("heroes");
			// Both employed-hero collections are cleared and rebuilt together from the reply.
			DataSource.getInstance().getCurrentUser().getM_employHeros()
					.clear();
			DataSource.getInstance().getM_employHeros().clear();
			for (int i = 0; i < employHeroes.length(); i++) {
				JSONObject heroObject = employHeroes.getJSONObject(i);
				Hero employHero = saveHeroWithDictinary(heroObject);
				employHero.setEndTime(Long.parseLong(String.valueOf(heroObject
						.get("endtime"))));
				DataSource.getInstance().getCurrentUser().getM_employHeros()
						.add(employHero);
				DataSource
						.getInstance()
						.getM_employHeros()
						.put(employHero.getHeroInfo().getNpcID(), employHero);
			}
			// 根据数量去基础表里读取阵型数据，再根据既有阵型数据更新阵型站位
			DataSource.getInstance().getCurrentUser().getValidFormationIDs()
					.clear();
			JSONArray formationObjects = ((JSONObject) dataObject)
					.getJSONArray("formations");
			List<Formation> formations = new ArrayList<Formation>();
			for (int i = 0; i < formationObjects.length(); i++) {
				JSONObject object = formationObjects.getJSONObject(i);
				int formationID = Integer.parseInt(String.valueOf(object
						.get("fid")));
				// The contains check keeps formation ids unique in the valid list even if the
				// reply repeats a fid.
				if (!DataSource.getInstance().getCurrentUser()
						.getValidFormationIDs().contains(formationID)) {
					DataSource.getInstance().getCurrentUser()
							.getValidFormationIDs().add(formationID);
				}
				Formation formation = (Formation) DataSource.getInstance().getCurrentUser()
						.getFormations().get(formationID);
				if (null == formation) {
					FormationCfg formationCfg = SQLiteDataBaseHelper
							.getInstance().getCfgFormationWithFid(formationID);
					// A fid missing from the local config stops the whole parse with an error.
					// Formations already handled stay updated.
					if (null == formationCfg) {
						this.dataRequestErrorWithMessage(
								"找不到該陣型", loader.getRequestType());
						return;
					}
					formation = new Formation(formationCfg);
					DataSource.getInstance().getCurrentUser().getFormations()
							.put(formationID, formation);
				}
				formation.setLevel(Integer.parseInt(String.valueOf(object
						.get("level"))));
				int positions[] = formation.getFormationCfg().getPositions();
				// An empty positions array is reported as a config error and ends the parse.
				if (positions.length == 0) {
					this.dataRequestErrorWithMessage(
							"配置錯誤,陣型無有效位置", loader.getRequestType());
					return;
				}
				if (null == formation.getPosHeroIDs()) {
					formation.setPosHeroIDs(new HashMap<Integer, Integer>());
				} else {
					formation.getPosHeroIDs().clear();
				}
				// Slot index j reads keys heroA to heroE in order, so only the first five
				// positions are supported. Any later index falls back to "heroA". Each value is
				// stored under the configured position number, not under j.
				for (int j = 0; j < positions.length; j++) {
					String pos = "heroA";
					if (j == 1) {
						pos = "heroB";
					} else if (j == 2) {
						pos = "heroC";
					} else if (j == 3) {
						pos = "heroD";
					} else if (j == 4) {
						pos = "heroE";
					}
					int number = positions[j];
					int hid = Integer.parseInt(String.valueOf(object.get(pos)));
					formation.getPosHeroIDs().put(number, hid);
				}
				formations.add(formation);
			}
			// 记录阵型
			int fid = Integer
					.parseInt(String.valueOf(((JSONObject) dataObject)
							.get("fid")));
			FormationInfos fInfos = new FormationInfos();
			fInfos.setHeros(DataSource.getInstance().getCurrentUser()
					.getM_employHeros());
			fInfos.setFormations(formations);
			fInfos.setUsedFormationID(fid);
			this.dataRequestFinish(loader.getRequestType(), fInfos);
		} else {
			this.dataFormatError(loader.getRequestType());
		}
	}

	private void receiveGetFormationResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject formationObject = (JSONObject) dataObject;
			Object[] objects = loader.getReqParams();
			// The formation id comes from the request parameters, not the reply. Index 2 must be
			// an Object[] whose first element is the id.
			if (objects.length <= 2) {
				this.dataFormatError(loader.getRequestType());
			} else if (objects[2] instanceof Object[]) {
				// 根据数量去基础表里读取阵型数据，再根据既有阵型数据更新阵型站位
				if (((Object[]) objects[2]).length == 0) {
					this.dataFormatError(loader.getRequestType());
				} else {
					int formationID = Integer
							.parseInt(((Object[]) objects[2])[0].toString());
					Formation formation = (Formation) DataSource.getInstance()
							.getCurrentUser().getFormations().get(formationID);
					if (null == formation) {
						FormationCfg formationCfg = SQLiteDataBaseHelper
								.getInstance()
								.getCfgFormationWithFid(formationID);
						if (null == formationCfg) {
							this.dataRequestErrorWithMessage(
									"找不到該陣型", loader.getRequestType());
							return;
						}
						formation = new Formation(formationCfg);
						DataSource.getInstance().getCurrentUser()
								.getFormations().put(formationID, formation);
					}
					int positions[] = formation.getFormationCfg()
							.getPositions();
					// Unlike the formation-infos path, this one also guards against a null
					// positions array.
					if (positions == null || positions.length == 0) {
						this.dataRequestErrorWithMessage(
								"配置錯誤,陣型無有效位置",
								loader.getRequestType());
						return;
					}
					if (null == formation.getPosHeroIDs()) {
						formation.setPosHeroIDs(new HashMap<Integer, Integer>());
					} else {
						formation.getPosHeroIDs().clear();
					}
					formation.setLevel(Integer.parseInt(String
							.valueOf(formationObject.get("level"))));
					for (int j = 0; j < positions.length; j++) {
						String pos = "heroA";
						if (j == 1) {
							pos = "heroB";
						} else if (j == 2) {
							pos = "heroC";
						} else if (j == 3) {
							pos = "heroD";
						} else if (j == 4) {
							pos = "heroE";
						}
						int number = positions[j];
						int hid = Integer.parseInt(String
								.valueOf(formationObject.get(pos)));
						formation.getPosHeroIDs().put(number, hid);
					}
					this.dataRequestFinish(loader.getRequestType(), formation);
				}
			} else {
				this.dataFormatError(loader.getRequestType());
			}
		} else {
			this.dataFormatError(loader.getRequestType());
		}
	}

	private void receiveSetFormationResponse(InformationLoader loader,
			Object dataObject) {
		this.dataRequestFinish(loader.getRequestType(), dataObject);
	}

	/**
	 * This assumes request parameter 2 is a non-empty Object[]. Otherwise the cast or index
	 * throws.
	 */
	private void receiveUpgradeFormationResposne(InformationLoader loader,
			Object dataObject) {
		int formationID = Integer
				.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());
		this.dataRequestFinish(loader.getRequestType(), formationID);
	}

	private void receiveGetHeroInfoResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			this.dataFormatError(loader.getRequestType());
		} else {
			JSONObject userInfo = (JSONObject) dataObject;
			Hero userHero = this.saveHeroWithDictinary(userInfo);
			this.dataRequestFinish(loader.getRequestType(), userHero);
		}

	}
    
}
