package com.syritix.dianjiang.net;

import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.FieldDetail;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.Hero;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener {
    private static int[] $SWITCH_TABLE$com$syritix$dianjiang$app$DataConstant$ActType;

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
            switch ($SWITCH_TABLE$com$syritix$dianjiang$app$DataConstant$ActType()[curActType.ordinal()]) {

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


}
