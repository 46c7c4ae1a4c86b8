package com.syritix.dianjiang.net;

import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.CountryBuffer;
import com.syritix.dianjiang.entity.CountryInfo;
import com.syritix.dianjiang.entity.CountryTaskInfo;
import com.syritix.dianjiang.entity.FieldDetail;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Hero;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener{
	private void receiveGetFieldInfoResponse(InformationLoader loader, Object obj) throws JSONException{
		if(!(obj instanceof JSONObject)){
			dataFormatError(loader.getRequestType());
			return;
		}
		
		JSONObject object = (JSONObject) obj;
		
		DataSource.getInstance().getCurrentUser().getFieldInfo().setField_num(Integer.parseInt(object.get("field_num").toString()));
		DataSource.getInstance().getCurrentUser().getFieldInfo().setBuy_num(Integer.parseInt(object.get("buy_num").toString()));
		DataSource.getInstance().getCurrentUser().getFieldInfo().setRefresh_num(Integer.parseInt(object.get("refresh_num").toString()));
		DataSource.getInstance().getCurrentUser().getFieldInfo().setSeed_num(Integer.parseInt(object.get("seed_num").toString()));
		// The server's "money" is stored as coin and "gift" as money; the other handlers keep the
		// same mapping.
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));

		JSONArray infoArray = object.getJSONArray("field_info");
		Map<Integer, FieldDetail> fieldDetials = DataSource.getInstance().getCurrentUser().getFieldInfo().getFieldDetails();
		
		for (int i = 0; i < infoArray.length(); i++) {
			JSONObject obj2 = infoArray.getJSONObject(i);
			
			FieldDetail detail = new FieldDetail();
			detail.setField(Integer.parseInt(obj2.get("field").toString()));
			detail.setLevel(Integer.parseInt(obj2.get("level").toString()));
			detail.setPlantLevel(Integer.parseInt(obj2.get("plant_level").toString()));
			detail.setEndtime(Long.parseLong(obj2.get("endtime").toString()));
			detail.setHid(Integer.parseInt(obj2.get("hid").toString()));
			detail.setExp(Integer.parseInt(obj2.get("exp").toString()));
			
			// Entries are keyed by field number, so a repeated field overwrites the earlier detail
			// and fields not in the response keep their old entry.
			fieldDetials.put(Integer.parseInt(obj2.get("field").toString()), detail);
		}
		Map<Integer, Integer> expList = DataSource.getInstance().getCurrentUser().getFieldInfo().getFieldExpList();
		
		JSONObject expObject = object.getJSONObject("explist");
		// The explist object is read with the string keys "1" through "8"; a missing key throws
		// JSONException before dataRequestFinish.
		for (int i = 1; i < 9; i++) {
			expList.put(i, Integer.parseInt(expObject.get(i + "").toString()));
		}
		
		dataRequestFinish(loader.getRequestType(), obj);
	}
	
	private void receiveEndTaskResponse(InformationLoader loader, Object obj) throws NumberFormatException, JSONException{
		if(!(obj instanceof JSONObject)){
			dataFormatError(loader.getRequestType());
			return;
		}
		JSONObject object = (JSONObject) obj;
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
		
		JSONArray extraArray = object.getJSONArray("extra");
		List<BoxGood> goods = new ArrayList<BoxGood>();
		for (int i = 0; i < extraArray.length(); i++) {
			JSONObject obj2 = extraArray.getJSONObject(i);
			
			BoxGood good = new BoxGood();
			// The gtype number is matched against the enum ordinal, so reordering BoxGoodType
			// changes which type is chosen; no match leaves the type unset.
			for(DataConstant.BoxGoodType type: DataConstant.BoxGoodType.values()){
				if(type.ordinal() == Integer.parseInt(obj2.get("gtype").toString())){
					good.setType(type);
					break;
				}
			}
			good.setGid(Integer.parseInt(obj2.get("gid").toString()));
			good.setCount(Integer.parseInt(obj2.get("num").toString()));
			goods.add(good);
		}
		dataRequestFinish(loader.getRequestType(), goods);
	}
	private void receiveGetTaskListResponse(InformationLoader loader, Object obj) throws NumberFormatException, JSONException{
		if(!(obj instanceof JSONArray)){
			dataFormatError(loader.getRequestType());
			return;
		}
		List<CountryTaskInfo> list = DataSource.getInstance().getCurrentUser().getCountryTasks();
		// The stored task list is cleared first, so the response fully replaces it, and an empty
		// array leaves no tasks.
		list.clear();
		JSONArray array = (JSONArray) obj;
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			int tid = Integer.parseInt(object.get("tid").toString());
			int type = Integer.parseInt(object.get("goal_type").toString());
			int goal_bid = Integer.parseInt(object.get("goal_bid").toString());
			int goal_hid = Integer.parseInt(object.get("goal_hid").toString());
			int goal_num = Integer.parseInt(object.get("goal_num").toString());
			int cur = Integer.parseInt(object.get("cur").toString());
			int state = Integer.parseInt(object.get("state").toString());
			int reward_gtype = Integer.parseInt(object.get("reward_gtype").toString());
			int reward_gid = Integer.parseInt(object.get("reward_gid").toString());
			int reward_num = Integer.parseInt(object.get("reward_num").toString());
			
			// NONE stays the goal type when no ordinal matches goal_type.
			DataConstant.TaskGoalType t = DataConstant.TaskGoalType.NONE;
			for(DataConstant.TaskGoalType tt : DataConstant.TaskGoalType.values()){
				if(tt.ordinal() == type){
					t = tt;
					break;
				}
			}
			
			CountryTaskInfo info = new CountryTaskInfo();
			info.setTaskCfg(SQLiteDataBaseHelper.getInstance().getCountryTaskCfgWithType(t, goal_bid, goal_hid, goal_num));
			info.setCur(cur);
			// State is matched by getIndex() rather than ordinal; an unknown state leaves it
			// unset.
			for(DataConstant.TaskState st : DataConstant.TaskState.values()){
				if(st.getIndex() == state){
					info.setState(st);
					break;
				}
			}
			info.setTid(tid);
			info.setGoal_bid(goal_bid);
			info.setGoal_hid(goal_hid);
			info.setGoal_num(goal_num);
			info.setReward_gtype(reward_gtype);
			info.setReward_gid(reward_gid);
			info.setReward_num(reward_num);
			info.setType(t);
			list.add(info);
		}
		
		dataRequestFinish(loader.getRequestType(), obj);
	}
	private void receiveEmployTempHeroResponse(InformationLoader loader, Object obj){
		dataRequestFinish(loader.getRequestType(), obj);
	}
	private void receiveGetActContenResponse(InformationLoader loader, Object obj){
		dataRequestFinish(loader.getRequestType(), obj);
	}
	
	private void receiveGetPromotableHeroesResponse(InformationLoader loader, Object obj) throws NumberFormatException, JSONException{
		if(!(obj instanceof JSONObject)){
			dataFormatError(loader.getRequestType());
			return;
		}
		JSONObject object = (JSONObject) obj;
		JSONObject heroObject = object;
		DataSource.getInstance().getCurrentUser().setPromotedCount(Integer.parseInt(object.get("promote").toString()));

		
		List<Hero> canPromotedHeros = new ArrayList<Hero>();
		JSONArray heroArray = heroObject.getJSONArray("heroes");
		
		for (int i = 0; i < heroArray.length(); i++) {
			JSONObject obj2 = heroArray.getJSONObject(i);
			int heroID = 0;
			// hid is optional and defaults to 0 when absent, while npcid and both promotion values
			// are required.
			if(obj2.has("hid")){
				heroID = Integer.parseInt(obj2.get("hid").toString());
			}
			int npcID = Integer.parseInt(obj2.get("npcid").toString());
			int promotion = Integer.parseInt(obj2.get("promotion").toString());
			int promotion_max = Integer.parseInt(obj2.get("promotion_max").toString());
			
			CfgHero cfgHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcID);
			
			// At or past the maximum promotion the hero is replaced by its ghost config, looked up
			// via getGhostNpcID; heroes whose config is null are left out of the result.
			if(promotion == promotion_max || promotion > promotion_max){
				//当前武将已经进阶到最高阶
				//换成幽灵武将
				cfgHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(cfgHero.getHeroInfo().getGhostNpcID());
			}
			if(cfgHero != null){
				Hero hero = new Hero(cfgHero);
				hero.setHid(heroID);
				hero.setPromotionMax(promotion_max);
				hero.setPromotion(promotion);
				canPromotedHeros.add(hero);
			}
		}
		
		dataRequestFinish(loader.getRequestType(), canPromotedHeros);
	}
	private void receiveGetLastCountryHeroResponse(InformationLoader loader, Object obj) throws NumberFormatException, JSONException{
		// An array reply means there is no hero, and it finishes with null rather than an error.
		if(obj instanceof JSONArray){
			dataRequestFinish(loader.getRequestType(), null);
		}else if(!(obj instanceof JSONObject)){
			dataFormatError(loader.getRequestType());
		}else{
			Hero hero = saveHeroWithDictinary(obj);
			dataRequestFinish(loader.getRequestType(), hero);
		}		
	}
	private void receiveDoPromoteResponse(InformationLoader loader, Object obj) throws JSONException{
		if(!(obj instanceof JSONObject)){
			dataFormatError(loader.getRequestType());
			return;
		}
		JSONObject object = (JSONObject) obj;
		CountryInfo info = DataSource.getInstance().getCurrentUser().getCountryInfo();
		int contribution = Integer.parseInt(object.get("contribution").toString());
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setPromotedCount(Integer.parseInt(object.get("promote").toString()));
		JSONArray buffers = object.getJSONArray("buffers");
		for (int i = 0; i < buffers.length(); i++) {
			JSONObject obj2 = buffers.getJSONObject(i);
			CountryBuffer buffer = new CountryBuffer();
			buffer.setType(Integer.parseInt(obj2.get("type").toString()));
			buffer.setBufferID(Integer.parseInt(obj2.get("value").toString()));
			buffer.setEndtime(Long.parseLong(obj2.get("endtime").toString()));
			// Buffers are appended to the existing list, so repeated promotions add to it rather
			// than replace it.
			info.getBuffers().add(buffer);
			// The user's buffer end time is set on every pass, so the last buffer in the array
			// decides it.
			DataSource.getInstance().getCurrentUser().setCountryBufferEndTime(Integer.parseInt(obj2.get("endtime").toString()));
		}
		info.setContribution(contribution);
		dataRequestFinish(loader.getRequestType(), info);
	}
	
	private void receiveDoContributeResponse(InformationLoader loader, Object obj) throws NumberFormatException, JSONException{
		if(!(obj instanceof JSONObject)){
			dataFormatError(loader.getRequestType());
			return;
		}
		JSONObject object = (JSONObject) obj;
		CountryInfo info = DataSource.getInstance().getCurrentUser().getCountryInfo();

		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
		info.setContribution(Integer.parseInt(object.get("contribution").toString()));
		info.setContribute(Integer.parseInt(object.get("contribute").toString()));

		dataRequestFinish(loader.getRequestType(), obj);
	}
	
	private void receiveGetOfficeSalaryResponse(InformationLoader loader, Object obj) throws NumberFormatException, JSONException{
		if(!(obj instanceof JSONObject)){
			dataFormatError(loader.getRequestType());
			return;
		}
		JSONObject object = (JSONObject) obj;
		// The salary flag is set before the currency fields are parsed, so it stays true even if a
		// later parse fails.
		DataSource.getInstance().getCurrentUser().getCountryInfo().setHaveGetSalary(true);
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
		dataRequestFinish(loader.getRequestType(), obj);
	}
	
	private void receiveSetOfficeResponse(InformationLoader loader, Object obj) throws NumberFormatException, JSONException{
		if(!(obj instanceof JSONObject)){
			dataFormatError(loader.getRequestType());
			return;
		}
		JSONObject object = (JSONObject) obj;
		CountryInfo info = DataSource.getInstance().getCurrentUser().getCountryInfo();
		
		info.setContribution(Integer.parseInt(object.get("contribution").toString()));
		int officeID = Integer.parseInt(object.get("office").toString());
		
		// The office config is looked up locally from the returned office id.
		info.setCurrentOffice(SQLiteDataBaseHelper.getInstance().getOfficeCfgWithID(officeID));
		info.setCountry(Integer.parseInt(object.get("country").toString()));
		
		dataRequestFinish(loader.getRequestType(), info);
	}

	private void receiveSellTempGoodResponse(InformationLoader loader, Object obj) throws NumberFormatException, JSONException{
	
		// params is the third request parameter: [0] is the gid and [1] the count sold; both are
		// parsed from their string form.
		Object[] params = (Object[]) loader.getReqParams()[2];
		int gid = Integer.parseInt(params[0].toString());
		int count = Integer.parseInt(params[1].toString());
	
		Good good = DataSource.getInstance().getCurrentUser().getTempGoods().get(gid);
		// Selling the whole stack or more removes the entry; e.g. count 5 removes a stack of 5,
		// while a stack of 6 keeps 1.
		if(good.getCount() < count + 1){
			DataSource.getInstance().getCurrentUser().getTempGoods().remove(gid);
		}else{
			good.setCount(good.getCount() - count);
		}
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(((JSONObject) obj).get("money").toString()));
		
		// The temp bag view is rebuilt from scratch: each good is split into slots of at most
		// getBagContentMax(), e.g. 25 with a max of 10 gives 10, 10, 5.
		DataSource.getInstance().getCurrentUser().getGoodsInTempBag().clear();
		for (Good g : DataSource.getInstance().getCurrentUser().getTempGoods().values()) {
			int gcount = g.getCount();
			// Strictly greater, so a count equal to the max fills one slot here rather than two.
			while (gcount > DataSource.getInstance().getBagContentMax()) {
				Good gInBag = new Good();
				gInBag.setGid(g.getGid());
				gInBag.setCount(DataSource.getInstance().getBagContentMax());
				DataSource.getInstance().getCurrentUser().getGoodsInTempBag().add(gInBag);
				gcount -= DataSource.getInstance().getBagContentMax();;
			}
			if(gcount > 0){
				Good gInBag = new Good();
				gInBag.setGid(g.getGid());
				gInBag.setCount(gcount);
				DataSource.getInstance().getCurrentUser().getGoodsInTempBag().add(gInBag);
			}
		}
		
		dataRequestFinish(loader.getRequestType(), gid);
	}
	
	private void receiveSellAllResponse(InformationLoader loader , Object obj) throws NumberFormatException, JSONException{
		if(!(obj instanceof JSONObject)){
			dataFormatError(loader.getRequestType());
			return;
		}
		
		JSONObject object = (JSONObject) obj;
		DataSource.getInstance().getCurrentUser().setPackNumber(Integer.parseInt(object.get("pack").toString()));
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));
		
		dataRequestFinish(loader.getRequestType(), obj);
	}
	
	private void receiveMoveArmorToStorageResponse(InformationLoader loader, Object obj) throws NumberFormatException, JSONException{
		
		// The response is cast without a type check, so a non-object reply throws
		// ClassCastException instead of reaching dataFormatError.
		JSONObject object = (JSONObject) obj;
		DataSource.getInstance().getCurrentUser().setUsedPackNumber(Integer.parseInt(object.get("usedPack").toString()));
		DataSource.getInstance().getCurrentUser().setUsedStorageNumber(Integer.parseInt(object.get("usedStorage").toString()));
		
		// params[0] is the armor sid and params[1] a count whose sign chooses the list: positive
		// removes from the bag, otherwise from storage.
		Object[] params = (Object[]) loader.getReqParams()[2];
		int sid = Integer.parseInt(params[0].toString());
		int count = Integer.parseInt(params[1].toString());
		if(count > 0){
			// Only the first armor with a matching sid is removed; the break ends the loop before
			// the list is iterated again after removal.
			for(Armor a : DataSource.getInstance().getCurrentUser().getArmorsInBag()){
				if(a.getSid() == sid){
					DataSource.getInstance().getCurrentUser().getArmorsInBag().remove(a);
					break;
				}
			}
			dataRequestFinish(loader.getRequestType(), DataSource.getInstance().getCurrentUser().getArmorsInBag());
		}else{
			for(Armor a : DataSource.getInstance().getCurrentUser().getArmorsInStorage()){
				if(a.getSid() == sid){
					DataSource.getInstance().getCurrentUser().getArmorsInStorage().remove(a);
					break;
				}
			}
			dataRequestFinish(loader.getRequestType(), DataSource.getInstance().getCurrentUser().getArmorsInStorage());
		}
		
		
	}
	
	private void receiveMoveToStorageResponse(InformationLoader loader, Object obj) throws NumberFormatException, JSONException{
		if(!(obj instanceof JSONObject)){
			dataFormatError(loader.getRequestType());
			return;
		}
		
		JSONObject object = (JSONObject) obj;
		DataSource.getInstance().getCurrentUser().setUsedPackNumber(Integer.parseInt(object.get("usedPack").toString()));
		DataSource.getInstance().getCurrentUser().setUsedStorageNumber(Integer.parseInt(object.get("usedStorage").toString()));
		
		// params[2] is 1 when the good came from the temporary bag; any other value takes the
		// normal bag or storage path.
		Object[] params = (Object[]) loader.getReqParams()[2];
		int gid = Integer.parseInt(params[0].toString());
		int count = Integer.parseInt(params[1].toString());
		
		int isTempGood = Integer.parseInt(params[2].toString());
		if(isTempGood == 1){
			//此物品为临时包裹中物品;
			Good good = DataSource.getInstance().getCurrentUser().getTempGoods().get(gid);
			if(good.getCount() < count + 1){
				DataSource.getInstance().getCurrentUser().getTempGoods().remove(gid);
			}else{
				good.setCount(good.getCount() - count);
			}
			DataSource.getInstance().getCurrentUser().getGoodsInTempBag().clear();
			for (Good g : DataSource.getInstance().getCurrentUser().getTempGoods().values()) {
				int gcount = g.getCount();
				while (gcount > DataSource.getInstance().getBagContentMax()) {
					Good gInBag = new Good();
					gInBag.setGid(g.getGid());
					gInBag.setCount(DataSource.getInstance().getBagContentMax());
					DataSource.getInstance().getCurrentUser().getGoodsInTempBag().add(gInBag);
					gcount -= DataSource.getInstance().getBagContentMax();;
				}
				if(gcount > 0){
					Good gInBag = new Good();
					gInBag.setGid(g.getGid());
					gInBag.setCount(gcount);
					DataSource.getInstance().getCurrentUser().getGoodsInTempBag().add(gInBag);
				}
			}
			
			// setHasTempGood receives the number of distinct temp goods left, so 0 follows once
			// the last one is removed.
			DataSource.getInstance().getCurrentUser().setHasTempGood(DataSource.getInstance().getCurrentUser().getTempGoods().size());
			dataRequestFinish(loader.getRequestType(), null);
		}else{
			
			// The sign of count gives the direction: positive takes from the bag, zero or negative
			// takes from storage.
			if(count > 0){
				
				Good good = DataSource.getInstance().getCurrentUser().getGoods().get(gid);
				
				// An unknown gid skips the update but still finishes the request.
				if(good != null){
					good.setCount(good.getCount() - count);
					// After subtracting, a count below 1 drops the good from the map before the
					// bag slots are rebuilt.
					if(good.getCount() < 1){
						DataSource.getInstance().getCurrentUser().getGoods().remove(gid);
					}
					DataSource.getInstance().getCurrentUser().getGoodsInBag().clear();
					for (Good g : DataSource.getInstance().getCurrentUser().getGoods().values()) {
						int gcount = g.getCount();
						while (gcount > DataSource.getInstance().getBagContentMax()) {
							Good gInBag = new Good();
							gInBag.setGid(g.getGid());
							gInBag.setCount(DataSource.getInstance().getBagContentMax());
							DataSource.getInstance().getCurrentUser().getGoodsInBag().add(gInBag);
							gcount -= DataSource.getInstance().getBagContentMax();
						}
						if(gcount > 0){
							Good gInBag = new Good();
							gInBag.setGid(g.getGid());
							gInBag.setCount(gcount);
							DataSource.getInstance().getCurrentUser().getGoodsInBag().add(gInBag);
						}
					}
				}
				dataRequestFinish(loader.getRequestType(), null);
			}else{
				
				Good good = DataSource.getInstance().getCurrentUser().getStorageGoods().get(gid);
				if(good != null){
					// count is zero or negative on this path, so adding it lowers the storage
					// count; e.g. 8 + (-3) leaves 5.
					good.setCount(good.getCount() + count);
					if(good.getCount() < 1){
						DataSource.getInstance().getCurrentUser().getStorageGoods().remove(gid);
					}
					DataSource.getInstance().getCurrentUser().getGoodsInStorage().clear();
					for (Good g : DataSource.getInstance().getCurrentUser().getStorageGoods().values()) {
						int gcount = g.getCount();
						while (gcount > DataSource.getInstance().getBagContentMax()) {
							Good gInBag = new Good();
							gInBag.setGid(g.getGid());
							gInBag.setCount(DataSource.getInstance().getBagContentMax());
							DataSource.getInstance().getCurrentUser().getGoodsInStorage().add(gInBag);
							gcount -= DataSource.getInstance().getBagContentMax();
						}
						if(gcount > 0){
							Good gInBag = new Good();
							gInBag.setGid(g.getGid());
							gInBag.setCount(gcount);
							DataSource.getInstance().getCurrentUser().getGoodsInStorage().add(gInBag);
						}
					}
				}
				dataRequestFinish(loader.getRequestType(), null);
				
			}
		}
	}
	
}
