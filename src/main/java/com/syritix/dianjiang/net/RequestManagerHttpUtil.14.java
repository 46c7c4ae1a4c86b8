package com.syritix.dianjiang.net;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SerializeToFlatFile;
import com.syritix.dianjiang.entity.AccountInfo;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.ExtendGood;
import com.syritix.dianjiang.entity.ExtendGoodBufferReward;
import com.syritix.dianjiang.entity.ExtendGoodBufferRewardCfg;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.ExtendGoodSellInfo;
import com.syritix.dianjiang.entity.Fashion;
import com.syritix.dianjiang.entity.Pet;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.PlayerInfo;
import com.syritix.dianjiang.entity.RoleInfo;
import com.syritix.dianjiang.entity.RoomInfo;
import com.syritix.dianjiang.entity.Server;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener {

    public List<RequestManagerListener> requestListeners = new ArrayList<RequestManagerListener>();

    /**
     * Each pet's config is looked up locally by extend_id; each entry needs extend_id, uid and
     * endtime or the whole load fails with an exception.
     */
    private void receiveLoadPetsResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
    	if(dataObject instanceof JSONArray){
    		List<Pet> pets = new ArrayList<Pet>();
    		JSONArray array = (JSONArray) dataObject;
    		for (int i = 0; i < array.length(); i++) {
    			JSONObject object = array.getJSONObject(i);
    			Pet pet = new Pet();
    			pet.setPid(Integer.parseInt(object.get("extend_id").toString()));
    			pet.setUid(Integer.parseInt(object.get("uid").toString()));
    			pet.setTime(Long.parseLong(object.get("endtime").toString()));
    			pet.setPetCfg(SQLiteDataBaseHelper.getInstance().getExtendGoodCfgWithID(pet.getPid()));
    			pets.add(pet);
    		}
            dataRequestFinish(loader.getRequestType(), pets);
    	}
    	else{
    		dataFormatError(loader.getRequestType());
    	}
	}



	/**
	 * Same layout as the pet load; entries need extend_id, uid and endtime, with the config looked
	 * up by extend_id.
	 */
	private void receiveLoadFashionsResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		if(dataObject instanceof JSONArray){
    		List<Fashion> fashions = new ArrayList<Fashion>();
    		JSONArray array = (JSONArray) dataObject;
    		for (int i = 0; i < array.length(); i++) {
    			JSONObject object = array.getJSONObject(i);
    			Fashion fashion = new Fashion();
    			fashion.setFid(Integer.parseInt(object.get("extend_id").toString()));
    			fashion.setUid(Integer.parseInt(object.get("uid").toString()));
    			fashion.setTime(Long.parseLong(object.get("endtime").toString()));
    			fashion.setFashionCfg(SQLiteDataBaseHelper.getInstance().getExtendGoodCfgWithID(fashion.getFid()));
    			fashions.add(fashion);
    		}
            dataRequestFinish(loader.getRequestType(), fashions);
    	}
    	else{
    		dataFormatError(loader.getRequestType());
    	}
	}



	private void receiveShowExtendAllResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if(dataObject instanceof JSONArray){
    		Map<Integer,ExtendGood> extendGoods = new HashMap<Integer,ExtendGood>();
    		// The user's goods map is cleared before the loop, so a parse failure partway through
    		// leaves it holding only the entries read so far.
    		DataSource.getInstance().getCurrentUser().getMyExtendGoods().clear();
    		JSONArray array = (JSONArray) dataObject;
    		for (int i = 0; i < array.length(); i++) {
    			JSONObject object = array.getJSONObject(i);
    			ExtendGood extendGood = new ExtendGood();
    			extendGood.setExtendGoodID(Integer.parseInt(object.get("id").toString()));
    			extendGood.setTime(Long.parseLong(object.get("endtime").toString()));
    			extendGood.setExtendGoodCfg(SQLiteDataBaseHelper.getInstance().getExtendGoodCfgWithID(extendGood.getExtendGoodID()));
    			DataSource.getInstance().getCurrentUser().getMyExtendGoods().put(extendGood.getExtendGoodID(), extendGood);
    			extendGoods.put(extendGood.getExtendGoodID(), extendGood);
    		}
            dataRequestFinish(loader.getRequestType(), extendGoods);
    	}
    	else{
    		dataFormatError(loader.getRequestType());
    	}
	}



	private void receiveBuyExtendResponse(InformationLoader loader,Object dataObject) throws NumberFormatException, JSONException {
		if(dataObject instanceof JSONObject){
    		JSONObject object = (JSONObject) dataObject;
    		// The server's "money" field maps to coin and its "gift" field maps to money; the same
    		// crossed mapping is used when claiming a buffer reward.
    		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
    		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));
    		
    		ExtendGood extendGood = new ExtendGood();
    		// The response carries only balances and an optional endtime, so the good id and
    		// target uid come from the request; reqParams[2] must be an Object[] of {gid, uid}, or
    		// this cast throws.
    		Object[] params = (Object[]) loader.getReqParams()[2];
    		int gid = Integer.parseInt(params[0].toString());
    		int uid = Integer.parseInt(params[1].toString());
    		extendGood.setExtendGoodID(gid);
    		extendGood.setExtendGoodCfg(SQLiteDataBaseHelper.getInstance().getExtendGoodCfgWithID(gid));
    		if(object.has("endtime")){
    			extendGood.setTime(Long.parseLong(object.get("endtime").toString()));
    			
    		}
    		Object[] returnData = new Object[2];
    		returnData[0] = uid;
    		returnData[1] = extendGood;
    		
    		// Only a purchase for the logged-in player goes into that player's own goods; a gift
    		// to another uid is still reported to listeners through returnData but not stored
    		// locally.
    		if(uid == DataSource.getInstance().getUid()){
    			DataSource.getInstance().getCurrentUser().getMyExtendGoods().put(gid, extendGood);
    		}
    		
    		
    		// When present, extend_buffers is the complete current buffer list, so both buffer
    		// collections are cleared and rebuilt rather than merged.
    		if(object.has("extend_buffers")){
    			JSONArray array = object.getJSONArray("extend_buffers");
    			DataSource.getInstance().getCurrentUser().getMyBufferRewards().clear();
    			DataSource.getInstance().getCurrentUser().getMyExtendGoodBuffers().clear();
    			for (int i = 0; i < array.length(); i++) {
    				JSONObject obj = array.getJSONObject(i);
    				int bufferID = Integer.parseInt(obj.get("id").toString());
    				long endtime = Long.parseLong(obj.get("endtime").toString());
    				int gotnum = Integer.parseInt(obj.get("gotnum").toString());
    				List<ExtendGoodCfg> extendGoodCfgss = SQLiteDataBaseHelper.getInstance().getExtendGoodsWithBufferID(bufferID);
    				// A buffer id with no matching config row is skipped; when several configs
    				// share the id, only the first one is used.
    				if(extendGoodCfgss.size() > 0){
        				ExtendGoodCfg extendGoodCfg = extendGoodCfgss.get(0);
            			ExtendGood good = new ExtendGood();
            			good.setExtendGoodID(extendGoodCfg.getExtendGoodID());
            			good.setExtendGoodCfg(extendGoodCfg);
            			good.setTime(endtime);
            			DataSource.getInstance().getCurrentUser().getMyExtendGoodBuffers().put(bufferID, good);
            			ExtendGoodBufferRewardCfg bufferRewardCfgs = SQLiteDataBaseHelper.getInstance().getExtendGoodBufferRewardCfg(bufferID);
            			// A buffer can be active without a reward config; it then counts toward
            			// the buffer flag but gets no reward entry.
            			if(bufferRewardCfgs != null){
            				ExtendGoodBufferReward bufferReward = new ExtendGoodBufferReward();
            				bufferReward.setBufferID(bufferID);
            				bufferReward.setExtendGoodBufferRewardCfg(bufferRewardCfgs);
            				bufferReward.setExtendGoodCfg(extendGoodCfg);
            				bufferReward.setEndTime(endtime);
            				// Any positive gotnum marks the reward as already collected; zero or a
            				// negative value leaves it unclaimed.
            				bufferReward.setGetReward(gotnum > 0 ? true: false);
            				DataSource.getInstance().getCurrentUser().getMyBufferRewards().add(bufferReward);
            			}
    				}
    			}
    			
    			
    			// The flag is recomputed from the rebuilt map, so it only changes when
    			// extend_buffers is present; only LIBAO and BAOWU goods count.
    			int extendGoodCount = 0;
        		for (ExtendGood exGood:DataSource.getInstance().getCurrentUser().getMyExtendGoodBuffers().values()) {
					if(exGood.getExtendGoodCfg().getType() == DataConstant.VIPStoreGoodType.LIBAO || exGood.getExtendGoodCfg().getType() == DataConstant.VIPStoreGoodType.BAOWU){
						extendGoodCount ++;
					}
				}
        		DataSource.getInstance().getCurrentUser().setHasBuffer(extendGoodCount > 0);
    		}
    		
    		
            dataRequestFinish(loader.getRequestType(), returnData);
    	}
    	else{
    		dataFormatError(loader.getRequestType());
    	}
	}



	private void receiveShowExtendResponse(InformationLoader loader,Object dataObject) {
		
	}



	private void receiveLoadSellInfoesResponse(InformationLoader loader,
			Object dataObject) throws JSONException {
		if(dataObject instanceof JSONArray){
        	// Both sale maps are rebuilt from scratch on each load; listeners get null and are
        	// expected to read the maps from DataSource.
        	DataSource.getInstance().getHotSellGoods().clear();
        	DataSource.getInstance().getDiscountSellGoods().clear();
        	JSONArray array = (JSONArray) dataObject;
        	for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				ExtendGoodSellInfo goodSellInfo = new ExtendGoodSellInfo();
				// state is matched to a MarketingGoodType by ordinal, so reordering that enum
				// changes how server values are read; an unmatched state leaves the type unset and
				// the item is stored in neither map.
				for (DataConstant.MarketingGoodType type: DataConstant.MarketingGoodType.values()) {
					if(type.ordinal() == Integer.parseInt(object.get("state").toString())){
						goodSellInfo.setSellGoodType(type);
						break;
					}
				}
				goodSellInfo.setPrice(Integer.parseInt(object.get("price").toString()));
				goodSellInfo.setExtendGoodCfg(SQLiteDataBaseHelper.getInstance().getExtendGoodCfgWithID(Integer.parseInt(object.get("id").toString())));
				if(goodSellInfo.getSellGoodType() == DataConstant.MarketingGoodType.HOT){
					DataSource.getInstance().getHotSellGoods().put(Integer.parseInt(object.get("id").toString()), goodSellInfo);
				}
				else if(goodSellInfo.getSellGoodType() == DataConstant.MarketingGoodType.DISCOUNT){
					DataSource.getInstance().getDiscountSellGoods().put(Integer.parseInt(object.get("id").toString()), goodSellInfo);
				}
			}
            dataRequestFinish(loader.getRequestType(), null);
        }
        else{
        	dataFormatError(loader.getRequestType());
        }
	}



	private void receiveListFirendsResponse(InformationLoader loader,
			Object dataObject) throws JSONException {
		if(dataObject instanceof JSONArray){
        	LinkedList<PlayerDetail> playerDetails = new LinkedList<PlayerDetail>();
    		JSONArray array = (JSONArray) dataObject;
    		for (int i = 0; i < array.length(); i++) {
    			JSONObject object = array.getJSONObject(i);
    			PlayerDetail player = new PlayerDetail();
    			player.setUid(Integer.parseInt(object.get("uid").toString()));
    			player.setName(object.get("name").toString());
    			player.setNpcid(Integer.parseInt(object.get("npcid").toString()));
    			player.setLevel(Integer.parseInt(object.get("level").toString()));
    			// The current player is placed at the head of the list and the others keep server
    			// order; a list of three where the player is second comes out as player, first,
    			// third.
    			if(player.getUid() == DataSource.getInstance().getUid()){
    				playerDetails.add(0, player);
    			}
    			else{
    				playerDetails.add(player);
    			}
    		}
            dataRequestFinish(loader.getRequestType(), playerDetails);
    	}
    	else{
    		dataFormatError(loader.getRequestType());
    	}
	}



	private void receiveGetBufferRewardResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if(dataObject instanceof JSONObject){
    		JSONObject object = (JSONObject) dataObject;
    		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
    		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));
    		DataSource.getInstance().getCurrentUser().setMedal(Integer.parseInt(object.get("medal").toString()));
    		DataSource.getInstance().getCurrentUser().setHonour(Integer.parseInt(object.get("honour").toString()));
    		// The key is read as spelled "presitge"; prestige is only updated when the server
    		// sends it.
    		if(object.has("presitge")){
    			DataSource.getInstance().getCurrentUser().setPrestige(Integer.parseInt(object.get("presitge").toString()));
    		}
    		
    		// The bought or claimed id is read back from the original request, not the response:
    		// reqParams[2] must be an Object[] whose first entry is the buffer id.
    		int bufferID = Integer.parseInt(((Object[])loader.getReqParams()[2])[0].toString());
    		for (ExtendGoodBufferReward bufferReward: DataSource.getInstance().getCurrentUser().getMyBufferRewards()) {
				if(bufferReward.getBufferID() == bufferID){
					bufferReward.setGetReward(true);
				}
			}
            dataRequestFinish(loader.getRequestType(), loader.getUserData());
    	}
    	else{
    		dataFormatError(loader.getRequestType());
    	}
	}



	private void receiveLeaveNPCResponse(InformationLoader loader,
			Object dataObject) {
		// userData must be the RoomInfo this request was made for; it is changed in place and
		// passed back to the listeners.
		RoomInfo roomInfo = (RoomInfo) loader.getUserData();
		// The member count drops by one, but the member list is not touched; the battle id is kept
		// only while the room id is positive and members remain.
		roomInfo.setMemberNumber(roomInfo.getMemberNumber() - 1);
		if(roomInfo.getRoomID() > 0 && roomInfo.getMembers().size() > 0){
			DataSource.getInstance().getCurrentUser().setMultiBattleID(roomInfo.getBattleID());
		}
		else{
			DataSource.getInstance().getCurrentUser().setMultiBattleID(0);
		}
		dataRequestFinish(loader.getRequestType(), roomInfo);
	}



	private void receiveJoinNPCResponse(InformationLoader loader,Object dataObject) throws JSONException {
		if(dataObject instanceof JSONArray){
    		RoomInfo roomInfo = (RoomInfo) loader.getUserData();
    		// The server returns the full member list, so it replaces the old one; the count is
    		// incremented separately and is not derived from the array length.
    		roomInfo.getMembers().clear();
    		roomInfo.setMemberNumber(roomInfo.getMemberNumber() + 1);
    		JSONArray array = (JSONArray) dataObject;
    		for (int i = 0; i < array.length(); i++) {
    			JSONObject object = array.getJSONObject(i);
    			PlayerInfo playerInfo = new PlayerInfo();
    			playerInfo.setName(object.get("name").toString());
    			playerInfo.setUid(Integer.parseInt(object.get("uid").toString()));
    			playerInfo.setLevel(Integer.parseInt(object.get("level").toString()));
    			playerInfo.setNpcID(Integer.parseInt(object.get("npcid").toString()));
    			roomInfo.getMembers().add(playerInfo);
    		}
    		if(roomInfo.getRoomID() > 0 && roomInfo.getMembers().size() > 0){
    			DataSource.getInstance().getCurrentUser().setMultiBattleID(roomInfo.getBattleID());
    		}
    		else{
    			DataSource.getInstance().getCurrentUser().setMultiBattleID(0);
    		}
            dataRequestFinish(loader.getRequestType(), roomInfo);
    	}
    	else{
    		dataFormatError(loader.getRequestType());
    	}
	}



	private void receiveUseLiQuanResposne(InformationLoader loader,Object dataObject) throws JSONException {
		if(dataObject instanceof JSONArray){
    		List<BoxGood> boxGoods = new ArrayList<BoxGood>();
		    JSONArray array = (JSONArray) dataObject;
		    for (int i = 0; i < array.length(); i++) {
		    	JSONObject object = array.getJSONObject(i);
		    	BoxGood good = new BoxGood();
		    	good.setGid(Integer.parseInt(object.get("gid").toString()));
		    	// every good gets the first box good type
		    	DataConstant.BoxGoodType[] types = DataConstant.BoxGoodType.values();
		    	if (types.length != 0) {
		    		good.setType(types[0]);
				}
		    	good.setCount(Integer.parseInt(object.get("num").toString()));
		    	boxGoods.add(good);
			}
		    dataRequestFinish(loader.getRequestType(), boxGoods);
    	}
    	else{
    		dataFormatError(loader.getRequestType());
    	}
	}


    /**
     * Returns obj when key maps to a string value; when getString throws, for example on a missing
     * key, obj is still returned through srcObj; null key or null obj gives null.
     */
    private Object ignoreResultObject(String key,JSONObject obj){
    	Object srcObj = null;
    	if(obj != null)
        {
			try {
	            if(key != null&& obj.getString(key) != null)
	            {
	                return obj;
	            }
			} catch (Exception e) {
				srcObj = obj;
			}
        }
    	return srcObj;
    }
    
    /**
     * Failures caused by an unexpected JSON shape all use this fixed message and go to every
     * registered listener.
     */
    private void dataFormatError(RequestType reqType){
    	for(int i = 0; i < requestListeners.size();i++){
            requestListeners.get(i).executeFailWithMessage("數據錯誤", reqType);
        }
    }
    
    /**
     * Listeners are called in list order on the calling thread; with no listeners the result is
     * dropped.
     */
    private void dataRequestFinish(RequestType requestType,Object dataObject){
    	if(requestListeners.size() > 0){
        	for(int i = 0; i < requestListeners.size();i++){
                requestListeners.get(i).executeFinishWithResult(dataObject, requestType);
            }
        }
    }
    
    private void dataRequestErrorWithMessage(String errorMessage, RequestType reqType){
    	if(requestListeners.size() > 0){
        	for(int i = 0; i < requestListeners.size();i++){
                requestListeners.get(i).executeFailWithMessage(errorMessage, reqType);
            }
        }
    }


    private void receiveBindAccountResponse(InformationLoader loader,Object dataObject){
    	AccountInfo accountInfo = (AccountInfo)loader.getUserData();
    	DataSource.getInstance().bindAccount(accountInfo);
    	DataSource.getInstance().setNeedBind(false);
    	// The bound account is persisted right away so the cleared bind flag survives a restart.
    	SerializeToFlatFile.saveDataSourceInfo(false);
    	dataRequestFinish(loader.getRequestType(), accountInfo);
    }

    private void receiveGetPhoneCodeResponse(InformationLoader loader,
    		Object dataObject) {
	}

    private void receiveRegAccountResponse(InformationLoader loader, Object dataObject){
    	AccountInfo accountInfo = (AccountInfo)loader.getUserData();
    	DataSource.getInstance().saveLoginAccount(accountInfo);
    	SerializeToFlatFile.saveDataSourceInfo(false);
    	// The whole response is passed on as the passcode string; a null response would throw here
    	// after the account has already been saved.
    	String passcode = dataObject.toString();
    	dataRequestFinish(loader.getRequestType(), passcode);
	}

    private void receiveSetPassportInfoResponse(InformationLoader loader,Object dataObject){
    	dataRequestFinish(loader.getRequestType(), null);
	}

    private void receiveValidatePhoneResponse(InformationLoader loader,Object dataObject){
        dataRequestFinish(loader.getRequestType(), dataObject);
	}

	private void receiveGetRolesResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		if(dataObject instanceof JSONObject){
    		JSONObject obj = (JSONObject) dataObject;
    		DataSource.getInstance().getCurrentUser().setRoleNums(Integer.parseInt(obj.get("num").toString()));
    		DataSource.getInstance().getCurrentUser().getRoleInfoes().clear();
    		
    		JSONArray roleArray = obj.getJSONArray("roles");
    		for (int i = 0; i < roleArray.length(); i++) {
    			JSONObject object = roleArray.getJSONObject(i);
    			// The JSON null comes back as the text "null", so a role without an npcid is
    			// skipped while the server's total from "num" is kept as sent.
    			if(!object.get("npcid").toString().equals("null")){
    				RoleInfo roleInfo = new RoleInfo();
        			roleInfo.setNpcid(Integer.parseInt(object.get("npcid").toString()));
        			roleInfo.setUid(Integer.parseInt(object.get("uid").toString()));
        			if(!object.get("leavetime").toString().equals("null")){
        				roleInfo.setLeaveTime(Long.parseLong(object.get("leavetime").toString()));
        			}
        			roleInfo.setLevel(Integer.parseInt(object.get("level").toString()));
        			// Rebuilding the name from getBytes() uses the platform default charset both
        			// ways.
        			roleInfo.setName(new String(object.get("name").toString().getBytes()));
        			roleInfo.setState(Integer.parseInt(object.get("state").toString()));
        			DataSource.getInstance().getCurrentUser().getRoleInfoes().add(roleInfo);
    			}
    		}
            dataRequestFinish(loader.getRequestType(), null);
    	}
    	else{
    		dataFormatError(loader.getRequestType());
    	}
	}
    

	private void receiveLoginAccountResponse(InformationLoader loader,Object dataObject) throws JSONException {
		if(dataObject instanceof JSONObject){
    		AccountInfo accountInfo = (AccountInfo)loader.getUserData();
    		JSONObject obj = (JSONObject) dataObject;
    		List<Server> servers = new ArrayList<Server>();
    		JSONArray array = obj.getJSONArray("servers");
    		for (int i = 0; i < array.length(); i++) {
    			JSONObject object = array.getJSONObject(i);
    			Server server = new Server();
    			server.setServerID(Integer.parseInt(object.get("id").toString()));
    			server.setName(object.get("name").toString());
    			server.setUrl(object.get("url").toString());
    			server.setOpenTime(Long.parseLong(object.get("opentime").toString()));
    			server.setReOpenTime(Long.parseLong(object.get("reopentime").toString()));
    			// A null logintime leaves the server's login time at its default; opentime and
    			// reopentime are required and throw if null.
    			if(!object.get("logintime").toString().equals("null")){
    				server.setLoginTime(Long.parseLong(object.get("logintime").toString()));
    			}
    			server.setState(Integer.parseInt(object.get("state").toString()));
    			server.setFlag(Integer.parseInt(object.get("flag").toString()));
    			servers.add(server);
    		}
    		// The account, passcode and login code are saved only after every server entry has
    		// parsed, so a bad entry leaves the earlier login state unchanged.
    		DataSource.getInstance().saveLoginAccount(accountInfo);
    		DataSource.getInstance().setPassCode(obj.get("passcode").toString());
    		DataSource.getInstance().setLoginCode(obj.get("logincode").toString());
    		// The server list is shown only when "show" is exactly 1.
    		DataSource.getInstance().setShowServerList(Integer.parseInt(obj.get("show").toString()) == 1);
    		if(obj.has("suggest")){
    			DataSource.getInstance().setSuggestServerID(Integer.parseInt(obj.get("suggest").toString()));
    		}
    		// need_bind is tested only for presence, so even a false value sets the flag.
    		if(obj.has("need_bind")){
    			DataSource.getInstance().setNeedBind(true);
    		}
    		else{
    			DataSource.getInstance().setNeedBind(false);
    		}
    		
            dataRequestFinish(loader.getRequestType(), servers);
    	}
    	else{
    		dataFormatError(loader.getRequestType());
    	}
	}

}
