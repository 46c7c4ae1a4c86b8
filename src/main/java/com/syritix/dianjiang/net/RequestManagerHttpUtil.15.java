package com.syritix.dianjiang.net;
import android.os.Environment;
import com.badlogic.gdx.files.FileHandle;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.DataSourceInfo;
import com.syritix.dianjiang.app.SerializeToFlatFile;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.AccountInfo;
import com.syritix.dianjiang.entity.GuideRemind;
import com.syritix.dianjiang.entity.Newer;
import com.syritix.dianjiang.entity.OfflineExp;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.entity.Server;
import com.syritix.dianjiang.util.ConnectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager,
		SocketUtil.SocketListener {
	public List<RequestManagerListener> requestListeners = new ArrayList<RequestManagerListener>();
	public boolean shouldDownLoaderConfig = false;

	/*-----------------------游戏配置---------------------------------------*/
	/**
	 * 接收到获取配置版本响应
	 * 
	 * @param loader
	 * @param dataObject
	 */
	private void receiveGetCfgVersionResponse(InformationLoader loader,
			Object dataObject) throws JSONException {
		// The response must be a JSONObject holding "ver"; anything else is reported as a format
		// error and no download decision is made.
		System.out.println(dataObject);
		// 数据格式错误
		if (!(dataObject instanceof JSONObject)) {
			this.dataFormatError(loader.getRequestType());
			return;
		}
		JSONObject dataJson = (JSONObject) dataObject;
		//保存配置文件的绝对地址提供给SQLitePlugin数据访问器 
		String prefix = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/msgdata/data/"+"database/";
		// The path is built from the locally stored config version, not the server's "ver", so it
		// points at the database file currently on disk. With In_Or_Out equal to 1 the file sits
		// in the "out/" subfolder instead.
		String CfgPath = prefix + DataSource.getInstance().getConfigVersion()
				+ ".s3db";
		if(DataConstant.In_Or_Out==1){
			CfgPath = prefix + "out/"+ DataSource.getInstance().getConfigVersion()
				+ ".s3db";
		}
		System.out.println("================文件路徑" + CfgPath);
		// ConnectionUtil reads this path for database access, so it is set before the version
		// comparison below.
		ConnectionUtil.filepath = CfgPath;
		// 请求成功
		String path;
		if(DataConstant.In_Or_Out==1){
			path  = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/msgdata/data/"+"database/out/"
					+ DataSource.getInstance().getConfigVersion() + ".s3db";
		}
		else{
			path  = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/msgdata/data/"+"database/"
					+ DataSource.getInstance().getConfigVersion() + ".s3db";
		}
		// This is the same path as CfgPath above; the existence check and delete act on the file
		// ConnectionUtil was just pointed at.
		FileHandle file = new FileHandle(path);
		// Download is skipped only when the server version matches the local one and the file is
		// present. A matching version with a missing file, or any mismatch, forces a download.
		if (dataJson.get("ver").toString()
				.equals(DataSource.getInstance().getConfigVersion())
				&& file.exists()) {
			this.shouldDownLoaderConfig = false;
		} else {
			if (file.exists()) {
				// The stale database is removed before the flag is raised, so a failed download
				// leaves no outdated file to be reused.
				file.delete();
			}
			System.out.println("下載文件....................");
			this.shouldDownLoaderConfig = true;
			System.out.println("需要下載配置文件");
		}
		// An empty string is passed on when the server sends no "url2"; listeners receive {url,
		// server version}.
		String cfgUrl = "";
		if (dataJson.has("url2")) {
			cfgUrl = dataJson.get("url2").toString();
		}

		Object[] resultObj = new Object[] { cfgUrl,
				dataJson.get("ver").toString() };
		this.dataRequestFinish(loader.getRequestType(), resultObj);

	}

	/**
	 * 接收到加载配置文件响应
	 * 
	 * @param dataObject
	 */
	private void receiveLoadCfgFileResponse(InformationLoader loader,
			Object dataObject) {
		// 数据格式错误
		if (!(dataObject instanceof String)) {
			this.dataFormatError(loader.getRequestType());
			return;
		}
		// 请求成功
		this.dataRequestFinish(loader.getRequestType(), dataObject);
	}

	/*--------------------------注册账号---------------------------------------*/

	/**
	 * 检测通行证
	 */
	private void receiveCheckPassportResponse(InformationLoader loader,
			Object dataObject) {
		// 数据格式错误
		if (!(dataObject instanceof Integer) && !(dataObject instanceof String)) {
			this.dataFormatError(loader.getRequestType());
			return;
		}

		// A String that is not a plain integer throws NumberFormatException here rather than being
		// reported as a format error.
		int state = Integer.parseInt(dataObject.toString());
		// 请求成功
		this.dataRequestFinish(loader.getRequestType(),
				state);
	}

	/**
	 * 接收到支付结果
	 * 
	 * @param loader
	 * @param dataObject
	 */
	private void receivePayResponse(InformationLoader loader, Object dataObject) {
		// 请求成功
		this.dataRequestFinish(loader.getRequestType(),
				((Object[]) loader.getReqParams()[2])[0]);
	}

	/**
	 * 用户名检测
	 * 
	 * @param loader
	 * @param dataObject
	 */
	private void receiveCheckUserNameResponse(InformationLoader loader,
			Object dataObject) {
		// 数据格式错误
		if (!(dataObject instanceof Integer) && !(dataObject instanceof String)) {
			this.dataFormatError(loader.getRequestType());
			return;
		}
		// 请求成功
		this.dataRequestFinish(loader.getRequestType(), dataObject);
	}

	/**
	 * 注册账号
	 * 
	 * @param loader
	 * @param dataObject
	 */
	private void receiveCreateAccountResponse(InformationLoader loader,
			Object dataObject) {
		// The new account goes to index 0, so the most recent registration is first in the list.
		AccountInfo accountInfo = new AccountInfo();
		// 请求成功
		DataSource.getInstance().getAccountInfos().add(0, accountInfo);
		this.dataRequestFinish(loader.getRequestType(), accountInfo);
	}

	/**
	 * 接收到获取服务器列表响应
	 * 
	 * @param loader
	 * @param dataObject
	 */
	private void receiveGetServerListResponse(InformationLoader loader,
			Object dataObject) throws JSONException {
		// 数据格式错误
		if (!(dataObject instanceof JSONArray)) {
			this.dataFormatError(loader.getRequestType());
			return;
		}
		// 请求成功
		List<Server> serverList = new ArrayList<Server>();
		JSONArray jsonArray = (JSONArray) dataObject;
		// Each entry must carry id, name, url, opentime, reopentime, state and flag; a missing key
		// throws JSONException and aborts the whole list.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonobject = jsonArray.getJSONObject(i);
			Server server = new Server();
			server.setServerID(Integer.parseInt(jsonobject.get("id").toString()));
			server.setName(jsonobject.get("name").toString());
			server.setUrl(jsonobject.get("url").toString());
			server.setOpenTime(Long.parseLong(jsonobject.get("opentime")
					.toString()));
			server.setReOpenTime(Long.parseLong(jsonobject.get("reopentime")
					.toString()));
			server.setState(Integer.parseInt(jsonobject.get("state").toString()));
			server.setFlag(Integer.parseInt(jsonobject.get("flag").toString()));
			// A JSON null turns into the text "null" via toString, so it is checked along with the
			// key's presence; in either case the login time is left unset.
			if(jsonobject.has("logintime")&&!jsonobject.get("logintime").toString().equals("null")){
				server.setLoginTime(Long.parseLong(jsonobject.get("logintime")
						.toString()));	
			}
			serverList.add(server);
		}
		this.dataRequestFinish(loader.getRequestType(), serverList);
	}

	/*---------------------------服务器界面------------------------------*/
	/**
	 * 接收到创建角色响应
	 * 
	 * @param loader
	 * @param dataObject
	 */
	private void receiveCreateNewRoleResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		// Creating a role produces the same login payload as switching accounts, so it is parsed
		// by the same routine.
		this.receiveSwitchAccountResponse(loader, dataObject);
	}

	/**
	 * 接收到删除角色响应
	 * 
	 * @param loader
	 * @param dataObject
	 */
	private void receiveDeleteRoleResponse(InformationLoader loader,
			Object dataObject) {
	}

	/**
	 * 接收到切换角色响应
	 * 
	 * @param loader
	 * @param dataObject
	 */
	private void receiveSwitchRoleResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		this.receiveSwitchAccountResponse(loader, dataObject);
	}

	/**
	 * 接收到购买角色空间响应
	 * 
	 * @param loader
	 * @param dataObject
	 */
	private void receiveBuyRoleSpaceResponse(InformationLoader loader,
			Object dataObject) {
		// 数据格式错误
		if (!(dataObject instanceof String) && !(dataObject instanceof Integer)) {
			this.dataFormatError(loader.getRequestType());
			return;
		}
		// The server replies with the new total role count, which replaces the stored one.
		DataSource.getInstance().getCurrentUser()
				.setRoleNums(Integer.parseInt(dataObject.toString()));
		// 请求成功
		this.dataRequestFinish(loader.getRequestType(), null);
	}

	/*---------------------------------信息获取(各种)-----------------------------------------*/

	private void receiveGetAccountsResponse(InformationLoader loader,
			Object dataObject) throws JSONException {
		// 数据格式错误
		if (!(dataObject.toString().equals("null")) && !(dataObject instanceof JSONArray)) {
			// The "null" text check comes first so a JSON null reply counts as "no accounts"
			// instead of a format error.
			this.dataFormatError(loader.getRequestType());
			return;
		}
		// 请求成功
		if (!(dataObject.toString().equals("null"))) {
			LinkedList<AccountInfo> accountInfos = new LinkedList<AccountInfo>();
			JSONArray jsonArray = (JSONArray) dataObject;
			for (int i = 0; i < jsonArray.length(); i++) {
				// Entries that are not objects are skipped, so the resulting list can be shorter
				// than the array.
				if (jsonArray.get(i) instanceof JSONObject) {
					AccountInfo accountInfo = new AccountInfo();
					accountInfos.add(accountInfo);
				}
			}
			DataSource.getInstance().setAccountInfos(accountInfos);
			this.dataRequestFinish(loader.getRequestType(), accountInfos);
		} else {
			this.dataRequestFinish(loader.getRequestType(), null);
		}
	}

	/**
	 * 接收到切换账户响应
	 * 
	 * @param loader
	 * @param dataObject
	 */
	private void receiveSwitchAccountResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		// 数据格式错误
		if (!(dataObject instanceof JSONObject)) {
			this.dataFormatError(loader.getRequestType());
			return;
		}
		//缓存当前的防沉迷及服务器信息
		boolean cacheWasAdult = DataSource.getInstance().isNeedBind();
		String cacheCdn = DataSource.getInstance().getServerAddress();
		String cachePwd = DataSource.getInstance().getPassCode();
		String cacheAM = DataSource.getInstance().getLoginCode();
		
		String version = DataSource.getInstance().getConfigVersion();
		boolean mute = DataSource.getInstance().isMute();
		Server cacheServer = DataSource.getInstance().getCurrentServer();
		JSONObject dataJson = (JSONObject) dataObject;
		int serverID = DataSource.getInstance().getCurrentServerID();

		// The current state is written to the flat file first, so the restore step below reads
		// back what was just saved rather than an older copy.
		if(loader.getRequestType() == RequestType.kRequestTypeCreateNewRole||
				loader.getRequestType() == RequestType.kRequestTypeSwitchRole||
				loader.getRequestType() == RequestType.kRequestTypeRegAccount||
				loader.getRequestType() == RequestType.kRequestTypeDoLogin||
				loader.getRequestType() == RequestType.kRequestTypeLoginAccount
				){
			//先保存当前的信息
			SerializeToFlatFile.saveDataSourceInfo(false);			
		}
		if(loader.getRequestType() == RequestType.kRequestTypeDoLogin||
				loader.getRequestType() == RequestType.kRequestTypeCreateNewRole||
				loader.getRequestType() == RequestType.kRequestTypeSwitchRole||
				loader.getRequestType() == RequestType.kRequestTypeRegAccount||
				loader.getRequestType() == RequestType.kRequestTypeLoginAccount
				)
				
		{	
			//清空角色信息
			DataSource.getInstance().clearGameUserWhenLogout();
			
		}
		if(loader.getRequestType() == RequestType.kRequestTypeCreateNewRole||
				loader.getRequestType() == RequestType.kRequestTypeSwitchRole||
				loader.getRequestType() == RequestType.kRequestTypeRegAccount||
				loader.getRequestType() == RequestType.kRequestTypeDoLogin||
				loader.getRequestType() == RequestType.kRequestTypeLoginAccount
				){//将保存的旧信息加载回来
			// restoreDataSourceInfo can return null; in that case only the clear has happened and
			// the fields keep their cleared values.
			DataSourceInfo dataSourceInfo = SerializeToFlatFile.restoreDataSourceInfo();
			if(dataSourceInfo!=null){
				DataSource.getInstance().setAccountInfos(dataSourceInfo.getAccountInfos());
				DataSource.getInstance().setAppInfo(dataSourceInfo.getAppInfo());
				DataSource.getInstance().setConfigVersion(dataSourceInfo.getConfigVersion());
				DataSource.getInstance().setCurrentMusicVolume(dataSourceInfo.getCurrentMusicVolume());
				DataSource.getInstance().setCurrentSoundVolume(dataSourceInfo.getCurrentSoundVolume());
				DataSource.getInstance().setMute(dataSourceInfo.isMute());
				SoundManager.setMute(DataSource.getInstance().isMute());
				//获取礼书信息
				DataSource.getInstance().setStb(dataSourceInfo.getLiShuString());
				DataSource.getInstance().setM_employHeros(dataSourceInfo.getM_employHeros());
				DataSource.getInstance().setServerAddress(dataSourceInfo.getServerAddress());
				// The config version is set twice on purpose: the restored value is replaced by
				// the one cached before the clear, so the file's copy never wins.
				DataSource.getInstance().setConfigVersion(version);
				DataSource.getInstance().setLeaveTime(dataSourceInfo.getLastQuiteTimet());
			}
		}
		// This block runs only for creating a role, switching role and account login; registration
		// and DoLogin keep the restored server address and do not get back the cached codes,
		// server or mute state.
		if(loader.getRequestType() == RequestType.kRequestTypeCreateNewRole||
				loader.getRequestType() == RequestType.kRequestTypeSwitchRole||
				loader.getRequestType() == RequestType.kRequestTypeLoginAccount//恢复缓存的信息
				){
			DataSource.getInstance().setNeedBind(cacheWasAdult);
			DataSource.getInstance().setServerAddress(cacheCdn);
			DataSource.getInstance().setPassCode(cachePwd);
			DataSource.getInstance().setLoginCode(cacheAM); 
			DataSource.getInstance().setConfigVersion(version);
			DataSource.getInstance().setCurrentServerID(serverID);
			DataSource.getInstance().setCurrentServer(cacheServer);
			DataSource.getInstance().setMute(mute);
		}
		
		/*--------------------------------解析账号信息------------------------------*/
		SerializeToFlatFile.saveDataSourceInfo(false);
		int uid = 0;
		if (dataJson.has("uid")) {
			uid = Integer.parseInt(dataJson.get("uid").toString());
			DataSource.getInstance().setUid(uid);
			DataSource.getInstance().getCurrentUser().getUserInfo()
					.setUid(uid);
		}
		if (dataJson.has("name")) {
			DataSource.getInstance()
					.getCurrentUser()
					.setUserHeroName(
							new String(dataJson.get("name").toString()
									.getBytes()));
		}
		if (dataJson.has("newers")) {
			JSONArray newers = dataJson.getJSONArray("newers");
			// 有新手角色的情况下，先清除
			if (DataSource.getInstance().getNewers().size() > 0) {
				DataSource.getInstance().getNewers().clear();
			}
			for (int i = 0; i < newers.length(); i++) {
				JSONObject newerObj = newers.getJSONObject(i);
				int sex = Integer.parseInt(newerObj.getString("sex"));
				String name = newerObj.getString("name");
				Newer newer = new Newer();
				newer.setSex(sex);
				newer.setName(name);
				//名字为空的不加入
				if(!name.equals("")){
					DataSource.getInstance().getNewers().add(newer);
				}
			}
		}

		// "state" is required; a missing key throws JSONException before the ban checks below.
		DataSource.getInstance().getCurrentUser().getUserInfo()
				.setState(Integer.parseInt(dataJson.get("state").toString()));
		if (dataJson.has("maxpid")) {
			DataSource.getInstance().getCurrentUser()
					.setMaxPid(Integer.parseInt(dataJson.get("maxpid").toString()));
			DataSource.getInstance().getCurrentUser()
			.setCityID(Integer.parseInt(dataJson.get("maxpid").toString()));
		}
		if (dataJson.has("chatport")) {
			DataSource.getInstance().setChatPort(Integer.parseInt(dataJson.get("chatport").toString()));
		}
		if (dataJson.has("chathost")) {
			DataSource.getInstance().setChatHost(dataJson.get("chathost").toString());
		}
		if (dataJson.has("usedpack")){
			DataSource.getInstance().getCurrentUser().setUsedPackNumber(Integer.parseInt(dataJson.get("usedpack").toString()));
		}
		if (dataJson.has("maxpid")){
			int maxPid = Integer.parseInt(dataJson.get("maxpid").toString());
			// Poetry IDs run from 1 to maxPid inclusive, e.g. maxpid 3 checks IDs 1, 2 and 3;
			// unknown IDs return null and are skipped.
			for (int i = 1; i < maxPid + 1; i++) {
				Poetry p = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(i);
				if(p!=null){
					if(p.shouldOpen()){
						p.setStatus(DataConstant.PoetryStatus.UNLOCK);
					}
				}
				
			}
		}
		if (dataJson.has("energy_reward")){
			DataSource.getInstance().getCurrentUser().setEnergy_reward(Integer.parseInt(dataJson.get("energy_reward").toString()));
		}
		//登录时候的剧情信息
		if (dataJson.has("newstep")){
			if(dataJson.get("newstep") instanceof JSONObject){
				JSONObject jobj = dataJson.getJSONObject("newstep");
				DataSource.getInstance().getCurrentUser()
				.setStoryID(Integer.parseInt(jobj.get("eventid").toString()));
				DataSource.getInstance().getCurrentUser()
				.setStoryStep(Integer.parseInt(jobj.get("step").toString()));
			}
		}
		// The early return happens only when at least one listener is registered; with no
		// listeners parsing goes on and the request is finished as normal.
		if(DataSource.getInstance().getCurrentUser().getUserInfo().getState()==DataConstant.GameUserState.FORBIDDEN.ordinal()){//如果角色被禁止了
			if(this.requestListeners.size()>0){
				for (int i = 0; i < this.requestListeners.size(); i++) {
					requestListeners.get(i).executeFailWithMessage("賬號已被禁止",
							loader.getRequestType());
				}
				
				return;
			}
		}else
			if(DataSource.getInstance().getCurrentUser().getUserInfo().getState()==DataConstant.GameUserState.DELETE.ordinal()){//如果角色被删除了
				if(this.requestListeners.size()>0){
					for (int i = 0; i < this.requestListeners.size(); i++) {
						requestListeners.get(i).executeFailWithMessage("賬號已被刪除",
							loader.getRequestType());
					}
					
					return;
				}
			}
		DataSource.getInstance().getCurrentUser().getUserInfo()
				.setServerTimeWhenLogin(Long.parseLong(dataJson.get("time").toString()));
		// Both values are in seconds: device 1000 s and server 990 s give a delay of 10; a device
		// clock behind the server gives a negative delay.
		DataSource
				.getInstance()
				.getCurrentUser()
				.getUserInfo()
				.setDelayTime(
						(System.currentTimeMillis() / 1000 - Long.parseLong(dataJson.get(
								"time").toString())));
		
		/*--------------------------------解析离线经验-----------------------------------------*/
		DataSource.getInstance().getCurrentUser().setOfflineExp(null);
		if (dataJson.has("leaveInfo")){
			Object offlineInfoObject  = dataJson.get("leaveInfo");
			if(offlineInfoObject instanceof JSONObject){
				JSONObject newStep = (JSONObject)offlineInfoObject;
				OfflineExp offlineExp =new OfflineExp();
				if(!newStep.get("practiceexp").toString().equals("null")){
					//经验四舍五入
					offlineExp.setExp(Integer.parseInt(new  BigDecimal(newStep.get("practiceexp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
				}
				if (newStep.has("practicegift")&&!newStep.get("practicegift").toString().equals("null")){
					offlineExp.setNeedMoney(Integer.parseInt(newStep.get("practicegift").toString()));
				}
				DataSource.getInstance().getCurrentUser().setOfflineExp(offlineExp);
			}
		}
		/*--------------------------------解析每日精力-----------------------------------------*/
		if (dataJson.has("energy_reward")){
			int energy_reward = Integer.parseInt(dataJson.get("energy_reward").toString());
			GuideRemind guide = new GuideRemind();
			guide.setSpriteType(DataConstant.GuideSpriteType.LOGIN);
			guide.setEnergy(energy_reward);
		}
		/*--------------------------------获取当前的引导信息-----------------------------------------*/
			if (dataJson.has("guideInfo")){
				JSONArray ar = dataJson.getJSONArray("guideInfo");
				for (int i = 0; i < ar.length(); i++) {
					// Each guide ID opens at most one function: the loop stops at the first enum
					// whose index matches, and IDs with no match are ignored.
					for(DataConstant.NewFunctionOpen function:DataConstant.NewFunctionOpen.values()){
						if(function.getIndex() == Integer.parseInt(ar.get(i).toString())){
							DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().updateWithOpenedFunction(function);
							break;
						}
					}
					
				}
		}
			String serverName = null;
			if(dataJson.has("sname")){
				serverName = new String(dataJson.get("sname").toString().getBytes());
			}
			// This runs after the cached server ID was put back, so for account login the ID from
			// the request's user data wins.
			if(loader.getRequestType() == RequestType.kRequestTypeLoginAccount){
				//用登录状态的serverID更新
				DataSource.getInstance().setCurrentServerID(Integer.parseInt(loader.getUserData().toString()));
			}
		// Listeners receive the server name, or null when "sname" is absent.
		this.dataRequestFinish(loader.getRequestType(), serverName);
	}

	/**
	 * 接收到登出响应
	 * @param loader
	 * @param dataObject
	 */
	private void receiveLogoutResponse(InformationLoader loader, Object dataObject) {
		// The user is cleared before listeners are told, so they see the logged-out state.
		DataSource.getInstance().clearGameUserWhenLogout();
		this.dataRequestFinish(loader.getRequestType(), dataObject);
	}

	/**
	 * 接收到创建角色响应
	 * 
	 * @param loader
	 * @param dataObject
	 */
	private void receiveCreateRoleResponse(InformationLoader loader,
			Object dataObject) throws JSONException {
		// A new role always starts in city 1, and its name is taken from the request's user data,
		// not the response.
		DataSource.getInstance().getCurrentUser().setCityID(1);
		DataSource.getInstance().getCurrentUser()
				.setUserHeroName(loader.getUserData().toString());
		// The response is expected to be a JSONObject; there is no format check, so any other type
		// throws ClassCastException.
		JSONObject dataJson = (JSONObject) dataObject;
		/*--------------------------------解析新手引导信息-----------------------------------------*/
		
			if (dataJson.has("guideInfo")){
				JSONArray ar = dataJson.getJSONArray("guideInfo");
				for (int i = 0; i < ar.length(); i++) {
					// Guide IDs are appended to the existing list without clearing it first.
					DataSource.getInstance().getCurrentUser().getGuideInfos().add(Integer.parseInt(ar.get(i).toString()));
				}
		}
		// 请求成功
		this.dataRequestFinish(loader.getRequestType(), null);
	}

	/**
	 * 接收到乡村休息
	 * 
	 * @param loader
	 * @param dataObject
	 * @throws JSONException
	 * @throws NumberFormatException
	 */
	private void receiveRestResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		// 数据格式错误
		if (!(dataObject instanceof JSONObject)) {
			this.dataFormatError(loader.getRequestType());
			return;
		}
		JSONObject dataJson = (JSONObject) dataObject;
		// "energy", "money", "gift" and "rest" are all required; note that "money" goes to coin
		// and "gift" to money.
		DataSource.getInstance().getCurrentUser()
				.setEnergy(Integer.parseInt(dataJson.get("energy").toString()));
		DataSource.getInstance().getCurrentUser()
				.setCoin(Integer.parseInt(dataJson.get("money").toString()));
		DataSource.getInstance().getCurrentUser()
				.setMoney(Integer.parseInt(dataJson.get("gift").toString()));
		DataSource
				.getInstance()
				.getCurrentUser()
				.getVipInfo()
				.setRelaxedNumber(
						Integer.parseInt(dataJson.get("rest").toString()));
		// 请求成功
		this.dataRequestFinish(loader.getRequestType(), null);
	}

	/**
	 * 接收到vip信息
	 * 
	 * @param loader
	 * @param dataObject
	 * @throws JSONException
	 * @throws NumberFormatException
	 */
	private void receiveGetVipInfoResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		// 数据格式错误
		if (!(dataObject instanceof JSONObject)) {
			this.dataFormatError(loader.getRequestType());
			return;
		}
		JSONObject dataJson = (JSONObject) dataObject;
		DataSource.getInstance().getCurrentUser().getVipInfo()
		.setVipLevel(Integer.parseInt(dataJson.get("vip").toString()));
		DataSource.getInstance().getCurrentUser()
		.setMoney(Integer.parseInt(dataJson.get("gift").toString()));
		DataSource.getInstance().getCurrentUser()
		.setTotalGift(Integer.parseInt(dataJson.get("total_gift").toString()));
		// 请求成功
		this.dataRequestFinish(loader.getRequestType(), null);
	}

	/**
	 * 接收到新手剧情
	 * 
	 * @param loader
	 * @param dataObject
	 * @throws JSONException
	 * @throws NumberFormatException
	 */
	private void receiveGetLastUserStepResponse(InformationLoader loader,
			Object dataobject) throws NumberFormatException, JSONException {
		// 数据格式错误
		if (!(dataobject instanceof JSONObject)) {
			this.dataFormatError(loader.getRequestType());
			return;
		}
		JSONObject dataJson = (JSONObject) dataobject;
		DataSource
				.getInstance()
				.setStoryID(Integer.parseInt(dataJson.get("eventid").toString()),
						Integer.parseInt(dataJson.get("step").toString()));
		// 请求成功
		this.dataRequestFinish(loader.getRequestType(), null);
	}

	/**
	 * 接收到用户成长列表响应
	 * 
	 * @param loader
	 * @param dataObject
	 * @throws JSONException
	 * @throws NumberFormatException
	 */
	private void receiveUserGrowUpResponse(InformationLoader loader,
			Object dataObject) throws NumberFormatException, JSONException {
		// 请求成功
		this.dataRequestFinish(loader.getRequestType(), loader.getUserData());
	}

	/**
	 * 接收到设置用户当前剧情
	 * 
	 * @param loader
	 * @param dataObject
	 */
	private void receiveSetUserStepResponse(InformationLoader loader,
			Object dataObject) {
		// The story ID and step come from the request's parameters (third element, an Object[] of
		// {storyID, step}), not from the response, which is ignored.
		int storyID = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0]
				.toString());
		int step = Integer.parseInt(((Object[]) loader.getReqParams()[2])[1]
				.toString());
		DataSource.getInstance().setStoryID(storyID, step);
		this.dataRequestFinish(loader.getRequestType(), null);
	}

}
