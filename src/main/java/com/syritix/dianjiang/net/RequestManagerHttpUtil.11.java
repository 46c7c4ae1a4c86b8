package com.syritix.dianjiang.net;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.BossFightInfo;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.HurtRank;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener {

	/**
	 * 收到开启宝箱格响应
	 *
	 * @param loader
	 * @param dataObject
	 * @throws NumberFormatException
	 * @throws JSONException
	 */
	private void receiveUnlockPackCellResponse(InformationLoader loader,
	                                           Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
		} else {
			JSONObject object = (JSONObject) dataObject;
			DataSource.getInstance().getCurrentUser()
					.setPackNumber(Integer.parseInt(object.get("pack").toString()));
			DataSource.getInstance().getCurrentUser()
					.setCoin(Integer.parseInt(object.get("money").toString()));
			DataSource.getInstance().getCurrentUser()
					.setMoney(Integer.parseInt(object.get("gift").toString()));
			DataSource.getInstance().getCurrentUser()
					.setGridNum(Integer.parseInt(object.get("card").toString()));
			dataRequestFinish(loader.getRequestType(), dataObject);
		}
	}

	/**
	 * 收到拿出宝库物品响应
	 *
	 * @param loader
	 * @param dataObject
	 * @throws NumberFormatException
	 * @throws JSONException
	 */
	private void receiveSellStorageGoodResponse(InformationLoader loader,
	                                            Object dataObject) throws NumberFormatException, JSONException {
		// The third request parameter is an Object[] whose first two entries are the goods id and
		// the count taken out; fewer than two entries is treated as a format error, and dataObject
		// is then cast to JSONObject without a type check.
		Object[] params = (Object[]) loader.getReqParams()[2];
		if (params.length < 2) {
			dataFormatError(loader.getRequestType());
		} else {
			JSONObject object = (JSONObject) dataObject;
			DataSource.getInstance().getCurrentUser()
					.setPackNumber(Integer.parseInt(object.get("pack").toString()));
			DataSource.getInstance()
					.getCurrentUser()
					.setStoragePackNumber(
							Integer.parseInt(object.get("storage").toString()));
			DataSource.getInstance().getCurrentUser()
					.setCoin(Integer.parseInt(object.get("money").toString()));
			DataSource.getInstance().getCurrentUser()
					.setMoney(Integer.parseInt(object.get("gift").toString()));
			int gid = Integer.parseInt(params[0].toString());
			int count = Integer.parseInt(params[1].toString());
			Good good = DataSource.getInstance().getCurrentUser().getStorageGoods()
					.get(gid);
			// When the goods id is not in the storage map, the money and pack fields are still
			// updated above and the cell list is left as it was.
			if (good != null) {
				good.setCount(good.getCount() - count);
				// The stored entry is removed only when the count drops below zero, so an entry
				// reduced to exactly zero stays in getStorageGoods(); the split loop below then
				// adds no cell for it because gcount is not greater than zero.
				if (good.getCount() < 0) {
					DataSource.getInstance()
							.getCurrentUser()
							.getStorageGoods()
							.remove(gid);
				}
				// The cell list is rebuilt from getStorageGoods() after every change, so it always
				// mirrors the per-id totals rather than being patched in place.
				DataSource.getInstance().getCurrentUser()
						.getGoodsInStorage().clear();
				for (Good g : DataSource.getInstance().getCurrentUser()
						.getStorageGoods().values()) {
					int gcount = g.getCount();
					// A storage stack larger than getBagContentMax() is split into full cells plus
					// one remainder cell; with a max of 99 and a count of 250 this gives cells of
					// 99, 99 and 52.
					while (gcount > DataSource.getInstance().getBagContentMax()) {
						Good gInBag = new Good();
						gInBag.setGid(g.getGid());
						GoodCfg cfg = SQLiteDataBaseHelper.getInstance()
								.getCfgGoodWithGoodID(g.getGid());
						if (cfg != null) {
							gInBag.setGoodCfg(cfg);
						}

						gInBag.setCount(DataSource.getInstance()
								.getBagContentMax());
						DataSource.getInstance().getCurrentUser()
								.getGoodsInStorage().add(gInBag);
						gcount = gcount
								- DataSource.getInstance().getBagContentMax();
					}
					if (gcount > 0) {
						Good gInBag = new Good();
						gInBag.setGid(g.getGid());
						GoodCfg cfg = SQLiteDataBaseHelper.getInstance()
								.getCfgGoodWithGoodID(g.getGid());
						if (cfg != null) {
							gInBag.setGoodCfg(cfg);
						}

						gInBag.setCount(gcount);
						DataSource.getInstance().getCurrentUser()
								.getGoodsInStorage().add(gInBag);
					}
				}
			}
			dataRequestFinish(loader.getRequestType(), dataObject);
		}
	}

	/**
	 * 收到读取宝库信息
	 *
	 * @param loader
	 * @param dataObject
	 * @throws JSONException
	 */
	private void receiveLoadStorageInfoesResponse(InformationLoader loader,
	                                              Object dataObject) throws JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject object = (JSONObject) dataObject;
			// Both the per-id map and the split cell list are cleared before reading, so goods no
			// longer returned by the server disappear; a repeated gid in the array replaces the
			// map entry but adds its cells again.
			DataSource.getInstance().getCurrentUser().getStorageGoods().clear();
			DataSource.getInstance().getCurrentUser().getGoodsInStorage().clear();
			JSONObject userData = object.getJSONObject("user");
			DataSource.getInstance().getCurrentUser()
					.setStoragePackNumber(Integer.parseInt(userData.get("storage").toString()));
			DataSource.getInstance().getCurrentUser()
					.setCoin(Integer.parseInt(userData.get("money").toString()));
			DataSource.getInstance().getCurrentUser()
					.setMoney(Integer.parseInt(userData.get("gift").toString()));
			if (object.has("usedStorage")) {
				DataSource.getInstance().getCurrentUser()
						.setUsedStorageNumber(Integer.parseInt(object.get("usedStorage").toString()));
			}
			JSONArray goodArray = object.getJSONArray("goods");
			for (int i = 0; i < goodArray.length(); i++) {
				JSONObject obj = goodArray.getJSONObject(i);
				int gid = Integer.parseInt(obj.get("gid").toString());
				int count = Integer.parseInt(obj.get("storage").toString());
				Good g = new Good();
				g.setGid(gid);
				g.setCount(count);
				DataSource.getInstance().getCurrentUser().getStorageGoods()
						.put(gid, g);

				// 分拆
				while (count > DataSource.getInstance().getBagContentMax()) {
					Good gInBag = new Good();
					gInBag.setGid(gid);
					gInBag.setCount(DataSource.getInstance()
							.getBagContentMax());
					DataSource.getInstance().getCurrentUser()
							.getGoodsInStorage().add(gInBag);
					count = count
							- DataSource.getInstance().getBagContentMax();
				}
				if (count > 0) {
					Good gInBag = new Good();
					gInBag.setGid(gid);
					gInBag.setCount(count);
					DataSource.getInstance().getCurrentUser()
							.getGoodsInStorage().add(gInBag);
				}
			}
			DataSource.getInstance().getCurrentUser().getArmorsInStorage()
					.clear();
			JSONArray armorArray = object.getJSONArray("armors");
			for (int i = 0; i < armorArray.length(); i++) {
				JSONObject obj = armorArray.getJSONObject(i);
				int armorID = Integer.parseInt(obj.get("armor_id").toString());
				// The armor template comes from the local database and is copied so the per-item
				// fields set below do not change the shared template; an armor_id missing from the
				// database makes this line fail.
				Armor armor = (SQLiteDataBaseHelper.getInstance()
						.getArmorWithArmorID(armorID)).copyArmor();
				armor.setSid(Integer.parseInt(obj.get("sid").toString()));
				armor.setArmorid(Integer.parseInt(obj.get("armor_id").toString()));
				// The color is matched by enum ordinal; a value with no matching ordinal leaves
				// the armor color as the copied template had it.
				for (DataConstant.EquipmentColor color : DataConstant.EquipmentColor.values()) {
					if (color.ordinal() == Integer.parseInt(obj.get("color")
							.toString())) {
						armor.setArmorColor(color);
						break;
					}
				}
				armor.setLevel(Integer.parseInt(obj.get("level").toString()));
				armor.setDeify_pos(Integer.parseInt(obj.get("deify_pos")
						.toString()));
				armor.setOwnHeroID(Integer.parseInt(obj.get("hid").toString()));

				// npcid and heroLevel are optional in the response and are only set when present.
				if (obj.has("npcid")) {
					armor.setNpcid(Integer.parseInt(obj.get("npcid").toString()));
				}
				if (obj.has("heroLevel")) {
					armor.setHero_level(Integer.parseInt(obj.get("heroLevel").toString()));
				}

				DataSource.getInstance().getCurrentUser().getArmorsInStorage()
						.add(armor);
			}
			dataRequestFinish(loader.getRequestType(), dataObject);
		} else {
			// 数据格式错误
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveGetCfgDataResponse(InformationLoader loader,
	                                       Object dataObject) throws JSONException {
		if (dataObject instanceof JSONArray) {
			JSONArray array = (JSONArray) dataObject;
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				int id = Integer.parseInt(object.get("id").toString());
				// Ids other than 2 to 7 are stored under the empty-string key, so several unknown
				// ids overwrite one another there.
				String key = "";
				if (id == 2) {// 包裹格上限
					key = "bagmax";
				} else if (id == 3) {
					key = "eightDiagmentMax";
				} else if (id == 4) {
					key = "contributeMax";
				} else if (id == 5) {
					key = "isscore";
				} else if (id == 6) {
					key = "isinvite";
					// The invite flag is kept both in a static field and in the cfg map.
					DataSource.setIsInvite(Integer.parseInt(object.get("value").toString()));
				} else if (id == 7) {
					key = "invitelevel";
					System.out.println("======invitelevel========" + object.get("value").toString());
				}
				String value = object.get("value").toString();
				DataSource.getInstance().getCfgDatas().put(key, value);
			}
			dataRequestFinish(loader.getRequestType(), dataObject);
		} else {
			// 数据格式错误
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveGetResVersionResponse(InformationLoader loader,
	                                          Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof  JSONObject)) {
			dataFormatError(loader.getRequestType());
		} else {
			JSONObject object = (JSONObject) dataObject;
			String version = object.get("ver").toString();
			String url = object.get("url").toString();

			// The listener receives a two-element array: version first, then url.
			dataRequestFinish(loader.getRequestType(), new Object[]{version, url});
		}
	}

	private void receiveGetResInfoResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
		} else {
			JSONObject object = (JSONObject) dataObject;
			String version = object.get("ver").toString();
			String url = object.get("url").toString();

			// The listener receives the same version-then-url pair as the resource version
			// response.
			dataRequestFinish(loader.getRequestType(), new Object[]{version, url});
		}
	}

	private void receiveDoExchangeResponse(InformationLoader loader,
	                                       Object dataObject) throws JSONException {
		if (dataObject instanceof JSONArray) {
			List<Integer> items = new ArrayList<Integer>();
			JSONArray array = (JSONArray) dataObject;
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				int gtype = Integer.parseInt(object.get("gtype").toString());
				int itemID = Integer.parseInt(object.get("gid").toString());
				int count = Integer.parseInt(object.get("num").toString());
				// Only entries with gtype 1 change user fields and are reported; the count
				// replaces the held amount rather than adding to it. Item ids 7 and other unlisted
				// ids are still added to the reported list without changing any field.
				if (gtype == 1) {// 货币
					switch (itemID) {
						case 1:
							DataSource.getInstance().getCurrentUser()
									.setMoney(count);
							break;
						case 2:
							DataSource.getInstance().getCurrentUser()
									.setCoin(count);
							break;
						case 3:
							DataSource.getInstance().getCurrentUser()
									.setEnergy(count);
							break;
						case 4:
							DataSource.getInstance().getCurrentUser()
									.setMedal(count);
							break;
						case 5:
							DataSource.getInstance().getCurrentUser()
									.setHonour(count);
							break;
						case 6:
							DataSource.getInstance().getCurrentUser()
									.setPrestige(count);
							break;
						// 果实
						case 8:
							DataSource.getInstance().getCurrentUser().setFruit(count);
							break;
					}
					items.add(itemID);
				}
			}
			dataRequestFinish(loader.getRequestType(), items);

		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveGetLeftRestResponse(InformationLoader loader,
	                                        Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
		} else {
			JSONObject object = (JSONObject) dataObject;
			DataSource.getInstance().getCurrentUser().getVipInfo()
					.setRelaxedNumber(Integer.parseInt(object.get("rest").toString()));
			int money = Integer.parseInt(object.get("cost").toString());
			// The listener receives only the cost; the remaining rest count is written into the
			// VIP info.
			dataRequestFinish(loader.getRequestType(), money);
		}
	}

	private void receiveLoadComposeResponse(InformationLoader loader,
	                                        Object dataObject) throws JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) dataObject;
			JSONObject object = jsonObject.getJSONObject("user");
			DataSource.getInstance().getCurrentUser()
					.setArmorPackNumber(Integer.parseInt(object.get("armor").toString()));
			DataSource.getInstance().getCurrentUser()
					.setPackNumber(Integer.parseInt(object.get("pack").toString()));
			DataSource.getInstance().getCurrentUser()
					.setCoin(Integer.parseInt(object.get("money").toString()));
			DataSource.getInstance().getCurrentUser()
					.setMoney(Integer.parseInt(object.get("gift").toString()));
			DataSource.getInstance().getCurrentUser().setMedal(
					Integer.parseInt(object.get("medal").toString()));
			DataSource.getInstance().getCurrentUser().getVipInfo()
					.setVipLevel(Integer.parseInt(object.get("vip").toString()));
			DataSource.getInstance().getCurrentUser().setHonour(
					Integer.parseInt(object.get("honour").toString()));
			DataSource.getInstance().getCurrentUser().setPrestige(
					Integer.parseInt(object.get("prestige").toString()));
			DataSource.getInstance().getCurrentUser().setEnergy(
					Integer.parseInt(object.get("energy").toString()));

			JSONArray goodArray = jsonObject.getJSONArray("goods");
			// Goods whose id has no local GoodCfg are skipped, so the bag map can hold fewer
			// entries than the server sent.
			DataSource.getInstance().getCurrentUser().getGoods().clear();
			for (int i = 0; i < goodArray.length(); i++) {
				JSONObject obj = goodArray.getJSONObject(i);
				int goodID = Integer.parseInt(obj.get("gid").toString());
				int count = Integer.parseInt(obj.get("count").toString());
				GoodCfg goodCfg = SQLiteDataBaseHelper.getInstance()
						.getCfgGoodWithGoodID(goodID);
				if (goodCfg != null) {
					Good good = new Good(goodCfg, count);
					DataSource.getInstance().getCurrentUser().getGoods()
							.put(goodID, good);
				}
			}

			// 读入装备
			JSONArray armorArray = jsonObject.getJSONArray("armors");
			DataSource.getInstance().getCurrentUser().getArmorsInBag().clear();
			for (int i = 0; i < armorArray.length(); i++) {
				JSONObject obj = armorArray.getJSONObject(i);
				// Unlike the storage loader, bag armors are built as new Armor objects, not copied
				// from the database template, so only the fields set here are filled.
				Armor armor = new Armor();
				armor.setSid(Integer.parseInt(obj.get("sid").toString()));
				armor.setArmorid(Integer.parseInt(obj.get("armor_id").toString()));
				for (DataConstant.EquipmentColor color : DataConstant.EquipmentColor.values()) {
					if (color.ordinal() == Integer.parseInt(obj.get("color")
							.toString())) {
						armor.setArmorColor(color);
						break;
					}
				}
				armor.setLevel(Integer.parseInt(obj.get("level").toString()));
				armor.setDeify_pos(Integer.parseInt(obj.get("deify_pos")
						.toString()));
				armor.setOwnHeroID(Integer.parseInt(obj.get("hid").toString()));

				DataSource.getInstance().getCurrentUser().getArmorsInBag()
						.add(armor);
			}
			// The equipped number is set to the number of armors read into the bag.
			DataSource.getInstance()
					.getCurrentUser()
					.setEquipedNumber(
							DataSource.getInstance().getCurrentUser()
									.getArmorsInBag().size());
			dataRequestFinish(loader.getRequestType(), dataObject);
		} else {
			// 消息格式错误
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveComposeGoodResponse(InformationLoader loader,
	                                        Object dataObject) throws JSONException {
		// Composing a good returns the same layout as loading the compose screen, so the same
		// parser rebuilds user, goods and armors.
		receiveLoadComposeResponse(loader, dataObject);
	}

	private void receiveEncourageByMedalResponse(InformationLoader loader,
	                                             Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
		} else {
			JSONObject object = (JSONObject) dataObject;
			int buf = 0;
			int succ = 0;
			if (object.has("buf")) {
				buf = Integer.parseInt(object.get("buf").toString());
			}
			if (object.has("succ")) {
				succ = Integer.parseInt(object.get("succ").toString());
			}

			// The medal balance is lowered locally by a fixed 500 instead of being read from the
			// response; buf and succ default to 0 when absent.
			DataSource.getInstance()
					.getCurrentUser()
					.setMedal(
							DataSource.getInstance().getCurrentUser().getMedal() - 500);
			dataRequestFinish(loader.getRequestType(), new Object[] { buf, succ });
		}
	}

	private void receiveEncourageByGiftResponse(InformationLoader loader,
	                                            Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
		} else {
			JSONObject object = (JSONObject) dataObject;
			int buf = 0;
			if (object.has("buf")) {
				buf = Integer.parseInt(object.get("buf").toString());
			}

			// The gift balance is lowered locally by a fixed 5; buf defaults to 0 when absent.
			DataSource.getInstance()
					.getCurrentUser()
					.setMoney(
							DataSource.getInstance().getCurrentUser().getMoney() - 5);
			dataRequestFinish(loader.getRequestType(), (Object) buf);
		}
	}

	private void receiveJoinBossResponse(InformationLoader loader,
	                                     Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject object = (JSONObject) dataObject;
			BossFightInfo bossFightInfo = new BossFightInfo();
			DataSource.getInstance().getCurrentUser()
					.setMoney(Integer.parseInt(object.get("gift").toString()));
			DataSource.getInstance().getCurrentUser()
					.setMedal(Integer.parseInt(object.get("medal").toString()));
			DataSource.getInstance().getCurrentUser()
					.setCoin(Integer.parseInt(object.get("money").toString()));
			if (object.has("remain")) {
				// remain, totalHurt and hurt may arrive as decimals, so they are rounded half-up
				// to whole numbers before parsing as int; for example 12.5 becomes 13. A rounded
				// value beyond the int range makes parseInt throw.
				bossFightInfo.setRemian(Integer.parseInt(new BigDecimal(
						object.get("remain").toString()).setScale(0,
						BigDecimal.ROUND_HALF_UP).toString()));
			}
			// endtime is read as a long, unlike the other fields.
			bossFightInfo.setEndtime(Long.parseLong(object.get("endtime")
					.toString()));
			bossFightInfo.setBuf(Integer.parseInt(object.get("buf").toString()));
			if (object.has("totalHurt")) {
				bossFightInfo
						.setTotalHurt(Integer.parseInt(new BigDecimal(object
								.get("totalHurt").toString()).setScale(0,
								BigDecimal.ROUND_HALF_UP).toString()));
			}
			bossFightInfo.setUserNum(Integer.parseInt(object.get("usernum")
					.toString()));
			JSONArray rankArray = object.getJSONArray("ranks");
			List<HurtRank> ranks = new ArrayList<HurtRank>();
			for (int i = 0; i < rankArray.length(); i++) {
				JSONObject obj = rankArray.getJSONObject(i);

				HurtRank r = new HurtRank();
				r.setUid(Integer.parseInt(obj.get("uid").toString()));
				r.setBid(Integer.parseInt(obj.get("bid").toString()));
				// hurt is optional; a rank without it keeps the HurtRank default.
				if (obj.has("hurt")) {
					r.setHurt(Integer.parseInt(new BigDecimal(
							obj.get("hurt").toString()).setScale(0,
							BigDecimal.ROUND_HALF_UP).toString()));
				}
				r.setNpcid((Integer.parseInt(obj.get("npcid").toString())));
				r.setName((obj.get("name").toString()));
				r.setCountry((Integer.parseInt(obj.get("country").toString())));
				r.setOffice((Integer.parseInt(obj.get("office").toString())));
				r.setLevel((Integer.parseInt(obj.get("level").toString())));

				ranks.add(r);
			}
			// Ranks keep the server's order.
			bossFightInfo.setRanks(ranks);

			dataRequestFinish(loader.getRequestType(), bossFightInfo);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

}
