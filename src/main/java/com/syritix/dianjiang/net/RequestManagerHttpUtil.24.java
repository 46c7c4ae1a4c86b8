package com.syritix.dianjiang.net;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Announcement;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.entity.ExploreResult;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.Reminder;
import com.syritix.dianjiang.entity.TreeInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener {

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
}
