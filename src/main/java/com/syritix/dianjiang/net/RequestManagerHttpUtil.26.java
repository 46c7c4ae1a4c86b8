package com.syritix.dianjiang.net;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.BossHurtInfo;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.CountryBattle;
import com.syritix.dianjiang.entity.CountryBattlePlayerInfo;
import com.syritix.dianjiang.entity.CountryCfg;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.HurtLog;
import com.syritix.dianjiang.entity.MultiFightReport;
import com.syritix.dianjiang.entity.PersonInfo;
import com.syritix.dianjiang.entity.PlayerInfo;
import com.syritix.dianjiang.entity.RoomInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener {
	private void receiveLoadTroopsResponse(InformationLoader loader,
			Object dataObject) throws JSONException {

		List<RoomInfo> roomInfos;
		if (dataObject instanceof JSONArray) {
			roomInfos = new ArrayList<RoomInfo>();
			JSONArray jsonArray=(JSONArray)dataObject;
			for (int i=0; i<jsonArray.length(); i++) {
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				RoomInfo roomInfo=new RoomInfo();
				roomInfo.setRoomID(Integer.parseInt(jsonObject.get("id").toString()));
				roomInfo.setUid(Integer.parseInt(jsonObject.get("uid").toString()));
				roomInfo.setBattleID(Integer.parseInt(jsonObject.get("bid").toString()));
				for (DataConstant.RoomLimit roomLimit : DataConstant.RoomLimit.values()) {
					// The server's "option" number is matched to a RoomLimit by enum ordinal, so
					// reordering RoomLimit changes the meaning of every room. An option with no
					// matching ordinal leaves the limit unset and does not fail.
					if (roomLimit.ordinal()==Integer.parseInt(jsonObject.get("option").toString())) {
						roomInfo.setLimit(roomLimit);
						break;
					}
				}
				roomInfo.setLevelLimit(Integer.parseInt(jsonObject.get("level").toString()));
				roomInfo.setMemberNumber(Integer.parseInt(jsonObject.get("num").toString()));
				roomInfo.setCountry(Integer.parseInt(jsonObject.get("country").toString()));
				roomInfo.setName(new String(jsonObject.get("name").toString().getBytes()));
				roomInfos.add(roomInfo);
			}
			dataRequestFinish(loader.getRequestType(), roomInfos);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}
	
	private void receiveGetUserTroopInfoResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		
		// An empty JSON array means the user has no troop and is delivered as null. Any other
		// non-object response is a format error.
		if (dataObject instanceof JSONArray&&((JSONArray)dataObject).length()==0) {
			 dataRequestFinish(loader.getRequestType(), null);
		} else if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
		} else {
			JSONObject jsonObject=(JSONObject)dataObject;
			RoomInfo roomInfo=new RoomInfo();
			// An object without "id" is also treated as "no troop" and delivers null rather than
			// an error.
			if (jsonObject.has("id")) {
				roomInfo.setRoomID(Integer.parseInt(jsonObject.get("id").toString()));
				roomInfo.setUid(Integer.parseInt(jsonObject.get("uid").toString()));
				roomInfo.setBattleID(Integer.parseInt(jsonObject.get("bid").toString()));
				for (DataConstant.RoomLimit roomLimit : DataConstant.RoomLimit.values()) {
					if (roomLimit.ordinal()==Integer.parseInt(jsonObject.get("option").toString())) {
						roomInfo.setLimit(roomLimit);
						break;
					}
				}
				roomInfo.setLevelLimit(Integer.parseInt(jsonObject.get("level").toString()));
				roomInfo.setMemberNumber(Integer.parseInt(jsonObject.get("num").toString()));
				roomInfo.setCountry(Integer.parseInt(jsonObject.get("country").toString()));
				if (jsonObject.has("Country_leftnum")) {
					roomInfo.setCountryBattleRemainCount(Integer.parseInt(jsonObject.get("Country_leftnum").toString()));
				}
				if (jsonObject.has("multi_leftnum")) {
					roomInfo.setMultiPlayerRemainCount(Integer.parseInt(jsonObject.get("multi_leftnum").toString()));
				}
				roomInfo.setName(new String(jsonObject.get("name").toString().getBytes()));
				roomInfo.setMultiBattleCount(Integer.parseInt(jsonObject.get("multi").toString()));
				
				// Clearing first ensures the member list holds only the team from this response.
				roomInfo.getMembers().clear();
				JSONArray memberArray=jsonObject.getJSONArray("team");
				for (int j=0; j<memberArray.length(); j++) {
					JSONObject memberObject=memberArray.getJSONObject(j);
					PlayerInfo playerInfo=new PlayerInfo();
					playerInfo.setName(new String(memberObject.get("name").toString()));
					playerInfo.setUid(Integer.parseInt(memberObject.get("uid").toString()));
					// A missing country arrives as the literal text "null"; it is skipped here
					// because parseInt would otherwise throw.
					if (!memberObject.get("country").toString().equals("null")) {
						playerInfo.setCountry(Integer.parseInt(memberObject.get("country").toString()));
					}
					playerInfo.setLevel(Integer.parseInt(memberObject.get("level").toString()));
					playerInfo.setNpcID(Integer.parseInt(memberObject.get("npcid").toString()));
					roomInfo.getMembers().add(playerInfo);
				}
				// The current user's multi-battle ID is kept in step with the troop: a positive
				// battle ID is stored, and zero or a negative value clears it to 0.
				if(roomInfo.getBattleID()>0){
					DataSource.getInstance().getCurrentUser().setMultiBattleID(roomInfo.getBattleID());
				}else{
					DataSource.getInstance().getCurrentUser().setMultiBattleID(0);
				}
				
				dataRequestFinish(loader.getRequestType(), roomInfo);
			} else {
				dataRequestFinish(loader.getRequestType(), null);
			}
		}
		
	}

	private void receiveCreateTroopResponse(InformationLoader loader,
			Object dataObject) {
		dataRequestFinish(loader.getRequestType(), dataObject);
	}
	private void receiveJoinTroopResponse(InformationLoader loader,
			Object dataObject) {
		// Join reuses the create path but wraps the raw response with the loader's user data, so
		// listeners get an Object[] of {response, userData} instead of the bare response.
		receiveCreateTroopResponse(loader, new Object[]{dataObject,loader.getUserData()});
	}
	private void receiveLeaveTroopResponse(InformationLoader loader,
			Object dataObject) {
		// Leaving a troop clears the stored multi-battle ID before listeners are notified, so they
		// see the cleared state.
		DataSource.getInstance().getCurrentUser().setMultiBattleID(0);
		dataRequestFinish(loader.getRequestType(), null);
	}
	
	private void recieveDeleteTroopResponse(InformationLoader loader,
			Object dataObject) {
		// Deleting a troop clears the stored multi-battle ID in the same way as leaving.
		DataSource.getInstance().getCurrentUser().setMultiBattleID(0);
		dataRequestFinish(loader.getRequestType(), null);
	}
	private void receiveGetMultiBattleStateResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject obje=(JSONObject)dataObject;
			DataSource.getInstance().getCurrentUser().setMultiBattleEndTime(Long.parseLong(obje.get("endtime").toString()));
			// The loader's user data must be the Battle being displayed; its daily counts are
			// updated in place and are not part of the delivered result.
			Battle battle=(Battle) loader.getUserData();
			battle.setDayPassNumber(Integer.parseInt(obje.get("daynum").toString()));
			battle.setDayTotalNumber(Integer.parseInt(obje.get("total").toString()));
			List<RoomInfo> roomInfos;
			roomInfos = new ArrayList<RoomInfo>();
			JSONArray jsonArray=obje.getJSONArray("troops");
			for (int i=0; i<jsonArray.length(); i++) {
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				RoomInfo roomInfo=new RoomInfo();
				roomInfo.setRoomID(Integer.parseInt(jsonObject.get("id").toString()));
				roomInfo.setUid(Integer.parseInt(jsonObject.get("uid").toString()));
				roomInfo.setBattleID(Integer.parseInt(jsonObject.get("bid").toString()));
				for (DataConstant.RoomLimit roomLimit : DataConstant.RoomLimit.values()) {
					if (roomLimit.ordinal()==Integer.parseInt(jsonObject.get("option").toString())) {
						roomInfo.setLimit(roomLimit);
						break;
					}
				}
				roomInfo.setLevelLimit(Integer.parseInt(jsonObject.get("level").toString()));
				roomInfo.setMemberNumber(Integer.parseInt(jsonObject.get("num").toString()));
				roomInfo.setCountry(Integer.parseInt(jsonObject.get("country").toString()));
				roomInfo.setName(new String(jsonObject.get("name").toString().getBytes()));
				roomInfos.add(roomInfo);
			}
			RoomInfo roomInfo=new RoomInfo();
			if (obje.has("userTroop")) {
				JSONObject userTroopObject=obje.getJSONObject("userTroop");
				// A "userTroop" without "troop_id" means the user is in no troop. An empty
				// RoomInfo is delivered alone, without the room list, so listeners receive a
				// different result type in this case.
				if (!userTroopObject.has("troop_id")) {
					dataRequestFinish(loader.getRequestType(), roomInfo);
					return;
				}
				roomInfo.setUid(Integer.parseInt(userTroopObject.get("hostUid").toString()));
				roomInfo.setRoomID(Integer.parseInt(userTroopObject.get("troop_id").toString()));
				roomInfo.setBattleID(Integer.parseInt(userTroopObject.get("bid").toString()));
				// The member count for the user's troop is not sent directly; it is copied from
				// the matching room in the list. If no room matches, the count stays at its
				// default.
				for (int i=0; i<roomInfos.size(); i++) {
					RoomInfo roomInfo1=roomInfos.get(i);
					if (roomInfo1.getRoomID()==roomInfo.getRoomID()) {
						roomInfo.setMemberNumber(roomInfo1.getMemberNumber());
						break;
					}
				}
				
				roomInfo.getMembers().clear();
				if (userTroopObject.has("team")) {
					JSONArray memberArray=userTroopObject.getJSONArray("team");
					for (int j=0; j<memberArray.length(); j++) {
						JSONObject memberObject=memberArray.getJSONObject(j);
						PlayerInfo playerInfo=new PlayerInfo();
						playerInfo.setName(new String(memberObject.get("name").toString()));
						playerInfo.setUid(Integer.parseInt(memberObject.get("uid").toString()));
						if (!memberObject.get("country").toString().equals("null")) {
							playerInfo.setCountry(Integer.parseInt(memberObject.get("country").toString()));
						}
						playerInfo.setLevel(Integer.parseInt(memberObject.get("level").toString()));
						playerInfo.setNpcID(Integer.parseInt(memberObject.get("npcid").toString()));
						roomInfo.getMembers().add(playerInfo);
					}
				}
				if(roomInfo.getBattleID()>0){
					DataSource.getInstance().getCurrentUser().setMultiBattleID(roomInfo.getBattleID());
				}else{
					DataSource.getInstance().getCurrentUser().setMultiBattleID(0);
				}
			}
			// Result is {room list, user's troop}. When "userTroop" is absent the second element
			// is an empty RoomInfo, not null.
			dataRequestFinish(loader.getRequestType(), new Object[]{roomInfos,roomInfo});
		} else {
			dataFormatError(loader.getRequestType());
		}
	}
	
	private void receiveStartTroopBattleResponse(InformationLoader loader, Object dataObject) throws JSONException{
		if (dataObject instanceof JSONObject) {
			JSONObject jsonObject=(JSONObject)dataObject;
			
			MultiFightReport multiFightReport=new MultiFightReport();
			List<PersonInfo> attackers=new ArrayList<PersonInfo>();
			multiFightReport.setAttackers(attackers);
			JSONArray jsonArray=jsonObject.getJSONArray("attackers");
			for (int i=0; i<jsonArray.length(); i++) {
				JSONObject object=jsonArray.getJSONObject(i);
				PersonInfo personInfo=new PersonInfo();
				personInfo.setNpcid(Integer.parseInt(object.get("npcid").toString()));
				personInfo.setName(object.get("name").toString());
				personInfo.setLevel(Integer.parseInt(object.get("level").toString()));
				// Every fighter starts in STAY status; later status changes come from replaying
				// the round reports.
				personInfo.setStauts(DataConstant.HeroStatus.STAY);
				attackers.add(personInfo);
			}
			List<PersonInfo> resisters=new ArrayList<PersonInfo>();
			multiFightReport.setResisters(resisters);
			jsonArray=jsonObject.getJSONArray("resisters");
			for (int i=0; i<jsonArray.length(); i++) {
				JSONObject object=jsonArray.getJSONObject(i);
				PersonInfo personInfo=new PersonInfo();
				personInfo.setNpcid(Integer.parseInt(object.get("npcid").toString()));
				personInfo.setName(object.get("name").toString());
				personInfo.setLevel(Integer.parseInt(object.get("level").toString()));
				personInfo.setStauts(DataConstant.HeroStatus.STAY);
				resisters.add(personInfo);
			}
			List<FightReport> multiFightReports=new ArrayList<FightReport>();
			multiFightReport.setFightReports(multiFightReports);
			// Each round is parsed as a MULTI fight report, in server order, which is the replay
			// order.
			jsonArray=jsonObject.getJSONArray("round");
			for (int i=0; i<jsonArray.length(); i++) {
				JSONObject object=jsonArray.getJSONObject(i);
				FightReport fightReport=getFightReport(loader, object, DataConstant.FightType.MULTI);
				multiFightReports.add(fightReport);
			}
			dataRequestFinish(loader.getRequestType(), multiFightReport);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}
	
	private void receiveLoadCountryTroopResponse(InformationLoader loader, Object dataObject) throws JSONException{
		// The response must be a two-element array: index 0 lists country battle players, index 1
		// lists rooms. Anything shorter or not an array is reported as a format error and nothing
		// is parsed.
		if (!(dataObject instanceof JSONArray)||((JSONArray)dataObject).length()<2) {
			dataFormatError(loader.getRequestType());
			return;
		}
		JSONArray battlePlayerInfoArray=((JSONArray)dataObject).getJSONArray(0);
		JSONArray roomArray=((JSONArray)dataObject).getJSONArray(1);
		
		CountryCfg countryCfg = null;
		List<CountryBattlePlayerInfo> countryBattlePlayerInfos=new ArrayList<CountryBattlePlayerInfo>();
		List<RoomInfo> roomInfos=new ArrayList<>();
		
		for (int i=0; i<battlePlayerInfoArray.length(); i++) {
			JSONObject object = battlePlayerInfoArray.getJSONObject(i);
			CountryBattlePlayerInfo countryBattlePlayerInfo = new CountryBattlePlayerInfo();
			countryBattlePlayerInfo.setName(new String((object.get("name").toString().getBytes())));
			countryBattlePlayerInfo.setLevel(Integer.parseInt(object.get("level").toString()));
			int battleCountry=Integer.parseInt(object.get("country").toString());
			countryBattlePlayerInfo.setCountryID(battleCountry);
			
			countryBattlePlayerInfo.setOfficerCfg(SQLiteDataBaseHelper.getInstance().getOfficerCfgWithID(Integer.parseInt(object.get("officer").toString()), battleCountry));
			
			// An npcid with no hero config leaves the hero info unset rather than failing.
			CfgHero cfgHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(Integer.parseInt(object.get("npcid").toString()));
			if (cfgHero!=null) {
				countryBattlePlayerInfo.setHeroInfo(cfgHero.getHeroInfo());
			}
			
			countryBattlePlayerInfos.add(countryBattlePlayerInfo);
			// Only the first player's country is used to load the CountryCfg, so all players are
			// taken to share one country. With an empty player list the config stays null.
			if (countryCfg==null) {
				countryCfg=SQLiteDataBaseHelper.getInstance().getCountryCfgWithID(battleCountry);
			}
		}
		for (int i=0; i<roomArray.length(); i++) {
			JSONObject roojsonObject=roomArray.getJSONObject(i);
			RoomInfo roomInfo=new RoomInfo();
			roomInfo.setRoomID(Integer.parseInt(roojsonObject.get("id").toString()));
			roomInfo.setUid(Integer.parseInt(roojsonObject.get("uid").toString()));
			roomInfo.setBattleID(Integer.parseInt(roojsonObject.get("bid").toString()));
			for (DataConstant.RoomLimit roomLimit : DataConstant.RoomLimit.values()) {
				if (roomLimit.ordinal()==Integer.parseInt(roojsonObject.get("option").toString())) {
					roomInfo.setLimit(roomLimit);
					break;
				}
			}
			roomInfo.setLevelLimit(Integer.parseInt(roojsonObject.get("level").toString()));
			roomInfo.setMemberNumber(Integer.parseInt(roojsonObject.get("num").toString()));
			roomInfo.setCountry(Integer.parseInt(roojsonObject.get("country").toString()));
			roomInfos.add(roomInfo);
		}
		
		// the battle ID is the first value of the third request parameter
		int battleID = Integer.parseInt(((Object[])loader.getReqParams()[2])[0].toString());
			
		CountryBattle countryBattle = new CountryBattle();
		countryBattle.setCountryCfg(countryCfg);
		countryBattle.setCountryBattlePlayerInfos(countryBattlePlayerInfos);
		countryBattle.setRoomList(roomInfos);
		
		countryBattle.setBattleConfig(SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(battleID));
		
		dataRequestFinish(loader.getRequestType(), countryBattle);
	}
	private void receiveFightBossResponse(InformationLoader loader,
			Object dataObject) {
		// Boss fights share the common fight handling, with only the fight type set to BOSS.
		doFightResponse(loader, dataObject,DataConstant.FightType.BOSS);
	}
	private void receiveGetBossStatusResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject jsonObject=(JSONObject)dataObject;
			BossHurtInfo bossHurtInfo=new BossHurtInfo();
			bossHurtInfo.setHp(Integer.parseInt(jsonObject.get("hp").toString()));
			bossHurtInfo.setHpMax(Integer.parseInt(jsonObject.get("hp_max").toString()));
			JSONArray hurtArray=jsonObject.getJSONArray("hurtlog");
			List<HurtLog> hurtLogs=new ArrayList<HurtLog>();
			for (int i=0; i<hurtArray.length(); i++) {
				JSONObject object=hurtArray.getJSONObject(i);
				HurtLog log=new HurtLog();
				log.setUid(Integer.parseInt(object.get("uid").toString()));
				log.setName(object.get("name").toString());
				// Damage may arrive as a decimal and is rounded half-up to a whole number, so 12.5
				// becomes 13 and 12.4 becomes 12. The result must fit in an int or parseInt
				// throws.
				log.setHurt(Integer.parseInt(new BigDecimal(object.get("hurt").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
				log.setTime(Long.parseLong(object.get("time").toString()));
				log.setNpcid(Integer.parseInt(object.get("npcid").toString()));
				hurtLogs.add(log);
			}
			bossHurtInfo.setHurtLogs(hurtLogs);
			dataRequestFinish(loader.getRequestType(), bossHurtInfo);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}
}
