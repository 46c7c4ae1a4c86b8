package com.syritix.dianjiang.net;

import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.PlayerDetail;

/**
 * Client-side request builder: each call packs [methodName, current uid, optional argument array]
 * and hands it to sendRequestType with its RequestType. Argument order inside the inner array is
 * positional, so reordering any inner array changes what the server receives. Several calls also
 * pass an extra context object that is not sent but travels with the request for the response
 * handler.
 */
public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener
{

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

}
