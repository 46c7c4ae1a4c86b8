package com.syritix.dianjiang.net;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager,
		SocketUtil.SocketListener {

	/**
	 * Lazily built lookup that turns a RequestType ordinal into the case number used by the switch
	 * in executeFinish. The case labels are the values of this table, not the ordinals.
	 */
	private static int[] $SWITCH_TABLE$com$syritix$dianjiang$net$RequestType;
	/**
	 * Every listener here gets executeFailWithMessage when a result carries an "e" entry.
	 * Listeners are called in list order.
	 */
	public List<RequestManagerListener> requestListeners = new ArrayList<RequestManagerListener>();
	/**
	 * Holds the "r" payload of the most recent play-info response until the background handler
	 * picks it up. A later response overwrites it.
	 */
	private Object playsObject;
	/**
	 * Holds the "r" payload of the most recent friend-info response until the background handler
	 * picks it up. A later response overwrites it.
	 */
	private Object friendsObject;
	private InformationLoader playsiLoader;
	private InformationLoader friendsLoader;
	/**
	 * Points to the handler created for the latest play-info response. The friend-info handler is
	 * never stored here.
	 */
	public Handler loadPlayHandler;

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
					switch ($SWITCH_TABLE$com$syritix$dianjiang$net$RequestType()[loader.getRequestType().ordinal()]) {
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

}
