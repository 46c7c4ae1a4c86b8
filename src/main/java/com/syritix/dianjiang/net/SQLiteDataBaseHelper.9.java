package com.syritix.dianjiang.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.ArmorStarCfg;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.CountryNPC;
import com.syritix.dianjiang.entity.CountryTaskCfg;
import com.syritix.dianjiang.entity.DiagExchange;
import com.syritix.dianjiang.entity.DiagExchangeData;
import com.syritix.dianjiang.entity.ExchangeItem;
import com.syritix.dianjiang.entity.FragmentGood;
import com.syritix.dianjiang.entity.OfficerCfg;
import com.syritix.dianjiang.entity.PlantLevelCfg;
import com.syritix.dianjiang.entity.PromotionCfg;
import com.syritix.dianjiang.entity.Tip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLiteDataBaseHelper {
    
    private static int[] $SWITCH_TABLE$com$syritix$dianjiang$app$DataConstant$TaskGoalType;
    private SQLiteDatabase database;
    
    /**
     * 根据碎片类型获取特定配置
     */
    public List<FragmentGood> getFragmentGoodWithType(DataConstant.FragmentGoodType fgoodType){
        List<FragmentGood> fragmentGoods = GameConfigContext.cfgFragmentGoodsWithType.get(fgoodType.ordinal());
        if (fragmentGoods == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_composition where view_type = "+fgoodType.ordinal();
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                fragmentGoods = new ArrayList<FragmentGood>();
                while (c.moveToNext()) {
                    FragmentGood fgood = new FragmentGood();
                    fgood.setComposeID(c.getInt(c.getColumnIndex("id")));
                    fgood.setGoodID(c.getInt(c.getColumnIndex("gid")));
                    fgood.setType(fgoodType);
                    // The stored gtype is matched against enum ordinals; a value with no matching
                    // constant leaves the combine type unset instead of failing.
                    for (DataConstant.CombineType cType : DataConstant.CombineType.values()) {
                        if (c.getInt(c.getColumnIndex("gtype")) == cType.ordinal()) {
                            fgood.setCombineType(cType);
                            break;
                        }
                    }
                    fragmentGoods.add(fgood);
                }
                // An empty list is cached too, so a type with no rows is not queried again.
                GameConfigContext.cfgFragmentGoodsWithType.put(fgoodType.ordinal(), fragmentGoods);
            }
            c.close();
        }
        return fragmentGoods;
    }
    
    /**
     * 根据合成ID获取所需合成材料
     */
    public List<BoxGood> getFragmentNeedGoods(int composeID){
        List<BoxGood> needGoods = GameConfigContext.cfgFragmentNeedGoods.get(composeID);
        if (needGoods == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_composition_detail where composition_id = "+composeID;
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                needGoods = new ArrayList<BoxGood>();
                while (c.moveToNext()) {
                    BoxGood bgood = new BoxGood();
                    // gtype is matched by ordinal; an unknown value leaves the good's type unset.
                    for (DataConstant.BoxGoodType gType : DataConstant.BoxGoodType.values()) {
                        if (gType.ordinal() == c.getInt(c.getColumnIndex("gtype"))) {
                            bgood.setType(gType);
                            break;
                        }
                    }
                    bgood.setGid(c.getInt(c.getColumnIndex("gid")));
                    bgood.setCount(c.getInt(c.getColumnIndex("count")));
                    bgood.setColor(c.getInt(c.getColumnIndex("color")));
                    bgood.setExtra(c.getInt(c.getColumnIndex("extra")));
                    needGoods.add(bgood);
                }
                // Cached per composition id, including empty lists, so later lookups skip the
                // database.
                GameConfigContext.cfgFragmentNeedGoods.put(composeID, needGoods);
            }
            c.close();
        }
        return needGoods;
    }

    /**
     * 根据装备ID获取该装备适合的武将信息
     */
    public List<CfgHero> getArmorHerosWithID(int armorID){
        List<CfgHero> heros = GameConfigContext.cfgHerosWithArmorID.get(armorID);
        if (heros == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_armor_hero where armor_id = "+armorID;
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                heros = new ArrayList<CfgHero>();
                while (c.moveToNext()) {
                    int npcID = c.getInt(c.getColumnIndex("npcid"));
                    // The hero found for -1 depends on the current user, yet the list is cached
                    // under armorID, so a later user sees the hero resolved for whoever loaded it
                    // first.
                    if (npcID == -1) {
                        // -1 stands for the current user's own hero
                        CfgHero cfgHero = getCfgHeroWithNpcID(DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getNpcID());
                        // Rows whose npcid has no hero config are dropped rather than added as
                        // null.
                        if (cfgHero != null) {
                            heros.add(cfgHero);
                        }
                    }else {
                        CfgHero cfgHero = getCfgHeroWithNpcID(npcID);
                        if (cfgHero != null) {
                            heros.add(cfgHero);
                        }
                    }
                }
                GameConfigContext.cfgHerosWithArmorID.put(armorID, heros);
            }
            c.close();
        }
        return heros;
    }
    
    /**
     * 获取操作提示信息
     */
    public Map<Integer,Tip> getTips(){
        Map<Integer,Tip> tips = GameConfigContext.cfgTips;
        // The shared cfgTips map doubles as the cache; an empty map means not loaded yet, so a
        // cfg_tip table with no rows is queried again on every call.
        if (tips.size() == 0) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_tip";
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                while (c.moveToNext()) {
                    Tip tip = new Tip();
                    tip.setTid(c.getInt(c.getColumnIndex("id")));
                    tip.setMessage(c.getString(c.getColumnIndex("msg")));
                    tips.put(c.getInt(c.getColumnIndex("id")), tip);
                }
            }
            c.close();
        }      
        return tips;
    }
    
    /**
     * 获取兑换信息
     */
    public Map<Integer, DiagExchange> getDiagExchanges(List<Integer> exchangeIDs){
        Map<Integer, DiagExchange> diagExchanges = new HashMap<Integer, DiagExchange>();
        for (int i = 0; i < exchangeIDs.size(); i++) {
            DiagExchangeData fromData = null;
            DiagExchangeData toData = null;
            DiagExchange diagExchange ;
            if (GameConfigContext.cfgDiagExchangesWithID.get(exchangeIDs.get(i)) != null) {
                diagExchange = GameConfigContext.cfgDiagExchangesWithID.get(exchangeIDs.get(i)) ;
            }else {
                SQLiteDatabase database = openDataBase();
                String sql = "select * from cfg_exchange_from where group_id = "+String.valueOf(exchangeIDs.get(i));
                Cursor c = database.rawQuery(sql, null);
                if (c != null) {
                    // Each row replaces fromData, so when a group has several cfg_exchange_from
                    // rows only the last one is kept; with no rows fromData stays null.
                    while (c.moveToNext()) {
                        fromData = new DiagExchangeData();
                        fromData.setGroupID(c.getInt(c.getColumnIndex("group_id")));
                        fromData.setGtype(c.getInt(c.getColumnIndex("gtype")));
                        fromData.setGid(c.getInt(c.getColumnIndex("gid")));
                        fromData.setCount(c.getInt(c.getColumnIndex("count")));
                    }
                }
                c.close();
                
                database = openDataBase();
                sql = "select * from cfg_exchange_to where group_id = "+String.valueOf(exchangeIDs.get(i));
                c = database.rawQuery(sql, null);
                if (c != null) {
                    // As with the source side, only the last cfg_exchange_to row survives, and
                    // toData is null when the group has none.
                    while (c.moveToNext()) {
                        toData = new DiagExchangeData();
                        toData.setGroupID(c.getInt(c.getColumnIndex("group_id")));
                        toData.setGtype(c.getInt(c.getColumnIndex("gtype")));
                        toData.setGid(c.getInt(c.getColumnIndex("gid")));
                        toData.setCount(c.getInt(c.getColumnIndex("count")));
                    }
                }
                c.close();
                // Exchanges built here are not put into cfgDiagExchangesWithID, so an uncached id
                // is queried again on every call.
                diagExchange = new DiagExchange();
                diagExchange.setFromData(fromData);
                diagExchange.setToData(toData);
            }           
            // A duplicate id in exchangeIDs maps to the same key, so the returned map can hold
            // fewer entries than the input list.
            diagExchanges.put(exchangeIDs.get(i), diagExchange);
        }
        return diagExchanges;
    }
    
    /**
     * 获取官位信息
     */
    public OfficerCfg getOfficeCfgWithID(int officerID){
        OfficerCfg officerCfg = GameConfigContext.cfgOfficeCache.get(officerID);
        if (officerCfg == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_office where office ="+officerID;
            Cursor c = database.rawQuery(sql, null);
            // Created before the cursor is read, so the result is never null even when no row
            // matches.
            officerCfg = new OfficerCfg();
            if (c != null) {
                while (c.moveToNext()) {
                    // A null name or description becomes an empty string so callers never get null
                    // from these fields.
                    officerCfg.setName(c.getString(c.getColumnIndex("name")) == null ?"":new String(c.getString(c.getColumnIndex("name")).getBytes()));
                    officerCfg.setDescription(c.getString(c.getColumnIndex("description")) == null?"":new String(c.getString(c.getColumnIndex("description")).getBytes()));
                    officerCfg.setGoodID(c.getInt(c.getColumnIndex("gid")));
                    officerCfg.setOfficeID(officerID);
                    officerCfg.setGtype(c.getInt(c.getColumnIndex("gtype")));
                    officerCfg.setContribution(c.getInt(c.getColumnIndex("contribution")));
                    officerCfg.setNum(c.getInt(c.getColumnIndex("num")));
                    // The cache entry is written only once a row is read; for an unknown officerID
                    // a blank OfficerCfg is returned and the query repeats on the next call.
                    GameConfigContext.cfgOfficeCache.put(officerID, officerCfg);
                }
            }
            c.close();
        }
        return officerCfg;
    }
    
    /**
     * 获取国家NPC信息
     */
    public List<CountryNPC> getCountryNpcByCountryID(int countryID){
        List<CountryNPC> countryNPCs = GameConfigContext.cfgCountryNpcs.get(countryID);
        if (countryNPCs == null) {
            SQLiteDatabase database = openDataBase();
            // Ordered by pos so the cached list keeps the display order of the country's heroes.
            String sql = "select * from cfg_country_hero where country = "+countryID+" order by pos";
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                countryNPCs = new ArrayList<CountryNPC>();
                while (c.moveToNext()) {
                    CountryNPC npc = new CountryNPC();
                    npc.setCountryID(countryID);
                    npc.setPos(c.getInt(c.getColumnIndex("pos")));
                    npc.setNpcid(c.getInt(c.getColumnIndex("npcid")));
                    npc.setMessage(c.getString(c.getColumnIndex("message")));
                    countryNPCs.add(npc);
                }
                GameConfigContext.cfgCountryNpcs.put(countryID, countryNPCs);
            }
            c.close();
        }
        return countryNPCs;
    }
    
    /**
     * 获取官级最大值
     */
    public int getMaxOfficeLevel(){
        int officeLevel = GameConfigContext.maxOfficeLevel;
        // A cached value of zero means not loaded; the row count read here is returned but never
        // stored back, so every call with an empty cache queries again.
        if (officeLevel == 0) {
            SQLiteDatabase database = openDataBase();
            String sql = "select count(*) from cfg_office";
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                while (c.moveToNext()) {
                    // count(*) yields one row, so this reads the total number of cfg_office rows;
                    // the maximum office level is taken to equal that count, which holds only if
                    // office levels run from 1 without gaps.
                    officeLevel = c.getInt(0);
                }
            }
            c.close();
        }
        return officeLevel;
    }
    
    /**
     * 获取所有的晋升信息
     */
    public List<PromotionCfg> getAllPromotions(){
        // All promotions are cached as one list under the fixed key "all".
        List<PromotionCfg> promotionCfgs = GameConfigContext.allPromotions.get("all");
        if (promotionCfgs == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_promotion";
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                promotionCfgs = new ArrayList<PromotionCfg>();
                while (c.moveToNext()) {
                    PromotionCfg promotion = new PromotionCfg();
                    promotion.setPromotionID(c.getInt(c.getColumnIndex("id")));
                    // An unmatched type value leaves the promotion's type unset.
                    for (DataConstant.PromotionType type : DataConstant.PromotionType.values()) {
                        if (type.ordinal() == c.getInt(c.getColumnIndex("type"))) {
                            promotion.setType(type);
                            break;
                        }
                    }
                    promotion.setName(c.getString(c.getColumnIndex("name")));
                    promotion.setDescription(c.getString(c.getColumnIndex("description")));
                    promotion.setMoney_need(c.getInt(c.getColumnIndex("money_need")));
                    promotion.setGift_need(c.getInt(c.getColumnIndex("gift_need")));
                    promotion.setPromotion(c.getInt(c.getColumnIndex("promotion")));
                    promotion.setPrestige(c.getInt(c.getColumnIndex("prestige")));
                    promotionCfgs.add(promotion);
                }
                GameConfigContext.allPromotions.put("all", promotionCfgs);
            }
            c.close();
        }
        
        return promotionCfgs;
    }
       
    /**
     * 根据兑换位置 获取所需的兑换道具
     */
    public List<ExchangeItem> getExchangeGoodsWithType(DataConstant.ExchangePlace place){
        List<ExchangeItem> items = GameConfigContext.cfgExchangeGoodsWithType.get(place.ordinal());
        if (items == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_simple_exchange_detail where type = "+place.ordinal();
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                items = new ArrayList<ExchangeItem>();
                while (c.moveToNext()) {
                    ExchangeItem item = new ExchangeItem();
                    item.setExchangeID(c.getInt(c.getColumnIndex("id")));
                    item.setPlace(place);
                    item.setHeroMixLevel(c.getInt(c.getColumnIndex("min_level")));
                    item.setHeroMaxLevel(c.getInt(c.getColumnIndex("max_level")));
                    BoxGood srcGood = new BoxGood();
                    srcGood.setGid(c.getInt(c.getColumnIndex("srcid")));
                    srcGood.setCount(c.getInt(c.getColumnIndex("srcnum")));
                    // Source and target goods are typed separately from srctype and gtype; either
                    // is left unset if its value matches no BoxGoodType ordinal.
                    for (DataConstant.BoxGoodType bType : DataConstant.BoxGoodType.values()) {
                        if (c.getInt(c.getColumnIndex("srctype")) == bType.ordinal()) {
                            srcGood.setType(bType);
                            break;
                        }
                    }
                    item.setSrcGood(srcGood);
                    BoxGood desGood = new BoxGood();
                    desGood.setGid(c.getInt(c.getColumnIndex("gid")));
                    desGood.setCount(c.getInt(c.getColumnIndex("num")));
                  
                    for (DataConstant.BoxGoodType bType : DataConstant.BoxGoodType.values()) {
                        if (c.getInt(c.getColumnIndex("gtype")) == bType.ordinal()) {
                            desGood.setType(bType);
                            break;
                        }
                    }
                    item.setDesGood(desGood);
                    items.add(item);
                }
                GameConfigContext.cfgExchangeGoodsWithType.put(place.ordinal(), items);
            }
            c.close();
        }
        return items;
    }
    
    /**
     * 根据目标类型获取对应目标显示的标题 和目标描述
     */
    public CountryTaskCfg getCountryTaskCfgWithType(DataConstant.TaskGoalType targetType,int bid,int hid ,int taskNum){
        // This result is not cached; each call queries cfg_task_goal and rebuilds the texts, since
        // the placeholders depend on bid, hid and taskNum.
        CountryTaskCfg targetCfg = new CountryTaskCfg();
        SQLiteDatabase database = openDataBase();
        String sql = "select * from cfg_task_goal where type = "+targetType.ordinal();
        Cursor c  = database.rawQuery(sql, null);
        if (c != null) {
            // With several rows for one type, the last row's texts win; with none, the returned
            // object keeps its defaults.
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndex("name"));
                String description = c.getString(c.getColumnIndex("description"));
                String goalDesc = c.getString(c.getColumnIndex("goal"));
                // Placeholders are literal tags replaced with String.replace, so the brackets
                // around the name tags must match the stored text exactly or nothing is
                // substituted.
                String heroNameTag = "【$$heroname$$】";
                String battleNameTag = "【$$battlename$$】";
                String numTag  = "$$num$$";
                String armorNameTag  = "【$$armorname$$】";
                targetCfg.setName(name);
                targetCfg.setDescription(description);
                targetCfg.setGoal(goalDesc);
                BattleConfig battleConfig;
                // case numbers are the positions given by the enum switch table
                switch ($SWITCH_TABLE$com$syritix$dianjiang$app$DataConstant$TaskGoalType()[targetType.ordinal()]) {
                    case 2:
                        // Here bid is a battle id and hid a hero id; the results are dereferenced
                        // without a null check, so both must exist.
                        BattleHero battleHero = getBattleHeroWithHid(hid);
                        battleConfig = getCfgBattleWithBattleID(bid);
                        description = description.replace(heroNameTag, battleHero.getHeroInfo().getName());
                        targetCfg.setDescription(description);
                        
                        goalDesc = goalDesc.replace(battleNameTag, battleConfig.getName());
                        goalDesc = goalDesc.replace(heroNameTag, battleHero.getHeroInfo().getName());
                        // For example, with taskNum 3 a goal text containing $$num$$ ends up
                        // showing 3 in its place.
                        goalDesc = goalDesc.replace(numTag, String.valueOf(taskNum));
                        targetCfg.setGoal(goalDesc);
                        break;
                    case 3:
                        battleConfig = getCfgBattleWithBattleID(bid);
                        description = description.replace(battleNameTag, battleConfig.getName());
                        targetCfg.setDescription(description);
                        
                        goalDesc = goalDesc.replace(battleNameTag, battleConfig.getName());
                        goalDesc = goalDesc.replace(numTag, String.valueOf(taskNum));
                        targetCfg.setGoal(goalDesc);
                        break;
                    case 4:
                        // For this case bid carries an armor id; if the armor is not found, the
                        // untouched texts from the row are kept.
                        Armor armor = getArmorWithArmorID(bid);
                        if (armor != null) {
                            description = description.replace(armorNameTag, armor.getName());
                            targetCfg.setDescription(description);
                            
                            goalDesc = goalDesc.replace(armorNameTag, armor.getName());
                            targetCfg.setGoal(goalDesc);
                        }  
                        break;
                    case 5:
                        goalDesc = goalDesc.replace(numTag, String.valueOf(taskNum));
                        targetCfg.setGoal(goalDesc);
                        break;
                    default:
                        break;
                }
            }
            c.close();
            return targetCfg;
        }
        return targetCfg;
    }
    
    /**
     * 根据种田等级获取相应的种田配置信息
     */
    public PlantLevelCfg getPlantLevelCfgWithLevel(int plantLevel){
        PlantLevelCfg plantLevelCfg = GameConfigContext.cfgPlantLevels.get(plantLevel);
        if (plantLevelCfg == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_plant_level where plant_level = "+plantLevel;
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                // Created whenever the cursor exists, so an unknown level caches and returns a
                // config with default fields rather than null.
                plantLevelCfg = new PlantLevelCfg();
                while (c.moveToNext()) {
                    plantLevelCfg.setName(c.getString(c.getColumnIndex("name")));
                    plantLevelCfg.setDescription(c.getString(c.getColumnIndex("description")));
                    plantLevelCfg.setCdtime(c.getLong(c.getColumnIndex("cd")));
                    plantLevelCfg.setExp_max(c.getInt(c.getColumnIndex("exp_max")));
                    plantLevelCfg.setDaynum(c.getInt(c.getColumnIndex("daynum")));
                }
                GameConfigContext.cfgPlantLevels.put(plantLevel, plantLevelCfg);
            }
            c.close();
        }
        
        return plantLevelCfg;
    }
    
    /**
     * 根据星级获取相应的升级配置信息
     */
    public ArmorStarCfg getArmorStarCfgWithStar(int star){
        ArmorStarCfg starCfg = GameConfigContext.cfgArmorStars.get(star);
        if (starCfg == null) {
            SQLiteDatabase database = openDataBase();
            String sql = "select * from cfg_armor_star where star = "+star;
            Cursor c = database.rawQuery(sql, null);
            if (c != null) {
                // Unlike the plant config, the cache entry is written only when a row is read, so
                // an unknown star returns a default ArmorStarCfg and queries again next time.
                starCfg = new ArmorStarCfg();
                while (c.moveToNext()) {
                    starCfg.setStar(c.getInt(c.getColumnIndex("star")));
                    starCfg.setGid(c.getInt(c.getColumnIndex("gid")));
                    starCfg.setCount(c.getInt(c.getColumnIndex("count")));
                    starCfg.setMoney(c.getInt(c.getColumnIndex("money")));
                    starCfg.setRate(c.getFloat(c.getColumnIndex("rate")));
                    starCfg.setArmorLevel(c.getInt(c.getColumnIndex("armor_level")));
                    starCfg.setValue(c.getFloat(c.getColumnIndex("value")));
                    GameConfigContext.cfgArmorStars.put(star, starCfg);
                }
            }
            
            c.close();
        }
        return starCfg;
    }
    
}
