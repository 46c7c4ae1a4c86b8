package com.syritix.dianjiang.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.entity.Career;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.DiagBuffer;
import com.syritix.dianjiang.entity.DiagEvent;
import com.syritix.dianjiang.entity.DiagEventItem;
import com.syritix.dianjiang.entity.DiagEventReward;
import com.syritix.dianjiang.entity.ExpNumber;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.HeroInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads static game configuration from the local SQLite database and keeps each result in the
 * shared maps of GameConfigContext, so a table is normally queried once per key and later calls
 * return the cached objects.
 */
public class SQLiteDataBaseHelper {
    /* 数据库操作句柄 */
    private SQLiteDatabase database;

    /**
     * Returns every row of cfg_armor_deify_attr, cached under the single key "all". The cached
     * list is the same instance on every later call, so callers that change it change what
     * everyone else sees.
     */
    public List<DeifyAttribute> getAllDeifyAttributes(){
        List<DeifyAttribute> deifAttributes = GameConfigContext.cfgAllDeifyAttributes.get("all");
        if(deifAttributes==null){
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_armor_deify_attr";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                deifAttributes = new ArrayList<DeifyAttribute>();
                while (cursor.moveToNext()) {
                    DeifyAttribute deifyAttribute = new DeifyAttribute();
                    deifyAttribute.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    deifyAttribute.setImage(cursor.getInt(cursor.getColumnIndex("image")));
                    deifyAttribute.setName(cursor.getString(cursor.getColumnIndex("name"))==null?"":new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
                    deifyAttribute.setDescription(cursor.getString(cursor.getColumnIndex("description"))==null?"":new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));
                    deifyAttribute.setLevelMax(cursor.getInt(cursor.getColumnIndex("level_max")));
                    deifyAttribute.setLevelMin(cursor.getInt(cursor.getColumnIndex("level_min")));
                    deifyAttribute.setColorMax(cursor.getInt(cursor.getColumnIndex("color_max")));
                    deifyAttribute.setColorMin(cursor.getInt(cursor.getColumnIndex("color_min")));
                    deifyAttribute.setPrice(cursor.getInt(cursor.getColumnIndex("value")));
                    deifyAttribute.setType(cursor.getInt(cursor.getColumnIndex("type")));

                    // The attribute is looked up by attr_id and then given this row's attr_value.
                    // A row whose attr_id has no attribute keeps a null attribute rather than
                    // being skipped.
                    Attribute attr = getAttributeWithID(cursor.getInt(cursor.getColumnIndex("attr_id")));
                    if(attr!=null){
                        attr.setValue(cursor.getInt(cursor.getColumnIndex("attr_value")));
                    }
                    deifyAttribute.setAttribute(attr);
                    deifAttributes.add(deifyAttribute);
                }
                // The list is cached only after the cursor is fully read. An empty table still
                // caches an empty list, so the query is not repeated.
                GameConfigContext.cfgAllDeifyAttributes.put("all",deifAttributes);
            }
            cursor.close();
        }
        return deifAttributes;
    }

    /**
     * Groups the reward goods of cfg_event_detail by eventid. For example, rows (eventid 3, gid
     * 10) and (eventid 3, gid 11) give the key 3 the list [10, 11] in cursor order.
     */
    public Map<Integer, List<Good>> getSignRewards(){
        Map<Integer, List<Good>> signRewards = GameConfigContext.cfgSignRewards;
        // The shared map itself is the cache, and it is filled in place. It is loaded only while
        // it is empty, so an empty table is queried again on every call.
        if(signRewards.size()<=0){
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_event_detail";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Good good = new Good();
                    int eventid = cursor.getInt(cursor.getColumnIndex("eventid"));
                    good.setGid(cursor.getInt(cursor.getColumnIndex("gid")));
                    good.setCount(cursor.getInt(cursor.getColumnIndex("num")));

                    // Several rows share one eventid, so an existing list is reused and extended
                    // instead of replaced.
                    List<Good> goods = signRewards.get(eventid);
                    if(goods==null){
                        goods = new ArrayList<Good>();
                    }
                    goods.add(good);
                    signRewards.put(eventid,goods);
                }
            }
            cursor.close();
        }
        return signRewards;
    }

    /**
     * Loads the heroes whose famous column equals the ordinal of the given enum value, and caches
     * the list under that ordinal. Reordering the HeroFamous constants changes which rows match.
     */
    public List<CfgHero> getHeroCfgWithFamous(DataConstant.HeroFamous heroFamous){
        List<CfgHero> cfgHeros = GameConfigContext.cfgHerosWithFamous.get(heroFamous.ordinal());
            if(cfgHeros==null){
                SQLiteDatabase database = openDataBase();
                String sql = "select * from cfg_hero where famous = "+heroFamous.ordinal();
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    cfgHeros = new ArrayList<CfgHero>();
                    while (cursor.moveToNext()) {
                        CfgHero cfgHero = new CfgHero();
                        HeroInfo heroInfo = new HeroInfo();
                        heroInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                        heroInfo.setNpcID(cursor.getInt(cursor.getColumnIndex("npcid")));
                        heroInfo.setZi(cursor.getString(cursor.getColumnIndex("zi")));
                        heroInfo.setSkillID(cursor.getInt(cursor.getColumnIndex("skill")));

                        // Sex, age, attack type and career are stored as enum ordinals. A stored
                        // number with no matching constant leaves that field unset on the
                        // HeroInfo.
                        for (DataConstant.SexType type : DataConstant.SexType.values()) {
                            if(type.ordinal()==cursor.getInt(cursor.getColumnIndex("sex"))){
                                heroInfo.setSex(type);
                                break;
                            }
                        }
                        for (DataConstant.AgeType type : DataConstant.AgeType.values()) {
                            if(type.ordinal()==cursor.getInt(cursor.getColumnIndex("age"))){
                                heroInfo.setAge(type);
                                break;
                            }
                        }
                        heroInfo.setFace(cursor.getInt(cursor.getColumnIndex("face")));
                        heroInfo.setPicture(cursor.getInt(cursor.getColumnIndex("picture")));
                        heroInfo.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                        // Unlike name and description elsewhere, introduce has no null check, so a
                        // null column here throws.
                        heroInfo.setIntroduce(new String(cursor.getString(cursor.getColumnIndex("introduce")).getBytes()));
                        heroInfo.setSound(cursor.getInt(cursor.getColumnIndex("sound")));

                        for (DataConstant.AttackType attackType : DataConstant.AttackType.values()) {
                            if(attackType.ordinal()==cursor.getInt(cursor.getColumnIndex("attack_type"))){
                                heroInfo.setAttackType(attackType);
                                break;
                            }
                        }
                        heroInfo.setCoin(cursor.getInt(cursor.getColumnIndex("money")));
                        heroInfo.setGiftA(cursor.getInt(cursor.getColumnIndex("giftA")));
                        heroInfo.setGiftB(cursor.getInt(cursor.getColumnIndex("giftB")));
                        heroInfo.setGiftC(cursor.getInt(cursor.getColumnIndex("giftC")));
                        heroInfo.setGiftD(cursor.getInt(cursor.getColumnIndex("giftD")));
                        heroInfo.setMedal(cursor.getInt(cursor.getColumnIndex("medal")));
                        heroInfo.setPrestige(cursor.getInt(cursor.getColumnIndex("prestige")));

                        // Only a matching career type triggers the career lookup, so unknown
                        // career numbers never reach getCfgCareersWithCareerType.
                        for (DataConstant.CareerType careerType : DataConstant.CareerType.values()) {
                            if(careerType.ordinal()==cursor.getInt(cursor.getColumnIndex("career"))){
                                Career career = getCfgCareersWithCareerType(careerType);
                                heroInfo.setCareer(career);
                                break;
                            }
                        }

                        heroInfo.setColor(cursor.getInt(cursor.getColumnIndex("color")));
                        heroInfo.setFamous(cursor.getInt(cursor.getColumnIndex("famous")));
                        heroInfo.setUserLevel(cursor.getInt(cursor.getColumnIndex("user_level")));
                        heroInfo.setGetOrder(cursor.getInt(cursor.getColumnIndex("getOrder")));
                        heroInfo.setOffice(cursor.getInt(cursor.getColumnIndex("office")));
                        heroInfo.setCountryID(cursor.getInt(cursor.getColumnIndex("country")));
                        heroInfo.setContribution(cursor.getInt(cursor.getColumnIndex("contribution")));
                        heroInfo.setPromotion_max(cursor.getInt(cursor.getColumnIndex("promotion_max")));
                        heroInfo.setPromoted_npcid(cursor.getInt(cursor.getColumnIndex("promoted_npcid")));
                        heroInfo.setHero_group(cursor.getInt(cursor.getColumnIndex("hero_group")));

                        cfgHero.setNpcid(cursor.getInt(cursor.getColumnIndex("npcid")));
                        cfgHero.setHeroInfo(heroInfo);
                        cfgHero.setBody_base(cursor.getInt(cursor.getColumnIndex("body")));
                        cfgHero.setBrave_base(cursor.getInt(cursor.getColumnIndex("brave")));
                        cfgHero.setWisdom_base(cursor.getInt(cursor.getColumnIndex("wisdom")));
                        cfgHero.setSkillID(cursor.getInt(cursor.getColumnIndex("skill")));
                        cfgHero.setPhyAp(cursor.getInt(cursor.getColumnIndex("phy_ap")));
                        cfgHero.setPhyDp(cursor.getInt(cursor.getColumnIndex("phy_dp")));
                        cfgHero.setMgAp(cursor.getInt(cursor.getColumnIndex("mg_ap")));
                        cfgHero.setMgDp(cursor.getInt(cursor.getColumnIndex("mg_dp")));
                        cfgHero.setSkillAp(cursor.getInt(cursor.getColumnIndex("skill_ap")));
                        cfgHero.setSkillDp(cursor.getInt(cursor.getColumnIndex("skill_dp")));
                        cfgHero.setCrit(cursor.getInt(cursor.getColumnIndex("crit")));
                        cfgHero.setMiss(cursor.getInt(cursor.getColumnIndex("miss")));
                        cfgHero.setCounter(cursor.getInt(cursor.getColumnIndex("counter")));

                        // The crit_def, miss_def and counter_def columns feed the ...Ten setters.
                        cfgHero.setCritTen(cursor.getInt(cursor.getColumnIndex("crit_def")));
                        cfgHero.setMissTen(cursor.getInt(cursor.getColumnIndex("miss_def")));
                        cfgHero.setCounterTen(cursor.getInt(cursor.getColumnIndex("counter_def")));

                        // Each hero is also indexed by npcid in cfgHeros, so a lookup by npcid
                        // finds heroes loaded through this per-famous query. If one npcid appeared
                        // twice, the later row would overwrite the earlier one.
                        GameConfigContext.cfgHeros.put(cursor.getInt(cursor.getColumnIndex("npcid")),cfgHero);

                        cfgHeros.add(cfgHero);
                    }
                    GameConfigContext.cfgHerosWithFamous.put(heroFamous.ordinal(),cfgHeros);
                }
                cursor.close();
            }
        return cfgHeros;
    }

    /**
     * The cache key joins type and level in that order. For example, type 2 and level 15 give
     * "2_15", which is distinct from type 15 and level 2 ("15_2").
     */
    public ExpNumber getCardExpNumberWithLevelType(int level,int type){
        String key = type+"_"+level;
        ExpNumber expNumber = GameConfigContext.cfgCardExpNumbers.get(key);
            if(expNumber==null){
                SQLiteDatabase database = openDataBase();
                String sql = "select * from cfg_card_level where level = "+level+" and type = "+type;
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    // An ExpNumber is created before any row is read. If no row matches, the
                    // caller still gets a non-null object with default values, and it is not
                    // cached, so the next call queries again.
                    expNumber = new ExpNumber();
                    while (cursor.moveToNext()) {
                        expNumber.setLevelExp(cursor.getInt(cursor.getColumnIndex("exp")));
                        expNumber.setTotalLevelExp(cursor.getInt(cursor.getColumnIndex("total")));
                        // With several matching rows, the last row read wins, because every row
                        // writes into the same object.
                        GameConfigContext.cfgCardExpNumbers.put(key,expNumber);
                    }
                }
                cursor.close();
            }
        return expNumber;

    }

    /**
     * Loads all cards of one type and caches the list under that type. An empty result is cached
     * as an empty list.
     */
    public List<CardCfg> getCardCfgsWithType(int type){
        List<CardCfg> cardCfgs = GameConfigContext.cfgCardsWithType.get(type);
            if(cardCfgs==null){
                SQLiteDatabase database = openDataBase();
                String sql = "select * from cfg_card where type = "+type;
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    cardCfgs = new ArrayList<CardCfg>();
                    while (cursor.moveToNext()) {
                        CardCfg cardCfg = new CardCfg();
                        cardCfg.setCardID(cursor.getInt(cursor.getColumnIndex("id")));
                        int attr_id = cursor.getInt(cursor.getColumnIndex("attr_id"));
                        Attribute attribute = getAttributeWithID(attr_id);
                        if(attribute!=null){
                            // The attribute is copied before its value is set, so the per-card
                            // attr_value stays on this card's own Attribute object.
                            attribute = attribute.copyAttribute();
                            attribute.setValue(cursor.getInt(cursor.getColumnIndex("attr_value")));
                        }
                        cardCfg.setAttributeType(cursor.getInt(cursor.getColumnIndex("attr_value_type")));
                        cardCfg.setName(cursor.getString(cursor.getColumnIndex("name"))==null?"":new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
                        cardCfg.setDescription(cursor.getString(cursor.getColumnIndex("name"))==null?"":new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
                        cardCfg.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        cardCfg.setColor(cursor.getInt(cursor.getColumnIndex("color")));
                        cardCfg.setImage(cursor.getInt(cursor.getColumnIndex("image")));
                        cardCfg.setAttribute(attribute);
                        cardCfg.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
                        cardCfg.setSellPrice(cursor.getInt(cursor.getColumnIndex("value")));
                        cardCfg.setCd(cursor.getInt(cursor.getColumnIndex("cd")));
                        cardCfg.setCountryID(cursor.getInt(cursor.getColumnIndex("country")));
                        cardCfg.setBg(cursor.getInt(cursor.getColumnIndex("bg")));
                        cardCfg.setFrame(cursor.getInt(cursor.getColumnIndex("frame")));
                        cardCfgs.add(cardCfg);
                    }
                    GameConfigContext.cfgCardsWithType.put(type,cardCfgs);
                }
                cursor.close();
            }

        return cardCfgs;

    }

    /**
     * Returns null when no row has the id, and in that case nothing is cached, so a missing id is
     * queried on every call. If several rows matched, the last one read would be kept.
     */
    public DiagEvent getDiagEventWithID(int eventID){
        DiagEvent diagEvent = GameConfigContext.cfgDiagEvents.get(eventID);
        if(diagEvent==null){
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_diag_event where id = "+eventID;
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    diagEvent = new DiagEvent();
                    diagEvent.setEventID(eventID);
                    diagEvent.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    diagEvent.setStartFloor(cursor.getInt(cursor.getColumnIndex("start_floor")));
                    diagEvent.setEndFloor(cursor.getInt(cursor.getColumnIndex("end_floor")));
                    diagEvent.setEnergy(cursor.getInt(cursor.getColumnIndex("energy")));
                    diagEvent.setImage(cursor.getInt(cursor.getColumnIndex("image")));
                    diagEvent.setStart_data(cursor.getString(cursor.getColumnIndex("start_data")));
                    diagEvent.setMax_repeat(cursor.getInt(cursor.getColumnIndex("max_repeat")));
                    // The name is set only when the column is not null, so a null name leaves the
                    // name DiagEvent already holds.
                    if(cursor.getString(cursor.getColumnIndex("name"))!=null){
                        diagEvent.setName(cursor.getString(cursor.getColumnIndex("name")));
                    }
                    GameConfigContext.cfgDiagEvents.put(eventID,diagEvent);
                }
            }
            cursor.close();
        }
        return diagEvent;
    }

    /**
     * The items for an event keep the cursor order. An event with no items caches an empty list.
     */
    public List<DiagEventItem> getDiagItemsWithEventID(int eventID){
        List<DiagEventItem> diagEventItems = GameConfigContext.cfgDiagEventItems.get(eventID);
        if(diagEventItems==null){
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_diag_event_item where event_id = "+eventID;
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                diagEventItems = new ArrayList<DiagEventItem>();
                while (cursor.moveToNext()) {
                    DiagEventItem diagEventItem = new DiagEventItem();
                    diagEventItem.setEventItemID(cursor.getInt(cursor.getColumnIndex("id")));
                    diagEventItem.setEventID(eventID);
                    diagEventItem.setNpcid(cursor.getInt(cursor.getColumnIndex("npcid")));
                    diagEventItem.setMessage(cursor.getString(cursor.getColumnIndex("msg")));
                    diagEventItem.setExchangeID(cursor.getInt(cursor.getColumnIndex("exchange_id")));
                    diagEventItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    diagEventItems.add(diagEventItem);
                }
                GameConfigContext.cfgDiagEventItems.put(eventID,diagEventItems);
            }
            cursor.close();
        }
        return diagEventItems;
    }

    /**
     * This lookup is never cached and always queries the database. It returns 0 when no row has
     * state 1 and the given bid, and the last matching row when there are several.
     */
    public int getDiagEventNpcIDWithStartData(int startData){
        int npcid = 0;
        SQLiteDatabase database = openDataBase();
        String sql = "select * from cfg_diag_hero where state = "+1+" and bid = "+startData;
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                npcid = cursor.getInt(cursor.getColumnIndex("npcid"));
            }
        }
        cursor.close();
        return npcid;
    }

    /**
     * Returns null for an unknown buffer id, and that result is not cached. The attribute is
     * copied before the value is applied, as for cards, and it stays unset when attr_id has no
     * attribute.
     */
    public DiagBuffer getDiagBufferWithID(int bufferID){
        DiagBuffer diagBuffer = GameConfigContext.cfgDiagBuffers.get(bufferID);
        if(diagBuffer==null){
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_diag_buffer where buffer_id = "+bufferID;
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    diagBuffer = new DiagBuffer();
                    diagBuffer.setBufferID(bufferID);
                    diagBuffer.setAttrID(cursor.getInt(cursor.getColumnIndex("attr_id")));
                    diagBuffer.setAttrValue(cursor.getInt(cursor.getColumnIndex("attr_value")));
                    Attribute attribute = getAttributeWithID(cursor.getInt(cursor.getColumnIndex("attr_id")));
                    if(attribute!=null){
                        attribute = attribute.copyAttribute();
                        attribute.setValue(cursor.getInt(cursor.getColumnIndex("attr_value")));
                        diagBuffer.setAttribute(attribute);
                    }
                    diagBuffer.setName(cursor.getString(cursor.getColumnIndex("name")));
                    diagBuffer.setImage(cursor.getInt(cursor.getColumnIndex("image")));
                    diagBuffer.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    diagBuffer.setMaxCount(cursor.getInt(cursor.getColumnIndex("max_count")));
                    GameConfigContext.cfgDiagBuffers.put(bufferID,diagBuffer);
                }
            }
            cursor.close();
        }
        return diagBuffer;
    }

    /**
     * The rewards for an event are cached per event id, including an empty list when the event has
     * no rewards.
     */
    public List<DiagEventReward> getDiagRewardsWithEventID(int eventID){
        List<DiagEventReward> diagEventRewards = GameConfigContext.cfgDiagEventRewards.get(eventID);
            if(diagEventRewards==null){
                SQLiteDatabase database = openDataBase();
                String sql = "select * from cfg_diag_event_reward where event_id = "+eventID;
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    diagEventRewards = new ArrayList<DiagEventReward>();
                    while (cursor.moveToNext()) {
                        DiagEventReward diagEventReward = new DiagEventReward();
                        diagEventReward.setEventID(eventID);
                        diagEventReward.setGtype(cursor.getInt(cursor.getColumnIndex("gtype")));
                        diagEventReward.setGid(cursor.getInt(cursor.getColumnIndex("gid")));
                        diagEventReward.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                        diagEventReward.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
                        diagEventRewards.add(diagEventReward);
                    }
                    GameConfigContext.cfgDiagEventRewards.put(eventID,diagEventRewards);
                }
                cursor.close();
            }
        return diagEventRewards;
    }

    /**
     * The cache stores the ghost npcid as a decimal string that is parsed on each hit. The value
     * "0" is the result when no cfg_ghost row matches the given npcid.
     */
    public int getGhostNpcIDwithNpcID(int npcid){
        String  npcid_ghost= GameConfigContext.cfgGhostNpcIDCache.get(npcid);
        int npcID;
        if(npcid_ghost!=null){
            npcID = Integer.parseInt(npcid_ghost);
        }else{
            // The "0" default is parsed and returned, but it is put in the cache only from inside
            // the row loop. An npcid with no ghost row is therefore queried again on every call.
            npcid_ghost = "0";
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_ghost where ori_npcid = "+npcid;
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    npcid_ghost = cursor.getInt(cursor.getColumnIndex("ghost_npcid"))+"";
                    GameConfigContext.cfgGhostNpcIDCache.put(npcid,npcid_ghost);
                }
            }
            cursor.close();
            npcID = Integer.parseInt(npcid_ghost);
        }

        return npcID;
    }

    /**
     * Maps each boss bid to a Vector2 whose x is starttime and whose y is endtime. Vector2 holds
     * floats, so callers read the int columns back as floats.
     */
    public Map<Integer, Vector2> getBossTime(){
        if(GameConfigContext.cfgBossTimes!=null) return GameConfigContext.cfgBossTimes;
        else {
            // The map is published before it is filled. Once this call finishes, a table with no
            // rows still leaves a non-null empty map, so the query is never repeated.
            GameConfigContext.cfgBossTimes = new HashMap<Integer, Vector2>();
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_boss_time";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int bid = cursor.getInt(cursor.getColumnIndex("bid"));
                    int starttime = cursor.getInt(cursor.getColumnIndex("starttime"));
                    int endtime = cursor.getInt(cursor.getColumnIndex("endtime"));
                    GameConfigContext.cfgBossTimes.put(bid, new Vector2(starttime, endtime));
                }
            }
            cursor.close();
            return GameConfigContext.cfgBossTimes;
        }
    }

}
