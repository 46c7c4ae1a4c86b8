package com.syritix.dianjiang.net;
import android.os.Bundle;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.BattleCondition;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.util.JackTextureFactory;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener{
	private void receiveSetCurPoetryResponse(InformationLoader loader, Object data) {
		Object[] obj=loader.getReqParams();
		// With two or fewer request parameters this handler returns without reporting either
		// finish or format error, unlike receiveSetCurFormationResponse.
		if(obj.length>2){
			Object[] tmpArr=(Object[])obj[2];
			if(tmpArr.length>0){
				DataSource.getInstance().getCurrentUser()
						.setCurrentPoetryID(Integer.parseInt(((Object[])obj[2])[0].toString()));
				dataRequestFinish(loader.getRequestType(), null);
			}else{
				dataFormatError(loader.getRequestType());
			}
		}
	}
	
	private void receiveSetCurFormationResponse(InformationLoader loader, Object data) {
		Object[] obj=loader.getReqParams();
		if(obj.length>2){
			Object[] tmpArr=(Object[])obj[2];
			if(tmpArr.length>0){
				DataSource.getInstance().getCurrentUser().setFormationID(Integer.parseInt(((Object[])obj[2])[0].toString()));
				dataRequestFinish(loader.getRequestType(), null);
			}else{
				dataFormatError(loader.getRequestType());
			}
		}else{
			dataFormatError(loader.getRequestType());
		}
	}
	
	private void receiveLoadPoetryStatesResponse(InformationLoader loader, Object data) throws NumberFormatException, JSONException {
		if (data instanceof JSONArray) {
			JSONArray array = (JSONArray)data;
			for(int i=0;i<array.length();i++){
				// Each array entry is used as a key into the poetry map; entries with no matching
				// poetry are ignored, and only poetries whose shouldOpen() is true are unlocked.
				Poetry p=(Poetry)DataSource.getInstance().getCurrentUser().getPoetrys().get(Integer.parseInt(array.getString(i)));
				if(p!=null){
					if(p.shouldOpen()){
						p.setStatus(DataConstant.PoetryStatus.UNLOCK);
					}
				}
			}
			dataRequestFinish(loader.getRequestType(), DataSource.getInstance().getCurrentUser().getPoetrys());
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveLoadBattleSimpleResponse(InformationLoader loader, Object data) throws JSONException {
		if (data instanceof JSONArray) {
			// getUserData() must hold the poetry ID as an Integer set when the request was made.
			int pid = ((Integer)loader.getUserData()).intValue();
			Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(pid);
			int bid, number, rank, daynum;
			JSONArray battleInfos = (JSONArray)data;
			JSONObject object;
			for (int i = 0; i < battleInfos.length(); i++) {
				object = battleInfos.getJSONObject(i);
				bid = Integer.parseInt(object.get("bid").toString());
				number = Integer.parseInt(object.get("num").toString());
				rank = Integer.parseInt(object.get("rank").toString());
				daynum=Integer.parseInt(object.get("daynum").toString());
				// getBattleWithBattleID is not null-checked here, unlike the full battle-info
				// handler, so every bid in this response must exist in the poetry.
				Battle battle = poetry.getBattleWithBattleID(bid);
				battle.setPassCount(number);
				// A zero pass count walks the status one step: NEWOPEN becomes UNLOCK and LOCK
				// becomes NEWOPEN; any nonzero count sets PASS regardless of the previous status.
				if (number == 0) {
					if (battle.getStatus() == DataConstant.BattleStatus.NEWOPEN){
						battle.setStatus(DataConstant.BattleStatus.UNLOCK);
					}else {
						if (battle.getStatus() == DataConstant.BattleStatus.LOCK){
							battle.setStatus(DataConstant.BattleStatus.NEWOPEN);
						}
					}
				}else {
					battle.setStatus(DataConstant.BattleStatus.PASS);
				}
				battle.setRank(rank);
				battle.setDayPassNumber(daynum);
			}

			dataRequestFinish(loader.getRequestType(), poetry);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveLoadBattleInfoesResponse(InformationLoader loader, Object data) throws NumberFormatException, JSONException {
		if (data instanceof JSONObject) {
			JSONObject object = (JSONObject)data;
			DataSource.getInstance().getCurrentUser().setEnergy(Integer.parseInt(object.get("energy").toString()));
			// Any non-object auto_fight value clears the auto-fight ID and both times to 0.
			if (object.get("auto_fight") instanceof JSONObject) {
				JSONObject autoFight = object.getJSONObject("auto_fight");
				DataSource.getInstance().getCurrentUser().setCurrentAutoFightID(Integer.parseInt(autoFight.get("bid").toString()));
				DataSource.getInstance().getCurrentUser().setAutoFightStartTime(Long.parseLong(autoFight.get("starttime").toString()));
				DataSource.getInstance().getCurrentUser().setAutoFightEndTime(Long.parseLong(autoFight.get("endtime").toString()));
			} else {
				DataSource.getInstance().getCurrentUser().setCurrentAutoFightID(0);
				DataSource.getInstance().getCurrentUser().setAutoFightStartTime(0L);
				DataSource.getInstance().getCurrentUser().setAutoFightEndTime(0L);
			}
			// The poetry ID comes from the request parameters, not the response: reqParams[2] must
			// be an Object[] whose first element parses as an int, or a ClassCastException or
			// NumberFormatException follows.
			int pid =Integer.parseInt(((Object[])loader.getReqParams()[2])[0].toString());
			// Cached textures from JackTextureFactory are disposed for every poetry except 1001.
			if(pid!=1001){
				JackTextureFactory.dispose();
			}
			Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(pid);
			// Battles are loaded before the battle loop below, which looks each bid up in this
			// poetry.
			poetry.loadBattles();
			
			// A missing multi_info leaves the multi-battle ID untouched; a present but non-object
			// value resets it to 0; an object without bid also leaves it untouched.
			if(object.has("multi_info")){
				if (object.get("multi_info") instanceof JSONObject) {
					JSONObject multi_info = object.getJSONObject("multi_info");
					if(multi_info.has("bid")){
						DataSource.getInstance().getCurrentUser().setMultiBattleID(Integer.parseInt(multi_info.get("bid").toString()));
					}
				} else {
					DataSource.getInstance().getCurrentUser().setMultiBattleID(0);
				}
			}
			int bid, number, rank,daynum;
			JSONArray battleArray = object.getJSONArray("battles");
			for (int i = 0; i < battleArray.length(); i++) {
				JSONObject obj = battleArray.getJSONObject(i);
				bid = Integer.parseInt(obj.get("bid").toString());
				Battle battle = poetry.getBattleWithBattleID(bid);
				// Battles the local poetry does not know are skipped instead of failing the
				// response.
				if(battle!=null){
					number = Integer.parseInt(obj.get("num").toString());
					rank = Integer.parseInt(obj.get("rank").toString());
					if(obj.has("reset")){
						battle.setResetNum(Integer.parseInt(obj.get("reset").toString()));
					}
					if(obj.has("reseted")){
						battle.setReseted(Integer.parseInt(obj.get("reseted").toString())==0?false:true);
					}
					daynum=Integer.parseInt(obj.get("daynum").toString());
					battle.setPassCount(number);
					if (number == 0) {
						if (battle.getStatus() == DataConstant.BattleStatus.NEWOPEN){
							battle.setStatus(DataConstant.BattleStatus.UNLOCK);
						}else {
							if (battle.getStatus() == DataConstant.BattleStatus.LOCK){
								battle.setStatus(DataConstant.BattleStatus.NEWOPEN);
							}
						}
					}else {
						battle.setStatus(DataConstant.BattleStatus.PASS);
					}
					battle.setRank(rank);
					battle.setDayPassNumber(daynum);
				}
			}
			dataRequestFinish(loader.getRequestType(), poetry);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveGetBattleStateResponse(InformationLoader loader, Object data) throws NumberFormatException, JSONException {
		// Accepts an array, an object, or a literal "null" body; only an object carries
		// per-condition values, the other two just complete the request with the battle unchanged.
		if ((data instanceof JSONArray) || (data instanceof JSONObject) || data.toString().equals("null")) {
			Battle battle = (Battle)loader.getUserData();

			if (data instanceof JSONObject) {
				String conditionID1;
				int cid, value, isGiftHeroJoined;
				JSONObject obj = (JSONObject)data;
				Iterator<?> it = obj.keys();
				while (it.hasNext()) {
					// Keys are either the special names "daynum" and "herojoined" or numeric
					// condition IDs; any other non-numeric key makes Integer.parseInt throw
					// NumberFormatException out of this method.
					conditionID1 = (String)it.next();
					if (conditionID1.equals("daynum")) {
						if ((obj.get(conditionID1) instanceof Integer)
								|| (obj.get(conditionID1) instanceof String)) {
							// daynum is applied only when it arrives as Integer or String; any
							// other JSON type is skipped and the loop moves on.
							battle.setDayPassNumber(Integer.parseInt(obj
									.get("daynum") + ""));
						}
						continue;
					}
					if (conditionID1.equals("herojoined")) {
						isGiftHeroJoined = Integer.parseInt(obj.get("herojoined").toString());
						battle.setGiftHeroJoined(isGiftHeroJoined == 1);
						continue;
					}
					cid = Integer.parseInt(conditionID1);
					// A condition value that is neither Integer nor String is ignored without
					// notifying the user.
					if ((obj.get(conditionID1) instanceof Integer) || (obj.get(conditionID1) instanceof String)) {
						value = Integer.parseInt(obj.get(conditionID1).toString());
						BattleCondition condition = battle.getConditionWithConditionID(cid);
						if(condition !=null){
							condition.setCurrentValue(value);
						}else{
							// unknown condition id: the local config is outdated, ask the user to restart
							Message msg1 = new Message();
							Bundle b1=new Bundle();
							b1.putString("type", "updateversion");
							b1.putString("msg", "配置表有更新,請重新啟動遊戲更新配置文件");
							b1.putString("status", "battle");
							msg1.setData(b1);
				            ((DJActivity) Gdx.app).dorreVikHandler.sendMessage(msg1);
						}
					}
				}
			}
			dataRequestFinish(loader.getRequestType(), battle);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}
	private void receiveResetBattleGoalResponse(InformationLoader loader, Object data){
	}

	private void receiveGetMaxOpenPidResponse(InformationLoader loader, Object data) {
		if (data instanceof String || data instanceof Integer) {
			int maxPid = Integer.parseInt(data.toString());
			// Poetry -1 is unlocked for any maxPid of -1 or more; the loop then unlocks IDs 1
			// through maxPid, so for maxPid 3 poetries -1, 1, 2 and 3 are unlocked, and for 0 or
			// -1 only poetry -1 is.
			if (maxPid >= -1) {
				Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(-1);
				if (poetry != null)
					poetry.setStatus(DataConstant.PoetryStatus.UNLOCK);
			}
			// ID 0 is never visited by this loop.
			for (int i = 1; i <= maxPid; i++) {
				Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(i);
				if (poetry != null)
					poetry.setStatus(DataConstant.PoetryStatus.UNLOCK);
			}
			dataRequestFinish(loader.getRequestType(),
					DataSource.getInstance().getCurrentUser().getPoetrys());
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveGetOpenedPoetriesResponse(InformationLoader loader, Object data) throws NumberFormatException, JSONException {
		if (data instanceof JSONArray) {
			JSONArray array = (JSONArray)data;
			for (int i = 0; i < array.length(); i++) {
				// IDs without a local poetry are skipped; unlocking is only ever added here, never
				// removed.
				Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(Integer.parseInt(array.get(i).toString()));
				if (poetry != null)
					poetry.setStatus(DataConstant.PoetryStatus.UNLOCK);
			}
			dataRequestFinish(loader.getRequestType(), DataSource.getInstance().getCurrentUser().getPoetrys());
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	/**
	 * Normal and arena fights share doFightResponse and differ only by fight type.
	 */
	private void receiveFightResponse(InformationLoader loader, Object data) {
		doFightResponse(loader, data, DataConstant.FightType.NORMAL);
	}

	private void receiveFightArenaResponse(InformationLoader loader, Object data) {
		doFightResponse(loader, data, DataConstant.FightType.ARENA);
	}

}
