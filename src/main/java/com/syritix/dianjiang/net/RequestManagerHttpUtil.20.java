package com.syritix.dianjiang.net;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.ShopGoodInfo;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener {

	/**
	 * 接收商店信息的反馈
	 * 
	 * @param loader
	 *            请求信息的加载器
	 * @param dataObject
	 *            请求 信息的数据
	 * @throws NumberFormatException
	 * @throws JSONException
	 */
	private void receiveLoadShopGoods(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject object = (JSONObject) dataObject;
			// 成功获得商店信息
			DataSource.getInstance().getCurrentUser().setPackNumber(Integer.parseInt(object.get("pack").toString()));
			// The server's "money" fills coin and "gift" fills money; other handlers in this class
			// use the same mapping.
			DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
			DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));
			DataSource.getInstance().getCurrentUser().setUsedPackNumber(Integer.parseInt(object.get("good").toString()));
			DataSource.getInstance().getCurrentUser().setShopEndTime(Long.parseLong(object.get("cd").toString()));

			JSONArray goodArray = object.getJSONArray("goods");
			// The shop map is cleared before the loop, so goods missing from this reply are
			// dropped. A repeated gid replaces the map entry but still adds a second element to
			// the returned list.
			DataSource.getInstance().getCurrentUser().getCurrentShopGoodInfos().clear();
			List<ShopGoodInfo> shopGoodInfos = new ArrayList<ShopGoodInfo>();
			for (int i = 0; i < goodArray.length(); ++i) {
				JSONObject goodObject = goodArray.getJSONObject(i);
				int goodID = Integer.parseInt(goodObject.get("gid").toString());
				ShopGoodInfo good = new ShopGoodInfo();
				good.setGoodID(goodID);
				good.setRemainCount(Integer.parseInt(goodObject.get("count").toString()));
				// The org.json library returns JSONObject.NULL for a JSON null, whose toString()
				// is "null"; such a hold is stored as 0 instead of being parsed.
				if (!goodObject.get("hold").toString().equals("null")) {
					good.setHold(Integer.parseInt(goodObject.get("hold").toString()));
				} else {
					good.setHold(0);
				}
				good.setGoodCfg(SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(goodID));
				DataSource.getInstance().getCurrentUser().getCurrentShopGoodInfos().put(goodID, good);
				shopGoodInfos.add(good);
			}
			this.dataRequestFinish(loader.getRequestType(), shopGoodInfos);

		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	/**
	 * 接收刷新商店的消息
	 */
	private void receiveRefreshShopResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		// Refreshing the shop returns the same payload as loading it, so it shares the parser.
		receiveLoadShopGoods(loader, dataObject);
	}

	/**
	 * 接收获取物品信息的消息
	 */
	private void receiveGetGoodInfoResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			GoodCfg goodCfg;
			Good currentGood = (Good) loader.getUserData();
			JSONObject goodObject = (JSONObject) dataObject;
			int goodID = Integer.parseInt(goodObject.get("gid").toString());
			String name = goodObject.get("name").toString();
			String description = goodObject.get("description").toString();
			// Color and type are matched by ordinal, so the server codes must follow the enum
			// declaration order. An unknown code keeps NONE or MATERIAL.
			DataConstant.GoodColorType colorType = DataConstant.GoodColorType.NONE;
			for (DataConstant.GoodColorType type : DataConstant.GoodColorType.values()) {
				if (type.ordinal() == Integer.parseInt(goodObject.get("color").toString())) {
					colorType = type;
					break;
				}
			}
			int image = Integer.parseInt(goodObject.get("image").toString());
			DataConstant.GoodType type = DataConstant.GoodType.MATERIAL;
			for (DataConstant.GoodType goodType : DataConstant.GoodType.values()) {
				if (goodType.ordinal() == Integer.parseInt(goodObject.get("type").toString())) {
					type = goodType;
					break;
				}
			}
			int exchangeable = Integer.parseInt(goodObject.get("exchangeable").toString());
			int price = Integer.parseInt(goodObject.get("price").toString());
			int giftPrice = Integer.parseInt(goodObject.get("gift_price").toString());
			int sellPrice = Integer.parseInt(goodObject.get("sell_price").toString());
			int heroLevel = Integer.parseInt(goodObject.get("hero_level").toString());
			int medal = Integer.parseInt(goodObject.get("medal").toString());
			int shop = Integer.parseInt(goodObject.get("shop").toString());

			JSONArray detailArray = goodObject.getJSONArray("details");
			List<BoxGood> goods = new ArrayList<BoxGood>();
			for (int i = 0; i < detailArray.length(); ++i) {
				JSONObject detailObject = detailArray.getJSONObject(i);
				int gid = Integer.parseInt(detailObject.get("gid").toString());
				int num = Integer.parseInt(detailObject.get("num").toString());
				int gtype = Integer.parseInt(detailObject.get("gtype").toString());
				BoxGood boxGood = new BoxGood();
				boxGood.setGid(gid);
				boxGood.setCount(num);
				// An unknown gtype leaves the box entry's type unset.
				for (DataConstant.BoxGoodType boxGoodType : DataConstant.BoxGoodType.values()) {
					if (gtype == boxGoodType.ordinal()) {
						boxGood.setType(boxGoodType);
						break;
					}
				}
				goods.add(boxGood);
			}

			goodCfg = new GoodCfg();
			goodCfg.setGoodID(goodID);
			goodCfg.setName(name);
			goodCfg.setDescription(description);
			goodCfg.setColorType(colorType);
			goodCfg.setImage(image);
			goodCfg.setType(type);
			// Only the value 1 counts as exchangeable; any other number is false.
			goodCfg.setExchangeable(exchangeable == 1);
			goodCfg.setPrice(price);
			goodCfg.setGiftPrice(giftPrice);
			goodCfg.setSellPrice(sellPrice);
			goodCfg.setHeroLevel(heroLevel);
			goodCfg.setMedal(medal);
			goodCfg.setShop(shop);
			goodCfg.setGoodsInBox(goods);

			// The loader's user data must be the Good that asked for this info; it gets the new
			// config.
			currentGood.setGoodCfg(goodCfg);

			// The parsed config is also put in the shared cache, replacing any earlier entry for
			// this ID.
			GameConfigContext.cfgGoods.put(goodID, goodCfg);

			this.dataRequestFinish(loader.getRequestType(), goodCfg);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	/**
	 * 返回用户自己的物品
	 */
	private void receiveLoadUserGoodsResponse(InformationLoader loader, Object dataObject) throws JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
			return;
		}
		
		
		JSONObject object = (JSONObject) dataObject;
		
		JSONObject userInfo = object.getJSONObject("user"); //获取user信息
		
		DataSource.getInstance().getCurrentUser().setPackNumber(Integer.parseInt(userInfo.get("pack").toString()));
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(userInfo.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(userInfo.get("gift").toString()));
		DataSource.getInstance().getCurrentUser().setHasTempGood(Integer.parseInt(object.get("temp").toString()));
		if (object.has("usedPack")) {
			DataSource.getInstance().getCurrentUser().setUsedPackNumber(Integer.parseInt(object.get("usedPack").toString()));
		}else{
			// Without "usedPack" the method returns after updating the user fields, so the goods
			// and armor lists keep their old contents and dataRequestFinish is never called.
			return;
		}
		// Both collections are rebuilt from scratch, so the reply must list every good the user
		// owns; anything left out disappears on the client.
		DataSource.getInstance().getCurrentUser().getGoods().clear();
		DataSource.getInstance().getCurrentUser().getGoodsInBag().clear();
		JSONArray array = object.getJSONArray("goods");
		for (int i = 0; i < array.length(); ++i) {
			JSONObject goodObject = array.getJSONObject(i);
			int goodID = Integer.parseInt(goodObject.getString("gid"));
			int count = Integer.parseInt(goodObject.getString("count"));
			Good currentGood = new Good();
			currentGood.setGid(goodID);
			currentGood.setCount(count);

			DataSource.getInstance().getCurrentUser().getGoods().put(goodID, currentGood);

			// Splits one stack into bag slots of at most getBagContentMax() each. With a max of 99
			// and a count of 250, the slots hold 99, 99 and 52.
			while (count > DataSource.getInstance().getBagContentMax()) {
				Good goodInBag = new Good();
				goodInBag.setGid(goodID);
				goodInBag.setCount(DataSource.getInstance().getBagContentMax());
				DataSource.getInstance().getCurrentUser().getGoodsInBag().add(goodInBag);
				count -= DataSource.getInstance().getBagContentMax();
			}
			// A count of zero or less adds no slot, though the good still stays in the goods map.
			if (count > 0) {
				Good goodInBag = new Good();
				goodInBag.setGid(goodID);
				goodInBag.setCount(count);
				DataSource.getInstance().getCurrentUser().getGoodsInBag().add(goodInBag);
			}
		}
		
		// 解析装备信息
		if (object.has("armors")) {
			DataSource.getInstance().getCurrentUser().getArmorsInBag().clear();
			array = object.getJSONArray("armors");
			for(int i = 0; i < array.length(); i++){
				JSONObject armorObject = array.getJSONObject(i);
				int armorID = Integer.parseInt(armorObject.get("armor_id").toString());
				// The armor is copied from the local config before server fields are applied, so
				// setting sid, color or level does not change the cached config entry.
				Armor newArmor = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(armorID).copyArmor();
				newArmor.setSid(Integer.parseInt(armorObject.get("sid").toString()));
				newArmor.setArmorid(armorID);
				// Color is matched by enum ordinal; an ordinal with no matching constant leaves
				// the color copied from the config.
				for(DataConstant.EquipmentColor equipColor : DataConstant.EquipmentColor.values()){
					if(equipColor.ordinal() == Integer.parseInt(armorObject.get("color").toString())){
						newArmor.setArmorColor(equipColor);
						break;
					}
				}
				newArmor.setLevel(Integer.parseInt(armorObject.get("level").toString()));
				newArmor.setDeify_pos(Integer.parseInt(armorObject.get("deify_pos").toString()));
				newArmor.setOwnHeroID(Integer.parseInt(armorObject.get("hid").toString()));
				if (armorObject.has("npcid")) {
					newArmor.setNpcid(Integer.parseInt(armorObject.get("npcid").toString()));
				}
				
				if (armorObject.has("heroLevel")) {
					newArmor.setHero_level(Integer.parseInt(armorObject.get("heroLevel").toString()));
				}
				
				
				
				DataSource.getInstance().getCurrentUser().getArmorsInBag().add(newArmor);
				
				
			}
		}
		
		// Slot 0 holds the bag goods list and slot 1 the bag armor list; callers read the result
		// by these positions.
		Object result[] = new Object[2];
		result[0] = DataSource.getInstance().getCurrentUser().getGoodsInBag();
		result[1] = DataSource.getInstance().getCurrentUser().getArmorsInBag();
		
		this.dataRequestFinish(loader.getRequestType(), result);
	}

	/**
	 * 接收使用物品的回复
	 */
	private void receiveUseGoodResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		Object[] param = loader.getReqParams();
		if (param.length <= 2) {
			dataFormatError(loader.getRequestType());
			return;
		}
		Object[] objArray = (Object[]) param[2];
		// The cast on the line above runs before this instanceof test, so a param[2] that is not
		// an Object[] fails with ClassCastException rather than reaching dataFormatError.
		if (!(param[2] instanceof Object[]) || objArray.length < 1) {
			dataFormatError(loader.getRequestType());
			return;
		}
		int goodID = Integer.parseInt(objArray[0].toString());
		// A length check of at least 1 still lets this read of index 1 fail; the array must hold
		// the good ID and then the hero ID.
		int hid = Integer.parseInt(objArray[1].toString());
		// 如果返回有金币和米朵币的信息，那么保存
		if (dataObject != null && dataObject instanceof JSONObject) {
			JSONObject object = (JSONObject) dataObject;
			if (object.has("money")) {
				DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
			}
			if (object.has("gift")) {
				DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));
			}
		}

		Good currentGood = DataSource.getInstance().getCurrentUser().getGoods().get(goodID);
		if (currentGood != null) {
			currentGood.setCount(currentGood.getCount() - 1);
			// A count that drops to zero or below removes the good, and the bag slots are rebuilt
			// from the goods that remain.
			if (currentGood.getCount() < 0 || currentGood.getCount() == 0) {
				DataSource.getInstance().getCurrentUser().getGoods().remove(Integer.parseInt(objArray[0].toString()));
			}

			// 重排背包中的物品列表;
			DataSource.getInstance().getCurrentUser().getGoodsInBag().clear();
			for (Good data : DataSource.getInstance().getCurrentUser().getGoods().values()) {
				int count = data.getCount();
				while (count > DataSource.getInstance().getBagContentMax()) {
					Good goodInBag = new Good();
					goodInBag.setGid(data.getGid());
					goodInBag.setCount(DataSource.getInstance().getBagContentMax());
					DataSource.getInstance().getCurrentUser().getGoodsInBag().add(goodInBag);
					count -= DataSource.getInstance().getBagContentMax();
				}
				if (count > 0) {
					Good goodInBag = new Good();
					goodInBag.setGid(data.getGid());
					goodInBag.setCount(count);
					DataSource.getInstance().getCurrentUser().getGoodsInBag().add(goodInBag);
				}
			}
		}

		// Config is read whether or not the good was still held, so a response for an item no
		// longer held still runs the hero stat logic.
		GoodCfg goodCfg = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(goodID);

		Hero currentHero = DataSource.getInstance().getCurrentUser().getHeros().get(hid);
		if (currentHero != null) {
			// Items 2001, 2002 and 2003 each add one point of brave, wisdom or body, but only
			// while the current value with bonuses is below its max. Items 2004, 2005 and 2006
			// take none of the branches that follow while their stat's max is below its base max.
			if (goodCfg.getGoodID() == 2001 && currentHero.getBraveWithAdd() < currentHero.getBraveMax()) {
				currentHero.setBrave_add(currentHero.getBrave_add() + 1);
			} else if (goodCfg.getGoodID() != 2004 || currentHero.getBraveMax() >= currentHero.getBraveBaseMax()) {
				if (goodCfg.getGoodID() == 2002 && currentHero.getWisdomWithAdd() < currentHero.getWisdomMax()) {
					currentHero.setWisdom_add(currentHero.getWisdom_add() + 1);
				} else if (goodCfg.getGoodID() != 2005 || currentHero.getWisdomMax() >= currentHero.getWisdomBasemax()) {
					if (goodCfg.getGoodID() == 2003 && currentHero.getBodyWithAdd() < currentHero.getBodyMax()) {
						currentHero.setBody_add(currentHero.getBody_add() + 1);
					} else if ((goodCfg.getGoodID() != 2006 || currentHero.getBodyMax() >= currentHero.getBodyBaseMax())
							&& goodCfg.getGoodID() > 2009 && goodCfg.getGoodID() < 2105) {
						// Each use of an item numbered above 2009 and below 2105 treats the whole
						// response text as an integer experience gain, so the reply must be a
						// plain number, not a JSON object.
						currentHero.setExp(currentHero.getExp() + Integer.parseInt(dataObject.toString()));
						// The loop raises the level while experience exceeds expLevelTotalMax();
						// it ends only if that limit grows as the level rises.
						while (currentHero.getExp() > currentHero.expLevelTotalMax()) {
							currentHero.setLevel(currentHero.getLevel() + 1);
						}
					}
				}
			}
		}

		Object[] backParam = new Object[3];
		// The raw response goes back only for random boxes and hero items, whose contents the
		// caller has to show. Otherwise slot 0 is null.
		if (goodCfg.getType() == DataConstant.GoodType.RANDOMBOX || goodCfg.getType() == DataConstant.GoodType.HERO) {
			backParam[0] = dataObject;
		}
		backParam[1] = Integer.parseInt(objArray[0].toString());
		backParam[2] = hid;
		this.dataRequestFinish(loader.getRequestType(), backParam);
	}

	/**
	 * 接收卖掉物品的回复
	 */
	private void receiveSellGoodResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
			return;
		}

		JSONObject object = (JSONObject) dataObject;
		// Currency is stored before the request parameters are checked, so an error reported later
		// still leaves these values updated.
		DataSource.getInstance().getCurrentUser().setPackNumber(Integer.parseInt(object.get("pack").toString()));
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));

		Object[] param = loader.getReqParams();
		if (param.length <= 2) {
			dataFormatError(loader.getRequestType());
			return;
		}
		Object[] objArray = (Object[]) param[2];
		if (!(param[2] instanceof Object[]) || objArray.length < 1) {
			dataFormatError(loader.getRequestType());
			return;
		}

		int goodID = Integer.parseInt(objArray[0].toString());
		// The request must carry the good ID and then the number sold; that number is subtracted
		// locally because the reply holds only pack and currency values.
		int count = Integer.parseInt(objArray[1].toString());
		Good currentGood = DataSource.getInstance().getCurrentUser().getGoods().get(goodID);
		if (currentGood != null) {
			currentGood.setCount(currentGood.getCount() - count);
			if (currentGood.getCount() < 0 || currentGood.getCount() == 0) {
				DataSource.getInstance().getCurrentUser().getGoods().remove(Integer.parseInt(objArray[0].toString()));
			}

			// 重排背包中的物品列表;
			DataSource.getInstance().getCurrentUser().getGoodsInBag().clear();
			for (Good data : DataSource.getInstance().getCurrentUser().getGoods().values()) {
				int tmpCount = data.getCount();
				while (tmpCount > DataSource.getInstance().getBagContentMax()) {
					Good goodInBag = new Good();
					goodInBag.setGid(data.getGid());
					goodInBag.setCount(DataSource.getInstance().getBagContentMax());
					DataSource.getInstance().getCurrentUser().getGoodsInBag().add(goodInBag);
					tmpCount -= DataSource.getInstance().getBagContentMax();
				}
				if (tmpCount > 0) {
					Good goodInBag = new Good();
					goodInBag.setGid(data.getGid());
					goodInBag.setCount(tmpCount);
					DataSource.getInstance().getCurrentUser().getGoodsInBag().add(goodInBag);
				}
			}
		}

		this.dataRequestFinish(loader.getRequestType(), Integer.parseInt(objArray[0].toString()));

	}

	/**
	 * 接收购买物品的返回信息
	 */
	private void receiveBuyGoodResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		// Buying returns the full shop state, so the purchased item's new remaining count comes
		// through the normal shop parse.
		receiveLoadShopGoods(loader, dataObject);
	}

	/**
	 * 接收购买扩展格子的回复
	 * 
	 * @throws JSONException
	 * @throws NumberFormatException
	 */
	private void receiveBuySpaceResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		// There is no type check here; a reply that is not a JSON object throws ClassCastException
		// instead of reaching dataFormatError.
		JSONObject object = (JSONObject) dataObject;
		DataSource.getInstance().getCurrentUser().setPackNumber(Integer.parseInt(object.get("pack").toString()));
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));

		// The first request argument is passed back to the caller as an integer.
		this.dataRequestFinish(loader.getRequestType(), Integer.parseInt((((Object[]) loader.getReqParams()[2]))[0].toString()));
	}

	/**
	 * 接收GetPackInfo的返回信息
	 * 
	 * @throws JSONException
	 * @throws NumberFormatException
	 */
	private void receiveGetPackInfoResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONArray)) {
			dataFormatError(loader.getRequestType());
			return;
		}

		JSONArray object = (JSONArray) dataObject;
		int[] resultObject = new int[2];
		// The reply array must hold at least two numeric entries; index 0 and index 1 keep their
		// positions in the result.
		resultObject[0] = Integer.parseInt(object.get(0).toString());
		resultObject[1] = Integer.parseInt(object.get(1).toString());

		this.dataRequestFinish(loader.getRequestType(), resultObject);
	}

	/**
	 * 接收加载临时物品的回复信息;
	 * 
	 * @throws JSONException
	 */
	private void receiveLoadUserTempGoodsResponse(InformationLoader loader, Object dataObject) throws JSONException {
		if (!(dataObject instanceof JSONArray)) {
			dataFormatError(loader.getRequestType());
			return;
		}

		JSONArray object = (JSONArray) dataObject;
		DataSource.getInstance().getCurrentUser().getTempGoods().clear();
		DataSource.getInstance().getCurrentUser().getGoodsInTempBag().clear();

		if (object.length() != 0) {
			for (int i = 0; i < object.length(); ++i) {
				JSONObject goodObject = object.getJSONObject(i);
				int goodID = Integer.parseInt(goodObject.get("gid").toString());
				int count = Integer.parseInt(goodObject.get("count").toString());
				GoodCfg goodCfg = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(goodID);
				Good currentGood = new Good(goodCfg, count);
				DataSource.getInstance().getCurrentUser().getTempGoods().put(goodID, currentGood);

				while (count > DataSource.getInstance().getBagContentMax()) {
					Good goodInBag = new Good();
					goodInBag.setGid(goodID);
					goodInBag.setCount(DataSource.getInstance().getBagContentMax());
					DataSource.getInstance().getCurrentUser().getGoodsInTempBag().add(goodInBag);
					count -= DataSource.getInstance().getBagContentMax();
				}
				if (count > 0) {
					Good goodInBag = new Good();
					goodInBag.setGid(goodID);
					goodInBag.setCount(count);
					DataSource.getInstance().getCurrentUser().getGoodsInTempBag().add(goodInBag);
				}
			}
		}

		// The temp goods flag becomes the number of distinct temp good IDs, so an empty reply sets
		// it to 0.
		DataSource.getInstance().getCurrentUser().setHasTempGood(DataSource.getInstance().getCurrentUser().getTempGoods().size());

		this.dataRequestFinish(loader.getRequestType(), DataSource.getInstance().getCurrentUser().getTempGoods());
	}
}
