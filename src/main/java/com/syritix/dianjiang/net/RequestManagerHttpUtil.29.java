package com.syritix.dianjiang.net;

import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.CountryRank;
import com.syritix.dianjiang.entity.LottoryInfo;
import com.syritix.dianjiang.entity.MailData;
import com.syritix.dianjiang.entity.MoneyRank;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.RaceHeroCfg;
import com.syritix.dianjiang.entity.RaceHeroState;
import com.syritix.dianjiang.entity.RaceReport;
import com.syritix.dianjiang.entity.RaceStep;
import com.syritix.dianjiang.entity.Ticket;
import com.syritix.dianjiang.entity.TreeInfo;
import com.syritix.dianjiang.entity.TreeLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager,SocketUtil.SocketListener 
{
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

}
