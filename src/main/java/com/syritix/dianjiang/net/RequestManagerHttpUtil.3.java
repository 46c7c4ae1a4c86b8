package com.syritix.dianjiang.net;

import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.AccountInfo;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.Hero;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestManagerHttpUtil implements RequestManager,
		SocketUtil.SocketListener {
	/** 监听器 */
	public List<RequestManagerListener> requestListeners = new ArrayList<RequestManagerListener>();

	public static RequestManagerHttpUtil requestManagerInstance = null;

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

}
