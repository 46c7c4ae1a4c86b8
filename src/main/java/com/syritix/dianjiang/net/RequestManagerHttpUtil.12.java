package com.syritix.dianjiang.net;

import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.DiagBuffer;
import com.syritix.dianjiang.entity.DiagBufferObj;
import com.syritix.dianjiang.entity.DiagramInfo;
import com.syritix.dianjiang.entity.MoneyRank;
import com.syritix.dianjiang.entity.PowerRank;
import com.syritix.dianjiang.entity.PrestigeRank;
import com.syritix.dianjiang.entity.RankCfg;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener{
    /**
     * Maps each DiagEvent ordinal to the case label used by the event switch below.
     */
    private static int[] $SWITCH_TABLE$com$syritix$dianjiang$app$DataConstant$DiagEvent;
    /**
     * Maps each RankType ordinal to the case label used by the rank switch below.
     */
    private static int[] $SWITCH_TABLE$com$syritix$dianjiang$app$DataConstant$RankType;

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
            switch ($SWITCH_TABLE$com$syritix$dianjiang$app$DataConstant$RankType()[rankType.ordinal()]) {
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
            switch ($SWITCH_TABLE$com$syritix$dianjiang$app$DataConstant$DiagEvent()[diagEvent.ordinal()]) {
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
}
