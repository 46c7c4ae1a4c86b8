package com.syritix.dianjiang.net;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.CardBufferCfg;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.entity.CountryBuffer;
import com.syritix.dianjiang.entity.CountryInfo;
import com.syritix.dianjiang.entity.HeroCardsEquip;
import com.syritix.dianjiang.entity.LuckCfg;
import com.syritix.dianjiang.entity.PowerRank;
import com.syritix.dianjiang.entity.TakeCardScreenInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener {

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
}
