package com.syritix.dianjiang.net;

import com.syritix.dianjiang.app.DataConstant.CDType;
import com.syritix.dianjiang.app.DataConstant.EquipmentColor;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager ,SocketUtil.SocketListener {

	private void receivePickGoodResponse(InformationLoader loader,
			Object data) {
		// For this request the response body is just the new used-pack number.
		DataSource.getInstance().getCurrentUser().setUsedPackNumber(Integer.parseInt(data.toString()));
		// The third request parameter is itself an array holding the gid and the picked count, in
		// that order.
		Object[] params =(Object[]) loader.getReqParams()[2];
		int gid = Integer.parseInt(params[0].toString());
		int count = Integer.parseInt(params[1].toString());
		// The picked gid is expected to still be in the temp goods. Its config is needed below
		// when the bag has no stack of this good yet.
		Good good = DataSource.getInstance().getCurrentUser().getTempGoods().get(gid);
		Good selfGood = DataSource.getInstance().getCurrentUser().getGoods().get(gid);
		if(selfGood!=null){
			selfGood.setCount(selfGood.getCount()+count);
		}else{
			selfGood = new Good(good.getGoodCfg(), count);
			DataSource.getInstance().getCurrentUser().getGoods().put(gid,selfGood);
		}
		
		// Picking the whole remaining stock (count >= stock) drops the entry from the temp goods;
		// otherwise only count is subtracted. For example, stock 5 and pick 5 removes it, while
		// stock 5 and pick 3 leaves 2.
		if(good.getCount()<count+1){
			DataSource.getInstance().getCurrentUser().getTempGoods().remove(Integer.valueOf(gid));		
		}else{
			good.setCount(good.getCount() - count);
		}
		DataSource.getInstance().getCurrentUser().setHasTempGood(DataSource.getInstance().getCurrentUser().getTempGoods().size());
		
		// The bag view is rebuilt from scratch from the goods map after every pick, so it never
		// keeps stale stacks.
		DataSource.getInstance().getCurrentUser().getGoodsInBag().clear();
		for (Good g : DataSource.getInstance().getCurrentUser().getGoods().values() ) {
			int c=g.getCount();
			
			// split into stacks no larger than the bag slot capacity
			while(c>DataSource.getInstance().getBagContentMax()){
				Good aGood = new Good();
				aGood.setGid(g.getGid());
				aGood.setCount(DataSource.getInstance().getBagContentMax());
				DataSource.getInstance().getCurrentUser().getGoodsInBag().add(aGood);
				c -= DataSource.getInstance().getBagContentMax();
			}
			
			// A count that is an exact multiple of the capacity leaves c at 0, so no empty stack
			// is added.
			if(c>0){
				Good aGood = new Good();
				aGood.setGid(g.getGid());
				aGood.setCount(c);
				DataSource.getInstance().getCurrentUser().getGoodsInBag().add(aGood);
			}
		}
		
		// The temp bag is split into stacks the same way as the main bag, so both views use the
		// same slot limit.
		DataSource.getInstance().getCurrentUser().getGoodsInTempBag().clear();
		for (Good g : DataSource.getInstance().getCurrentUser().getTempGoods().values() ) {
			int c=g.getCount();
			
			while(c>DataSource.getInstance().getBagContentMax()){
				Good aGood = new Good();
				aGood.setGid(g.getGid());
				aGood.setCount(DataSource.getInstance().getBagContentMax());
				DataSource.getInstance().getCurrentUser().getGoodsInTempBag().add(aGood);
				c -= DataSource.getInstance().getBagContentMax();
			}
			
			if(c>0){
				Good aGood = new Good();
				aGood.setGid(g.getGid());
				aGood.setCount(c);
				DataSource.getInstance().getCurrentUser().getGoodsInTempBag().add(aGood);
			}
		}
		dataRequestFinish(loader.getRequestType(), gid);
	}

	private void receiveGetGoodNumResponse(InformationLoader loader,
			Object data) {
		dataRequestFinish(loader.getRequestType(), data);
	}

	private void receiveGetCDEndtimeResponse(InformationLoader loader,
			Object data) {
		if (data instanceof Integer || data instanceof Long
				|| data instanceof String || data == null
				|| data.toString().equals("false")) {
			// A null body or the text "false" both mean no cooldown, stored as end time 0.
			long time = (data == null ? 0 : (data.toString().equals("false") ? 0
					: Long.parseLong(data.toString())));
			Object[] params = loader.getReqParams();
			// The CD type is matched by its ordinal against the first inner request parameter. If
			// no ordinal matches, the end time is written to ARMOR.
			CDType type = CDType.ARMOR;
			for (CDType t : CDType.values()) {
				if (t.ordinal() == Integer.parseInt(((Object[]) params[2])[0]
						.toString())) {
					type = t;
					break;
				}
			}

			switch (type) {
			case ARMOR:
				DataSource.getInstance().getCurrentUser().setArmorEndTime(time);
				break;
			case ARMOREXT:
				DataSource.getInstance().getCurrentUser()
						.setArmorExtEndTime(time);
				break;
			case TREEROB:
				DataSource.getInstance().getCurrentUser()
						.setTreeRobEndTime(time);
				break;
			case CHALLENGE:
				DataSource.getInstance().getCurrentUser()
						.setCombineCardEndTime(time);
				break;
			case AUTOFIGHT:
				DataSource.getInstance().getCurrentUser()
						.setAutoFightEndTime(time);
				break;
			case AUTOCHALLENGE:
				DataSource.getInstance().getCurrentUser()
						.setAutoChanllengeEndTime(time);
				break;
			case SHOP:
				DataSource.getInstance().getCurrentUser().setShopEndTime(time);
				break;

			default:
				break;
			}
			dataRequestFinish(loader.getRequestType(), null);
		} else {
			dataFormatError(loader.getRequestType());
		}

	}

	private void receiveClearCDResponse(InformationLoader loader, Object data) {
		if (data instanceof Long || data instanceof String
				|| data instanceof Integer) {
			// The literal text "null" for the money balance is treated as 0.
			if(data.toString().equals("null")){
				DataSource.getInstance().getCurrentUser().setMoney(0);
			}else{
				DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(data.toString()));
			}
			
			// The user data holds the CDType chosen when the request was sent. That value decides
			// which end time is reset.
			switch ((CDType) loader.getUserData()) {
			case ARMOR:
				DataSource.getInstance().getCurrentUser().setArmorEndTime(0L);
				DataSource.getInstance().getCurrentUser().setArmorCoolTimeFull(false);
				break;
			case ARMOREXT:
				DataSource.getInstance().getCurrentUser().setArmorExtEndTime(0L);
				DataSource.getInstance().getCurrentUser().setArmorExtCoolTimeFull(false);
				break;
			case AUTOFIGHT:
				DataSource.getInstance().getCurrentUser().setAutoFightEndTime(0L);
				break;
			case AUTOCHALLENGE:
				DataSource.getInstance().getCurrentUser().setAutoChanllengeEndTime(0L);
				break;
			case SHOP:
				DataSource.getInstance().getCurrentUser().setShopEndTime(0L);
				break;
			case CHALLENGE:
				DataSource.getInstance().getCurrentUser().setCombineCardEndTime(0L);
				break;
			case TREEROB:
				DataSource.getInstance().getCurrentUser().setTreeRobEndTime(0L);
				break;
			case BATTLE:
				DataSource.getInstance().getCurrentUser().setMultiBattleEndTime(0L);
				break;
			default:
				break;
			}
			dataRequestFinish(loader.getRequestType(), null);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveLoadArmorStatesResponse(InformationLoader loader,
			Object object) throws JSONException {
		if (object instanceof JSONObject) {
			JSONObject objects=(JSONObject)object;
			JSONObject user = (JSONObject) objects
					.getJSONObject("user");
			DataSource.getInstance().getCurrentUser()
					.setCoin(Integer.parseInt(user.get("money").toString()));
			DataSource.getInstance().getCurrentUser()
					.setMoney(Integer.parseInt(user.get("gift").toString()));
			DataSource.getInstance().getCurrentUser()
					.setArmorPackNumber(Integer.parseInt(user.get("armor").toString()));
			
			JSONArray array = ((JSONObject) object).getJSONArray("armors");

			LinkedList<Armor> myArmors = DataSource.getInstance()
					.getCurrentUser().getMyArmors();
			myArmors.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject own = (JSONObject) array.getJSONObject(i);
				int aid = Integer.parseInt(own.get("armor_id").toString());
				Armor arm = SQLiteDataBaseHelper.getInstance()
						.getArmorWithArmorID(aid);
				// Per-owner fields are set on a copy rather than on the armor returned by the
				// lookup.
				Armor a = arm.copyArmor();
				a.setOwnHeroID(Integer.parseInt(own.get("hid").toString()));
				a.setSid(Integer.parseInt(own.get("sid").toString()));
				a.setLevel(Integer.parseInt(own.get("level").toString()));

				// The color is matched by ordinal. If the color value matches no EquipmentColor,
				// the armor keeps whatever color the copy already had.
				for (EquipmentColor color : EquipmentColor.values()) {
					int c = Integer.parseInt(own.get("color").toString());
					if (color.ordinal() == c) {
						a.setArmorColor(color);

						break;
					}
				}
				if (own.has("npcid")) {
					a.setNpcid(Integer.parseInt(own.get("npcid").toString()));
				}
				if (own.has("star")) {	
					a.setMyStar(Integer.parseInt(own.get("star").toString()));
				}
				// The existing list is cleared before it is refilled, so deify entries never pile
				// up across loads.
				if (own.has("deify")) {
					List<DeifyAttribute> deifys = a
							.getDeifyAttributes();
					if (deifys == null) {
						deifys = new ArrayList<DeifyAttribute>();
						a.setDeifyAttributes(deifys);
					} else {
						deifys.clear();
					}
					JSONArray arr = own.getJSONArray("deify");
					for (int j = 0; j < arr.length(); j++) {
						int deifyID = arr.getInt(j);
						DeifyAttribute deify = SQLiteDataBaseHelper.getInstance().getDeifyAttributeWithID(deifyID);
						deifys.add(deify);
					}
				}
				// Unlike npcid, star and deify, the deify_pos field is read without a has() check.
				a.setDeify_pos(Integer.parseInt(own.get("deify_pos").toString()));
				myArmors.add(a);
			}
			dataRequestFinish(loader.getRequestType(),myArmors);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveLoadArmorMakeInfoesResponse(InformationLoader loader,
			Object object) throws JSONException {
		if (object instanceof JSONObject) {
			
			JSONObject objects=(JSONObject) object;
			JSONObject user = (JSONObject) objects.getJSONObject("user");
			DataSource.getInstance().getCurrentUser()
					.setCoin(Integer.parseInt(user.get("money").toString()));
			DataSource.getInstance().getCurrentUser()
					.setMoney(Integer.parseInt(user.get("gift").toString()));
			DataSource.getInstance().getCurrentUser()
					.setArmorPackNumber(Integer.parseInt(user.get("armor").toString()));
			DataSource.getInstance().getCurrentUser()
					.setMedal(Integer.parseInt(user.get("medal").toString()));
			DataSource.getInstance().getCurrentUser().getVipInfo()
					.setVipLevel(Integer.parseInt(user.get("vip").toString()));

			JSONArray array = ((JSONObject) object).getJSONArray("goods");
			DataSource.getInstance().getCurrentUser().getGoods().clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject good = (JSONObject) array.getJSONObject(i);
				int gid = Integer.parseInt(good.get("gid").toString());
				int count = Integer.parseInt(good.get("count").toString());
				GoodCfg cfg = SQLiteDataBaseHelper.getInstance()
						.getCfgGoodWithGoodID(gid);
				// Goods whose gid has no local config are skipped, so they never appear in the
				// goods map.
				if(cfg!=null){
					Good goods = Good.getGoodWithGoodCfg(cfg, count);
					DataSource.getInstance().getCurrentUser().getGoods().put(gid, goods);
				}
			}
			// The cd field is either the text "false", meaning no cooldowns, or an array of
			// cooldown entries. Only the ARMOR and ARMOREXT entries are used.
			Object endvTime =((JSONObject) object).get("cd");
			
			if(endvTime.toString().equals("false")){
				endvTime = 0;
			}else if(endvTime instanceof JSONArray){
				JSONArray arr = (JSONArray)endvTime;
				for (int i = 0; i < arr.length(); i++) {
					JSONObject aJSONObject = arr.getJSONObject(i);
					if(Integer.parseInt(aJSONObject.get("type")
							.toString()) == CDType.ARMOR.ordinal()){
						long armorEnd = Long.parseLong(aJSONObject.get("endtime").toString());
						DataSource.getInstance().getCurrentUser().setArmorEndTime(armorEnd);
						// This is the current time in seconds, adjusted by the user's delay time.
						// For example, a local time of 1000 s with a delay of 10 gives 990.
						long t = System.currentTimeMillis()/1000 - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime();
						// Once the adjusted time is past the end time, the cooldown is treated as
						// not full, whatever the server's full flag says.
						if(t > armorEnd){
							DataSource.getInstance().getCurrentUser().setArmorCoolTimeFull(false);
						}else{
							DataSource
							.getInstance()
							.getCurrentUser()
							.setArmorCoolTimeFull(
									 Integer.parseInt(aJSONObject.get("full")
									.toString()) > 0);
						}
						
						DataSource
						.getInstance()
						.getCurrentUser()
						.setArmorStartTime(
								Long.parseLong(aJSONObject.get("starttime").toString()));
					}else if(Integer.parseInt(aJSONObject.get("type")
							.toString()) == CDType.ARMOREXT.ordinal()){
						long armorEnd = Long.parseLong(aJSONObject.get("endtime").toString());
						DataSource.getInstance().getCurrentUser().setArmorExtEndTime(armorEnd);
						long t = System.currentTimeMillis()/1000 - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime();
						if(t > armorEnd){
							DataSource.getInstance().getCurrentUser().setArmorExtCoolTimeFull(false);
						}else{
							DataSource
							.getInstance()
							.getCurrentUser()
							.setArmorExtCoolTimeFull(
									 Integer.parseInt(aJSONObject.get("full")
									.toString()) > 0);
						}
						
						DataSource
						.getInstance()
						.getCurrentUser()
						.setArmorExtStartTime(
								Long.parseLong(aJSONObject.get("starttime").toString()));
							
					}
				}
			}
			
			// Listeners receive the raw goods array, not the rebuilt goods map.
			dataRequestFinish(loader.getRequestType(), array);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveMakeArmorResponse(InformationLoader loader, Object object)
			throws JSONException {
		if (object instanceof JSONObject) {
			
			JSONObject objects=(JSONObject) object;
			JSONObject user = (JSONObject) objects.getJSONObject("user");
			DataSource.getInstance().getCurrentUser()
					.setCoin(Integer.parseInt(user.get("money").toString()));
			DataSource.getInstance().getCurrentUser()
					.setMoney(Integer.parseInt(user.get("gift").toString()));
			DataSource.getInstance().getCurrentUser()
					.setMedal(Integer.parseInt(user.get("medal").toString()));
			DataSource.getInstance().getCurrentUser().getVipInfo()
					.setVipLevel(Integer.parseInt(user.get("vip").toString()));

			// The goods map is cleared before the server list is read, so it mirrors the response
			// exactly.
			DataSource.getInstance().getCurrentUser().getGoods().clear();
			JSONArray array = ((JSONObject) object).getJSONArray("goods");
			for (int i = 0; i < array.length(); i++) {
				JSONObject good = (JSONObject) array.getJSONObject(i);
				int gid = Integer.parseInt(good.get("gid").toString());
				int count = Integer.parseInt(good.get("count").toString());
				GoodCfg cfg = SQLiteDataBaseHelper.getInstance()
						.getCfgGoodWithGoodID(gid);
				if(cfg!=null){
					Good goods = Good.getGoodWithGoodCfg(cfg, count);
					DataSource.getInstance().getCurrentUser().getGoods().put(gid, goods);
				}
				
			}

			
			Object endvTime =((JSONObject) object).get("cd");
				
				if(endvTime.toString().equals("false")){
					endvTime = 0;
				}else if(endvTime instanceof JSONArray){
					JSONArray arr = (JSONArray)endvTime;
					for (int i = 0; i < arr.length(); i++) {
						JSONObject aJSONObject = arr.getJSONObject(i);
						if(Integer.parseInt(aJSONObject.get("type")
								.toString()) == CDType.ARMOR.ordinal()){
							long armorEnd = Long.parseLong(aJSONObject.get("endtime").toString());
							DataSource.getInstance().getCurrentUser().setArmorEndTime(armorEnd);
							// Here the full flag is taken as sent, with no check against the
							// current time.
							DataSource
							.getInstance()
							.getCurrentUser()
							.setArmorCoolTimeFull(
									 Integer.parseInt(aJSONObject.get("full")
									.toString()) > 0);
							DataSource
							.getInstance()
							.getCurrentUser()
							.setArmorStartTime(
									Long.parseLong(aJSONObject.get("starttime").toString()));
						}else if(Integer.parseInt(aJSONObject.get("type")
								.toString()) == CDType.ARMOREXT.ordinal()){
							long armorEnd = Long.parseLong(aJSONObject.get("endtime").toString());
							DataSource.getInstance().getCurrentUser().setArmorExtEndTime(armorEnd);
							DataSource
							.getInstance()
							.getCurrentUser()
							.setArmorExtCoolTimeFull(
									 Integer.parseInt(aJSONObject.get("full")
									.toString()) > 0);
							DataSource
							.getInstance()
							.getCurrentUser()
							.setArmorExtStartTime(
									Long.parseLong(aJSONObject.get("starttime").toString()));
								
						}
					}
				}
			
			// Listeners receive the whole response object.
			dataRequestFinish(loader.getRequestType(), object);
			
		} else {
			dataFormatError(loader.getRequestType());
		}

	}

	private void receiveRegineArmorResponse(InformationLoader loader,
			Object object) throws JSONException {
		if (object instanceof JSONObject) {
			JSONObject objects=(JSONObject) object;
			JSONObject user = (JSONObject) objects.getJSONObject("user");
			DataSource.getInstance().getCurrentUser()
					.setCoin(Integer.parseInt(user.get("money").toString()));
			DataSource.getInstance().getCurrentUser()
					.setMoney(Integer.parseInt(user.get("gift").toString()));
			DataSource.getInstance().getCurrentUser()
					.setMedal(Integer.parseInt(user.get("medal").toString()));
			DataSource.getInstance().getCurrentUser().getVipInfo()
					.setVipLevel(Integer.parseInt(user.get("vip").toString()));

			// upgrade the armor to the next color
			Armor sArmor = (Armor) loader.getUserData();
			for (EquipmentColor color : EquipmentColor.values()) {
				if (color.ordinal() == sArmor.getArmorColor().ordinal() + 1) {
					sArmor.setArmorColor(color);
					break;
				}
			}

			DataSource.getInstance().getCurrentUser().getGoods().clear();
			JSONArray array = ((JSONObject) object).getJSONArray("goods");
			for (int i = 0; i < array.length(); i++) {
				JSONObject good = (JSONObject) array.getJSONObject(i);
				int gid = Integer.parseInt(good.get("gid").toString());
				int count = Integer.parseInt(good.get("count").toString());
				GoodCfg cfg = SQLiteDataBaseHelper.getInstance()
						.getCfgGoodWithGoodID(gid);
				if(cfg!=null){
					Good goods = Good.getGoodWithGoodCfg(cfg, count);
					DataSource.getInstance().getCurrentUser().getGoods().put(gid, goods);
				}
				
			}
			// The same Armor instance that was passed as user data is updated in place and
			// returned.
			dataRequestFinish(loader.getRequestType(), sArmor);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveSellArmorResponse(InformationLoader loader, Object data)
			throws NumberFormatException, JSONException {
		// For this request the response body is the user object itself, not wrapped in a "user"
		// field.
		JSONObject user = (JSONObject) data;
		Armor sArmor = (Armor) loader.getUserData();
		DataSource.getInstance().getCurrentUser()
				.setMoney(Integer.parseInt(user.get("gift").toString()));
		DataSource.getInstance().getCurrentUser()
				.setCoin(Integer.parseInt(user.get("money").toString()));
		DataSource.getInstance().getCurrentUser()
				.setArmorPackNumber(Integer.parseInt(user.get("armor").toString()));

		// Only the first armor with the sold armor's sid is removed. The loop stops right after
		// the removal, so the shifting index is never reused.
		for (int i = 0; i < DataSource.getInstance().getCurrentUser()
				.getMyArmors().size(); i++) {
			if (DataSource.getInstance().getCurrentUser().getMyArmors().get(i)
					.getSid() == sArmor.getSid()) {
				DataSource.getInstance().getCurrentUser().getMyArmors().remove(i);
				break;
			}
		}
		dataRequestFinish(loader.getRequestType(), data);
	}

}
