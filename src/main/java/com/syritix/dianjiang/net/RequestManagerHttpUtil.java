package com.syritix.dianjiang.net;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.dorrevik.util.MD5;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataConstant.CDType;
import com.syritix.dianjiang.app.DataConstant.EquipmentColor;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.DataSourceInfo;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.app.SerializeToFlatFile;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.AccountInfo;
import com.syritix.dianjiang.entity.Announcement;
import com.syritix.dianjiang.entity.ArenaBattleMessage;
import com.syritix.dianjiang.entity.ArenaDailyReward;
import com.syritix.dianjiang.entity.ArenaInfo;
import com.syritix.dianjiang.entity.ArenaRankInfo;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.AssistInfo;
import com.syritix.dianjiang.entity.AttackInfo;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.BattleCondition;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.BossFightInfo;
import com.syritix.dianjiang.entity.BossHurtInfo;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.CardBufferCfg;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.ChallengeInfo;
import com.syritix.dianjiang.entity.ChallengeLevelInfo;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.entity.CityCfg;
import com.syritix.dianjiang.entity.CountryBattle;
import com.syritix.dianjiang.entity.CountryBattlePlayerInfo;
import com.syritix.dianjiang.entity.CountryBuffer;
import com.syritix.dianjiang.entity.CountryCfg;
import com.syritix.dianjiang.entity.CountryInfo;
import com.syritix.dianjiang.entity.CountryRank;
import com.syritix.dianjiang.entity.CountryTaskInfo;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.DiagBuffer;
import com.syritix.dianjiang.entity.DiagBufferObj;
import com.syritix.dianjiang.entity.DiagramInfo;
import com.syritix.dianjiang.entity.EnterHero;
import com.syritix.dianjiang.entity.EquipmentNode;
import com.syritix.dianjiang.entity.EquipmentTree;
import com.syritix.dianjiang.entity.ExploreResult;
import com.syritix.dianjiang.entity.ExtendGood;
import com.syritix.dianjiang.entity.ExtendGoodBufferReward;
import com.syritix.dianjiang.entity.ExtendGoodBufferRewardCfg;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.ExtendGoodSellInfo;
import com.syritix.dianjiang.entity.Fashion;
import com.syritix.dianjiang.entity.FieldDetail;
import com.syritix.dianjiang.entity.FightBack;
import com.syritix.dianjiang.entity.FightInfo;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.FightReward;
import com.syritix.dianjiang.entity.Formation;
import com.syritix.dianjiang.entity.FormationCfg;
import com.syritix.dianjiang.entity.FormationInfos;
import com.syritix.dianjiang.entity.FragmentGood;
import com.syritix.dianjiang.entity.GoalDetail;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.GuideRemind;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroBase;
import com.syritix.dianjiang.entity.HeroCardsEquip;
import com.syritix.dianjiang.entity.HeroPower;
import com.syritix.dianjiang.entity.HeroUser;
import com.syritix.dianjiang.entity.HotelHeroInfo;
import com.syritix.dianjiang.entity.HurtInfo;
import com.syritix.dianjiang.entity.HurtLog;
import com.syritix.dianjiang.entity.HurtRank;
import com.syritix.dianjiang.entity.JoinInfo;
import com.syritix.dianjiang.entity.LottoryInfo;
import com.syritix.dianjiang.entity.LuckCfg;
import com.syritix.dianjiang.entity.MailData;
import com.syritix.dianjiang.entity.MatchLog;
import com.syritix.dianjiang.entity.MatchPlayer;
import com.syritix.dianjiang.entity.MoneyRank;
import com.syritix.dianjiang.entity.MultiBattleResult;
import com.syritix.dianjiang.entity.MultiFightReport;
import com.syritix.dianjiang.entity.Newer;
import com.syritix.dianjiang.entity.OfficerInfo;
import com.syritix.dianjiang.entity.OfflineExp;
import com.syritix.dianjiang.entity.PersonInfo;
import com.syritix.dianjiang.entity.Pet;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.PlayerInfo;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.entity.PowerRank;
import com.syritix.dianjiang.entity.PrestigeRank;
import com.syritix.dianjiang.entity.Product;
import com.syritix.dianjiang.entity.RaceHeroCfg;
import com.syritix.dianjiang.entity.RaceHeroState;
import com.syritix.dianjiang.entity.RaceReport;
import com.syritix.dianjiang.entity.RaceStep;
import com.syritix.dianjiang.entity.RaidTroopInfo;
import com.syritix.dianjiang.entity.RankCfg;
import com.syritix.dianjiang.entity.Reminder;
import com.syritix.dianjiang.entity.ResistInfo;
import com.syritix.dianjiang.entity.RivalInfo;
import com.syritix.dianjiang.entity.RoleInfo;
import com.syritix.dianjiang.entity.RoomInfo;
import com.syritix.dianjiang.entity.Server;
import com.syritix.dianjiang.entity.ShareInfo;
import com.syritix.dianjiang.entity.ShopGoodInfo;
import com.syritix.dianjiang.entity.TakeCardScreenInfo;
import com.syritix.dianjiang.entity.Task;
import com.syritix.dianjiang.entity.TaskCfg;
import com.syritix.dianjiang.entity.Ticket;
import com.syritix.dianjiang.entity.TreeInfo;
import com.syritix.dianjiang.entity.TreeLog;
import com.syritix.dianjiang.raid.RaidTroopGroup;
import com.syritix.dianjiang.ui.tw.InviteInfo;
import com.syritix.dianjiang.util.ArrayToJsonUtil;
import com.syritix.dianjiang.util.ConnectionUtil;
import com.syritix.dianjiang.util.JackTextureFactory;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

// Holds the shared instance, loaders, listeners, socket connection and heartbeat state.
/**
 * Client-side request builder: each call packs [methodName, current uid, optional argument array]
 * and hands it to sendRequestType with its RequestType. Argument order inside the inner array is
 * positional, so reordering any inner array changes what the server receives. Several calls also
 * pass an extra context object that is not sent but travels with the request for the response
 * handler.
 */
/**
 * Every request builds the same array shape: the server method name, the current user's uid, then
 * an optional third element holding the arguments. The uid is read from DataSource on each call,
 * so a request always carries whichever user is current when it is sent.
 */
/**
 * Turns server JSON into client entities. Parsing also updates the shared DataSource and the
 * current user's totals.
 */
/**
 * Builds client-side battle models from server JSON responses and also acts as a socket listener.
 */
/**
 * Dispatches text frames from the chat socket by their first word, and keeps the heartbeat timer
 * started after a successful LOGIN.
 */
/**
 * Each method builds a call array of the remote method name, then usually the user id from
 * DataSource, then arguments either as a positional Object[] or as a named-key map, and passes it
 * to sendRequestType with a RequestType. The optional trailing object is kept with the request, so
 * the response handling can reach the screen, armor, hero or id that started it.
 */
public class RequestManagerHttpUtil implements RequestManager,SocketUtil.SocketListener {
	/**
	 * Single shared instance, null until assigned; readers must handle the null case.
	 */
	public static RequestManagerHttpUtil requestManagerInstance = null;
	
	/**
	 * Each listener registered here stays in the list until removed; duplicates are allowed.
	 */
	/** 监听器 */
	/**
	 * Every listener here gets executeFailWithMessage when a result carries an "e" entry.
	 * Listeners are called in list order.
	 */
	public List<RequestManagerListener> requestListeners = new ArrayList<RequestManagerListener>();
	
	public boolean shouldDownLoaderConfig = false;
	
	/**
	 * Holds the "r" payload of the most recent play-info response until the background handler
	 * picks it up. A later response overwrites it.
	 */
	private Object playsObject;
	private InformationLoader playsiLoader;
	
	/**
	 * Holds the "r" payload of the most recent friend-info response until the background handler
	 * picks it up. A later response overwrites it.
	 */
	private Object friendsObject;
	private InformationLoader friendsLoader;
	
	/**
	 * Points to the handler created for the latest play-info response. The friend-info handler is
	 * never stored here.
	 */
	public Handler loadPlayHandler;
	
	public SocketUtil socketUtil = null;
	/**
	 * Starts at zero for each manager instance.
	 */
	int connectCount = 0;
	
	/**
	 * Null whenever no heartbeat is scheduled.
	 */
	private Timer heartBeatTimer = null;
	private TimerTask heartBeatTask = null;

	private RequestManagerHttpUtil() {
	}

	public static RequestManagerHttpUtil getInstance() {
		if (requestManagerInstance == null) {
			requestManagerInstance = new RequestManagerHttpUtil();

		}
		return requestManagerInstance;
	}

	/**
	 * 增加消息监听器
	 * 
	 * @param registerListener
	 */
	public void addListener(RequestManagerListener registerListener) {
		if (registerListener != null
				&& requestListeners.contains(registerListener) == false)
			requestListeners.add(registerListener);
	}

	/**
	 * 移除消息监听器
	 * 
	 * @param registerListener
	 */
	public void removeListener(RequestManagerListener registerListener) {
		if (registerListener != null) {
			requestListeners.remove(registerListener);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syritix.dianjiang.net.RequestManager#bindAccount(java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void bindAccount(String svid, String device, String usernm,
			String userpass) {
		Object arrayParams[] = { "bindAccount",
				new Object[] { svid, device, usernm, userpass } };

		AccountInfo accountInfo = new AccountInfo();
		accountInfo.setPassPort(usernm);
		accountInfo.setPassWord(userpass);
		DataSource.getInstance().setAccountInfo(accountInfo);

		sendRequestType(RequestType.kRequestTypeBindAccount, arrayParams,
				accountInfo);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syritix.dianjiang.net.RequestManager#getPhoneCode(java.lang.String,
	 * java.lang.String)
	 */
	@Override
	public void getPhoneCode(String phonenum, String device) {
		Object arrayParams[] = { "getPhoneCode",
				new Object[] { phonenum, device } };
		sendRequestType(RequestType.kRequestTypeGetPhoneCode, arrayParams);
	}

	@Override
	public void bindPhone(String phoneNumber, String checkCode, String devID) {

		Object arrayParams[] = { "bindPhone",
				DataSource.getInstance().getUid(),
				new Object[] { phoneNumber, checkCode, devID } };
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.setPassPort(phoneNumber);
		accountInfo.setPassWord(checkCode);

		sendRequestType(RequestType.kRequestTypeBindPhone, arrayParams,
				accountInfo);
	}

	@Override
	public void setPassportInfo(String passport, String password, String phone,
			String email) {
		Object arrayParams[] = { "setPassportInfo",
				new Object[] { passport, password, phone, email } };
		sendRequestType(RequestType.kRequestTypeSetPassportInfo, arrayParams);
	}

	@Override
	public void validatePhone(String phone, String code, String devId) {
		Object arrayParams[] = { "validatePhone",
				new Object[] { phone, code, devId } };
		sendRequestType(RequestType.kRequestTypeValidatePhone, arrayParams);
	}

	@Override
	public void getRoles() {
		Object arrayParams[] = { "getRoles", DataSource.getInstance().getUid() };

		sendRequestType(RequestType.kRequestTypeGetRoles, arrayParams);

	}

	@Override
	public void loginAccount(String svid, String usernm, int versionCode,
			int loadingState) {

		Object arrayParams[] = { "login", DataSource.getInstance().getUid(),
				new Object[] { svid, usernm, versionCode } };
		sendRequestType(RequestType.kRequestTypeLoginAccount, arrayParams,
				loadingState);
	}

	@Override
	public void regAccount(String username, String userpass) {
		Object arrayParams[] = { "regAccount",
				new Object[] { username, userpass, DataConstant.SERVEICEID } };
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.setPassPort(username);
		accountInfo.setPassWord(userpass);

		sendRequestType(RequestType.kRequestTypeRegAccount, arrayParams,
				accountInfo);

	}

	@Override
	public void loginAuto(String device, String userpass, int versionCode,
			int loadingState) {

		// the login signature is the MD5 of the device id plus a fixed salt
		String signSource = String.valueOf(device) + "YOUR_LOGIN_SALT";

		System.out.println("==========================" + DataConstant.SERVEICEID);

		Object arrayParams[] = {
				"loginAuto",
				new Object[] { device, getMD5(signSource.getBytes()),
						versionCode, loadingState, 1, DataConstant.SERVEICEID } };
		sendRequestType(RequestType.kRequestTypeDoLogin, arrayParams);

	}

	@Override
	public void loginUC(String usrnm, String userpass, int versionCode,
			int loadingState) {

		Object arrayParams[] = { "loginUC",
				new Object[] { usrnm, userpass, versionCode, loadingState, 1 } };
		sendRequestType(RequestType.kRequestTypeDoLogin, arrayParams);

	}

	public void login() {
		if (DataSource.getInstance().getAccountInfos().size() == 0) {
			loginAuto(DataConstant.DEVICE, DataConstant.Sign,
					9999, 0);
		} else {
			AccountInfo accountInfo = (AccountInfo) DataSource.getInstance()
					.getAccountInfos().get(0);
			loginWithAccountInfo(accountInfo,
					RequestType.kRequestTypeLoginAuto);
		}
	}

	private void loginWithAccountInfo(AccountInfo account,
			RequestType requestType) {
		if (account == null) {
			loginAuto(DataConstant.DEVICE, DataConstant.Sign,
					9999, 0);
		} else if (account.getPassPort().length() == 0) {
			loginAuto(DataConstant.DEVICE, DataConstant.Sign,
					9999, 0);
		} else {
			doLogin(account.getPassPort(), account.getPassWord(),
					9999, 0, account);

		}
	}

	public void loginAccount(AccountInfo account) {
		loginWithAccountInfo(account, RequestType.kRequestTypeDoLogin);
	}

	@Override
	public void doLogin(String username, String userpass, int versionCode,
			int loadingState, AccountInfo accountInfo) {
		if (username != null && userpass != null) {
			Object arrayParams[] = { "login",
					new Object[] { username, userpass, versionCode, loadingState,
							1, DataConstant.SERVEICEID } };

			sendRequestType(RequestType.kRequestTypeDoLogin, arrayParams,
					accountInfo);
		} else if (requestListeners.size() > 0) {
			for (int i = 0; i < requestListeners.size(); i++) {
				requestListeners.get(i).executeFailWithMessage(
						"請輸入有效的用戶名和密碼", RequestType.kRequestTypeDoLogin);
			}
			return;
		}
	}

	@Override
	public void logout() {
		Object arrayParams[] = { "logout", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeLogout, arrayParams);

	}

	@Override
	public void loginPhone(String phoneNumber, String yzPass, int versionCode,
			int loadingState, AccountInfo loginInfo) {

		Object arrayParams[] = { "loginPhone",
				0,
				new Object[] { phoneNumber, yzPass, versionCode, loadingState } };
		sendRequestType(RequestType.kRequestTypeDoLogin, arrayParams, loginInfo);

	}

	@Override
	public void checkPhoneNum(String phoneNum) {

		Object arrayParams[] = { "checkPhoneNum",
				DataSource.getInstance().getUid(), new Object[] { phoneNum } };
		sendRequestType(RequestType.kRequestTypeCheckPhoneNum, arrayParams);
	}

	@Override
	public void checkPassport(String passport) {

		Object arrayParams[] = { "checkPassport", new Object[] { passport } };
		sendRequestType(RequestType.kRequestTypeCheckPassport, arrayParams);
	}

	@Override
	public void createAccount(String userNm, String userPass) {
		if (userNm != null && userPass != null) {
			Object arrayParams[] = { "createAccount", 0,
					new Object[] { userNm, userPass } };
			sendRequestType(RequestType.kRequestTypeCreateAccount, arrayParams);
		} else if (requestListeners.size() > 0) {
			for (int i = 0; i < requestListeners.size(); i++) {
				requestListeners.get(i).executeFailWithMessage(
						"請輸入有效的用戶名和密碼",
						RequestType.kRequestTypeCreateAccount);
			}
			return;
		}
	}

	@Override
	public void getValidServerList(int serviceid) {

		Object arrayParams[] = {
				"getValidServerList",
				new Object[] { DataConstant.SERVEICEID,
						DataSource.getInstance().getPassCode() } };
		sendRequestType(RequestType.kRequestTypeGetServerList, arrayParams);
	}

	@Override
	public void sendPublicMsgSuccess() {
		dataRequestFinish(RequestType.kRequestTypeSendPublicChatSuc, null);
	}

	@Override
	public void createNewRole() {
		Object arrayParams[] = { "createNewRole",
				DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeCreateNewRole, arrayParams);
	}

	@Override
	public void deleteRole(int tuid) {
		Object arrayParams[] = { "deleteRole", DataSource.getInstance().getUid(),
				new Object[] { tuid } };
		sendRequestType(RequestType.kRequestTypeDeleteRole, arrayParams,
				Integer.valueOf(tuid));
	}

	@Override
	public void switchRole(int tuid) {
		Object arrayParams[] = { "switchRole", DataSource.getInstance().getUid(),
				new Object[] { tuid } };
		sendRequestType(RequestType.kRequestTypeSwitchRole, arrayParams);
	}

	@Override
	public void buyRoleSpace() {
		Object arrayParams[] = { "buyRoleSpace", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeBuyRoleSpace, arrayParams);

	}

	@Override
	public void pay(int chargeID) {
		Object arrayParams[] = { "pay", DataSource.getInstance().getUid(),
				new Object[] { chargeID } };
		sendRequestType(RequestType.kRequestTypePay, arrayParams);
	}

	@Override
	public void checkUserName(String requestId) {
		Object arrayParams[] = { "checkUserName",
				DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeCheckUserName, arrayParams);
	}

	@Override
	public void suggestUserName(int sex) {
		Object arrayParams[] = { "suggestUserName",
				DataSource.getInstance().getUid(), new Object[] { sex } };
		sendRequestType(RequestType.kRequestTypeSuggestUserName, arrayParams);
	}

	@Override
	public void getAccounts() {

		Object arrayParams[] = {
				"loginAuto",
				0,
				new Object[] { DataConstant.DEVICE, DataConstant.Sign,
						DataSource.getInstance().getConfigVersion() } };
		sendRequestType(RequestType.kRequestTypeGetAccounts, arrayParams);

	}

	@Override
	public void createAccount(String device) {

		Object arrayParams[] = { "createAccount", 0,
				new Object[] { device, DataConstant.Sign } };
		sendRequestType(RequestType.kRequestTypeCreateAccount, arrayParams);
	}

	@Override
	public void deleteAccount(String device) {
		Object arrayParams[] = { "deleteAccount",
				DataSource.getInstance().getUid(),
				new Object[] { device, DataConstant.Sign } };

		sendRequestType(RequestType.kRequestTypeDeleteAccount, arrayParams);

	}

	@Override
	public void switchAccount(String devID, AccountInfo account) {
		Object arrayParams[] = { "switchAccount",
				DataSource.getInstance().getUid(),
				new Object[] { devID, DataConstant.Sign, "0" } };

		sendRequestType(RequestType.kRequestTypeSwitchAccount, arrayParams,
				account);

	}

	public void nbhh() {
		Object arrayParams[] = { "nbhh", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeNbhh, arrayParams);

	}

	@Override
	public void getCfgVersion() {
		Object arrayParams[] = { "getCfgVersion",
				new Object[] { DataConstant.VERSIONCODE, DataConstant.SERVEICEID } };
		sendRequestType(RequestType.kRequestTypeGetCfgVersion, arrayParams);
	}

	@Override
	public void getCfgFile() {
		Object arrayParams[] = { "getCfgFile", 0 };
		sendRequestType(RequestType.kRequestTypeGetCfgFile, arrayParams);

	}

	@Override
	public void getLastUserStep() {
		Object arrayParams[] = { "getLastUserStep",
				DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetLastUserStep, arrayParams);
	}

	@Override
	public void setUserStep(int pid, int step) {
		Object arrayParams[] = { "setUserStep", DataSource.getInstance().getUid(),
				new Object[] { pid, step } };
		sendRequestType(RequestType.kRequestTypeSetUserStep, arrayParams);
	}

	@Override
	public void userGrowUp(int nid) {
		Object arrayParams[] = { "userGrowUp", DataSource.getInstance().getUid(),
				new Object[] { nid } };
		sendRequestType(RequestType.kRequestTypeUserGrowUp, arrayParams, nid);

	}

	@Override
	public void createRole(String nickName, int sex) {

		if (nickName == null) {
			if (requestListeners.size() > 0) {
				for (int i = 0; i < requestListeners.size(); i++) {
					requestListeners.get(i).executeFailWithMessage(
							"請輸入有效的角色名",
							RequestType.kRequestTypeCreateRole);
				}
				return;
			}
		} else {
			Object arrayParams[] = { "createRole",
					DataSource.getInstance().getUid(),
					new Object[] { nickName, sex } };
			sendRequestType(RequestType.kRequestTypeCreateRole, arrayParams,
					nickName);
		}

	}

	@Override
	public void getUserInfo(boolean firstLogin) {

		Object arrayParams[] = { "getUserInfo",
				DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetUserInfo, arrayParams,
				firstLogin);

	}

	@Override
	public void rest(int actionIndex) {

		Object arrayParams[] = { "rest", DataSource.getInstance().getUid(),
				new Object[] { actionIndex } };
		sendRequestType(RequestType.kRequestTypeRest, arrayParams);
	}

	@Override
	public void getLeftRest() {

		Object arrayParams[] = { "getLeftRest", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetLeftRest, arrayParams);
	}

	@Override
	public void getRestNum() {

		Object arrayParams[] = { "getRestNum", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetRestNum, arrayParams);
	}

	@Override
	public void getVipInfo() {

		Object arrayParams[] = { "getVipInfo", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetVipInfo, arrayParams);
	}

	@Override
	public void addLeaveExp(int addIndex) {
		long extraExp = DataSource.getInstance().getCurrentUser()
				.getOfflineExp().getExp();
		if (addIndex > 0) {
			extraExp *= 2;
		}

		Object arrayParams[] = { "addLeaveExp",
				DataSource.getInstance().getUid(), new Object[] { addIndex } };
		sendRequestType(RequestType.kRequestTypeAddLeaveExp, arrayParams,
				extraExp);

	}

	@Override
	public void honourRest() {
		Object arrayParams[] = { "honourRest",
				DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeHonourRest, arrayParams);

	}

	@Override
	public void buyGoodUsingHonour() {

		Object arrayParams[] = { "buyGoodUsingHonour",
				DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeBuyGoodUsingHonour, arrayParams);

	}

	@Override
	public void employHero(Hero headHero) {

		Object arrayParams[] = { "employHero",
				DataSource.getInstance().getUid(), new Object[] { headHero.getHid() } };
		sendRequestType(RequestType.kRequestTypeEmployHero, arrayParams,
				headHero);
	}

	@Override
	public void getHeroInfo(int uhid) {

		Object arrayParams[] = { "getHeroInfo", DataSource.getInstance().getUid(),
				new Object[] { uhid } };
		sendRequestType(RequestType.kRequestTypeGetHeroInfo, arrayParams);
	}

	@Override
	public void getHeroState(int nid) {
		Object arrayParams[] = { "getHeroState",
				DataSource.getInstance().getUid(), new Object[] { nid } };
		sendRequestType(RequestType.kRequestTypeCheckHaveHero, arrayParams);

	}

	@Override
	public void loadHotelInfoes() {
		Object arrayParams[] = { "loadHotelInfoes",
				DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeLoadHotelInfoes, arrayParams);
	}

	@Override
	public void loadTeam() {
		Object arrayParams[] = { "loadTeam", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeLoadTeam, arrayParams);
	}

	@Override
	public void heal() {
		Object arrayParams[] = { "heal", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeHeal, arrayParams);
	}

	@Override
	public void payHeroFee(Hero hero, int fee) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("npcid", hero.getHeroInfo().getNpcID());
		map.put("type", fee);
		Object arrayParams[] = { "payHeroFee", DataSource.getInstance().getUid(),
				map };
		sendRequestType(RequestType.kRequestTypePayHeroFee, arrayParams, hero);
	}

	@Override
	public void buyMedalHero(Hero hero) {

		Object arrayParams[] = { "buyMedalHero",
				DataSource.getInstance().getUid(),
				new Object[] { hero.getHeroInfo().getNpcID() } };
		sendRequestType(RequestType.kRequestTypeBuyMedalHero, arrayParams, hero);

	}

	@Override
	public void employPrestigeHero(Hero hero) {
		Object arrayParams[] = { "employPrestigeHero",
				DataSource.getInstance().getUid(),
				new Object[] { hero.getHeroInfo().getNpcID() } };
		sendRequestType(RequestType.kRequestTypeEmployPrestigeHero,
				arrayParams, hero);
	}

	@Override
	public void setCurFormation(int uformid) {
		Object arrayParams[] = { "setCurFormation",
				DataSource.getInstance().getUid(), new Object[] { uformid } };
		sendRequestType(RequestType.kRequestTypeSetCurFormation, arrayParams);
	}

	@Override
	public void loadFormations() {
		Object arrayParams[] = { "loadFormations",
				DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeLoadFormations, arrayParams);
	}

	@Override
	public void getFormationInfoes() {
		Object arrayParams[] = { "getFormationInfoes",
				DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetFormationInfoes, arrayParams);
	}

	@Override
	public void getFormation(int uformid) {
		Object arrayParams[] = { "getFormation", DataSource.getInstance().getUid(),
				new Object[] { uformid } };
		sendRequestType(RequestType.kRequestTypeGetFormation, arrayParams);
	}

	@Override
	public void setFormation(int uformid, Object[] uhids) {
		Object arrayParams[] = { "setFormation", DataSource.getInstance().getUid(),
				new Object[] { uformid, uhids } };
		sendRequestType(RequestType.kRequestTypeSetFormation, arrayParams);
	}

	@Override
	public void upgradeFormation(int uformid, int goodid) {
		Object arrayParams[] = { "upgradeFormation",
				DataSource.getInstance().getUid(), new Object[] { uformid, goodid } };
		sendRequestType(RequestType.kRequestTypeUpgradeFormation, arrayParams);
	}

	@Override
	public void fight(int pid, int subid) {
		Object arrayParams[] = { "fight", DataSource.getInstance().getUid(),
				new Object[] { pid, subid } };
		sendRequestType(RequestType.kRequestTypeFight, arrayParams);
	}

	@Override
	public void kill(int sbid, int coin) {
		Object arrayParams[] = { "kill", DataSource.getInstance().getUid(),
				new Object[] { sbid, coin } };
		sendRequestType(RequestType.kRequestTypeKill, arrayParams);
	}

	@Override
	public void explore(int pid) {

		Object arrayParams[] = { "explore", DataSource.getInstance().getUid(),
				new Object[] { pid } };
		sendRequestType(RequestType.kRequestTypeExplore, arrayParams);
	}

	@Override
	public void getPoetryState(int pid) {
		Object arrayParams[] = { "getPoetryState",
				DataSource.getInstance().getUid(), new Object[] { pid } };
		sendRequestType(RequestType.kRequestTypeLoadPoetryStates, arrayParams);
	}

	@Override
	public void loadBattleSimpleInfoes(int pid) {
		Object arrayParams[] = { "loadBattleSimpleInfoes",
				DataSource.getInstance().getUid(), new Object[] { pid } };
		sendRequestType(RequestType.kRequestTypeLoadBattleSimpleInfoes,
				arrayParams, pid);
	}

	@Override
	public void loadBattleInfoes(int subid) {
		Object arrayParams[] = { "loadBattleInfoes",
				DataSource.getInstance().getUid(), new Object[] { subid } };
		sendRequestType(RequestType.kRequestTypeLoadBattleInfoes, arrayParams);
	}

	@Override
	public void getBattleState(Battle battle) {
		Object arrayParams[] = { "getBattleState",
				DataSource.getInstance().getUid(),
				new Object[] { battle.getBid() } };
		sendRequestType(RequestType.kRequestTypeGetBattleState, arrayParams,
				battle);
	}

	@Override
	public void resetBattleGoal(int subid, int coin) {
		Object arrayParams[] = { "resetBattleGoal",
				DataSource.getInstance().getUid(), new Object[] { subid, coin } };
		sendRequestType(RequestType.kRequestTypeResetBattleGoal, arrayParams);
	}

	@Override
	public void getMaxOpenPid() {
		Object arrayParams[] = { "getMaxOpenPid", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetMaxOpenPid, arrayParams);
	}

	@Override
	public void getOpenedPoetries() {
		Object arrayParams[] = { "getOpenedPoetries",
				DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetOpenedPoetries, arrayParams);
	}

	/**
	 * 获取自动挑战的信息
	 */
	@Override
	public void getAutoFightInfo()
	{
		Object[] arrayParams = new Object[]
		{ "getAutoFightInfo", DataSource.getInstance().getUid() };
		// Calls with no arguments send a two-element array; the server sees no argument array at
		// all.
		sendRequestType(RequestType.kRequestTypeGetAutoFightInfo, arrayParams);
	}

	/**
	 * 开始自动挑战
	 * 
	 * @param bid
	 * @param type
	 */
	@Override
	public void startAutoFight(int bid, int type)
	{
		Object[] arrayParams = new Object[]
		{ "startAutoFight", DataSource.getInstance().getUid(), new Object[]
			{ bid, type } };
		sendRequestType(RequestType.kRequestTypeStartAutoFight, arrayParams);
	}

	/**
	 * 停止自动挑战
	 */
	@Override
	public void stopAutoFight()
	{
		Object[] arrayParams = new Object[]
		{ "stopAutoFight", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeStopAutoFight, arrayParams);
	}

	/**
	 * 加速自动挑战
	 * 
	 * @param money
	 */
	@Override
	public void accelerateAutoFight(int money)
	{
		Object[] arrayParams = new Object[]
		{ "accelerateAutoFight", DataSource.getInstance().getUid(), new Object[]
			{ money } };
		sendRequestType(RequestType.kRequestTypeaccelerateAutoFight, arrayParams);
	}

	/**
	 * 获得商品列表
	 */
	@Override
	public void loadShopGoods()
	{
		Object[] arrayParams = new Object[]
		{ "loadShopGoods", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeLoadShopGoods, arrayParams);
	}

	/**
	 * 获取道具信息
	 */
	@Override
	public void getGoodInfo(Good good)
	{
		GoodCfg goodCfg = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(good.getGid());
		// Answers from the local config table when it has the good, unless the good is a BOX whose
		// contents are not stored locally. A box with null getGoodsInBox() still goes to the
		// server so its contents can be fetched. A null goodCfg always goes to the server.
		if (goodCfg != null && (goodCfg.getGoodsInBox() != null || goodCfg.getType() != DataConstant.GoodType.BOX))
		{
			good.setGoodCfg(goodCfg);
			// The local path reports completion synchronously through the same RequestType as the
			// network path, so listeners see one result shape either way. Here the good's config
			// is set before the callback fires.
			dataRequestFinish(RequestType.kRequestTypeGetGoodInfo, goodCfg);
		} else
		{
			Object[] arrayParams = new Object[]
			{ "getGoodInfo", DataSource.getInstance().getUid(), new Object[]
				{ good.getGid() } };
			// The Good is passed as context so the response can be attached to this same instance.
			sendRequestType(RequestType.kRequestTypeGetGoodInfo, arrayParams, good);
		}
	}

	/**
	 * 商店刷新物品
	 * 
	 * @param type
	 */
	@Override
	public void refreshShop(int type)
	{
		Object[] arrayParams = new Object[]
		{ "refreshShop", DataSource.getInstance().getUid(), new Object[]
			{ type } };
		sendRequestType(RequestType.kRequestTypeRefreshShop, arrayParams);
	}

	/**
	 * 获取玩家已有道具列表
	 */
	@Override
	public void loadGoodInfoes()
	{
		Object[] arrayParams = new Object[]
		{ "loadGoodInfoes", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeLoadUserGoods, arrayParams);
	}

	/**
	 * 使用道具
	 */
	@Override
	public void useGood(int gid, int hid)
	{
		Object[] arrayParams = null;
		// A hid of 0 means no target hero, and the inner array then carries only gid. For example,
		// useGood(5, 0) sends {5} while useGood(5, 7) sends {5, 7}. hid is passed as context in
		// both cases.
		if (hid != 0)
		{
			arrayParams = new Object[]
			{ "useGood", DataSource.getInstance().getUid(), new Object[]
				{ gid, hid } };
		} else
		{
			arrayParams = new Object[]
			{ "useGood", DataSource.getInstance().getUid(), new Object[]
				{ gid } };
		}
		sendRequestType(RequestType.kRequestTypeUseGood, arrayParams, hid);
	}

	/**
	 * 出售物品
	 * 
	 * @param gid
	 * @param num
	 */
	@Override
	public void sellGood(int gid, int num)
	{
		Object[] arrayParams = new Object[]
		{ "sellGood", DataSource.getInstance().getUid(), new Object[]
			{ gid, num } };
		sendRequestType(RequestType.kRequestTypeSellGood, arrayParams);
	}

	/**
	 * 购买物品
	 * 
	 * @param gid
	 */
	@Override
	public void buyGood(int gid)
	{
		Object[] arrayParams = new Object[]
		{ "buyGood", DataSource.getInstance().getUid(), new Object[]
			{ gid } };
		sendRequestType(RequestType.kRequestTypeBuyGood, arrayParams);
	}

	/**
	 * 购买包裹空间
	 */
	@Override
	public void buyPackSpace(int total_number)
	{
		Object[] arrayParams = new Object[]
		{ "buyPackSpace", DataSource.getInstance().getUid(), new Object[]
			{ total_number } };
		sendRequestType(RequestType.kRequestTypeBuyPackSpace, arrayParams);
	}

	@Override
	public void getPackInfo()
	{
		Object[] arrayParams = new Object[]
		{ "getPackInfo", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetPackInfo, arrayParams);
	}

	/**
	 * 获取临时道具列表
	 */
	@Override
	public void loadUserTempGoods()
	{
		Object[] arrayParams = new Object[]
		{ "loadUserTempGoods", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeLoadUserTempGoods, arrayParams);
	}

	/**
	 * 拾起临时道具
	 */
	@Override
	public void pickGood(Good good)
	{
		Object[] arrayParams = new Object[]
		{ "pickGood", DataSource.getInstance().getUid(), new Object[]
			{ good.getGid() } };
		sendRequestType(RequestType.kRequestTypePickGood, arrayParams, good);
	}

	/**
	 * 出售临时物品
	 */
	@Override
	public void sellTempGood(int gid)
	{
		Object[] arrayParams = new Object[]
		{ "sellTempGood", DataSource.getInstance().getUid(), new Object[]
			{ gid } };
		sendRequestType(RequestType.kRequestTypeSellTempGood, arrayParams);
	}

	/**
	 * 获取固定物品数量
	 */
	@Override
	public void getGoodNum(int gid)
	{
		Object[] arrayParams = new Object[]
		{ "getGoodNum", DataSource.getInstance().getUid(), new Object[]
			{ gid } };
		sendRequestType(RequestType.kRequestTypeGetGoodNum, arrayParams);
	}

	/**
	 * 获取cd
	 */
	@Override
	public void getCDEndtime(int type)
	{
		Object[] arrayParams = new Object[]
		{ "getCDEndtime", DataSource.getInstance().getUid(), new Object[]
			{ type } };
		sendRequestType(RequestType.kRequestTypeGetCDEndtime, arrayParams);
	}

	/**
	 * 清除cd
	 * 
	 * @param type
	 * @param diamond
	 */
	@Override
	public void clearCD(DataConstant.CDType type, int diamond)
	{
		Object[] arrayParams = new Object[]
		{ "clearCD", DataSource.getInstance().getUid(), new Object[]
			{ type.ordinal(), diamond } };
		sendRequestType(RequestType.kRequestTypeClearCD, arrayParams, type);
	}

	/**
	 * 加载通告
	 */
	@Override
	public void loadAnnouncements()
	{
		Object[] arrayParams = new Object[]
		{ "loadAnnouncements", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeLoadAnnouncements, arrayParams);
	}

	/**
	 * 加载提醒
	 */
	@Override
	public void loadReminders()
	{
		Object[] arrayParams = new Object[]
		{ "loadReminders", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeLoadReminders, arrayParams);
	}

	/**
	 * 加载聊天的信息
	 * 
	 * @param last_time
	 * @param amount
	 */
	@Override
	public void loadChatMsg(long last_time, int amount)
	{
		Object[] arrayParams = new Object[]
		{ "loadChatMsg", DataSource.getInstance().getUid(), new Object[]
			{ last_time, amount } };
		sendRequestType(RequestType.kRequestTypeLoadChatMsg, arrayParams);
	}

	/**
	 * 聊天发言
	 * 
	 * @param channel
	 * @param index
	 * @param msg
	 */
	@Override
	public void sendChatMsg(int channel, int index, String msg)
	{
		Object[] arrayParams = new Object[]
		{ "sendChatMsg", DataSource.getInstance().getUid(), new Object[]
			{ channel, index, msg } };
		sendRequestType(RequestType.kRequestTypeSendChatMsg, arrayParams);
	}

	/**
	 * 发送私聊
	 * 
	 * @param name
	 * @param msg
	 */
	@Override
	public void sendPrivateChat(String name, String msg)
	{
		Object[] arrayParams = new Object[]
		{ "sendPrivateChat", DataSource.getInstance().getUid(), new Object[]
			{ name, msg } };
		sendRequestType(RequestType.kRequestTypeSendPrivateChat, arrayParams);
	}

	/**
	 * 获取玩家信息列表
	 */
	@Override
	public void loadPlayer()
	{
		Object[] arrayParams = new Object[]
		{ "loadPlayer", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeLoadPlayer, arrayParams);
	}

	/**
	 * 发起一场PK
	 */
	@Override
	public void pk(int pid)
	{
		Object[] arrayParams = new Object[]
		{ "pk", DataSource.getInstance().getUid(), new Object[]
			{ pid } };
		sendRequestType(RequestType.kRequestTypePK, arrayParams);
	}

	/**
	 * 获取好友列表
	 */
	@Override
	public void loadFriends()
	{
		Object[] arrayParams = new Object[]
		{ "loadFriends", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeLoadFriends, arrayParams);
	}

	/**
	 * 获取仇人列表
	 */
	@Override
	public void loadBlighter()
	{
		Object[] arrayParams = new Object[]
		{ "loadBlighter", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeLoadBlighter, arrayParams);
	}

	/**
	 * 添加好友
	 */
	@Override
	public void addFriend(PlayerDetail playerDetail)
	{
		Object[] arrayParams = new Object[]
		{ "addFriend", DataSource.getInstance().getUid(), new Object[]
			{ playerDetail.getUid() } };
		// The PlayerDetail goes along as context; only its uid is sent.
		sendRequestType(RequestType.kRequestTypeAddFriend, arrayParams, playerDetail);
	}

	/**
	 * 根据名字加好友
	 * 
	 * @param name
	 */
	@Override
	public void addFriendByName(String name)
	{
		Object[] arrayParams = new Object[]
		{ "addFriendByName", DataSource.getInstance().getUid(), new Object[]
			{ name } };
		// The name is both sent and kept as context.
		sendRequestType(RequestType.kRequestTypeAddFriendByName, arrayParams, name);
	}

	/**
	 * 添加仇人
	 */
	@Override
	public void addBlighter(int uid)
	{
		Object[] arrayParams = new Object[]
		{ "addBlighter", DataSource.getInstance().getUid(), new Object[]
			{ uid } };
		sendRequestType(RequestType.kRequestTypeAddBlighter, arrayParams);
	}

	/**
	 * 解除好友
	 * 
	 * @param playerDetail
	 */
	@Override
	public void divorce(PlayerDetail playerDetail)
	{
		Object[] arrayParams = new Object[]
		{ "divorce", DataSource.getInstance().getUid(), new Object[]
			{ playerDetail.getUid() } };
		sendRequestType(RequestType.kRequestTypeDivorce, arrayParams, playerDetail);
	}

	@Override
	public void getPlayerInfo(int player_uid)
	{
		Object[] arrayParams = new Object[]
		{ "getPlayerInfo", DataSource.getInstance().getUid(), new Object[]
			{ player_uid } };
		sendRequestType(RequestType.kRequestTypeGetPlayerInfo, arrayParams);
	}

	/**
	 * 获取技能信息列表
	 */
	@Override
	public void loadSkillInfoes()
	{
		Object[] arrayParams = new Object[]
		{ "loadSkillInfoes", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeLoadSkillStates, arrayParams);
	}

	/**
	 * 升级技能
	 */
	@Override
	public void upgradeSkill(int skillid, int type)
	{
		Object[] arrayParams = new Object[]
		{ "upgradeSkill", DataSource.getInstance().getUid(), new Object[]
			{ skillid, type } };
		sendRequestType(RequestType.kRequestTypeUpgradeSkill, arrayParams);
	}

	/**
	 * 加载装备信息
	 */
	@Override
	public void loadArmorInfoes()
	{
		Object[] arrayParams = new Object[]
		{ "loadArmorInfoes", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeLoadArmorStates, arrayParams);
	}

	/**
	 * 加载装备制造信息
	 */
	@Override
	public void loadArmorMakeInfoes()
	{
		Object[] arrayParams = new Object[]
		{ "loadArmorMakeInfoes", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeLoadArmorMakeInfoes, arrayParams);
	}

	/**
	 * 强化装备
	 */
	@Override
	public void upgradeArmor(Armor armor, int stoneID, int num)
	{
		Object[] arrayParams = new Object[]
		{ "upgradeArmor", DataSource.getInstance().getUid(), new Object[]
			{ armor.getSid(), stoneID, num } };
		// Only the armor sid goes on the wire; the Armor object is context for updating it on
		// reply.
		sendRequestType(RequestType.kRequestTypeUpgradeEquipment, arrayParams, armor);
	}

	/**
	 * 穿戴装备
	 */
	@Override
	public void takeArmor(Hero hero, Armor armor)
	{
		Object[] arrayParams = new Object[]
		{ "takeArmor", DataSource.getInstance().getUid(), new Object[]
			{ hero.getHid(), armor.getSid() } };
		// Hero and armor are bundled as context in that order; a response handler that indexes
		// this array depends on it.
		sendRequestType(RequestType.kRequestTypeEquipEquipment, arrayParams, new Object[]
			{ hero, armor });
	}

	/**
	 * 移除装备
	 */
	@Override
	public void takeOffArmor(Hero hero, Armor armor)
	{
		Object[] arrayParams = new Object[]
		{ "takeOffArmor", DataSource.getInstance().getUid(), new Object[]
			{ hero.getHid(), armor.getType().ordinal() } };
		sendRequestType(RequestType.kRequestTypeTakeOffArmor, arrayParams, new Object[]
			{ hero, armor });
	}

	/**
	 * 制造装备
	 */
	@Override
	public void makeArmor(int typeID, int stoneID)
	{
		Object[] arrayParams = new Object[]
		{ "makeArmor", DataSource.getInstance().getUid(), new Object[]
			{ typeID, stoneID } };
		sendRequestType(RequestType.kRequestTypeMakeArmor, arrayParams);
	}

	/**
	 * 炼化装备属性
	 */
	@Override
	public void refineArmor(Armor armor, int type)
	{
		Object[] arrayParams = new Object[]
		{ "refineArmor", DataSource.getInstance().getUid(), new Object[]
			{ armor.getSid(), type } };
		sendRequestType(RequestType.kRequestTypeRefineArmor, arrayParams, armor);
	}

	/**
	 * 出售装备
	 */
	@Override
	public void sellArmor(Armor armor)
	{
		Object[] arrayParams = new Object[]
		{ "sellArmor", DataSource.getInstance().getUid(), new Object[]
			{ armor.getSid() } };
		sendRequestType(RequestType.kRequestTypeSellArmor, arrayParams, armor);
	}

	/**
	 * 加载本职业的装备
	 */
	@Override
	public void loadUserArmors(DataConstant.EquipmentCareerType careerType, Object[] armorType)
	{
		String key = null;
		// The context key is "<careerOrdinal>,<n>", where n is picked from how many armor types
		// were requested. One type gives 1, three give 2, and any other count gives 3. For
		// example, career ordinal 2 with three types gives "2,2". A null armorType throws before
		// any request is built.
		if (armorType.length == 1)
			key = new StringBuilder(String.valueOf(careerType.ordinal())).append(",1").toString();
		else if (armorType.length == 3)
			key = new StringBuilder(String.valueOf(careerType.ordinal())).append(",2").toString();
		else
			key = new StringBuilder(String.valueOf(careerType.ordinal())).append(",3").toString();
		Object[] arrayParams = new Object[]
		{ "loadUserArmors", DataSource.getInstance().getUid(), new Object[]
			{ careerType.ordinal(), armorType } };
		sendRequestType(RequestType.kRequestTypeLoadUserArmors, arrayParams, key);
	}

	/**
	 * 加载对应职业的套装信息
	 */
	@Override
	public void loadCareerArmors(DataConstant.CareerType career)
	{
		Object[] arrayParams = new Object[]
		{ "loadCareerArmors", DataSource.getInstance().getUid(), new Object[]
			{ career.ordinal() } };
		sendRequestType(RequestType.kRequestTypeLoadCareerArmors, arrayParams);
	}

	/**
	 * 扩充装备神力属性
	 */
	@Override
	public void extArmorDeifyAttr(Armor armor)
	{
		Object[] arrayParams = new Object[]
		{ "extArmorDeifyAttr", DataSource.getInstance().getUid(), new Object[]
			{ armor.getSid() } };
		sendRequestType(RequestType.kRequestTypeExtArmorDeifyAttr, arrayParams, armor);
	}

	/**
	 * 获取对应装备的信息
	 */
	@Override
	public void getArmorInfo(Armor armor)
	{
		Object[] arrayParams = new Object[]
		{ "getArmorInfo", DataSource.getInstance().getUid(), new Object[]
			{ armor.getSid() } };
		sendRequestType(RequestType.kRequestTypeGetArmorInfo, arrayParams, armor);
	}

	/**
	 * 购买装备空间
	 */
	@Override
	public void buyArmorSpace(int num)
	{
		Object[] arrayParams = new Object[]
		{ "buyArmorSpace", DataSource.getInstance().getUid(), new Object[]
			{ num } };
		sendRequestType(RequestType.kRequestTYpeBuyArmorSpace, arrayParams);
	}

	/**
	 * 神力属性
	 */
	@Override
	public void deifyArmor(Armor armor, int useGoodFull)
	{
		Object[] arrayParams = new Object[]
		{ "deifyArmor", DataSource.getInstance().getUid(), new Object[]
			{ armor.getSid(), useGoodFull } };
		sendRequestType(RequestType.kRequestTypeDeifyArmor, arrayParams, armor);
	}

	@Override
	public void inheritArmorTree(final Hero heroOne, final Hero heroSecond)
	{
		Object[] arrayParams = new Object[]
		{ "inheritArmorTree", DataSource.getInstance().getUid(), new Object[]
			{ heroOne.getHid(), heroSecond.getHid() } };
		// The two heroes are sent in caller order, and the same order is used in the context
		// array.
		sendRequestType(RequestType.kRequestTypeInheritArmorTree, arrayParams, new Object[]
			{ heroOne, heroSecond });
	}

	@Override
	public void enableExtArmorCD()
	{
		Object[] arrayParams = new Object[]
		{ "enableExtArmorCD", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeEnableExtArmorCD, arrayParams);
	}

	/**
	 * 竞技场信息
	 */
	@Override
	public void getArenaInfo()
	{
		Object[] params = new Object[]
		{ "getArenaInfo", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetArenaInfo, params);
	}

	/**
	 * 获取对手
	 */
	@Override
	public void getRivals()
	{
		// Unlike the other no-argument calls, this one sends an explicit empty argument array.
		Object[] params = new Object[]
		{ "getRivals", DataSource.getInstance().getUid(), new Object[0] };
		sendRequestType(RequestType.kRequestTypeGetRivals, params);
	}

	/**
	 * 获取竞技场战斗数据
	 */
	@Override
	public void getArenaMsg()
	{
		Object[] params = new Object[]
		{ "getArenaMsg", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetArenaMsg, params);
	}

	/**
	 * 发送传音
	 * 
	 * @param content
	 */
	@Override
	public void trumpet(String content)
	{
		Object[] params = new Object[]
		{ "trumpet", DataSource.getInstance().getUid(), new Object[]
			{ content } };
		sendRequestType(RequestType.kRequestTypeTrumpet, params);
	}

	@Override
	public void getTrumpetNum()
	{
		Object[] params = new Object[]
		{ "getTrumpetNum", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetTrumpetNum, params);
	}

	@Override
	public void getReport(String dirName, String uids, String time)
	{
		// Report requests bypass the method-array form and send a plain URL built on
		// DataConstant.SERVER_IP. This one has the form SERVER_IP/report/<dirName>/<time>/<uids>.
		// The parts are appended without encoding.
		String urlString = new StringBuilder(String.valueOf(DataConstant.SERVER_IP)).append("/report/").append(dirName).append("/")
				.append(time).append("/").append(uids).toString();
		sendRequestType(RequestType.kRequestTypeGetReport, urlString);
	}

	@Override
	public void getReport(String urlName)
	{
		// Same report endpoint as above, with the caller supplying everything after "/report/".
		String urlString = new StringBuilder(String.valueOf(DataConstant.SERVER_IP)).append("/report/").append(urlName).toString();
		sendRequestType(RequestType.kRequestTypeGetReport, urlString);
	}

	public void getMultiReport(String urlName)
	{
		// No "/report/" segment is added here, so urlName must carry its own leading path. It
		// reuses kRequestTypeGetReport, so its reply is handled like the single-report calls.
		String urlString = new StringBuilder(String.valueOf(DataConstant.SERVER_IP)).append(urlName).toString();
		sendRequestType(RequestType.kRequestTypeGetReport, urlString);
	}

	/**
	 * 挑战
	 */
	@Override
	public void fightArena(int rank)
	{
		Object[] params = new Object[]
		{ "fightArena", DataSource.getInstance().getUid(), new Object[]
			{ rank } };
		sendRequestType(RequestType.kRequestTypeFightArena, params);
	}

	/**
	 * 重置竞技场挑战次数
	 */
	@Override
	public void resetArenaCount()
	{
		Object[] params = new Object[]
		{ "resetArenaCount", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeResetArenaCount, params);
	}

	/**
	 * 领取竞技场每日奖励
	 */
	@Override
	public void getArenaDailyReward()
	{
		Object[] params = new Object[]
		{ "getArenaDailyReward", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetArenaDailyReward, params);

	}

	/**
	 * 获取可接取的任务
	 */
	@Override
	public void getTakeableTasks()
	{
		Object[] params = new Object[]
		{ "getTakeableTasks", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetTakeableTasks, params);
	}

	@Override
	public void getSpecTakeableTasks(int task_id, int task_guide_id)
	{
		Object[] params = new Object[]
		{ "getSpecTakeableTasks", DataSource.getInstance().getUid(), new Object[]
			{ task_id, task_guide_id } };
		sendRequestType(RequestType.kRequestTypeGetSpecTakeableTasks, params);
	}

	/**
	 * 获取任务状态
	 */
	@Override
	public void getTaskStates()
	{
		Object[] params = new Object[]
		{ "getTaskStates", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetTaskStates, params);
	}

	/**
	 * 接取任务
	 */
	@Override
	public void takeTask(int task_id)
	{
		Object[] params = new Object[]
		{ "takeTask", DataSource.getInstance().getUid(), new Object[]
			{ task_id } };
		sendRequestType(RequestType.kRequestTypeTakeTask, params);
	}

	/**
	 * 放弃任务
	 */
	@Override
	public void dropTask(int task_id)
	{
		Object[] params = new Object[]
		{ "dropTask", DataSource.getInstance().getUid(), new Object[]
			{ task_id } };
		sendRequestType(RequestType.kRequestTypeDropTask, params);
	}

	/**
	 * 领取任务奖励
	 */
	@Override
	public void getTaskReward(int task_id)
	{
		Object[] params = new Object[]
		{ "getTaskReward", DataSource.getInstance().getUid(), new Object[]
			{ task_id } };
		sendRequestType(RequestType.kRequestTypeGetTaskReward, params);

	}

	/**
	 * 获取每日任务
	 */
	@Override
	public void getDailyTasks()
	{
		Object[] params = new Object[]
		{ "getDailyTasks", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetDailyTasks, params);
	}

	@Override
	public void takeDailyTask(int task_id)
	{
		Object[] params = new Object[]
		{ "takeDailyTask", DataSource.getInstance().getUid(), new Object[]
			{ task_id } };
		sendRequestType(RequestType.kRequestTypeTakeDailyTask, params);
	}

	@Override
	public void getDailyTaskReward(int task_id)
	{
		Object[] params = new Object[]
		{ "getDailyTaskReward", DataSource.getInstance().getUid(), new Object[]
			{ task_id } };
		sendRequestType(RequestType.kRequestTypeGetDailyTaskReward, params);
	}

	/**
	 * 放弃每日任务
	 */
	@Override
	public void dropDailyTask(int taskID)
	{
		Object[] params = new Object[]
		{ "dropDailyTask", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeDropDailyTask, params, taskID);
	}

	@Override
	public void blessMoney(int demand)
	{
		Object[] params = new Object[]
		{ "blessMoney", DataSource.getInstance().getUid(), new Object[]
			{ demand } };
		// The reply arrives under kRequestTypeBlessMoneyAll.
		sendRequestType(RequestType.kRequestTypeBlessMoneyAll, params);

	}

	/**
	 * 获取多人战斗战报
	 */
	@Override
	public void getMultiFightReport(String path)
	{
		// path is appended directly to SERVER_IP and must begin with its own separator.
		String urlString = new StringBuilder(String.valueOf(DataConstant.SERVER_IP)).append(path).toString();
		// Unlike getMultiReport, this uses kRequestTypeMultiReport, so the two calls are routed to
		// different response handling.
		sendRequestType(RequestType.kRequestTypeMultiReport, urlString);
	}

	@Override
	public void loadTroops(int boss_id)
	{
		Object[] params = new Object[]
		{ "loadTroops", DataSource.getInstance().getUid(), new Object[]
			{ boss_id } };
		sendRequestType(RequestType.kRequestTypeLoadTroop, params);
	}

	@Override
	public void getUserTroopInfo()
	{
		Object[] params = new Object[]
		{ "getUserTroopInfo", DataSource.getInstance().getUid() };
		sendRequestType(RequestType.kRequestTypeGetUserTroopInfo, params);
	}

	@Override
	public void createTroop(int type, int hours, int members)
	{
		Object[] params = new Object[]
		{ "createTroop", DataSource.getInstance().getUid(), new Object[]
			{ type, hours, members } };
		sendRequestType(RequestType.kRequestTypeCreateTroop, params);
	}

    @Override
    public void joinTroop(int bid,int troop_id) {
        // troop_id is also passed as the context object, boxed to Integer, so the response handler
        // can tell which troop the reply belongs to.
        Object [] arrayParams = {"joinTroop",DataSource.getInstance().getUid(),new Object[]{bid,troop_id}};
        sendRequestType(RequestType.kRequestTypeJoinTroop,arrayParams,Integer.valueOf(troop_id));
    }
    @Override
    public void leaveTroop() {
        Object [] arrayParams = {"leaveTroop",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLeaveTroop,arrayParams);
    }
    @Override
    public void deleteTroop() {
        Object [] arrayParams = {"deleteTroop",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeDeleteTroop,arrayParams);
    }
    @Override
    public void getMultiBattleState(Battle battle) {
        // battle must be non-null. Only its bid goes to the server, while the whole Battle object
        // is handed back as context for the response.
        Object [] arrayParams = {"getMultiBattleState",DataSource.getInstance().getUid(),new Object[]{battle.getBid()}};
        sendRequestType(RequestType.kRequestTypeGetMultiBattleState,arrayParams,battle);
    }
    @Override
    public void kickUser(int kickuid) {
        Object [] arrayParams = {"kickUser",DataSource.getInstance().getUid(),new Object[]{kickuid}};
        sendRequestType(RequestType.kRequestTypeKickUser,arrayParams);
    }
    @Override
    public void startTroopBattle() {
        // The server method is "fightMulti", not the Java method name. Keep this string in step
        // with RequestType.kRequestTypeFightMulti.
        Object [] arrayParams = {"fightMulti",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeFightMulti,arrayParams);
    }
    @Override
    public void loadCountryTroops(int bid) {
        Object [] arrayParams = {"loadCountryTroops",DataSource.getInstance().getUid(),new Object[]{bid}};
        sendRequestType(RequestType.kRequestTypeLoadCountryTroops,arrayParams);
    }
    @Override
    public void addMultiBattleNum() {
        Object [] arrayParams = {"addMultiBattleNum",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeAddMultiBattleNum,arrayParams);
    }
    @Override
    public void fightBoss(int bid) {
        Object [] arrayParams = {"fightBoss",DataSource.getInstance().getUid(),new Object[]{bid}};
        sendRequestType(RequestType.kRequestTypeFightBoss,arrayParams);
    }

    @Override
    public void getBossStatus(int bid, long starttime) {
        // starttime is sent as a long, so it is not narrowed to int before it is sent.
        Object [] arrayParams = {"getBossStatus",DataSource.getInstance().getUid(),new Object[]{bid,starttime}};
        sendRequestType(RequestType.kRequestTypeGetBossStatus,arrayParams);
    }
    @Override
    public void loadCities() {
        Object [] arrayParams = {"loadCities",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadCities,arrayParams);
    }
    @Override
    public void switchCity(int cid) {
        // This prints the uid to standard output on every city switch. The request itself does not
        // depend on this line.
        System.out.println("uid:=================="+DataSource.getInstance().getUid());
        Object [] arrayParams = {"switchCity",DataSource.getInstance().getUid(),new Object[]{cid}};
        sendRequestType(RequestType.kRequestTypeSwitchCity,arrayParams);
    }
    @Override
    public void loadCountryBattles() {
        Object [] arrayParams = {"loadCountryBattles",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadCountryBattles,arrayParams);
    }
    @Override
    public void loadChallengeInfo() {
        Object [] arrayParams = {"loadChallengeInfo",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadChallengeInfo,arrayParams);
    }
    @Override
    public void doChallenge(int bid) {
        Object [] arrayParams = {"doChallenge",DataSource.getInstance().getUid(),new Object[]{bid}};
        sendRequestType(RequestType.kRequestTypeDoChallenge,arrayParams);
    }
    @Override
    public void resetChallenge(int level) {
        Object [] arrayParams ={"resetChallenge",DataSource.getInstance().getUid(),new Object[]{level}};
        sendRequestType(RequestType.kRequestTypeResetChallenge,arrayParams);
    }
    @Override
    public void hostChallenge(int bid) {
        Object [] arrayParams ={"hostChallenge",DataSource.getInstance().getUid(),new Object[]{bid}};
        sendRequestType(RequestType.kRequestTypeHostChallenge,arrayParams);
    }
    @Override
    public void startAutoChallenge(int level) {
        Object [] arrayParams ={"startAutoChallenge",DataSource.getInstance().getUid(),new Object[]{level}};
        sendRequestType(RequestType.kRequestTypeStartAutoChallenge, arrayParams);
    }
    @Override
    public void stopAutoChallenge() {
        Object [] arrayParams ={"stopAutoChallenge",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeStopAutoChallenge, arrayParams);
    }
    @Override
    public void accelerateChallenge(int money) {
        Object [] arrayParams ={"accelerateChallenge",
                DataSource.getInstance().getUid(),new Object[]{money}};
        sendRequestType(RequestType.kRequestTypeAccelerateChallenge, arrayParams);
    }

    @Override
    public void buyMedalGood(int gid) {
        Object [] arrayParams ={"buyMedalGood",
                DataSource.getInstance().getUid(),new Object[]{gid}};
        sendRequestType(RequestType.kRequestTypeBuyMedalGood, arrayParams);
    }
    @Override
    public void setCountry(int cid,int money) {
        // The local user is marked as having set a country before the request is sent. The flag
        // stays set whatever the server replies.
        DataSource.getInstance().getCurrentUser().setSetCountry(true);
        Object [] arrayParams ={"setCountry",DataSource.getInstance().getUid(),new Object[]{cid,money}};
        sendRequestType(RequestType.kRequestTypeSetCountry, arrayParams);
    }
    @Override
    public void promote() {
        Object [] arrayParams ={"promote",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypePromote, arrayParams);
    }
    @Override
    public void getSalary() {
        Object [] arrayParams ={"getSalary",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGetSalary, arrayParams);
    }
    @Override
    public void getSalaryInfo() {
        Object [] arrayParams ={"getSalaryInfo",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGetSalaryInfo, arrayParams);
    }
    @Override
    public void getCountryInfo() {
        Object [] arrayParams ={"getCountryInfo",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGetCountryInfo, arrayParams);
    }
    @Override
    public void loadCardInfoes() {
        Object [] arrayParams ={"loadCardInfoes",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadCardInfoes, arrayParams);
    }
    @Override
    public void loadUserCards() {
        Object [] arrayParams ={"loadUserCards",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadUserCards, arrayParams);
    }
    @Override
    public void drawCard(TakeCardScreenInfo info) {
        Object [] arrayParams ={"drawCard",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeDrawCard, arrayParams, info);
    }
    @Override
    public void changeLuck(TakeCardScreenInfo info) {
        Object [] arrayParams ={"changeLuck",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeChangeLuck, arrayParams, info);
    }
    @Override
    public void resetDraw(TakeCardScreenInfo info) {
        Object [] arrayParams ={"resetDraw",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeResetDraw, arrayParams,info);
    }
    @Override
    public void pickCard(int card_sid, TakeCardScreenInfo info) {
        Object [] arrayParams ={"pickCard",DataSource.getInstance().getUid(),new Object[]{card_sid}};
        sendRequestType(RequestType.kRequestTypePickCard, arrayParams,info);
    }

    @Override
    public void sellCard(int card_sid, TakeCardScreenInfo info) {
        Object [] arrayParams ={"sellCard",DataSource.getInstance().getUid(),new Object[]{card_sid}};
        sendRequestType(RequestType.kRequestTypeSellCard, arrayParams,info);
    }
    @Override
    public void sellCards(TakeCardScreenInfo screenInfo) {
        Object [] arrayParams ={"sellCards",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeSellCards, arrayParams,screenInfo);
    }
    @Override
    public void sellManyCards(Object[] card_sids) {
        // The whole card_sids array is wrapped as a single element. The server therefore receives
        // one argument that is itself a list, not one argument per id.
        Object [] arrayParams ={"sellManyCards",DataSource.getInstance().getUid(),new Object[]{card_sids}};
        sendRequestType(RequestType.kRequestTypeSellManyCards, arrayParams);
    }
    @Override
    public void buyCard(int card_id) {
        Object [] arrayParams ={"buyCard",DataSource.getInstance().getUid(),new Object[]{card_id}};
        sendRequestType(RequestType.kRequestTypeBuyCard, arrayParams);
    }
    @Override
    public void comboCard(int card_id) {
        // comboCard uses a keyed map as the third element instead of a positional Object[]. The
        // server reads the value under "id", so renaming the key changes the request.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("id", card_id);
        Object [] arrayParams ={"comboCard",DataSource.getInstance().getUid(),map};
        sendRequestType(RequestType.kRequestTypeComboCard, arrayParams);
    }
    @Override
    public void loadComboCardInfoes() {
        Object [] arrayParams ={"loadComboCardInfoes",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadComboCardInfoes, arrayParams);
    }
    @Override
    public void getHeroCardInfoes(int hid) {
        // The value is sent under the key "hid", in a map rather than a positional array, the same
        // as comboCard.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("hid", hid);
        Object [] arrayParams ={"getHeroCardInfoes",DataSource.getInstance().getUid(),map};
        sendRequestType(RequestType.kRequestTypeGetHeroCardInfoes, arrayParams);
    }
    @Override
    public void setHeroCards(int hid, Object[] card_sids,HeroCardsEquip heroCard) {
        // The cards are sent under "card" as the raw array, next to "hid". hid is also passed back
        // as a boxed Integer context.
        Map<Object,Object> params = new HashMap<Object, Object>();
        params.put("hid", hid);
        params.put("card", card_sids);
        System.out.println("hid:" + hid);
        // Each element is parsed as an int only for logging. If an element's toString() is not an
        // integer, NumberFormatException is thrown here and the request is never sent.
        for(Object o : card_sids){
            System.out.println("card:"+Integer.parseInt(o.toString()));
        }
        Object [] arrayParams ={"setHeroCards",DataSource.getInstance().getUid(),params};
        sendRequestType(RequestType.kRequestTypeSetHeroCards,arrayParams,Integer.valueOf(hid));
    }
    @Override
    public void getKnownCardBuffers() {
        Object [] arrayParams ={"getKnownCardBuffers",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGetKnownCardBuffers, arrayParams);
    }
    @Override
    public void guideBuyPackSpace() {
        // The argument 15 is fixed here rather than taken from the caller.
        Object [] arrayParams ={"guideBuyPackSpace",
                DataSource.getInstance().getUid(),new Object[]{15}};
        sendRequestType(RequestType.kRequestTypeGuideBuyPackSpace, arrayParams);
    }
    @Override
    public void sendPrivateMsgSuccess() {
        // Nothing is sent over the network. Completion of the private-chat request type is
        // reported locally with a null result, so listeners react as if a reply had arrived.
        dataRequestFinish(RequestType.kRequestTypeSendPrivateChatSuc, null);
    }
    @Override
    public void guideStartAutoFight() {
        Object [] arrayParams ={"guideStartAutoFight",
                DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGuideStartAutoFight, arrayParams);
    }
    @Override
    public void guideRest() {
        Object [] arrayParams ={"guideRest",
                DataSource.getInstance().getUid(),new Object[]{20}};
        sendRequestType(RequestType.kRequestTypeGuideRest, arrayParams);
    }
    @Override
    public void guideAccelerateAutoFight() {
        Object [] arrayParams ={"guideAccelerateAutoFight",
                DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGuideAccelerateAutoFight, arrayParams);
    }
    @Override
    public void guideUnSkip() {
        Object [] arrayParams ={"guideUnSkip",
                DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGuideUnSkip, arrayParams);
    }
    @Override
    public void guideUpgradeArmor() {
        Object [] arrayParams ={"guideUpgradeArmor",
                DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGuideUpgradeArmor, arrayParams);
    }
    @Override
    public void getPowerRank(int start) {
        // start is forwarded unchanged. The same shape is used by the money and country rank
        // requests below.
        Object [] arrayParams ={"getPowerRank",DataSource.getInstance().getUid(),new Object[]{start}};
        sendRequestType(RequestType.kRequestTypeGetPowerRank, arrayParams);
    }
    @Override
    public void getMoneyRank(int start) {
        Object [] arrayParams ={"getMoneyRank",DataSource.getInstance().getUid(),new Object[]{start}};
        sendRequestType(RequestType.kRequestTypeGetMoneyRank, arrayParams);
    }
    @Override
    public void getCountryRank(int start) {
        Object [] arrayParams ={"getCountryRank",DataSource.getInstance().getUid(),new Object[]{start}};
        sendRequestType(RequestType.kRequestTypeGetCountryRank, arrayParams);
    }
    @Override
    public void loadInMails() {
        Object [] arrayParams ={"loadInMails",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadInMails, arrayParams);
    }

    @Override
    public void loadSysMails() {
        Object [] arrayParams ={"loadSysMails",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadSysMails, arrayParams);
    }

    @Override
    public void loadSavedMails() {
        Object [] arrayParams ={"loadSavedMails",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadSavedmails, arrayParams);
    }

    @Override
    public void sendMailToUid(int uid, String title, String content) {
        // Arguments are positional: target uid, then title, then content. Swapping title and
        // content would not be detected here.
        Object [] arrayParams ={"sendMailToUid",DataSource.getInstance().getUid(),new Object[]{uid,title,content}};
        sendRequestType(RequestType.kRequestTypeSendMailToUid, arrayParams);
    }

    @Override
    public void sendMailToName(String name, String title, String content) {
        // The recipient is given by name instead of uid. The arguments otherwise keep the same
        // order as sendMailToUid.
        Object [] arrayParams ={"sendMailToName",DataSource.getInstance().getUid(),new Object[]{name,title,content}};
        sendRequestType(RequestType.kRequestTypeSendMailToName, arrayParams);
    }

    @Override
    public void readMail(int mid) {
        Object [] arrayParams ={"readMail",DataSource.getInstance().getUid(),new Object[]{mid}};
        sendRequestType(RequestType.kRequestTypeReadMail, arrayParams);
    }

    @Override
    public void readSysMail(int mid) {
        Object [] arrayParams ={"readSysMail",DataSource.getInstance().getUid(),new Object[]{mid}};
        sendRequestType(RequestType.kRequestTypeReadSysMail, arrayParams);
    }

    @Override
    public void deleteInMails(Object[] mids) {
        // As with sellManyCards, the mids array is nested as one element, so the server gets a
        // single list argument.
        Object [] arrayParams ={"deleteInMails",DataSource.getInstance().getUid(),new Object[]{mids}};
        sendRequestType(RequestType.kRequestTypeDeleteInMails, arrayParams);
    }

    @Override
    public void saveMails(Object[] mids) {
        // Only the uid is sent, so the mids argument does not reach the server from this method.
        Object [] arrayParams ={"saveMails",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeSaveMails, arrayParams);
    }

    @Override
    public void getLottoryInfo(DataConstant.LottoryType type) {
        // The enum's ordinal is sent, so the position of each LottoryType constant is part of the
        // wire format. Reordering or inserting constants changes what the server receives.
        Object [] arrayParams ={"getLottoryInfo",DataSource.getInstance().getUid(),new Object[]{type.ordinal()}};
        sendRequestType(RequestType.kRequestTypeGetLottoryInfo, arrayParams);
    }

    @Override
    public void kickLottory(int type, int money) {
        // Unlike getLottoryInfo and pickLottory, type is already an int here and is sent as given.
        Object [] arrayParams ={"kickLottory",DataSource.getInstance().getUid(),new Object[]{type,money}};
        sendRequestType(RequestType.kRequestTypeKickLottory, arrayParams);
    }

    @Override
    public void pickLottory(DataConstant.LottoryType type, Object[] sids, int money) {
        // Arguments are sent in this order: type ordinal, the sids array as one nested element,
        // then money. The ordinal rule from getLottoryInfo applies here too.
        Object [] arrayParams ={"pickLottory",DataSource.getInstance().getUid(),new Object[]{type.ordinal(),sids,money}};
        sendRequestType(RequestType.kRequestTypePickLottory, arrayParams);
    }

    @Override
    public void getRaceHeroes() {
        Object [] arrayParams ={"getRaceHeroes",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGetRaceHeroes, arrayParams);
    }

    @Override
    public void selectRaceHero(int npcid, long money) {
        Object [] arrayParams ={"selectRaceHero",DataSource.getInstance().getUid(),new Object[]{npcid, money}};
        // npcid is autoboxed to Integer and passed as context, so the handler knows which hero was
        // chosen. money is sent as a long.
        sendRequestType(RequestType.kRequestTypeSelectRaceHero, arrayParams, npcid);
    }

    @Override
    public void praySelf(TreeInfo treeInfo) {
        Object [] arrayParams ={"praySelf",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypePraySelf, arrayParams, treeInfo);
    }

    @Override
    public void pray(int tuid) {
        Object [] arrayParams ={"pray",DataSource.getInstance().getUid(),new Object[]{tuid}};
        // The target uid tuid is both sent and boxed as context.
        sendRequestType(RequestType.kRequestTypePray, arrayParams, tuid);
    }

    @Override
    public void rob(TreeInfo tree) {
        // tree must be non-null. Its owner's uid is the target of the rob, and the same TreeInfo
        // comes back as context.
        Object [] arrayParams ={"rob",DataSource.getInstance().getUid(),new Object[]{tree.getUid()}};
        sendRequestType(RequestType.kRequestTypeRob, arrayParams, tree);
    }

    @Override
    public void reap() {
        Object [] arrayParams ={"reap",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeReap, arrayParams);
    }

    @Override
    public void buyGiftUsingFruit() {
        Object [] arrayParams ={"buyGiftUsingFruit",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeBuyGiftFruit, arrayParams);
    }

    @Override
    public void buyGoodUsingFruit(int gid) {
        Object [] arrayParams ={"buyGoodUsingFruit",DataSource.getInstance().getUid(),new Object[]{gid}};
        sendRequestType(RequestType.kRequestTypeBuyGoodFruit, arrayParams);
    }

    @Override
    public void getTreeInfo() {
        Object [] arrayParams ={"getTreeInfo",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGetTreeInfo, arrayParams);
    }

    @Override
    public void getPlayerTreeInfo(PlayerDetail player) {
        // player must be non-null. Only its uid is sent, and the PlayerDetail is kept as context
        // for the reply.
        Object [] arrayParams ={"getPlayerTreeInfo",DataSource.getInstance().getUid(),new Object[]{player.getUid()}};
        sendRequestType(RequestType.kRequestTypeGetPlayerTreeInfo, arrayParams, player);
    }

    @Override
    public void getTreeLog() {
        Object [] arrayParams ={"getTreeLog",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGetTreeLog, arrayParams);
    }

    @Override
    public void getLoginReward(int day) {
        Object [] arrayParams ={"getLoginReward",DataSource.getInstance().getUid(),new Object[]{day}};
        sendRequestType(RequestType.kRequestTypeGetLoginReward, arrayParams);
    }

    @Override
    public void loadHeroArmors(Hero hero){
        // A null hero is allowed. It sends hid 0 and passes null as context, so the handler must
        // accept a null hero.
        int hid = 0;
        if(hero != null){
            hid = hero.getHid();
        }
        Object [] arrayParams ={"loadHeroArmors",DataSource.getInstance().getUid(),new Object[]{hid}};
        sendRequestType(RequestType.kRequestTypeLoadHeroArmors, arrayParams, hero);
    }

    @Override
    public void joinNPC(RoomInfo roomInfo) {
        // roomInfo must be non-null. Battle ID and room ID are sent in that order.
        Object [] arrayParams ={"joinNPC",DataSource.getInstance().getUid(),new Object[]{roomInfo.getBattleID(),roomInfo.getRoomID()}};
        sendRequestType(RequestType.kRequestTypeJoinNPC, arrayParams,roomInfo);
    }

    @Override
    public void leaveNPC(RoomInfo roomInfo) {
        // No room identifiers are sent on leave. The server relies on the uid alone, and roomInfo
        // only returns as context.
        Object [] arrayParams ={"leaveNPC",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLeaveNPC, arrayParams,roomInfo);
    }

    @Override
    public void showExtendAll(){
        Object [] arrayParams ={"showExtendAll",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeShowExtendAll, arrayParams);
    }

    @Override
    public void buyExtend(int id,int uid){
        // Two ints are sent in this order: id first, then uid. This uid is the caller-supplied one
        // and is separate from the session uid in the second slot.
        Object [] arrayParams ={"buyExtend",DataSource.getInstance().getUid(),new Object[]{id,uid}};
        sendRequestType(RequestType.kRequestTypeBuyExtend, arrayParams);
    }

    @Override
    public void showExtend(int id){
        Object [] arrayParams ={"showExtend",DataSource.getInstance().getUid(),new Object[]{id}};
        sendRequestType(RequestType.kRequestTypeShowExtend, arrayParams);
    }

	@Override
	public void loadSellInfoes() {
		Object[] arrayParams = {"loadSellInfoes",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeLoadSellInfoes, arrayParams);
	}
	
	@Override
	public void listFriends() {
		Object[] arrayParams = {"listFriends",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeListFriends, arrayParams);
	}
	
	@Override
	public void getBufferReward(int buffer_id) {
		Object[] arrayParams = {"getBufferReward",DataSource.getInstance().getUid(),new Object[]{buffer_id}}; 
		sendRequestType(RequestType.kRequestTypeGetBufferReward, arrayParams,buffer_id);
	}
	
	@Override
	public void useLiQuan(String code) {
		Object[] arrayParams = {"useLiquan",DataSource.getInstance().getUid(),new Object[]{code,DataConstant.DEVICE}}; 
		sendRequestType(RequestType.kRequestTypeUseLiQuan, arrayParams);
	}
	
	@Override
	public void loadFashions() {
		Object[] arrayParams = {"loadFashions",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeLoadFashions, arrayParams);	
	}
	
	@Override
	public void takeFashion(int fid) {
		Object[] arrayParams = {"takeFashion",DataSource.getInstance().getUid(),new Object[]{fid}}; 
		sendRequestType(RequestType.kRequestTypeTakeFashion, arrayParams,fid);	
	}
	
	@Override
	public void takeOffFashion() {
		Object[] arrayParams = {"takeoffFashion",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeTakeOffFashion, arrayParams);	
	}
	
	@Override
	public void loadPets() {
		Object[] arrayParams = {"loadPets",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeLoadPets, arrayParams);	
	}
	
	@Override
	public void takePet(int pid) {
		Object[] arrayParams = {"takePet",DataSource.getInstance().getUid(),new Object[]{pid}}; 
		sendRequestType(RequestType.kRequestTypeTakePet, arrayParams,pid);	
	}
	
	@Override
	public void takeOffPet() {
		Object[] arrayParams = {"takeoffPet",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeTakeOffpet, arrayParams);	
	}
	
	@Override
	public void buyPrestigeUsingFruit() {
		Object[] arrayParams = {"buyPrestigeUsingFruit",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeBuyPrestigeUsingFruit, arrayParams);	
	}
	
	@Override
	public void getGoodInfoArray(Object[] gids) {
		Object[] array = new Object[gids.length];
		for(int i=0;i<gids.length;i++){
			array[i] = gids[i];
		}
		Object[] arrayParams = {"getGoodInfoArray",DataSource.getInstance().getUid(),array}; 
		sendRequestType(RequestType.kRequestTypeGetGoodInfoArray, arrayParams,gids);
	}
	
	@Override
	public void useTianGood(int gid,int hid,int price) {
		Object[] arrayParams = {"useTianGood",DataSource.getInstance().getUid(),new Object[]{gid,hid,price}}; 
		sendRequestType(RequestType.kRequestTypeUseTianGood, arrayParams);	
	}
	
	@Override
	public void getAssistInfo() {
		Object[] arrayParams = {"getAssistInfo",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeGetAssistInfo, arrayParams);	
	}
	
	@Override
	public void pickCardFull(TakeCardScreenInfo info) {
		Object[] arrayParams = {"pickCardFull",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypePickCardFull, arrayParams,info);	
	}
	
	@Override
	public void drawCardFull(TakeCardScreenInfo info) {
		Object[] arrayParams = {"drawCardFull",DataSource.getInstance().getUid()}; 
		sendRequestType(RequestType.kRequestTypeDrawCardFull, arrayParams,info);	
	}
	
	@Override
	public void changeArmorID(Armor armor) {
		Object[] arrayParams = {"changeArmorID",DataSource.getInstance().getUid(),new Object[]{armor.getSid(),armor.getArmorid()}}; 
		sendRequestType(RequestType.kRequestTypeChangeArmorID, arrayParams,armor);	
	}
	
	@Override
	public void specDeifyArmor(Armor armor,int stuff1ID,int stuff2ID) {
		Object[] arrayParams = {"specDeifyArmor",DataSource.getInstance().getUid(),new Object[]{armor.getSid(),stuff1ID,stuff2ID}}; 
		sendRequestType(RequestType.kRequestTypeSpecDeifyArmor, arrayParams,armor);	
	}
	
	private void sendRequestType(RequestType kind,Object[] params){
		// Account and version requests go to the fixed address; the rest go to the selected game server
		if(kind == RequestType.kRequestTypeGetCfgVersion
			||kind == RequestType.kRequestTypeValidatePhone
			||kind == RequestType.kRequestTypeGetServerList
			||kind == RequestType.kRequestTypeDoLogin
			||kind == RequestType.kRequestTypeCheckPassport
			||kind == RequestType.kRequestTypeSetPassportInfo
			||kind == RequestType.kRequestTypeGetPhoneCode
			||kind == RequestType.kRequestTypeGetResVersion
			||kind == RequestType.kRequestTypeGetApkVersion
			||kind == RequestType.kRequestTypeGetResInfo
			||kind == RequestType.kRequestTypeGetUserRule
			||kind == RequestType.kRequestTypeCheckInviteCode
			||kind == RequestType.kRequestTypeBindFacebook
			||kind == RequestType.kRequestTypePaybackTW){
			String str = ArrayToJsonUtil.array2Json(params);
			byte[] req = Base64Encoding.encode(RC4.make(str.getBytes()));
			String s_req = new String(req);
			try {
				String urlStr = DataConstant.SERVER_ADDRESS+"?d="+URLEncoder.encode(s_req,"utf-8");
				System.out.println("-----RequestType:"+kind+"-----Url:"+urlStr);
				InformationLoader loader = new InformationLoader(getInstance(), urlStr, kind, params);
				loader.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			sendRequestType(kind, params, DataSource.getInstance().getServerAddress());
		}
	}
	
	private void sendRequestType(RequestType kind,Object[] params,String serverAddress,Object additionalData){
		String str = ArrayToJsonUtil.array2Json(params);
		byte[] req = Base64Encoding.encode(RC4.make(str.getBytes()));
		String s_req = new String(req);
		try {
			String urlStr = serverAddress+"?d="+URLEncoder.encode(s_req,"utf-8");
			System.out.println("-----RequestType:"+kind+"-----Url:"+urlStr);
			InformationLoader loader = new InformationLoader(getInstance(), urlStr, kind, params);
			loader.setUserData(additionalData);
			loader.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void sendRequestType(RequestType kind,String urlString){
		try {
			InformationLoader loader = new InformationLoader(getInstance(), urlString, kind, new Object[]{""});
			loader.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void sendRequestType(RequestType kind,Object[] params,Object additionalData){
		if(kind == RequestType.kRequestTypeGetCfgVersion
			||kind == RequestType.kRequestTypeBindAccount
			||kind == RequestType.kRequestTypeDoLogin
			||kind == RequestType.kRequestTypeRegAccount
			||kind == RequestType.kRequestTypeGetResVersion
			||kind == RequestType.kRequestTypeGetResInfo
			||kind == RequestType.kRequestTypeGetServerList
			||kind == RequestType.kRequestTypeGetApkVersion
			||kind == RequestType.kRequestTypeBindFacebook){
			String str = ArrayToJsonUtil.array2Json(params);
			byte[] req = Base64Encoding.encode(RC4.make(str.getBytes()));
			String s_req = new String(req);
			try {
				String urlStr = DataConstant.SERVER_ADDRESS+"?d="+URLEncoder.encode(s_req,"utf-8");
				System.out.println("-----RequestType:"+kind+"-----Url:"+urlStr);
				InformationLoader loader = new InformationLoader(getInstance(), urlStr, kind, params);
				loader.setUserData(additionalData);
				loader.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			sendRequestType(kind, params, DataSource.getInstance().getServerAddress(),additionalData);
		}
	}
	
	private Hero saveHeroWithDictinary(Object object) throws NumberFormatException, JSONException{
		Hero hero = null;
		if(object instanceof JSONObject){
		JSONObject j = (JSONObject)object;
		int hid = Integer.parseInt(j.get("hid").toString());
		int npcid = Integer.parseInt(j.get("npcid").toString());
		if(j.has("state")){
			DataConstant.HeroState state = DataConstant.HeroState.HOTEL;
			DataConstant.HeroState[] states = DataConstant.HeroState.values();
			if(j.has("state")){
				for(DataConstant.HeroState s:states){
					if(s.ordinal()==Integer.parseInt(j.get("state").toString())){
						state = s;
					}
				}
			}
			int level=0,exp=0,armorID=0,weaponID=0,hp=0,hpmax=0,body=0,bodyMax=0,
				brave=0,braveMax=0,wisdom=0,wisdomMax=0,phy_ap=0,phy_dp=0,mg_ap=0,
				mg_dp=0,skill_ap=0,skill_dp=0,mp=0,miss_value=0,miss_ten = 0,brave_add = 0,body_add = 0,wisdom_add = 0,
				counter_value=0,counter_ten=0,crit_value=0,crit_ten=0,ghost=0,promotion = 0;
			boolean promoted = false;
			long exTime = 0;
			if(j.has("endtime")){
				exTime = Long.parseLong(j.get("endtime").toString());
			}
			if (j.has("hp_max")) {
				hpmax = Integer.parseInt(j.get("hp_max").toString());
			}
			if(j.has("hp")){
				hp = Integer.parseInt(j.get("hp").toString());
			}else{
				hp = hpmax;
			}
			if(j.has("level")){
				level = Integer.parseInt(j.get("level").toString());
			}
			if(j.has("exp")){
				exp = Integer.parseInt(j.get("exp").toString());
			}
			if(j.has("armor")){
				armorID = Integer.parseInt(j.get("armor").toString());
			}
			if(j.has("weapon")){
				weaponID = Integer.parseInt(j.get("weapon").toString());
			}
			if(j.has("brave")){
				brave = Integer.parseInt(j.get("brave").toString());
			}
			if(j.has("wisdom")){
				wisdom = Integer.parseInt(j.get("wisdom").toString());
			}
			if(j.has("body")){
				body = Integer.parseInt(j.get("body").toString());
			}
			if(j.has("brave_add")){
				brave_add = Integer.parseInt(j.get("brave_add").toString());
			}
			if(j.has("body_add")){
				body_add = Integer.parseInt(j.get("body_add").toString());
			}
			if(j.has("wisdom_add")){
				wisdom_add = Integer.parseInt(j.get("wisdom_add").toString());
			}
			if(j.has("brave_max")){
				braveMax = Integer.parseInt(j.get("brave_max").toString());
			}
			if(j.has("body_max")){
				bodyMax = Integer.parseInt(j.get("body_max").toString());
			}
			if(j.has("wisdom_max")){
				wisdomMax = Integer.parseInt(j.get("wisdom_max").toString());
			}
			if(j.has("phy_ap")){
				phy_ap = Integer.parseInt(j.get("phy_ap").toString());
			}
			if(j.has("phy_dp")){
				phy_dp = Integer.parseInt(j.get("phy_dp").toString());
			}
			if(j.has("mg_ap")){
				mg_ap = Integer.parseInt(j.get("mg_ap").toString());
			}
			if(j.has("mg_dp")){
				mg_dp = Integer.parseInt(j.get("mg_dp").toString());
			}
			if(j.has("skill_ap")){
				skill_ap = Integer.parseInt(j.get("skill_ap").toString());
			}
			if(j.has("skill_dp")){
				skill_dp = Integer.parseInt(j.get("skill_dp").toString());
			}
			if(j.has("crit")){
				crit_value = Integer.parseInt(j.get("crit").toString());
			}
			if(j.has("miss")){
				miss_value = Integer.parseInt(j.get("miss").toString());
			}
			if(j.has("counter")){
				counter_value = Integer.parseInt(j.get("counter").toString());
			}
			if(j.has("crit_def")){
				crit_ten = Integer.parseInt(j.get("crit_def").toString());
			}
			if(j.has("miss_def")){
				miss_ten = Integer.parseInt(j.get("miss_def").toString());
			}
			if(j.has("counter_def")){
				counter_ten = Integer.parseInt(j.get("counter_def").toString());
			}
			if(j.has("mp")){
				mp = Integer.parseInt(j.get("mp").toString());
			}
			if(j.has("ghost")){
				ghost = Integer.parseInt(j.get("ghost").toString());
			}
			if(j.has("promoted")){
				if(Integer.parseInt(j.get("promoted").toString())>0){
					promoted = true;
				}else{
					promoted = false;
				}
			}
			if(j.has("promotion")){
				promotion = Integer.parseInt(j.get("promotion").toString());
			}
			
			CfgHero ch = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcid);
			int promotion_max = ch.getHeroInfo().getPromotion_max();
			if(promoted){
				// A promoted hero uses the promoted config but keeps its original order
				int order = ch.getHeroInfo().getGetOrder();
				ch = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(ch.getHeroInfo().getPromoted_npcid());
				if(ch == null){
					ch = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcid);
				}
				ch.getHeroInfo().setGetOrder(order);
			}
			
			if(hid== DataSource.getInstance().getCurrentUser().getUserHeroID()){
				if(DataSource.getInstance().getCurrentUser().getHeroUser()==null){
					DataSource.getInstance().getCurrentUser().setHeroUser(new HeroUser(ch));
				}
				HeroUser user = DataSource.getInstance().getCurrentUser().getHeroUser();
				hero = user;
				user.setHid(hid);
				user.setHeroInfo(ch.getHeroInfo().copy());
				if(DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(999)!=null){
					user.getHeroInfo().setUseGhostResource(true);
				}
				user.getHeroInfo().setName(DataSource.getInstance().getCurrentUser().getUserHeroName());
				user.setState(state);
				user.setLevel(level);
				user.setExp(exp);
				user.setArmorID(armorID);
				user.setWeaponID(weaponID);
				user.setHp(hp);
				user.setHpMax(hpmax);
				user.setBody(body);
				user.setBrave(brave);
				user.setWisdom(wisdom);
				user.setBodyMax(bodyMax);
				user.setWisdomMax(wisdomMax);
				user.setBraveMax(braveMax);
				user.setBrave_add(brave_add);
				user.setBody_add(body_add);
				user.setWisdom_add(wisdom_add);
				user.setMp(mp);
				user.setCrit(crit_value);
				user.setMiss(miss_value);
				user.setPhyAp(phy_ap);
				user.setPhyDp(phy_dp);
				user.setMgAp(mg_ap);
				user.setMgDp(mg_dp);
				user.setSkillAp(skill_ap);
				user.setSkillDp(skill_dp);
				user.setCounter(counter_value);
				user.setCritTen(crit_ten);
				user.setMissTen(miss_ten);
				user.setCounterTen(counter_ten);
				user.setGhostOpen(ghost>0);
				user.setEndTime(exTime);
				user.setPromoted(promoted);
				user.setPromotion(promotion);
				user.setPromotionMax(promotion_max);
				
				DataSource.getInstance().getCurrentUser().getHeros().put(user.getHid(), user);
			}else{
				hero = new Hero(ch);
				hero.setHid(hid);
				hero.setState(state);
				hero.setLevel(level);
				hero.setExp(exp);
				hero.setArmorID(armorID);
				hero.setWeaponID(weaponID);
				hero.setHp(hp);
				hero.setHpMax(hpmax);
				hero.setBrave(brave);
				hero.setWisdom(wisdom);
				hero.setBody(body);
				hero.setBodyMax(bodyMax);
				hero.setWisdomMax(wisdomMax);
				hero.setBraveMax(braveMax);
				hero.setBrave_add(brave_add);
				hero.setBody_add(body_add);
				hero.setWisdom_add(wisdom_add);
				hero.setMp(mp);
				hero.setCrit(crit_value);
				hero.setMiss(miss_value);
				hero.setPhyAp(phy_ap);
				hero.setPhyDp(phy_dp);
				hero.setMgAp(mg_ap);
				hero.setMgDp(mg_dp);
				hero.setSkillAp(skill_ap);
				hero.setSkillDp(skill_dp);
				hero.setCounter(counter_value);
				hero.setCritTen(crit_ten);
				hero.setMissTen(miss_ten);
				hero.setCounterTen(counter_ten);
				hero.setEndTime(exTime);
				hero.setGhostOpen(ghost>0);
				hero.setPromoted(promoted);
				hero.setPromotion(promotion);
				hero.setPromotionMax(promotion_max);
				
				DataSource.getInstance().getCurrentUser().getHeros().put(hid, hero);
			}
			
		}else{
			CfgHero ch = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcid);
			hero = new Hero(ch);
			hero.setHid(hid);
		}
		}
		return hero;
	}
	
	public void executeErrorMessage(String msg,InformationLoader loader){
		if(requestListeners.size()>0){
			for(int i=0;i<requestListeners.size();i++){
				requestListeners.get(i).executeFailWithMessage(msg, loader.getRequestType());
			}
		}
	}

	/**
	 * Lazily built lookup that turns a RequestType ordinal into the case number used by the switch
	 * in executeFinish. The case labels are the values of this table, not the ordinals.
	 */
	private static int[] requestTypeCases;

	/**
	 * Parses an HTTP result: an "e" entry is reported to the listeners as an
	 * error, otherwise the "r" payload goes to the receive method of the
	 * loader's request type.
	 */
	public void executeFinish(String result, InformationLoader loader) {
		// Any JSONException raised while parsing or reading "r" ends up in the catch below. That
		// includes obj.get("r") throwing when the key is absent. In that case no listener and no
		// receive method is called.
		try {
			JSONObject obj = new JSONObject(result);
			// Dispatch only happens when this helper returns non-null. When it returns null, the
			// result is dropped without any callback.
			Object errorObj = ignoreResultObject("e", obj);
			if (errorObj != null) {
				// Only the first key returned by the object's iterator decides whether this is an
				// error result. A result that has "e" under some other key goes down the dispatch
				// branch instead.
				if (obj.keys().next().toString().equals("e")) {
					String msg = obj.getString("e");
					// With no listeners registered, the error is consumed silently. Nothing
					// further runs in this method.
					if (requestListeners.size() > 0) {
						for (int i = 0; i < requestListeners.size(); i++) {
							requestListeners.get(i).executeFailWithMessage(msg,
									loader.getRequestType());
						}
						// Stops after all listeners have been told, so an error result never
						// reaches a receive method.
						return;
					}
				} else {
					// Prints the payload only when "r" is present. The dispatch below still calls
					// obj.get("r") either way.
					if (obj.has("r"))
						System.out.println("返回數據:" + obj.get("r"));
					// The request type of the loader selects the handler. The table maps its
					// ordinal to the case number, so adding or reordering RequestType constants
					// changes which case runs.
					switch (requestTypeCases()[loader.getRequestType().ordinal()]) {
					// Cases 2 and 4 share the same receive method.
					case 2:
						this.receiveBindAccountResponse(loader, obj.get("r"));
						break;
					case 3:
						this.receiveGetPhoneCodeResponse(loader, obj.get("r"));
						break;
					case 4:
						this.receiveBindAccountResponse(loader, obj.get("r"));
						break;
					case 5:
						this.receiveRegAccountResponse(loader, obj.get("r"));
						break;
					case 8:
						this.receiveGetServerListResponse(loader, obj.get("r"));
						break;
					// Cases 9 and 11 both go to the passport check receiver.
					case 9:
						this.receiveCheckPassportResponse(loader, obj.get("r"));
						break;
					case 10:
						this.receiveCreateAccountResponse(loader, obj.get("r"));
						break;
					case 11:
						this.receiveCheckPassportResponse(loader, obj.get("r"));
						break;
					case 12:
						this.receivePayResponse(loader, obj.get("r"));
						break;
					case 13:
						this.receiveCheckUserNameResponse(loader, obj.get("r"));
						break;
					case 15:
						this.receiveLoginAccountResponse(loader, obj.get("r"));
						break;
					case 16:
						this.receiveLogoutResponse(loader, obj.get("r"));
						break;
					case 17:
						this.receiveCreateRoleResponse(loader, obj.get("r"));
						break;
					case 18:
						this.receiveSwitchAccountResponse(loader, obj.get("r"));
						break;
					case 19:
						this.receiveGetUserInfoResponse(loader, obj.get("r"));
						break;
					case 20:
						this.receiveSetCurPoetryResponse(loader, obj.get("r"));
						break;
					case 21:
						this.receiveSetCurFormationResponse(loader, obj.get("r"));
						break;
					case 22:
						this.receiveLoadPoetryStatesResponse(loader,
								obj.get("r"));
						break;
					case 23:
						this.receiveLoadBattleInfoesResponse(loader,
								obj.get("r"));
						break;
					case 24:
						this.receiveExploreResponse(loader, obj.get("r"));
						break;
					case 25:
						this.receiveGetHeroInfoResponse(loader, obj.get("r"));
						break;
					case 26:
						this.receiveFireHeroResponse(loader, obj.get("r"));
						break;
					case 28:
						this.receiveLoadTeamResponse(loader, obj.get("r"));
						break;
					case 30:
						this.receiveGetFormationResponse(loader, obj.get("r"));
						break;
					case 31:
						this.receiveGetFormationInfoesResponse(loader,
								obj.get("r"));
						break;
					case 32:
						this.receiveSetFormationResponse(loader, obj.get("r"));
						break;
					case 33:
						this.receiveLoadArmorStatesResponse(loader,
								obj.get("r"));
						break;
					case 34:
						this.receiveLoadArmorMakeInfoesResponse(loader,
								obj.get("r"));
						break;
					// Cases 36 and 228 share one receiver, as do the other stacked labels below.
					case 36:
					case 228:
						this.receiveUpgradeArmorResponse(loader, obj.get("r"));
						break;
					case 37:
						this.receiveMakeArmorResponse(loader, obj.get("r"));
						break;
					case 38:
						this.receiveRegineArmorResponse(loader, obj.get("r"));
						break;
					case 39:
						this.receiveSellArmorResponse(loader, obj.get("r"));
						break;
					case 40:
						this.receiveLoadUserArmorsResponse(loader,
								obj.get("r"));
						break;
					case 41:
						this.receiveLoadCareerArmorsResponse(loader,
								obj.get("r"));
						break;
					case 42:
						this.receiveExtArmorDeifyAttrResponse(loader,
								obj.get("r"));
						break;
					case 43:
						this.receiveGetArmorInfoResponse(loader, obj.get("r"));
						break;
					case 44:
						this.receiveBuyArmorSpaceResponse(loader, obj.get("r"));
						break;
					case 45:
						this.receiveTakeOffArmorResponse(loader, obj.get("r"));
						break;
					case 46:
						this.receiveTakeArmorResponse(loader, obj.get("r"));
						break;
					case 47:
						this.receiveInheritArmorTreeResponse(loader,
								obj.get("r"));
						break;
					case 48:
						this.receiveHealResponse(loader, obj.get("r"));
						break;
					case 49:
						this.receiveLoadUserGoodsResponse(loader, obj.get("r"));
						break;
					case 50:
						this.receiveUseGoodResponse(loader, obj.get("r"));
						break;
					case 51:
						this.receiveSellGoodResponse(loader, obj.get("r"));
						break;
					case 52:
						this.receiveBuyGoodResponse(loader, obj.get("r"));
						break;
					case 53:
						this.receiveCheckHaveHeroResponse(loader, obj.get("r"));
						break;
					case 54:
						this.receiveLoadUserTempGoodsResponse(loader,
								obj.get("r"));
						break;
					case 55:
						this.receivePickGoodResponse(loader, obj.get("r"));
						break;
					case 56:
						this.receiveSellTempGoodResponse(loader, obj.get("r"));
						break;
					case 57:
						this.receiveLoadShopGoods(loader, obj.get("r"));
						break;
					case 58:
						this.receiveRefreshShopResponse(loader, obj.get("r"));
						break;
					case 59:
						this.receiveFightResponse(loader, obj.get("r"));
						break;
					case 60:
						this.receiveFightArenaResponse(loader, obj.get("r"));
						break;
					case 61:
						this.receiveKillResponse(loader, obj.get("r"));
						break;
					case 62:
						this.receiveGetCfgVersionResponse(loader, obj.get("r"));
						break;
					case 63:
						this.receiveLoadCfgFileResponse(loader, obj.get("r"));
						break;
					case 64:
						this.receiveGetCDEndtimeResponse(loader, obj.get("r"));
						break;
					case 65:
						this.receiveClearCDResponse(loader, obj.get("r"));
						break;
					case 67:
						this.receiveDeifyArmorResponse(loader, obj.get("r"));
						break;
					case 68:
					case 229:
						this.receiveRestResponse(loader, obj.get("r"));
						break;
					case 69:
						this.receiveGetLeftRestResponse(loader, obj.get("r"));
						break;
					case 70:
						this.receiveEmployHeroResponse(loader, obj.get("r"));
						break;
					case 72:
						this.receiveLoadHotelInfoesResponse(loader,
								obj.get("r"));
						break;
					case 73:
					case 227:
						this.receiveBuySpaceResponse(loader, obj.get("r"));
						break;
					case 74:
						this.receiveGetPackInfoResponse(loader, obj.get("r"));
						break;
					case 75:
						this.receiveLoadAnnouncementsResponse(loader,
								obj.get("r"));
						break;
					case 76:
						this.receiveLoadRemindersResponse(loader, obj.get("r"));
						break;
					case 77:
						this.receiveLoadChatMsgResponse(loader, obj.get("r"));
						break;
					case 78:
						this.receiveSendChatMsgResponse(loader, obj.get("r"));
						break;
					case 79: {
						// play infos are parsed on a background thread
						playsiLoader = loader;
						playsObject = obj.get("r");
						// Each play-info response starts a new HandlerThread. Parsing therefore
						// runs off the calling thread, and the receive callback does not happen
						// before this method returns.
						HandlerThread handlerThread = new HandlerThread("loadPlayer");
						handlerThread.start();
						loadPlayHandler = new LoadPlayHandler(handlerThread.getLooper());
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("type", "plays");
						msg.setData(b);
						loadPlayHandler.sendMessage(msg);
						break;
					}
					case 80:
						this.receivePKResponse(loader, obj.get("r"));
						break;
					case 81:
						this.receiveBuyMedalHeroResponse(loader, obj.get("r"));
						break;
					case 82: {
						// friend infos are parsed on a background thread
						friendsLoader = loader;
						friendsObject = obj.get("r");
						HandlerThread thread = new HandlerThread("loadFriend");
						thread.start();
						// This handler is local and is not assigned to loadPlayHandler. The field
						// keeps referring to the play-info handler.
						LoadPlayHandler loadFriendHandler = new LoadPlayHandler(thread.getLooper());
						Message msg2 = new Message();
						Bundle b2 = new Bundle();
						b2.putString("type", "friends");
						msg2.setData(b2);
						loadFriendHandler.sendMessage(msg2);
						break;
					}
					case 84:
						this.receiveAddFriendResponse(loader, obj.get("r"));
						break;
					case 85:
						this.receiveAddFriendByNameResponse(loader, obj.get("r"));
						break;
					case 87:
						this.receiveDivorceResponse(loader, obj.get("r"));
						break;
					case 88:
						this.receiveGetPlayerInfoResponse(loader,
								obj.get("r"));
						break;
					case 89:
						this.receiveGetAutoFightResponse(loader, obj.get("r"));
						break;
					case 90:
					case 230:
						this.receiveStartAutoFightResponse(loader, obj.get("r"));
						break;
					case 91:
						this.receiveStopAutoFightResponse(loader, obj.get("r"));
						break;
					case 92:
					case 231:
						this.receiveAccelerateAutoFightResponse(loader,
								obj.get("r"));
						break;
					case 93:
						this.receiveGetArenaInfoResponse(loader, obj.get("r"));
						break;
					case 94:
						this.receiveGetRivalsResponse(loader, obj.get("r"));
						break;
					case 95:
						this.receiveGetArenaMsgResponse(loader, obj.get("r"));
						break;
					// This receiver gets the whole result object rather than only "r", so it can
					// read other top-level keys.
					case 96:
						this.receiveGetArenaReportResponse(loader, obj);
						break;
					case 98:
						// Both the regular and the spec takeable task responses are routed
						// separately, although they have similar payloads.
						this.reveiveGetTakeableTasksResponse(loader,
								obj.get("r"));
						break;
					case 99:
						this.receiveGetSpecTakeableTasksResponse(loader,
								obj.get("r"));
						break;
					case 100:
						this.receiveGetTaskStatesResponse(loader,
								obj.get("r"));
						break;
					case 101:
						this.receiveTakeTaskResponse(loader, obj.get("r"));
						break;
					case 102:
						this.receiveDropTaskResponse(loader, obj.get("r"));
						break;
					case 103:
						this.receiveGetTaskRewardResponse(loader, obj.get("r"));
						break;
					case 107:
						this.receiveLoadTroopsResponse(loader, obj.get("r"));
						break;
					case 108:
						this.receiveGetUserTroopInfoResponse(loader,
								obj.get("r"));
						break;
					case 109:
						this.receiveCreateTroopResponse(loader, obj.get("r"));
						break;
					case 110:
						this.receiveJoinTroopResponse(loader, obj.get("r"));
						break;
					case 111:
						this.receiveLeaveTroopResponse(loader, obj.get("r"));
						break;
					case 112:
						this.recieveDeleteTroopResponse(loader, obj.get("r"));
						break;
					case 113:
						this.receiveKickUserResponse(loader, obj.get("r"));
						break;
					case 114:
						this.receiveStartTroopBattleResponse(loader,
								obj.get("r"));
						break;
					case 115:
						this.receiveLoadCitiesResponse(loader, obj.get("r"));
						break;
					case 116:
						this.receiveSwitchCityResponse(loader, obj.get("r"));
						break;
					case 117:
						this.receiveLoadChallengeInfoResponse(loader,
								obj.get("r"));
						break;
					case 118:
						this.receiveDoChallengeResponse(loader, obj.get("r"));
						break;
					case 119:
						this.receiveResetChallengeResponse(loader, obj.get("r"));
						break;
					case 120:
						this.receiveHostChallengeResponse(loader, obj.get("r"));
						break;
					case 121:
						this.receiveStartAutoChallengeResponse(loader,
								obj.get("r"));
						break;
					case 122:
						this.receiveStopAutoChallengeResponse(loader,
								obj.get("r"));
						break;
					case 123:
						this.receiveAccelerateChallengeResponse(loader,
								obj.get("r"));
						break;
					case 124:
						this.receiveBuyMedalGoodResponse(loader, obj.get("r"));
						break;
					case 126:
						this.receiveSetCountryResponse(loader, obj.get("r"));
						break;
					case 127:
						this.receivePromoteResponse(loader, obj.get("r"));
						break;
					case 128:
						this.receiveGetSalaryResponse(loader, obj.get("r"));
						break;
					case 129:
						this.receiveGetSalaryInfoReponse(loader, obj.get("r"));
						break;
					case 130:
						this.receiveGetCountryInfoResponse(loader, obj.get("r"));
						break;
					case 131:
						this.receiveGetRestNumResponse(loader, obj.get("r"));
						break;
					case 133:
						this.receiveGetDailyTasksResponse(loader,
								obj.get("r"));
						break;
					case 134:
						this.receiveTakeDailyTaskResponse(loader, obj.get("r"));
						break;
					case 135:
						this.receiveGetDailyRewardResponse(loader, obj.get("r"));
						break;
					case 136:
						this.receiveDropDailyTaskResponse(loader, obj.get("r"));
						break;
					case 137:
						this.receiveBlessMoneyAllResponse(loader, obj.get("r"));
						break;
					case 138:
						this.receiveLoadCountryTroopResponse(loader,
								obj.get("r"));
						break;
					case 140:
						this.receiveLoadCountryBattlesResponse(loader,
								obj.get("r"));
						break;
					case 141:
						this.receiveGetPowerRankResponse(loader, obj.get("r"));
						break;
					case 142:
						this.receiveGetMoneyRankResponse(loader, obj.get("r"));
						break;
					case 143:
						this.receiveGetCountryRankResponse(loader, obj.get("r"));
						break;
					// Cases 144 and 146 both use the in-mail loader.
					case 144:
						this.receiveLoadInMailsResponse(loader,
								obj.get("r"));
						break;
					case 145:
						this.receiveLoadSysMailsResponse(loader,
								obj.get("r"));
						break;
					case 146:
						this.receiveLoadInMailsResponse(loader,
								obj.get("r"));
						break;
					// Cases 149 and 150 share the read-mail receiver.
					case 149:
						this.receiveReadMailResponse(loader,
								obj.get("r"));
						break;
					case 150:
						this.receiveReadMailResponse(loader,
								obj.get("r"));
						break;
					// Cases 151 and 152 share the delete-mail receiver.
					case 151:
						this.receiveDeleteMailResponse(loader,
								obj.get("r"));
						break;
					case 152:
						this.receiveDeleteMailResponse(loader,
								obj.get("r"));
						break;
					case 153:
						this.receiveLoadCardInfoesResponse(loader,
								obj.get("r"));
						break;
					case 154:
						this.receiveLoadUserCardsResposne(loader, obj.get("r"));
						break;
					case 155:
					case 264:
						this.receiveDrawCardResponse(loader,
								obj.get("r"));
						break;
					case 156:
						this.receiveChangeLuckResponse(loader,
								obj.get("r"));
						break;
					case 157:
						this.receiveResetDrawResponse(loader,
								obj.get("r"));
						break;
					case 158:
						this.receivePickCardResponse(loader,
								obj.get("r"));
						break;
					case 159:
						this.receiveSellCardResponse(loader,
								obj.get("r"));
						break;
					case 160:
						this.receiveSellCardsResponse(loader,
								obj.get("r"));
						break;
					case 163:
						this.receiveComboCardResponse(loader,
								obj.get("r"));
						break;
					case 164:
						this.receiveLoadComboCardInfoesResponse(loader,
								obj.get("r"));
						break;
					case 165:
						this.receiveGetHeroCardInfoesResposne(loader,
								obj.get("r"));
						break;
					case 166:
						this.receiveSetHeroCardsResponse(loader, obj.get("r"));
						break;
					case 167:
						this.receiveGetKnownCardBuffersResponse(loader,
								obj.get("r"));
						break;
					case 168:
						this.receiveGetVipInfoResponse(loader, obj.get("r"));
						break;
					case 169:
						this.receiveGetBattleStateResponse(loader,
								obj.get("r"));
						break;
					case 170:
						this.receiveFightBossResponse(loader, obj.get("r"));
						break;
					// Cases 18 and 173 both go to the switch-account receiver.
					case 171:
						this.receiveGetAccountsResponse(loader, obj.get("r"));
						break;
					case 173:
						this.receiveSwitchAccountResponse(loader, obj.get("r"));
						break;
					case 174:
						this.receiveGetLottoryInfoResponse(loader,
								obj.get("r"));
						break;
					case 175:
						this.receiveKickLottoryResponse(loader, obj.get("r"));
						break;
					case 176:
						this.receivePickLottoryResponse(loader, obj.get("r"));
						break;
					case 177:
						this.receiveGetLastUserStepResponse(loader,
								obj.get("r"));
						break;
					case 178:
						this.receiveSetUserStepResponse(loader,
								obj.get("r"));
						break;
					case 179:
						this.receiveUserGrowUpResponse(loader,
								obj.get("r"));
						break;
					case 180:
						this.receiveUpgradeFormationResposne(loader,
								obj.get("r"));
						break;
					case 181:
						this.receiveGetOpenedPoetriesResponse(loader,
								obj.get("r"));
						break;
					case 182:
						this.receiveResetBattleGoalResponse(loader,
								obj.get("r"));
						break;
					case 184:
						this.receiveGetBossStatusResponse(loader,
								obj.get("r"));
						break;
					case 185:
						this.receiveGetRaceHeroesResponse(loader,
								obj.get("r"));
						break;
					case 186:
						this.receiveSelectRaceHeroResponse(loader,
								obj.get("r"));
						break;
					case 189:
						this.receiveGetGoodNumResponse(loader, obj.get("r"));
						break;
					case 190:
						this.receiveAddLeaveExpRespomse(loader, obj.get("r"));
						break;
					case 191:
						this.receiveGetArenaDailyRewardResponse(loader,
								obj.get("r"));
						break;
					case 192:
						this.receiveEnableExtArmorCdResponse(loader,
								obj.get("r"));
						break;
					case 193:
						this.receivePraySelfResponse(loader,
								obj.get("r"));
						break;
					case 194:
						this.receivePrayOtherReponse(loader,
								obj.get("r"));
						break;
					case 195:
						this.receiveRobResponse(loader,
								obj.get("r"));
						break;
					case 196:
						this.receiveReapResponse(loader,
								obj.get("r"));
						break;
					case 197:
						this.receiveBuyGiftUsingFruitResponse(loader,
								obj.get("r"));
						break;
					case 198:
						this.receiveBuyGoodUsingFruitResponse(loader,
								obj.get("r"));
						break;
					case 199:
						this.receiveGetTreeInfoResponse(loader, obj.get("r"));
						break;
					case 200:
						this.receiveGetPlayerTreeInfoResponse(loader,
								obj.get("r"));
						break;
					case 201:
						this.receiveGetTreeLogResponse(loader, obj.get("r"));
						break;
					case 202:
						this.receiveHonourRestResponse(loader, obj.get("r"));
						break;
					case 203:
						this.receiveEmployPrestigeHeroResponse(loader, obj.get("r"));
						break;
					case 204:
						this.receiveGetMaxOpenPidResponse(loader, obj.get("r"));
						break;
					case 205:
						this.receiveLoadBattleSimpleResponse(loader,
								obj.get("r"));
						break;
					case 215:
						this.receivePayHeroFeeResponse(loader,
								obj.get("r"));
						break;
					// Cases 217 and 218 receive the full result object, like case 96.
					case 217:
						this.receiveGetMultiReportResponse(loader, obj);
						break;
					case 218:
						this.receiveSetPassportInfoResponse(loader, obj);
						break;
					case 219:
						this.receiveValidatePhoneResponse(loader, obj.get("r"));
						break;
					case 220:
						this.receiveGetRolesResponse(loader, obj.get("r"));
						break;
					case 221:
						this.receiveCreateNewRoleResponse(loader, obj.get("r"));
						break;
					case 222:
						this.receiveDeleteRoleResponse(loader, obj.get("r"));
						break;
					case 223:
						this.receiveSwitchRoleResponse(loader, obj.get("r"));
						break;
					case 224:
						this.receiveBuyRoleSpaceResponse(loader, obj.get("r"));
						break;
					case 225:
						this.receiveGetMultiBattleStateResponse(loader,
								obj.get("r"));
						break;
					case 226:
						this.receiveGetGoodInfoResponse(loader, obj.get("r"));
						break;
					case 232:
						this.receiveGuideUnSkipResponse(loader, obj.get("r"));
						break;
					case 233:
						this.receiveBuyGoodUsingHonourResponse(loader,
								obj.get("r"));
						break;
					case 234:
						this.receiveJoinNPCResponse(loader, obj.get("r"));
						break;
					case 235:
						this.receiveLeaveNPCResponse(loader, obj.get("r"));
						break;
					case 236:
						this.receiveShowExtendAllResponse(loader,
								obj.get("r"));
						break;
					case 237:
						this.receiveBuyExtendResponse(loader,
								obj.get("r"));
						break;
					case 238:
						this.receiveShowExtendResponse(loader,
								obj.get("r"));
						break;
					case 239:
						this.receiveLoadSellInfoesResponse(loader, obj.get("r"));
						break;
					case 240:
						this.receiveListFirendsResponse(loader, obj.get("r"));
						break;
					case 241:
						this.receiveGetBufferRewardResponse(loader,
								obj.get("r"));
						break;
					case 242:
						this.receiveUseLiQuanResposne(loader, obj.get("r"));
						break;
					case 243:
						this.receiveTakeOffPetResponse(loader, obj.get("r"));
						break;
					case 244:
						this.receiveTakePetResponse(loader, obj.get("r"));
						break;
					case 245:
						this.receiveTakeOffFashionResponse(loader,
								obj.get("r"));
						break;
					case 246:
						this.receiveTakeFashionResponse(loader,
								obj.get("r"));
						break;
					case 247:
						this.receiveLoadPetsResponse(loader,
								obj.get("r"));
						break;
					case 248:
						this.receiveLoadFashionsResponse(loader,
								obj.get("r"));
						break;
					case 249:
						this.receiveBuyPrestigeResponse(loader,
								obj.get("r"));
						break;
					case 250:
						this.receiveGetGoodInfoArrayResponse(loader,
								obj.get("r"));
						break;
					case 251:
						this.receiveUseTianGoodResponse(loader,
								obj.get("r"));
						break;
					case 252:
						this.receiveGetAssistInfoResponse(loader, obj.get("r"));
						break;
					case 253:
						this.receivePickCardFullResponse(loader, obj.get("r"));
						break;
					case 254:
					case 265:
						this.receiveDrawCardFullResponse(loader, obj.get("r"));
						break;
					case 255:
						this.receiveChangeArmorIDResponse(loader, obj.get("r"));
						break;
					case 256:
						this.receiveSpecDeifyArmorResponse(loader, obj.get("r"));
						break;
					case 257:
						this.receiveLoadHeroArmorsResponse(loader, obj.get("r"));
						break;
					case 258:
						this.receiveGetLoginRewardResponse(loader, obj.get("r"));
						break;
					case 259:
						this.receiveFightMultiResponse(loader, obj.get("r"));
						break;
					case 260:
						this.receiveTrumpetResponse(loader, obj.get("r"));
						break;
					case 261:
						this.receiveGetTrumpetNumResponse(loader, obj.get("r"));
						break;
					case 262:
						this.receiveLoadHeroCardsResponse(loader, obj.get("r"));
						break;
					case 263:
						this.receiveUpgradeCardResponse(loader, obj.get("r"));
						break;
					case 266:
						this.receiveGetDiagStatusResponse(loader, obj.get("r"));
						break;
					case 267:
						this.receiveGetFirstDiagEventResponse(loader, obj.get("r"));
						break;
					case 268:
						this.receiveNextDiagEventResponse(loader, obj.get("r"));
						break;
					case 269:
						this.receiveHappenEventResponse(loader, obj.get("r"));
						break;
					case 270:
						this.receiveExchangeGoodResponse(loader, obj.get("r"));
						break;
					case 271:
						this.receiveGetBlessInfoResponse(loader, obj.get("r"));
						break;
					case 272:
						this.receiveGetRankResponse(loader, obj.get("r"));
						break;
					case 273:
						this.receiveJoinBossResponse(loader, obj.get("r"));
						break;
					case 274:
						this.receiveEncourageByGiftResponse(loader, obj.get("r"));
						break;
					case 275:
						this.receiveEncourageByMedalResponse(loader, obj.get("r"));
						break;
					case 278:
						this.receiveLoadComposeResponse(loader,
								obj.get("r"));
						break;
					case 279:
						this.receiveComposeGoodResponse(loader,
								obj.get("r"));
						break;
					case 281:
						this.receiveDoExchangeResponse(loader,
								obj.get("r"));
						break;
					case 282:
						this.receiveLoadStorageInfoesResponse(loader, obj.get("r"));
						break;
					case 283:
						this.receiveSellStorageGoodResponse(loader, obj.get("r"));
						break;
					case 284:
						this.receiveUnlockPackCellResponse(loader, obj.get("r"));
						break;
					case 285:
						this.receiveMoveToStorageResponse(loader, obj.get("r"));
						break;
					case 286:
						this.receiveMoveArmorToStorageResponse(loader, obj.get("r"));
						break;
					case 287:
						this.receiveSellAllResponse(loader, obj.get("r"));
						break;
					case 288:
						this.receiveGetCfgDataResponse(loader, obj.get("r"));
						break;
					case 289:
						this.receiveGetResVersionResponse(loader, obj.get("r"));
						break;
					case 290:
						this.receiveSetOfficeResponse(loader, obj.get("r"));
						break;
					case 291:
						this.receiveGetOfficeSalaryResponse(loader, obj.get("r"));
						break;
					case 292:
						this.receiveDoContributeResponse(loader, obj.get("r"));
						break;
					case 293:
						this.receiveGetTaskListResponse(loader, obj.get("r"));
						break;
					case 294:
						this.receiveEndTaskResponse(loader, obj.get("r"));
						break;
					case 295:
						this.receiveDoPromoteResponse(loader, obj.get("r"));
						break;
					case 296:
						this.receiveGetLastCountryHeroResponse(loader,
								obj.get("r"));
						break;
					case 297:
						this.receiveGetPromotableHeroesResponse(loader,
								obj.get("r"));
						break;
					case 298:
						this.receiveGetActContenResponse(loader, obj.get("r"));
						break;
					case 299:
						this.receiveEmployTempHeroResponse(loader,
								obj.get("r"));
						break;
					case 300:
						this.receiveEnableFieldResponse(loader, obj.get("r"));
						break;
					case 301:
						this.receivePlantFieldResponse(loader, obj.get("r"));
						break;
					case 302:
						this.receiveReapFieldResponse(loader, obj.get("r"));
						break;
					case 303:
						this.receiveRefreshFieldResponse(loader, obj.get("r"));
						break;
					case 304:
						this.receiveClearFieldCDResponse(loader, obj.get("r"));
						break;
					case 305:
						this.receiveBuyFieldSeedResponse(loader, obj.get("r"));
						break;
					case 306:
						this.receiveRemovePlantResponse(loader, obj.get("r"));
						break;
					case 307:
						this.receiveGetFieldInfoResponse(loader, obj.get("r"));
						break;
					case 308:
						this.receiveEmployCountryHeroResponse(loader, obj.get("r"));
						break;
					case 309:
						this.receiveFirstPayInfoResponse(loader, obj.get("r"));
						break;
					case 310:
						this.receiveCheckACtResponse(loader, obj.get("r"));
						break;
					case 311:
						this.receiveUpArmorStarResponse(loader, obj.get("r"));
						break;
					case 312:
						this.receiveRandDeifyArmorResponse(loader, obj.get("r"));
						break;
					case 313:
						this.receiveForgeArmorResponse(loader, obj.get("r"));
						break;
					case 314:
						this.receiveStrengthenArmorResponse(loader, obj.get("r"));
						break;
					case 315:
						this.receiveUpgradeCardAutoResponse(loader, obj.get("r"));
						break;
					case 316:
						this.receiveGetArmorsByIDResposne(loader, obj.get("r"));
						break;
					case 317:
						this.receiveFightDunfeonResponse(loader, obj.get("r"));
						// falls through
					case 318:
						this.receiveDrawCardNewResponse(loader, obj.get("r"));
						break;
					case 319:
						this.receiveUpgradeCardNewResponse(loader, obj.get("r"));
						break;
					case 320:
						this.receiveRefineCardResponse(loader, obj.get("r"));
						break;
					case 321:
						this.receiveRefineCardOneResponse(loader, obj.get("r"));
						break;
					case 322:
						this.receiveGenPayOrderResponse(loader, obj.get("r"));
						break;
					case 323:
						this.receiveLoadHeroTeamResponse(loader, obj.get("r"));
						break;
					case 324:
						this.receiveGetApkVersionResponse(loader, obj.get("r"));
						break;
					case 325:
						this.receiveGetMatchInfoResponse(loader, obj.get("r"));
						break;
					case 326:
						this.receiveFlushMatchResponse(loader, obj.get("r"));
						break;
					case 327:
						this.receiveGetTeamPowerResponse(loader, obj.get("r"));
						break;
					case 328:
						this.receiveClearMatchCDResponse(loader, obj.get("r"));
						break;
					case 329:
						this.receiveDoMatchResponse(loader, obj.get("r"));
						break;
					case 330:
						this.receiveGetMatchRewardResponse(loader, obj.get("r"));
						break;
					case 331:
						this.receiveGetMathReportResponse(loader, obj.get("r"));
						break;
					case 334:
						this.receiveBindFacebookResponse(loader, obj.get("r"));
						break;
					case 335:
						this.receiveUserShareResponse(loader, obj.get("r"));
						break;
					case 336:
						this.receiveUserUserInviteResponse(loader, obj.get("r"));
						break;
					case 337:
						this.receiveUserCheckInviteResponse(loader, obj.get("r"));
						break;
					case 338:
						this.receiveGetResInfoResponse(loader, obj.get("r"));
						break;
					case 339:
						this.receivePaybackTWResponse(loader, obj.get("r"));
						break;
					// Any request type without its own case falls back to the generic finish
					// callback, still passing the "r" payload.
					default:
						dataRequestFinish(loader.getRequestType(), obj.get("r"));
						break;
					}
				}
			}
		} catch (JSONException e) {
			// Parse failures are only printed. Callers waiting on this request get no failure
			// notice from here.
			e.printStackTrace();
		}

	}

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

    private static int[] actTypeCases;

    /**
     * Updates the user's currencies and VIP level, then either refreshes the equipping hero or
     * returns the bare armor. Callers read the leading 1 or 2 in the result array to tell which of
     * the two came back.
     */
    private void receiveForgeArmorResponse(InformationLoader loader, Object dataObject) throws JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) dataObject;

            JSONObject userObject = jsonObject.getJSONObject("user");
            // The server's "money" field is stored as coin and "gift" as money, and the other
            // handlers in this class follow the same mapping.
            int money = Integer.parseInt(userObject.get("money").toString());
            DataSource.getInstance().getCurrentUser().setCoin(money);
            int gift = Integer.parseInt(userObject.get("gift").toString());
            DataSource.getInstance().getCurrentUser().setMoney(gift);
            int medal = Integer.parseInt(userObject.get("medal").toString());
            DataSource.getInstance().getCurrentUser().setMedal(medal);
            DataSource.getInstance().getCurrentUser().getVipInfo().setVipLevel(Integer.parseInt(userObject.get("vip").toString()));

            // The user data is an array holding the armor first and the hero second. A null hero
            // means the armor is not equipped, and then no "hero" object is read.
            Armor armor = (Armor)((Object[])loader.getUserData())[0];
            Hero hero = (Hero)((Object[])loader.getUserData())[1];
            if(hero != null){
                JSONObject heroObject = jsonObject.getJSONObject("hero");
                hero.setExp(Long.parseLong(heroObject.get("exp").toString()));
                hero.setHpMax(Integer.parseInt(heroObject.get("hp_max").toString()));
                hero.setBrave(Integer.parseInt(heroObject.get("brave").toString()));
                hero.setWisdom(Integer.parseInt(heroObject.get("wisdom").toString()));
                hero.setBody(Integer.parseInt(heroObject.get("body").toString()));
                hero.setBrave_add(Integer.parseInt(heroObject.get("brave_add").toString()));
                hero.setWisdom_add(Integer.parseInt(heroObject.get("wisdom_add").toString()));
                hero.setBody_add(Integer.parseInt(heroObject.get("body_add").toString()));
                hero.setBraveMax(Integer.parseInt(heroObject.get("brave_max").toString()));
                hero.setWisdomMax(Integer.parseInt(heroObject.get("wisdom_max").toString()));
                hero.setBodyMax(Integer.parseInt(heroObject.get("body_max").toString()));
                hero.setPhyAp(Integer.parseInt(heroObject.get("phy_ap").toString()));
                hero.setPhyDp(Integer.parseInt(heroObject.get("phy_dp").toString()));
                hero.setMgAp(Integer.parseInt(heroObject.get("mg_ap").toString()));
                hero.setMgDp(Integer.parseInt(heroObject.get("mg_dp").toString()));
                hero.setSkillAp(Integer.parseInt(heroObject.get("skill_ap").toString()));
                hero.setSkillDp(Integer.parseInt(heroObject.get("skill_dp").toString()));
                hero.setCrit(Integer.parseInt(heroObject.get("crit").toString()));
                hero.setMiss(Integer.parseInt(heroObject.get("miss").toString()));
                hero.setCounter(Integer.parseInt(heroObject.get("counter").toString()));
                hero.setCritTen(Integer.parseInt(heroObject.get("crit_def").toString()));
                hero.setMissTen(Integer.parseInt(heroObject.get("miss_def").toString()));
                hero.setCounterTen(Integer.parseInt(heroObject.get("counter_def").toString()));

                hero.setGhostOpen(Integer.parseInt(heroObject.get("ghost").toString()) == 1 ? true : false);

                // Equipped armors are rebuilt entirely from the response, so any slot missing from
                // "armors" ends up empty.
                hero.getEquipedArmors().clear();
                JSONArray heroArmorArray = heroObject.getJSONArray("armors");
                for (int i = 0; i < heroArmorArray.length(); i++) {
                    JSONObject heroArmorObject = heroArmorArray.getJSONObject(i);
                    int armor_id = Integer.parseInt(heroArmorObject.get("armor_id").toString());
                    Armor armor1 = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(armor_id);
                    // The armor is copied so that per-instance fields such as level, star and
                    // color do not change the shared record returned by the database helper.
                    Armor myArmor = armor1.copyArmor();
                    myArmor.setOwnHeroID(Integer.parseInt(heroArmorObject.get("hid").toString()));
                    myArmor.setSid(Integer.parseInt(heroArmorObject.get("sid").toString()));
                    myArmor.setLevel(Integer.parseInt(heroArmorObject.get("level").toString()));

                    // The color is matched by ordinal. If no EquipmentColor has that ordinal, the
                    // copy keeps whatever color copyArmor gave it.
                    for (DataConstant.EquipmentColor color : DataConstant.EquipmentColor.values()) {
                        if (color.ordinal() == Integer.parseInt(heroArmorObject.get("color").toString())) {
                            myArmor.setArmorColor(color);
                            break;
                        }
                    }
                    // "star" is optional here, and when it is absent the copied star value is
                    // kept.
                    if (heroArmorObject.has("star")) {
                        myArmor.setMyStar(Integer.parseInt(heroArmorObject.get("star").toString()));
                    }

                    myArmor.setDeify_pos(Integer.parseInt(heroArmorObject.get("deify_pos").toString()));

                    // The map is keyed by armor type ordinal, so two armors of the same type in
                    // one response leave only the last one.
                    hero.getEquipedArmors().put(myArmor.getType().ordinal(), myArmor);
                }
                dataRequestFinish(loader.getRequestType(), new Object[]{1, hero});
            }else{
                dataRequestFinish(loader.getRequestType(), new Object[]{2, armor});
            }

        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * The user data holds the armor first and an array of deify attribute ids second. Those ids
     * are added after any ids the server returns in "deify".
     */
    private void receiveRandDeifyArmorResponse(InformationLoader loader, Object dataObject) throws JSONException {
        if (dataObject instanceof JSONObject) {
            Armor armor = (Armor) ((Object[]) loader.getUserData())[0];
            JSONObject jsonObject = (JSONObject) dataObject;
            JSONObject userObject = jsonObject.getJSONObject("user");
            int money = Integer.parseInt(userObject.get("money").toString());
            DataSource.getInstance().getCurrentUser().setCoin(money);
            int gift = Integer.parseInt(userObject.get("gift").toString());
            DataSource.getInstance().getCurrentUser().setMoney(gift);
            int medal = Integer.parseInt(userObject.get("medal").toString());
            DataSource.getInstance().getCurrentUser().setMedal(medal);
            DataSource.getInstance().getCurrentUser().getVipInfo().setVipLevel(Integer.parseInt(userObject.get("vip").toString()));
            DataSource.getInstance().getCurrentUser().setArmorPackNumber(Integer.parseInt(userObject.get("armor").toString()));

            // The goods inventory is replaced, not merged. Goods whose id has no config row are
            // dropped.
            DataSource.getInstance().getCurrentUser().getGoods().clear();
            JSONArray goodArray = ((JSONObject) dataObject).getJSONArray("goods");
            for (int i = 0; i < goodArray.length(); i++) {
                JSONObject goodObject = goodArray.getJSONObject(i);
                int gid = Integer.parseInt(goodObject.get("gid").toString());//物品id
                int count = Integer.parseInt(goodObject.get("count").toString());//数量
                GoodCfg cfgGood = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(gid);
                if (cfgGood != null) {
                    Good good = Good.getGoodWithGoodCfg(cfgGood, count);
                    DataSource.getInstance().getCurrentUser().getGoods().put(gid, good);
                }
            }

            //取得神格属性
            List<DeifyAttribute> deifyAttrArray = armor.getDeifyAttributes();
            // The armor's attribute list is reused when present, so anyone holding that list sees
            // it cleared and refilled.
            if (deifyAttrArray == null) {
                deifyAttrArray = new ArrayList<DeifyAttribute>();
                armor.setDeifyAttributes(deifyAttrArray);

            } else {
                deifyAttrArray.clear();
            }
            if (((JSONObject) dataObject).has("deify")) {
                JSONObject deifyObject = (JSONObject) dataObject;
                JSONArray deifyDataArray = deifyObject.getJSONArray("deify");
                for (int i = 0; i < deifyDataArray.length(); i++) {
                    int deifyID = Integer.parseInt(deifyDataArray.get(i).toString());
                    DeifyAttribute deifyAttr = SQLiteDataBaseHelper.getInstance().getDeifyAttributeWithID(deifyID);
                    // The lookup result is added unchecked, so the list may contain nulls for
                    // unknown ids.
                    deifyAttrArray.add(deifyAttr);
                }
            }

            // Each id is parsed from its toString form, so both Integer and String ids are
            // accepted.
            Object[] ids = (Object[]) ((Object[]) loader.getUserData())[1];
            for (Object idObj : ids) {
                int id = Integer.parseInt(idObj.toString());
                DeifyAttribute deifyAttr = SQLiteDataBaseHelper.getInstance().getDeifyAttributeWithID(id);
                deifyAttrArray.add(deifyAttr);
            }

            dataRequestFinish(loader.getRequestType(), armor);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * The user data here is the Armor itself, not an array, unlike the forge and deify handlers.
     */
    private void receiveUpArmorStarResponse(InformationLoader loader, Object dataObject) throws JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject userObject = ((JSONObject) dataObject).getJSONObject("user");
            int money = Integer.parseInt(userObject.get("money").toString());
            DataSource.getInstance().getCurrentUser().setCoin(money);
            int gift = Integer.parseInt(userObject.get("gift").toString());
            DataSource.getInstance().getCurrentUser().setMoney(gift);
            int medal = Integer.parseInt(userObject.get("medal").toString());
            DataSource.getInstance().getCurrentUser().setMedal(medal);
            DataSource.getInstance().getCurrentUser().getVipInfo().setVipLevel(Integer.parseInt(userObject.get("vip").toString()));

            Armor armor = (Armor) loader.getUserData();

            DataSource.getInstance().getCurrentUser().getGoods().clear();
            JSONArray goodArray = ((JSONObject) dataObject).getJSONArray("goods");
            for (int i = 0; i < goodArray.length(); i++) {
                JSONObject goodObject = goodArray.getJSONObject(i);
                int gid = Integer.parseInt(goodObject.get("gid").toString());//物品id
                int count = Integer.parseInt(goodObject.get("count").toString());//数量
                GoodCfg cfgGood = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(gid);
                if (cfgGood != null) {
                    Good good = Good.getGoodWithGoodCfg(cfgGood, count);
                    DataSource.getInstance().getCurrentUser().getGoods().put(gid, good);
                }
            }

            // The star is changed only when the response carries it; otherwise the armor keeps its
            // old star.
            if (((JSONObject) dataObject).has("star")) {
                armor.setMyStar(Integer.parseInt(((JSONObject) dataObject).get("star").toString()));
            }
            dataRequestFinish(loader.getRequestType(), armor);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * Only cards whose card_id has a config row are returned, so the list can be shorter than
     * "cards".
     */
    private void receiveUpgradeCardAutoResponse(InformationLoader loader, Object dataObject) throws JSONException {
        if (dataObject instanceof JSONObject) {
            JSONArray cardArray = ((JSONObject) dataObject).getJSONArray("cards");

            List<Card> cardList = new ArrayList<Card>();

            for (int i = 0; i < cardArray.length(); i++) {
                JSONObject cardObj = cardArray.getJSONObject(i);
                int card_id = Integer.parseInt(cardObj.get("card_id").toString());//卡牌id
                CardCfg cfgCard = SQLiteDataBaseHelper.getInstance().getCardCfgWithID(card_id);
                if (cfgCard != null) {
                    Card card = new Card();
                    card.setCardCfg(cfgCard);

                    card.setUniqueID(Integer.parseInt(cardObj.get("id").toString()));//全局id
                    card.setCardID(Integer.parseInt(cardObj.get("card_id").toString()));//卡牌id
                    card.setLevel(Integer.parseInt(cardObj.get("level").toString()));//等级
                    card.setExp(Integer.parseInt(cardObj.get("exp").toString()));//经验
                    cardList.add(card);
                }
            }

            // The user's total card count is taken from the server, not from the size of the
            // returned list.
            int count = Integer.parseInt(((JSONObject) dataObject).get("card_num").toString());
            DataSource.getInstance().getCurrentUser().setCardNumber(count);

            dataRequestFinish(loader.getRequestType(), cardList);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    private void receiveCheckACtResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            // The third request parameter is an Object array whose first element is the activity
            // index that was sent.
            Object[] parms = (Object[]) loader.getReqParams()[2];

            JSONObject object = (JSONObject) dataObject;

            // PAY is kept when the first request parameter matches no ActType index, so an unknown
            // type falls through to the default branch.
            DataConstant.ActType curActType = DataConstant.ActType.PAY;
            for (DataConstant.ActType type : DataConstant.ActType.values()) {
                if (Integer.parseInt(parms[0].toString()) == type.getIndex()) {
                    curActType = type;
                    break;
                }
            }

            // store the end time of the checked activity
            switch (actTypeCases()[curActType.ordinal()]) {

                case 4:
                    DataSource.getInstance().getCurrentUser().setEndActTimeHeroFee(Long.parseLong(object.get("endtime").toString()));
                    break;
                case 10:
                    DataSource.getInstance().getCurrentUser().setEndActTimeGarden(Long.parseLong(object.get("endtime").toString()));
                    break;
                default:
                    break;
            }

            dataRequestFinish(loader.getRequestType(), dataObject);

        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * This response is a JSON array, unlike the other handlers, which expect an object.
     */
    private void receiveFirstPayInfoResponse(InformationLoader loader, Object dataObject) throws JSONException {
        if (dataObject instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) dataObject;

            List<BoxGood> goodArray = new ArrayList<BoxGood>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                BoxGood good = new BoxGood();

                // The type is matched by BoxGoodType ordinal, and an unmatched gtype leaves the
                // type unset.
                for (DataConstant.BoxGoodType type : DataConstant.BoxGoodType.values()) {
                    if (type.ordinal() == Integer.parseInt(object.get("gtype").toString())) {
                        good.setType(type);
                        break;
                    }
                }

                good.setGid(Integer.parseInt(object.get("gid").toString()));
                good.setCount(Integer.parseInt(object.get("num").toString()));
                good.setLevel(Integer.parseInt(object.get("level").toString()));
                good.setColor(Integer.parseInt(object.get("color").toString()));
                goodArray.add(good);
            }

            dataRequestFinish(loader.getRequestType(), goodArray);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * This runs without checking the response shape. It resets the local field using the id from
     * the request parameters, not from the reply.
     */
    private void receiveRemovePlantResponse(InformationLoader loader, Object dataObject) {
        Map<String, Integer> field = (Map<String, Integer>) loader.getReqParams()[2];
        int fid = Integer.parseInt(field.get("field").toString());

        Set<Integer> keySet = DataSource.getInstance().getCurrentUser().getFieldInfo().getFieldDetails().keySet();
        // Keys are unboxed for the comparison. If the field id is absent, nothing changes, but the
        // request still finishes.
        for (Integer key : keySet) {
            if (key == fid) {
                FieldDetail info = DataSource.getInstance().getCurrentUser().getFieldInfo().getFieldDetails().get(key);
                // Plant level 1, end time 0 and hero 0 are the same values written when a field is
                // reaped.
                info.setPlantLevel(1);
                info.setEndtime(0);
                info.setHid(0);
                break;
            }
        }

        dataRequestFinish(loader.getRequestType(), dataObject);
    }

    /**
     * Buy and seed counts are bumped locally by one each, not read from the server.
     */
    private void receiveBuyFieldSeedResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) dataObject;

            int money = Integer.parseInt(jsonObject.get("money").toString());
            DataSource.getInstance().getCurrentUser().setCoin(money);
            int gift = Integer.parseInt(jsonObject.get("gift").toString());
            DataSource.getInstance().getCurrentUser().setMoney(gift);

            DataSource.getInstance().getCurrentUser().getFieldInfo().setBuy_num(DataSource.getInstance().getCurrentUser().getFieldInfo().getBuy_num() + 1);
            DataSource.getInstance().getCurrentUser().getFieldInfo().setSeed_num(DataSource.getInstance().getCurrentUser().getFieldInfo().getSeed_num() + 1);

            dataRequestFinish(loader.getRequestType(), dataObject);

        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * The response is cast to JSONObject without a type check, so any other shape throws
     * ClassCastException.
     */
    private void receiveClearFieldCDResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        Map<String, Integer> field = (Map<String, Integer>) loader.getReqParams()[2];
        int fid = Integer.parseInt(field.get("field").toString());
        Set<Integer> keySet = DataSource.getInstance().getCurrentUser().getFieldInfo().getFieldDetails().keySet();
        for (Integer key : keySet) {
            if (key == fid) {
                FieldDetail info = DataSource.getInstance().getCurrentUser().getFieldInfo().getFieldDetails().get(key);
                info.setEndtime(0);
                break;
            }
        }

        // Only "gift" is read from this reply, so the coin balance stays as it was.
        JSONObject jsonObject = (JSONObject) dataObject;
        int gift = Integer.parseInt(jsonObject.get("gift").toString());
        DataSource.getInstance().getCurrentUser().setMoney(gift);

        dataRequestFinish(loader.getRequestType(), dataObject);
    }

    private void receiveRefreshFieldResponse(InformationLoader loader, Object dataObject) throws JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) dataObject;

            int money = Integer.parseInt(jsonObject.get("money").toString());
            DataSource.getInstance().getCurrentUser().setCoin(money);
            int gift = Integer.parseInt(jsonObject.get("gift").toString());
            DataSource.getInstance().getCurrentUser().setMoney(gift);

            JSONObject fieldObj = jsonObject.getJSONObject("field");
            int plant_level = Integer.parseInt(fieldObj.get("plant_level").toString());

            // The field id comes from the request parameters, while the new plant level comes from
            // the response.
            Map<String, Integer> field = (Map<String, Integer>) loader.getReqParams()[2];
            int fid = Integer.parseInt(field.get("field").toString());

            Set<Integer> keySet = DataSource.getInstance().getCurrentUser().getFieldInfo().getFieldDetails().keySet();
            for (Integer key : keySet) {
                if (key == fid) {
                    FieldDetail info = DataSource.getInstance().getCurrentUser().getFieldInfo().getFieldDetails().get(key);
                    info.setPlantLevel(plant_level);
                    break;
                }
            }

            // The refresh count is incremented locally even if the field id was not found.
            DataSource.getInstance().getCurrentUser().getFieldInfo().setRefresh_num(DataSource.getInstance().getCurrentUser().getFieldInfo().getRefresh_num() + 1);

            // The caller receives only the new plant level as an Integer.
            dataRequestFinish(loader.getRequestType(), plant_level);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * The reaping hero's level and experience are updated in the employed list if present. The
     * returned FieldDetail is a fresh summary, not the stored entry.
     */
    private void receiveReapFieldResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) dataObject;
            int fid = Integer.parseInt(jsonObject.get("field").toString());
            int herodID = Integer.parseInt(jsonObject.get("hid").toString());
            int exp = Integer.parseInt(jsonObject.get("exp").toString());
            JSONObject heroObject = jsonObject.getJSONObject("hero");
            int heroLevel = Integer.parseInt(heroObject.get("level").toString());
            int heroExp = Integer.parseInt(heroObject.get("exp").toString());
            for (Hero hero : DataSource.getInstance().getCurrentUser().getM_employHeros()) {
                if (hero.getHid() == herodID) {
                    hero.setExp(heroExp);
                    hero.setLevel(heroLevel);
                    break;
                }
            }

            String heroName = heroObject.get("name").toString();

            FieldDetail detail = new FieldDetail();
            detail.setField(fid);
            // This detail reports the reap result. The stored field entry is reset separately
            // below.
            detail.setLevel(1);
            detail.setHid(herodID);
            detail.setEndtime(0);
            detail.setExp(exp);

            Set<Integer> keySet = DataSource.getInstance().getCurrentUser().getFieldInfo().getFieldDetails().keySet();
            for (Integer key : keySet) {
                if (key == fid) {
                    FieldDetail info = DataSource.getInstance().getCurrentUser().getFieldInfo().getFieldDetails().get(key);
                    info.setPlantLevel(1);
                    info.setHid(0);
                    info.setEndtime(0);
                    break;
                }
            }

            Object[] dataObjects = {detail, heroName};
            dataRequestFinish(loader.getRequestType(), dataObjects);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * Unlike the other field handlers, the field id here is read from the response.
     */
    private void receivePlantFieldResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) dataObject;
            int field = Integer.parseInt(jsonObject.get("field").toString());

            Set<Integer> keySet = DataSource.getInstance().getCurrentUser().getFieldInfo().getFieldDetails().keySet();
            for (Integer key : keySet) {
                if (key == field) {
                    FieldDetail info = DataSource.getInstance().getCurrentUser().getFieldInfo().getFieldDetails().get(key);
                    info.setLevel(Integer.parseInt(jsonObject.get("level").toString()));
                    info.setPlantLevel(Integer.parseInt(jsonObject.get("plant_level").toString()));
                    info.setHid(Integer.parseInt(jsonObject.get("hid").toString()));
                    info.setEndtime(Long.parseLong(jsonObject.get("endtime").toString()));
                    info.setExp(Integer.parseInt(jsonObject.get("exp").toString()));
                    break;
                }
            }
            // The seed count is decremented even if the field was not found, so it can fall below
            // zero.
            DataSource.getInstance().getCurrentUser().getFieldInfo().setSeed_num(DataSource.getInstance().getCurrentUser().getFieldInfo().getSeed_num() - 1);
            dataRequestFinish(loader.getRequestType(), dataObject);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * The new field is built locally with level 1 and plant level 1, and any entry with that id is
     * replaced.
     */
    private void receiveEnableFieldResponse(InformationLoader loader, Object dataObject) {
        Map<String, Integer> field = (Map<String, Integer>) loader.getReqParams()[2];
        int field1 = Integer.parseInt(field.get("field").toString());

        FieldDetail fieldDetail = new FieldDetail();
        fieldDetail.setField(field1);
        fieldDetail.setLevel(1);
        fieldDetail.setPlantLevel(1);
        DataSource.getInstance().getCurrentUser().getFieldInfo().getFieldDetails().put(field1, fieldDetail);

        // the first three fields are free, later ones cost coins
        double coinNumber = 0;
        if (field1 < 3) {
            coinNumber = 0;
        } else {
            // For example, field 3 costs 10000 coins, field 4 costs 30000 and field 5 costs 90000.
            coinNumber = 10000 * Math.pow(3, field1 - 3);
            coinNumber /= 1000;
            coinNumber *= 1000;
        }

        // The double is truncated to int. For large field ids, 3^(n-3) exceeds the int range and
        // the cast clamps to Integer.MAX_VALUE.
        int number = (int) coinNumber;
        // Coins are deducted locally from the computed cost, not from a server balance.
        DataSource.getInstance().getCurrentUser().setCoin(DataSource.getInstance().getCurrentUser().getCoin() - number);

        dataRequestFinish(loader.getRequestType(), fieldDetail);

    }

    private void receiveEmployCountryHeroResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) dataObject;

            // Only the contribution is updated. The employed hero list is not changed here.
            DataSource.getInstance().getCurrentUser().getCountryInfo().setContribution(Integer.parseInt(jsonObject.get("contribution").toString()));

            dataRequestFinish(loader.getRequestType(), dataObject);

        } else {
            dataFormatError(loader.getRequestType());
        }
    }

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

    /**
     * Maps each DiagEvent ordinal to the case label used by the event switch below.
     */
    private static int[] diagEventCases;
    /**
     * Maps each RankType ordinal to the case label used by the rank switch below.
     */
    private static int[] rankTypeCases;

    /**
     * 返回排行数据
     * @param loader
     * @param dataObject
     */
    private void receiveGetRankResponse(InformationLoader loader, Object dataObject)
            throws NumberFormatException, JSONException {
        // A payload that is not an object reports a format error, and dataRequestFinish is not
        // called for this request.
        if (!(dataObject instanceof JSONObject)) {
            dataFormatError(loader.getRequestType());
        } else {
            JSONObject dataObj = (JSONObject) dataObject;
            DataConstant.RankType rankType = (DataConstant.RankType) loader.getUserData();
            //排名更新时间
            long rankTime = Long.parseLong(dataObj.get("time").toString());
            // The time is stored on the user before the ranks are parsed. A parse failure further
            // down still leaves the new time in place.
            DataSource.getInstance().getCurrentUser().setRankTime(rankTime);

            JSONArray ranksObj = dataObj.getJSONArray("ranks");
            List<RankCfg> rankCfgs = new ArrayList<RankCfg>();
            // Index 0 of the result is reserved for the player's own rank. When "myRank" is not an
            // object, a null holds that slot, so the "ranks" entries start at index 1 either way.
            // Callers can read index 0 as "self" and must handle null there.
            if (!(dataObj.get("myRank") instanceof JSONObject)) {
                rankCfgs.add(null);
            }

            // case values come from the RankType switch table (ordinal + 1)
            switch (rankTypeCases()[rankType.ordinal()]) {
                case 2:
                    //自己的排行不在自己的角色之中
                    if (dataObj.get("myRank") instanceof JSONObject) {
                        JSONObject myRankObj = dataObj.getJSONObject("myRank");
                        PowerRank powerRank = new PowerRank();
                        powerRank.setRank(Integer.parseInt(myRankObj.get("rank").toString()));
                        powerRank.setUid(Integer.parseInt(myRankObj.get("uid").toString()));
                        powerRank.setNpcid(Integer.parseInt(myRankObj.get("npcid").toString()));
                        powerRank.setName(myRankObj.get("name").toString());
                        powerRank.setCountry(Integer.parseInt(myRankObj.get("country").toString()));
                        powerRank.setOfficer(Integer.parseInt(myRankObj.get("office").toString()));
                        powerRank.setLevel(Integer.parseInt(myRankObj.get("level").toString()));
                        powerRank.setArenaRank(Integer.parseInt(myRankObj.get("arena_rank").toString()));
                        rankCfgs.add(powerRank);
                    }
                    for (int i = 0; i < ranksObj.length(); i++) {
                        JSONObject object = ranksObj.getJSONObject(i);
                        PowerRank powerRank = new PowerRank();
                        powerRank.setRank(Integer.parseInt(object.get("rank").toString()));
                        powerRank.setUid(Integer.parseInt(object.get("uid").toString()));
                        powerRank.setNpcid(Integer.parseInt(object.get("npcid").toString()));
                        powerRank.setName(object.get("name").toString());
                        powerRank.setCountry(Integer.parseInt(object.get("country").toString()));
                        powerRank.setOfficer(Integer.parseInt(object.get("office").toString()));
                        powerRank.setLevel(Integer.parseInt(object.get("level").toString()));
                        powerRank.setArenaRank(Integer.parseInt(object.get("arena_rank").toString()));
                        rankCfgs.add(powerRank);
                    }
                    break;
                case 3:
                    //自己的排行不在自己的角色之中
                    if (dataObj.get("myRank") instanceof JSONObject) {
                        JSONObject myRankObj = dataObj.getJSONObject("myRank");
                        MoneyRank moneyRank = new MoneyRank();
                        moneyRank.setRank(Integer.parseInt(myRankObj.get("rank").toString()));
                        moneyRank.setNpcid(Integer.parseInt(myRankObj.get("npcid").toString()));
                        moneyRank.setUid(Integer.parseInt(myRankObj.get("uid").toString()));
                        // This round-trips the name through the platform default charset rather
                        // than using it as is.
                        moneyRank.setName(new String(myRankObj.get("name").toString().getBytes()));
                        moneyRank.setLevel(Integer.parseInt(myRankObj.get("level").toString()));
                        moneyRank.setCountry(Integer.parseInt(myRankObj.get("country").toString()));
                        moneyRank.setOfficer(Integer.parseInt(myRankObj.get("office").toString()));
                        moneyRank.setMoney(Integer.parseInt(myRankObj.get("money").toString()));
                        rankCfgs.add(moneyRank);
                    }
                    for (int i = 0; i < ranksObj.length(); i++) {
                        JSONObject object = ranksObj.getJSONObject(i);
                        MoneyRank moneyRank = new MoneyRank();
                        moneyRank.setRank(Integer.parseInt(object.get("rank").toString()));
                        moneyRank.setUid(Integer.parseInt(object.get("uid").toString()));
                        moneyRank.setName(new String(object.get("name").toString().getBytes()));
                        moneyRank.setLevel(Integer.parseInt(object.get("level").toString()));
                        moneyRank.setCountry(Integer.parseInt(object.get("country").toString()));
                        moneyRank.setOfficer(Integer.parseInt(object.get("office").toString()));
                        moneyRank.setMoney(Integer.parseInt(object.get("money").toString()));
                        rankCfgs.add(moneyRank);
                    }
                    break;
                case 4:
                    //自己的排行不在自己的角色之中
                    if (dataObj.get("myRank") instanceof JSONObject) {
                        JSONObject myRankObj = dataObj.getJSONObject("myRank");
                        PrestigeRank prestigeRank = new PrestigeRank();
                        prestigeRank.setRank(Integer.parseInt(myRankObj.get("rank").toString()));
                        prestigeRank.setNpcid(Integer.parseInt(myRankObj.get("npcid").toString()));
                        prestigeRank.setUid(Integer.parseInt(myRankObj.get("uid").toString()));
                        prestigeRank.setName(new String(myRankObj.get("name").toString().getBytes()));
                        prestigeRank.setLevel(Integer.parseInt(myRankObj.get("level").toString()));
                        prestigeRank.setCountry(Integer.parseInt(myRankObj.get("country").toString()));
                        prestigeRank.setOfficer(Integer.parseInt(myRankObj.get("office").toString()));
                        prestigeRank.setPrestige(Integer.parseInt(myRankObj.get("prestige").toString()));
                        rankCfgs.add(prestigeRank);
                    }
                    for (int i = 0; i < ranksObj.length(); i++) {
                        JSONObject object = ranksObj.getJSONObject(i);
                        PrestigeRank prestigeRank = new PrestigeRank();
                        prestigeRank.setRank(Integer.parseInt(object.get("rank").toString()));
                        prestigeRank.setUid(Integer.parseInt(object.get("uid").toString()));
                        prestigeRank.setName(new String(object.get("name").toString().getBytes()));
                        prestigeRank.setLevel(Integer.parseInt(object.get("level").toString()));
                        prestigeRank.setCountry(Integer.parseInt(object.get("country").toString()));
                        prestigeRank.setOfficer(Integer.parseInt(object.get("office").toString()));
                        prestigeRank.setPrestige(Integer.parseInt(object.get("prestige").toString()));
                        rankCfgs.add(prestigeRank);
                    }
                    break;
                default:
                    break;
            }

            // For a rank type outside the handled cases, the list holds only the leading null, or
            // is empty if "myRank" was an object.
            dataRequestFinish(loader.getRequestType(), rankCfgs);
        }
    }

    /**
     * 获得祝福卡信息返回
     * @param loader
     * @param dataObject
     */
    private void receiveGetBlessInfoResponse(InformationLoader loader, Object dataObject)
            throws NumberFormatException, JSONException {
        if (!(dataObject instanceof JSONObject)) {
            dataFormatError(loader.getRequestType());
        } else {
            JSONObject dataObj = (JSONObject) dataObject;
            // The server names differ from the setters: "used" feeds setGainMoneyNumber, "price"
            // feeds setNeedCash, and "bless_money" is parsed as a long.
            DataSource.getInstance().getCurrentUser().getVipInfo()
                    .setTotalInMoneyNumber(Integer.parseInt(dataObj.get("total").toString()));
            DataSource.getInstance().getCurrentUser().getVipInfo()
                    .setGainMoneyNumber(Integer.parseInt(dataObj.get("used").toString()));
            DataSource.getInstance().getCurrentUser().getVipInfo()
                    .setNeedCash(Integer.parseInt(dataObj.get("price").toString()));
            DataSource.getInstance().getCurrentUser().getVipInfo()
                    .setCanGetMoney(Long.parseLong(dataObj.get("bless_money").toString()));

            // Everything is written into the current user's VIP info, so nothing is passed on as
            // the result.
            dataRequestFinish(loader.getRequestType(), null);
        }

    }

    /**
     * 返回阵图信息
     * @param loader
     * @param dataObject
     */
    private void receiveGetDiagStatusResponse(InformationLoader loader, Object dataObject)
            throws NumberFormatException, JSONException {
        if (!(dataObject instanceof JSONObject)) {
            dataFormatError(loader.getRequestType());
        } else {
            JSONObject dataObj = (JSONObject) dataObject;
            // The medal value is written to the current user before the diagram fields are parsed.
            // If parsing throws later, the user keeps the new medal while no DiagramInfo is
            // delivered.
            DataSource.getInstance().getCurrentUser()
                    .setMedal(Integer.parseInt(dataObj.get("medal").toString()));//设置军功值

            DiagramInfo diagramInfo = new DiagramInfo();
            diagramInfo.setMaxFloor(Integer.parseInt(dataObj.get("max_floor").toString()));
            diagramInfo.setCurFloor(Integer.parseInt(dataObj.get("cur_floor").toString()));
            diagramInfo.setDayCount(Integer.parseInt(dataObj.get("day_count").toString()));
            // "join_time" is optional. When it is absent, the join time keeps whatever default
            // DiagramInfo has.
            if (dataObj.has("join_time")) {
                diagramInfo.setJoinTime(Long.parseLong(dataObj.get("join_time").toString()));
            }

            // The DiagramInfo was just created, so this handles either constructor outcome. Both
            // branches leave an empty list attached to the object before filling it.
            List<DiagBufferObj> bufferObjs = diagramInfo.getBuffers();
            if (bufferObjs != null) {
                bufferObjs.clear();
            } else {
                bufferObjs = new ArrayList<DiagBufferObj>();
                diagramInfo.setBuffers(bufferObjs);
            }
            //设置sql数据库需要
            SQLiteDataBaseHelper dbHelper = SQLiteDataBaseHelper.getInstance();
            JSONArray bufArray = dataObj.getJSONArray("buffers");
            for (int i = 0; i < bufArray.length(); i++) {
                JSONObject object = bufArray.getJSONObject(i);

                DiagBufferObj bufferObj = new DiagBufferObj();

                int bufferId = Integer.parseInt(object.get("buffer_id").toString());
                // The server sends only ids and counts. The buffer definition comes from the local
                // SQLite tables by id.
                DiagBuffer diagBuffer = dbHelper.getDiagBufferWithID(bufferId);

                bufferObj.setCount(Integer.parseInt(object.get("count").toString()));
                bufferObj.setDiagBuffer(diagBuffer);
                bufferObjs.add(bufferObj);
            }

            //当前事件
            int eventId = Integer.parseInt(dataObj.getJSONObject("event").get("event_id").toString());
            diagramInfo.setDiagEvent(dbHelper.getDiagEventWithID(eventId));
            diagramInfo.getDiagEvent().setEnable(
                    Integer.parseInt(dataObj.getJSONObject("event").get("enable").toString()));

            dataRequestFinish(loader.getRequestType(), diagramInfo);
        }

    }

    /**
     * 获得阵图初始事件
     * @param loader
     * @param dataObject
     */
    private void receiveGetFirstDiagEventResponse(InformationLoader loader, Object dataObject)
            throws JSONException {
        if (!(dataObject instanceof JSONObject)) {
            dataFormatError(loader.getRequestType());
        } else {
            JSONObject dataObj = (JSONObject) dataObject;
            DiagramInfo diagramInfo = new DiagramInfo();
            diagramInfo.setMaxFloor(Integer.parseInt(dataObj.get("max_floor").toString()));
            diagramInfo.setCurFloor(Integer.parseInt(dataObj.get("cur_floor").toString()));
            diagramInfo.setDayCount(Integer.parseInt(dataObj.get("day_count").toString()));
            if (dataObj.has("join_time")) {
                diagramInfo.setJoinTime(Long.parseLong(dataObj.get("join_time").toString()));
            }

            List<DiagBufferObj> bufferObjs = diagramInfo.getBuffers();
            if (bufferObjs != null) {
                bufferObjs.clear();
            } else {
                bufferObjs = new ArrayList<DiagBufferObj>();
                diagramInfo.setBuffers(bufferObjs);
            }
            //设置sql数据库需要
            SQLiteDataBaseHelper dbHelper = SQLiteDataBaseHelper.getInstance();
            JSONArray bufArray = dataObj.getJSONArray("buffers");
            for (int i = 0; i < bufArray.length(); i++) {
                JSONObject object = bufArray.getJSONObject(i);

                DiagBufferObj bufferObj = new DiagBufferObj();
                int bufferId = Integer.parseInt(object.get("buffer_id").toString());
                DiagBuffer diagBuffer = dbHelper.getDiagBufferWithID(bufferId);

                bufferObj.setCount(Integer.parseInt(object.get("count").toString()));
                bufferObj.setDiagBuffer(diagBuffer);
                bufferObjs.add(bufferObj);
            }

            int eventId =
                    Integer.parseInt(dataObj.getJSONObject("event").get("event_id").toString());
            diagramInfo.setDiagEvent(dbHelper.getDiagEventWithID(eventId));
            diagramInfo.getDiagEvent().setEnable(
                    Integer.parseInt(dataObj.getJSONObject("event").get("enable").toString()));

            dataRequestFinish(loader.getRequestType(), diagramInfo);
        }

    }

    /**
     * 获得下一阵图事件
     * @param loader
     * @param dataObject
     */
    private void receiveNextDiagEventResponse(InformationLoader loader, Object dataObject)
            throws JSONException {
        // The next event arrives in the same format as the first event, so the same parser is
        // reused.
        this.receiveGetFirstDiagEventResponse(loader, dataObject);
    }

    /**
     * 触发事件
     * @param loader
     * @param dataObject
     */
    private void receiveHappenEventResponse(InformationLoader loader, Object dataObject)
            throws JSONException {

        if (!(dataObject instanceof JSONObject)) {
            dataFormatError(loader.getRequestType());
        } else {
            //更新用户信息
            JSONObject dataObj = (JSONObject) dataObject;
            JSONObject userObj = dataObj.getJSONObject("user");
            // The field names are swapped between server and client: server "money" goes to
            // setCoin, and server "gift" goes to setMoney.
            DataSource.getInstance().getCurrentUser()
                    .setCoin(Integer.parseInt(userObj.get("money").toString()));
            DataSource.getInstance().getCurrentUser()
                    .setMoney(Integer.parseInt(userObj.get("gift").toString()));
            DataSource.getInstance().getCurrentUser()
                    .setMedal(Integer.parseInt(userObj.get("medal").toString()));
            DataSource.getInstance().getCurrentUser()
                    .setHonour(Integer.parseInt(userObj.get("honour").toString()));
            DataSource.getInstance().getCurrentUser()
                    .setPrestige(Integer.parseInt(userObj.get("prestige").toString()));
            // These user totals are applied before the event type is examined, so they update even
            // when the type is unknown.
            DataSource.getInstance().getCurrentUser().setEnergy(
                    Integer.parseInt(userObj.get("energy").toString()));

            //根据不同的事件类型，返回不同的数据
            Object result = null;

            // An unknown "type" leaves NONE, which falls to the default case and finishes with a
            // null result.
            DataConstant.DiagEvent diagEvent = DataConstant.DiagEvent.NONE;
            for (DataConstant.DiagEvent de : DataConstant.DiagEvent.values()) {
                // "type" is compared against the enum ordinal. Reordering or inserting DiagEvent
                // constants changes which event each server value maps to.
                if (de.ordinal() == Integer.parseInt(dataObj.get("type").toString())) {
                    diagEvent = de;
                    break;
                }
            }

            // case values come from the DiagEvent switch table (ordinal + 1)
            switch (diagEventCases()[diagEvent.ordinal()]) {
                // For this event, "result" is a bare array of buffers. Only the buffer list of the
                // returned DiagramInfo is filled; floors and the event stay unset.
                case 2:
                    JSONArray bufArray = dataObj.getJSONArray("result");
                    DiagramInfo diagramInfo = new DiagramInfo();
                    List<DiagBufferObj> bufferObjs = diagramInfo.getBuffers();
                    if (bufferObjs != null) {
                        bufferObjs.clear();
                    } else {
                        bufferObjs = new ArrayList<DiagBufferObj>();
                        diagramInfo.setBuffers(bufferObjs);
                    }
                    //设置sql数据库需要
                    SQLiteDataBaseHelper dbHelper = SQLiteDataBaseHelper.getInstance();
                    for (int i = 0; i < bufArray.length(); i++) {
                        JSONObject object = bufArray.getJSONObject(i);

                        DiagBufferObj bufferObj = new DiagBufferObj();
                        int bufferId = Integer.parseInt(object.get("buffer_id").toString());
                        DiagBuffer diagBuffer = dbHelper.getDiagBufferWithID(bufferId);

                        bufferObj.setCount(Integer.parseInt(object.get("count").toString()));
                        bufferObj.setDiagBuffer(diagBuffer);
                        bufferObjs.add(bufferObj);
                    }
                    result = diagramInfo;
                    break;
                // For this event, "result" is an object whose "to" array lists the goods gained.
                // The result is a List of BoxGood.
                case 3:
                    JSONObject btObj = dataObj.getJSONObject("result");
                    List<BoxGood> boxGoodList = new ArrayList<BoxGood>();
                    JSONArray goodAry = btObj.getJSONArray("to");
                    for (int i = 0; i < goodAry.length(); i++) {
                        JSONObject giObj = goodAry.getJSONObject(i);
                        int gtype = Integer.parseInt(giObj.get("gtype").toString());
                        int gid = Integer.parseInt(giObj.get("gid").toString());
                        int count = Integer.parseInt(giObj.get("count").toString());
                        BoxGood boxGood = new BoxGood();
                        // gtype is matched by ordinal, as with the event type. A gtype with no
                        // matching constant leaves the good's type unset while gid and count are
                        // still filled.
                        for (DataConstant.BoxGoodType boxGoodType : DataConstant.BoxGoodType.values()) {
                            if (boxGoodType.ordinal() == gtype) {
                                boxGood.setType(boxGoodType);
                                break;
                            }
                        }
                        boxGood.setGid(gid);
                        boxGood.setCount(count);
                        boxGoodList.add(boxGood);
                    }
                    result = boxGoodList;
                    break;
                // The whole response object is passed through unparsed, so the receiver reads its
                // own fields.
                case 4:
                    result = dataObject;
                    break;
                // These four event types share one fight report layout under "result".
                case 5:
                case 6:
                case 7:
                case 12:
                    JSONObject pveObj = dataObj.getJSONObject("result");
                    result = this.getFightReport(loader, pveObj, DataConstant.FightType.DIAG);
                    break;
                case 8:
                    //结果可能是战报，也可能是数值
                    result = dataObj.get("result") instanceof JSONObject
                            ? this.getFightReport(loader, dataObj.getJSONObject("result"), DataConstant.FightType.DIAG)
                            : Integer.valueOf(Integer.parseInt(dataObj.get("result").toString()));
                    break;
                // The result is a map with exactly two keys. "to" holds the goods gained and
                // "from" holds the goods consumed, and both lists are present even when empty.
                case 9:
                	JSONObject resltObj = dataObj.getJSONObject("result");
                	Map<String, List<BoxGood>> rsltMap = new HashMap<String, List<BoxGood>>();
                	List<BoxGood> boxToList = new ArrayList<BoxGood>();
                	List<BoxGood> boxFromList = new ArrayList<BoxGood>();
                	// The lists are put into the map before they are filled, so filling them in
                	// place is enough.
                	rsltMap.put("to", boxToList);//获得
                	rsltMap.put("from", boxFromList);//消耗
                	JSONArray toObj = resltObj.getJSONArray("to");
                	for (int i = 0; i < toObj.length(); i++) {
                		JSONObject rbgObj = toObj.getJSONObject(i);
                		 BoxGood rbg = new  BoxGood();
                		 for (DataConstant.BoxGoodType rbgt : DataConstant.BoxGoodType.values()) {
                             // "gtype" is parsed again on each pass through the enum loop. A value
                             // with no matching ordinal leaves the type unset.
                             if (rbgt.ordinal() == Integer.parseInt(rbgObj.get("gtype").toString())) {
                            	 rbg.setType(rbgt);
                                 break;
                             }
                         }
                		 rbg.setGid(Integer.parseInt(rbgObj.get("gid").toString()));
                		 rbg.setCount(Integer.parseInt(rbgObj.get("count").toString()));
                		 boxToList.add(rbg);
                 	}
                	
                	JSONArray fromObj = resltObj.getJSONArray("from");
                	for (int i = 0; i < fromObj.length(); i++) {
                		JSONObject rbgObj = fromObj.getJSONObject(i);
                		 BoxGood rbg = new  BoxGood();
                		 for (DataConstant.BoxGoodType rbgt : DataConstant.BoxGoodType.values()) {
                             if (rbgt.ordinal() == Integer.parseInt(rbgObj.get("gtype").toString())) {
                            	 rbg.setType(rbgt);
                                 break;
                             }
                         }
                		 rbg.setGid(Integer.parseInt(rbgObj.get("gid").toString()));
                		 rbg.setCount(Integer.parseInt(rbgObj.get("count").toString()));
                		 boxFromList.add(rbg);
                 	}
                	result = rsltMap;
                	break;
                // This event resets the diagram state. "result" carries the same layout as the
                // diagram status response: floors, optional join time, buffers and the current
                // event.
                case 10:
                    JSONObject dpObj = dataObj.getJSONObject("result");
                    DiagramInfo diagramInfoDrop = new DiagramInfo();

                    diagramInfoDrop.setMaxFloor(Integer.parseInt(dpObj.get("max_floor").toString()));
                    diagramInfoDrop.setCurFloor(Integer.parseInt(dpObj.get("cur_floor").toString()));
                    diagramInfoDrop.setDayCount(Integer.parseInt(dpObj.get("day_count").toString()));
                    if (dpObj.has("join_time")) {
                        diagramInfoDrop.setJoinTime(Long.parseLong(dpObj.get("join_time").toString()));
                    }

                    List<DiagBufferObj> bOBjs = diagramInfoDrop.getBuffers();
                    if (bOBjs != null) {
                        bOBjs.clear();
                    } else {
                        bOBjs = new ArrayList<DiagBufferObj>();
                        diagramInfoDrop.setBuffers(bOBjs);
                    }
                    //设置sql数据库需要
                    SQLiteDataBaseHelper dbHelperDrop = SQLiteDataBaseHelper.getInstance();
                    JSONArray bufArrayDrop = dpObj.getJSONArray("buffers");
                    for (int i = 0; i < bufArrayDrop.length(); i++) {
                        JSONObject object = bufArrayDrop.getJSONObject(i);

                        DiagBufferObj bufferObj = new DiagBufferObj();

                        int bufferId = Integer.parseInt(object.get("buffer_id").toString());
                        DiagBuffer diagBuffer = dbHelperDrop.getDiagBufferWithID(bufferId);

                        bufferObj.setCount(Integer.parseInt(object.get("count").toString()));
                        bufferObj.setDiagBuffer(diagBuffer);
                        bOBjs.add(bufferObj);
                    }

                    //当前事件
                    JSONObject eventObj = dpObj.getJSONObject("event");
                    int eventId = Integer.parseInt(eventObj.get("event_id").toString());
                    diagramInfoDrop.setDiagEvent(dbHelperDrop.getDiagEventWithID(eventId));
                    diagramInfoDrop.getDiagEvent().setEnable(
                            Integer.parseInt(eventObj.get("enable").toString()));
                    result = diagramInfoDrop;
                    break;
                // As with case 4, the raw response object is handed on.
                case 11:
                    result = dataObject;
                    break;
                default:
                    break;
            }

            // This is reached for every event type. Unmatched types finish with a null result.
            dataRequestFinish(loader.getRequestType(), result);
        }
    }

    /**
     * 换兵符
     * @param loader
     * @param dataObject
     */
    private void receiveExchangeGoodResponse(InformationLoader loader, Object dataObject)
            throws NumberFormatException, JSONException {
        // Unlike the other handlers here, this one casts without a type check. Any response that
        // is not an object ends in a ClassCastException instead of dataFormatError.
        JSONObject dataObj = (JSONObject) dataObject;
        // This uses the same server-to-client field mapping as the event handler: "money" goes to
        // coin and "gift" goes to money.
        JSONObject userObj = dataObj.getJSONObject("user");
        DataSource.getInstance().getCurrentUser()
                .setCoin(Integer.parseInt(userObj.get("money").toString()));
        DataSource.getInstance().getCurrentUser()
                .setMoney(Integer.parseInt(userObj.get("gift").toString()));
        DataSource.getInstance().getCurrentUser()
                .setMedal(Integer.parseInt(userObj.get("medal").toString()));
        DataSource.getInstance().getCurrentUser()
                .setHonour(Integer.parseInt(userObj.get("honour").toString()));
        DataSource.getInstance().getCurrentUser()
                .setPrestige(Integer.parseInt(userObj.get("prestige").toString()));
        DataSource.getInstance().getCurrentUser()
                .setEnergy(Integer.parseInt(userObj.get("energy").toString()));

        // Only the user totals change, so there is no result to pass on.
        dataRequestFinish(loader.getRequestType(), null);
    }

    /**
     * 洗卡，接口一样。刷新卡牌列表即可
     * @param loader
     * @param dataObject
     */
    private void receiveUpgradeCardResponse(InformationLoader loader, Object dataObject)
            throws JSONException {
        // The reply has the same format as the set hero cards reply, so the card list is refreshed
        // through that parser.
        this.receiveSetHeroCardsResponse(loader, dataObject);
    }

	// 处理接受加载卡牌返回数据的回应
	private void receiveLoadHeroCardsResponse(InformationLoader information, Object returnData) throws JSONException
	{
		if (returnData instanceof JSONArray)
		{
			JSONArray cardArray = (JSONArray) returnData;
			List<Card> cardList = new ArrayList<Card>();
			for (int i = 0; i < cardArray.length(); i++)
			{
				JSONObject current = cardArray.getJSONObject(i);
				// Each field is read with get().toString() and then parsed, so a number and a
				// numeric string are both accepted. A missing key makes get() throw JSONException,
				// except for "pos", which is optional.
				int cardID = Integer.parseInt(current.get("card_id").toString());
				Card card = new Card();
				card.setCardCfg(SQLiteDataBaseHelper.getInstance().getCardCfgWithID(cardID));
				card.setCardID(cardID);
				card.setUniqueID(Integer.parseInt(current.get("id").toString()));
				card.setLevel(Integer.parseInt(current.get("level").toString()));
				card.setExp(Integer.parseInt(current.get("exp").toString()));
				// Without "pos", the card keeps its default position.
				if (current.has("pos"))
				{
					card.setPos(Integer.parseInt(current.get("pos").toString()));
				}
				card.setHid(Integer.parseInt(current.get("hid").toString()));
				card.setNpcid(Integer.parseInt(current.get("npcid").toString()));
				card.setState(Integer.parseInt(current.get("state").toString()));
				cardList.add(card);
			}
			// 数据请求结束的回调
			dataRequestFinish(information.getRequestType(), cardList);
		}
		else
		{
			// 数据格式错误的回调
			dataFormatError(information.getRequestType());
		}
	}
	
	// 处理服务器给客户端一个踢出状态的回应
	private void receiveKickUserResponse(InformationLoader information, Object returnData)
	{
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), returnData);
	}
	
	// 给战场的发送挑战武将队伍的回应
	private void receiveFightMultiResponse(InformationLoader information, Object returnData)
	{
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), returnData);
	}
	
	// 接受得到小喇叭数量的回应
	private void receiveGetTrumpetNumResponse(InformationLoader information, Object returnData)
	{
		// 设置小喇叭的数量
		DataSource.getInstance().getCurrentUser().setTrumpetNum(Integer.parseInt(returnData.toString()));
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), returnData);
	}
	
	// 接受使用小喇叭的回应
	private void receiveTrumpetResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (!(returnData instanceof JSONObject))
		{
			dataFormatError(information.getRequestType());
			return;
		}
		JSONObject jsonObject = (JSONObject) returnData;
		// "gift" is stored with setMoney and "money" with setCoin. The other handlers here use the
		// same mapping.
		DataSource.getInstance().getCurrentUser().setTrumpetNum(Integer.parseInt(jsonObject.get("num").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jsonObject.get("gift").toString()));
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jsonObject.get("money").toString()));
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), returnData);
	}
	
	// 接受天降神兵的回应
	private void receiveSpecDeifyArmorResponse(InformationLoader information, Object returnData) throws JSONException
	{
		// 与普通神兵强化按同样的方式处理
		receiveDeifyArmorResponse(information, returnData);
	}
	
	// 接受更换神兵ID的回应
	private void receiveChangeArmorIDResponse(InformationLoader information, Object returnData) throws JSONException
	{
		if (!(returnData instanceof JSONObject))
		{
			dataFormatError(information.getRequestType());
			return;
		}
		JSONObject jsonObj = (JSONObject) returnData;
		// The user balances are written before the armor is parsed. If parsing fails later, the
		// balances are already updated.
		JSONObject jsonObj2 = jsonObj.getJSONObject("user");
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jsonObj2.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jsonObj2.get("gift").toString()));
		DataSource.getInstance().getCurrentUser()
				.setArmorPackNumber(Integer.parseInt(jsonObj2.get("armor").toString()));
		
		JSONObject jsonObj1 = jsonObj.getJSONObject("armor");
		
		Armor armor = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(
				Integer.parseInt(jsonObj1.get("armor_id").toString()));
		
		// The sid, level, color and deify fields below are set on the result of copyArmor(), not
		// on the object the database lookup returned.
		Armor newArmor = armor.copyArmor();
		newArmor.setSid(Integer.parseInt(jsonObj1.get("sid").toString()));
		newArmor.setArmorid(Integer.parseInt(jsonObj1.get("armor_id").toString()));
		
		// The server sends the color as an enum ordinal. If no EquipmentColor has that ordinal,
		// the color stays as copyArmor() left it.
		for (DataConstant.EquipmentColor equipColor : DataConstant.EquipmentColor.values())
		{
			if (equipColor.ordinal() == Integer.parseInt(jsonObj1.get("color").toString()))
			{
				newArmor.setArmorColor(equipColor);
				break;
			}
		}
		
		newArmor.setLevel(Integer.parseInt(jsonObj1.get("level").toString()));
		newArmor.setDeify_pos(Integer.parseInt(jsonObj1.get("deify_pos").toString()));
		
		if (jsonObj1.has("star"))
		{
			newArmor.setMyStar(Integer.parseInt(jsonObj1.get("star").toString()));
		}
		
		if (jsonObj1.has("deify"))
		{
			// Any deify list the copy already holds is emptied, or a new one is created, so it
			// ends up with exactly the ids in "deify". Without a "deify" key the list is left as
			// it is.
			List<DeifyAttribute> deifyAttrList = newArmor.getDeifyAttributes();
			// 移除以前所有的
			if (deifyAttrList == null)
			{
				deifyAttrList = new ArrayList<DeifyAttribute>();
				newArmor.setDeifyAttributes(deifyAttrList);
			}
			else
			{
				deifyAttrList.clear();
			}
			
			JSONArray deifyArr = jsonObj1.getJSONArray("deify");
			for (int i = 0; i < deifyArr.length(); i++)
			{
				// Each id is looked up in the local database. A lookup that returns null is still
				// added to the list.
				int id = Integer.parseInt(deifyArr.get(i).toString());
				DeifyAttribute deifyAttribute = SQLiteDataBaseHelper.getInstance().getDeifyAttributeWithID(id);
				deifyAttrList.add(deifyAttribute);
			}
		}
		
		dataRequestFinish(information.getRequestType(), newArmor);
	}
	
	// 接受出售卡牌的回应
	private void receiveSellCardsResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (!(returnData instanceof JSONObject))
		{
			dataFormatError(information.getRequestType());
			return;
		}
		// The sell handler accepts a null screen info. In that case only the user's coin and money
		// change, and the callback receives null.
		TakeCardScreenInfo takeCardScreenInfo = (TakeCardScreenInfo) information.getUserData();
		JSONObject jsonObj = (JSONObject) returnData;
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jsonObj.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jsonObj.get("gift").toString()));
		
		if (takeCardScreenInfo != null)
		{
			takeCardScreenInfo.setCardNumber(Integer.parseInt(jsonObj.get("draw").toString()));
			
			// This walks from the end so that remove(i) does not shift cards that are still
			// unchecked. Every temp card whose config type is 1 is dropped, and the rest keep
			// their order.
			for (int i = takeCardScreenInfo.getTempCards().size() - 1; i > -1; i--)
			{
				if (takeCardScreenInfo.getTempCards().get(i).getCardCfg().getType() == 1)
				{
					takeCardScreenInfo.getTempCards().remove(i);
				}
			}
		}
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), takeCardScreenInfo);
	}
	
	// 接受全力拾取卡牌的回应
	private void receivePickCardFullResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (!(returnData instanceof JSONObject))
		{
			dataFormatError(information.getRequestType());
			return;
		}
		JSONObject jsonObj = (JSONObject) returnData;
		TakeCardScreenInfo takeCardScreenInfo = (TakeCardScreenInfo) information.getUserData();
		if (takeCardScreenInfo != null)
		{
			takeCardScreenInfo.setCardNumber(Integer.parseInt(jsonObj.get("count").toString()));
			JSONArray jsonArray = jsonObj.getJSONArray("cardids");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				for (Card c : takeCardScreenInfo.getTempCards())
				{
					if (c.getUniqueID() == Integer.parseInt(jsonArray.get(i).toString()))
					{
						// The break is required: removing from getTempCards() inside the for-each
						// and then advancing the iterator would throw
						// ConcurrentModificationException. Each returned id removes at most one
						// card, the first with that unique ID.
						takeCardScreenInfo.getTempCards().remove(c);
						break;
					}
				}
			}
		}
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), takeCardScreenInfo);
	}
	
	// 接受全力抽卡命令的回应
	private void receiveDrawCardFullResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (!(returnData instanceof JSONObject))
		{
			dataFormatError(information.getRequestType());
			return;
		}
		JSONObject jsonObj = (JSONObject) returnData;
		TakeCardScreenInfo takeCardScreenInfo = (TakeCardScreenInfo) information.getUserData();
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jsonObj.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jsonObj.get("gift").toString()));
		// The draw count is set without a null check, so this handler needs a TakeCardScreenInfo
		// in the request's user data.
		takeCardScreenInfo.setTakeCardNumber(Integer.parseInt(jsonObj.get("draw").toString()));
		JSONArray jsonArray = jsonObj.getJSONArray("cards");
		// An empty "cards" array reports an error instead of finishing. The coin, money and draw
		// count above have already been applied by then.
		if (jsonArray.length() >= 1)
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonO = jsonArray.getJSONObject(i);
				// Each card object maps unique-ID strings to card IDs, so one object can yield
				// several cards. Every new card starts at level 1.
				@SuppressWarnings("unchecked")
				Iterator<String> iter = jsonO.keys();
				while (iter.hasNext())
				{
					String uniqueIDStr = iter.next();
					int uniqueID = Integer.parseInt(uniqueIDStr);
					int cardID = Integer.parseInt(jsonO.get(uniqueIDStr).toString());
					
					Card c = new Card();
					c.setCardCfg(SQLiteDataBaseHelper.getInstance().getCardCfgWithID(cardID));
					c.setUniqueID(uniqueID);
					c.setLevel(1);
					
					takeCardScreenInfo.getTempCards().add(c);
				}
			}
		}
		else
		{
			dataRequestErrorWithMessage("沒抽到卡", information.getRequestType());
			return;
		}
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), takeCardScreenInfo);
	}
	
	/**
	 * 接收每日登录赠送铜币的回应
	 * @param information 信息类型
	 * @param returnData 传递的数据
	 */
	private void receiveGetLoginRewardResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (!(returnData instanceof JSONObject))
		{
			dataFormatError(information.getRequestType());
			return;
		}
		JSONObject jsonObj = (JSONObject) returnData;
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jsonObj.get("gift").toString()));
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jsonObj.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setEnergy(Integer.parseInt(jsonObj.get("energy").toString()));
		
		// Setting this flag marks today's login reward as claimed on the client.
		DataSource.getInstance().getCurrentUser().getVipInfo().setHavaGetCoinToday(true);
	
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), returnData);
	}
	
	// 接受加载武将神兵的回应
	private void receiveLoadHeroArmorsResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (returnData instanceof JSONArray)
		{
			JSONArray armorArray = (JSONArray) returnData;
			Hero hero = (Hero) information.getUserData();
			if (hero != null)
			{
				// The old equipped map is emptied before the loop fills it again. The hero is
				// marked as loaded even when the array is empty, which leaves no armors equipped.
				hero.getEquipedArmors().clear();
				hero.setLoadedArmors(true);
			}
			List<Armor> armorList = new ArrayList<Armor>();
			for (int i = 0; i < armorArray.length(); i++)
			{
				JSONObject current = armorArray.getJSONObject(i);
				int armorID = Integer.parseInt(current.get("armor_id").toString());
				Armor armor1 = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(armorID);
				Armor armor = armor1.copyArmor();
				armor.setArmorid(armorID);
				armor.setSid(Integer.parseInt(current.get("sid").toString()));
				
				for (DataConstant.EquipmentColor equipColor : DataConstant.EquipmentColor.values())
				{
					if (Integer.parseInt(current.get("color").toString()) == equipColor.ordinal())
					{
						armor.setArmorColor(equipColor);
						break;
					}
				}
				
				armor.setLevel(Integer.parseInt(current.get("level").toString()));
				armor.setDeify_pos(Integer.parseInt(current.get("deify_pos").toString()));
				armor.setHero(hero);
				
				// A JSON null read through get().toString() gives the text "null", so this
				// compares strings instead of testing for null. A holder hero is built only when
				// the request carried no hero and the server named an npcid.
				if (hero == null&&!current.get("npcid").toString().equals("null"))
				{
					int npcID = Integer.parseInt(current.get("npcid").toString());
					CfgHero cfgH = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcID);
					Hero h = new Hero(cfgH);
					h.setHid(Integer.parseInt(current.get("hid").toString()));
					// heroLevel may be JSON null. In that case the hero built here keeps whatever
					// level the Hero(cfgH) constructor gave it.
					if (!current.get("heroLevel").toString().equals("null"))
					{
						h.setLevel(Integer.parseInt(current.get("heroLevel").toString()));
					}
					armor.setHero(h);
				}
				
				if (hero != null)
				{
					// This is keyed by the armor type's ordinal, so a hero holds one armor per
					// slot. A later entry of the same type replaces an earlier one.
					hero.getEquipedArmors().put(armor.getType().ordinal(), armor);
				}
				armorList.add(armor);
			}
			// 数据请求结束的回调
			dataRequestFinish(information.getRequestType(), armorList);
		}
		else
		{
			dataFormatError(information.getRequestType());
		}
	}
	
	// 接收助战信息的回应
	private void receiveGetAssistInfoResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (returnData instanceof JSONObject)
		{
			JSONObject jo = (JSONObject) returnData;
			AssistInfo ai = new AssistInfo();
			ai.setRest(Integer.parseInt(jo.get("rest").toString()));
			ai.setMultiBattlesTotal(Integer.parseInt(jo.get("multiBattlesTotal").toString()));
			ai.setBless(Integer.parseInt(jo.get("bless").toString()));
			ai.setDraw(Integer.parseInt(jo.get("draw").toString()));
			ai.setMaxBid(Integer.parseInt(jo.get("maxbid").toString()));
			
			// 竞技场信息
			ArenaInfo ari = new ArenaInfo();
			JSONObject arenaJO = jo.getJSONObject("arena");
			// Only the remaining count is read from the arena object.
			ari.setRemainCount(Integer.parseInt(arenaJO.get("count").toString()));
			ai.setArenaInfo(ari);
			
			// 阶梯挑战信息
			JSONArray cha = jo.getJSONArray("challenges");
			List<ChallengeLevelInfo> lv_challenges = new ArrayList<ChallengeLevelInfo>();
			for (int i = 0; i < cha.length(); i++)
			{
				JSONObject js = cha.getJSONObject(i);
				ChallengeLevelInfo cli = new ChallengeLevelInfo();
				cli.setUid(Integer.parseInt(js.get("uid").toString()));
				cli.setLevel(Integer.parseInt(js.get("level").toString()));
				cli.setBid(Integer.parseInt(js.get("bid").toString()));
				cli.setTop_bid(Integer.parseInt(js.get("top_bid").toString()));
				cli.setReset(Integer.parseInt(js.get("reset").toString()));
				lv_challenges.add(cli);
			}
			ai.setChallenges(lv_challenges);
			
			// 抽卡信息
			LottoryInfo lv_lottory = new LottoryInfo();
			JSONObject lottoryJO = jo.getJSONObject("lottory");
			lv_lottory.setLottoryFree(Integer.parseInt(lottoryJO.get("lottory_free").toString()));
			// The "lottory_free_used" value is stored with setLottortFreeUsed.
			lv_lottory.setLottortFreeUsed(Integer.parseInt(lottoryJO.get("lottory_free_used").toString()));
			lv_lottory.setLottoryTicket(Integer.parseInt(lottoryJO.get("lottory_ticket").toString()));
			ai.setLottoryInfo(lv_lottory);
			
			// 神树信息
			TreeInfo lv_treeInfo = new TreeInfo();
			JSONObject treeJO = jo.getJSONObject("tree");
			lv_treeInfo.setUid(Integer.parseInt(treeJO.get("uid").toString()));
			lv_treeInfo.setFruit(Integer.parseInt(treeJO.get("fruit").toString()));
			lv_treeInfo.setExp(Integer.parseInt(treeJO.get("exp").toString()));
			lv_treeInfo.setLevel(Integer.parseInt(treeJO.get("level").toString()));
			// The tree state arrives as a TreeState ordinal. An unknown value leaves the state
			// unset.
			for (DataConstant.TreeState treeState : DataConstant.TreeState.values())
			{
				if (treeState.ordinal() == Integer.parseInt(treeJO.get("state").toString()))
				{
					lv_treeInfo.setState(treeState);
					break;
				}
			}
			lv_treeInfo.setCurrent(Integer.parseInt(treeJO.get("current").toString()));
			lv_treeInfo.setPray(Integer.parseInt(treeJO.get("pray").toString()));
			lv_treeInfo.setRob(Integer.parseInt(treeJO.get("rob").toString()));
			// The end time must fit in an int, because it is parsed with Integer.parseInt.
			lv_treeInfo.setEndTime(Integer.parseInt(treeJO.get("endtime").toString()));
			ai.setTreeInfo(lv_treeInfo);
			// 战场开关
			JSONArray arr;
			Battle bt;
			// All three battle lists are cleared before they are refilled, so after this response
			// they hold only what the server just sent. A missing key leaves that list empty.
			DataSource.getInstance().getCurrentUser().getHeroBattles().clear();
			DataSource.getInstance().getCurrentUser().getSuperBattles().clear();
			DataSource.getInstance().getCurrentUser().getMultiBattles().clear();
			// 群雄逐鹿
			if (jo.has("multiBattles"))
			{
				arr = jo.getJSONArray("multiBattles");
				for (int i = 0; i < arr.length(); i++)
				{
					JSONObject js = arr.getJSONObject(i);
					int bid = Integer.parseInt(js.get("bid").toString());
					int daynum = Integer.parseInt(js.get("daynum").toString());
					BattleConfig bc = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(bid);
					// Battles whose bid has no local config are skipped without notice, so a list
					// can be shorter than the server's array.
					if (bc != null)
					{
						bt = new Battle(bc);
						bt.setDayPassNumber(daynum);
						// 群雄逐鹿累积排名
						if (js.has("rank"))
						{
							int rank = Integer.parseInt(js.get("rank").toString());
							bt.setRank(rank);
						}
						DataSource.getInstance().getCurrentUser().getMultiBattles().add(bt);
					}
				}
				
			}
			// 武将战开关
			if (jo.has("heroBattles"))
			{
				arr = jo.getJSONArray("heroBattles");
				for (int i = 0; i < arr.length(); i++)
				{
					JSONObject js = arr.getJSONObject(i);
					int bid = Integer.parseInt(js.get("bid").toString());
					int daynum = Integer.parseInt(js.get("daynum").toString());
					BattleConfig bc = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(bid);
					if (bc != null)
					{
						bt = new Battle(bc);
						bt.setDayPassNumber(daynum);
						// 武将战累积排名
						if (js.has("rank"))
						{
							int rank = Integer.parseInt(js.get("rank").toString());
							bt.setRank(rank);
						}
						DataSource.getInstance().getCurrentUser().getHeroBattles().add(bt);
					}
				}
			}
			// 至尊战场开关
			if (jo.has("superBattles"))
			{
				arr = jo.getJSONArray("superBattles");
				for (int i = 0; i < arr.length(); i++)
				{
					JSONObject js = arr.getJSONObject(i);
					int bid = Integer.parseInt(js.get("bid").toString());
					int daynum = Integer.parseInt(js.get("daynum").toString());
					BattleConfig bc = SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(bid);
					if (bc != null)
					{
						bt = new Battle(bc);
						bt.setDayPassNumber(daynum);
						// 至尊战场累积排名
						if (js.has("rank"))
						{
							int rank = Integer.parseInt(js.get("rank").toString());
							bt.setRank(rank);
						}
						DataSource.getInstance().getCurrentUser().getSuperBattles().add(bt);
					}
				}
			}
			
			// 数据请求结束的回调
			dataRequestFinish(information.getRequestType(), ai);
		}
		else
		{
			dataFormatError(information.getRequestType());
		}
		
	}
	
	// 接收使用天界道具的回应
	private void receiveUseTianGoodResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		// Tian item replies have the same layout as normal item use replies and are handled the
		// same way.
		receiveUseGoodResponse(information, returnData);
	}
	
	/**
	 * 接收：道具数量信息的回应，未返回的道具数量记为0
	 */
	private void receiveGetGoodInfoArrayResponse(InformationLoader information, Object returnData) throws JSONException
	{
		if (returnData instanceof JSONArray)
		{
			Map<Integer, Good> map = new HashMap<Integer, Good>();
			JSONArray JSONArr = (JSONArray) returnData;
			for (int i = 0; i < JSONArr.length(); i++)
			{
				JSONObject JSONObj = JSONArr.getJSONObject(i);
				Good g = new Good();
				int gid = Integer.parseInt(JSONObj.get("gid").toString());
				int count = Integer.parseInt(JSONObj.get("count").toString());
				g.setGid(gid);
				g.setCount(count);
				map.put(gid, g);
			}
			// The request's user data must be an Object[] of the gids that were asked for. Each
			// gid the server did not return is added with count 0, so the map has an entry for
			// every requested gid. For example, asking for {3, 7} when the server returns only gid
			// 3 gives {3: its count, 7: 0}.
			Object[] goods = (Object[]) information.getUserData();
			for (Object obj : goods)
			{
				Good g = map.get(Integer.parseInt(obj.toString()));
				if (g == null)
				{
					g = new Good();
					g.setGid(Integer.parseInt(obj.toString()));
					g.setCount(0);
					map.put(Integer.parseInt(obj.toString()), g);
				}
			}
			dataRequestFinish(information.getRequestType(), map);
		}
		else
		{
			dataFormatError(information.getRequestType());
		}
	}
	
	/**
	 * 接收：购买声望的回应
	 */
	private void receiveBuyPrestigeResponse(InformationLoader information, Object returnData)
			throws NumberFormatException, JSONException
	{
		if (!(returnData instanceof JSONObject))
		{
			dataFormatError(information.getRequestType());
			return;
		}
		JSONObject jo = (JSONObject) returnData;
		DataSource.getInstance().getCurrentUser().setPrestige(Integer.parseInt(jo.get("prestige").toString()));
		DataSource.getInstance().getCurrentUser().setFruit(Integer.parseInt(jo.get("fruit").toString()));
		// 数据请求结束的回调
		dataRequestFinish(information.getRequestType(), null);
	}
	
	/**
	 * 卸下宠物的回应
	 * @param information 信息对象
	 * @param returnData 返回数据
	 */
	private void receiveTakeOffPetResponse(InformationLoader information, Object returnData)
	{
		dataRequestFinish(information.getRequestType(), returnData);
	}
	
	/**
	 * 装备宠物的回应
	 * @param information 信息对象
	 * @param returnData 返回数据
	 */
	private void receiveTakePetResponse(InformationLoader information, Object returnData)
	{
		// The request's user data must be a non-null Integer. It is unboxed here and passed on in
		// place of the server reply.
		int pid = (Integer)information.getUserData();
		dataRequestFinish(information.getRequestType(), pid);
	}
	
	/**
	 * 装备时装的回应
	 * @param information 信息对象
	 * @param returnData 返回数据
	 */
	private void receiveTakeFashionResponse(InformationLoader information, Object returnData)
	{
		// The fashion id comes from the request's user data, not from the reply. A null value
		// would fail during unboxing.
		int fid = (Integer)information.getUserData();
		dataRequestFinish(information.getRequestType(), fid);
	}
	
	/**
	 * 卸下时装的回应
	 * @param information 信息对象
	 * @param returnData 返回数据
	 */
	private void receiveTakeOffFashionResponse(InformationLoader information, Object returnData)
	{
		dataRequestFinish(information.getRequestType(), returnData);
	}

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

	/**
	 * Parses a fight report from the server response: formations, battle rounds,
	 * rewards, diag rewards, goal details and tree information.
	 */
	public FightReport getFightReport(InformationLoader loader,
			Object dataObject, DataConstant.FightType type) {

		System.out.println("戰報:"+dataObject);
		// Returns null and reports a format error when the data is not a JSON object or has no
		// team. A parse exception is printed and also ends in null, but without the format error
		// call.
		if (dataObject instanceof JSONObject) {
			try {
				JSONObject data = (JSONObject) dataObject;
				JSONObject team = data.getJSONObject("team");
				FightReport report = new FightReport();
				if (data.has("totalHurt")) {
					String total = data.get("totalHurt").toString();
					// Rounds half away from zero before the int conversion, so "12.5" gives 13 and
					// "-2.5" gives -3. A value outside the int range throws NumberFormatException,
					// which the catch clauses below do not handle.
					report.setTotalHurt(Integer.parseInt((new BigDecimal(total)
							.setScale(0, BigDecimal.ROUND_HALF_UP).toString())));
				}
				Map<Integer, Hero> heroFormation = new HashMap<Integer, Hero>();
				Map<Integer, HeroBase> enemyFormation = new HashMap<Integer, HeroBase>();
				if (team != null) {
					// Stores the loader, raw data and fight type on the shared DataSource before
					// the teams are parsed. This happens only when a team object is present.
					DataSource.getInstance().setLoader(loader);
					DataSource.getInstance().setObject(dataObject);
					DataSource.getInstance().setType(type);

					JSONArray attackData = team.getJSONArray("attack");
					JSONArray resistData = team.getJSONArray("resist");
					String attackHeroName = attackData.get(0).toString();
					String resistHeroName = resistData.get(0).toString();
					report.setAttackHeroName(attackHeroName);
					report.setResistHeroName(resistHeroName);
					// Element 0 of each team array is the side's name, and heroes start at index
					// 1. The formation map is keyed by array index, so a non-object entry leaves a
					// gap in the slot numbers instead of shifting the later heroes.
					for (int i = 1; i < attackData.length(); i++) {
						if (attackData.get(i) instanceof JSONObject) {
							JSONObject oo = attackData.getJSONObject(i);
							int npcID = Integer.parseInt(oo.get("npcid")
									.toString());
							int ghost = 0;
							if (oo.has("buf999")) {
								ghost = Integer.parseInt(oo.get("buf999")
										.toString());
							}
							// A non-zero buf999 replaces the npc id with its ghost npc id before
							// the config lookup. The rest of this hero is built from the ghost
							// config.
							if (ghost != 0) {
								npcID = SQLiteDataBaseHelper.getInstance()
										.getGhostNpcIDwithNpcID(npcID);
							}

							CfgHero cfgHero = SQLiteDataBaseHelper
									.getInstance().getCfgHeroWithNpcID(npcID);
							Hero h = new Hero(cfgHero);
							// The name set further down goes on the info object returned by
							// copy(), not on the one held by cfgHero.
							h.setHeroInfo(cfgHero.getHeroInfo().copy());
							h.setHid(Integer.parseInt(oo.get("hid").toString()));
							String heroHp = (new BigDecimal(oo.get("hp_max")
									.toString()).setScale(0,
									BigDecimal.ROUND_HALF_UP)).toString();
							h.setHpMax(Integer.parseInt(heroHp));
							float hp = Float.parseFloat(oo.get("hp").toString());
							// Math.rint rounds half to even, unlike the BigDecimal HALF_UP used
							// for hp_max. So hp "2.5" becomes 2, while hp_max "2.5" becomes 3.
							h.setHp((int) Math.rint(hp));
							h.setMp(Integer.parseInt(oo.get("mp").toString()));

							if (oo.has("mp_ap")) {
								h.setMgAp(Integer.parseInt(oo.get("mp_ap")
										.toString()));
							}
							if (oo.has("mp_dp")) {
								h.setMgDp(Integer.parseInt(oo.get("mp_dp")
										.toString()));
							}
							if (oo.has("phy_ap")) {
								h.setPhyAp(Integer.parseInt(oo.get("phy_ap")
										.toString()));
							}
							if (oo.has("phy_dp")) {
								h.setPhyDp(Integer.parseInt(oo.get("phy_dp")
										.toString()));
							}

							h.setLevel(Integer.parseInt(oo.get("level")
									.toString()));
							if (oo.has("skill")) {
								h.setSkillID(Integer.parseInt(oo.get("skill")
										.toString()));

							}
							if (oo.has("armor")) {
								h.setArmorID(Integer.parseInt(oo.get("armor")
										.toString()));
							}
							if (oo.has("weapon")) {
								h.setWeaponID(Integer.parseInt(oo.get("weapon")
										.toString()));
							}
							if (oo.has("exp")) {
								String exp = (new BigDecimal(oo.get("exp")
										.toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP).toString();
								h.setExp(Integer.parseInt(exp));
							}
							if (oo.has("fashion")) {
								h.setFashionID(Integer.parseInt(oo.get(
										"fashion").toString()));
							}
							if (oo.has("pet")) {
								h.setPetID(Integer.parseInt(oo.get("pet")
										.toString()));
								if(h.getPetID()!=0){
									report.setAttackPid(h.getPetID());
								}
							}
							// A famous value of 2 forces fashion 206. This runs after the fashion
							// field is parsed, so it overrides whatever the server sent.
							if (cfgHero.getHeroInfo().getFamous() == 2) {
								h.setFashionID(206);
							}
							// Reads the raw npcid again rather than the ghost-substituted one. A
							// negative raw id marks the side's own hero, which takes the team name
							// from element 0.
							int nn = Integer.parseInt(oo.get("npcid")
									.toString());
							if (nn < 0) {
								h.getHeroInfo().setName(
										report.getAttackHeroName());
							}
							heroFormation.put(i, h);
						}
					}

					for (int i = 1; i < resistData.length(); i++) {
						if (resistData.get(i) instanceof JSONObject) {
							JSONObject oo = resistData.getJSONObject(i);
							// A resist entry that prints as "null" ends the enemy list. Later
							// slots are not read.
							if (oo.toString().equals("null")) {
								break;
							}

							int npcID = Integer.parseInt(oo.get("npcid")
									.toString());
							int hid = Integer.parseInt(oo.get("hid").toString());
							String hpMax = ((new BigDecimal(
									oo.get("hp_max").toString())).setScale(0,
									BigDecimal.ROUND_HALF_UP)).toString();
							String hp = ((new BigDecimal(oo.get("hp").toString()))
									.setScale(0, BigDecimal.ROUND_HALF_UP))
									.toString();
							int mp = Integer.parseInt(oo.get("mp").toString());
							int level = Integer.parseInt(oo.get("level")
									.toString());

							int skillID = 0;
							if (oo.has("skill")) {
								skillID = (Integer.parseInt(oo.get("skill")
										.toString()));
							}

							BattleHero h = null;
							Hero hero = null;
							// NORMAL fights take the enemy from the stored battle hero for this
							// hid and overwrite its live stats. The listed PvP-style types build a
							// Hero from config instead. Any other type adds nothing to the enemy
							// formation.
							if (type == DataConstant.FightType.NORMAL) {
								h = SQLiteDataBaseHelper.getInstance()
										.getBattleHeroWithHid(hid);
								h.setNpcID(npcID);
								h.setHp(Integer.parseInt(hp));
								h.setMp(mp);
								h.setHpMax(Integer.parseInt(hpMax));
								h.setLevel(level);
								h.setSkill_id(skillID);

								enemyFormation.put(i, h);

							} else if (type == DataConstant.FightType.ARENA
									|| type == DataConstant.FightType.PK
									|| type == DataConstant.FightType.CHALLENGE
									|| type == DataConstant.FightType.MULTI
									|| type == DataConstant.FightType.BOSS
									|| type == DataConstant.FightType.TREE
									|| type == DataConstant.FightType.DIAG) {
								int ghost = 0;
								if (oo.has("buf999")) {
									ghost = Integer.parseInt(oo.get("buf999")
											.toString());
								}
								if (ghost != 0) {
									npcID = SQLiteDataBaseHelper.getInstance()
											.getGhostNpcIDwithNpcID(npcID);
								}
								CfgHero cfgHero = SQLiteDataBaseHelper
										.getInstance().getCfgHeroWithNpcID(
												npcID);
								hero = new Hero(cfgHero);

								int nn = Integer.parseInt(oo.get("npcid")
										.toString());
								// As on the attack side, this tests the raw npcid, not the ghost
								// id.
								if (nn < 0) {
									// Copies the hero before renaming it, so the team name goes on
									// the copy that enters the formation.
									hero = hero.copyHero();
									hero.getHeroInfo().setName(
											report.getResistHeroName());
								}

								hero.setHpMax(Integer.parseInt(hpMax));
								hero.setHid(hid);
								hero.setHp(Integer.parseInt(hp));
								hero.setMp(mp);
								hero.setLevel(level);
								hero.setSkillID(skillID);
								if (oo.has("fashion")) {
									hero.setFashionID(Integer.parseInt(oo
											.get("fashion").toString()));
								}
								if (oo.has("pet")) {
									hero.setPetID(Integer.parseInt(oo.get("pet")
											.toString()));
									if(hero.getPetID()!=0){
										report.setResistPid(hero.getPetID());
									}
								}
								if (cfgHero.getHeroInfo().getFamous() == 2) {
									hero.setFashionID(206);
								}
								enemyFormation.put(i, hero);
							}
						}
					}

					report.setHeroFormation(heroFormation);
					report.setEnemyFormation(enemyFormation);
					List<List<FightInfo>> rounds = new ArrayList<List<FightInfo>>();
					JSONArray battleString = data.getJSONArray("battle");
					for (int i = 0; i < battleString.length(); i++) {
						List<FightInfo> fightOrder = new ArrayList<FightInfo>();
						if (battleString.get(i) instanceof JSONArray) {
							JSONArray execInfo = battleString.getJSONArray(i);

							// Loops one step past the end on purpose. The extra step adds a
							// FightInfo marked as round end, so every round list ends with that
							// marker, even an empty round.
							for (int j = 0; j <= execInfo.length(); j++) {

								if (j == execInfo.length()) {
									FightInfo f = new FightInfo();
									f.setRoundEnd(true);
									fightOrder.add(f);
								} else {
									FightInfo f = new FightInfo();
									if (execInfo.getJSONObject(j).getJSONObject(
											"attack") == null) {

									} else {
										JSONObject attack = execInfo
												.getJSONObject(j).getJSONObject(
														"attack");
										AttackInfo info = new AttackInfo();
										String ahp = (new BigDecimal(attack.get(
												"hp").toString()).setScale(0,
												BigDecimal.ROUND_HALF_UP))
												.toString();
										info.setHp(Integer.parseInt(ahp));
										info.setMp(Integer.parseInt(attack.get(
												"mp").toString()));
										if (attack.has("hero")) {
											info.setHeroID(Integer
													.parseInt(attack.get("hero")
															.toString()));
										}
										info.setStatus(Integer.parseInt(attack
												.get("status").toString()));
										info.setAor(Integer.parseInt(attack.get(
												"aor").toString()));

										if (attack.has("fight_type")) {
											info.setSkillID(Integer
													.parseInt(attack.get(
															"fight_type").toString()));
										}
										if (attack.has("heal")) {
											info.setHeal(Integer.parseInt(((new BigDecimal(
													attack.get("heal")
															.toString()))
													.setScale(
															0,
															BigDecimal.ROUND_HALF_UP))
													.toString()));
										}
										if (attack.has("ghost")) {
											info.setGhost(Integer
													.parseInt(attack
															.get("ghost")
															.toString()));
										}
										// Only a miss value of 1 counts as a miss. A present key
										// with any other value sets false, and an absent key
										// leaves the default.
										if (attack.has("miss")) {
											if (Integer.parseInt(attack.get(
													"miss").toString()) == 1) {
												info.setMiss(true);
											} else {
												info.setMiss(false);
											}
										}
										// The presence of crit alone marks a critical hit; its
										// value is not read.
										if (attack.has("crit")) {
											info.setCrit(true);
										}
										if (attack.has("buf")) {
											info.setBuf(Integer
													.parseInt(((new BigDecimal(
															attack.get("buf")
																	.toString()))
															.setScale(
																	0,
																	BigDecimal.ROUND_HALF_UP))
															.toString()));
										}
										if (attack.has("debuf")) {
											info.setDebuf(Integer
													.parseInt(((new BigDecimal(
															attack.get("debuf")
																	.toString()))
															.setScale(
																	0,
																	BigDecimal.ROUND_HALF_UP))
															.toString()));
										}
										if (attack.has("hpBuf")) {
											info.setHpbuf(Integer
													.parseInt(((new BigDecimal(
															attack.get(
																	"hpBuf")
																	.toString()))
															.setScale(
																	0,
																	BigDecimal.ROUND_HALF_UP))
															.toString()));
										}
										if (attack.has("hpDebuf")) {
											info.setHpDeDuf(Integer
													.parseInt(((new BigDecimal(
															attack.get(
																	"hpDebuf")
																	.toString()))
															.setScale(
																	0,
																	BigDecimal.ROUND_HALF_UP))
															.toString()));
										}
										if (attack.has("mpDebuf")) {
											info.setMpDebuf(Integer
													.parseInt(((new BigDecimal(
															attack.get(
																	"mpDebuf")
																	.toString()))
															.setScale(
																	0,
																	BigDecimal.ROUND_HALF_UP))
															.toString()));
										}
										if (attack.has("mpBuf")) {
											info.setMpbuf(Integer
													.parseInt(((new BigDecimal(
															attack.get("mpBuf")
																	.toString()))
															.setScale(
																	0,
																	BigDecimal.ROUND_HALF_UP))
															.toString()));
										}
										if (attack.has("revive")) {
											String revive = attack.get("revive")
													.toString();
											info.setRevive(Integer
													.parseInt(revive));
										}
										if (attack.has("defenceOnce")) {
											String defenceOnce = attack.get(
													"defenceOnce").toString();
											info.setDefenceOnce(Integer
													.parseInt(defenceOnce));
										}
										if (attack.has("defencePhyOnce")) {
											info.setDefencePhyOnce(Integer
													.parseInt(attack.get(
															"defencePhyOnce")
															.toString()));
										}
										if (attack.has("defenceMgOnce")) {
											info.setDefenceMgOnce(Integer
													.parseInt(attack.get(
															"defenceMgOnce")
															.toString()));
										}
										if (attack.has("defenceSkillOnce")) {
											info.setDefenceMgOnce(Integer
													.parseInt(attack.get(
															"defenceSkillOnce")
															.toString()));
										}
										if (attack.has("mp2")) {
											info.setMp2(Integer.parseInt(attack
													.get("mp2").toString()));
										}
										if (attack.has("hpadd")) {
											info.setHpadd(Integer.parseInt(((new BigDecimal(
													attack.get("hpadd").toString()))
													.setScale(0,
															BigDecimal.ROUND_HALF_UP))
													.toString()));
										}
										if (attack.has("mpadd")) {
											info.setMpadd(Integer.parseInt(((new BigDecimal(
													attack.get("mpadd").toString()))
													.setScale(0,
															BigDecimal.ROUND_HALF_UP))
													.toString()));
										}
										if (attack.has("mpArmor")) {
											info.setMpArmor(Integer.parseInt(((new BigDecimal(
													attack.get("mpArmor").toString()))
													.setScale(0,
															BigDecimal.ROUND_HALF_UP))
													.toString()));
										}
										if (attack.has("hpArmor")) {
											info.setHpArmor(Integer.parseInt(((new BigDecimal(
													attack.get("hpArmor").toString()))
													.setScale(0,
															BigDecimal.ROUND_HALF_UP))
													.toString()));
										}
										if (attack.has("hpRevive")) {
											info.setHpRevive(Integer.parseInt(((new BigDecimal(
													attack.get("hpRevive").toString()))
													.setScale(0,
															BigDecimal.ROUND_HALF_UP))
													.toString()));
										}
										f.setAttackInfo(info);
									}

									if (execInfo.getJSONObject(j).has("resist")
											&& execInfo.getJSONObject(j)
													.getJSONArray("resist") != null) {
										JSONArray resist = execInfo
												.getJSONObject(j).getJSONArray(
														"resist");
										List<ResistInfo> resists = new ArrayList<ResistInfo>();
										for (int m = 0; m < resist.length(); m++) {
											JSONObject re = resist
													.getJSONObject(m);
											ResistInfo r = new ResistInfo();
											String hpt = (new BigDecimal(re.get(
													"hp").toString()).setScale(
													0, BigDecimal.ROUND_HALF_UP))
													.toString();
											r.setHp(Integer.parseInt(hpt));
											r.setMp(Integer.parseInt(re.get("mp")
													.toString()));
											if (re.has("hero")) {
												r.setHeroID(Integer.parseInt(re.get(
														"hero").toString()));
											}
											r.setStatus(Integer.parseInt(re
													.get("status").toString()));

											if (re.has("hurt")) {
												r.setHurt(Integer
														.parseInt(((new BigDecimal(
																re.get("hurt")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
											}

											if (re.has("heal")) {
												r.setHeal(Integer
														.parseInt(((new BigDecimal(
																re.get("heal")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
											}
											if (re.has("ghost")) {
												r.setGhost(Integer
														.parseInt(re.get("ghost")
																.toString()));
											}
											if (re.has("miss")) {
												if (Integer.parseInt(re.get(
														"miss").toString()) == 1) {
													r.setMiss(true);
												} else {
													r.setMiss(false);
												}
											}
											// Counter is flagged true as soon as the key exists,
											// even before the nested object is parsed.
											if (re.has("counter")) {
												r.setCounter(true);
												JSONObject counter = re
														.getJSONObject("counter");
												if (counter != null) {
													FightBack fightBack = new FightBack();
													fightBack.setHeroID(Integer
															.parseInt(counter.get(
																	"hero")
																	.toString()));
													fightBack.setStatus(Integer
															.parseInt(counter
																	.get("status")
																	.toString()));
													String chp = (new BigDecimal(
															counter.get("hp")
																	.toString()))
															.setScale(
																	0,
																	BigDecimal.ROUND_HALF_UP)
															.toString();
													fightBack.setHp(Integer.parseInt(chp));
													fightBack.setMp(Integer
															.parseInt(counter
																	.get("mp")
																	.toString()));
													fightBack.setHurt(Integer
															.parseInt(((new BigDecimal(
																	counter.get(
																			"hurt")
																			.toString()))
																	.setScale(
																			0,
																			BigDecimal.ROUND_HALF_UP))
																	.toString()));
													fightBack.setAor(Integer
															.parseInt(counter
																	.get("aor")
																	.toString()));
													r.setFightBack(fightBack);
													// The type is set after the FightBack has been
													// handed to r. The same object is updated, so the
													// order does not matter here.
													fightBack.setFightInfoType(DataConstant.FightInfoType.COUNTER);
												}

											}
											if (re.has("rebounder")) {
												JSONObject counter = re
														.getJSONObject("rebounder");
												FightBack fightBack = new FightBack();
												fightBack.setHeroID(Integer.parseInt(counter
														.get("hero").toString()));
												fightBack.setStatus(Integer.parseInt(counter
														.get("status").toString()));
												String chp = (new BigDecimal(counter
														.get("hp").toString()))
														.setScale(0,
																BigDecimal.ROUND_HALF_UP)
														.toString();
												fightBack.setHp(Integer.parseInt(chp));
												fightBack.setMp(Integer.parseInt(counter.get(
														"mp").toString()));
												fightBack.setHurt(Integer
														.parseInt(((new BigDecimal(
																counter.get("hurt")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
												fightBack.setAor(Integer.parseInt(counter.get(
														"aor").toString()));
												fightBack.setFightInfoType(DataConstant.FightInfoType.REBOUND);
												r.setRebounder(fightBack);
											}

											if (re.has("double")) {
												JSONObject counter = re
														.getJSONObject("double");
												FightBack fightBack = new FightBack();
												fightBack.setHeroID(Integer.parseInt(counter
														.get("hero").toString()));
												fightBack.setStatus(Integer.parseInt(counter
														.get("status").toString()));
												String chp = (new BigDecimal(counter
														.get("hp").toString()))
														.setScale(0,
																BigDecimal.ROUND_HALF_UP)
														.toString();
												fightBack.setHp(Integer.parseInt(chp));
												fightBack.setMp(Integer.parseInt(counter.get(
														"mp").toString()));
												fightBack.setHurt(Integer
														.parseInt(((new BigDecimal(
																counter.get("hurt")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
												fightBack.setAor(Integer.parseInt(counter.get(
														"aor").toString()));
												fightBack.setFightInfoType(DataConstant.FightInfoType.DOUBLE);
												r.setDoubleAttack(fightBack);
											}

											if (re.has("crit")) {
												r.setCrit(true);
											}
											if (re.has("buf")) {
												r.setBuf(Integer
														.parseInt(((new BigDecimal(
																re.get("buf")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
											}
											if (re.has("debuf")) {
												r.setDebuf(Integer
														.parseInt(((new BigDecimal(
																re.get("debuf")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
											}
											if (re.has("hpBuf")) {
												r.setHpbuf(Integer
														.parseInt(((new BigDecimal(
																re.get("hpBuf")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
											}
											if (re.has("hpDeBuf")) {
												r.setHpDebuf(Integer
														.parseInt(((new BigDecimal(
																re.get("hpDeBuf")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
											}
											r.setAor(Integer.parseInt(re
													.get("aor").toString()));
											if (re.has("hpRevive")) {
												String hpRevive = (new BigDecimal(
														re.get("hpRevive")
																.toString()))
														.setScale(0,
																BigDecimal.ROUND_HALF_UP)
														.toString();
												r.setRevive(Integer
														.parseInt(hpRevive));
											}

											if (re.has("defenceOnce")) {
												String defenceOnce = re.get(
														"defenceOnce").toString();
												r.setDefenceOnce(Integer
														.parseInt(defenceOnce));
											}
											if (re.has("defencePhyOnce")) {
												r.setDefencePhyOnce(Integer
														.parseInt(re.get(
																"defencePhyOnce")
																.toString()));
											}
											if (re.has("defenceMgOnce")) {
												r.setDefenceMgOnce(Integer
														.parseInt(re.get(
																"defenceMgOnce")
																.toString()));
											}
											if (re.has("defenceSkillOnce")) {
												r.setDefenceMgOnce(Integer
														.parseInt(re.get(
																"defenceSkillOnce")
																.toString()));
											}
											if (re.has("mp2")) {
												r.setMp2(Integer.parseInt(re.get(
														"mp2").toString()));
											}
											if (re.has("hpadd")) {
												r.setHpadd(Integer.parseInt(re.get(
														"hpadd").toString()));
											}
											if (re.has("mpadd")) {
												r.setMpadd(Integer.parseInt(re.get(
														"mpadd").toString()));
											}

											if (re.has("mphurt")) {
												r.setMpHurt(Integer.parseInt(re.get(
														"mphurt").toString()));
											}
											if (re.has("strike")) {
												r.setStrike(Integer.parseInt(re.get(
														"strike").toString()));
											}

											resists.add(r);
										}
										f.setResists(resists);
										// With two or more resists, those whose aor matches the
										// attacker's aor are moved to the front and the rest
										// follow. Each group keeps its server order. This reads
										// the AttackInfo set on f above. A single resist is left
										// as it is.
										if (resists.size() > 1) {
											// Resists on the attacker's side come first
											List<ResistInfo> tempResists = new ArrayList<ResistInfo>();
											for (ResistInfo res : resists) {
												if (f.getAttackInfo().getAor() == res
														.getAor()) {
													tempResists.add(res);
												}
											}

											// Removes by equals from the working list so that only
											// the entries with a different aor remain to be
											// appended.
											for (int k = 0; k < tempResists
													.size(); k++) {
												if (resists.contains(tempResists
														.get(k))) {
													resists.remove(tempResists
															.get(k));
												}
											}
											for (int k = 0; k < resists.size(); k++) {
												tempResists.add(resists.get(k));
											}
											f.setResists(tempResists);
										}
									}
									fightOrder.add(f);
								}
							}
							rounds.add(fightOrder);
						}
					}

					// The result is read only after all rounds parse. A missing result throws
					// JSONException and the report is discarded.
					report.setResult(Integer.parseInt(data.get("result")
							.toString()));
					report.setRounds(rounds);

					if (data.has("rank")) {
						report.setRank(Integer.parseInt(data.get("rank")
								.toString()));
					}
					if (data.has("kill")) {
						report.setKill(Integer.parseInt(data.get("kill")
								.toString()));
					}
					if (data.has("apPoint")) {
						report.setApPoint(Integer.parseInt(data.get("apPoint")
								.toString()));
					}
					if (data.has("dpPoint")) {
						report.setDpPoint(Integer.parseInt(data.get("dpPoint")
								.toString()));
					}
					if (data.has("finalPoint")) {
						report.setFinalPoint(Integer.parseInt(data.get(
								"finalPoint").toString()));
					}
					if (data.has("nextsbid")) {
						report.setNextsbid(Integer.parseInt(data.get("nextsbid")
								.toString()));
					}
					if (data.has("share")) {
						report.setShare(data.get("share").toString());
					}
					if (data.has("shareTitle")) {
						report.setShareTitle(data.get("shareTitle").toString());
					}
					if (data.has("reward")) {
						FightReward reward = new FightReward();
						if (data.get("reward") instanceof JSONObject) {
							JSONObject r = data.getJSONObject("reward");
							List<Good> goods = new ArrayList<Good>();
							reward.setGoods(goods);

							if (r.has("good")
									&& r.get("good") instanceof JSONArray) {
								JSONArray g = r.getJSONArray("good");
								for (int i = 0; i < g.length(); i++) {
									if (g.get(i) instanceof JSONArray) {
										JSONArray goodd = g.getJSONArray(i);
										// Each good entry is [goodID, count]. Empty entries and
										// non-array entries are skipped, and a one-element entry
										// throws when the count is read.
										if (goodd.length() != 0) {
											String goodID = goodd.get(0)
													.toString();
											GoodCfg cfgGood = SQLiteDataBaseHelper
													.getInstance()
													.getCfgGoodWithGoodID(
															Integer.parseInt(goodID));
											// The count is parsed with parseInt, so a fractional
											// count fails here, unlike the rounded fields.
											int goodNumber = Integer
													.parseInt(goodd.get(1)
															.toString());
											Good good = new Good(cfgGood,
													goodNumber);
											reward.getGoods().add(good);
										}
									}
								}
							}

							if (r.has("sell")) {
								String sell = ((new BigDecimal(r.get("sell")
										.toString()))
										.setScale(0,
												BigDecimal.ROUND_HALF_UP))
										.toString();
								reward.setSell(Integer.parseInt(sell));
							}

							if (r.has("exp")) {
								String exp = ((new BigDecimal(
										r.get("exp").toString()))
										.setScale(0, BigDecimal.ROUND_HALF_UP))
										.toString();
								reward.setExp(Integer.parseInt(exp));
							}

							if (r.has("baseExp")) {
								String baseExp = ((new BigDecimal(r.get(
										"baseExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setBaseExp(Integer.parseInt(baseExp));
							}

							if (r.has("vipExp")) {
								String vipExp = ((new BigDecimal(r
										.get("vipExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setVipExp(Integer.parseInt(vipExp));
							}

							if (r.has("practiceExp")) {
								String practiceExp = ((new BigDecimal(r.get(
										"practiceExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setPracticeExp(Integer
										.parseInt(practiceExp));
							}

							if (r.has("buffExp")) {
								String buffExp = ((new BigDecimal(r.get(
										"buffExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setBuffExp(Integer.parseInt(buffExp));
							}

							if (r.has("gift")) {
								reward.setGift(Integer.parseInt(r.get("gift")
										.toString()));
								// Reward values are added to the current user's totals while
								// parsing, not when the report is shown. Parsing the same response
								// twice counts them twice. Note that gift goes into money.
								DataSource
										.getInstance()
										.getCurrentUser()
										.setMoney(
												DataSource.getInstance()
														.getCurrentUser()
														.getMoney()
														+ Integer.parseInt(r
																.get("gift")
																.toString()));
							}
							if (r.has("money")) {
								String money = ((new BigDecimal(r.get("money")
										.toString()))
										.setScale(0,
												BigDecimal.ROUND_HALF_UP))
										.toString();
								reward.setMoney(Integer.parseInt(money));
								// The reward's money field is added to the user's coin, not to
								// money. It is rounded half up the same way as the stored reward
								// value.
								DataSource
										.getInstance()
										.getCurrentUser()
										.setCoin(
												DataSource
														.getInstance()
														.getCurrentUser()
														.getCoin()
														+ Integer.parseInt(((new BigDecimal(
																r.get("money")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));
							}
							if (r.has("medal")) {
								reward.setMedal(Integer.parseInt(r.get("medal")
										.toString()));
								DataSource
										.getInstance()
										.getCurrentUser()
										.setMedal(
												DataSource.getInstance()
														.getCurrentUser()
														.getMedal()
														+ Integer.parseInt(r
																.get("medal")
																.toString()));
							}
							if (r.has("prestige")) {
								reward.setPrestige(Integer.parseInt(r.get(
										"prestige").toString()));
								DataSource
										.getInstance()
										.getCurrentUser()
										.setPrestige(
												DataSource.getInstance()
														.getCurrentUser()
														.getPrestige()
														+ Integer.parseInt(r
																.get("prestige")
																.toString()));
							}
							if (r.has("honour")) {
								reward.setHonour(Integer.parseInt(r.get(
										"honour").toString()));
								DataSource
										.getInstance()
										.getCurrentUser()
										.setHonour(
												DataSource.getInstance()
														.getCurrentUser()
														.getHonour()
														+ Integer.parseInt(r
																.get("honour")
																.toString()));
							}
							if (r.has("fruit")) {
								reward.setFruit(Integer.parseInt(r.get("fruit")
										.toString()));
							}

						}
						report.setFightReward(reward);
					}

					if (data.has("diagReward")) {

						report.setDiagRewards(new HashMap<String, List<BoxGood>>());
						List<BoxGood> tempGoods = new ArrayList<BoxGood>();
						JSONObject reward = data.getJSONObject("diagReward");
						if (reward.get("from") instanceof JSONArray) {
							JSONArray tempReward = reward.getJSONArray("from");
							for (int i = 0; i < tempReward.length(); i++) {
								JSONObject obj = tempReward.getJSONObject(i);
								BoxGood bg = new BoxGood();
								bg.setGid(Integer.parseInt(obj.get("gid")
										.toString()));
								int gtype = Integer.parseInt(obj.get("gtype")
										.toString());
								// The server's gtype is matched against the enum ordinal. An
								// unmatched value leaves the type unset, and reordering
								// BoxGoodType changes the mapping.
								for (DataConstant.BoxGoodType temp : DataConstant.BoxGoodType.values()) {
									if (gtype == temp.ordinal()) {
										bg.setType(temp);
										break;
									}
								}
								bg.setCount(Integer.parseInt(obj.get("count")
										.toString()));
								tempGoods.add(bg);
							}
						}

						// Both the "from" and "to" keys are always put when diagReward is present.
						// They hold empty lists when the field is not an array.
						report.getDiagRewards().put("from", tempGoods);

						tempGoods = new ArrayList<BoxGood>();
						if (reward.get("to") instanceof JSONArray) {
							JSONArray tempReward = reward.getJSONArray("to");
							for (int i = 0; i < tempReward.length(); i++) {
								JSONObject obj = tempReward.getJSONObject(i);
								BoxGood bg = new BoxGood();
								bg.setGid(Integer.parseInt(obj.get("gid")
										.toString()));
								int gtype = Integer.parseInt(obj.get("gtype")
										.toString());
								for (DataConstant.BoxGoodType temp : DataConstant.BoxGoodType.values()) {
									if (gtype == temp.ordinal()) {
										bg.setType(temp);
										break;
									}
								}
								bg.setCount(Integer.parseInt(obj.get("count")
										.toString()));
								tempGoods.add(bg);
							}
						}
						report.getDiagRewards().put("to", tempGoods);

					}

					if (data.has("groupReward")) {
						FightReward reward = new FightReward();
						List<Good> goods = new ArrayList<Good>();
						reward.setGoods(goods);
						if (data.get("groupReward") instanceof JSONObject) {
							JSONObject g = data.getJSONObject("groupReward");

							// Here good is read with getJSONArray without the type check used in
							// the battle reward. A non-array value throws JSONException and the
							// whole report is dropped.
							if (g.has("good")) {
								JSONArray good = g.getJSONArray("good");
								for (int i = 0; i < good.length(); i++) {
									if (good.get(i) instanceof JSONArray) {
										JSONArray goodd = good.getJSONArray(i);
										if (goodd.length() != 0) {
											String goodID = goodd.get(0)
													.toString();
											GoodCfg cfgGood = SQLiteDataBaseHelper
													.getInstance()
													.getCfgGoodWithGoodID(
															Integer.parseInt(goodID));
											int goodNumber = Integer
													.parseInt(goodd.get(1)
															.toString());
											Good gg = new Good(cfgGood,
													goodNumber);
											reward.getGoods().add(gg);
										}
									}
								}
							}

							if (g.has("lottory")) {
								reward.setLottory(Integer
										.parseInt(g.get("lottory").toString()));
							}
							if (g.has("sell")) {
								String sell = ((new BigDecimal(g.get("sell")
										.toString()))
										.setScale(0,
												BigDecimal.ROUND_HALF_UP))
										.toString();
								reward.setSell(Integer.parseInt(sell));
							}

							if (g.has("exp")) {
								String exp = ((new BigDecimal(g.get("exp")
										.toString()))
										.setScale(0, BigDecimal.ROUND_HALF_UP))
										.toString();
								reward.setExp(Integer.parseInt(exp));
							}

							if (g.has("baseExp")) {
								String baseExp = ((new BigDecimal(g.get(
										"baseExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setBaseExp(Integer.parseInt(baseExp));
							}

							if (g.has("vipExp")) {
								String vipExp = ((new BigDecimal(
										g.get("vipExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setVipExp(Integer.parseInt(vipExp));
							}

							if (g.has("practiceExp")) {
								String practiceExp = ((new BigDecimal(g.get(
										"practiceExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setPracticeExp(Integer
										.parseInt(practiceExp));
							}

							if (g.has("buffExp")) {
								String buffExp = ((new BigDecimal(g.get(
										"buffExp").toString())).setScale(0,
										BigDecimal.ROUND_HALF_UP)).toString();
								reward.setBuffExp(Integer.parseInt(buffExp));
							}

							if (g.has("gift")) {
								reward.setGift(Integer.parseInt(g.get("gift")
										.toString()));
								// Same crossing as in the battle reward: gift goes into the user's
								// money and money goes into coin. Both are applied during parsing.
								DataSource
										.getInstance()
										.getCurrentUser()
										.setMoney(
												DataSource.getInstance()
														.getCurrentUser()
														.getMoney()
														+ Integer.parseInt(g
																.get("gift")
																.toString()));
							}
							if (g.has("money")) {
								String money = ((new BigDecimal(g.get("money")
										.toString()))
										.setScale(0,
												BigDecimal.ROUND_HALF_UP))
										.toString();
								reward.setMoney(Integer.parseInt(money));
								DataSource
										.getInstance()
										.getCurrentUser()
										.setCoin(
												DataSource
														.getInstance()
														.getCurrentUser()
														.getCoin()
														+ Integer.parseInt(((new BigDecimal(
																g.get("money")
																		.toString()))
																.setScale(
																		0,
																		BigDecimal.ROUND_HALF_UP))
																.toString()));

							}
							if (g.has("medal")) {
								reward.setMedal(Integer.parseInt(g.get("medal")
										.toString()));
								DataSource
										.getInstance()
										.getCurrentUser()
										.setMedal(
												DataSource.getInstance()
														.getCurrentUser()
														.getMedal()
														+ Integer.parseInt(g
																.get("medal")
																.toString()));
							}
							if (g.has("prestige")) {
								reward.setPrestige(Integer.parseInt(g.get(
										"prestige").toString()));
								DataSource
										.getInstance()
										.getCurrentUser()
										.setPrestige(
												DataSource.getInstance()
														.getCurrentUser()
														.getPrestige()
														+ Integer.parseInt(g
																.get("prestige")
																.toString()));
							}

							if (g.has("honour")) {
								reward.setHonour(Integer.parseInt(g.get(
										"honour").toString()));
								DataSource
										.getInstance()
										.getCurrentUser()
										.setHonour(
												DataSource.getInstance()
														.getCurrentUser()
														.getHonour()
														+ Integer.parseInt(g
																.get("honour")
																.toString()));
							}

							if (g.has("hero")) {
								int npcID = Integer
										.parseInt(g.get("hero").toString());
								// A hero id of 0 means no hero reward, and the field stays unset.
								if (npcID != 0) {
									CfgHero cfgHero = SQLiteDataBaseHelper
											.getInstance()
											.getCfgHeroWithNpcID(npcID);
									reward.setHero(cfgHero);
								}
							}

							if (g.has("exthero")) {
								int npcID = Integer
										.parseInt(g.get("exthero").toString());
								if (npcID != 0) {
									CfgHero cfgHero = SQLiteDataBaseHelper
											.getInstance()
											.getCfgHeroWithNpcID(npcID);
									reward.setExtHero(cfgHero);
								}
							}

							if (g.has("extra")) {
								// City -1 means no return to a city. A guide battle sets it to
								// that battle's poetry id, and a feature opening later in the same
								// object overwrites it with the user's current city.
								int city = -1;
								Object extra = g.get("extra");
								if(extra instanceof JSONObject){
								JSONObject jsonObject = (JSONObject) extra;
								if (jsonObject != null && jsonObject.has("maxpid")) {
									// The old id is the same maxpid value stored just below. That
									// poetry is unlocked unconditionally, and then every poetry
									// from 1 through maxPid inclusive is unlocked if shouldOpen
									// allows it. With maxpid 5 the loop visits 1 to 5.
									int oldPid = Integer.parseInt(jsonObject.get(
											"maxpid").toString());
									DataSource
											.getInstance()
											.getCurrentUser()
											.setMaxPid(
													Integer.parseInt(jsonObject
															.get("maxpid")
															.toString()));
									Poetry p = DataSource.getInstance()
											.getCurrentUser()
											.poetryWithPoetryID(oldPid);
									p.setStatus(DataConstant.PoetryStatus.UNLOCK);
									for (int i = 1; i < DataSource
											.getInstance().getCurrentUser()
											.getMaxPid() + 1; i++) {
										p = DataSource.getInstance()
												.getCurrentUser()
												.poetryWithPoetryID(i);
										if (p != null && p.shouldOpen()) {
											p.setStatus(DataConstant.PoetryStatus.UNLOCK);
										}
									}
								}
								if (jsonObject != null
										&& jsonObject.has("pass")) {
									DataSource
											.getInstance()
											.getCurrentUser()
											.setPass(
													Integer.parseInt(jsonObject
															.get("pass")
															.toString()) == 1);
								}
								if (jsonObject != null
										&& jsonObject.has("guide")) {
									int bid = Integer
											.parseInt(jsonObject.get("guide")
													.toString());
									DataSource
											.getInstance()
											.getCurrentUser()
											.getFunctionOpenInfo()
											.setBid(bid);
									BattleConfig battleConfig = SQLiteDataBaseHelper
											.getInstance()
											.getCfgBattleWithBattleID(bid);
									// If the guide battle has no config row, city keeps its
									// previous value.
									if(battleConfig!=null)
									city = battleConfig.getPoetryID();

									reward.setGuide(Integer.parseInt(jsonObject
											.get("guide").toString()));
								}
								if (jsonObject != null
										&& jsonObject.has("open")) {

									JSONArray data3 = jsonObject
											.getJSONArray("open");
									for (int i = 0; i < data3.length(); i++) {
										for (DataConstant.NewFunctionOpen newFeatureOpen : DataConstant.NewFunctionOpen
												.values()) {
											if (newFeatureOpen.getIndex() == Integer
													.parseInt(data3.get(i)
															.toString())) {
												DataSource
														.getInstance()
														.getCurrentUser()
														.getFunctionOpenInfo()
														.updateWithNewFunction(
																newFeatureOpen);
												// Opening only the auto-fight feature does not send
												// the player back to the city. Any other feature, or
												// more than one id in the list, does.
												if (newFeatureOpen != DataConstant.NewFunctionOpen.FEATUREOPENAUTOFIGHT
														|| data3.length() > 1) {
													city = DataSource
															.getInstance()
															.getCurrentUser()
															.getCityID();
												}

												// Stops at the first enum constant whose index
												// matches, so each id in the list opens at most one
												// feature.
												break;
											}
										}
									}

									if (jsonObject.has("formation")) {
										String formation = jsonObject.get(
												"formation").toString();
										if (formation != null) {
											GuideRemind guideRemind = new GuideRemind();
											guideRemind
													.setSpriteType(DataConstant.GuideSpriteType.OPENNEWFORMATION);
											guideRemind.setFormationID(Integer
													.parseInt(formation));
										}
									}

									if (jsonObject.has("card")) {
										String card = jsonObject.get("card")
												.toString();
										if (card != null) {
											GuideRemind guideRemind = new GuideRemind();
											guideRemind
													.setSpriteType(DataConstant.GuideSpriteType.OPENCARD);
										}
									}

								}

								}
								
								report.setBackToCity(city);
							}
						}
						report.setGroupFightReward(reward);
					}

					Map<Integer, GoalDetail> goalDetails = new HashMap<Integer, GoalDetail>();
					if (data.has("goaldetail")) {

						JSONArray array = data.getJSONArray("goaldetail");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							GoalDetail gd = new GoalDetail();
							int sid = Integer.parseInt(obj.get("sid")
									.toString());
							int state = Integer.parseInt(obj.get("state")
									.toString());
							String nn = (new BigDecimal(obj.get("num")
									.toString())).setScale(0,
									BigDecimal.ROUND_HALF_UP).toString();
							int num = Integer.parseInt(nn);
							gd.setSid(sid);
							gd.setState(state);
							gd.setNum(num);

							// Goal details are keyed by sid. A repeated sid keeps the last entry.
							goalDetails.put(sid, gd);
						}

					}
					if (data.has("treeInfo")) {
						JSONObject obj = data.getJSONObject("treeInfo");
						TreeInfo info = new TreeInfo();
						// Assumes the loader's user data is a TreeInfo; any other type throws
						// ClassCastException here. The uid comes from that object, not from the
						// response.
						info.setUid(((TreeInfo) loader.getUserData()).getUid());
						info.setExp(Integer.parseInt(obj.get("exp").toString()));
						info.setLevel(Integer.parseInt(obj.get("level")
								.toString()));
						// Tree state is matched by enum ordinal. An unknown number leaves the
						// state unset.
						for (DataConstant.TreeState state : DataConstant.TreeState.values()) {
							if (state.ordinal() == Integer.parseInt(obj
									.get("state").toString())) {
								info.setState(state);
								break;
							}
						}
						info.setCurrent(Integer.parseInt(obj.get("current")
								.toString()));
						// The end time is parsed as a long, so values beyond the int range are
						// kept.
						info.setEndTime(Long.parseLong(obj.get("endtime")
								.toString()));
						report.setTreeInfo(info);
					}
					// The goal map is always set, and it is empty when goaldetail is absent.
					report.setGoalStatus(goalDetails);

					return report;
				} else {
					// An explicit null team takes this path. This branch is reached only if
					// getJSONObject returned null rather than throwing.
					dataFormatError(loader.getRequestType());
					return null;
				}

			} catch (NoSuchElementException e) {
				// After printing, control falls through to the final return null. Partially filled
				// state, including user totals already changed, is not rolled back.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			dataFormatError(loader.getRequestType());
		}
		return null;
	}

	/**
	 * Turns a raw fight-report response into a FightReport, covering
	 * formations, rounds, rewards, goals and tree data.
	 */
	public FightReport getReFightReport(InformationLoader infoLoader,
			Object dataObject, DataConstant.FightType fightType) {
		System.out.println("戰報:" + dataObject);
		// Anything other than a JSON object is reported as a format error for this request type,
		// and no report is built.
		if (! (dataObject instanceof JSONObject)) {
			dataFormatError(infoLoader.getRequestType());
			return null;
		}
		// Only NoSuchElementException and JSONException are caught below. A NumberFormatException
		// from any Integer.parseInt escapes to the caller.
		try {
			JSONObject fightData = (JSONObject) dataObject;
			JSONObject formations = fightData.getJSONObject("team");
			FightReport fightReport = new FightReport();
			if (fightData.has("totalHurt")) {
				// Numeric fields that may arrive with decimals are rounded half-up before parsing.
				// For example, "12.5" becomes 13 and "7.4" becomes 7. A rounded value outside the
				// int range makes Integer.parseInt throw.
				int totalHurt = Integer.parseInt(new BigDecimal(fightData.get("totalHurt").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
				fightReport.setTotalHurt(totalHurt);
			}
			// Without a "team" object the method skips everything below and falls through to
			// dataFormatError, so goals, rewards and tree data are never read.
			if (formations != null) {
				JSONArray attackArray = (JSONArray) formations.getJSONArray("attack");
				JSONArray resistArray = (JSONArray) formations.getJSONArray("resist");
				// Element 0 of each side's array is that side's name. Hero entries start at index
				// 1, so both loops begin at 1 and use the array index as the formation slot key.
				fightReport.setAttackHeroName(attackArray.get(0).toString());
				fightReport.setResistHeroName(resistArray.get(0).toString());
				
				Map<Integer, Hero> heroFormation = new HashMap<Integer, Hero>();
				for (int i = 1; i < attackArray.length(); i++) {
					// Non-object entries, such as empty slots, are skipped, so the formation map
					// can have gaps in its keys.
					if (attackArray.get(i) instanceof JSONObject) {
						JSONObject sHero = (JSONObject) attackArray
								.getJSONObject(i);
						int npcid = Integer.parseInt(sHero.get("npcid")
								.toString());
						// A nonzero buf999 swaps the npc id for its ghost npc id before the config
						// lookup, so the hero is built from the ghost's configuration.
						int buffer999 = 0;
						if (sHero.has("buf999")) {
							buffer999 = Integer.parseInt(sHero.get("buf999")
									.toString());
						}
						if (buffer999 != 0) {
							npcid = SQLiteDataBaseHelper.getInstance()
									.getGhostNpcIDwithNpcID(npcid);
						}
						CfgHero cfgHero = SQLiteDataBaseHelper.getInstance()
								.getCfgHeroWithNpcID(npcid);

						Hero hero = new Hero(cfgHero);
						// The hero gets its own copy of the config hero info, so renaming it later
						// does not touch the info held by cfgHero.
						hero.setHeroInfo(cfgHero.getHeroInfo().copy());
						hero.setHid(Integer.parseInt(sHero.get("hid")
								.toString()));
						hero.setHpMax(Integer.parseInt(new BigDecimal(sHero.get("hp_max").toString()).setScale(0,BigDecimal.ROUND_HALF_UP).toString()));
						// Attacker hp is rounded with Math.rint, which is half-to-even, so 2.5
						// gives 2. Enemy hp uses half-up rounding, so the same value gives 3
						// there.
						hero.setHp((int) Math.rint(Float.parseFloat(sHero.get("hp")
								.toString())));
						hero.setMp(Integer.parseInt(sHero.get("mp")
								.toString()));
						if (sHero.has("mp_ap")) {
							hero.setMgAp(Integer.parseInt(sHero.get("mp_ap")
									.toString()));
						}
						if (sHero.has("mp_dp")) {
							hero.setMgDp(Integer.parseInt(sHero.get("mp_dp")
									.toString()));
						}
						if (sHero.has("phy_ap")) {
							hero.setPhyAp(Integer.parseInt(sHero
									.get("phy_ap").toString()));
						}
						if (sHero.has("phy_dp")) {
							hero.setPhyDp(Integer.parseInt(sHero
									.get("phy_dp").toString()));
						}
						hero.setLevel(Integer.parseInt(sHero.get("level")
								.toString()));
						if (sHero.has("skill")) {
							hero.setSkillID(Integer.parseInt(sHero
									.get("skill").toString()));
						}
						if (sHero.has("armor")) {
							hero.setArmorID(Integer.parseInt(sHero
									.get("armor").toString()));
						}
						if (sHero.has("weapon")) {
							hero.setWeaponID(Integer.parseInt(sHero.get(
									"weapon").toString()));
						}
						if (sHero.has("exp")) {
							hero.setExp(Integer.parseInt(new BigDecimal(sHero.get("exp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
						}
            if (sHero.has("fashion")) {
							hero.setFashionID(Integer.parseInt(sHero.get
									("fashion").toString()));
						}
            if (sHero.has("pet")) {
							hero.setPetID(Integer.parseInt(sHero.get
									("pet").toString()));
              // Each nonzero pet overwrites the previous one, so the attack pet id is the pet of
              // the last attacker slot that has one.
              if (hero.getPetID() != 0) {
              	fightReport.setAttackPid(hero.getPetID());
              }
						}
            
            // This runs after the "fashion" field is read, so for famous == 2 the fashion is
            // always forced to 206, whatever the server sent.
            if (cfgHero.getHeroInfo().getFamous() == 2) {
							hero.setFashionID(206);
            }
          
						// This tests the raw npcid from the JSON, not the ghost-substituted id.
						// Negative ids take the side name from element 0 as the hero name.
						if (Integer.parseInt(sHero.get("npcid")
								.toString()) < 0) {
							hero.getHeroInfo().setName(
									fightReport.getAttackHeroName());
						}
												
						heroFormation.put(i, hero);
					}
				}

				// 生成敵方陣容數據

				Map<Integer, HeroBase> enemyFormation = new HashMap<Integer, HeroBase>();
				for (int i = 1; i < resistArray.length(); i++) {
					if (resistArray.get(i) instanceof JSONObject) {
						JSONObject resistHeroJsonObject = (JSONObject) resistArray
								.getJSONObject(i);
						// An entry that serialises as "null" ends the enemy loop, so no later
						// slots are read.
						if (resistHeroJsonObject.toString().equals("null"))
							break;
						int npcID = Integer.parseInt(resistHeroJsonObject.get(
								"npcid").toString());
						int hid = Integer.parseInt(resistHeroJsonObject.get(
								"hid").toString());
						int hp_max = Integer.parseInt(new BigDecimal(resistHeroJsonObject.get("hp_max").toString()).setScale(0,BigDecimal.ROUND_HALF_UP).toString());
						int hp = Integer.parseInt(new BigDecimal(resistHeroJsonObject.get("hp").toString()).setScale(0,BigDecimal.ROUND_HALF_UP).toString());
						int mp = Integer.parseInt(resistHeroJsonObject.get(
								"mp").toString());
						int level = Integer.parseInt(resistHeroJsonObject.get(
								"level").toString());
						int skillID = 0;
						if (resistHeroJsonObject.has("skill")) {
							skillID = Integer.parseInt(resistHeroJsonObject
									.get("skill").toString());
						}
						
						// NORMAL fights take the enemy from the local BattleHero table by hid and
						// overlay the server stats. The other listed fight types build a Hero from
						// config. Any fight type not listed leaves the enemy formation empty.
						if (fightType == DataConstant.FightType.NORMAL) {
							BattleHero battleHero = SQLiteDataBaseHelper
									.getInstance().getBattleHeroWithHid(hid);
							battleHero.setNpcID(npcID);
							battleHero.setHp(hp);
							battleHero.setMp(mp);
							battleHero.setHpMax(hp_max);
							battleHero.setLevel(level);
							battleHero.setSkill_id(skillID);
							enemyFormation.put(i, battleHero);
						} else if (fightType == DataConstant.FightType.ARENA
								|| fightType == DataConstant.FightType.PK
								|| fightType == DataConstant.FightType.CHALLENGE
								|| fightType == DataConstant.FightType.MULTI || fightType == DataConstant.FightType.BOSS||fightType==DataConstant.FightType.TREE||fightType==DataConstant.FightType.DIAG) {
							int buffer999 = 0;
							if (resistHeroJsonObject.has("buf999")) {
								buffer999 = Integer
										.parseInt(resistHeroJsonObject.get(
												"buf999").toString());
							}
							if (buffer999 != 0) {
								npcID = SQLiteDataBaseHelper.getInstance()
										.getGhostNpcIDwithNpcID(npcID);
							}
							CfgHero cfgHero = SQLiteDataBaseHelper
									.getInstance().getCfgHeroWithNpcID(npcID);

							 Hero hero = new Hero(cfgHero);
							// As on the attack side, the raw npcid sign decides the rename, and
							// the renamed object is the copy rather than the one built from
							// cfgHero.
							if (Integer.parseInt(resistHeroJsonObject.get(
									"npcid").toString()) < 0) {
								// 負數 npcid 的隊伍:複製 hero 後改用對手名字
								hero = hero.copyHero();
								hero.getHeroInfo().setName(
										fightReport.getResistHeroName());
							}
							hero.setHpMax(hp_max);
							hero.setHid(hid);
							hero.setHp(hp);
							hero.setMp(mp);
							hero.setLevel(level);
							hero.setSkillID(skillID);
              if (resistHeroJsonObject.has("fashion")) {
								hero.setFashionID(Integer.parseInt(resistHeroJsonObject.get
										("fashion").toString()));
							}
              if (resistHeroJsonObject.has("pet")) {
								hero.setPetID(Integer.parseInt(resistHeroJsonObject.get
										("pet").toString()));
                // The last enemy slot with a nonzero pet decides the resist pet id.
                if (hero.getPetID() != 0) {
									fightReport.setResistPid(hero.getPetID());
								}
							}
              // Placed after the fashion read, so it overrides the server fashion, matching the
              // attack side.
              if (cfgHero.getHeroInfo().getFamous() == 2) {
								hero.setFashionID(206);
							}
							enemyFormation.put(i, hero);
						}
					}
				}
				fightReport.setHeroFormation(heroFormation);
				fightReport.setEnemyFormation(enemyFormation);
				List<List<FightInfo>> rounds = new ArrayList<List<FightInfo>>();
				// Each element of "battle" is one round, and each round is a list of actions.
				// Non-array elements are skipped entirely, and no empty round is added for them.
				JSONArray JSONArrays = fightData.getJSONArray("battle");
				for (int i = 0; i < JSONArrays.length(); i++) {
					List<FightInfo> fightOrder = new ArrayList<FightInfo>();
					if (JSONArrays.get(i) instanceof JSONArray) {
						JSONArray fights = (JSONArray) JSONArrays.getJSONArray(i);
						// The loop runs one step past the last action so that every round ends
						// with a FightInfo flagged as round end. A round with no actions still
						// gets that single marker.
						for (int j = 0; j <= fights.length(); j++) {
							if (j == fights.length()) {
								FightInfo fightInfo = new FightInfo();
								fightInfo.setRoundEnd(true);
								fightOrder.add(fightInfo);
							} else {
								FightInfo fightInfo = new FightInfo();
								if (fights.getJSONObject(j).getJSONObject(
										"attack") != null) {
									JSONObject object = fights.getJSONObject(j).getJSONObject("attack");
									AttackInfo attackInfo = new AttackInfo();
									attackInfo.setHp(Integer.parseInt(new BigDecimal(object.get("hp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									attackInfo.setMp(Integer.parseInt(object.get("mp").toString()));
									if (object.has("hero")) {
										attackInfo.setHeroID(Integer
												.parseInt(object.get("hero")
														.toString()));
									}
									// status and aor are required in every attack object. If
									// either is missing, the JSON exception aborts the whole
									// report.
									attackInfo.setStatus(Integer.parseInt(object.get("status").toString()));
									attackInfo.setAor(Integer.parseInt(object.get("aor").toString()));
									if (object.has("fight_type")) {
										attackInfo.setSkillID(Integer.parseInt(object.get("fight_type").toString()));
									}
									if (object.has("heal")) {
										attackInfo.setHeal(Integer.parseInt(new BigDecimal(object.get("heal").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("ghost")) {
										attackInfo.setGhost(Integer.parseInt(object.get("ghost").toString()));
									}
									// miss is true only when the value is 1. Any other value
									// clears it, and an absent key leaves the default.
									if (object.has("miss")) {
										if (Integer.parseInt(object.get("miss").toString()) == 1) {
											attackInfo.setMiss(true);
										} else {
											attackInfo.setMiss(false);
										}
									}
									// crit is set by the key's presence alone; its value is never
									// read.
									if (object.has("crit")) {
										attackInfo.setCrit(true);
									}
									if (object.has("buf")) {
										attackInfo.setBuf(Integer.parseInt(new BigDecimal(object.get("buf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("debuf")) {
										attackInfo.setDebuf(Integer.parseInt(new BigDecimal(object.get("debuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("hpBuf")) {
										attackInfo.setHpbuf(Integer.parseInt(new BigDecimal(object.get("hpBuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("hpDebuf")) {
										attackInfo.setHpDeDuf(Integer.parseInt(new BigDecimal(object.get("hpDebuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("mpDebuf")) {
										attackInfo.setMpDebuf(Integer.parseInt(new BigDecimal(object.get("mpDebuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("mpBuf")) {
										attackInfo.setMpbuf(Integer.parseInt(new BigDecimal(object.get("mpBuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("revive")) {
										attackInfo.setRevive(Integer.parseInt(object.get("revive").toString()));
									}
									if (object.has("defenceOnce")) {
										attackInfo.setDefenceOnce(Integer.parseInt(object.get("defenceOnce").toString()));
									}
									if (object.has("defencePhyOnce")) {
										attackInfo.setDefencePhyOnce(Integer.parseInt(object.get("defencePhyOnce").toString()));
									}
									if (object.has("defenceMgOnce")) {
										attackInfo.setDefenceMgOnce(Integer.parseInt(object.get("defenceMgOnce").toString()));
									}
									if (object.has("defenceSkillOnce")) {
										attackInfo.setDefenceMgOnce(Integer.parseInt(object.get("defenceSkillOnce").toString()));
									}
									if (object.has("mp2")) {
										attackInfo.setMp2(Integer.parseInt(object.get("mp2").toString()));
									}
									if (object.has("hpadd")) {
										attackInfo.setHpadd(Integer.parseInt(new BigDecimal(object.get("hpadd").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("mpadd")) {
										attackInfo.setMpadd(Integer.parseInt(new BigDecimal(object.get("mpadd").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									} 
									if (object.has("mpArmor")) {
										attackInfo.setMpArmor(Integer.parseInt(new BigDecimal(object.get("mpArmor").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("hpArmor")) {
										attackInfo.setHpArmor(Integer.parseInt(new BigDecimal(object.get("hpArmor").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									if (object.has("hpRevive")) {
										attackInfo.setHpRevive(Integer.parseInt(new BigDecimal(object.get("hpRevive").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
									}
									fightInfo.setAttackInfo(attackInfo);
								}
								if (fights.getJSONObject(j).has("resist")
										&& fights.getJSONObject(j).getJSONArray(
												"resist") != null ) {
								
									JSONArray data = fights.getJSONObject(j).getJSONArray("resist");
									List<ResistInfo> resists = new ArrayList<ResistInfo>();
									// Each resist entry is one target of this action and is listed
									// in server order before the reordering below.
									for (int m = 0; m < data.length(); m++) {								
										JSONObject object = data.getJSONObject(m);
										ResistInfo resistInfo = new ResistInfo();
										resistInfo.setHp(Integer.parseInt(new BigDecimal(object.get("hp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										resistInfo.setMp(Integer.parseInt(object.get("mp").toString()));
										if (object.has("hero")) {
											resistInfo.setHeroID(Integer.parseInt(object.get("hero").toString()));
										}
										resistInfo.setStatus(Integer.parseInt(object.get("status").toString()));
										if (object.has("hurt")) {
											resistInfo.setHurt(Integer.parseInt(new BigDecimal(object.get("hurt").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										}
										if (object.has("heal")) {
											resistInfo.setHeal(Integer.parseInt(new BigDecimal(object.get("heal").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										}
										if (object.has("ghost")) {
											resistInfo.setGhost(Integer.parseInt(object.get("ghost").toString()));
										}
										if (object.has("miss")) {
											if (Integer.parseInt(object.get("miss").toString()) == 1) {
												resistInfo.setMiss(true);
											} else {
												resistInfo.setMiss(false);
											}
										}
										// A "counter" key marks the resist as countered even when
										// no counter details follow.
										if (object.has("counter")) {
											resistInfo.setCounter(true);
											JSONObject counterObject = (JSONObject) object.getJSONObject("counter");
											if (counterObject != null) {
												FightBack fightBack = new FightBack();
												fightBack.setHeroID(Integer.parseInt(counterObject.get("hero").toString()));
												fightBack.setStatus(Integer.parseInt(counterObject.get("status").toString()));
												fightBack.setHp(Integer.parseInt(new BigDecimal(counterObject.get("hp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
												fightBack.setMp(Integer.parseInt(counterObject.get("mp").toString()));
												fightBack.setHurt(Integer.parseInt(new BigDecimal(counterObject.get("hurt").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
												fightBack.setAor(Integer.parseInt(counterObject.get("aor").toString()));
												resistInfo.setFightBack(fightBack);
												fightBack.setFightInfoType(DataConstant.FightInfoType.COUNTER);
											}
                   					  }
										if (object.has("rebounder")) {
											JSONObject counterObject = (JSONObject) object.getJSONObject("rebounder");
                      FightBack fightBack = new FightBack();
                        fightBack.setHeroID(Integer.parseInt(counterObject.get("hero").toString()));
                        fightBack.setStatus(Integer.parseInt(counterObject.get("status").toString()));
                        fightBack.setHp(Integer.parseInt(new BigDecimal(counterObject.get("hp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
                        fightBack.setMp(Integer.parseInt(counterObject.get("mp").toString()));
                        fightBack.setHurt(Integer.parseInt(new BigDecimal(counterObject.get("hurt").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
                        fightBack.setAor(Integer.parseInt(counterObject.get("aor").toString()));
                        fightBack.setFightInfoType(DataConstant.FightInfoType.REBOUND);
                        resistInfo.setRebounder(fightBack);
                        }
										if (object.has("double")) {
											JSONObject counterObject = (JSONObject) object.getJSONObject("double");
                        FightBack fightBack = new FightBack();
                        fightBack.setHeroID(Integer.parseInt(counterObject.get("hero").toString()));
                        fightBack.setStatus(Integer.parseInt(counterObject.get("status").toString()));
                        fightBack.setHp(Integer.parseInt(new BigDecimal(counterObject.get("hp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
                        fightBack.setMp(Integer.parseInt(counterObject.get("mp").toString()));
                        fightBack.setHurt(Integer.parseInt(new BigDecimal(counterObject.get("hurt").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
                        fightBack.setAor(Integer.parseInt(counterObject.get("aor").toString()));
                        fightBack.setFightInfoType(DataConstant.FightInfoType.DOUBLE);
                        resistInfo.setDoubleAttack(fightBack);
                        }
										if (object.has("crit")) {
											resistInfo.setCrit(true);
										}
										if (object.has("buf")) {
											resistInfo.setBuf(Integer.parseInt(new BigDecimal(object.get("buf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										}
										if (object.has("debuf")) {
											resistInfo.setDebuf(Integer.parseInt(new BigDecimal(object.get("debuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										}
                    if (object.has("hpBuf")) {
                    	resistInfo.setHpbuf(Integer.parseInt(new BigDecimal(object.get("hpBuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										}
                    if (object.has("hpDeBuf")) {
                    	resistInfo.setHpDebuf(Integer.parseInt(new BigDecimal(object.get("hpDeBuf").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										}
										// aor is required on every resist entry, and the
										// reordering below compares it with the attacker's aor.
										resistInfo.setAor(Integer.parseInt(object.get("aor").toString()));
										if (object.has("hpRevive")) {
											resistInfo.setRevive(Integer.parseInt(new BigDecimal(object.get("hpRevive").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
										}
										if (object.has("defenceOnce")) {
											resistInfo.setDefenceOnce(Integer.parseInt(object.get("defenceOnce").toString()));
										}
										if (object.has("defencePhyOnce")) {
											resistInfo.setDefencePhyOnce(Integer.parseInt(object.get("defencePhyOnce").toString()));
										}
										if (object.has("defenceMgOnce")) {
										resistInfo.setDefenceMgOnce(Integer.parseInt(object.get("defenceMgOnce").toString()));
										}
										if (object.has("defenceSkillOnce")) {
											resistInfo.setDefenceMgOnce(Integer.parseInt(object.get("defenceSkillOnce").toString()));
										}
										if (object.has("mp2")) {
											resistInfo.setMp2(Integer.parseInt(object.get("mp2").toString()));
										}
										if (object.has("hpadd")) {
											resistInfo.setHpadd(Integer.parseInt(object.get("hpadd").toString()));
										}
										if (object.has("mpadd")) {
											resistInfo.setMpadd(Integer.parseInt(object.get("mpadd").toString()));
										}
										if (object.has("mphurt")) {
											resistInfo.setMpHurt(Integer.parseInt(object.get("mphurt").toString()));
										}
										if (object.has("strike")) {
											resistInfo.setStrike(Integer.parseInt(object.get("strike").toString()));
										}
										resists.add(resistInfo);
									}
									fightInfo.setResists(resists);
                  //重新整隊列
                  if (resists.size() > 1) {
                    List<ResistInfo> tempResists = new ArrayList<ResistInfo>();
                    for (ResistInfo resist :
                            resists) {
                        if (fightInfo.getAttackInfo().getAor() == resist.getAor()) {
                            tempResists.add(resist);
                        }

                    }
                    // Removal goes by object identity through contains and remove. Each matched
                    // entry is removed once, so the remainder keeps only the non-matching entries.
                    int k = 0;
                    for (k = 0; k < tempResists.size(); k++) {
                        if (resists.contains(tempResists.get(k)))
                            resists.remove(tempResists.get(k));

                    }

                    for (k = 0; k < resists.size(); k++) {
                        tempResists.add(resists.get(k));
                    }
                    fightInfo.setResists(tempResists);
                }
								}
								fightOrder.add(fightInfo);
							}
						}
						rounds.add(fightOrder);
					}
				}

				// result is mandatory. Without it the report fails with a JSON exception after all
				// the rounds were parsed.
				fightReport.setResult(Integer.parseInt(fightData.get("result")
						.toString()));
				fightReport.setRounds(rounds);
				if (fightData.has("rank")) {
					fightReport.setRank(Integer.parseInt(fightData
							.get("rank").toString()));
				}
				if (fightData.has("kill")) {
					fightReport.setKill(Integer.parseInt(fightData.get(
							"kill").toString()));
				}

				if (fightData.has("apPoint")) {
					fightReport.setApPoint(Integer.parseInt(fightData.get(
							"apPoint").toString()));
				}
				if (fightData.has("dpPoint")) {
					fightReport.setDpPoint(Integer.parseInt(fightData.get(
							"dpPoint").toString()));
				}
				if (fightData.has("finalPoint")) {
					fightReport.setFinalPoint(Integer.parseInt(fightData
							.get("finalPoint").toString()));
				}
				if (fightData.has("nextsbid")) {
					fightReport.setNextsbid(Integer.parseInt(fightData.get(
							"nextsbid").toString()));
				}
        if (fightData.has("share")) {
					fightReport.setShare(fightData.get(
							"share").toString());
				}
        if (fightData.has("shareTitle")) {
					fightReport.setShareTitle(fightData.get(
							"shareTitle").toString());
				}
			
        if (fightData.has("reward")) {
					FightReward   fightReward = new FightReward();
					// When "reward" is not an object, an empty FightReward is still attached. Its
					// goods list is left unset in that case.
					if (fightData.get("reward") instanceof JSONObject){
					JSONObject reward = fightData.getJSONObject("reward");
					
					fightReward.setGoods(new ArrayList<Good>());
                    if (reward.has("good") && reward.get("good") instanceof JSONArray) {
						JSONArray goods = reward.getJSONArray("good");
						for (int j = 0; j < goods.length(); j++) {
							if (goods.get(j) instanceof JSONArray) {
								JSONArray singleGood = goods.getJSONArray(j);
								// Each good is a [goodId, count] pair. Empty pairs are ignored,
								// and pairs of length 1 fail on get(1).
								if (singleGood.length() != 0) {
									
									GoodCfg  cfgGood =SQLiteDataBaseHelper.getInstance()
											.getCfgGoodWithGoodID(Integer
													.parseInt(singleGood.get(0)
															.toString()));
									Good good = new Good(
											cfgGood,
											Integer.parseInt(singleGood.get(1)
													.toString()));
									fightReward.getGoods().add(good);
								}
							}
						}
					}
					if (reward.has("sell")) {
						fightReward.setSell(Integer.parseInt(new BigDecimal(reward.get("sell").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("exp")) {
						fightReward.setExp(Integer.parseInt(new BigDecimal(reward.get("exp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("baseExp")) {
						fightReward.setBaseExp(Integer.parseInt(new BigDecimal(reward.get("baseExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("vipExp")) {
						fightReward.setVipExp(Integer.parseInt(new BigDecimal(reward.get("vipExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("practiceExp")) {
						fightReward.setPracticeExp(Integer.parseInt(new BigDecimal(reward.get("practiceExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("buffExp")) {
						fightReward.setBuffExp(Integer.parseInt(new BigDecimal(reward.get("buffExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("gift")) {
						fightReward.setGift(Integer.parseInt(reward.get("gift")
								.toString()));
					}
					if (reward.has("money")) {
						fightReward.setMoney(Integer.parseInt(new BigDecimal(reward.get("money").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("medal")) {
						fightReward.setMedal(Integer.parseInt(reward.get("medal")
								.toString()));
					}
					if (reward.has("prestige")) {
						fightReward.setPrestige(Integer.parseInt(reward
								.get("prestige").toString()));
					}
					if (reward.has("honour")) {
						fightReward.setHonour(Integer.parseInt(reward.get(
								"honour").toString()));
					}
					if (reward.has("fruit")) {
						fightReward.setFruit(Integer.parseInt(reward.get("fruit")
								.toString()));
					} }
					fightReport.setFightReward(fightReward);
				}
        if (fightData.has("diagReward")) {
					fightReport.setDiagRewards(new HashMap<String, List<BoxGood>>());
					List<BoxGood> boxGoods = new ArrayList<BoxGood>();
					JSONObject fightRewardObject = fightData.getJSONObject("diagReward");

          // "from" and "to" each hold box goods of gid, gtype and count. Both keys are always put
          // into the map, with an empty list when the field is not an array.
          if (fightRewardObject.get("from") instanceof JSONArray) {
					 JSONArray  from = fightRewardObject.getJSONArray("from");
						for (int j = 0; j < from.length(); j++) {

						  JSONObject fromObject = from.getJSONObject(j);
							BoxGood boxGood = new BoxGood();
              boxGood.setGid(Integer.parseInt(fromObject.get("gid").toString()));
              int gtype = Integer.parseInt(fromObject.get("gtype").toString());
							
                // gtype is matched to BoxGoodType by enum ordinal. A value with no matching
                // ordinal leaves the type unset, and reordering the enum changes the mapping.
                for( DataConstant.BoxGoodType temgtype:  DataConstant.BoxGoodType.values()) {
                  if (gtype == temgtype.ordinal()) {
                    boxGood.setType(temgtype);
                    break;
                  }
                }
							
              boxGood.setCount(Integer.parseInt(fromObject.get("count").toString()));

              boxGoods.add(boxGood);

						}
					}
          fightReport.getDiagRewards().put("from", boxGoods);
          // A new list is created for "to" so that it does not share entries with the list already
          // stored under "from".
          boxGoods = new ArrayList<BoxGood>();
          if (fightRewardObject.get("to") instanceof JSONArray) {
           JSONArray  to = fightRewardObject.getJSONArray("to");
            for (int j = 0; j < to.length(); j++) {

              JSONObject fromObject = to.getJSONObject(j);
              BoxGood boxGood = new BoxGood();
              boxGood.setGid(Integer.parseInt(fromObject.get("gid").toString()));
              int gtype = Integer.parseInt(fromObject.get("gtype").toString());

              for( DataConstant.BoxGoodType temgtype:  DataConstant.BoxGoodType.values()) {
                if (gtype == temgtype.ordinal()) {
                  boxGood.setType(temgtype);
                  break;
                }
              }

              boxGood.setCount(Integer.parseInt(fromObject.get("count").toString()));

              boxGoods.add(boxGood);

            }
          }
          fightReport.getDiagRewards().put("to", boxGoods);
				}
				if (fightData.has("groupReward")) {
					FightReward fightReward = new FightReward();

					List<Good> goods = new ArrayList<Good>();
					fightReward.setGoods(goods);
					// As with "reward", a non-object "groupReward" still produces an attached
					// FightReward, here with an empty goods list.
					if (fightData.get("groupReward") instanceof JSONObject){
					JSONObject reward = fightData.getJSONObject("groupReward");
					if (reward.has("good")) {
						JSONArray goodArray = reward.getJSONArray("good");
						for (int j = 0; j < goodArray.length(); j++) {
							if (goodArray.get(j) instanceof JSONArray) {
								JSONArray singleGood = goodArray.getJSONArray(j);
								if (singleGood.length() != 0) {
									
									GoodCfg  cfgGood =SQLiteDataBaseHelper.getInstance()
											.getCfgGoodWithGoodID(Integer
													.parseInt(singleGood.get(0)
															.toString()));
									Good good = new Good(
											cfgGood,
											Integer.parseInt(singleGood.get(1)
													.toString()));
									fightReward.getGoods().add(good);
								}
							}
						}
					}
					if (reward.has("lottory")) {
						fightReward.setLottory(Integer.parseInt(reward
								.get("lottory").toString()));
					}
					if (reward.has("sell")) {
						fightReward.setSell(Integer.parseInt(new BigDecimal(reward.get("sell").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("exp")) {
						fightReward.setExp(Integer.parseInt(new BigDecimal(reward.get("exp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("baseExp")) {
						fightReward.setBaseExp(Integer.parseInt(new BigDecimal(reward.get("baseExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("vipExp")) {
						fightReward.setVipExp(Integer.parseInt(new BigDecimal(reward.get("vipExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("practiceExp")) {
						fightReward.setPracticeExp(Integer.parseInt(new BigDecimal(reward.get("practiceExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("buffExp")) {
						fightReward.setBuffExp(Integer.parseInt(new BigDecimal(reward.get("buffExp").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("gift")) {
						fightReward.setGift(Integer.parseInt(reward.get("gift")
								.toString()));
					}
					if (reward.has("money")) {
						fightReward.setMoney(Integer.parseInt(new BigDecimal(reward.get("money").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
					}
					if (reward.has("medal")) {
						fightReward.setMedal(Integer.parseInt(reward.get("medal")
								.toString()));
					}
					if (reward.has("prestige")) {
						fightReward.setPrestige(Integer.parseInt(reward
								.get("prestige").toString()));
					}
					if (reward.has("hero")) {
						int heroID = Integer
								.parseInt(reward.get("hero").toString());
						// A hero id of 0 means no hero reward, so no config lookup is done.
						if (heroID != 0) {
							
							fightReward.setHero(SQLiteDataBaseHelper.getInstance()
									.getCfgHeroWithNpcID(heroID));
						}
					}
					if (reward.has("honour")) {
						fightReward.setHonour(Integer.parseInt(reward.get(
								"honour").toString()));
					}
					
					if (reward.has("exthero")) {
						int heroID = Integer
								.parseInt(reward.get("exthero").toString());
						if (heroID != 0) {
							
							fightReward.setExtHero(SQLiteDataBaseHelper.getInstance()
									.getCfgHeroWithNpcID(heroID));
						}
					}
					// 遊戲新功能開通
					if (reward.has("extra")) {
						// backID stays -1 unless a guide or a feature opening sets it, and it is
						// written to the report only when "extra" exists.
						int backID = -1;
						Object object = reward.get("extra");
                      	if (object instanceof JSONObject) {

                        JSONObject extra = (JSONObject) object;
                        if (extra.has("guide")) {
                          int guideID = Integer.parseInt(extra.get("guide")
                              .toString());
                          // The guide id is stored on the current user's function-open info before
                          // the battle config is looked up, so it is recorded even when no config
                          // row exists.
                          DataSource
                              .getInstance()
                              .getCurrentUser()
                              .getFunctionOpenInfo()
                              .setBid(
                                  guideID);
                          BattleConfig battleConfig = SQLiteDataBaseHelper
                              .getInstance()
                              .getCfgBattleWithBattleID(
                                  guideID);
                          // A guide with a battle config sends the player back to that config's
                          // poetry id. A feature opening processed later overwrites this with the
                          // city id.
                          if (battleConfig != null) {
                            backID = battleConfig.getPoetryID();
                          }
                          fightReward.setGuide(Integer.parseInt(extra.get(
                              "guide").toString()));
                        }
                        if (extra.has("open")) {
                          JSONArray newFeatureOpens = extra
                              .getJSONArray("open");
                          // Each opened index is matched against the NewFunctionOpen enum by
                          // getIndex. Indices with no match are silently ignored.
                          for (int j = 0; j < newFeatureOpens.length(); j++) {
                            for (DataConstant.NewFunctionOpen newFeatureOpen : DataConstant.NewFunctionOpen
                                .values()) {
                              if (newFeatureOpen
                                  .getIndex() == Integer
                                  .parseInt(newFeatureOpens.get(j).toString())) {
                                DataSource
                                    .getInstance()
                                    .getCurrentUser()
                                    .getFunctionOpenInfo()
                                    .updateWithNewFunction(
                                        newFeatureOpen);
                                // Opening auto-fight on its own does not redirect to the city. It
                                // redirects when any other feature opens, or when more than one
                                // feature opens in the same response.
                                if (newFeatureOpen != DataConstant.NewFunctionOpen.FEATUREOPENAUTOFIGHT || newFeatureOpens.length() > 1)
                                  backID = DataSource.getInstance()
                                      .getCurrentUser().getCityID();
                                break;
                              }
                            }
                          }
                          // "formation" and "card" are read only when "open" is present, because
                          // they sit inside that branch.
                          if (extra.has("formation")) {
                            String formationID = extra.get("formation")
                                .toString();
                            if (formationID != null) {
                              GuideRemind guideRemind = new GuideRemind();

                              guideRemind
                                  .setSpriteType(DataConstant.GuideSpriteType.OPENNEWFORMATION);
                              guideRemind.setFormationID(Integer
                                  .parseInt(formationID));
                              
                            }
                          }
                          if (extra.has("card")) {
                            String toHeroCardID = extra.get("card")
                                .toString();
                            if (toHeroCardID != null) {
                              GuideRemind guideRemind = new GuideRemind();
                              guideRemind
                                  .setSpriteType(DataConstant.GuideSpriteType.OPENCARD);
                            }
                          }
                        }
                      }
                      fightReport.setBackToCity(backID);
                    }
					
				}
				// groupFightReward is set only when "groupReward" is present. Otherwise the report
				// keeps whatever default it has.
				fightReport.setGroupFightReward(fightReward);
			}
			Map<Integer, GoalDetail> goalStatus = new HashMap<Integer, GoalDetail>();
			// Goals are keyed by sid, so a repeated sid keeps only its last entry. The map is
			// attached even when it is empty.
			if (fightData.has("goaldetail")) {
				JSONArray goalarray = (JSONArray) fightData
						.getJSONArray("goaldetail");
				for (int i = 0; i < goalarray.length(); i++) {
					JSONObject jsonObject = goalarray.getJSONObject(i);
					GoalDetail goal = new GoalDetail();
					goal.setSid(Integer.parseInt(jsonObject.get("sid")
							.toString()));
					goal.setState(Integer.parseInt(jsonObject.get("state")
							.toString()));
					int num = Integer.parseInt(new BigDecimal(jsonObject.get("num").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
					goal.setNum(num);
					goalStatus.put(goal.getSid(), goal);
				}
			}
      if (fightData.has("treeInfo")) {
        JSONObject treeData = fightData.getJSONObject("treeInfo");
        TreeInfo treeInfo = new TreeInfo();
        // The loader's user data must be a TreeInfo when "treeInfo" is present. Otherwise the cast
        // throws ClassCastException, which is not caught here.
        treeInfo.setUid(((TreeInfo)infoLoader.getUserData()).getUid());
        treeInfo.setExp(Integer.parseInt(treeData.get("exp").toString()));
        treeInfo.setLevel(Integer.parseInt(treeData.get("level").toString()));
        // The tree state is matched by enum ordinal. An unknown value leaves the state unset.
        for (DataConstant.TreeState state : DataConstant.TreeState.values()) {
          if (state.ordinal() == Integer.parseInt(treeData.get("state").toString())) {
            treeInfo.setState(state);
            break;
          }
        }
        treeInfo.setCurrent(Integer.parseInt(treeData.get("current").toString()));
        treeInfo.setEndTime(Long.parseLong(treeData.get("endtime").toString()));
        fightReport.setTreeInfo(treeInfo);
      }
			fightReport.setGoalStatus(goalStatus);
			return fightReport;
			}
			// Reached only when "team" is missing. Caught exceptions below just print a stack
			// trace and return null without reporting a format error.
			dataFormatError(infoLoader.getRequestType());
		} catch (NoSuchElementException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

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
			case COMBO:
			case CHALLENGE:
				DataSource.getInstance().getCurrentUser().setCombineCardEndTime(0L);
				break;
			case TREEROB:
				DataSource.getInstance().getCurrentUser().setTreeRobEndTime(0L);
				break;
			case MULTIBATTLE:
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

	private void receiveLoadUserArmorsResponse(InformationLoader imLoader, Object data) throws JSONException{
		if (data instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray)data;
			
			// The loader's user data is the npc id, and its string form is the key into the user's
			// per-npc armor map.
			String npcIdString = imLoader.getUserData().toString();
			
			List<Armor> armors = (List<Armor>) DataSource.getInstance().getCurrentUser().getUserAllArmors().get(npcIdString);
			
			// The existing list is cleared and refilled in place rather than replaced, so anyone
			// already holding a reference to it sees the new contents.
			if (armors != null) {
				armors.clear();				
			}
			else {
				armors = new ArrayList<Armor>();
				DataSource.getInstance().getCurrentUser().getUserAllArmors().put(npcIdString,armors);
			}
			
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject obj = jsonArray.getJSONObject(i);
				
				// The template from the local database is copied so that the per-instance fields
				// set below do not change the shared template.
				int armorId = Integer.parseInt(obj.get("armor_id")
						.toString());
				Armor myArmor = SQLiteDataBaseHelper.getInstance()
						.getArmorWithArmorID(armorId);
				Armor armor = myArmor.copyArmor();
				armor.setSid(Integer.parseInt(obj.get("sid").toString()));
				armor.setLevel(Integer.parseInt(obj.get("level").toString()));
				if (obj.get("npcid") instanceof Integer
						|| obj.get("npcid") instanceof String) {
					// A negative npcid means the piece belongs to the player's own hero. Any other
					// value is looked up as a configured hero, and the piece is left without a
					// hero if that lookup finds nothing.
					if (Integer.parseInt(obj.get("npcid").toString()) < 0) {
						armor.setHero(DataSource.getInstance().getCurrentUser()
								.getHeroUser());
					} else {
						CfgHero cfgHero = (CfgHero) SQLiteDataBaseHelper
								.getInstance()
								.getCfgHeroWithNpcID(
										Integer.parseInt(obj.get("npcid")
												.toString()));
						if (cfgHero != null) {
							Hero hero = new Hero(cfgHero);
							hero.setHid(Integer.parseInt(obj.get("hid")
									.toString()));
							armor.setHero(hero);
						}
					}
				}
				
				// The server sends the color as an ordinal of EquipmentColor. If no ordinal
				// matches, the color stays whatever the copy held.
				for (DataConstant.EquipmentColor equipmentColor : DataConstant.EquipmentColor.values()) {
					if (equipmentColor.ordinal() == Integer.parseInt(obj.get("color")
							.toString())) {
						armor.setArmorColor(equipmentColor);
						break;
					}
				}
				
				// The deify list is rebuilt only when the key is present. A missing key keeps the
				// copied list as it was, and an empty array leaves it empty.
				if (obj.has("deify")) {
					
					List<DeifyAttribute> deifyAttributes = armor.getDeifyAttributes();
					if (deifyAttributes == null) {
						deifyAttributes = new ArrayList<DeifyAttribute>();
						armor.setDeifyAttributes(deifyAttributes);
					}
					else {
						deifyAttributes.clear();
					}
				
					JSONArray deifyArray = obj.getJSONArray("deify");
					for (int j = 0; j < deifyArray.length(); j++) {
						int id = deifyArray.getInt(j);
						DeifyAttribute attribute = SQLiteDataBaseHelper.getInstance().getDeifyAttributeWithID(id);
						deifyAttributes.add(attribute);
					}
				}
				
				// Here deify_pos is read without a presence check, so a response without it raises
				// an exception and stops the whole load.
				armor.setDeify_pos(Integer.parseInt(obj.get("deify_pos").toString()));
				
				armors.add(armor);
			}

			dataRequestFinish(imLoader.getRequestType(), armors);
		}else{
			dataFormatError(imLoader.getRequestType());
		}
	}
	
	private void receiveLoadCareerArmorsResponse(InformationLoader imLoader, Object data) throws JSONException{
		if (data instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray)data;
			List<Armor> armors = new ArrayList<Armor>();
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject obj = jsonArray.getJSONObject(i);
				
				int armorId = Integer.parseInt(obj.get("armor_id")
						.toString());
				Armor myArmor = SQLiteDataBaseHelper.getInstance()
						.getArmorWithArmorID(armorId);
				Armor armor = myArmor.copyArmor();
				armor.setSid(Integer.parseInt(obj.get("sid").toString()));
				armor.setLevel(Integer.parseInt(obj.get("level").toString()));
				
				// The owner hid is stored on the armor itself, separately from the Hero object
				// built below.
				armor.setOwnHeroID(Integer.parseInt(obj.get("hid").toString()));
				
				if (obj.get("npcid") instanceof Integer
						|| obj.get("npcid") instanceof String) {
						CfgHero cfgHero = (CfgHero) SQLiteDataBaseHelper
								.getInstance()
								.getCfgHeroWithNpcID(
										Integer.parseInt(obj.get("npcid")
												.toString()));
						if (cfgHero != null) {
							Hero hero = new Hero(cfgHero);
							// The hero info is copied before the name is changed on line 140, so
							// renaming it does not touch the shared configuration entry.
							hero.setHeroInfo(cfgHero.getHeroInfo().copy());
							hero.setHid(Integer.parseInt(obj.get("hid")
									.toString()));
							
							// A negative npcid means the player's own hero, which shows the user's
							// chosen hero name instead of the configured one.
							if (Integer.parseInt(obj.get("npcid").toString()) < 0) {
								hero.getHeroInfo().setName(DataSource.getInstance().getCurrentUser().getUserHeroName());
							}

							armor.setHero(hero);
						}
				}
				
				for (DataConstant.EquipmentColor equipmentColor : DataConstant.EquipmentColor.values()) {
					if (equipmentColor.ordinal() == Integer.parseInt(obj.get("color")
							.toString())) {
						armor.setArmorColor(equipmentColor);
						break;
					}
				}
				
				if (obj.has("deify")) {
					
					JSONArray deifyArray = obj.getJSONArray("deify");
					
					List<DeifyAttribute> deifyAttributes = armor.getDeifyAttributes();
					if (deifyAttributes == null) {
						deifyAttributes = new ArrayList<DeifyAttribute>();
						armor.setDeifyAttributes(deifyAttributes);
					} else {
						deifyAttributes.clear();
					}
					
					for (int j = 0; j < deifyArray.length(); j++) {
						
						int id = deifyArray.getInt(j);
						DeifyAttribute attribute = SQLiteDataBaseHelper
								.getInstance().getDeifyAttributeWithID(id);
						deifyAttributes.add(attribute);
						
					}
				}
				
				// Unlike the user armor load, deify_pos and star are optional here, and an absent
				// key leaves the copied value unchanged.
				if(obj.has("deify_pos"))
				{
					armor.setDeify_pos(Integer.parseInt(obj.get("deify_pos").toString()));
				}
				
				if (obj.has("star")) {
					armor.setMyStar(Integer.parseInt(obj.get("star").toString()));
				}
				
				armors.add(armor);
			}

			dataRequestFinish(imLoader.getRequestType(), armors);
		}else{
			dataFormatError(imLoader.getRequestType());
		}
	}
	
	private void receiveExtArmorDeifyAttrResponse(InformationLoader imLoader, Object data) throws NumberFormatException, JSONException{
		if (data instanceof JSONObject) {
			JSONObject obj = (JSONObject)data;
			
			// The loader's user data is the Armor being changed; it is updated in place and
			// returned as the result.
			Armor armor = (Armor) imLoader.getUserData();
			armor.setDeify_pos(Integer.parseInt(obj.get("deify_pos").toString()));
			
			// The server's "gift" field goes into money and its "money" field goes into coin, the
			// same mapping the other handlers here use.
			DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(obj.get("gift").toString()));
			DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(obj.get("money").toString()));
			
			dataRequestFinish(imLoader.getRequestType(), armor);
		}else{
			dataFormatError(imLoader.getRequestType());
		}
	}
	
	private void receiveGetArmorInfoResponse(InformationLoader imLoader, Object data) throws JSONException{
		if (data instanceof JSONObject) {
			JSONObject obj = (JSONObject)data;
			Armor armor = (Armor) imLoader.getUserData();
			// Each field is applied only when present, so a partial response refreshes only the
			// fields it carries.
			if(obj.has("deify_pos"))
			{
				armor.setDeify_pos(Integer.parseInt(obj.get("deify_pos").toString()));
			}
			
			if (obj.has("level")) {
				armor.setLevel(Integer.parseInt(obj.get("level").toString()));
			}
			
			if (obj.has("color")) {
				for (DataConstant.EquipmentColor equipmentColor : DataConstant.EquipmentColor.values()) {
					if (equipmentColor.ordinal() == Integer.parseInt(obj
							.get("color").toString())) {
						armor.setArmorColor(equipmentColor);
						break;
					}
				}
			}
			
			if (obj.has("star")) {
				armor.setMyStar(Integer.parseInt(obj.get("star").toString()));
			}
			
			if (obj.has("deify")) {
				
				List<DeifyAttribute> deifyAttributes = armor.getDeifyAttributes();
				if (deifyAttributes == null) {
					deifyAttributes = new ArrayList<DeifyAttribute>();
					armor.setDeifyAttributes(deifyAttributes);
				}
				else {
					deifyAttributes.clear();
				}
			
				JSONArray deifyArray = obj.getJSONArray("deify");
				for (int j = 0; j < deifyArray.length(); j++) {
					int id = deifyArray.getInt(j);
					DeifyAttribute attribute = SQLiteDataBaseHelper.getInstance().getDeifyAttributeWithID(id);
					deifyAttributes.add(attribute);
				}
			}
			
			dataRequestFinish(imLoader.getRequestType(), armor);
		}else{
			dataFormatError(imLoader.getRequestType());
		}
	}
	
	/**
	 * The returned value is the new armor slot count, the same value stored as the pack number.
	 */
	private void receiveBuyArmorSpaceResponse(InformationLoader imLoader, Object data) throws NumberFormatException, JSONException{
		
		JSONObject respObj = (JSONObject)data;
		DataSource.getInstance().getCurrentUser().setArmorPackNumber(Integer.parseInt(respObj.get("armor").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(respObj.get("gift").toString()));
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(respObj.get("money").toString()));
		
		dataRequestFinish(imLoader.getRequestType(), Integer.parseInt(respObj.get("armor").toString()));	
	}
	
	private void receiveUpgradeArmorResponse(InformationLoader imLoader, Object data) throws JSONException{
		if (data instanceof JSONObject) {

			Armor armor = (Armor) imLoader.getUserData();
			
			JSONObject userObj = ((JSONObject)data).getJSONObject("user");
			
			DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(userObj.get("money").toString()));
			DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(userObj.get("gift").toString()));
			DataSource.getInstance().getCurrentUser().setMedal(Integer.parseInt(userObj.get("medal").toString()));
			DataSource.getInstance().getCurrentUser().getVipInfo().setVipLevel(Integer.parseInt(userObj.get("vip").toString()));
			DataSource.getInstance().getCurrentUser().setArmorPackNumber(Integer.parseInt(userObj.get("armor").toString()));
			DataSource.getInstance().getCurrentUser().setMedal(Integer.parseInt(userObj.get("medal").toString()));

			if (((JSONObject)data).has("tlevel")) {
				// tlevel is applied only when the JSON value is an Integer; a string or other type
				// leaves the level unchanged.
				if(((JSONObject)data).get("tlevel") instanceof Integer)
				{
					armor.setLevel(Integer.parseInt(((JSONObject)data).get("tlevel").toString()));
				}
			}
			
			if(((JSONObject)data).has("leveladd"))
			{
				armor.setLevelAdd(Integer.parseInt(((JSONObject)data).get("leveladd").toString()));
			}
			
			// The goods map is emptied and rebuilt from the response. Goods whose id has no local
			// config entry are dropped.
			DataSource.getInstance().getCurrentUser().getGoods().clear();
			
			JSONArray goodArray = ((JSONObject)data).getJSONArray("goods");
			for (int i = 0; i < goodArray.length(); i++) {
				
				JSONObject goodObj = goodArray.getJSONObject(i);
				int goodID = Integer.parseInt(goodObj.get("gid").toString());
				int goodCount = Integer.parseInt(goodObj.get("count").toString());;
				GoodCfg goodCfg = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(goodID);
				
				if (goodCfg != null) {					
					Good good = Good.getGoodWithGoodCfg(goodCfg, goodCount);
					DataSource.getInstance().getCurrentUser().getGoods().put(goodID, good);
				}
			}
			
			JSONObject object = (JSONObject)data;
			// "cd" is either the literal false, meaning there are no cooldowns to apply, or an
			// array of cooldown entries.
			Object str =  object.get("cd");
			if (str.toString().equals("false")) {
				Integer.valueOf(0);
			}else if (str instanceof JSONArray) {
				JSONArray array = (JSONArray)str;
				for (int i = 0; i < array.length(); i++) {
					JSONObject cdObj = array.getJSONObject(i);
					// Only the ARMOR and ARMOREXT cooldown types are applied, matched by ordinal.
					// A "full" value above zero marks the cooldown queue as full.
					if(Integer.parseInt(cdObj.get("type").toString()) == DataConstant.CDType.ARMOR.ordinal())
					{
						long endTime = Long.parseLong(cdObj.get("endtime").toString());
						DataSource.getInstance().getCurrentUser().setArmorEndTime(endTime);
						DataSource.getInstance().getCurrentUser().setArmorCoolTimeFull(Integer.parseInt(cdObj.get("full").toString())>0);
						DataSource.getInstance().getCurrentUser().setArmorStartTime(Long.parseLong(cdObj.get("starttime").toString()));
					}
					else if(Integer.parseInt(cdObj.get("type").toString()) == DataConstant.CDType.ARMOREXT.ordinal())
					{
						long endTime = Long.parseLong(cdObj.get("endtime").toString());
						DataSource.getInstance().getCurrentUser().setArmorExtEndTime(endTime);
						DataSource.getInstance().getCurrentUser().setArmorExtCoolTimeFull(Integer.parseInt(cdObj.get("full").toString())>0);
						DataSource.getInstance().getCurrentUser().setArmorExtStartTime(Long.parseLong(cdObj.get("starttime").toString()));
					}
				}
			}
			
			dataRequestFinish(imLoader.getRequestType(), armor);	
			
		}
		else {
			dataFormatError(imLoader.getRequestType());
		}
	}
	private void receiveTakeArmorResponse(InformationLoader imLoader, Object data) throws NumberFormatException, JSONException{
		if (data instanceof JSONObject || data instanceof JSONArray) {
			
			JSONObject obj = (JSONObject) data;
			
			// The request's user data is expected to be a two-element array: index 0 is the hero
			// and index 1 is the armor being put on.
			Object[] requestData = (Object[]) imLoader.getUserData();
			Armor cuarmor = (Armor) requestData[1];
			Hero hero = (Hero)requestData[0];
			hero.setExp(Integer.parseInt(obj.get("exp").toString()));
			hero.setBrave(Integer.parseInt(obj.get("brave").toString()));
			hero.setBody(Integer.parseInt(obj.get("body").toString()));
			hero.setWisdom(Integer.parseInt(obj.get("wisdom").toString()));
			hero.setGhostOpen(Integer.parseInt(obj.get("ghost").toString()) == 0 ? false : true);
			
			hero.setBrave_add(Integer.parseInt(obj.get("brave_add").toString()));
			hero.setWisdom_add(Integer.parseInt(obj.get("wisdom_add").toString()));
			hero.setBody_add(Integer.parseInt(obj.get("body_add").toString()));
			hero.setBraveMax(Integer.parseInt(obj.get("brave_max").toString()));
			hero.setWisdomMax(Integer.parseInt(obj.get("wisdom_max").toString()));
			hero.setBodyMax(Integer.parseInt(obj.get("body_max").toString()));
			
			// hp is set from hp_max, so after this call the hero always stands at full health.
			hero.setHp(Integer.parseInt(obj.get("hp_max").toString()));
			hero.setCritTen(Integer.parseInt(obj.get("crit_def").toString()));
			
			hero.setHpMax(Integer.parseInt(obj.get("hp_max").toString()));
			hero.setPhyAp(Integer.parseInt(obj.get("phy_ap").toString()));
			hero.setPhyDp(Integer.parseInt(obj.get("phy_dp").toString()));
			hero.setMgAp(Integer.parseInt(obj.get("mg_ap").toString()));
			hero.setMgDp(Integer.parseInt(obj.get("mg_dp").toString()));
			hero.setSkillAp(Integer.parseInt(obj.get("skill_ap").toString()));
			hero.setSkillDp(Integer.parseInt(obj.get("skill_dp").toString()));
			hero.setCrit(Integer.parseInt(obj.get("crit").toString()));
			hero.setMiss(Integer.parseInt(obj.get("miss").toString()));
			hero.setCounter(Integer.parseInt(obj.get("counter").toString()));
			hero.setMissTen(Integer.parseInt(obj.get("miss_def").toString()));
			hero.setCounterTen(Integer.parseInt(obj.get("counter_def").toString()));

			// Read the piece in this armor's slot before the map is cleared and rebuilt, so the
			// armor being replaced can still be passed on in the result.
			Armor preArmor = (Armor)hero.getEquipedArmors().get(cuarmor.getType().ordinal());
			
			// The equipped map is rebuilt only from the server's "armors" list, so any slot the
			// server leaves out ends up empty.
			hero.getEquipedArmors().clear();
			
			JSONArray olist = ((JSONObject)data).getJSONArray("armors");
			for (int i = 0; i < olist.length();  i++) {
				JSONObject armorObj = olist.getJSONObject(i);
				int armorID = Integer.parseInt(armorObj.get("armor_id").toString());
				Armor myArmor = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(armorID);
			    Armor armor = myArmor.copyArmor();
				armor.setOwnHeroID(Integer.parseInt(armorObj.get("hid").toString()));
				armor.setSid(Integer.parseInt(armorObj.get("sid").toString()));
				armor.setLevel(Integer.parseInt(armorObj.get("level").toString()));
				for (DataConstant.EquipmentColor equipmentColor : DataConstant.EquipmentColor.values()) {
					if (equipmentColor.ordinal() == Integer.parseInt(armorObj
							.get("color").toString())) {
						armor.setArmorColor(equipmentColor);
						break;
					}
				}
				
				if(armorObj.has("deify"))
				{
					List<DeifyAttribute> deifyAttributes = armor.getDeifyAttributes();
					if (deifyAttributes == null) {
						deifyAttributes = new ArrayList<DeifyAttribute>();
						armor.setDeifyAttributes(deifyAttributes);
					}
					else {
						deifyAttributes.clear();
					}
					
					JSONArray deifyArray = armorObj.getJSONArray("deify");
					for (int j = 0; j < deifyArray.length(); j++) {
						int id = Integer.parseInt(deifyArray.get(j).toString());
						DeifyAttribute attribute = SQLiteDataBaseHelper.getInstance().getDeifyAttributeWithID(id);
						deifyAttributes.add(attribute);
					}
				}

			    // Only the piece whose sid matches the requested armor gets the hero's npc id; the
			    // other entries keep whatever the copied template carried.
			    if(armor.getSid() == cuarmor.getSid())
			    {
			    	armor.setNpcid(hero.getHeroInfo().getNpcID());
			    }
			    
			    if (armorObj.has("star")) {
					armor.setMyStar(Integer.parseInt(armorObj.get("star").toString()));
				}
			    
			    armor.setDeify_pos(Integer.parseInt(armorObj.get("deify_pos").toString()));
			    
			    // The equipped map is keyed by the ordinal of the armor type, so a later entry of
			    // the same type overwrites an earlier one.
			    hero.getEquipedArmors().put(armor.getType().ordinal(), armor);
			}
			// The result array's order (hero, requested armor, previous armor) is positional, so
			// receivers read it by index.
			dataRequestFinish(imLoader.getRequestType(), new Object[]{hero,cuarmor, preArmor});

		}else{
			dataFormatError(imLoader.getRequestType());
		}
	}

	/**
	 * Handles the take-off-armor reply. The loader's user data must be an Object[] holding the
	 * Hero at index 0 and the Armor at index 1. The hero's stats and equipped armors are replaced
	 * with the server's values, and the removed armor is reported on success.
	 */
	private void receiveTakeOffArmorResponse(InformationLoader loader, Object dataObject)
			throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			JSONObject object = (JSONObject) dataObject;
			Hero hero = (Hero) ((Object[]) loader.getUserData())[0];
			Armor armor = (Armor) ((Object[]) loader.getUserData())[1];
			// This is a second reference to the same Armor, not a new object, so the resets below
			// also apply to the object that is finally reported.
			Armor copy = armor;
			armor.setHero(null);
			armor.setOwnHeroID(0);
			armor.setNpcid(0);
			hero.setExp(Integer.parseInt(object.get("exp").toString()));
			hero.setBrave(Integer.parseInt(object.get("brave").toString()));
			hero.setBody(Integer.parseInt(object.get("body").toString()));
			hero.setWeaponID(Integer.parseInt(object.get("wisdom").toString()));
			hero.setGhostOpen(Integer.parseInt(object.get("ghost").toString()) != 0);
			hero.setBrave_add(Integer.parseInt(object.get("brave_add").toString()));
			hero.setWisdom_add(Integer.parseInt(object.get("wisdom_add").toString()));
			hero.setBody_add(Integer.parseInt(object.get("body_add").toString()));
			hero.setBraveMax(Integer.parseInt(object.get("brave_max").toString()));
			hero.setWisdomMax(Integer.parseInt(object.get("wisdom_max").toString()));
			hero.setBodyMax(Integer.parseInt(object.get("body_max").toString()));
			hero.setHp(Integer.parseInt(object.get("hp_max").toString()));
			hero.setCritTen(Integer.parseInt(object.get("crit_def").toString()));
			hero.setHpMax(Integer.parseInt(object.get("hp_max").toString()));
			hero.setPhyAp(Integer.parseInt(object.get("phy_ap").toString()));
			hero.setPhyDp(Integer.parseInt(object.get("phy_dp").toString()));
			hero.setMgAp(Integer.parseInt(object.get("mg_ap").toString()));
			hero.setMgDp(Integer.parseInt(object.get("mg_dp").toString()));
			hero.setSkillAp(Integer.parseInt(object.get("skill_ap").toString()));
			hero.setSkillDp(Integer.parseInt(object.get("skill_dp").toString()));
			hero.setCrit(Integer.parseInt(object.get("crit").toString()));
			hero.setMiss(Integer.parseInt(object.get("miss").toString()));
			hero.setCounter(Integer.parseInt(object.get("counter").toString()));
			hero.setMissTen(Integer.parseInt(object.get("miss_def").toString()));
			hero.setCounterTen(Integer.parseInt(object.get("counter_def").toString()));
			if (object.has("brave_add")) {
				hero.setBrave_add(Integer.parseInt(object.get("brave_add").toString()));
			}
			if (object.has("wisdom_add")) {
				hero.setWisdom_add(Integer.parseInt(object.get("wisdom_add").toString()));
			}
			if (object.has("body_add")) {
				hero.setBody_add(Integer.parseInt(object.get("body_add").toString()));
			}
			if (object.has("brave_max")) {
				hero.setBraveMax(Integer.parseInt(object.get("brave_max").toString()));
			}
			if (object.has("wisdom_max")) {
				hero.setWisdomMax(Integer.parseInt(object.get("wisdom_max").toString()));
			}
			if (object.has("body_max")) {
				hero.setBodyMax(Integer.parseInt(object.get("body_max").toString()));
			}

			// The equipped map is cleared before it is rebuilt. A parse failure partway through
			// the loop leaves the hero with only the armors read so far.
			hero.getEquipedArmors().clear();
			JSONArray armorArray = ((JSONObject) dataObject).getJSONArray("armors");
			for (int i = 0; i < armorArray.length(); i++) {
				JSONObject armorObject = armorArray.getJSONObject(i);
				String armorIdString = armorObject.get("armor_id").toString();
				int armorID = Integer.parseInt(armorIdString);
				Armor armor1 = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(armorID);
				// Owner, level, color and the other per-instance fields are set on the object
				// returned by copyArmor, not on the one returned by the database lookup.
				armor1 = armor1.copyArmor();
				armor1.setOwnHeroID(Integer.parseInt(armorObject.get("hid").toString()));
				armor1.setSid(Integer.parseInt(armorObject.get("sid").toString()));
				armor1.setLevel(Integer.parseInt(armorObject.get("level").toString()));
				// The color is matched by enum ordinal. If no ordinal matches, the armor keeps
				// whatever color it already had.
				for (DataConstant.EquipmentColor color : DataConstant.EquipmentColor.values()) {
					if (color.ordinal() == Integer.parseInt(armorObject.get("color").toString())) {
						armor1.setArmorColor(color);
						break;
					}
				}
				// The deify list is emptied and refilled only when the key is present. Without the
				// key, the attributes already on the armor stay as they are.
				if (armorObject.has("deify")) {
					List<DeifyAttribute> deAs = armor1.getDeifyAttributes();
					if (deAs == null) {
						deAs = new ArrayList<DeifyAttribute>();
						armor1.setDeifyAttributes(deAs);
					} else {
						deAs.clear();
					}
					JSONArray deifyArray = armorObject.getJSONArray("deify");
					for (int k = 0; k < deifyArray.length(); k++) {
						int id = Integer.parseInt(deifyArray.get(k).toString());
						DeifyAttribute deifyAttribute = SQLiteDataBaseHelper.getInstance()
								.getDeifyAttributeWithID(id);
						deAs.add(deifyAttribute);
					}
				}
				armor1.setNpcid(hero.getHeroInfo().getNpcID());
				// If the server's list still contains the armor being taken off (same sid), its
				// owner and npcid are taken from the server. This overrides the zeros set above.
				if (copy.getSid() == armor1.getSid()) {
					copy.setOwnHeroID(armor1.getOwnHeroID());
					copy.setNpcid(armor1.getNpcid());
				}
				if (armorObject.has("star")) {
					armor1.setMyStar(Integer.parseInt(armorObject.get("star").toString()));
				}
				armor1.setDeify_pos(Integer.parseInt(armorObject.get("deify_pos").toString()));
				// The map is keyed by armor type ordinal, so each slot holds at most one armor. A
				// later entry of the same type replaces an earlier one.
				hero.getEquipedArmors().put(armor1.getType().ordinal(), armor1);
			}
			dataRequestFinish(loader.getRequestType(), copy);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	/**
	 * Handles the deify reply. The loader's user data must be the Armor being deified. The user's
	 * currencies and goods are refreshed from the reply before the armor's attributes are updated.
	 */
	private void receiveDeifyArmorResponse(InformationLoader loader, Object dataObject) throws JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
			return;
		}
		Armor armor = (Armor) loader.getUserData();
		JSONObject jO = ((JSONObject) dataObject).getJSONObject("user");
		// The server field "money" goes to coin and "gift" goes to money. Keep this mapping if the
		// fields are renamed.
		DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jO.get("money").toString()));
		DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jO.get("gift").toString()));
		DataSource.getInstance().getCurrentUser().setMedal(Integer.parseInt(jO.get("medal").toString()));

		DataSource.getInstance().getCurrentUser().getVipInfo().setVipLevel(Integer.parseInt(jO.get("vip").toString()));
		DataSource.getInstance().getCurrentUser().setArmorPackNumber(Integer.parseInt(jO.get("armor").toString()));
		// 物品信息
		DataSource.getInstance().getCurrentUser().getGoods().clear();
		// The goods map is rebuilt from scratch. A gid with no local GoodCfg is dropped, not
		// stored.
		JSONArray gArray = ((JSONObject) dataObject).getJSONArray("goods");
		for (int i = 0; i < gArray.length(); i++) {
			JSONObject gJO = gArray.getJSONObject(i);
			int gid = Integer.parseInt(gJO.get("gid").toString());
			int count = Integer.parseInt(gJO.get("count").toString());
			GoodCfg goodCfg = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(gid);
			if (goodCfg != null) {
				Good good = Good.getGoodWithGoodCfg(goodCfg, count);
				DataSource.getInstance().getCurrentUser().getGoods().put(gid, good);
			}
		}
		if (((JSONObject) dataObject).has("deify")) {
			List<DeifyAttribute> deAs = armor.getDeifyAttributes();
			if (deAs == null) {
				deAs = new ArrayList<DeifyAttribute>();
				armor.setDeifyAttributes(deAs);
			} else {
				deAs.clear();
			}
			JSONArray deifyArray = ((JSONObject) dataObject).getJSONArray("deify");
			for (int k = 0; k < deifyArray.length(); k++) {
				int id = deifyArray.getInt(k);
				DeifyAttribute deifyAttribute = SQLiteDataBaseHelper.getInstance().getDeifyAttributeWithID(id);
				// The contains check means a repeated attribute id in the reply adds only one
				// entry.
				if (!deAs.contains(deifyAttribute))
					deAs.add(deifyAttribute);
			}
		}
		dataRequestFinish(loader.getRequestType(), armor);

	}

	/**
	 * Handles the inherit reply. The user data is an Object[] holding the source hero at index 0
	 * and the target hero at index 1. Both heroes lose their inherit flag and have their usage
	 * counters raised by one, whatever the array contains.
	 */
	private void receiveInheritArmorTreeResponse(InformationLoader loader, Object dataObject) throws JSONException {
		if (dataObject instanceof JSONArray) {
			Object[] objects = (Object[]) loader.getUserData();
			Hero formHero = (Hero) objects[0];
			Hero toHero = (Hero) objects[1];
			formHero.setCanInherit(false);
			toHero.setCanBeInerited(false);
			formHero.setInheritArmorTimes(formHero.getInheritArmorTimes() + 1);// 继承共享装备机会次数++
			toHero.setInheritedArmorTimes(toHero.getInheritedArmorTimes() + 1);// 被继承共享装备机会次数++
			JSONArray array = (JSONArray) dataObject;
			for (int i = 0; i < array.length(); i++) {
				JSONObject jO = array.getJSONObject(i);
				EquipmentTree equipmentTree = toHero.getEquipmentTree();
				int equipmentStr = Integer.parseInt(jO.get("armor_id").toString());
				EquipmentNode node = equipmentTree.getEquipmentNode(equipmentStr);
				// An armor_id that is not in the target hero's equipment tree is ignored. The
				// attribute value is applied only when the attribute id resolves to an attribute.
				if (node != null) {
					node.setLevel(Integer.parseInt(jO.get("level").toString()));
					node.setAttribute(SQLiteDataBaseHelper.getInstance()
							.getAttributeWithID(Integer.parseInt(jO.get("attr_id").toString())));
					if (node.getAttribute() != null)
						node.getAttribute().setValue(Integer.parseInt(jO.get("attr_value").toString()));
				}
			}
			dataRequestFinish(loader.getRequestType(), toHero);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	/**
	 * The reply is not inspected. The flag is set and 100 is taken from the local money balance on
	 * every call. For example, 350 becomes 250.
	 */
	private void receiveEnableExtArmorCdResponse(InformationLoader loader, Object dataObject) {
		DataSource.getInstance().getCurrentUser().setArmorExtOpen(true);
		DataSource.getInstance().getCurrentUser().setMoney(DataSource.getInstance().getCurrentUser().getMoney() - 100);
		dataRequestFinish(loader.getRequestType(), null);
	}

	/**
	 * Handles the arena info reply. Arena fields are written into the current user's ArenaInfo in
	 * place. The reply must carry uid, rank, honour, prestige, count, streak, streak_max,
	 * reward_time and lottory, or a JSONException is thrown. "time" and "honourRest" are optional.
	 */
	private void receiveGetArenaInfoResponse(InformationLoader loader, Object databject)
			throws NumberFormatException, JSONException {
		if (databject instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) databject;
			DataSource.getInstance().getCurrentUser().getArenaInfo()
					.setUid(Integer.parseInt(jsonObject.get("uid").toString()));
			DataSource.getInstance().getCurrentUser().getArenaInfo()
					.setRank(Integer.parseInt(jsonObject.get("rank").toString()));
			DataSource.getInstance().getCurrentUser()
					.setHonour(Integer.parseInt(jsonObject.get("honour").toString()));
			DataSource.getInstance().getCurrentUser()
					.setPrestige(Integer.parseInt(jsonObject.get("prestige").toString()));
			// The same rank value is stored both on the ArenaInfo and on the user.
			DataSource.getInstance().getCurrentUser().setArenaRank(Integer.parseInt(jsonObject.get("rank").toString()));
			if (jsonObject.has("time"))
				DataSource.getInstance().getCurrentUser().getArenaInfo()
						.setEndTime(Long.parseLong(jsonObject.get("time").toString()));
			DataSource.getInstance().getCurrentUser().getArenaInfo()
					.setRemainCount(Integer.parseInt(jsonObject.get("count").toString()));
			DataSource.getInstance().getCurrentUser().getArenaInfo()
					.setStreak(Integer.parseInt(jsonObject.get("streak").toString()));
			DataSource.getInstance().getCurrentUser().getArenaInfo()
					.setStreakMax(Integer.parseInt(jsonObject.get("streak_max").toString()));
			DataSource.getInstance().getCurrentUser().getArenaInfo()
					.setReward_time(Long.parseLong(jsonObject.get("reward_time").toString()));
			if (jsonObject.has("honourRest"))
				DataSource.getInstance().getCurrentUser().getArenaInfo()
						.setHonourRest(Integer.parseInt(jsonObject.get("honourRest").toString()));
			DataSource.getInstance().getCurrentUser().getArenaInfo()
					.setLottory(Integer.parseInt(jsonObject.get("lottory").toString()));
			List<ArenaBattleMessage> messages = new ArrayList<ArenaBattleMessage>();
			if (jsonObject.has("reports")) {
				JSONArray array = jsonObject.getJSONArray("reports");
				for (int i = 0; i < array.length(); i++) {
					// Report entries that are not JSON objects are skipped without an error.
					if (array.get(i) instanceof JSONObject) {
						JSONObject jO = array.getJSONObject(i);
						ArenaBattleMessage message = new ArenaBattleMessage();
						message.setMessageID(jO.get("battle").toString());
						message.setRivalUid(Integer.parseInt(jO.get("rival_uid").toString()));
						// Type and result are matched by enum ordinal. An unknown code leaves that
						// field unset on the message.
						for (DataConstant.Aor type : DataConstant.Aor.values()) {
							if (type.ordinal() == Integer.parseInt(jO.get("type").toString())) {
								message.setType(type);
								break;
							}
						}
						for (DataConstant.BattleResult battleResult : DataConstant.BattleResult.values()) {
							if (battleResult.ordinal() == Integer.parseInt(jO.get("result").toString())) {
								message.setResult(battleResult);
								break;
							}
						}
						message.setRank(Integer.parseInt(jO.get("rank").toString()));
						message.setTime(Long.parseLong(jO.get("time").toString()));
						message.setRivalName(new String(jO.get("rival_name").toString()));
						messages.add(message);
					}

				}
			}
			List<RivalInfo> rivalInfos = new ArrayList<RivalInfo>();
			if (jsonObject.has("rivals")) {
				JSONArray array = jsonObject.getJSONArray("rivals");
				for (int i = 0; i < array.length(); i++) {
					JSONObject rivalObject = array.getJSONObject(i);
					// skips rivals whose npcid is JSON null or the text "null"
					if (!"null".equals(rivalObject.get("npcid").toString())) {
						CfgHero rivalHero = SQLiteDataBaseHelper.getInstance()
								.getCfgHeroWithNpcID(Integer.parseInt(rivalObject.get("npcid").toString()));
						RivalInfo rivalInfo = new RivalInfo();
						rivalInfo.setUid(Integer.parseInt(rivalObject.get("uid").toString()));
						rivalInfo.setCfgHero(rivalHero);
						rivalInfo.setName(new String(rivalObject.get("name").toString().getBytes()));
						rivalInfo.setLevel(Integer.parseInt(rivalObject.get("level").toString()));
						rivalInfo.setRank(Integer.parseInt(rivalObject.get("rank").toString()));
						rivalInfos.add(rivalInfo);
					}

				}
			}
			// The result is read by position: index 0 is the ArenaInfo, index 1 is the report list
			// and index 2 is the rival list. Both lists may be empty.
			Object[] infos = new Object[3];
			infos[0] = DataSource.getInstance().getCurrentUser().getArenaInfo();
			infos[1] = messages;
			infos[2] = rivalInfos;
			dataRequestFinish(loader.getRequestType(), infos);
		} else {
			dataFormatError(loader.getRequestType());
		}

	}

	/**
	 * Every rival here must have a numeric npcid. A non-numeric value throws
	 * NumberFormatException, which is declared only as unchecked.
	 */
	private void receiveGetRivalsResponse(InformationLoader loader, Object dataObject) throws JSONException {
		if (dataObject instanceof JSONArray) {
			List<RivalInfo> rivalInfos = new ArrayList<RivalInfo>();
			JSONArray array = (JSONArray) dataObject;
			for (int i = 0; i < array.length(); i++) {
				JSONObject rivalObject = array.getJSONObject(i);
				CfgHero rivalHero = SQLiteDataBaseHelper.getInstance()
						.getCfgHeroWithNpcID(Integer.parseInt(rivalObject.get("npcid").toString()));
				RivalInfo rivalInfo = new RivalInfo();
				rivalInfo.setUid(Integer.parseInt(rivalObject.get("uid").toString()));
				rivalInfo.setCfgHero(rivalHero);
				rivalInfo.setName(new String(rivalObject.get("name").toString().getBytes()));
				rivalInfo.setLevel(Integer.parseInt(rivalObject.get("level").toString()));
				rivalInfo.setRank(Integer.parseInt(rivalObject.get("rank").toString()));
				rivalInfos.add(rivalInfo);
			}
			dataRequestFinish(loader.getRequestType(), rivalInfos);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveGetArenaMsgResponse(InformationLoader loader, Object dataObject)
			throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONArray) {
			JSONArray array = (JSONArray) dataObject;
			List<ArenaBattleMessage> messages = new ArrayList<ArenaBattleMessage>();
			for (int i = 0; i < array.length(); i++) {
				if (array.get(i) instanceof JSONObject) {
					JSONObject jO = array.getJSONObject(i);
					ArenaBattleMessage message = new ArenaBattleMessage();
					message.setMessageID(jO.get("battle").toString());
					message.setRivalUid(Integer.parseInt(jO.get("rival_uid").toString()));
					for (DataConstant.Aor type : DataConstant.Aor.values()) {
						if (type.ordinal() == Integer.parseInt(jO.get("type").toString())) {
							message.setType(type);
							break;
						}
					}
					for (DataConstant.BattleResult battleResult : DataConstant.BattleResult.values()) {
						if (battleResult.ordinal() == Integer.parseInt(jO.get("result").toString())) {
							message.setResult(battleResult);
							break;
						}
					}
					message.setRank(Integer.parseInt(jO.get("rank").toString()));
					message.setTime(Long.parseLong(jO.get("time").toString()));
					message.setRivalName(new String(jO.get("rival_name").toString()));
					messages.add(message);
				}

			}
			dataRequestFinish(loader.getRequestType(), messages);
		} else {
			dataFormatError(loader.getRequestType());
		}

	}

	/**
	 * The arena report reuses the shared fight handler with the ARENA fight type.
	 */
	private void receiveGetArenaReportResponse(InformationLoader loader, Object dataObject) {
		doFightResponse(loader, dataObject, DataConstant.FightType.ARENA);
	}

	/**
	 * Handles the daily arena reward reply. The reward is added to the user's current prestige and
	 * coin. For example, 120 prestige plus a reward of 30 gives 150.
	 */
	private void receiveGetArenaDailyRewardResponse(InformationLoader loader, Object dataObject)
			throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
			return;
		}
		JSONObject object = (JSONObject) dataObject;
		ArenaDailyReward userReward = new ArenaDailyReward();
		userReward.setPrestige(Integer.parseInt(object.get("prestige").toString()));
		userReward.setMoney(Integer.parseInt(object.get("money").toString()));
		userReward.setStartRank(Integer.parseInt(object.get("startRank").toString()));
		DataSource.getInstance().getCurrentUser()
				.setPrestige(DataSource.getInstance().getCurrentUser().getPrestige() + userReward.getPrestige());
		DataSource.getInstance().getCurrentUser()
				.setCoin(DataSource.getInstance().getCurrentUser().getCoin() + userReward.getMoney());
		dataRequestFinish(loader.getRequestType(), userReward);
	}

	/**
	 * Handles the challenge info reply. The reply is one array with mixed elements: a nested array
	 * of per-level rows, an object with level and endtime, and a scalar honour value. Elements may
	 * come in any order. Other element types are ignored.
	 */
	private void receiveLoadChallengeInfoResponse(InformationLoader loader, Object dataObject)
			throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONArray) {
			ChallengeInfo challengeInfo = new ChallengeInfo();
			List<ChallengeLevelInfo> challengeLevelInfos = new ArrayList<ChallengeLevelInfo>();
			JSONArray array = (JSONArray) dataObject;
			for (int i = 0; i < array.length(); i++) {
				if (array.get(i) instanceof JSONArray) {
					JSONArray jsonArray = array.getJSONArray(i);
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject object = jsonArray.getJSONObject(j);
						ChallengeLevelInfo info = new ChallengeLevelInfo();
						info.setUid(Integer.parseInt(object.get("uid").toString()));
						info.setLevel(Integer.parseInt(object.get("level").toString()));
						info.setBid(Integer.parseInt(object.get("bid").toString()));
						info.setTop_bid(Integer.parseInt(object.get("top_bid").toString()));
						info.setReset(Integer.parseInt(object.get("reset").toString()));
						if (object.has("reset_time"))
							info.setReset_time(Integer.parseInt(object.get("reset_time").toString()));
						challengeLevelInfos.add(info);
					}
					// The same list instance is set for every nested array, so rows from several
					// nested arrays accumulate in one list.
					challengeInfo.setChallengeLevelInfos(challengeLevelInfos);
				} else if (array.get(i) instanceof JSONObject) {
					JSONObject object = array.getJSONObject(i);
					challengeInfo.setLevel(Integer.parseInt(object.get("level").toString()));
					challengeInfo.setEndTime(Long.parseLong(object.get("endtime").toString()));
				} else if (array.get(i) instanceof String || array.get(i) instanceof Integer) {
					challengeInfo.setHonour(Integer.parseInt(array.getString(i)));
					DataSource.getInstance().getCurrentUser().setMedal(Integer.parseInt(array.getString(i)));
				}
			}
			dataRequestFinish(loader.getRequestType(), challengeInfo);
		} else {
			dataFormatError(loader.getRequestType());
		}
	}

	private void receiveDoChallengeResponse(InformationLoader loader, Object dataObject) {
		doFightResponse(loader, dataObject, DataConstant.FightType.ARENA);
	}

	/**
	 * The raw reply is passed on unparsed, so callers receive whatever JSON type the server sent.
	 */
	private void receiveResetChallengeResponse(InformationLoader loader, Object dataObject) {
		dataRequestFinish(loader.getRequestType(), dataObject);
	}

    /**
     * 挑战服务器选手
     *
     * @param loader
     * @param dataObject
     * @note 类似PK
     */
    private void receiveHostChallengeResponse(InformationLoader loader, Object dataObject) {
        // A host challenge is handled as an ARENA fight through the shared fight handler. PK uses
        // the same path with the PK type.
        doFightResponse(loader, dataObject, DataConstant.FightType.ARENA);
    }

    /**
     * 自动排行榜请求
     *
     * @param loader
     * @param dataObject
     */
    private void receiveStartAutoChallengeResponse(InformationLoader loader, Object dataObject) {
        // The response is a bare number, passed on as a long. A non-numeric body throws
        // NumberFormatException.
        long time = Long.parseLong(dataObject.toString());
        dataRequestFinish(loader.getRequestType(), time);
    }

    /**
     * 停止自动排行榜挑战
     *
     * @param loader
     * @param dataObject
     */
    private void receiveStopAutoChallengeResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        //返回数据格式错误
        if (!(dataObject instanceof JSONArray)) {
            dataFormatError(loader.getRequestType());
            return;
        }

        //结果
        int[] result = new int[2];

        JSONArray dataArray = (JSONArray) dataObject;
        int folive = Integer.parseInt(dataArray.get(0).toString());
        int medal = Integer.parseInt(dataArray.get(1).toString());
        // The result order is fixed as [folive, medal]. Only the medal count updates the user, and
        // it is added to the current total rather than replacing it.
        result[0] = folive;
        result[1] = medal;

        //修改信息
        DataSource.getInstance().getCurrentUser().setMedal(DataSource.getInstance().getCurrentUser().getMedal() + medal);
        dataRequestFinish(loader.getRequestType(), result);
    }

    /**
     * 加速排行榜挑战
     * 返回
     *
     * @param loader
     * @param dataObject
     */
    private void receiveAccelerateChallengeResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        //返回数据格式错误
        if (!(dataObject instanceof JSONArray)) {
            dataFormatError(loader.getRequestType());
            return;
        }

        //结果
        int[] result = new int[2];

        JSONArray dataArray = (JSONArray) dataObject;
        int folive = Integer.parseInt(dataArray.get(0).toString());
        int medal = Integer.parseInt(dataArray.get(1).toString());
        // Same layout and medal increment as stopping the auto challenge: [folive, medal].
        result[0] = folive;
        result[1] = medal;

        //修改信息
        DataSource.getInstance().getCurrentUser().setMedal(DataSource.getInstance().getCurrentUser().getMedal() + medal);
        dataRequestFinish(loader.getRequestType(), result);
    }

    /**
     * 购买道具请求
     *
     * @param loader
     * @param dataObject
     */
    private void receiveBuyMedalGoodResponse(InformationLoader loader, Object dataObject) {
        //剩余勇者勋章
        DataSource.getInstance().getCurrentUser().setMedal(Integer.parseInt(dataObject.toString()));
        dataRequestFinish(loader.getRequestType(), null);
    }

    /**
     * 请求公告
     *
     * @param loader
     * @param dataObject
     * @throws JSONException
     */
    private void receiveLoadAnnouncementsResponse(InformationLoader loader, Object dataObject) throws JSONException {
        //数据格式错误
        if (!(dataObject instanceof JSONArray)) {
            dataFormatError(loader.getRequestType());
            return;
        }

        JSONArray dataArray = (JSONArray) dataObject;

        //公告信息
        DataSource.getInstance().getCurrentUser().getAnnouncementCache().clear();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject noticeObj = dataArray.getJSONObject(i);
            Announcement announcement = new Announcement();

            announcement.setAid(Integer.parseInt(noticeObj.get("id").toString()));

            // The announcement type is matched by enum ordinal, so NoticeType's declaration order
            // must match the server's type codes. An unknown code leaves the type unset, but the
            // item is still cached under the raw code.
            for (DataConstant.NoticeType type : DataConstant.NoticeType.values()) {
                if (type.ordinal() == Integer.parseInt(noticeObj.get("type").toString())) {
                    announcement.setType(type);
                    break;
                }
            }

            // This re-encodes and decodes the text with the platform default charset.
            announcement.setContent(new String(noticeObj.get("content").toString().getBytes()));
            announcement.setStartTime(Long.parseLong(noticeObj.get("starttime").toString()));
            announcement.setEndTime(Long.parseLong(noticeObj.get("endtime").toString()));
            announcement.setFrequence(Integer.parseInt(noticeObj.get("frequence").toString()));

            List<Announcement> aCaches = (List) DataSource.getInstance().getCurrentUser().getAnnouncementCache().get(Integer.parseInt(noticeObj.get("type").toString()));

            if (aCaches == null) {
                aCaches = new ArrayList<Announcement>();
                DataSource.getInstance().getCurrentUser().getAnnouncementCache().put(Integer.parseInt(noticeObj.get("type").toString()), aCaches);
            }

            aCaches.add(announcement);
        }
        dataRequestFinish(loader.getRequestType(), DataSource.getInstance().getCurrentUser().getAnnouncementCache());
    }

    /**
     * 请求提醒
     *
     * @param loader
     * @param dataObject
     */
    private void receiveLoadRemindersResponse(InformationLoader loader, Object dataObject) {
    }

    /**
     * 获取聊天记录
     *
     * @param loader
     * @param dataObject
     * @throws JSONException
     */

    private void receiveLoadChatMsgResponse(InformationLoader loader, Object dataObject) throws JSONException {

        //数据类型错误
        if (!(dataObject instanceof JSONArray) || ((JSONArray) dataObject).length() < 3) {
            dataFormatError(loader.getRequestType());
            return;
        }

        //当前接收聊天记录集合
        List<Chat> chats = new ArrayList<Chat>();
        //当前接收公告记录集合
        List<Announcement> announcements = new ArrayList<Announcement>();

        //聊天记录
        JSONArray chatArray = ((JSONArray) dataObject).getJSONArray(0);
        for (int i = 0; i < chatArray.length(); i++) {
            JSONObject chatObj = chatArray.getJSONObject(i);

            Chat chat = new Chat();

            chat.setCid(Integer.parseInt(chatObj.get("id").toString()));
            chat.setUid(Integer.parseInt(chatObj.get("uid").toString()));

            for (DataConstant.ChatType ctype : DataConstant.ChatType.values()) {
                if (ctype.ordinal() == Integer.parseInt(chatObj.get("type").toString())) {
                    chat.setType(ctype);
                    break;
                }
            }

            chat.setSubtype(Integer.parseInt(chatObj.get("subtype").toString()));
            chat.setContent(new String(chatObj.get("content").toString().getBytes()));
            chat.setSuid(Integer.parseInt(chatObj.get("suid").toString()));
            chat.setSname(new String(chatObj.get("sname").toString().getBytes()));
            chat.setTime(Long.parseLong(chatObj.get("time").toString()));

            // Duplicate detection relies on Chat's equality. Only chats not already cached are
            // added to the cache and passed to setChats, so the user's chat list holds just this
            // batch's new messages.
            if (!DataSource.getInstance().getCurrentUser().getChatCache().contains(chat)) {
                chats.add(chat);
            }
        }

        if (chats.size() != 0) {
            for (int i = 0; i < chats.size(); i++) {
                DataSource.getInstance().getCurrentUser().getChatCache().add(chats.get(i));
            }
        }
        DataSource.getInstance().getCurrentUser().setChats(chats);

        //提醒
        JSONArray reminderArray = ((JSONArray) dataObject).getJSONArray(1);
        List<Reminder> reminders = new ArrayList<Reminder>();
        for (int i = 0; i < reminderArray.length(); i++) {
            JSONObject reminderObj = reminderArray.getJSONObject(i);
            Reminder reminder = new Reminder();

            reminder.setRid(Integer.parseInt(reminderObj.get("id").toString()));
            reminder.setUid(Integer.parseInt(reminderObj.get("uid").toString()));
            // Here the type code indexes ReminderType directly, so the enum order must match the
            // server's codes. A code outside the enum throws instead of leaving the type unset.
            reminder.setType(DataConstant.ReminderType.values()[Integer.parseInt(reminderObj.get("type").toString())]);
            reminder.setContent(new String(reminderObj.get("content").toString().getBytes()));
            reminder.setTime(Integer.parseInt(reminderObj.get("time").toString()));
            reminders.add(reminder);

            // Reminders are appended to the per-type cache without clearing it first. Unlike the
            // chat step, repeated loads can add the same reminder again.
            List<Reminder> rCaches = (List) DataSource.getInstance().getCurrentUser().getReminderCache().get(Integer.parseInt(reminderObj.get("type").toString()));
            if (rCaches == null) {
                rCaches = new ArrayList<Reminder>();
                DataSource.getInstance().getCurrentUser().getReminderCache().put(Integer.parseInt(reminderObj.get("type").toString()), rCaches);
            }
            rCaches.add(reminder);
        }
        DataSource.getInstance().getCurrentUser().setReminders(reminders);

        //公告
        JSONArray announcementArray = ((JSONArray) dataObject).getJSONArray(2);
        for (int i = 0; i < announcementArray.length(); i++) {
            JSONObject announcementObj = announcementArray.getJSONObject(i);

            Announcement announcement = new Announcement();

            announcement.setAid(Integer.parseInt(announcementObj.get("id").toString()));

            for (DataConstant.NoticeType ntype : DataConstant.NoticeType.values()) {
                if (ntype.ordinal() == Integer.parseInt(announcementObj.get("type").toString())) {
                    announcement.setType(ntype);
                    break;
                }
            }

            announcement.setContent(new String(announcementObj.get("content").toString().getBytes()));
            announcement.setStartTime(Long.parseLong(announcementObj.get("starttime").toString()));
            announcement.setEndTime(Long.parseLong(announcementObj.get("endtime").toString()));
            announcement.setFrequence(Integer.parseInt(announcementObj.get("frequence").toString()));
            announcements.add(announcement);

            // Announcements received with chat are appended to the same per-type cache that the
            // announcement load rebuilds, without clearing it.
            List<Announcement> aCaches = (List) DataSource.getInstance().getCurrentUser().getAnnouncementCache().get(Integer.parseInt(announcementObj.get("type").toString()));
            if (aCaches == null) {
                aCaches = new ArrayList<Announcement>();
                DataSource.getInstance().getCurrentUser().getAnnouncementCache().put(Integer.parseInt(announcementObj.get("type").toString()), aCaches);
            }
            aCaches.add(announcement);
        }
        DataSource.getInstance().getCurrentUser().setAnnouncements(announcements);
        // This handler passes no result; callers read the chats, reminders and announcements from
        // the current user.
        dataRequestFinish(loader.getRequestType(), null);
    }

    /**
     * 发送聊天信息
     *
     * @param loader
     * @param dataObject
     */
    private void receiveSendChatMsgResponse(InformationLoader loader, Object dataObject) {
        dataRequestFinish(loader.getRequestType(), dataObject);
    }

    /**
     * 获取玩家信息
     *
     * @param loader
     * @param dataObject
     * @throws JSONException
     */
    private void receiveLoadPlayerResponse(InformationLoader loader, Object dataObject) throws JSONException {
        //数据类型错误
        if (!(dataObject instanceof JSONArray) && !(dataObject instanceof Integer)) {
            dataFormatError(loader.getRequestType());
            return;
        }

        //玩家信息缓存
        List<PlayerDetail> infoList = new ArrayList<PlayerDetail>();

        Map<Integer, PlayerDetail> infoMap = null;
        List<String> myFriendsName = null;

        // For the friends request, the user's own friend map and name list are reused and emptied,
        // so after this call they hold exactly what the server sent. Every other request fills
        // throwaway containers and leaves the friend caches untouched.
        if (loader.getRequestType() == RequestType.kRequestTypeLoadFriends) {
            if (DataSource.getInstance().getCurrentUser().getMyFriends() == null) {
                DataSource.getInstance().getCurrentUser().setMyFriends(new HashMap<Integer, PlayerDetail>());
                DataSource.getInstance().getCurrentUser().setMyFriendsName(new ArrayList<String>());
            } else {
                DataSource.getInstance().getCurrentUser().getMyFriends().clear();
                DataSource.getInstance().getCurrentUser().getMyFriendsName().clear();
            }

            infoMap = DataSource.getInstance().getCurrentUser().getMyFriends();
            myFriendsName = DataSource.getInstance().getCurrentUser().getMyFriendsName();

            if (infoMap == null) {
                infoMap = new HashMap<Integer, PlayerDetail>();
                myFriendsName = new ArrayList<String>();

                DataSource.getInstance().getCurrentUser().setMyFriends(infoMap);
                DataSource.getInstance().getCurrentUser().setMyFriendsName(myFriendsName);
            } else {
                infoMap.clear();
                myFriendsName.clear();
            }

        } else {
            infoMap = new HashMap<Integer, PlayerDetail>();
            myFriendsName = new ArrayList<String>();
        }

        // An Integer response means no player list. The caller still receives the (empty) list and
        // map, and for a friends request the friend caches stay cleared.
        if (dataObject instanceof Integer) {
            dataRequestFinish(loader.getRequestType(), new Object[]{infoList, infoMap});
            return;
        }

        JSONArray dataArray = (JSONArray) dataObject;

        for (int i = 0; i < dataArray.length(); i++) {

            JSONObject playerObj = dataArray.getJSONObject(i);
            // Entries without a uid, or whose uid is JSON null (which prints as "null"), are
            // skipped rather than failing the whole list.
            if (!playerObj.has("uid") || playerObj.get("uid").toString().equals("null")) continue;

            int uid = Integer.parseInt(playerObj.get("uid").toString());
            String name = new String(playerObj.get("name").toString().getBytes());
            int npcid = 0;
            // A JSON null prints as the text "null", so it is treated here as 0 instead of being
            // passed to the parser. The same rule applies to state, level, endtime and action.
            if (!playerObj.get("npcid").toString().equals("null"))
                npcid = Integer.parseInt(playerObj.get("npcid").toString());

            int state = 0;
            if (!playerObj.get("state").toString().equals("null"))
                state = Integer.parseInt(playerObj.get("state").toString());

            int level = 0;
            if (!playerObj.get("level").toString().equals("null"))
                level = Integer.parseInt(playerObj.get("level").toString());

            long endtime = 0;
            if (!playerObj.get("endtime").toString().equals("null"))
                endtime = Long.parseLong(playerObj.get("endtime").toString());

            int country = Integer.parseInt(playerObj.get("country").toString());
            int office = Integer.parseInt(playerObj.get("office").toString());
            int vipLevel = Integer.parseInt(playerObj.get("vip").toString());

            // A parse failure on any tree field (treestate, current, exp, treelevel, action) drops
            // this player entirely. It is then added to neither infoList, infoMap nor the name
            // list. The earlier fields are parsed outside this block, so a bad country, office or
            // vip value aborts the whole response instead.
            try {
                int treeState = Integer.parseInt(playerObj.get("treestate").toString());
                int current = Integer.parseInt(playerObj.get("current").toString());
                int exp = Integer.parseInt(playerObj.get("exp").toString());
                int treelevel = Integer.parseInt(playerObj.get("treelevel").toString());
                int action = 0;
                if (!playerObj.get("action").toString().equals("null"))
                    action = Integer.parseInt(playerObj.get("action").toString());

                PlayerDetail detail = new PlayerDetail();
                detail.setUid(uid);
                detail.setName(name);
                //VIP高于9级时使用对应的幽灵形象
                if (vipLevel > 9 && SQLiteDataBaseHelper.getInstance().getGhostNpcIDwithNpcID(npcid) != 0) {
                    npcid = SQLiteDataBaseHelper.getInstance().getGhostNpcIDwithNpcID(npcid);
                }
                detail.setNpcid(npcid);
                detail.setLevel(level);
                detail.setState(state);
                if (playerObj.has("leavetime"))
                    detail.setLeaveTime(Long.parseLong(playerObj.get("leavetime").toString()));
                detail.setCountryID(country);
                detail.setVipLevel(vipLevel);
                detail.setOfficeID(office);

                if (detail.getUid() == DataSource.getInstance().getUid() && infoList.size() != 0) {
                    infoList.set(0, detail);
                } else infoList.add(detail);

                myFriendsName.add(name);
                infoMap.put(uid, detail);

                TreeInfo treeInfo = new TreeInfo();
                treeInfo.setUid(uid);
                for (DataConstant.TreeState treestate : DataConstant.TreeState.values()) {
                    if (treestate.ordinal() == treeState) {
                        treeInfo.setState(treestate);
                        break;
                    }
                }
                treeInfo.setCurrent(current);
                treeInfo.setEndTime(endtime);
                treeInfo.setExp(exp);
                treeInfo.setLevel(treelevel);
                treeInfo.setAction(action);

                if (playerObj.has("treeopen")) {
                    detail.setTreeOpen(Integer.parseInt(playerObj.get("treeopen").toString()) > 0);
                }

                detail.setTreeInfo(treeInfo);
            } catch (Exception e) {
                System.out.println("---load player Exception--------------");
            }
        }

        // The result is always a two-element array: the ordered list first, then the uid-keyed
        // map.
        dataRequestFinish(loader.getRequestType(), new Object[]{infoList, infoMap});
    }

    /**
     * PK返回
     *
     * @param loader
     * @param dataObject
     */
    private void receivePKResponse(InformationLoader loader, Object dataObject) {
        doFightResponse(loader, dataObject, DataConstant.FightType.PK);
    }

    /**
     * 获取好友信息
     */
    private void receiveLoadFriendsResponse(InformationLoader loader, Object dataObject) throws JSONException {
        // The friends load shares the player parser. Its request type is what makes that parser
        // write into the user's friend caches.
        receiveLoadPlayerResponse(loader, dataObject);
    }

    /**
     * 添加好友
     *
     * @param loader
     * @param dataObject
     */
    private void receiveAddFriendResponse(InformationLoader loader, Object dataObject) {
        PlayerDetail detail = (PlayerDetail) loader.getUserData();

        // This handler is shared with divorce. The request type decides whether the player is
        // removed from or added to the friend caches. The player always comes from the loader's
        // user data, not from the response.
        if (loader.getRequestType() == RequestType.kRequestTypeDivorce) {
            if (DataSource.getInstance().getCurrentUser().getMyFriends() != null && DataSource.getInstance().getCurrentUser().getMyFriends().containsKey(detail.getUid())) {
                DataSource.getInstance().getCurrentUser().getMyFriends().remove(detail.getUid());
            }

            if (DataSource.getInstance().getCurrentUser().getMyFriendsName() != null && DataSource.getInstance().getCurrentUser().getMyFriendsName().contains(detail.getName())) {
                DataSource.getInstance().getCurrentUser().getMyFriendsName().remove(detail.getName());
            }

        } else {
            // The first friend creates both the map and the name list together, keeping the two
            // caches in step.
            if (DataSource.getInstance().getCurrentUser().getMyFriends() == null) {
                Map<Integer, PlayerDetail> players = new HashMap<Integer, PlayerDetail>();
                players.put(detail.getUid(), detail);
                DataSource.getInstance().getCurrentUser().setMyFriends(players);

                List<String> names = new ArrayList<String>();
                names.add(detail.getName());
                DataSource.getInstance().getCurrentUser().setMyFriendsName(names);
            } else {
                DataSource.getInstance().getCurrentUser().getMyFriends().put(detail.getUid(), detail);
                // Names are appended without a duplicate check, so re-adding a friend can repeat
                // the name in the list. The uid map just overwrites the entry.
                DataSource.getInstance().getCurrentUser().getMyFriendsName().add(detail.getName());
            }
        }
        dataRequestFinish(loader.getRequestType(), detail);
    }

    /**
     * 通过名字添加好友
     *
     * @param loader
     * @param dataObject
     */
    private void receiveAddFriendByNameResponse(InformationLoader loader, Object dataObject) {
        if (DataSource.getInstance().getCurrentUser().getMyFriendsName() == null) {
            List<String> names = new ArrayList<String>();
            // Only the name is known here, so just the name list is updated; the uid map is left
            // unchanged until friends are reloaded.
            names.add(loader.getUserData().toString());
            DataSource.getInstance().getCurrentUser().setMyFriendsName(names);
        } else {
            DataSource.getInstance().getCurrentUser().getMyFriendsName().add(loader.getUserData().toString());
        }
        dataRequestFinish(loader.getRequestType(), null);
    }

    /**
     * 离异
     *
     * @param loader
     * @param dataObject
     */
    private void receiveDivorceResponse(InformationLoader loader, Object dataObject) {
        // Divorce reuses the add-friend handler, which branches on kRequestTypeDivorce to remove
        // instead of add.
        receiveAddFriendResponse(loader, dataObject);
    }

    /**
     * 获取挂机信息
     *
     * @param loader
     * @param dataObject
     */
    private void receiveGetAutoFightResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        //数据类型错误
        if (!(dataObject instanceof JSONObject)) {
            dataFormatError(loader.getRequestType());
            return;
        }

        JSONObject autoFightObj = (JSONObject) dataObject;

        /**
         * 当前挂怪战ID
         */
        DataSource.getInstance().getCurrentUser().setAutoFightBattleID(Integer.parseInt(autoFightObj.get("bid").toString()));

        /**
         * 开始挂机时间
         */
        if (autoFightObj.has("starttime"))
            DataSource.getInstance().getCurrentUser().setBeginAutoFightBattle(Long.parseLong(autoFightObj.get("starttime").toString()));

        /**
         * 挂怪结束时间
         */
        if (autoFightObj.has("endtime"))
            DataSource.getInstance().getCurrentUser().setEndAutoFightBattle(Long.parseLong(autoFightObj.get("endtime").toString()));

        dataRequestFinish(loader.getRequestType(), null);
    }

    /**
     * 开始自动挂机
     *
     * @param loader
     * @param dataObject
     */
    private void receiveStartAutoFightResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (!(dataObject instanceof JSONObject) && !(dataObject instanceof String)) {
            dataFormatError(loader.getRequestType());
            return;
        }

        // The battle ID comes from the request, not the response: the third request parameter must
        // be an Object[] whose second element is the battle ID.
        int battleID = Integer.parseInt(((Object[]) loader.getReqParams()[2])[1].toString());
        long endtime = 0;
        int energy = 0;

        // A String response passes the format check but carries no values, so the auto fight end
        // time and energy are both stored as 0.
        if (dataObject instanceof JSONObject) {
            JSONObject dataObj = (JSONObject) dataObject;
            energy = Integer.parseInt(dataObj.get("energy").toString());
            endtime = Long.parseLong(dataObj.get("endtime").toString());
        }
        DataSource.getInstance().getCurrentUser().setAutoFightBattleID(battleID);
        DataSource.getInstance().getCurrentUser().setAutoFightEndTime(endtime);
        DataSource.getInstance().getCurrentUser().setEnergy(energy);
        dataRequestFinish(loader.getRequestType(), battleID);
    }

    /**
     * 停止自动挂机
     *
     * @param loader
     * @param dataObject
     */
    private void receiveStopAutoFightResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        //数据类型错误
        if (!(dataObject instanceof JSONObject)) {
            dataFormatError(loader.getRequestType());
            return;
        }
        JSONObject dataObj = (JSONObject) dataObject;
        int energy = Integer.parseInt(dataObj.get("energy").toString());

        // Stopping clears the battle ID to 0 and the end time to 0, marking the user as no longer
        // auto fighting.
        DataSource.getInstance().getCurrentUser().setAutoFightBattleID(0);
        DataSource.getInstance().getCurrentUser().setEndAutoFightBattle(0L);
        DataSource.getInstance().getCurrentUser().setEnergy(energy);

        int hpMax = Integer.parseInt(dataObj.get("hp_max").toString());

        DataSource.getInstance().getCurrentUser().getHeroUser().setHpMax(hpMax);

        JSONObject rewardsObj = dataObj.getJSONObject("rewards");
        ExploreResult autoExplore = new ExploreResult();

        int gainExp = Integer.parseInt(rewardsObj.get("exp").toString());
        // Money may arrive with a fraction, so it is rounded half up to a whole number before
        // parsing as int. For example, "12.5" becomes 13 and "12.4" becomes 12.
        int gainMoney = Integer.parseInt(new BigDecimal(rewardsObj.get("money").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString());

        // Medal, hero and good rewards are optional. Heroes or goods that are not found in the
        // local config are silently skipped, and the lists stay null when nothing is added.
        if (rewardsObj.has("medal")) {
            int medal = Integer.parseInt(rewardsObj.get("medal").toString());
            autoExplore.setGainMedal(medal);
        }

        autoExplore.setGainExp(gainExp);
        autoExplore.setGainMoney(gainMoney);

        if (rewardsObj.has("hero")) {
            int npcID = Integer.parseInt(rewardsObj.get("hero").toString());
            CfgHero hero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcID);

            if (hero != null) {
                if (autoExplore.getHeros() == null) {
                    autoExplore.setHeros(new ArrayList<CfgHero>());
                }
                autoExplore.getHeros().add(hero);
            }
        }

        if (rewardsObj.has("good")) {
            JSONArray goodArray = rewardsObj.getJSONArray("good");

            for (int j = 0; j < goodArray.length(); j++) {
                // Each good reward is a two-element array of [goodID, count].
                JSONArray goodObj = goodArray.getJSONArray(j);

                int goodID = Integer.parseInt(goodObj.get(0).toString());
                int goodCount = Integer.parseInt(goodObj.get(1).toString());

                GoodCfg stringGood = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(goodID);
                if (stringGood != null) {
                    Good good = new Good(stringGood, goodCount);
                    if (autoExplore.getGoods() == null) {
                        autoExplore.setGoods(new ArrayList<Good>());
                    }
                    autoExplore.getGoods().add(good);
                }

            }
        }
        dataRequestFinish(loader.getRequestType(), autoExplore);
    }

    /**
     * 加速自动挂机
     *
     * @param loader
     * @param dataObject
     */
    private void receiveAccelerateAutoFightResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        // Accelerating returns the same payload as stopping, so the fight is cleared and its
        // rewards are reported the same way.
        receiveStopAutoFightResponse(loader, dataObject);
    }

    private void receiveGuideUnSkipResponse(InformationLoader loader, Object dataObject) {
    }

    private void receiveGetPlayerInfoResponse(InformationLoader loader,
                                              Object dataObject) throws JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject dataJSONObject = (JSONObject) dataObject;

            String name = null;
            if (dataJSONObject.has("name")) {
                name = new String(dataJSONObject.get("name").toString().getBytes());
            }
            // The player's uid is read from the request, not the response: request params slot 2
            // must be an Object[] whose first element is the uid, else this throws
            // ClassCastException or NumberFormatException.
            int uid = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());

            PlayerDetail playerDetail = new PlayerDetail();
            playerDetail.setUid(uid);
            if (dataJSONObject.has("country")) {
                playerDetail.setCountryID(Integer.parseInt(dataJSONObject.getString("country")));
            }

            if (dataJSONObject.has("card")) {
                playerDetail.setCard(Integer.parseInt(dataJSONObject.get("card").toString()));
            }
            playerDetail.setHeros(new ArrayList<Hero>());
            // "rank" is required, but the string forms "null" and "false" both mean no rank; in
            // either case the rank field keeps whatever PlayerDetail set by default.
            if (!dataJSONObject.get("rank").toString().equals("null") && !dataJSONObject.get("rank").toString().equals("false")) {
                playerDetail.setRank(Integer.parseInt(dataJSONObject.get("rank").toString()));
            }

            JSONArray heroArray = dataJSONObject.getJSONArray("team");
            for (int i = 0; i < heroArray.length(); i++) {
                JSONObject tempHeroObject = heroArray.getJSONObject(i);
                int hid = Integer.parseInt(tempHeroObject.get("hid").toString());

                int npcID = Integer.parseInt(tempHeroObject.get("npcid").toString());
                CfgHero baseHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(npcID);
                // Each hero starts from its config row looked up by npcid; a missing row throws
                // NullPointerException here and the whole response fails.
                Hero tempHero = new Hero(baseHero);
                // The hero info is copied so that later writes, such as setName for player-owned
                // heroes, don't alter the shared config object.
                tempHero.setHeroInfo(baseHero.getHeroInfo().copy());

                tempHero.setHid(hid);
                tempHero.setLevel(Integer.parseInt(tempHeroObject.get("level").toString()));

                // The server sends state as an enum ordinal; an ordinal outside HeroState leaves
                // the state unset rather than failing.
                for (DataConstant.HeroState heroState : DataConstant.HeroState.values()) {
                    if (heroState.ordinal() == Integer.parseInt(tempHeroObject.get("state").toString())) {
                        tempHero.setState(heroState);
                        break;
                    }
                }

                tempHero.setExp(Integer.parseInt(tempHeroObject.get("exp").toString()));

                JSONArray armorArray = tempHeroObject.getJSONArray("armors");
                for (int j = 0; j < armorArray.length(); j++) {
                    JSONObject tempArmorObject = armorArray.getJSONObject(j);

                    int armorID = Integer.parseInt(tempArmorObject.get("armor_id").toString());
                    // The armor config is copied before it is filled in, so per-hero sid, level
                    // and color stay off the shared config entry.
                    Armor tempArmor = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(armorID).copyArmor();
                    tempArmor.setOwnHeroID(Integer.parseInt(tempArmorObject.get("hid").toString()));
                    tempArmor.setSid(Integer.parseInt(tempArmorObject.get("sid").toString()));
                    tempArmor.setLevel(Integer.parseInt(tempArmorObject.get("level").toString()));
                    // Color is matched by EquipmentColor ordinal; an unknown value leaves the
                    // armor's color unchanged.
                    for (DataConstant.EquipmentColor equipmentColor : DataConstant.EquipmentColor.values()) {
                        if (equipmentColor.ordinal() == Integer.parseInt(tempArmorObject.get("color").toString())) {
                            tempArmor.setArmorColor(equipmentColor);
                            break;
                        }
                    }
                    tempArmor.setDeify_pos(Integer.parseInt(tempArmorObject.get("deify_pos").toString()));

                    // Equipped armors are keyed by armor type ordinal, so a second armor of the
                    // same type in the list replaces the first.
                    tempHero.getEquipedArmors().put(tempArmor.getType().ordinal(), tempArmor);
                }

                // Current hp is optional; without it the hero counts as at full health, e.g.
                // hp_max 1200 gives hp 1200.
                if (tempHeroObject.has("hp")) {
                    tempHero.setHp(Integer.parseInt(tempHeroObject.get("hp").toString()));
                } else {
                    tempHero.setHp(Integer.parseInt(tempHeroObject.get("hp_max").toString()));
                }

                tempHero.setHpMax(Integer.parseInt(tempHeroObject.get("hp_max").toString()));
                tempHero.setBrave(Integer.parseInt(tempHeroObject.get("brave").toString()));
                tempHero.setWisdom(Integer.parseInt(tempHeroObject.get("wisdom").toString()));
                tempHero.setBody(Integer.parseInt(tempHeroObject.get("body").toString()));

                // The *_add bonuses are optional and keep their previous values when absent.
                if (tempHeroObject.has("brave_add")) {
                    int brave_add = Integer.parseInt(tempHeroObject.get("brave_add").toString());
                    tempHero.setBrave_add(brave_add);
                }
                if (tempHeroObject.has("body_add")) {
                    int body_add = Integer.parseInt(tempHeroObject.get("body_add").toString());
                    tempHero.setBody_add(body_add);
                }
                if (tempHeroObject.has("wisdom_add")) {
                    int wisdom_add = Integer.parseInt(tempHeroObject.get("wisdom_add").toString());
                    tempHero.setWisdom_add(wisdom_add);
                }
                tempHero.setBodyMax(Integer.parseInt(tempHeroObject.get("body_max").toString()));
                tempHero.setWisdomMax(Integer.parseInt(tempHeroObject.get("wisdom_max").toString()));
                tempHero.setBraveMax(Integer.parseInt(tempHeroObject.get("brave_max").toString()));

                if (tempHeroObject.has("fashion")) {
                    tempHero.setFashionID(Integer.parseInt(tempHeroObject.get("fashion").toString()));
                }
                if (tempHeroObject.has("pet")) {
                    tempHero.setPetID(Integer.parseInt(tempHeroObject.get("pet").toString()));
                }

                tempHero.setSkillAp(Integer.parseInt(tempHeroObject.get("skill_ap").toString()));
                tempHero.setSkillDp(Integer.parseInt(tempHeroObject.get("skill_dp").toString()));
                tempHero.setPhyAp(Integer.parseInt(tempHeroObject.get("phy_ap").toString()));
                tempHero.setPhyDp(Integer.parseInt(tempHeroObject.get("phy_dp").toString()));
                tempHero.setMgAp(Integer.parseInt(tempHeroObject.get("mg_ap").toString()));
                tempHero.setMgDp(Integer.parseInt(tempHeroObject.get("mg_dp").toString()));
                tempHero.setCrit(Integer.parseInt(tempHeroObject.get("crit").toString()));
                tempHero.setMiss(Integer.parseInt(tempHeroObject.get("miss").toString()));
                tempHero.setCounter(Integer.parseInt(tempHeroObject.get("counter").toString()));
                tempHero.setCounterTen(Integer.parseInt(tempHeroObject.get("counter_def").toString()));
                tempHero.setCritTen(Integer.parseInt(tempHeroObject.get("crit_def").toString()));
                tempHero.setMissTen(Integer.parseInt(tempHeroObject.get("miss_def").toString()));
                tempHero.setMp(Integer.parseInt(tempHeroObject.get("mp").toString()));

                // Any ghost value above zero counts as open; zero or a negative value means
                // closed.
                tempHero.setGhostOpen(Integer.parseInt(tempHeroObject.get("ghost").toString()) > 0);

                //main Hero
                if (i == 0) {
                    // Pet and fashion were already set above for every hero, so for the first hero
                    // this repeats the same values; only buf999 is read for the first hero alone.
                    if (tempHeroObject.has("pet")) {
                        tempHero.setPetID(Integer.parseInt(tempHeroObject.get("pet").toString()));
                    }
                    if (tempHeroObject.has("fashion")) {
                        tempHero.setFashionID(Integer.parseInt(tempHeroObject.get("fashion").toString()));
                    }
                    if (tempHeroObject.has("buf999")) {
                        tempHero.getHeroInfo().setUseGhostResource(Integer.parseInt(tempHeroObject.get("buf999").toString()) > 0);
                    }
                }

                // A negative npcid marks the player's own character, which takes the player's name
                // rather than the config name.
                if (npcID < 0) {
                    tempHero.getHeroInfo().setName(name);
                }

                // The name is set again on every pass; the result is the same each time, but with
                // an empty team it is never set.
                playerDetail.setName(name);
                playerDetail.getHeros().add(tempHero);
            }

            dataRequestFinish(loader.getRequestType(), playerDetail);

        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * Updates the cached current user in place and passes that same object to the finish callback.
     */
    private void receiveGetUserInfoResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject userObject = (JSONObject) dataObject;
            DataSource dataSource = DataSource.getInstance();
            dataSource.getCurrentUser().getHeroUser().setLevel(Integer.parseInt(userObject.get("level").toString()));
            dataSource.getCurrentUser().setEnergy(Integer.parseInt(userObject.get("energy").toString()));
            // The response's "money" fills coin and "gift" fills money; other handlers in this
            // class keep this same crossed mapping.
            dataSource.getCurrentUser().setCoin(Integer.parseInt(userObject.getString("money")));
            dataSource.getCurrentUser().setMoney(Integer.parseInt(userObject.getString("gift")));

            // hp_pack and hp_pack_max are optional and may be the string "null"; either way the
            // stored value is kept.
            if (userObject.has("hp_pack") && !userObject.get("hp_pack").toString().equals("null")) {
                dataSource.getCurrentUser().setHpPack(Integer.parseInt(userObject.get("hp_pack").toString()));
            }
            if (userObject.has("hp_pack_max") && !userObject.get("hp_pack_max").toString().equals("null")) {
                dataSource.getCurrentUser().setHpPackMax(Integer.parseInt(userObject.get("hp_pack_max").toString()));
            }

            dataSource.getCurrentUser().getHeroUser().setHpMax(Integer.parseInt(userObject.get("hp_max").toString()));

            // The loader's user data is parsed as a boolean: true takes hp from the response,
            // anything else, including "false", sets hp to the new hp_max. Because of this, hp_max
            // must be set first.
            if (Boolean.parseBoolean(loader.getUserData().toString())) {
                dataSource.getCurrentUser().getHeroUser().setHp(Integer.parseInt(userObject.get("hp").toString()));
            } else {
                dataSource.getCurrentUser().getHeroUser().setHp(dataSource.getCurrentUser().getHeroUser().getHpMax());
            }

            dataSource.getCurrentUser().getHeroUser().setExp(Integer.parseInt(userObject.get("exp").toString()));
            dataRequestFinish(loader.getRequestType(), dataSource.getCurrentUser());

        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * The response body is ignored: the amount spent is the first request parameter, subtracted
     * locally from money, e.g. money 500 and parameter 30 gives 470.
     */
    private void receiveAddLeaveExpRespomse(InformationLoader loader, Object dataObject) {
        Object[] reqeustParams = (Object[]) loader.getReqParams()[2];
        DataSource.getInstance().getCurrentUser().setMoney(DataSource.getInstance().getCurrentUser().getMoney() - Integer.parseInt(reqeustParams[0].toString()));

        dataRequestFinish(loader.getRequestType(), loader.getUserData());
    }

    private void receiveHonourRestResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject userObject = (JSONObject) dataObject;
            DataSource.getInstance().getCurrentUser().setEnergy(Integer.parseInt(userObject.get("energy").toString()));
            if (userObject.has("rest")) {
                DataSource.getInstance().getCurrentUser().getVipInfo().setRelaxedNumber(Integer.parseInt(userObject.get("rest").toString()));

            }
            // Every call takes 100 honour locally, whatever the response says; the buy-with-honour
            // handler below reaches this same path.
            DataSource.getInstance().getCurrentUser().setHonour(DataSource.getInstance().getCurrentUser().getHonour() - 100);
            dataRequestFinish(loader.getRequestType(), null);

        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    private void receiveBuyGoodUsingHonourResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        receiveHonourRestResponse(loader, dataObject);
    }

    private void reveiveGetTakeableTasksResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONArray) {
            Map<DataConstant.TaskType, List<Task>> tasksMap = new HashMap<DataConstant.TaskType, List<Task>>();

            JSONArray tasksArray = (JSONArray) dataObject;
            for (int i = 0; i < tasksArray.length(); i++) {
                // Takeable task ids come as a plain array; each is grouped by its configured task
                // type and marked TASKABLE. A missing config throws NullPointerException.
                TaskCfg taskCfg = SQLiteDataBaseHelper.getInstance().getTaskCfgWithID(Integer.parseInt(tasksArray.get(i).toString()));
                List<Task> taskArrayList = tasksMap.get(taskCfg.getTaskType());
                if (taskArrayList == null) {
                    taskArrayList = new ArrayList<Task>();
                    tasksMap.put(taskCfg.getTaskType(), taskArrayList);
                }
                Task task = new Task(taskCfg);
                task.setStatus(DataConstant.TaskStatus.TASKABLE);
                taskArrayList.add(task);
            }

            dataRequestFinish(loader.getRequestType(), tasksMap);

        } else {
            dataFormatError(loader.getRequestType());
        }

    }

    private void receiveGetSpecTakeableTasksResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        reveiveGetTakeableTasksResponse(loader, dataObject);
    }

    /**
     * Builds two views over the same Task objects, one by task type and one by guide id, and
     * delivers them as {byType, byGuide}.
     */
    private void receiveGetTaskStatesResponse(InformationLoader loader, Object dataObject) throws JSONException {
        if (dataObject instanceof JSONArray) {
            Map<DataConstant.TaskType, List<Task>> tasksMap = new HashMap<DataConstant.TaskType, List<Task>>();
            Map<Integer, List<Task>> guideTaskMap = new HashMap<Integer, List<Task>>();

            JSONArray taskStateArray = (JSONArray) dataObject;
            for (int i = 0; i < taskStateArray.length(); i++) {
                JSONObject taskStateObject = taskStateArray.getJSONObject(i);
                TaskCfg taskCfg = SQLiteDataBaseHelper.getInstance().getTaskCfgWithID(Integer.parseInt(taskStateObject.get("tid").toString()));
                Task task = new Task(taskCfg);
                task.setStatus(DataConstant.TaskStatus.PROGRESS);

                // The literal string "null" for finish means no progress, which is stored as 0
                // steps.
                if (!taskStateObject.get("finish").toString().equals("null")) {
                    task.setFinishSteps(Integer.parseInt(taskStateObject.get("finish").toString()));

                    // The null check only guards the finish test; taskCfg is dereferenced
                    // unconditionally below, so a missing config still throws.
                    if (taskCfg != null) {
                        // The task is FINISH once progress reaches the goal, e.g. goal 5 and
                        // finish 5.
                        if (taskCfg.getGoalCount() <= Integer.parseInt(taskStateObject.get("finish").toString())) {

                            task.setStatus(DataConstant.TaskStatus.FINISH);
                        }
                    }
                } else {
                    task.setFinishSteps(0);
                }

                List<Task> taskArrayList = tasksMap.get(taskCfg.getTaskType());
                if (taskArrayList == null) {
                    taskArrayList = new ArrayList<Task>();
                    tasksMap.put(taskCfg.getTaskType(), taskArrayList);
                }
                taskArrayList.add(task);

                // The same Task instance goes into both maps, so a change made through one map
                // shows in the other.
                taskArrayList = guideTaskMap.get(taskCfg.getGuide());
                if (taskArrayList == null) {
                    taskArrayList = new ArrayList<Task>();
                    guideTaskMap.put(taskCfg.getGuide(), taskArrayList);
                }
                taskArrayList.add(task);
            }

            dataRequestFinish(loader.getRequestType(), new Object[]{tasksMap, guideTaskMap});
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    private void receiveTakeTaskResponse(InformationLoader loader, Object dataObject) {
        // The task id comes from the request parameters; it is recorded as the user's newest taken
        // task.
        int tid = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());
        DataSource.getInstance().getCurrentUser().setNewTaskID(tid);
        dataRequestFinish(loader.getRequestType(), tid);
    }

    private void receiveDropTaskResponse(InformationLoader loader, Object dataObject) {
        int tid = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());
        dataRequestFinish(loader.getRequestType(), tid);
    }

    private void receiveGetTaskRewardResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject responseObject = (JSONObject) dataObject;
            DataSource.getInstance().getCurrentUser().getHeroUser().setLevel(Integer.parseInt(responseObject.get("level").toString()));
            // Exp is filled from the "level" field, not from an exp field.
            DataSource.getInstance().getCurrentUser().getHeroUser().setExp(Integer.parseInt(responseObject.get("level").toString()));
            DataSource.getInstance().getCurrentUser().getHeroUser().setHp(Integer.parseInt(responseObject.get("hp").toString()));
            DataSource.getInstance().getCurrentUser().getHeroUser().setHpMax(Integer.parseInt(responseObject.get("hp_max").toString()));
            DataSource.getInstance().getCurrentUser().setEnergy(Integer.parseInt(responseObject.get("energy").toString()));
            DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(responseObject.get("money").toString()));
            DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(responseObject.get("gift").toString()));
            DataSource.getInstance().getCurrentUser().setPackNumber(Integer.parseInt(responseObject.get("pack").toString()));
            DataSource.getInstance().getCurrentUser().setUsedPackNumber(Integer.parseInt(responseObject.get("good").toString()));

            // The claimed task id is taken from the request; if it is the newest taken task, that
            // marker is reset to 0.
            int taskID = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());
            if (DataSource.getInstance().getCurrentUser().getNewTaskID() == taskID) {
                DataSource.getInstance().getCurrentUser().setNewTaskID(0);
            }
            // "tids" are newly takeable tasks, grouped by guide id; "tasks" below are in-progress
            // tasks, also grouped by guide id. Both go out as {takeableByGuide, progressByGuide}.
            JSONArray tidsArray = responseObject.getJSONArray("tids");
            Map<Integer, List<Task>> tasksMap = new HashMap<Integer, List<Task>>();
            for (int i = 0; i < tidsArray.length(); i++) {
                TaskCfg taskCfg = SQLiteDataBaseHelper.getInstance().getTaskCfgWithID(Integer.parseInt(tidsArray.get(i).toString()));
                Task task = new Task(taskCfg);
                task.setStatus(DataConstant.TaskStatus.TASKABLE);

                List<Task> taskArrayList = tasksMap.get(taskCfg.getGuide());
                if (taskArrayList == null) {
                    taskArrayList = new ArrayList<Task>();
                    tasksMap.put(taskCfg.getGuide(), taskArrayList);
                }
                taskArrayList.add(task);

            }

            Map<Integer, List<Task>> guideTaskMap = new HashMap<Integer, List<Task>>();
            JSONArray tasksArray = responseObject.getJSONArray("tasks");
            for (int i = 0; i < tasksArray.length(); i++) {
                JSONObject taskStateObject = tasksArray.getJSONObject(i);
                // taskID is reused here; the earlier request id is not needed after the check
                // above.
                taskID = Integer.parseInt(taskStateObject.get("tid").toString());
                TaskCfg taskCfg = SQLiteDataBaseHelper.getInstance().getTaskCfgWithID(taskID);
                Task task = new Task(taskCfg);
                task.setStatus(DataConstant.TaskStatus.PROGRESS);

                if (!taskStateObject.get("finish").toString().equals("null")) {
                    task.setFinishSteps(Integer.parseInt(taskStateObject.get("finish").toString()));
                } else {
                    task.setFinishSteps(0);
                }

                List<Task> taskArrayList = guideTaskMap.get(taskCfg.getGuide());
                if (taskArrayList == null) {
                    taskArrayList = new ArrayList<Task>();
                    guideTaskMap.put(taskCfg.getGuide(), taskArrayList);
                }
                taskArrayList.add(task);
            }

            dataRequestFinish(loader.getRequestType(), new Object[]{tasksMap, guideTaskMap});
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    private void receiveGetDailyTasksResponse(InformationLoader loader, Object dataObject) throws JSONException {
        if (dataObject instanceof JSONArray) {
            List<Task> taskList = new ArrayList<Task>();

            JSONArray taskArray = (JSONArray) dataObject;
            for (int i = 0; i < taskArray.length(); i++) {
                JSONObject taskObject = taskArray.getJSONObject(i);
                int taskID = Integer.parseInt(taskObject.get("tid").toString());
                TaskCfg taskCfg = SQLiteDataBaseHelper.getInstance().getTaskCfgWithID(taskID);
                Task task = new Task(taskCfg);
                // For daily tasks the server supplies the target count and finish count directly;
                // both fields must be present.
                task.setTargetNumber(Integer.parseInt(taskObject.get("num").toString()));
                task.setFinishSteps(Integer.parseInt(taskObject.get("finish").toString()));
                // Status is matched by TaskStatus ordinal; an unknown value leaves the task's
                // default status.
                for (DataConstant.TaskStatus taskStatus : DataConstant.TaskStatus.values()) {
                    if (taskStatus.ordinal() == Integer.parseInt(taskObject.get("state").toString())) {
                        task.setStatus(taskStatus);
                        break;
                    }
                }
                taskList.add(task);
            }

            dataRequestFinish(loader.getRequestType(), taskList);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    private void receiveTakeDailyTaskResponse(InformationLoader loader, Object dataObject) {
        int taskID = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());
        dataRequestFinish(loader.getRequestType(), taskID);
    }

    private void receiveGetDailyRewardResponse(InformationLoader loader, Object dataObject) {
        int taskID = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());
        dataRequestFinish(loader.getRequestType(), taskID);
    }

    private void receiveDropDailyTaskResponse(InformationLoader loader, Object dataObject) {
        dataRequestFinish(loader.getRequestType(), loader.getUserData());
    }

    private void receiveBlessMoneyAllResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject dataJSONObject = (JSONObject) dataObject;
            DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(dataJSONObject.get("money").toString()));
            DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(dataJSONObject.get("gift").toString()));

            // The daily-sign request stores the sign day count; every other request routed here
            // stores the bless count.
            if (loader.getRequestType() == RequestType.kRequestTypeDoDailySign) {
                DataSource.getInstance().getCurrentUser().getVipInfo().setGainCoinDay(Integer.parseInt(dataJSONObject.get("sign").toString()));
            } else {
                DataSource.getInstance().getCurrentUser().getVipInfo().setGainMoneyNumber(Integer.parseInt(dataJSONObject.get("bless").toString()));
            }

            // bless_money and bless are parsed as long and delivered as {bless_money, bless}; both
            // fields are required even for the daily sign.
            long bless_money = Long.parseLong(dataJSONObject.get("bless_money").toString());
            long bless = Long.parseLong(dataJSONObject.get("bless").toString());
            Long[] resultLong = {bless_money, bless};
            dataRequestFinish(loader.getRequestType(), resultLong);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    private void receiveGetMultiReportResponse(InformationLoader loader, Object dataObject) throws JSONException {
        receiveStartTroopBattleResponse(loader, dataObject);
    }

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

	private static int[] cdTypeCases;
	
	private void receiveSwitchCityResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		// Textures are released before parsing so the new city starts with an empty cache, even
		// when the reply turns out malformed.
		JackTextureFactory.dispose();
		if (!(dataObject instanceof JSONObject)) {
			this.dataFormatError(loader.getRequestType());
		} else {
			final JSONObject object = (JSONObject)dataObject;
			if (object.has("shareInfo")) {
				final JSONObject shareObject = object.getJSONObject("shareInfo");
				ShareInfo shareInfo = DataSource.getInstance().getCurrentUser().getShareInfo();
				if (shareInfo == null) {
					shareInfo = new ShareInfo();
					DataSource.getInstance().getCurrentUser().setShareInfo(shareInfo);
				}
				shareInfo.setNum(Integer.parseInt(shareObject.get("num").toString()));
				// The server sends these flags as integers; any nonzero value means true.
				shareInfo.setScore(Integer.parseInt(shareObject.get("score").toString())!=0);
				shareInfo.setTodayShared(Integer.parseInt(shareObject.get("todayShared").toString())!=0);
			}
			if (object.has("state")) {
				DataSource.getInstance().getCurrentUser().getUserInfo().setState(Integer.parseInt(object.get("state").toString()));
			}
			DataSource.getInstance().getCurrentUser().setUserHeroID(Integer.parseInt(object.get("hid").toString()));
			if (object.has("total_gift")) {
				DataSource.getInstance().getCurrentUser().setTotalGift(Integer.parseInt(object.get("total_gift").toString()));
			}
			// Rebuilds the name through the platform default charset; non-ASCII names depend on
			// that charset.
			DataSource.getInstance().getCurrentUser().setUserHeroName(new String(object.get("name").toString().getBytes()));
			DataSource.getInstance().getCurrentUser().setEnergy(Integer.parseInt(object.get("energy").toString()));
			DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
			DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));
			DataSource.getInstance().getCurrentUser().setHonour(Integer.parseInt(object.get("honour").toString()));
			DataSource.getInstance().getCurrentUser().setPrestige(Integer.parseInt(object.get("prestige").toString()));
			DataSource.getInstance().getCurrentUser().getVipInfo().setVipLevel(Integer.parseInt(object.get("vip").toString()));
			if (object.has("rest")) {
				DataSource.getInstance().getCurrentUser().getVipInfo().setRelaxedNumber(Integer.parseInt(object.get("rest").toString()));
			}
			// Country is left unchanged when the server sends the literal text "null"; any other
			// value must parse as an int.
			if (!object.get("country").toString().equals("null")) {
				DataSource.getInstance().getCurrentUser().setCountryID(Integer.parseInt(object.get("country").toString()));
			}
			DataSource.getInstance().getCurrentUser().setPackNumber(Integer.parseInt(object.get("pack").toString()));
			if (object.has("newstep")) {
				JSONObject storyStep = object.getJSONObject("newstep");
				int storyID = Integer.parseInt(storyStep.get("eventid").toString());
				int step = Integer.parseInt(storyStep.get("step").toString());
				DataSource.getInstance().setStoryID(storyID, step);
			}
			// This block is repeated below with the same effect; removing one copy changes
			// nothing.
			if (object.has("armor_queue")) {
				int armorQueue = Integer.parseInt(object.get("armor_queue").toString());
				DataSource.getInstance().getCurrentUser().setArmorExtOpen(armorQueue!=0);
			}
			if (object.has("armor_queue")) {
				int armorQueue = Integer.parseInt(object.get("armor_queue").toString());
				DataSource.getInstance().getCurrentUser().setArmorExtOpen(armorQueue!=0);
			}
			if (object.has("bless")) {
				int blessNum = Integer.parseInt(object.get("bless").toString());
				DataSource.getInstance().getCurrentUser().getVipInfo().setGainMoneyNumber(blessNum);
			}
			if (object.has("bless_total")) {
				DataSource.getInstance().getCurrentUser().getVipInfo().setTotalInMoneyNumber(Integer.parseInt(object.get("bless_total").toString()));
			}
			if (object.has("diagDayCount")) {
				DataSource.getInstance().getCurrentUser().setDiagDayCount(Integer.parseInt(object.get("diagDayCount").toString()));
			}
			// A missing "lottory" key throws; a non-object value such as null leaves the previous
			// lottery info in place.
			final Object lottoryObject = object.get("lottory");
			if (lottoryObject instanceof JSONObject) {
				JSONObject lottory = (JSONObject)lottoryObject;
				LottoryInfo lottoryInfo = new LottoryInfo();
				lottoryInfo.setLottoryFree(Integer.parseInt(lottory.get("lottory_free").toString()));
				lottoryInfo.setLottortFreeUsed(Integer.parseInt(lottory.get("lottory_free_used").toString()));
				lottoryInfo.setLottoryTicket(Integer.parseInt(lottory.get("lottory_ticket").toString()));
				DataSource.getInstance().getCurrentUser().setLottory(lottoryInfo);
				DataSource.getInstance().getCurrentUser().getVipInfo().setGainCoinDay(Integer.parseInt(lottory.get("login").toString()));
				final long time = Long.parseLong(lottory.get("time").toString());
				final long loginTime = Long.parseLong(lottory.get("login_time").toString());
				// Same as time < loginTime: the coin flag is cleared only when "time" is strictly
				// earlier than "login_time"; equal or later values mark it as already taken today.
				if (time <= loginTime && time != loginTime) {
					DataSource.getInstance().getCurrentUser().getVipInfo().setHavaGetCoinToday(false);
				} else {
					DataSource.getInstance().getCurrentUser().getVipInfo().setHavaGetCoinToday(true);
				}
			}
			// getJSONArray throws when "extend_buffers" is missing or not an array, so the null
			// check never skips this block; an empty array still clears both collections.
			final JSONArray bufferArray = object.getJSONArray("extend_buffers");
			if (bufferArray != null) {
				DataSource.getInstance().getCurrentUser().getMyBufferRewards().clear();
				DataSource.getInstance().getCurrentUser().getMyExtendGoodBuffers().clear();
				for (int i=0; i<bufferArray.length(); i++) {
					JSONObject obj = bufferArray.getJSONObject(i);
					final int bufferID = Integer.parseInt(obj.get("id").toString());
					final long time = Long.parseLong(obj.get("endtime").toString());
					final int gotnum = Integer.parseInt(obj.get("gotnum").toString());
					// Only the first config row for a buffer ID is used; buffers with no config
					// row are dropped, along with their reward.
					List<ExtendGoodCfg> extendGoodCfgs = SQLiteDataBaseHelper.getInstance().getExtendGoodsWithBufferID(bufferID);
					if (extendGoodCfgs.size() > 0) {
						ExtendGoodCfg extendGoodCfg = extendGoodCfgs.get(0);
						ExtendGood good = new ExtendGood();
						good.setExtendGoodID(extendGoodCfg.getExtendGoodID());
						good.setExtendGoodCfg(extendGoodCfg);
						good.setTime(time);
						// Keyed by buffer ID, so a repeated ID in the array replaces the earlier
						// good, while its reward is still appended again.
						DataSource.getInstance().getCurrentUser().getMyExtendGoodBuffers().put(bufferID, good);
						final ExtendGoodBufferRewardCfg bufferRewardCfg = SQLiteDataBaseHelper.getInstance().getExtendGoodBufferRewardCfg(bufferID);
						if (bufferRewardCfg != null) {
							ExtendGoodBufferReward bufferReward = new ExtendGoodBufferReward();
							bufferReward.setExtendGoodBufferRewardCfg(bufferRewardCfg);
							bufferReward.setBufferID(bufferID);
							bufferReward.setGetReward(gotnum>0);
							bufferReward.setEndTime(time);
							bufferReward.setExtendGoodCfg(extendGoodCfg);
							DataSource.getInstance().getCurrentUser().getMyBufferRewards().add(bufferReward);
						}
					}
				}
				int extendGoodCount = 0;
				// Only LIBAO and BAOWU goods count toward the has-buffer flag; other types are
				// stored but leave it false.
				for (final ExtendGood exGood : DataSource.getInstance().getCurrentUser().getMyExtendGoodBuffers().values()) {
					if (exGood.getExtendGoodCfg().getType() == DataConstant.VIPStoreGoodType.LIBAO || exGood.getExtendGoodCfg().getType() == DataConstant.VIPStoreGoodType.BAOWU) {
						extendGoodCount++;
					}
				}
				DataSource.getInstance().getCurrentUser().setHasBuffer(extendGoodCount>0);
			}
			// Skipped when npcid is the literal text "null" or 0; the "null" check runs first so
			// parseInt never sees that text.
			if (!object.get("npcid").toString().equals("null") && Integer.parseInt(object.get("npcid").toString())!=0) {
				final CfgHero cfgHero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(Integer.parseInt(object.get("npcid").toString()));
				// An existing HeroUser is reused and overwritten field by field, so fields not set
				// below keep their earlier values.
				if (DataSource.getInstance().getCurrentUser().getHeroUser() == null) {
					DataSource.getInstance().getCurrentUser().setHeroUser(new HeroUser(cfgHero));
				}
				HeroUser heroUser = DataSource.getInstance().getCurrentUser().getHeroUser();
				heroUser.setHid(Integer.parseInt(object.get("hid").toString()));
				// A copy of the configured hero info is taken so the name and ghost flag set next
				// do not change the shared config entry.
				heroUser.setHeroInfo(cfgHero.getHeroInfo().copy());
				// Buffer ID 999 is read from the map filled above, so the extend_buffers block
				// must run before this one.
				if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(999) != null) {
					heroUser.getHeroInfo().setUseGhostResource(true);
				}
				heroUser.getHeroInfo().setName(DataSource.getInstance().getCurrentUser().getUserHeroName());

				for (DataConstant.HeroState state : DataConstant.HeroState.values()) {
					// The hero state is matched by enum ordinal against "state"; if nothing
					// matches, the previous state is kept. Here "state" is required, unlike the
					// optional read near the top.
					if (state.ordinal() == Integer.parseInt(object.get("state").toString())) {
						heroUser.setState(state);
						break;
					}
				}
				heroUser.setLevel(Integer.parseInt(object.get("level").toString()));
				if (object.has("exp")) {
					heroUser.setExp(Integer.parseInt(object.get("exp").toString()));
				}
				heroUser.setHpMax(Integer.parseInt(object.get("hp_max").toString()));
				if (object.has("hp")) {
					heroUser.setHp(Integer.parseInt(object.get("hp").toString()));
				} else {
					// With no "hp" field the hero starts at full health, equal to hp_max.
					heroUser.setHp(Integer.parseInt(object.get("hp_max").toString()));
				}
				DataSource.getInstance().getCurrentUser().getHeros().put(heroUser.getHid(), heroUser);
			}

			// "cds" may be a single object or an array of entries; both forms are parsed the same
			// way, and a missing key throws.
			if (object.get("cds") instanceof JSONObject) {
				final JSONObject cdObject = object.getJSONObject("cds");
				// ARMOR is the fallback when no CDType ordinal equals the "type" field; the loop
				// does not break, but ordinals are unique so at most one value matches.
				DataConstant.CDType type = DataConstant.CDType.ARMOR;
				for (DataConstant.CDType cdType : DataConstant.CDType.values()) {
					if (cdType.ordinal() == Integer.parseInt(cdObject.get("type").toString())) {
						type = cdType;
					}
				}
				long time = Long.parseLong(cdObject.get("endtime").toString());
				// The switch reads a lookup table indexed by CDType ordinal, so case numbers are
				// table values, not ordinals; an unmatched type keeps ARMOR from the loop above,
				// so an unknown server type is handled as ARMOR rather than ignored.
				switch (cdTypeCases()[type.ordinal()]) {
				case 2:
					DataSource.getInstance().getCurrentUser().setAutoFightEndTime(time);
					break;
				case 3:
					DataSource.getInstance().getCurrentUser().setAutoChanllengeEndTime(time);
					break;
				case 4:
					DataSource.getInstance().getCurrentUser().setArmorEndTime(time);
					// Only the armor and extended-armor cooldowns also carry "starttime" and
					// "full"; other types read "endtime" only.
					DataSource.getInstance().getCurrentUser().setArmorStartTime(Long.parseLong(cdObject.get("starttime").toString()));
					DataSource.getInstance().getCurrentUser().setArmorCoolTimeFull(Integer.parseInt(cdObject.get("full").toString())>0);
					break;
				case 5:
					DataSource.getInstance().getCurrentUser().setShopEndTime(time);
					break;
				case 6:
					DataSource.getInstance().getCurrentUser().setCombineCardEndTime(time);
					break;
				case 8:
					DataSource.getInstance().getCurrentUser().setTreeRobEndTime(time);
					break;
				case 9:
					DataSource.getInstance().getCurrentUser().setArmorExtEndTime(time);
					DataSource.getInstance().getCurrentUser().setArmorExtStartTime(Long.parseLong(cdObject.get("starttime").toString()));
					DataSource.getInstance().getCurrentUser().setArmorExtCoolTimeFull(Integer.parseInt(cdObject.get("full").toString())>0);
					break;
				default:
					break;
				}
			} else if (object.get("cds") instanceof JSONArray) {
				final JSONArray cdArray = object.getJSONArray("cds");
				for (int i=0; i<cdArray.length(); i++) {
					final JSONObject obj = cdArray.getJSONObject(i);
					DataConstant.CDType type = DataConstant.CDType.ARMOR;
					for (DataConstant.CDType cdType : DataConstant.CDType.values()) {
						if (cdType.ordinal() == Integer.parseInt(obj.get("type").toString())) {
							type = cdType;
						}
					}
					long time = Long.parseLong(obj.get("endtime").toString());
					switch (cdTypeCases()[type.ordinal()]) {
					case 2:
						DataSource.getInstance().getCurrentUser().setAutoFightEndTime(time);
						break;
					case 3:
						DataSource.getInstance().getCurrentUser().setAutoChanllengeEndTime(time);
						break;
					case 4:
						DataSource.getInstance().getCurrentUser().setArmorEndTime(time);
						DataSource.getInstance().getCurrentUser().setArmorStartTime(Long.parseLong(obj.get("starttime").toString()));
						DataSource.getInstance().getCurrentUser().setArmorCoolTimeFull(Integer.parseInt(obj.get("full").toString())>0);
						break;
					case 5:
						DataSource.getInstance().getCurrentUser().setShopEndTime(time);
						break;
					case 6:
						DataSource.getInstance().getCurrentUser().setCombineCardEndTime(time);
						break;
					case 8:
						DataSource.getInstance().getCurrentUser().setTreeRobEndTime(time);
						break;
					case 9:
						DataSource.getInstance().getCurrentUser().setArmorExtEndTime(time);
						DataSource.getInstance().getCurrentUser().setArmorExtStartTime(Long.parseLong(obj.get("starttime").toString()));
						DataSource.getInstance().getCurrentUser().setArmorExtCoolTimeFull(Integer.parseInt(obj.get("full").toString())>0);
						break;
					default:
						break;
					}
				}
			}
			if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShouldGuideGrowUp()) {
				// Assumes a hero user already exists, either from an earlier response or from the
				// npcid block above; if neither set one this dereferences null.
				if (DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getNpcID() < -2) {
					DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setShouldGuideGrowUp(false);
				}
			}
			// The city ID comes from the request, not the response: the third request parameter
			// must be an Object[] whose first element parses as an int, or a ClassCastException or
			// NumberFormatException escapes.
			final int cityID = Integer.parseInt(((Object[])loader.getReqParams()[2])[0].toString());
			DataSource.getInstance().getCurrentUser().setCityID(cityID);
			
			//排行信息
			if (object.has("arenaRank1")) {
				final JSONObject obj = object.getJSONObject("arenaRank1");
				final ArenaRankInfo arenaRankInfo = DataSource.getInstance().getCurrentUser().getArenaRankInfo();
				if (obj.has("office")) arenaRankInfo.setOffice(Integer.parseInt(obj.get("office").toString()));
				if (obj.has("npcid")) arenaRankInfo.setNpcid(Integer.parseInt(obj.get("npcid").toString()));
				if (obj.has("uid")) arenaRankInfo.setUid(Integer.parseInt(obj.get("uid").toString()));
				if (obj.has("fashion")) arenaRankInfo.setFashion(Integer.parseInt(obj.get("fashion").toString()));
				if (obj.has("rank")) arenaRankInfo.setRank(Integer.parseInt(obj.get("rank").toString()));
				if (obj.has("level")) arenaRankInfo.setLevel(Integer.parseInt(obj.get("level").toString()));
				if (obj.has("arena_rank")) arenaRankInfo.setArena_rank(Integer.parseInt(obj.get("arena_rank").toString()));
				if (obj.has("name")) arenaRankInfo.setName(obj.get("name").toString());
				if (obj.has("buf999")) arenaRankInfo.setBuf999(Integer.parseInt(obj.get("buf999").toString()));
				if (obj.has("country")) arenaRankInfo.setCountry(Integer.parseInt(obj.get("country").toString()));
			}
			
			// Completion is reported with no payload; callers read the refreshed state from
			// DataSource.
			this.dataRequestFinish(loader.getRequestType(), null);
		}
	}

	private void receiveLoadCitiesResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONArray) {
			List<CityCfg> cities = new ArrayList<CityCfg>();
			final JSONArray cityArray = (JSONArray)dataObject;
			for (int i=0; i<cityArray.length(); i++) {
				// Each entry is a city ID; the looked-up config is added as is, even when the
				// lookup finds nothing.
				final int cityID = Integer.parseInt(cityArray.get(i).toString());
				final CityCfg cityCfg = SQLiteDataBaseHelper.getInstance().getCfgCityWithCityID(cityID);
				cities.add(cityCfg);
			}
			this.dataRequestFinish(loader.getRequestType(), cities);
		} else {
			this.dataFormatError(loader.getRequestType());
		}
	}
	
	private void receiveLoadCountryBattlesResponse(InformationLoader loader, Object dataObject) {
		
	}

	private void receiveSetCountryResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			this.dataFormatError(loader.getRequestType());
		} else {
			JSONObject object = (JSONObject)dataObject;
			// A new CountryInfo replaces the user's previous one entirely, rather than being
			// merged into it.
			CountryInfo countryInfo = new CountryInfo();
			DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
			DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));
			// As with switching city, the country ID is read from the third request parameter's
			// first element, not from the server reply.
			final int countryID = Integer.parseInt(((Object[])loader.getReqParams()[2])[0].toString());
			DataSource.getInstance().getCurrentUser().setCountryID(countryID);
			countryInfo.setCountry(countryID);
			int office = Integer.parseInt(object.get("office").toString());
			countryInfo.setCurrentOffice(SQLiteDataBaseHelper.getInstance().getOfficeCfgWithID(office));
			countryInfo.setContribution(Integer.parseInt(object.get("contribution").toString()));
			countryInfo.setContribute(Integer.parseInt(object.get("contribute").toString()));
			countryInfo.setHaveGetSalary(Integer.parseInt(object.get("salary").toString())>0);
			countryInfo.setContryNum(Integer.parseInt(object.get("country_num").toString()));
			DataSource.getInstance().getCurrentUser().setCountryInfo(countryInfo);
			this.dataRequestFinish(loader.getRequestType(), countryInfo);
		}
	}

	private void receivePromoteResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			this.dataFormatError(loader.getRequestType());
		} else {
			JSONObject object = (JSONObject)dataObject;
			OfficerInfo officerInfo = new OfficerInfo();
			// The officer config is looked up by both officer ID and country ID from the response.
			int officerID = Integer.parseInt(object.get("officer").toString());
			final int countryID = Integer.parseInt(object.get("country").toString());
			officerInfo.setCurrentOfficer(SQLiteDataBaseHelper.getInstance().getOfficerCfgWithID(officerID, countryID));
			officerInfo.setHaveGetSalary(Integer.parseInt(object.get("salary").toString())!=0);
			this.dataRequestFinish(loader.getRequestType(), officerInfo);
		}
	}

	//领取俸禄跟晋升的返回值是一样的
	private void receiveGetSalaryResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		this.receivePromoteResponse(loader, dataObject);
	}

	/**
	 * Salary info uses the same reply shape as promotion, so parsing is delegated.
	 */
	private void receiveGetSalaryInfoReponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		this.receivePromoteResponse(loader, dataObject);
	}

    /**
     * 接收获取国家信息的响应
     *
     * @param loader
     * @param dataObject
     */
    private void receiveGetCountryInfoResponse(InformationLoader loader, Object dataObject) throws JSONException {

        if (dataObject instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) dataObject;
            CountryInfo countryInfo = DataSource.getInstance().getCurrentUser().getCountryInfo();
            // The "gift" field is stored as money and "money" as coin. The same mapping is used in
            // every handler in this class.
            DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jsonObject.get("gift").toString()));
            DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jsonObject.get("money").toString()));
            int officeID = Integer.parseInt(jsonObject.get("office").toString());
            int countryID = Integer.parseInt(jsonObject.get("country").toString());
            DataSource.getInstance().getCurrentUser().setCountryID(countryID);
            countryInfo.setCountry(countryID);
            countryInfo.setHaveGetSalary(Integer.parseInt(jsonObject.get("salary").toString()) != 0);
            countryInfo.setContribution(Integer.parseInt(jsonObject.get("contribution").toString()));
            countryInfo.setContribute(Integer.parseInt(jsonObject.get("contribute").toString()));
            // The office is resolved from the local SQLite config. The result may be whatever the
            // helper returns for an unknown ID.
            countryInfo.setCurrentOffice(SQLiteDataBaseHelper.getInstance().getOfficeCfgWithID(officeID));
            countryInfo.setContryNum(Integer.parseInt(jsonObject.get("country_num").toString()));
            //国家祝福
            List<CountryBuffer> buffers = new ArrayList<>();
            JSONArray arr = jsonObject.getJSONArray("buffers");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                CountryBuffer countryBuffer = new CountryBuffer();
                countryBuffer.setType(Integer.parseInt(obj.get("type").toString()));
                countryBuffer.setBufferID(Integer.parseInt(obj.get("value").toString()));
                countryBuffer.setEndtime(Long.parseLong(obj.get("endtime").toString()));
                buffers.add(countryBuffer);
                // The user's country buffer end time is overwritten for each entry, so it ends up
                // as the last buffer's endtime, or stays unchanged when the array is empty.
                DataSource.getInstance().getCurrentUser().setCountryBufferEndTime(Long.parseLong(obj.get("endtime").toString()));
            }
            countryInfo.setBuffers(buffers);
            // The callback receives the same CountryInfo instance held by the current user,
            // updated in place, not a copy.
            dataRequestFinish(loader.getRequestType(), countryInfo);

        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * 接收加载用户的卡牌信息的响应
     *
     * @param loader
     * @param dataObject
     */
    private void receiveLoadCardInfoesResponse(InformationLoader loader, Object dataObject) throws JSONException {

        if (dataObject instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) dataObject;
            JSONObject userJsonObject = jsonObject.getJSONObject("user");
            //更新玩家的金币和钻石
            DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(userJsonObject.get("money").toString()));
            DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(userJsonObject.get("gift").toString()));
            TakeCardScreenInfo takeCardScreenInfo = new TakeCardScreenInfo();
            takeCardScreenInfo.setCardNumber(Integer.parseInt(userJsonObject.get("card_num").toString()));
            //临时卡牌的信息
            JSONArray cardsArr = jsonObject.getJSONArray("cards");
            List<Card> tempCards = new ArrayList<>();
            for (int i = 0; i < cardsArr.length(); i++) {
                JSONObject obj = cardsArr.getJSONObject(i);
                int uniqueID = Integer.parseInt(obj.get("id").toString());
                int cardID = Integer.parseInt(obj.get("card_id").toString());
                int exp = Integer.parseInt(obj.get("exp").toString());
                int level = Integer.parseInt(obj.get("level").toString());
                // The config lookup result is not checked, so a card whose ID has no config row is
                // still added with a null or default config.
                CardCfg cardCfg = SQLiteDataBaseHelper.getInstance().getCardCfgWithID(cardID);

                Card card = new Card();
                card.setCardID(cardID);
                card.setUniqueID(uniqueID);
                card.setCardCfg(cardCfg);
                card.setExp(exp);
                card.setLevel(level);
                tempCards.add(card);
            }
            //设置临时的卡牌
            takeCardScreenInfo.setTempCards(tempCards);

            JSONObject draw_infoObj = jsonObject.getJSONObject("draw_info");
            //玩家抽卡的次数
            takeCardScreenInfo.setTakeCardNumber(Integer.parseInt(draw_infoObj.get("draw").toString()));
            //玩家当前的状态
            int luckID = Integer.parseInt(draw_infoObj.get("luck").toString());
            //玩家改变洗牌结束的时间
            long luckEndTime = Long.parseLong(draw_infoObj.get("luck_time").toString());
            // The luck end time is stored on the user, while the luck config goes on the screen
            // info.
            DataSource.getInstance().getCurrentUser().setLuckEndTime(luckEndTime);
            LuckCfg luckCfg = SQLiteDataBaseHelper.getInstance().getLuckCfgWithID(luckID);
            takeCardScreenInfo.setLuckCfg(luckCfg);

            dataRequestFinish(loader.getRequestType(), takeCardScreenInfo);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * 收到加载玩家卡牌的相应
     *
     * @param loader
     * @param dataObject
     */
    private void receiveLoadUserCardsResposne(InformationLoader loader, Object dataObject) throws JSONException {

        if (dataObject instanceof JSONObject) {
            JSONObject userJsonObject = (JSONObject) dataObject;
            DataSource.getInstance().getCurrentUser().setCardExp(Integer.parseInt(userJsonObject.get("cardExp").toString()));
            DataSource.getInstance().getCurrentUser().setGridNum(Integer.parseInt(userJsonObject.get("gridNum").toString()));
            //该玩家拥有的卡牌的信息
            Map<Integer, Card> tempDic = new HashMap<>();
            JSONArray arr = userJsonObject.getJSONArray("cards");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                int uniqueID = Integer.parseInt(obj.get("id").toString());
                int cardID = Integer.parseInt(obj.get("card_id").toString());
                int level = Integer.parseInt(obj.get("level").toString());
                int exp = Integer.parseInt(obj.get("exp").toString());
                CardCfg cardCfg = SQLiteDataBaseHelper.getInstance().getCardCfgWithID(cardID);
                // Cards whose config ID has no local config row are dropped. The map therefore
                // holds only cards that can be displayed.
                if (cardCfg != null) {
                    Card card = new Card();
                    card.setCardID(cardID);
                    card.setUniqueID(uniqueID);
                    card.setLevel(level);
                    card.setExp(exp);
                    card.setCardCfg(cardCfg);
                    // The map is keyed by unique ID, so a repeated ID keeps the last entry.
                    tempDic.put(uniqueID, card);
                }
            }
            dataRequestFinish(loader.getRequestType(), tempDic);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * 接收抽卡的响应
     *
     * @param loader
     * @param dataObject
     * @throws NumberFormatException
     * @throws org.json.JSONException
     */
    private void receiveDrawCardResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {

        if (dataObject instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) dataObject;
            // The screen info must be passed as user data. A null user data would fail once the
            // draw count is set.
            TakeCardScreenInfo takeCardScreenInfo = (TakeCardScreenInfo) loader.getUserData();
            //更新玩家金币和钻石
            DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jsonObject.get("money").toString()));
            DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jsonObject.get("gift").toString()));
            //玩家抽卡的次数
            takeCardScreenInfo.setTakeCardNumber(Integer.parseInt(jsonObject.get("draw").toString()));
            JSONObject cardsJsonObject = jsonObject.getJSONObject("cards");
            // An empty "cards" object means no card was drawn. That case reports an error with a
            // message instead of finishing with a card. The money and draw count above are still
            // updated first.
            if (cardsJsonObject.length() <= 0) { //表示没有抽到卡
                dataRequestErrorWithMessage("\u6c92\u62bd\u5230\u5361", loader.getRequestType());

            } else {

                Iterator<String> iterator = cardsJsonObject.keys();
                // Only the first key of "cards" is read. The key is the card's unique ID and its
                // value is the config ID, so {"1052": "7"} gives a card with unique ID 1052 built
                // from config 7. Any further keys are ignored.
                String temp = iterator.next().toString();
                int uniqueID = Integer.parseInt(temp);
                int cardID = Integer.parseInt(cardsJsonObject.get(temp).toString());//卡牌的ID
                CardCfg cardCfg = SQLiteDataBaseHelper.getInstance().getCardCfgWithID(cardID);
                Card card = new Card();
                card.setCardCfg(cardCfg);
                card.setUniqueID(uniqueID);
                // A freshly drawn card always starts at level 1. Its exp and cardID are left unset
                // here, so only the config and unique ID identify it.
                card.setLevel(1);
                // The drawn card is appended to the shared temporary list in the screen info
                // passed as user data, so the caller sees it without reloading.
                takeCardScreenInfo.getTempCards().add(card);
                dataRequestFinish(loader.getRequestType(), card);
            }
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * 收到改变洗牌的相应
     *
     * @param loader
     * @param dataObject
     */
    private void receiveChangeLuckResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {

        if (dataObject instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) dataObject;
            DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jsonObject.get("money").toString()));
            DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jsonObject.get("gift").toString()));
            int luckID = Integer.parseInt(jsonObject.get("luck").toString());
            // The "cd" field here is taken as the new luck end time and must be numeric.
            long endTime = Long.parseLong(jsonObject.get("cd").toString());
            DataSource.getInstance().getCurrentUser().setLuckEndTime(endTime);
            LuckCfg luckCfg = SQLiteDataBaseHelper.getInstance().getLuckCfgWithID(luckID);
            TakeCardScreenInfo takeCardScreenInfo = (TakeCardScreenInfo) loader.getUserData();
            takeCardScreenInfo.setLuckCfg(luckCfg);
            dataRequestFinish(loader.getRequestType(), takeCardScreenInfo);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * 接收重置抽卡次数的响应
     *
     * @param loader
     * @param dataOject
     * @throws NumberFormatException
     * @throws org.json.JSONException
     */
    private void receiveResetDrawResponse(InformationLoader loader, Object dataOject) throws NumberFormatException, JSONException {

        if (dataOject instanceof JSONObject) {

            JSONObject object = (JSONObject) dataOject;
            DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(object.get("money").toString()));
            DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(object.get("gift").toString()));
            TakeCardScreenInfo takeCardScreenInfo = (TakeCardScreenInfo) loader.getUserData();
            // Resetting writes the server's draw count into the screen info taken from user data,
            // and that same object is returned.
            takeCardScreenInfo.setTakeCardNumber(Integer.parseInt(object.get("draw").toString()));
            dataRequestFinish(loader.getRequestType(), takeCardScreenInfo);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * 接收选臣工的响应
     *
     * @param loader
     * @param dataObject
     */
    private void receivePickCardResponse(InformationLoader loader, Object dataObject) {

        // This handler does not check that the data is a JSONObject. Any value whose string form
        // is "null" or an integer is accepted.
        TakeCardScreenInfo takeCardScreenInfo = (TakeCardScreenInfo) loader.getUserData();
        int cardNum;
        // The server may send the literal text "null" instead of a number. That is read as zero
        // picks remaining, because Integer.parseInt would throw on it.
        if (dataObject.toString().equals("null")) {
            cardNum = 0;
        } else {
            cardNum = Integer.parseInt(dataObject.toString());
        }

        takeCardScreenInfo.setTakeCardNumber(cardNum);
        // The unique ID of the picked card is taken from the first element of the Object array at
        // request parameter index 2. The request must have been built with that layout, or the
        // cast or index fails.
        int uniqueID = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());
        for (Card card : takeCardScreenInfo.getTempCards()) {
            if (card.getUniqueID() == uniqueID) {
                // Removing while iterating with for-each is only safe because the loop breaks
                // right after the remove. Dropping the break would throw
                // ConcurrentModificationException on the next step.
                takeCardScreenInfo.getTempCards().remove(card);
                break;
            }
        }

        dataRequestFinish(loader.getRequestType(), uniqueID);
    }

    /**
     * 卖卡的相应
     *
     * @param loader
     * @param dataObject
     * @throws NumberFormatException
     * @throws org.json.JSONException
     */
    private void receiveSellCardResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {

        if (dataObject instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) dataObject;
            DataSource.getInstance().getCurrentUser().setCoin(Integer.parseInt(jsonObject.get("money").toString()));
            DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(jsonObject.get("gift").toString()));
            TakeCardScreenInfo takeCardScreenInfo = (TakeCardScreenInfo) loader.getUserData();
            // The screen info is optional here. When there is no user data, only money is updated,
            // and the sold card's ID is still reported.
            if (takeCardScreenInfo != null) {
                // The "draw" field is stored as the card number here, while the other draw
                // handlers store "draw" as the take-card number.
                takeCardScreenInfo.setCardNumber(Integer.parseInt(jsonObject.get("draw").toString()));
                int uniqueID = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());
                for (Card card : takeCardScreenInfo.getTempCards()) {
                    if (card.getUniqueID() == uniqueID) {
                        takeCardScreenInfo.getTempCards().remove(card);
                        break;
                    }
                }
            }
            // The result is the sold card's unique ID, re-read from request parameter index 2
            // rather than from the response.
            dataRequestFinish(loader.getRequestType(), Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString()));
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * 接收合卡的相应
     *
     * @param loader
     * @param dataObject
     * @throws NumberFormatException
     * @throws org.json.JSONException
     */
    private void receiveComboCardResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        // A combine response has the same shape as the combine info load, so it reuses that parser
        // and reports under this loader's request type.
        receiveLoadComboCardInfoesResponse(loader, dataObject);
    }

    /**
     * 接收加载用户的合卡信息的响应
     *
     * @param loader
     * @param dataObject
     */
    private void receiveLoadComboCardInfoesResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {

        if (dataObject instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) dataObject;
            //合卡结束的时间
            if (jsonObject.get("cd").toString().equals("false")) {
                DataSource.getInstance().getCurrentUser().setCombineCardEndTime(0L);
            } else {
                long endTime = Long.parseLong(jsonObject.get("cd").toString());
                DataSource.getInstance().getCurrentUser().setCombineCardEndTime(endTime);
            }

            JSONArray cardsArr = jsonObject.getJSONArray("cards");
            Map<Integer, List<Card>> tempDic = new HashMap<>();

            for (int i = 0; i < cardsArr.length(); i++) {
                JSONObject obj = cardsArr.getJSONObject(i);
                int uniqueID = Integer.parseInt(obj.get("id").toString());
                int cardID = Integer.parseInt(obj.get("card_id").toString());
                int level = Integer.parseInt(obj.get("level").toString());
                int exp = Integer.parseInt(obj.get("exp").toString());
                CardCfg cardCfg = SQLiteDataBaseHelper.getInstance().getCardCfgWithID(cardID);
                Card card = new Card();
                card.setCardID(cardID);
                card.setUniqueID(uniqueID);
                card.setCardCfg(cardCfg);
                card.setLevel(level);
                card.setExp(exp);
                //将所有相同ID的卡飞放到一个List中取出来
                List<Card> temps = tempDic.get(cardID);
                if (temps == null) {
                    temps = new ArrayList<>();
                    tempDic.put(cardID, temps);
                }
                temps.add(card);
            }
            dataRequestFinish(loader.getRequestType(), tempDic);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * 获取武将卡牌的信息的响应
     *
     * @param loader
     * @param dataObject
     * @throws NumberFormatException
     * @throws org.json.JSONException
     */
    private void receiveGetHeroCardInfoesResposne(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {

        if (dataObject instanceof JSONObject) {
            // The hero ID comes from the "hid" entry of the Map at request parameter index 2, not
            // from the response.
            int heroID = Integer.parseInt(((Map) loader.getReqParams()[2]).get("hid").toString());
            HeroCardsEquip info = new HeroCardsEquip(heroID);
            info.setOpenPosNumber(Integer.parseInt(((JSONObject) dataObject).get("card").toString()));
            JSONArray cardsArr = ((JSONObject) dataObject).getJSONArray("hero_cards");
            for (int i = 0; i < cardsArr.length(); i++) {
                JSONObject obj = cardsArr.getJSONObject(i);
                int uniqueID = Integer.parseInt(obj.get("id").toString());
                int cardID = Integer.parseInt(obj.get("card_id").toString());
                int level = Integer.parseInt(obj.get("level").toString());
                int exp = Integer.parseInt(obj.get("exp").toString());
                String pos = obj.get("pos").toString();
                Card card = new Card();
                card.setCardID(cardID);
                card.setUniqueID(uniqueID);
                card.setCardCfg(SQLiteDataBaseHelper.getInstance().getCardCfgWithID(cardID));
                card.setLevel(level);
                card.setExp(exp);
                card.setHid(heroID);
                card.setPos(Integer.parseInt(pos));
                // Hero cards are keyed by the raw "pos" string, while the card itself stores the
                // parsed int. A later card with the same pos replaces the earlier one.
                info.getHeroCards().put(pos, card);
            }
            //更新给用户当前可装备的套牌的加成属性
            JSONArray bufferArr = ((JSONObject) dataObject).getJSONArray("buf");
            List<CardBufferCfg> bufferCfgs = new ArrayList<>();
            for (int i = 0; i < bufferArr.length(); i++) {
                // Buffer IDs without a local config row are skipped silently, so the list can be
                // shorter than "buf".
                CardBufferCfg bufferCfg = SQLiteDataBaseHelper.getInstance().getCardBufferCfgWithBufferID(Integer.parseInt(bufferArr.get(i).toString()));
                if (bufferCfg != null) {
                    bufferCfgs.add(bufferCfg);
                }
            }
            info.setHeroCardBuffers(bufferCfgs);
            DataSource.getInstance().getCurrentUser().setCardNumber(Integer.parseInt(((JSONObject) dataObject).get("card_num").toString()));
            dataRequestFinish(loader.getRequestType(), info);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * 设置武将卡牌的响应
     *
     * @param loader
     * @param dataObject
     * @throws org.json.JSONException
     */
    private void receiveSetHeroCardsResponse(InformationLoader loader, Object dataObject) throws JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) dataObject;
            // The hero ID for this response comes from the loader's user data string, which must
            // parse as an int.
            HeroCardsEquip info = new HeroCardsEquip(Integer.parseInt(loader.getUserData().toString()));
            JSONArray heroCardsArr = jsonObject.getJSONArray("hero_cards");

            for (int i = 0; i < heroCardsArr.length(); i++) {
                JSONObject obj = heroCardsArr.getJSONObject(i);
                int uniqueID = Integer.parseInt(obj.get("id").toString());
                int cardID = Integer.parseInt(obj.get("card_id").toString());
                String pos = obj.get("pos").toString();
                Card card = new Card();
                card.setCardID(cardID);
                card.setUniqueID(uniqueID);
                card.setLevel(Integer.parseInt(obj.get("level").toString()));
                card.setExp(Integer.parseInt(obj.get("exp").toString()));
                card.setHid(info.getHeroID());
                card.setPos(Integer.parseInt(pos));
                card.setCardCfg(SQLiteDataBaseHelper.getInstance().getCardCfgWithID(cardID));
                info.getHeroCards().put(pos, card);
            }

            info.setOpenPosNumber(Integer.parseInt(jsonObject.get("card").toString()));
            JSONArray bufferArr = jsonObject.getJSONArray("buf");
            List<CardBufferCfg> bufferCfgs = new ArrayList<>();
            for (int i = 0; i < bufferArr.length(); i++) {
                CardBufferCfg bufferCfg = SQLiteDataBaseHelper.getInstance().getCardBufferCfgWithBufferID(Integer.parseInt(bufferArr.get(i).toString()));
                if (bufferCfg != null) {
                    bufferCfgs.add(bufferCfg);
                }
            }
            info.setHeroCardBuffers(bufferCfgs);
            //牌展示
            JSONArray cardsArr = jsonObject.getJSONArray("cards");
            List<Card> cards = new ArrayList<>();
            for (int i = 0; i < cardsArr.length(); i++) {
                JSONObject obj = cardsArr.getJSONObject(i);
                int uniqueID = Integer.parseInt(obj.get("id").toString());
                int cardID = Integer.parseInt(obj.get("card_id").toString());
                CardCfg cardCfg = SQLiteDataBaseHelper.getInstance().getCardCfgWithID(cardID);
                Card card = new Card();
                card.setCardID(cardID);
                card.setUniqueID(uniqueID);
                card.setCardCfg(cardCfg);
                card.setLevel(Integer.parseInt(obj.get("level").toString()));
                card.setExp(Integer.parseInt(obj.get("exp").toString()));
                cards.add(card);
            }
            DataSource.getInstance().getCurrentUser().setCardNumber(Integer.parseInt(jsonObject.get("card_num").toString()));
            // The result is a two-element array: the hero's equipped info first, then the
            // displayed card list. Callers index into it by that order.
            Object[] objs = {info, cards};
            dataRequestFinish(loader.getRequestType(), objs);
        } else {

            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * 获取套装卡牌的相应
     *
     * @param loader
     * @param dataObject
     * @throws NumberFormatException
     * @throws org.json.JSONException
     */
    private void receiveGetKnownCardBuffersResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {

        // Unlike most handlers, this response must be a bare JSONArray of buffer IDs. Duplicate
        // IDs collapse to one map entry.
        if (dataObject instanceof JSONArray) {
            Map<Integer, CardBufferCfg> cardBufferCfgDic = new HashMap<>();
            JSONArray arr = (JSONArray) dataObject;
            for (int i = 0; i < arr.length(); i++) {
                int bufferID = Integer.parseInt(arr.get(i).toString());
                CardBufferCfg bufferCfg = SQLiteDataBaseHelper.getInstance().getCardBufferCfgWithBufferID(bufferID);
                // IDs with no local config are left out of the map.
                if (bufferCfg != null) {
                    cardBufferCfgDic.put(bufferID, bufferCfg);
                }
            }
            dataRequestFinish(loader.getRequestType(), cardBufferCfgDic);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * 获取战斗力排行的相应
     *
     * @param loader
     * @param dataObject
     * @throws org.json.JSONException
     */
    private void receiveGetPowerRankResponse(InformationLoader loader, Object dataObject) throws JSONException {

        // The power rank response is a JSONArray of rank objects, and their order is kept in the
        // list.
        if (dataObject instanceof JSONArray) {
            List<PowerRank> tempPowerRanks = new ArrayList<>();
            JSONArray arr = (JSONArray) dataObject;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                PowerRank powerRank = new PowerRank();
                powerRank.setRank(Integer.parseInt(obj.get("rank").toString()));
                powerRank.setUid(Integer.parseInt(obj.get("uid").toString()));
                // The name is re-encoded through getBytes with the platform default charset and
                // back. Its content is unchanged only when that charset can represent every
                // character.
                String name = new String(obj.get("name").toString().getBytes());
                powerRank.setName(name);
                powerRank.setLevel(Integer.parseInt(obj.get("level").toString()));
                powerRank.setCountry(Integer.parseInt(obj.get("country").toString()));
                powerRank.setOfficer(Integer.parseInt(obj.get("officer").toString()));
                powerRank.setArenaRank(Integer.parseInt(obj.get("arena_rank").toString()));
                tempPowerRanks.add(powerRank);
            }
            dataRequestFinish(loader.getRequestType(), tempPowerRanks);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * Builds money-rank entries in server order and delivers them; a non-array response is
     * reported as a format error, and an empty array delivers an empty list.
     */
    private void receiveGetMoneyRankResponse(InformationLoader loader, Object dataObject) throws JSONException {
        if (dataObject instanceof JSONArray) {
            List<MoneyRank> moneyRanks = new ArrayList<MoneyRank>();
            JSONArray data = (JSONArray) dataObject;
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                MoneyRank moneyRank = new MoneyRank();
                moneyRank.setRank(Integer.parseInt(jsonObject.get("rank").toString()));
                moneyRank.setUid(Integer.parseInt(jsonObject.get("uid").toString()));
                // The name is re-encoded and decoded with the platform default charset; numeric
                // fields go through toString and parseInt, so numbers sent as JSON strings are
                // accepted too.
                moneyRank.setName(new String(jsonObject.get("name").toString().getBytes()));
                moneyRank.setLevel(Integer.parseInt(jsonObject.get("level").toString()));
                moneyRank.setCountry(Integer.parseInt(jsonObject.get("country").toString()));
                moneyRank.setOfficer(Integer.parseInt(jsonObject.get("officer").toString()));
                moneyRank.setMoney(Integer.parseInt(jsonObject.get("money").toString()));
                moneyRanks.add(moneyRank);
            }
            dataRequestFinish(loader.getRequestType(), moneyRanks);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    private void receiveGetCountryRankResponse(InformationLoader loader, Object dataObject) throws JSONException {
        if (dataObject instanceof JSONArray) {
            JSONArray data = (JSONArray) dataObject;
            // The country id comes from the first element of the third request parameter, which
            // must be an Object[]; that id, together with each entry's officer value, selects the
            // officer config from the local database.
            int countryID = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());
            List<CountryRank> countryRanks = new ArrayList<CountryRank>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                CountryRank countryRank = new CountryRank();
                int officer = Integer.parseInt(jsonObject.get("officer").toString());
                countryRank.setUid(Integer.parseInt(jsonObject.get("uid").toString()));
                countryRank.setName(new String(jsonObject.get("name").toString().getBytes()));
                countryRank.setLevel(Integer.parseInt(jsonObject.get("level").toString()));
                countryRank.setOfficerCfg(SQLiteDataBaseHelper.getInstance().getOfficerCfgWithID(officer, countryID));
                countryRank.setPrestige(Integer.parseInt(jsonObject.get("prestige").toString()));
                countryRank.setCountryID(Integer.parseInt(jsonObject.get("country").toString()));
                countryRank.setRank(Integer.parseInt(jsonObject.get("rank").toString()));
                countryRanks.add(countryRank);
            }
            dataRequestFinish(loader.getRequestType(), countryRanks);

        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    private void receiveLoadInMailsResponse(InformationLoader loader, Object dataObject) throws JSONException, NumberFormatException {
        if (dataObject instanceof JSONArray) {
            List<MailData> mails = new ArrayList<MailData>();
            JSONArray data = (JSONArray) dataObject;
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                MailData mail = new MailData();
                // In list responses "mid" and "content" are optional and are left unset when
                // absent; "title", "suid", "sender", "time", "read" and "saved" are required, and
                // a missing one throws JSONException, aborting the whole list.
                if (jsonObject.has("mid")) {
                    mail.setMailID(Integer.parseInt(jsonObject.get("mid").toString()));
                }
                mail.setTitle(new String(jsonObject.get("title").toString().getBytes()));
                if (jsonObject.has("content")) {
                    mail.setContent(new String(jsonObject.get("content").toString().getBytes()));

                }
                mail.setSenderUid(Integer.parseInt(jsonObject.get("suid").toString()));
                mail.setSender(new String(jsonObject.get("sender").toString().getBytes()));
                mail.setTime(Long.parseLong(jsonObject.get("time").toString()));
                // Flags arrive as integers, and any nonzero value counts as true.
                mail.setHadRead(Integer.parseInt(jsonObject.get("read").toString()) != 0);
                mail.setSaved(Integer.parseInt(jsonObject.get("saved").toString()) != 0);
                mails.add(mail);
            }
            dataRequestFinish(loader.getRequestType(), mails);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * System mails share the inbox format, so the inbox parser handles them.
     */
    private void receiveLoadSysMailsResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        this.receiveLoadInMailsResponse(loader, dataObject);
    }
    /**
     * A single read mail must contain every field, including "mid" and "content", which are
     * optional in the list parsers.
     */
    private void receiveReadMailResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (!(dataObject instanceof JSONObject)) {
            dataFormatError(loader.getRequestType());
        } else {
            JSONObject data = (JSONObject) dataObject;
            MailData mail = new MailData();
            mail.setMailID(Integer.parseInt(data.get("mid").toString()));
            mail.setTitle(new String(data.get("title").toString().getBytes()));
            mail.setContent(new String(data.get("content").toString().getBytes()));
            mail.setSenderUid(Integer.parseInt(data.get("suid").toString()));
            mail.setSender(new String(data.get("sender").toString().getBytes()));
            mail.setTime(Long.parseLong(data.get("time").toString()));
            mail.setHadRead(Integer.parseInt(data.get("read").toString()) != 0);
            mail.setSaved(Integer.parseInt(data.get("saved").toString()) != 0);
            dataRequestFinish(loader.getRequestType(), mail);
        }
    }

    private void receiveDeleteMailResponse(InformationLoader loader, Object dataObject) {
        // The response body is ignored; the deleted mail id is read back from the first element of
        // the third request parameter and passed on as the result.
        int mailID = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());
        dataRequestFinish(loader.getRequestType(), mailID);
    }

    private void receiveGetLottoryInfoResponse(InformationLoader loader, Object dataObject) throws JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject data = (JSONObject) dataObject;
            LottoryInfo lottoryInfo = new LottoryInfo();
            JSONObject statusObj = data.getJSONObject("status");
            lottoryInfo.setLottoryFree(Integer.parseInt(statusObj.get("lottory_free").toString()));
            lottoryInfo.setLottortFreeUsed(Integer.parseInt(statusObj.get("lottory_free_used").toString()));
            lottoryInfo.setLottoryTicket(Integer.parseInt(statusObj.get("lottory_ticket").toString()));
            List<Ticket> tickets = new ArrayList<Ticket>();
            JSONArray ticks = data.getJSONArray("tickets");
            // Every ticket here must carry "sid", "uid", "gid" and "num"; "good" and "gtype" are
            // optional.
            for (int i = 0; i < ticks.length(); i++) {
                JSONObject jsonobj = ticks.getJSONObject(i);
                Ticket ticket = new Ticket();
                ticket.setSid(Integer.parseInt(jsonobj.get("sid").toString()));
                ticket.setUid(Integer.parseInt(jsonobj.get("uid").toString()));
                if (jsonobj.has("good")) {
                    ticket.setGood(Integer.parseInt(jsonobj.get("good").toString()));
                }
                if (jsonobj.has("gtype")) {
                    // The ticket type is matched by enum ordinal, so reordering TicketType changes
                    // which server code maps to which type; a code with no matching ordinal leaves
                    // the type unset.
                    for (DataConstant.TicketType t : DataConstant.TicketType.values()) {
                        if (t.ordinal() == Integer.parseInt(jsonobj.get("gtype").toString())) {
                            ticket.setType(t);
                            break;
                        }
                    }
                }
                ticket.setGid(Integer.parseInt(jsonobj.get("gid").toString()));
                ticket.setNumber(Integer.parseInt(jsonobj.get("num").toString()));
                tickets.add(ticket);
            }
            lottoryInfo.setTickets(tickets);
            dataRequestFinish(loader.getRequestType(), lottoryInfo);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }
    
    private void receiveKickLottoryResponse(InformationLoader loader, Object dataObject) {
        // The raw response object is passed through without any format check or parsing.
        dataRequestFinish(loader.getRequestType(), dataObject);
    }

    private void receivePickLottoryResponse(InformationLoader loader, Object dataobject) throws JSONException {
        if (!(dataobject instanceof JSONObject)) {
            this.dataFormatError(loader.getRequestType());
        } else {
            JSONObject data = (JSONObject) dataobject;
            // The user's money is set directly to the "gift" value from the response, replacing
            // the current value instead of adding to it.
            DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(data.get("gift").toString()));
            JSONObject jsonobj = data.getJSONObject("reward");
            Ticket ticket = new Ticket();
            if (jsonobj.has("uid")) {
                ticket.setUid(Integer.parseInt(jsonobj.get("uid").toString()));
            }
            if (jsonobj.has("sid")) {
                ticket.setSid(Integer.parseInt(jsonobj.get("sid").toString()));
            }
            if (jsonobj.has("gtype")) {
                for (DataConstant.TicketType t : DataConstant.TicketType.values()) {
                    if (t.ordinal() == Integer.parseInt(jsonobj.get("gtype").toString())) {
                        ticket.setType(t);
                        break;
                    }
                }
            }
            if (jsonobj.has("gid")) {
                ticket.setGid(Integer.parseInt(jsonobj.get("gid").toString()));
            }
            // "num" is the only required field of the reward ticket; the other fields are
            // optional.
            ticket.setNumber(Integer.parseInt(jsonobj.get("num").toString()));
            if (jsonobj.has("state")) {
                ticket.setState(Integer.parseInt(jsonobj.get("state").toString()));
            }

            LottoryInfo lottoryInfo = new LottoryInfo();
            JSONObject statusObj = data.getJSONObject("status");
            lottoryInfo.setLottoryFree(Integer.parseInt(statusObj.get("lottory_free").toString()));
            lottoryInfo.setLottortFreeUsed(Integer.parseInt(statusObj.get("lottory_free_used").toString()));
            lottoryInfo.setLottoryTicket(Integer.parseInt(statusObj.get("lottory_ticket").toString()));
            // "tickets" is optional in this response; when it is absent, the LottoryInfo keeps no
            // ticket list.
            if (data.has("tickets")) {
                List<Ticket> tickets = new ArrayList<Ticket>();
                JSONArray ticks = data.getJSONArray("tickets");
                for (int i = 0; i < ticks.length(); i++) {
                    JSONObject jsonobj2 = ticks.getJSONObject(i);
                    Ticket tick = new Ticket();
                    tick.setSid(Integer.parseInt(jsonobj2.get("sid").toString()));
                    if (jsonobj2.has("uid")) {
                        tick.setUid(Integer.parseInt(jsonobj2.get("uid").toString()));
                    }
                    if (jsonobj2.has("good")) {
                        tick.setGood(Integer.parseInt(jsonobj2.get("good").toString()));
                    }
                    tick.setNumber(Integer.parseInt(jsonobj2.get("num").toString()));
                    if (jsonobj2.has("state")) {
                        tick.setState(Integer.parseInt(jsonobj2.get("state").toString()));
                    }
                    // Tickets inside "tickets" carry their type under "type", while the reward
                    // ticket above and the ticket list in receiveGetLottoryInfoResponse use
                    // "gtype".
                    if (jsonobj2.has("type")) {
                        for (DataConstant.TicketType t : DataConstant.TicketType.values()) {
                            if (t.ordinal() == Integer.parseInt(jsonobj2.get("type").toString())) {
                                tick.setType(t);
                                break;
                            }
                        }
                    }
                    tickets.add(tick);
                }
                lottoryInfo.setTickets(tickets);
            }
            // The first element of the third request parameter decides whether the parsed lottery
            // status replaces the current user's lottery info; only a value of 1 does, any other
            // value leaves it unchanged.
            int free = Integer.parseInt(((Object[]) loader.getReqParams()[2])[0].toString());

            if (free == 1) {
                DataSource.getInstance().getCurrentUser().setLottory(lottoryInfo);
            }

            dataRequestFinish(loader.getRequestType(), ticket);
        }
    }

    private void receiveGetRaceHeroesResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONArray) {
            List<RaceHeroCfg> heros = new ArrayList<RaceHeroCfg>();
            JSONArray array = (JSONArray) dataObject;
            for (int i = 0; i < array.length(); i++) {
                int npcID = Integer.parseInt(array.get(i).toString());
               // Each element is an npc id looked up in the local database; whatever the lookup
               // returns, null included, is added to the list unchanged, so the list length always
               // equals the array length.
               RaceHeroCfg raceHeroCfg = SQLiteDataBaseHelper.getInstance().getRaceHeroCfgWithNpcID(npcID);
                heros.add(raceHeroCfg);
            }
            dataRequestFinish(loader.getRequestType(), heros);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    private void receiveSelectRaceHeroResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject result = (JSONObject) dataObject;
            RaceReport raceReport = new RaceReport();
            // The hero being raced is taken from the loader's user data, which must hold a value
            // whose toString parses as an int.
            raceReport.setRacedHeroNpcID(Integer.parseInt(loader.getUserData().toString()));
            raceReport.setWinNpcID(Integer.parseInt(result.get("win").toString()));
            JSONArray newRace = result.getJSONArray("newRace");
            if (result.has("giftMoney")) {
                raceReport.setGiftMoney(Integer.parseInt(result.get("giftMoney").toString()));
            }
            if (result.has("returnMoney")) {
                // Both "giftMoney" and "returnMoney" are stored through setGiftMoney, so when both
                // are present the "returnMoney" value is the one kept and used for the coin update
                // below.
                raceReport.setGiftMoney(Integer.parseInt(result.get("returnMoney").toString()));
            }

            int price = Integer.parseInt(((Object[]) loader.getReqParams()[2])[1].toString());
            // The coin balance is adjusted locally as coin - price + gift instead of being read
            // back from the server, e.g. 500 coins, price 100, gift 250 gives 650; the price comes
            // from the second request parameter, not from the response.
            DataSource.getInstance().getCurrentUser().setCoin(DataSource.getInstance().getCurrentUser().getCoin() - price + (int) raceReport.getGiftMoney());
            List<Integer> newRaces = new ArrayList<Integer>();
            for (int i =  0; i < newRace.length(); i++) {
                newRaces.add(Integer.parseInt(newRace.get(i).toString()));
            }
            raceReport.setNextRaceHeros(newRaces);
            Map<Integer, RaceStep> raceSteps = new HashMap<Integer, RaceStep>();
            Iterator iterator = result.keys();
            while(iterator.hasNext()) {
                String keyStr = (String) iterator.next();
                // every other key is a race step number
                if (!(keyStr.equals("win") || keyStr.equals("newRace") 
                      || keyStr.equals("giftMoney") || keyStr.equals("returnMoney"))) {                 
                    int raceStep = Integer.parseInt(keyStr);
                    JSONArray statesStr =  result.getJSONArray(keyStr);
                    RaceStep raceStep2 = new RaceStep();
                    raceStep2.setStep(raceStep);

                    Map<Integer, RaceHeroState> raceHeroStates = new HashMap<Integer, RaceHeroState>();
                    for (int i = 0; i < statesStr.length(); i++) {
                        Object stateObj = statesStr.get(i);
                        // Entries of a step array that are not JSON objects are skipped silently;
                        // only object entries become hero states, keyed by npcid, so a repeated
                        // npcid keeps the last entry.
                        if (stateObj instanceof JSONObject) {
                            JSONObject obj = (JSONObject) stateObj;
                            RaceHeroState raceHeroState = new RaceHeroState();
                            raceHeroState.setNpcID(Integer.parseInt(obj.get("npcid").toString()));
                            // "step" may arrive as a decimal, so it goes through BigDecimal and is
                            // rounded half-up to a whole number before parsing, e.g. 12.5 becomes
                            // 13 and 12.49 becomes 12; a plain Integer.parseInt would throw on
                            // "12.5".
                            raceHeroState.setStepDistance(Integer.parseInt(new BigDecimal(obj.get("step").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
                            raceHeroState.setBreakOut(Integer.parseInt(obj.get("state").toString()) != 0);
                            // "distance" is rounded half-up the same way as "step", so a value of
                            // 99.5 is stored as 100.
                            raceHeroState.setDistance(Integer.parseInt(new BigDecimal(obj.get("distance").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
                            raceHeroState.setEvent(Integer.parseInt(obj.get("event").toString()));
                            if (obj.has("eventstate")) {
                                raceHeroState.setEventState(Integer.parseInt(obj.get("eventstate").toString()));
                            }

                            raceHeroStates.put(Integer.parseInt(obj.get("npcid").toString()), raceHeroState);
                        }
                    }

                    raceStep2.setRaceHeroStates(raceHeroStates);

                    raceSteps.put(raceStep, raceStep2);
                }
            }

            raceReport.setRaceSteps(raceSteps);

            dataRequestFinish(loader.getRequestType(), raceReport);

        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    private void receiveGetRestNumResponse(InformationLoader loader, Object dataObject) {
        // A JSON null response, whose string form is "null", counts as zero remaining; anything
        // else must parse as an int or NumberFormatException is thrown.
        if (dataObject.toString().equals("null")) {
            DataSource.getInstance().getCurrentUser().getVipInfo().setRelaxedNumber(0);
        } else {
            DataSource.getInstance().getCurrentUser().getVipInfo().setRelaxedNumber(Integer.parseInt(dataObject.toString()));
        }

        dataRequestFinish(loader.getRequestType(), dataObject);
    }

    private void receivePraySelfResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        doTreeDataResponse(loader, dataObject);
    }

    private void receivePrayOtherReponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        doTreeDataResponse(loader, dataObject);
    }

    private void receiveRobResponse(InformationLoader loader, Object obj)
    {
           doFightResponse(loader, obj, DataConstant.FightType.TREE);
    }

    private void doTreeDataResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            JSONObject treeObj = (JSONObject) dataObject;
            TreeInfo treeInfo = new TreeInfo();
            if (treeObj.has("uid")) {
                treeInfo.setUid(Integer.parseInt(treeObj.get("uid").toString()));
            }
            if (treeObj.has("exp")) {
                treeInfo.setExp(Integer.parseInt(treeObj.get("exp").toString()));
            }
            treeInfo.setLevel(Integer.parseInt(treeObj.get("level").toString()));
            treeInfo.setCurrent(Integer.parseInt(treeObj.get("current").toString()));
            treeInfo.setEndTime(Long.parseLong(treeObj.get("endtime").toString()));
            // The tree state is matched by TreeState ordinal, so the enum order must follow the
            // server's numeric codes; an unmatched code leaves the state unset, while a missing
            // "state" key throws JSONException.
            for (DataConstant.TreeState t : DataConstant.TreeState.values()) {
                if (t.ordinal() == Integer.parseInt(treeObj.get("state").toString())) {
                    treeInfo.setState(t);
                    break;
                }
            }
            // A JSON null for "action" turns into the string "null" and is stored as 0; when the
            // key is absent, the action is left unset.
            if (treeObj.has("action") &&  !treeObj.get("action").toString().equals("null") ) {
                treeInfo.setAction(Integer.parseInt(treeObj.get("action").toString()));
            } else if (treeObj.has("action") && treeObj.get("action").toString().equals("null")) {
                treeInfo.setAction(0);
            }
            if (treeObj.has("fruit")) {
                treeInfo.setFruit(Integer.parseInt(treeObj.get("fruit").toString()));
            }
            if (treeObj.has("pray")) {
                treeInfo.setPray(Integer.parseInt(treeObj.get("pray").toString()));
            }

            if (treeObj.has("pray_time")) {
                treeInfo.setPrayTime(Long.parseLong(treeObj.get("pray_time").toString()));
            }

            if (treeObj.has("rob")) {
                treeInfo.setRob(Integer.parseInt(treeObj.get("rob").toString()));
            }

            if (treeObj.has("rob_time")) {
                treeInfo.setRobTime(Long.parseLong(treeObj.get("rob_time").toString()));
            }

            if (treeObj.has("gift_time")) {
                treeInfo.setGiftTime(Long.parseLong(treeObj.get("gift_time").toString()));
            }

            if (treeObj.has("reap")) {
                treeInfo.setReapNumber(Integer.parseInt(treeObj.get("reap").toString()));
            }
            
           // Besides filling the TreeInfo, "fruit" and "rob_cd" are also copied onto the current
           // user, so every tree response that carries them updates global state, even one about
           // another player's tree.
           if(treeObj.has("fruit")&&treeObj.get("fruit")!=null)
        	   DataSource.getInstance().getCurrentUser().setFruit(Integer.parseInt(treeObj.get("fruit").toString()));
           if(treeObj.has("rob_cd"))
        	   DataSource.getInstance().getCurrentUser().setTreeRobEndTime(Long.parseLong(treeObj.get("rob_cd").toString()));

            // For pray requests the uid from the loader's user data, which must be an Integer,
            // overrides any "uid" in the response, so the result always refers to the tree that
            // was prayed on.
            if (loader.getRequestType() == RequestType.kRequestTypePray) {
                int uid = (Integer) loader.getUserData();
                treeInfo.setUid(uid);
            }

            dataRequestFinish(loader.getRequestType(), treeInfo);

        } else {
            dataFormatError(loader.getRequestType());
        }
    }
    
    private void receiveReapResponse(InformationLoader loader,Object dataObject) throws NumberFormatException, JSONException {
    	doTreeDataResponse(loader, dataObject);
    }

    private void receiveGetTreeInfoResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
    	doTreeDataResponse(loader, dataObject);
    }

    private void receiveGetPlayerTreeInfoResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
        if (dataObject instanceof JSONObject) {
            // The loader's user data must be the PlayerDetail that requested the tree; the parsed
            // tree is attached to it before the result is delivered.
            PlayerDetail playerDetail = (PlayerDetail) loader.getUserData();
            JSONObject treeObj = (JSONObject) dataObject;
            TreeInfo treeInfo = new TreeInfo();
            // Unlike doTreeDataResponse, "uid" is required here and no user-level fruit or rob
            // fields are updated.
            treeInfo.setUid(Integer.parseInt(treeObj.get("uid").toString()));
            treeInfo.setLevel(Integer.parseInt(treeObj.get("level").toString()));
            treeInfo.setCurrent(Integer.parseInt(treeObj.get("current").toString()));
            treeInfo.setEndTime(Long.parseLong(treeObj.get("endtime").toString()));
            for (DataConstant.TreeState t : DataConstant.TreeState.values()) {
                if (t.ordinal() == Integer.parseInt(treeObj.get("state").toString())) {
                    treeInfo.setState(t);
                    break;
                }
            }
            if (treeObj.has("action") &&  !treeObj.get("action").toString().equals("null")) {
                treeInfo.setAction(Integer.parseInt(treeObj.get("action").toString()));
            } else if ( treeObj.has("action") && treeObj.get("action").toString().equals("null")) {
                treeInfo.setAction(0);
            }
            playerDetail.setTreeInfo(treeInfo);
            dataRequestFinish(loader.getRequestType(), treeInfo);
        } else {
            dataFormatError(loader.getRequestType());
        }
    }

    /**
     * Builds tree log entries in server order; an empty array delivers an empty list.
     */
    private void receiveGetTreeLogResponse(InformationLoader loader, Object dataObject) throws JSONException {
        if (dataObject instanceof JSONArray) {
            JSONArray array = (JSONArray) dataObject;
            List<TreeLog> treeLogs = new ArrayList<TreeLog>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                TreeLog treeLog = new TreeLog();
                treeLog.setUid(Integer.parseInt(obj.get("uid").toString()));
                treeLog.setTuid(Integer.parseInt(obj.get("tuid").toString()));
                treeLog.setName(obj.get("name").toString());
                treeLog.setAction(Integer.parseInt(obj.get("action").toString()));
                treeLog.setNum(Integer.parseInt(obj.get("num").toString()));
                treeLog.setContent(obj.get("content").toString());
                treeLog.setTime(Long.parseLong(obj.get("time").toString()));
                treeLogs.add(treeLog);
            }
            dataRequestFinish(loader.getRequestType(), treeLogs);

        } else {
            dataFormatError(loader.getRequestType());
        }
    }

	private void receiveBuyGiftUsingFruitResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
		} else {
			JSONObject obj = (JSONObject) dataObject;
			DataSource.getInstance().getCurrentUser().setFruit(Integer.parseInt(obj.get("fruit").toString()));
			DataSource.getInstance().getCurrentUser().setMoney(Integer.parseInt(obj.get("gift").toString()));

			dataRequestFinish(loader.getRequestType(), null);
		}
	}

	private void receiveUserUserInviteResponse(InformationLoader loader, Object dataObject) throws NumberFormatException,
			JSONException {
		JSONObject obj = (JSONObject) dataObject;
		InviteInfo inviteInfo = new InviteInfo();
		inviteInfo.setMyInvite(obj.get("code").toString());
		inviteInfo.setInvited(Integer.parseInt(obj.get("invited").toString()));
		JSONArray rewardsArr = obj.getJSONArray("rewards");
		List<Good> goods = new ArrayList<Good>();
		for (int i = 0; i < rewardsArr.length(); i++) {

			JSONObject rewardObj = rewardsArr.getJSONObject(i);
			int count = 0;
			switch ((Integer.parseInt(rewardObj.get("gtype").toString()))) {
			case 2:
				// goods
				int gid = Integer.parseInt(rewardObj.get("gid").toString());
				count = Integer.parseInt(rewardObj.get("num").toString());
				GoodCfg cfgGood = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(gid);
				Good good = new Good(cfgGood, count);
				goods.add(good);
				break;
			default:
				break;
			}

		}
		inviteInfo.setGoods(goods);
		DataSource.getInstance().getCurrentUser().setMyInviteInfo(inviteInfo);
		dataRequestFinish(loader.getRequestType(), inviteInfo);
	}

	private void receiveUserCheckInviteResponse(InformationLoader loader, Object dataObject) throws NumberFormatException,
			JSONException {
		dataRequestFinish(loader.getRequestType(), dataObject);
	}

	private void receiveBuyGoodUsingFruitResponse(InformationLoader loader, Object dataObject) throws NumberFormatException,
			JSONException {
		if (!(dataObject instanceof JSONObject)) {
			dataFormatError(loader.getRequestType());
		} else {
			JSONObject obj = (JSONObject) dataObject;
			DataSource.getInstance().getCurrentUser().setFruit(Integer.parseInt(obj.get("fruit").toString()));

			dataRequestFinish(loader.getRequestType(), null);
		}
	}

	private void receivePaybackTWResponse(InformationLoader loader, Object dataObject) throws NumberFormatException, JSONException {
		if (dataObject instanceof JSONObject) {
			dataFormatError(loader.getRequestType());
		} else {
			Integer.parseInt(dataObject.toString());

			((DJActivity) Gdx.app).editTextHandler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder alertbBuilder = new AlertDialog.Builder((DJActivity) Gdx.app);
					alertbBuilder.setCancelable(false);
					alertbBuilder.setTitle("充值提示").setMessage("充值成功！").setPositiveButton("確定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							((DJActivity) Gdx.app).exit();
							System.exit(0);
						}
					}).create();
					alertbBuilder.setCancelable(false);
					alertbBuilder.show();

				}
			});

			dataRequestFinish(loader.getRequestType(), null);
		}
	}

	/**
	 * MD5加码 生成32位md5码
	 */
	public static String getMD5(byte[] source) {
		String s = null;
		char hexDigits[] = { // 用来将字节转换成 16 进制表示的字符
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest(); // MD5 的计算结果是一个 128 位的长整数，
			// 用字节表示就是 16 个字节
			char str[] = new char[16 * 2]; // 每个字节用 16 进制表示的话，使用两个字符， 所以表示成 16 进制需要 32 个字符
			int k = 0; // 表示转换结果中对应的字符位置
			for (int i = 0; i < 16; i++) { // 从第一个字节开始，対 MD5 的每一个字节 // 转换成 16 进制字符的转换
				byte byte0 = tmp[i]; // 取第 i 个字节
				str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换
				str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换

			}
			s = new String(str); // 换后的结果转换为字符串

		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;

	}

	public void loginChatServer() {
		System.out.println("------------------------loginChatServer: " + DataSource.getInstance().getCurrentUser().getUserHeroName());
		if (DataSource.getInstance().getCurrentUser().getUserHeroName() != null) {
			String loginMessageString = "LOGIN " + DataSource.getInstance().getUid() + " "
					+ getMD5(DataSource.getInstance().getCurrentUser().getUserHeroName().getBytes());
			socketUtil.sendMessage(loginMessageString);
		}
	}
	
	/**
	 * log out chat server
	 */
	public void logoutChatServer() {
		//创建退出消息
		String logoutMessageString = "QUIT ";
		//发送消息
		if (socketUtil != null) {
			socketUtil.sendMessage(logoutMessageString);
		}
		
		if (heartBeatTask != null) {
			heartBeatTask.cancel();
			heartBeatTask = null;
		}
		if (heartBeatTimer != null) {
			heartBeatTimer.cancel();
			heartBeatTimer = null;
		}
	}
	
	/**
	 * get chat log
	 */
	public void getChatLog() {
		System.out.println("getChatLog");
		if (DataSource.getInstance().getLeaveTime() > 0) {
			if (DataSource.getInstance().getCurrentUser() != null && DataSource.getInstance().getCurrentUser().getChatCache() != null) {
				DataSource.getInstance().getCurrentUser().getChatCache().clear();
			}
			String loginMessageString =  "CHATLOG " + DataSource.getInstance().getLeaveTime() + " " + System.currentTimeMillis()/1000 + "\n";
			socketUtil.sendMessage(loginMessageString);
		}
	}
	
	public void sendHeartBeat() {
		//创建心跳消息
		String HeartBeatMessageString = "HB 0";
		//发送消息
		socketUtil.sendMessage(HeartBeatMessageString);
	}

	/**
	 * Send chat message
	 * @param chat Chat model
	 */
	public void sendChatMsg(Chat chat) {
		if (chat != null) {
			Map<String,Object> map = new HashMap<String,Object>();
			if (chat.getContent() == null) {
				chat.setContent("");
			}
			Object[] arrayPar = {chat.getKind().ordinal(),chat.getContent(),map};
			if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(4) != null) {
				map.put("gexing",true);
			} else {
				map.put("gexing",false);
			}
			if (chat.getShowEquipment() != null) {
				Map<String,Object> eqMap = new HashMap<String,Object>();
				Armor armor = chat.getShowEquipment();
				eqMap.put("sid", armor.getSid());
				eqMap.put("armor_id", armor.getArmorid());
				eqMap.put("color", armor.getColor().ordinal());
				eqMap.put("level", armor.getLevel());
				eqMap.put("deify_pos", armor.getDeify_pos());
				eqMap.put("star", armor.getStar());
				eqMap.put("armor_color", armor.getArmorColor().ordinal());
				List<DeifyAttribute> deifyList = armor.getDeifyAttributes();
				Object[] deifyObj = new Object[deifyList.size()];
				int i = 0;
				for (DeifyAttribute deify : deifyList) {
					deifyObj[i++] = deify.getId();
				}
				eqMap.put("deify",deifyObj);
				map.put("showEquipment",eqMap);
			}
			if (chat.getTreeInfoUid() > 0) {
				map.put("treeInfoUid",chat.getTreeInfoUid());
			}
			if (chat.getFightReportUrl() != null) {
				System.err.println("chat.getFightReportTitle()" + chat.getFightReportTitle());
				map.put("fightReportUrl",chat.getFightReportUrl());
				map.put("fightReportTitle",chat.getFightReportTitle());
				map.put("fightReportIndex",chat.getFightReportIndex());
			}
			if (chat.getRoomID() > 0) {
				map.put("fubenRoomID",chat.getRoomID());
			}
			if (chat.getBid() > 0) {
				map.put("fubenBid",chat.getBid());
			}
			
			chat.getContent();
			String paramString = ArrayToJsonUtil.array2Json(arrayPar);
			
			DataConstant.ChatType msgTye = chat.getType();
			DataConstant.ChatKind chatKind = chat.getKind();
			String sendMsg = null;
			if (chatKind == DataConstant.ChatKind.PRIVATE) {
				sendMsg = "CHAT " + chat.getToname() + " " + paramString;
			} else {
				sendMsg = "CHAT " + msgTye.ordinal()+ " " + paramString;
			}
			//发送消息
			socketUtil.sendMessage(sendMsg);
		}
	}
	
	/**
	 * Send private message
	 * @param name 
	 * @param content
	 */
	public void sendPrivateChatTo(String name, String content) {
		if (name != null) {
			StringBuffer nameTemp = new StringBuffer(name.trim());
			int index = -1;
			while ((index = nameTemp.indexOf(" ")) != -1) {
				nameTemp.deleteCharAt(index);
			}
			StringBuffer sendBuffer = new StringBuffer("CHAT ");
			sendBuffer.append(nameTemp).append(" ").append(content);
			socketUtil.sendMessage(sendBuffer.toString());
		}
	}

	public void connectChatServer() {
		if (socketUtil == null) {
			socketUtil = new SocketUtil(DataSource.getInstance().getChatHost(), 
							DataSource.getInstance().getChatPort(), this);
		}
		socketUtil.connectServer();
	}

	@Override
	public void startConnectServer(SocketUtil socketUtil) {
		System.out.println("---------startConnectServer");
	}

	@Override
	public void didConnected(SocketUtil socketUtil) {
		//连接成功，通知主线程去登录
		System.out.println("---------socket didConnected");
		dataRequestFinish(RequestType.kRequestTypeConnectChatServer, null);
		
		loginChatServer();
	}

	@Override
	public void closeNet() {
		socketUtil.doCloseNet();
	}

	@Override
	public void failConnected(SocketUtil socketUtil) {
		System.err.println("---------fail connected");

		//连接失败，通知主线程
		dataRequestErrorWithMessage("連接伺服器失敗！", RequestType.kRequestTypeFailConnectChatServer);
	}

	@Override
	public void disConnect(SocketUtil socketUtil) {
		System.out.println("斷開伺服器----------------------");
		if (heartBeatTask != null) {
			heartBeatTask.cancel();
			heartBeatTask = null;
		}
		if (heartBeatTimer != null) {
			heartBeatTimer.cancel();
			heartBeatTimer = null;
		}
		
		dataRequestFinish(RequestType.kRequestTypeLogout, null);
	}

	/* (non-Javadoc)
	 * @see  com.syritix.dianjiang.net.SocketUtil.SocketListener#receiveDataFromeServer(com.syritix.dianjiang.net.SocketUtil, java.lang.Object)
	 */
	@Override
	public void receiveDataFromeServer(SocketUtil socketUtil, Object socketObject) {
		String messageString = (String)socketObject;
		// A frame has the form "COMMAND STATUS [content]". The limit of 3 keeps any spaces inside
		// the content, so "CHAT OK a b" gives content "a b".
		String[] stringArray = messageString.split(" ", 3);
		
		// A frame with only a command word carries no status and is dropped.
		if(stringArray.length < 2) {
			return;
		}
		
		String command = stringArray[0];
		String status = stringArray[1];
		String content = null;
		if (stringArray.length > 2) {
			content = stringArray[2];
		}
		
		// Any status other than OK, compared without regard to case, is ignored for every command,
		// so error replies never reach the handlers below.
		if(!status.toUpperCase().equals("OK")) {
			return;
		}
		
		if (command.toUpperCase().equals("LOGIN")) {
			System.out.println("---------socket receiveDataFromeServer LOGIN succ");
			// Each LOGIN reply creates a new timer and task. The earlier timer, if any, is not
			// cancelled here.
			heartBeatTimer = new Timer ();

			heartBeatTask = new TimerTask () {
				@Override
				public void run () {
					RequestManagerHttpUtil.this.sendHeartBeat ();
				}
			};

			// The first heartbeat goes out after 1 second, then one every 30 seconds for as long
			// as the timer lives.
			heartBeatTimer.schedule (heartBeatTask, 1000L, 30000);
			dataRequestFinish (RequestType.kRequestTypeLoginChatServer, null);
		}
		else if (command.toUpperCase().equals("QUIT")) {
			// nothing to do on quit
		}
		else if (command.toUpperCase().equals("CHAT")) {
			System.out.println ("=-----------------======================" + content);
			if (content == null) {
				return;
			}
			// The limit of 4 keeps colons inside the JSON payload. The fourth field is read
			// further down, but only three fields are checked here.
			String[] strings = content.split (":", 4);
			if (strings.length < 3) {
				return;
			}
			Chat chat = new Chat ();
			chat.setSname (strings[0]);
			try {
				// Messages from this sender name are always SYSTEM type, and the numeric type
				// field is never parsed for them.
				if (strings[0].equals ("系統")) {
					chat.setType (DataConstant.ChatType.SYSTEM);
				} else {
					int chatType = Integer.parseInt (strings[1]);
					// An out-of-range type index drops the message rather than throwing from
					// values().
					if (chatType < 0 || chatType >= DataConstant.ChatType.values().length) {
						return;
					}
					chat.setType (DataConstant.ChatType.values()[chatType]);
				}
				chat.setSubtype (Integer.valueOf (strings[2]));
			} catch (NumberFormatException e) {
				return;
			}
			// Any failure in the payload below is only printed. The chat is still cached and
			// announced with whatever fields were set before the failure.
			try {
				JSONArray array = new JSONArray (strings[3]);
				if (array.length () < 2) {
					return;
				}

				// The first array element is an index into ChatKind and the second is the text.
				// Extra data follows only when a third element is present.
				chat.setKind (DataConstant.ChatKind.values()[Integer.valueOf (array.get (0).toString ())]);
				chat.setContent (array.get (1).toString ());

				if (array.length () > 2) {
					JSONObject map = (JSONObject) array.get (2);

					// The server may send "gexing" as a boolean or as an integer, where 1 means
					// true.
					Object value = map.get ("gexing");
					if (value instanceof Boolean) {
						chat.setHasGexingBuffer ((Boolean) value);
					} else {
						chat.setHasGexingBuffer (((Integer)map.get("gexing")).intValue () == 1);
					}
					if (map.has("treeInfoUid")) {
						value = map.get("treeInfoUid");
						if (value != null) {
                            chat.setTreeInfoUid(Integer.parseInt(value.toString()));
                        }
					}
					if (map.has("showEquipment")) { //显示装备
						value = map.get("showEquipment");
						JSONObject armorMap = (JSONObject) value;
						System.out.println (armorMap.toString () + "::::::::::::::::jack is a genius");
						// The stored armor is copied before the per-message fields are applied, so
						// the database entry itself is not changed.
						Armor receiveArmor = SQLiteDataBaseHelper
							.getInstance ()
							.getArmorWithArmorID (
									Integer.parseInt (armorMap.get ("armor_id").toString ()))
							.copyArmor();
						// A failure while filling armor details is swallowed here. The partly
						// filled copy is still attached to the chat.
						try {
							receiveArmor.setSid (Integer.parseInt (armorMap.get ("sid").toString ()));
							receiveArmor.setArmorColor (DataConstant.EquipmentColor.values ()[Integer
									.parseInt (armorMap.get ("armor_color")
											.toString ())]);
							receiveArmor.setLevel (Integer.parseInt (armorMap.get ("level")
									.toString ()));
							receiveArmor.setDeify_pos (Integer.parseInt (armorMap.get ("deify_pos")
									.toString ()));
							if (armorMap.has("star")) { //神装星级
								receiveArmor.setStar (Integer.parseInt (armorMap.get("star")
										.toString ()));
							}
							JSONArray deifyAttrs = (JSONArray) armorMap.get ("deify");
							List<DeifyAttribute> list = new ArrayList<DeifyAttribute> ();
							System.out.println (deifyAttrs.length ()
									+ ":::deifyAttrs.length()");
							// The deify ids are resolved in order, so the list keeps the server's
							// ordering.
							for (int i = 0; i < deifyAttrs.length (); i++) {
								DeifyAttribute da = SQLiteDataBaseHelper
									.getInstance ()
									.getDeifyAttributeWithID (
											deifyAttrs.getInt (i));
								list.add (da);
								System.out.println ("da::::" + da.getName ());
							}
							System.out.println (list.size () + ":::deifyAttrs.length()");
							receiveArmor.setDeifyAttributes (list);
						} catch (Exception e) {
							System.out.println (e.getMessage () + "-- 13303 showequip");
						}
						chat.setShowEquipment (receiveArmor);
					}
					
					if (map.has ("fightReportUrl")) {
						chat.setFightReportUrl ((String) map.get ("fightReportUrl"));
					}
					if (map.has ("fightReportTitle")) {
						chat.setFightReportTitle ((String) map.get ("fightReportTitle"));
					}
					if (map.has ("fightReportIndex")) {
						chat.setFightReportIndex (Integer.parseInt ("" + map.get ("fightReportIndex")));
					}
					
					//团队副本
					if (map.has ("fubenBid")) {
						chat.setBid (map.getInt ("fubenBid"));
					}
					if (map.has ("fubenRoomID")) {
						chat.setRoomID (map.getInt ("fubenRoomID"));
					}
					
					// For broadcasts the displayed sender comes from the payload, replacing the
					// name in the first field.
					if (chat.getKind () == DataConstant.ChatKind.BROADCAST) {
						chat.setSname (map.get ("sender").toString ());
					}
				}
			} catch (Exception e) {
				e.printStackTrace ();
			}
			List<Chat> list = DataSource.getInstance ().getCurrentUser ().getChatCache ();
			list.add (chat);
			// The cache is trimmed from the front, so only the newest ChatCacheNumber entries
			// remain. For example, a limit of 50 with 51 entries drops the oldest one.
			if (list.size () > DataConstant.ChatCacheNumber) {
				list.removeAll (list.subList (0, list.size () - DataConstant.ChatCacheNumber));
			}
			dataRequestFinish (RequestType.kRequestTypeReceiveChat, null);
		}
		else if (command.toUpperCase().equals("ANN")) {
			if (content == null) {
				return;
			}
			// The content is split into the type index and a JSON array of [url, content].
			String[] strings = content.split (" ", 2);
			Announcement announcement = new Announcement ();
			try {
				// A non-numeric index, or any runtime error from the lookup, drops the
				// announcement.
				announcement.setType (DataConstant.NoticeType.getItemByIndex (Integer.valueOf (strings[0])));
			} catch (RuntimeException e) {
				return;
			}
			// An index with no matching type yields null and is ignored.
			if (announcement.getType () == null) {
				return;
			}
			try {
				JSONArray array = new JSONArray (strings[1]);
				if (array.length () < 2) {
					return;
				}
				announcement.setUrl ((String) array.get (0));
				announcement.setContent (array.get (1).toString ());
			} catch (Exception e) {
				e.printStackTrace ();
			}
			
			// A config update is not cached. When its content differs from the current config
			// version, the activity's handler is asked to show a restart prompt.
			if (announcement.getType () == DataConstant.NoticeType.CONFIGUPDATE) {
				String version = announcement.getContent();
				if (!DataSource.getInstance().getConfigVersion().equals (version)) {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("type","updateversion");
					b.putString("msg", "配置表有更新,請重新啟動遊戲更新配置文件");
					b.putString("status","other");
					msg.setData(b);
					DJActivity activity =  (DJActivity)Gdx.app;
					activity.dorreVikHandler.sendMessage(msg);
				}
				return;
			}
			
			//sweep中的广播消息
			if (announcement.getType () == DataConstant.NoticeType.TRUMPET) {
				List<Announcement> trumpetList = DataSource.getInstance ().getCurrentUser ()
						.getTrumpetAnnounce ();
				if (trumpetList == null) {
					trumpetList = new ArrayList<Announcement> ();
					DataSource.getInstance ().getCurrentUser ().setTrumpetAnnounce (trumpetList);
				}
				trumpetList.add (announcement);

			} else { //其它要刷到公告界面的消息
				// Other announcements are cached per type index and also appended to the shared
				// list.
				List<Announcement> list = (List) DataSource.getInstance ().getCurrentUser ()
						.getAnnouncementCache ().get (announcement.getType ().getIndex ());
				if (list == null) {
					list = new ArrayList<Announcement> ();
					DataSource.getInstance ().getCurrentUser ().getAnnouncementCache ()
							.put (announcement.getType ().getIndex (), list);
				}
				list.add (announcement);
				
				DataSource.getInstance ().getCurrentUser().getAnns().add (announcement);
				//保持公告消息队列的长度
				if (DataSource.getInstance ().getCurrentUser ().getAnns ().size () > 30) {
					// This removes by index while the list shrinks, and the bound is re-evaluated
					// on every pass. For example, with 32 entries it removes index 0 and then
					// stops, leaving 31.
					for (int i = 0; i < DataSource.getInstance ().getCurrentUser ().getAnns ().size () - 30; i++) {
						DataSource.getInstance ().getCurrentUser ().getAnns ().remove (i);
					}
				}
			}
			
			dataRequestFinish (RequestType.kRequestTypeReceiveAnnounce, null);
		}
		else if (command.toUpperCase().equals("REM")) {
			if (content == null) {
				return;
			}
			// The content is split into the reminder type index and the type-specific payload.
			String[] strings = content.split (" ", 2);
			Reminder reminder = new Reminder ();
			int index;
			try {
				index = Integer.valueOf (strings[0]);
			} catch (NumberFormatException e) {
				return;
			}
			// An out-of-range reminder index is dropped before values() is indexed.
			if (index < 0 || index >= DataConstant.ReminderType.values ().length) {
				return;
			}
			System.out.println ("hahahahaha==========" + Integer.valueOf (strings[0]));
			reminder.setType (DataConstant.ReminderType.values ()[index]);
			
			// Any parse failure in a branch below skips both the caching and the notification for
			// this reminder.
			try {
				if (reminder.getType() == DataConstant.ReminderType.FRIEND) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 2) {
						return;
					}
					reminder.setUid (Integer.valueOf (String.valueOf (array.get (0))));
					reminder.setContent (String.format ("%s加你為好友", array.get (1).toString ()));
				} else if (reminder.getType() == DataConstant.ReminderType.TEMPGOOD) {
					reminder.setContent ("您的臨時背包有貴重物品");
				} else if (reminder.getType() == DataConstant.ReminderType.PURCHASE) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 1) {
						return;
					}
					reminder.setContent ("成功充值" + Integer.parseInt (array.get (0).toString ()) + "元寶");
					// A purchase reminder also triggers a refresh of the VIP info.
					this.getVipInfo ();
				} else if (reminder.getType() == DataConstant.ReminderType.MULTIBATTLEEND) {
					JSONObject object = new JSONObject (new JSONTokener (strings[1]));
					MultiBattleResult result = new MultiBattleResult ();
					result.setBid (Integer.parseInt (object.get ("bid").toString ()));
					result.setIsWin (Boolean.parseBoolean (object.get ("result").toString ()));
					result.setReport (object.get ("battle").toString ());
					if (object.has ("shareTitle")) {
						result.setShareTitle (object.get ("shareTitle").toString ());
					}
					if (object.has ("share")) {
						result.setShare (object.get ("share").toString ());
					}
					
					// Rewards are read only for wins. A win without a "reward" object throws, and
					// the reminder is dropped.
					if (result.isWin ()) {
						JSONObject rewardObject = object.getJSONObject ("reward");
						if (rewardObject.has ("prestige")) {
							result.setRewardPrestige (Integer.parseInt (rewardObject.get ("prestige").toString ()));
						}
						if (rewardObject.has ("money")) {
							result.setRewardMoney (Integer.parseInt (rewardObject.get ("money").toString ()));
						}
						if (rewardObject.has ("gift")) {
							result.setRewardGift (Integer.parseInt (rewardObject.get ("gift").toString ()));
						}
						if (rewardObject.has ("good")) {
							JSONArray goodArray = rewardObject.getJSONArray ("good");
							
							for (int i = 0; i < goodArray.length (); i++) {
								JSONArray array = goodArray.getJSONArray (i);
								// Reward entries whose first element is null are skipped, as are
								// goods with no local config.
								if (!array.isNull (0)) {
									int gid = Integer.parseInt (array.get (0).toString ());
									int count = Integer.parseInt (array.get (1).toString ());
									GoodCfg goodCfg = SQLiteDataBaseHelper
										.getInstance ()
										.getCfgGoodWithGoodID (gid);
									if (goodCfg == null) {
										continue;
									}
									Good good = new Good (goodCfg, count);
									result.getRewardGoods ().add (good);
								}
							}
						}
					}
					
					reminder.setMultiBattleResult (result);

				} else if (reminder.getType () == DataConstant.ReminderType.HEROLEVELUP) {
					// The whole content, including the type index, is used as the text.
					reminder.setContent (content);

				} else if (reminder.getType () == DataConstant.ReminderType.USERPACK) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 1) {
						return;
					}
					
					// This expects the first element to be an Integer. Any other numeric type
					// throws here.
					DataSource.getInstance ().getCurrentUser ().setUsedPackNumber ((Integer) array.get (0));
				} else if (reminder.getType () == DataConstant.ReminderType.MULTIBATTLETEAM) {
					JSONArray array = new JSONArray (strings[1]);
					int multiBattleID = Integer.parseInt (array.get (0).toString ());
					BattleConfig battle = SQLiteDataBaseHelper.getInstance ().getBattleConfigExpWithBid (multiBattleID);
					if (battle == null) {
						return;
					}
					
					reminder.setContent (battle.getName () + "的多人戰役已被隊長解散");
				} else if (reminder.getType () == DataConstant.ReminderType.BATTLEKICK) {
					JSONArray array = new JSONArray (strings[1]);
					int multiBattleID = Integer.parseInt (array.get (0).toString ());
					BattleConfig battle = SQLiteDataBaseHelper.getInstance ().getBattleConfigExpWithBid (multiBattleID);
					if (battle == null) {
						return;
					}
					
					reminder.setContent ("您已被隊長移出了" + battle.getName() + "的多人戰役隊伍");
				}
				else if (reminder.getType () == DataConstant.ReminderType.RECEIVEEXTENDGOOD) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 3) {
						return;
					}
					
					String name = array.get (1).toString ();
					int extendGoodID = Integer.parseInt (array.get (2).toString ());
					ExtendGoodCfg extendGoodCfg = SQLiteDataBaseHelper
						.getInstance ()
						.getExtendGoodCfgWithID (extendGoodID);
					if (extendGoodCfg != null) {
						reminder.setContent ("您的朋友 " + name + " 向您贈送了禮包 " + extendGoodCfg.getName ());
					}
				}
				else if (reminder.getType() == DataConstant.ReminderType.EXTHEROEXPIRE) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 1) {
						return;
					}
					
					// This GuideRemind is built but is not attached to the reminder.
					GuideRemind guideRemind = new GuideRemind ();
					guideRemind.setSpriteType (DataConstant.GuideSpriteType.OPENEXTHEROEXPIRE);
					guideRemind.setContentID (Integer.parseInt (array.get (0).toString ()));
				}
				else if (reminder.getType () == DataConstant.ReminderType.FASHIONEXPIRE) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 1) {
						return;
					}
					
					int bufferID = Integer.parseInt (array.get (0).toString ());
					List<ExtendGoodCfg> extendGoodCfgs = SQLiteDataBaseHelper
						.getInstance ()
						.getExtendGoodsWithBufferID (bufferID);
					// The reminder is dropped when no extended good matches the buffer id.
					if (extendGoodCfgs.size () <= 0) {
						return;
					}
					
					reminder.setContent ("您的" + extendGoodCfgs.get(0).getName () + "時裝到期了");
				}
				else if (reminder.getType () == DataConstant.ReminderType.PETEXPIRE) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 1) {
						return;
					}
					int bufferID = Integer.parseInt (array.get (0).toString ());
					List<ExtendGoodCfg> extendGoodCfgs = SQLiteDataBaseHelper
						.getInstance ()
						.getExtendGoodsWithBufferID (bufferID);
					if (extendGoodCfgs.size () <= 0) {
						return;
					}
					
					reminder.setContent ("您的" + extendGoodCfgs.get (0).getName () + "寵物到期了");
				}
				else if (reminder.getType () == DataConstant.ReminderType.MESSAGE) {
					JSONArray array = new JSONArray (strings[1]);
					if (array.length () < 1) {
						return;
					}
					
					reminder.setContent (array.get (0).toString ());
				} 
				//组队副本
				else if (reminder.getType() == DataConstant.ReminderType.RAIDJOIN) {
					System.err.println ("RAIDJOIN" + content);
					// The content is split again, so str[1] is the same payload as strings[1].
					String[] str = content.split (" ", 2);
					JSONArray array = new JSONArray (str[1]);
					if (array.length () < 1) {
						return;
					}
					
					JSONArray playerArray = array.getJSONArray(0);
					// The second array element is the uid of the team leader.
					int leaderUid = array.getInt(1);
						
						List<RaidTroopInfo> list = new ArrayList<RaidTroopInfo> ();
						
						for (int i = 0; i < playerArray.length (); i++) {
							JSONObject jsonObject = playerArray.getJSONObject(i);
							RaidTroopInfo raidTroopInfo = new RaidTroopInfo ();
							raidTroopInfo.setTroopStatus (RaidTroopGroup.TroopStatus.kTroopStatusEnter);
							
							int npcid = jsonObject.getInt ("npcid");
							int level = jsonObject.getInt ("level");
							// This looks up the hero config by npcid, with no null check before
							// the Hero is built.
							CfgHero heroCfg = GameConfigContext.cfgHeros.get (npcid);
							int uid = jsonObject.getInt("uid");
							
							Hero hero = new Hero (heroCfg);
							hero.getHeroInfo ().setName (jsonObject.getString ("name"));
							hero.setHid (uid);
							hero.setLevel (level);
							
							raidTroopInfo.setHero (hero);
							
							//队长放在第一位
							if (uid == leaderUid) {
								raidTroopInfo.setTroopStatus (RaidTroopGroup.TroopStatus.kTroopStatusLeader);
								list.add(0, raidTroopInfo);
							}
							else {
								list.add(raidTroopInfo);
							}
						}
						
						//空位补成等待加入
						if (list.size () == 1) {
							RaidTroopInfo raidTroopInfo1 = new RaidTroopInfo ();
							raidTroopInfo1.setTroopStatus (RaidTroopGroup.TroopStatus.kTroopStatusWaitToEnter);
							
							RaidTroopInfo raidTroopInfo2 = new RaidTroopInfo ();
							raidTroopInfo2.setTroopStatus (RaidTroopGroup.TroopStatus.kTroopStatusWaitToEnter);
							
							list.add(raidTroopInfo1);
							list.add(raidTroopInfo2);
						}
						else if (list.size () == 2) {
							RaidTroopInfo raidTroopInfo1 = new RaidTroopInfo ();
							raidTroopInfo1.setTroopStatus (RaidTroopGroup.TroopStatus.kTroopStatusWaitToEnter);
							list.add(raidTroopInfo1);
						}
						
						reminder.setRaidTroopInfoList (list);
				}
				else if (reminder.getType () == DataConstant.ReminderType.RAIDKICK) {
					System.err.println ("RAIDKICK" + content);
					String[] str = content.split (" ", 2);
					
					JSONArray array = new JSONArray (str[1]);
					reminder.setContent (array.getString (0));
				}
				else if (reminder.getType() == DataConstant.ReminderType.RAIDEND) {
					JSONObject object = new JSONObject (strings[1]);
					MultiBattleResult result = new MultiBattleResult ();
					result.setBid (Integer.parseInt (object.get ("bid").toString ()));
					result.setIsWin (Boolean.parseBoolean (object.get ("result").toString ()));
					result.setReport (object.get ("battle").toString ());
					if (object.has ("shareTitle")) {
						result.setShareTitle (object.get ("shareTitle").toString ());
					}
					if (object.has ("share")) {
						result.setShare (object.get ("share").toString ());
					}
					// Only the raid result can carry the id of the next battle.
					if (object.has("nextbid")) {
						result.setNextbid(Integer.parseInt (object.get ("nextbid").toString ()));
					}
					
					if (result.isWin ()) {
						JSONObject rewardObject = object.getJSONObject ("reward");
						if (rewardObject.has ("prestige")) {
							result.setRewardPrestige (Integer.parseInt (rewardObject.get ("prestige").toString ()));
						}
						if (rewardObject.has ("money")) {
							result.setRewardMoney (Integer.parseInt (rewardObject.get ("money").toString ()));
						}
						if (rewardObject.has ("gift")) {
							result.setRewardGift (Integer.parseInt (rewardObject.get ("gift").toString ()));
						}
						if (rewardObject.has ("good")) {
							JSONArray goodArray = rewardObject.getJSONArray ("good");
							
							for (int i = 0; i < goodArray.length (); i++) {
								JSONArray array = goodArray.getJSONArray (i);
								if (!array.isNull (0)) {
									int gid = Integer.parseInt (array.get (0).toString ());
									int count = Integer.parseInt (array.get (1).toString ());
									GoodCfg goodCfg = SQLiteDataBaseHelper
										.getInstance ()
										.getCfgGoodWithGoodID (gid);
									if (goodCfg == null) {
										continue;
									}
									Good good = new Good (goodCfg, count);
									result.getRewardGoods ().add (good);
								}
							}
						}
					}
					
					reminder.setMultiBattleResult (result);
				}
				
				//EXTHEROEXPIRE 类型的提醒不缓存
				if (reminder.getType () != DataConstant.ReminderType.EXTHEROEXPIRE) {
					List<Reminder> list = (List) DataSource.getInstance ().getCurrentUser ()
							.getReminderCache ().get (reminder.getType ().getIndex ());
					if (list == null) {
						list = new ArrayList<Reminder> ();
						DataSource.getInstance ().getCurrentUser ().getReminderCache ()
								.put (reminder.getType ().getIndex (), list);
					}
					list.add (reminder);
				}
				dataRequestFinish (RequestType.kRequestTypeReceiveReminder, reminder);
			} catch (Exception e) {
				e.printStackTrace ();
			}
		}
		else if (command.toUpperCase().equals("BOSSHURT")) {
			//区分加入消息和伤害消息
			if (content == null) {
				return;
			}
			// Only the part after the first colon is parsed as JSON. A content with no colon
			// throws, and the error is printed.
			String[] strings = content.split (":", 2);
			
			try {
				JSONObject obj = new JSONObject (strings[1]);
				// A "join" object marks a player entering. Without it, the message is a damage
				// update.
				if (obj.has("join")) {
					JoinInfo joinInfo = new JoinInfo ();
					JSONObject joinObject = obj.getJSONObject ("join");
					
					EnterHero enterHero = new EnterHero ();
					enterHero.setUid (Integer.parseInt (joinObject.get ("uid").toString ()));
					enterHero.setName (joinObject.get ("name").toString ());
					enterHero.setNpcid (Integer.parseInt (joinObject.get ("npcid").toString ()));
					enterHero.setFashion (Integer.parseInt (joinObject.get ("fashion").toString ()));
					enterHero.setPet (Integer.parseInt (joinObject.get ("pet").toString ()));
					
					joinInfo.setHero (enterHero);
					joinInfo.setUsernum (Integer.parseInt (joinObject.get ("usernum").toString ()));
					
					dataRequestFinish(RequestType.kRequestTypeEnterHero, joinInfo);
				}
				else {				
					HurtInfo hurtInfo = new HurtInfo ();
					
					if (obj.has ("hurt")) {
						//因为其中可能会带有小数
						hurtInfo.setHurt (Integer.parseInt (new BigDecimal (obj.get ("hurt").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString ()));
					}
					if (obj.has ("remain")) {
						hurtInfo.setRemain(Integer.parseInt (new BigDecimal (obj.get ("remain").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString ()));
					}
					
					// "usernum" and "user" are required here. If either is missing, the whole
					// update is dropped.
					hurtInfo.setUsernum (Integer.parseInt (obj.get ("usernum").toString ()));
					
					EnterHero enterHero = new EnterHero ();
					hurtInfo.setHero (enterHero);
					
					JSONObject userObject = obj.getJSONObject ("user");
					enterHero.setUid (Integer.parseInt (userObject.get ("uid").toString ()));
					enterHero.setName (userObject.get ("name").toString ());
					enterHero.setNpcid (Integer.parseInt (userObject.get ("npcid").toString ()));
					enterHero.setFashion (Integer.parseInt (userObject.get ("fashion").toString ()));
					enterHero.setPet (Integer.parseInt (userObject.get ("pet").toString ()));
					enterHero.setLevel (Integer.parseInt (userObject.get ("level").toString ()));
					
					if (obj.has ("ranks")) {
						List<HurtRank> ranks = hurtInfo.getRanks ();
						if (ranks == null) {
							ranks = new ArrayList<HurtRank> ();
							hurtInfo.setRanks (ranks);
						}
						
						JSONArray array = obj.getJSONArray ("ranks");
						for (int i = 0; i < array.length (); i++) {
							JSONObject rankObj = array.getJSONObject (i);
							
							HurtRank r = new HurtRank ();
							r.setUid (Integer.parseInt (rankObj.get ("uid").toString ()));
							r.setBid (Integer.parseInt (rankObj.get ("bid").toString ()));
							
							if (rankObj.has ("hurt")) {
								//因为其中可能会带有小数
								r.setHurt (Integer.parseInt (new BigDecimal (rankObj.get ("hurt").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toString ()));
							}
							
							r.setNpcid (Integer.parseInt (rankObj.get ("npcid").toString ()));
							r.setName (rankObj.get ("name").toString ());
							r.setCountry (Integer.parseInt (rankObj.get ("country").toString ()));
							r.setOffice (Integer.parseInt (rankObj.get ("office").toString ()));
							r.setLevel (Integer.parseInt (rankObj.get ("level").toString ()));
							
							ranks.add (r);
						}
					}
					dataRequestFinish(RequestType.kRequestTypeHurtAndRank, hurtInfo);
				}
			} catch (Exception e) {
				e.printStackTrace ();
			}
		}
		else if (command.toUpperCase().equals("CMSG")) {
			if (content == null) {
				return;
			}
			// The last field, whatever the count, is passed on as the payload. With fewer than
			// four fields, the payload is just the final piece.
			String[] strings = content.split (":", 4);
			if (strings.length < 2) {
				return;
			}
			int messageType;
			try {
				messageType = Integer.parseInt (strings[1]);
			} catch (NumberFormatException e) {
				return;
			}
			
			// Type 5 is routed as a message notice, and every other type as a hero move.
			if (messageType == 5) {
				dataRequestFinish(RequestType.kRequestTypeGetMessage, strings[strings.length - 1]); //提示
			}
			else {
				dataRequestFinish(RequestType.kRequestTypeBossHeroMove, strings[strings.length - 1]); //移动英雄的位置
			}
		}
	}

    @Override
    public void loadHeroCards(int hid) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("hid", hid);
        Object[] arrayParams = { "loadHeroCards", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeLoadHeroCards, arrayParams);
    }

    @Override
    public void upgradeCard(int cardID, int stuffcardID, int hid) {
        Object[] arrayParams = new Object[] { "upgradeCard", DataSource.getInstance().getUid(),
                new Object[] { cardID, stuffcardID, hid } };
        sendRequestType(RequestType.kRequestTypeUpgradeCard, arrayParams, hid);
    }

    @Override
    public void drawCardByGift(TakeCardScreenInfo tempScreenInfo) {
        // The single argument is always 5, whatever the screen state. The draw-full request below
        // uses the same factor 5 per slot.
        Object[] arrayParams = { "drawCardByGift", DataSource.getInstance().getUid(), new Object[] { 5 } };
        sendRequestType(RequestType.kRequestTypeDrawCardByGift, arrayParams, tempScreenInfo);
    }

    @Override
    public void drawCardFullByGift(TakeCardScreenInfo tempScreenInfo) {
        Object[] arrayParams = { "drawCardFullByGift", DataSource.getInstance().getUid(),
                new Object[] { (12 - tempScreenInfo.getTempCards().size()) * 5 } };
        sendRequestType(RequestType.kRequestTypeDrawCardFullByGift, arrayParams, tempScreenInfo);
    }

    @Override
    public void getDiagStatus() {
        Object[] arrayParams = { "getDiagStatus", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetDiagStatus, arrayParams);
    }

    @Override
    public void getFirstDiagEvent() {
        Object[] arrayParams = { "getFirstDiagEvent", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetFirstDiagEvent, arrayParams);
    }

    @Override
    public void nextDiagEvent() {
        Object[] arrayParams = { "nextDiagEvent", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeNextDiagEvent, arrayParams);
    }

    @Override
    public void happenEvent(int uid) {
        Object[] arrayParams;
        // Zero means no target. The argument array is then left off entirely instead of sending a
        // zero, so the server gets a two-element request.
        if (uid != 0) {
            arrayParams = new Object[] { "happenEvent", DataSource.getInstance().getUid(), new Object[] { uid } };
        } else {
            arrayParams = new Object[] { "happenEvent", DataSource.getInstance().getUid() };
        }
        sendRequestType(RequestType.kRequestTypeHappenEvent, arrayParams);
    }

    @Override
    public void exchangeGood(int gid) {
        Object[] arrayParams = { "exchangeGood", DataSource.getInstance().getUid(), new Object[] { gid } };
        sendRequestType(RequestType.kRequestTypeExchangeGood, arrayParams);
    }

    @Override
    public void getBlessInfo(int uid) {
        Object[] arrayParams = { "getBlessInfo", DataSource.getInstance().getUid(), new Object[] { uid } };
        sendRequestType(RequestType.kRequestTypeGetBlessInfo, arrayParams);
    }

    @Override
    public void getRank(DataConstant.RankType rankType) {
        // The enum's ordinal is sent, so reordering or inserting constants in RankType changes
        // what the server receives.
        Object[] arrayParams = { "getRank", DataSource.getInstance().getUid(), new Object[] { rankType.ordinal() } };
        sendRequestType(RequestType.kRequestTypeGetRank, arrayParams, rankType);
    }

    @Override
    public void joinBoss(int bossid) {
        Object[] arrayParams = { "joinBoss", DataSource.getInstance().getUid(), new Object[] { bossid } };
        sendRequestType(RequestType.kRequestTypeJoinBoss, arrayParams, bossid);
    }

    @Override
    public void encourageByGift(int bossid, int gold) {
        Object[] arrayParams = { "encourageByGift", DataSource.getInstance().getUid(), new Object[] { bossid, gold } };
        sendRequestType(RequestType.kRequestTypeEncourageByGift, arrayParams, bossid);
    }

    @Override
    public void encourageByMedal(int bossid) {
        // The remote name uses a lower-case "m" in "encourageBymedal", unlike the method name. The
        // string must match the server exactly.
        Object[] arrayParams = { "encourageBymedal", DataSource.getInstance().getUid(), new Object[] { bossid } };
        sendRequestType(RequestType.kRequestTypeEncourageByMedal, arrayParams, bossid);
    }

    @Override
    public void loadComposeResource() {
        // The remote names here ("loadCompositionResource", "compositionGood") differ from the
        // Java method names. Keep them as they are.
        Object[] arrayParams = { "loadCompositionResource", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeLoadCompose, arrayParams);
    }

    @Override
    public void composeGood(FragmentGood good) {
        Object[] arrayParams = { "compositionGood", DataSource.getInstance().getUid(),
                new Object[] { good.getComposeID() } };
        sendRequestType(RequestType.kRequestTypeComposeGood, arrayParams);
    }

    @Override
    public void doExchange(int type, int level) {
        Object[] arrayParams = { "doExchange", DataSource.getInstance().getUid(), new Object[] { type, level } };
        sendRequestType(RequestType.kRequestTypeDoExchange, arrayParams);
    }

    @Override
    public void getCfgData() {
        Object[] arrayParams = { "getCfgData", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetCfgData, arrayParams);
    }

    @Override
    public void loadStorageInfoes() {
        Object[] arrayParams = { "loadStorageInfoes", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeLoadStorageInfoes, arrayParams);
    }

    @Override
    public void sellStorageGood(int gid, int count) {
        Object[] arrayParams = { "sellStorageGood", DataSource.getInstance().getUid(), new Object[] { gid, count } };
        sendRequestType(RequestType.kRequestTypeSellStorageGood, arrayParams);
    }

    @Override
    public void unlockPackCell(int packType, int packCellId, int packCellCost) {
        Object[] arrayParams = { "unlockPackCell", DataSource.getInstance().getUid(),
                new Object[] { packType, packCellId, packCellCost } };
        sendRequestType(RequestType.kRequestTypeUnlockPackCell, arrayParams);
    }

    @Override
    public void moveToStorage(int n, int heroId, int type) {
        Object[] arrayParams = { "moveToStorage", DataSource.getInstance().getUid(), new Object[] { n, heroId, type } };
        sendRequestType(RequestType.kRequestTypeMoveToStorage, arrayParams);
    }

    @Override
    public void moveArmorToStorage(int heroId, int sid) {
        Object[] arrayParams = { "moveArmorToStorage", DataSource.getInstance().getUid(), new Object[] { heroId, sid } };
        sendRequestType(RequestType.kRequestTypeMoveArmorToStorage, arrayParams);
    }

    @Override
    public void sellAll(int index) {
        Object[] arrayParams = { "sellAll", DataSource.getInstance().getUid(), new Object[] { index } };
        sendRequestType(RequestType.kRequestTypeSellAll, arrayParams);
    }

    @Override
    public void getResVersion(String appVersion, int serverID) {
        // No user id is sent because this runs before login. The serverID parameter is not used;
        // the constant DataConstant.SERVEICEID goes in its place.
        Object[] arrayParams = { "getResVersion", new Object[] { appVersion, DataConstant.SERVEICEID } };
        sendRequestType(RequestType.kRequestTypeGetResVersion, arrayParams);
    }

    @Override
    public void getResInfo(String resFileVersion, int n, int deviceId) {
        // This is sent without a user id, like the other pre-login resource calls.
        Object[] arrayParams = { "getResInfo", new Object[] { resFileVersion, n, deviceId } };
        sendRequestType(RequestType.kRequestTypeGetResInfo, arrayParams);
    }

    @Override
    public void pickGood(int n, int heroId) {
        Object[] arrayParams = { "pickGood", DataSource.getInstance().getUid(), new Object[] { n, heroId } };
        sendRequestType(RequestType.kRequestTypePickGood, arrayParams);
    }

    @Override
    public void sellTempGood(int n, int heroId) {
        Object[] arrayParams = { "sellTempGood", DataSource.getInstance().getUid(), new Object[] { n, heroId } };
        sendRequestType(RequestType.kRequestTypeSellTempGood, arrayParams);
    }

    @Override
    public void setOffice(int officeId) {
        Object[] arrayParams = { "setOffice", DataSource.getInstance().getUid(), new Object[] { officeId } };
        sendRequestType(RequestType.kRequestTypeSetOffice, arrayParams);
    }

    @Override
    public void getOfficeSalary() {
        Object[] arrayParams = { "getOfficeSalary", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetOfficeSalary, arrayParams);
    }

    @Override
    public void doContribute(int coin) {
        Object[] arrayParams = { "doContribute", DataSource.getInstance().getUid(), new Object[] { coin } };
        sendRequestType(RequestType.kRequestTypeDoContribute, arrayParams);
    }

    @Override
    public void getTaskList() {
        Object[] arrayParams = { "getTaskList", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetTaskList, arrayParams);
    }

    @Override
    public void endTask(int taskId, int type, int cfgId, Object[] objects) {
        // objects is nested as the fourth positional argument, not spread out into the outer
        // array.
        Object[] arrayParams = { "endTask", DataSource.getInstance().getUid(),
                new Object[] { taskId, type, cfgId, objects } };
        sendRequestType(RequestType.kRequestTypeEndTask, arrayParams);
    }

    @Override
    public void doPromote(int countryId, int promoterId) {
        Object[] arrayParams = { "doPromote", DataSource.getInstance().getUid(), new Object[] { countryId, promoterId } };
        sendRequestType(RequestType.kRequestTypeDoPromote, arrayParams);
    }

    @Override
    public void getLastCounntryHero(int heroID) {
        Object[] arrayParams = { "getLastCountryHero", DataSource.getInstance().getUid(), new Object[] { heroID } };
        sendRequestType(RequestType.kRequestTypeGetLastCountryHero, arrayParams);
    }

    @Override
    public void getPromotableHeroes(int heroID) {
        Object[] arrayParams = { "getPromotableHeroes", DataSource.getInstance().getUid(), new Object[] { heroID } };
        sendRequestType(RequestType.kRequestTypeGetPromotableHeroes, arrayParams);
    }

    @Override
    public void getActContent(int n) {
        // No user id is sent for this call.
        Object[] arrayParams = { "getActContent", new Object[] { n } };
        sendRequestType(RequestType.kRequestTypeGetActContent, arrayParams);
    }

    // getActList 获取活动列表
    public void getActList() {
        // This reuses the request type of getActContent, so responses to both calls are routed by
        // the same type. The handler must tell them apart by content.
        Object[] arrayParams = { "getActList", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetActContent, arrayParams);
    }

    @Override
    public void employTempHero() {
        Object[] arrayParams = { "employTempHero", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeEmployTempHero, arrayParams);
    }

    // enableField
    @Override
    public void enableField(int freeField) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("field", freeField);
        Object[] arrayParams = { "enableField", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeEnableField, arrayParams);
    }

    // plantField
    @Override
    public void plantField(int fieldID, int seedID, int heroID) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("field", fieldID);
        // The seed id is sent under the key "plant_level". The server reads it by that key name,
        // not by the parameter name.
        object.put("plant_level", seedID);
        object.put("hid", heroID);
        Object[] arrayParams = { "plantField", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypePlantField, arrayParams);
    }

    // reapField
    @Override
    public void reapField(int fieldID) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("field", fieldID);
        Object[] arrayParams = { "reapField", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeReapField, arrayParams);
    }

    // refreshField
    @Override
    public void refreshField(int fieldID, int cost) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("field", fieldID);
        object.put("cost", cost);
        Object[] arrayParams = { "refreshField", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeRefreshField, arrayParams);
    }

    // clearFieldCD
    @Override
    public void clearFieldCD(int fieldID, int cost) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("field", fieldID);
        object.put("cost", cost);
        Object[] arrayParams = { "clearFieldCD", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeClearFieldCD, arrayParams);
    }

    // buyFieldSeed
    @Override
    public void buyFieldSeed(int cost) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("cost", cost);
        Object[] arrayParams = { "buyFieldSeed", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeBuyFieldSeed, arrayParams);
    }

    // removePlant
    @Override
    public void removePlant(int fieldID) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("field", fieldID);
        Object[] arrayParams = { "removePlant", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeRemovePlant, arrayParams);
    }

    // getFieldInfo
    @Override
    public void getFieldInfo() {
        Object[] arrayParams = { "getFieldInfo", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetFieldInfo, arrayParams);
    }

    // employCountryHero
    @Override
    public void employCountryHero(int npcid) {
        Object[] arrayParams = { "employCountryHero", DataSource.getInstance().getUid(), new Object[] { npcid } };
        sendRequestType(RequestType.kRequestTypeEmployCountryHero, arrayParams);
    }

    // firstPayInfo
    @Override
    public void firstPayInfo() {
        Object[] arrayParams = { "firstPayInfo", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeFirstPayInfo, arrayParams);
    }

    // checkAct
    @Override
    public void checkAct(int ttype) {
        Object[] arrayParams = { "checkAct", DataSource.getInstance().getUid(), new Object[] { ttype } };
        sendRequestType(RequestType.kRequestTypeCheckAct, arrayParams);
    }

    // upgradeCardAuto
    @Override
    public void upgradeCardAuto() {
        Object[] arrayParams = { "upgradeCardAuto", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeUpgradeCardAuto, arrayParams);
    }

    // upArmorStar
    @Override
    public void upArmorStar(Armor pArmor, int stuff) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("sid", pArmor.getSid());
        object.put("buyStuff", stuff);
        Object[] arrayParams = { "upArmorStar", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeUpArmorStar, arrayParams, pArmor);
    }

    // randDeifyArmor
    @Override
    public void randDeifyArmor(Armor pArmor, int type, Object[] ids) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("sid", pArmor.getSid());
        // The type argument is sent under the key "buyStuff", the same key that the upgrade calls
        // use for stuff. The ids array is both sent as "attrIDs" and kept with the armor for the
        // response.
        object.put("buyStuff", type);
        object.put("attrIDs", ids);
        Object[] arrayParams = { "randDeifyArmor", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeRandDeifyArmor, arrayParams, new Object[] { pArmor, ids });
    }

    // forgeArmor
    @Override
    public void forgeArmor(Armor pArmor, int stuff, int color, Hero hero) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("armorid", pArmor.getArmorid());
        object.put("buyStuff", stuff);
        object.put("buyColor", color);
        // A null hero is sent as hid 0. It is still stored as null in the context array alongside
        // the armor.
        if (hero != null) {
            object.put("hid", hero.getHid());
        } else {
            object.put("hid", 0);
        }
        object.put("sid", pArmor.getSid());
        Object[] arrayParams = { "forgeArmor", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeForgeArmor, arrayParams, new Object[] { pArmor, hero });
    }

    // StrengthenArmor
    @Override
    public void StrengthenArmor(Armor pArmor, int stuff) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("sid", pArmor.getSid());
        object.put("buyStuff", stuff);
        Object[] arrayParams = { "StrengthenArmor", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeStrengthenArmor, arrayParams, pArmor);
    }

    // getArmorsByID
    @Override
    public void getArmorsByID(int armorid) {
        // The remote name ends in "ById" with a lower-case "d", unlike the Java method name.
        Object[] arrayParams = { "getArmorsById", DataSource.getInstance().getUid(), new Object[] { armorid } };
        sendRequestType(RequestType.kRequestTypeGetArmorsByID, arrayParams);
    }

    // fightDungeon
    @Override
    public void fightDungeon(int step) {
        Map<Object, Object> dungeon = new HashMap<Object, Object>();
        dungeon.put("step", step);
        Object[] arrayParams = { "fightDungeon", DataSource.getInstance().getUid(), dungeon };
        sendRequestType(RequestType.kRequestTypeFightDungeon, arrayParams);
    }

    // 小米登录
    @Override
    public void loginXiaoMi(String openID, String sessionID, int version, int apns) {

        // This is sent without a user id, since it is the login itself. The trailing 1 is a fixed
        // fifth argument. The response is handled as a normal login through kRequestTypeDoLogin.
        Object[] arrayParams = { "loginXiaoMi", new Object[] { openID, sessionID, version, apns, 1 } };
        sendRequestType(RequestType.kRequestTypeDoLogin, arrayParams);
    }

    // genPayOrder
    @Override
    public void genPayOrder(Product p, DataConstant.PayType payType) {
        Object[] arrayParams = { "genPayOrder", DataSource.getInstance().getUid(),
                new Object[] { (int) p.getPrice(), payType.getIndex() } };
        sendRequestType(RequestType.kRequestTypeGenPayOrder, arrayParams, p);
    }

    // newRequest
    @Override
    public void drawCard(DataConstant.DrawType type, int num) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        // The ordinal of DrawType is sent, so the enum's order is part of the protocol.
        object.put("type", type.ordinal());
        object.put("num", num);
        Object[] arrayParams = { "drawCard", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeDrawCardNew, arrayParams);
    }

    // newRequest
    @Override
    public void upgradeCard(Card c) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("id", c.getUniqueID());
        // This prints the card id to standard output on every call.
        System.out.println("id:" + c.getUniqueID());
        Object[] arrayParams = { "upgradeCard", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeUpgradeCardNew, arrayParams);
    }

    // newRequest
    @Override
    public void refineCard(DataConstant.RefineType t) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        // The ordinal of RefineType is sent, so the constant order must match what the server
        // expects.
        object.put("type", t.ordinal());
        Object[] arrayParams = { "refineCard", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeRefineCard, arrayParams);
    }

    // 卡牌一键提升
    @Override
    public void refineCardOne(Card c, int index) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("id", c.getUniqueID());
        Object[] arrayParams = { "refineCardOne", DataSource.getInstance().getUid(), object };
        // Only the card id goes to the server. The index stays local and is returned to the
        // response handler.
        sendRequestType(RequestType.kRequestTypeRefineCardOne, arrayParams, index);
    }

    // 加载部队
    @Override
    public void loadHeroTeam() {
        Object[] arrayParams = { "loadHeroTeam", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeLoadHeroTeam, arrayParams);
    }

    // 解雇武将
    @Override
    public void fireHero(Hero hero) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("hid", hero.getHid());
        Object[] arrayParams = { "fireHero", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeFireHero, arrayParams, hero);
    }

    // 获取apk版本
    @Override
    public void getApkVersion() {

        // This is sent without a user id and carries only the service id constant.
        Object[] arrayParams = { "getApkVersion", new Object[] { DataConstant.SERVEICEID } };
        sendRequestType(RequestType.kRequestTypeGetApkVersion, arrayParams);
    }

    @Override
    public void getMatchInfo() {
        Object[] arrayParams = { "getMatchInfo", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetMatchInfo, arrayParams);
    }

    @Override
    public void flushMatch(int type, Map<String, MatchPlayer> matchers) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("type", type);
        Object[] arrayParams = { "flushMatch", DataSource.getInstance().getUid(), object };
        // The server receives only the type. The current matchers map is kept with the request so
        // the response can be compared or merged against it.
        sendRequestType(RequestType.kRequestTypeFlushMatch, arrayParams, new Object[] { type, matchers });
    }

    @Override
    public void getTeamPower() {
        Object[] arrayParams = { "getTeamPower", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetTeamPower, arrayParams);
    }

    @Override
    public void clearMatchCD(int matchType) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("type", matchType);
        Object[] arrayParams = { "clearMatchCD", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeClearMatchCD, arrayParams, matchType);

    }

    @Override
    public void doMatch(int mateID, int type, int id ) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("mate", mateID);
        object.put("type", type);
        Object[] arrayParams = { "doMatch", DataSource.getInstance().getUid(), object };
        // The id is never sent. Together with type, it is only carried as context for the
        // response.
        sendRequestType(RequestType.kRequestTypeDoMatch, arrayParams, new Object[] { type, id });
    }

    @Override
    public void getMatchReward(int matchType) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("type", matchType);
        Object[] arrayParams = { "getMatchReward", DataSource.getInstance().getUid(), object };

        sendRequestType(RequestType.kRequestTypeGetMatchReward, arrayParams, matchType);
    }

	@Override
	public void getMatchReport() {
		Object[] arrayParams = {
				"getMatchReport",
				DataSource.getInstance().getUid() 
		};
		sendRequestType(RequestType.kRequestTypeGetMatchReport,
				arrayParams);			
	}	

	@Override
	public void getUserRule() {
		Object[] arrayParams = {
				"getUserRule",
				new Object[]{
						DataConstant.SERVEICEID
				}
		};
		sendRequestType(RequestType.kRequestTypeGetUserRule,
				arrayParams);			
		
	}

	@Override
	public void loginFacebook(String uid,int version,int apns) {
		String ts=  System.currentTimeMillis()+"";
		String code=getMD5((uid + ts + DataConstant.PLANTFORMCODE).getBytes());
		Object[] arrayParams = {
				"loginTWapk",
				new Object[]{
						uid,
						ts,
						code,
						version,
						apns,
						1,
						DataConstant.SERVEICEID
				}
		};
		sendRequestType(RequestType.kRequestTypeDoLogin, arrayParams);
	}
	
	@Override
	public void bindFacebook(String passCode,String device,String passport){
		String ts=  System.currentTimeMillis()+"";
		String code=getMD5((DataSource.getInstance().getGraphUser().getId() + ts + DataConstant.PLANTFORMCODE).getBytes());
		Object[] arrayParams = {
				"bindFacebook",
				new Object[]{
						passCode,
						device,
						DataSource.getInstance().getGraphUser().getId(),
						ts,
						code
				}
		};
		sendRequestType(RequestType.kRequestTypeBindFacebook,
				arrayParams);		
	}

	@Override
	public void userShare() {
		Object[] arrayParams = {
				"userShare",
				DataSource.getInstance().getUid() 
		};
		sendRequestType(RequestType.kRequestTypeUserShare,
				arrayParams);		
		
	}

	@Override
	public void getUserInvite() {
		Object[] arrayParams = {
				"userInvite",
				DataSource.getInstance().getUid() 
		};
		sendRequestType(RequestType.kRequestTypeGetUserInvite,
				arrayParams);		
		
	}

	@Override
	public void checkInviteCode(String inviteCode) {
		Object[] arrayParams = {
				"useInviteCode",
				new Object[]{
						inviteCode,
						DataSource.getInstance().getCurrentServerID(),
						DataSource.getInstance().getUid(),
						DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getName()
				}
		};
		sendRequestType(RequestType.kRequestTypeCheckInviteCode,
				arrayParams);		
		
	}
	
	@Override
	public void paybackTW(String money, String orderID,	String transactionID) {
		Object[] arrayParams = {
				"paybackTW",
				new Object[]{
						money,
						orderID,
						transactionID,
						MD5.toMD5(transactionID +"PAYBACK_SIGN_KEY_PLACEHOLDER"+money).toLowerCase(Locale.ENGLISH)
				}
		};
		sendRequestType(RequestType.kRequestTypePaybackTW,
				arrayParams);				
	}	

	// Parses loaded player or friend data, depending on the message's "type".
	@SuppressLint("HandlerLeak")
	class LoadPlayHandler extends Handler {
		public LoadPlayHandler() {
		}

		public LoadPlayHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.err.println("進入handleMessage");
			Bundle data = msg.getData();

			String type = data.getString("type");
      
			if(type.equals("plays")){
				try {
					System.err.println("解析玩家數據");
					receiveLoadPlayerResponse(
							playsiLoader, playsObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(type.equals("friends")){
				try {
					System.err.println("解析好友數據");
					receiveLoadFriendsResponse(
							friendsLoader, friendsObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}   	

	/**
	 * Case number of each enum constant in the switches over these case tables: ordinal + 1.
	 */
	private static int[] caseNumbers(int count) {
		int[] table = new int[count];
		for (int i = 0; i < count; i++)
			table[i] = i + 1;
		return table;
	}

	private static int[] requestTypeCases() {
		if (requestTypeCases == null)
			requestTypeCases = caseNumbers(RequestType.values().length);
		return requestTypeCases;
	}

	private static int[] actTypeCases() {
		if (actTypeCases == null)
			actTypeCases = caseNumbers(DataConstant.ActType.values().length);
		return actTypeCases;
	}

	private static int[] diagEventCases() {
		if (diagEventCases == null)
			diagEventCases = caseNumbers(DataConstant.DiagEvent.values().length);
		return diagEventCases;
	}

	private static int[] rankTypeCases() {
		if (rankTypeCases == null)
			rankTypeCases = caseNumbers(DataConstant.RankType.values().length);
		return rankTypeCases;
	}

	private static int[] cdTypeCases() {
		if (cdTypeCases == null)
			cdTypeCases = caseNumbers(DataConstant.CDType.values().length);
		return cdTypeCases;
	}
}
