package com.syritix.dianjiang.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.app.DataConstant.AgeType;
import com.syritix.dianjiang.app.DataConstant.ArmorPartType;
import com.syritix.dianjiang.app.DataConstant.AttackType;
import com.syritix.dianjiang.app.DataConstant.BattleType;
import com.syritix.dianjiang.app.DataConstant.CareerType;
import com.syritix.dianjiang.app.DataConstant.EquipmentCareerType;
import com.syritix.dianjiang.app.DataConstant.EquipmentColor;
import com.syritix.dianjiang.app.DataConstant.SexType;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.Career;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.FuncOpenCondition;
import com.syritix.dianjiang.entity.HeroInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads game configuration from the local database and caches each result.
 */
public class SQLiteDataBaseHelper {

    private SQLiteDatabase database;

    /**
     * Returns the armor offered for purchase for a part type and career. It is served from
     * cfgArmorWithTypeCache once loaded, and is null when no row matches.
     */
    public Armor getBuyArmorWithPartType(int userLevel, ArmorPartType armorPartType, EquipmentCareerType careerType) {
        // The key is built from ordinals, so two calls with the same level, part and career share
        // one cached Armor instance.
        String cacheKey = "userlevel_" + userLevel + ",parttype_" + armorPartType.ordinal() + ",careertype_" + careerType.ordinal();
        Armor armor = GameConfigContext.cfgArmorWithTypeCache.get(cacheKey);
        // A lookup that finds no row leaves armor null and caches nothing, so the next call with
        // the same key queries again.
        if (armor == null) {
            SQLiteDatabase db= this.openDataBase();
            // The part type and career are stored as enum ordinals, so reordering either enum
            // changes which rows match and which cache key is used.
            String sql = "select * from cfg_armor where type = " + armorPartType.ordinal() + " and user_level = 10 and career = " + careerType.ordinal();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                // Each row overwrites the previous one, so with several matches only the last row
                // read is returned and left in the cache.
                while (cursor.moveToNext()) {
                    armor = new Armor();
                    int armorid = cursor.getInt(cursor.getColumnIndex("id"));
                    armor.setArmorid(armorid);
                    for (ArmorPartType ArmorPartType : ArmorPartType.values()) {
                        if (ArmorPartType.ordinal() == cursor.getInt(cursor.getColumnIndex("type"))) {
                            armor.setType(ArmorPartType);
                            break;
                        }
                    }
                    int typeIndex = armorPartType.getType();
                    armor.setTabEquipType(typeIndex);
                    armor.setEquipmentCareer(careerType);
                    // A null text column becomes an empty string. A non-null one is rebuilt from
                    // its bytes using the platform default charset.
                    armor.setNameA(cursor.getString(cursor.getColumnIndex("nameA")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameA")).getBytes()));
                    armor.setNameB(cursor.getString(cursor.getColumnIndex("nameB")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameB")).getBytes()));
                    armor.setNameC(cursor.getString(cursor.getColumnIndex("nameC")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameC")).getBytes()));
                    armor.setDescription(cursor.getString(cursor.getColumnIndex("description")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));
                    // A color ordinal outside EquipmentColor's range leaves the color unset.
                    for (EquipmentColor EquipmentColor : EquipmentColor.values()) {
                        if (EquipmentColor.ordinal() == cursor.getInt(cursor.getColumnIndex("color"))) {
                            armor.setColor(EquipmentColor);
                            break;
                        }
                    }
                    armor.setSkillID(cursor.getInt(cursor.getColumnIndex("skill")));
                    armor.setMakeMoney(cursor.getInt(cursor.getColumnIndex("makemoney")));
                    armor.setUpgradeMoney(cursor.getInt(cursor.getColumnIndex("upgrademoney")));
                    armor.setRefineMoney(cursor.getInt(cursor.getColumnIndex("refinemoney")));
                    armor.setDeifyMoney(cursor.getInt(cursor.getColumnIndex("deifymoney")));
                    armor.setStar(cursor.getInt(cursor.getColumnIndex("star")));
                    armor.setImage(cursor.getInt(cursor.getColumnIndex("image")));
                    armor.setUser_level(cursor.getInt(cursor.getColumnIndex("user_level")));
                    armor.setHero_level(cursor.getInt(cursor.getColumnIndex("hero_level")));
                    armor.setValue(cursor.getInt(cursor.getColumnIndex("value")));
                    armor.setNextid(cursor.getInt(cursor.getColumnIndex("nextid")));
                    armor.setFashion(cursor.getInt(cursor.getColumnIndex("fashion")));
                    // Only the value 1 marks the armor as private. Zero and any other value read
                    // as not private.
                    armor.setPrivate(cursor.getInt(cursor.getColumnIndex("private")) == 1 ? true : false);

                    GameConfigContext.cfgArmorWithTypeCache.put(cacheKey, armor);
                }
            }
            cursor.close();
        }
        return armor;
    }
    /**
     * Returns the armor used for building at an exact user level, part and career. It is cached in
     * cfgBuildArmorWithType and is null when no row matches.
     */
    public Armor getArmorForBuild(int userLevel, ArmorPartType partType, EquipmentCareerType equipmentCareerType) {
        // This key uses different capitalisation from the purchase cache key. The two lookups use
        // separate caches, so the keys never meet.
        String cacheKey = "userLevel_" + userLevel + ",partType_" + partType.ordinal() + ",careerType_" + equipmentCareerType.ordinal();
        Armor armor = GameConfigContext.cfgBuildArmorWithType.get(cacheKey);
        if (armor == null) {
            SQLiteDatabase db = this.openDataBase();
            String sql = "";
            // Level 90 keeps only rows with private = 0. Every other level keeps only rows whose
            // nextid is nonzero.
            if(userLevel == 90){
                sql = "select * from cfg_armor where type = " + partType.ordinal() + " and user_level = " + userLevel + " and career = " + equipmentCareerType.ordinal()+ " and private = 0";
            }else{
                sql = "select * from cfg_armor where type = " + partType.ordinal() + " and user_level = " + userLevel + " and career = " + equipmentCareerType.ordinal() + " and nextid != 0";
            }
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                // As in the purchase lookup, the last matching row wins and is the one cached
                // under this key.
                while (cursor.moveToNext()) {
                    armor = new Armor();
                    int armorid = cursor.getInt(cursor.getColumnIndex("id"));
                    armor.setArmorid(armorid);
                    // The query already restricts type to this part's ordinal, so the argument is
                    // used directly and no enum scan is needed.
                    armor.setType(partType);
                    int typeIndex = partType.getType();
                    armor.setTabEquipType(typeIndex);
                    armor.setEquipmentCareer(equipmentCareerType);
                    armor.setNameA(cursor.getString(cursor.getColumnIndex("nameA")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameA")).getBytes()));
                    armor.setNameB(cursor.getString(cursor.getColumnIndex("nameB")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameB")).getBytes()));
                    armor.setNameC(cursor.getString(cursor.getColumnIndex("nameC")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("nameC")).getBytes()));
                    armor.setDescription(cursor.getString(cursor.getColumnIndex("description")) == null ? "" : new String(cursor.getString(cursor.getColumnIndex("description")).getBytes()));
                    for (EquipmentColor equipColor : EquipmentColor.values()) {
                        if (equipColor.ordinal() == cursor.getInt(cursor.getColumnIndex("color"))) {
                            armor.setColor(equipColor);
                            break;
                        }
                    }
                    armor.setSkillID(cursor.getInt(cursor.getColumnIndex("skill")));
                    armor.setMakeMoney(cursor.getInt(cursor.getColumnIndex("makemoney")));
                    armor.setUpgradeMoney(cursor.getInt(cursor.getColumnIndex("upgrademoney")));
                    armor.setRefineMoney(cursor.getInt(cursor.getColumnIndex("refinemoney")));
                    armor.setDeifyMoney(cursor.getInt(cursor.getColumnIndex("deifymoney")));
                    armor.setStar(cursor.getInt(cursor.getColumnIndex("star")));
                    armor.setImage(cursor.getInt(cursor.getColumnIndex("image")));
                    armor.setUser_level(cursor.getInt(cursor.getColumnIndex("user_level")));
                    armor.setHero_level(cursor.getInt(cursor.getColumnIndex("hero_level")));
                    armor.setValue(cursor.getInt(cursor.getColumnIndex("value")));
                    armor.setNextid(cursor.getInt(cursor.getColumnIndex("nextid")));
                    armor.setFashion(cursor.getInt(cursor.getColumnIndex("fashion")));
                    armor.setPrivate(cursor.getInt(cursor.getColumnIndex("private")) == 1 ? true : false);

                    GameConfigContext.cfgBuildArmorWithType.put(cacheKey, armor);
                }
            }
            cursor.close();
        }
        return armor;
    }

    /**
     * Returns the battle config whose pre_id is bid. It is cached in cfgExtCopyBattles.
     */
    public BattleConfig getExtCopyBattleWithType(int bid) {
        BattleConfig battle = GameConfigContext.cfgExtCopyBattles.get(bid);
        // A missing row leaves battle null and uncached, so the database is queried again on the
        // next call.
        if (battle == null) {
            SQLiteDatabase db = this.openDataBase();
            // Only battle groups of type 8 are considered, and results are cached by the pre_id
            // that was passed in, not by the row's own bid.
            String sql = "select * from cfg_battle_group where pre_id = " + bid + " and type = 8";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                // With several matching rows, the last one read is returned and cached.
                while (cursor.moveToNext()) {
                    battle = new BattleConfig();
                    battle.setPoetryID(cursor.getInt(cursor.getColumnIndex("pid")));
                    battle.setBattleID(cursor.getInt(cursor.getColumnIndex("bid")));
                    battle.setKingHeroID(cursor.getInt(cursor.getColumnIndex("kingHid")));
                    battle.setPreID(cursor.getInt(cursor.getColumnIndex("pre_id")));
                    // The type column is matched against BattleType ordinals, so that enum's order
                    // must follow the stored numbers.
                    for (BattleType battleType : BattleType.values()) {
                        if (battleType.ordinal() == cursor.getInt(cursor.getColumnIndex("type"))) {
                            battle.setType(battleType);
                            break;
                        }
                    }
                    battle.setName(new String(cursor.getString(cursor.getColumnIndex("name")).getBytes()));
                    battle.setImage(cursor.getInt(cursor.getColumnIndex("image")));
                    // Position and alternate position are built from integer columns and widened
                    // to float by Vector2.
                    Vector2 vector2 = new Vector2(cursor.getInt(cursor.getColumnIndex("x")), cursor.getInt(cursor.getColumnIndex("y")));
                    battle.setPosition(vector2);
                    Vector2 oVector2 = new Vector2(cursor.getInt(cursor.getColumnIndex("ox")), cursor.getInt(cursor.getColumnIndex("oy")));
                    battle.setoPosition(oVector2);
                    battle.setDailyNum(cursor.getInt(cursor.getColumnIndex("dailyNum")));
                    battle.setGuideExp(cursor.getInt(cursor.getColumnIndex("guideExp")));
                    battle.setGuideMoney(cursor.getInt(cursor.getColumnIndex("guideMoney")));
                    battle.setGiftMoney(cursor.getInt(cursor.getColumnIndex("giftMoney")));
                    battle.setGiftHeroID(cursor.getInt(cursor.getColumnIndex("giftHero")));
                    battle.setGiftHeroRate(cursor.getInt(cursor.getColumnIndex("rateHero")));
                    battle.setLevel(cursor.getInt(cursor.getColumnIndex("level")));

                    GameConfigContext.cfgExtCopyBattles.put(bid, battle);
                }
            }
            cursor.close();
        }
        return battle;
    }

    /**
     * Loads every hero in a hero group together with its base combat stats, caching both the list
     * and each hero.
     */
    public List<CfgHero> getHeroCfgWithHeroGroup(int hero_group) {
        List<CfgHero> cfgHeros = GameConfigContext.cfgHerosWithHeroGroup.get(hero_group);
        if (cfgHeros == null) {
            SQLiteDatabase db = this.openDataBase();
            String sql = "select * from cfg_hero where hero_group = " + hero_group;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                // The list is created before any row is read. A group with no rows is therefore
                // cached as an empty list, and later calls skip the query.
                cfgHeros = new ArrayList<CfgHero>();
                while (cursor.moveToNext()) {
                    CfgHero cfgHero = new CfgHero();
                    HeroInfo heroInfo = new HeroInfo();
                    heroInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                    heroInfo.setNpcID(cursor.getInt(cursor.getColumnIndex("npcid")));
                    heroInfo.setZi(cursor.getString(cursor.getColumnIndex("zi")));
                    heroInfo.setSkillID(cursor.getInt(cursor.getColumnIndex("skill")));
                    // A stored sex, age or attack ordinal with no matching enum constant leaves
                    // that field unset instead of failing.
                    for (SexType sexType : SexType.values()) {
                        if (sexType.ordinal() == cursor.getInt(cursor.getColumnIndex("sex"))) {
                            heroInfo.setSex(sexType);
                            break;
                        }
                    }
                    for (AgeType ageType : AgeType.values()) {
                        if (ageType.ordinal() == cursor.getInt(cursor.getColumnIndex("age"))) {
                            heroInfo.setAge(ageType);
                            break;
                        }
                    }
                    heroInfo.setFace(cursor.getInt(cursor.getColumnIndex("face")));
                    heroInfo.setPicture(cursor.getInt(cursor.getColumnIndex("picture")));
                    heroInfo.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    heroInfo.setIntroduce(new String(cursor.getString(cursor.getColumnIndex("introduce")).getBytes()));
                    heroInfo.setSound(cursor.getInt(cursor.getColumnIndex("sound")));
                    for (AttackType attackType : AttackType.values()) {
                        if (attackType.ordinal() == cursor.getInt(cursor.getColumnIndex("attack_type"))) {
                            heroInfo.setAttackType(attackType);
                            break;
                        }
                    }
                    //英雄属性
                    heroInfo.setCoin(cursor.getInt(cursor.getColumnIndex("money")));
                    heroInfo.setGiftA(cursor.getInt(cursor.getColumnIndex("giftA")));
                    heroInfo.setGiftB(cursor.getInt(cursor.getColumnIndex("giftB")));
                    heroInfo.setGiftC(cursor.getInt(cursor.getColumnIndex("giftC")));
                    heroInfo.setGiftD(cursor.getInt(cursor.getColumnIndex("giftD")));
                    heroInfo.setMedal(cursor.getInt(cursor.getColumnIndex("medal")));
                    heroInfo.setPrestige(cursor.getInt(cursor.getColumnIndex("prestige")));
                    // The career is stored as an ordinal and resolved to a Career object through
                    // the career lookup. An ordinal with no matching CareerType leaves the career
                    // unset.
                    for (CareerType careerType : CareerType.values()) {
                        if (careerType.ordinal() == cursor.getInt(cursor.getColumnIndex("career"))) {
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

                    // The npcid is read again for CfgHero so that it matches the key used in the
                    // per-npcid cache.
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
                    cfgHero.setCritTen(cursor.getInt(cursor.getColumnIndex("crit_def")));
                    cfgHero.setMissTen(cursor.getInt(cursor.getColumnIndex("miss_def")));
                    cfgHero.setCounterTen(cursor.getInt(cursor.getColumnIndex("counter_def")));

                    // Each hero is also registered in the per-npcid cache, so one group query
                    // fills both caches.
                    GameConfigContext.cfgHeros.put(cursor.getInt(cursor.getColumnIndex("npcid")), cfgHero);
                    cfgHeros.add(cfgHero);
                }
                GameConfigContext.cfgHerosWithHeroGroup.put(hero_group, cfgHeros);

            }
            cursor.close();
        }
        return cfgHeros;
    }

    /**
     * 获取升神属性的level_min
     */
    public int getDeifyLevelMinWithUserLevel(int userLevel) {
        // Cached values are the level_min as a decimal string, keyed by the user level as a
        // string, and are parsed back on a hit.
        String deifyAttrLevelMin = GameConfigContext.cfgDeifyAttributeCache.get(userLevel + "");
        if (deifyAttrLevelMin != null) {
            return Integer.parseInt(deifyAttrLevelMin);
        }
        SQLiteDatabase db = this.openDataBase();
        // The search bounds are clamped to 0..100. For userLevel 50 the query asks for level_max >
        // 49 and level_min < 51, so the chosen range covers 50. The highest level_min wins. For
        // userLevel 0 the bounds are level_max > 0 and level_min < 1.
        String sql = "select level_min,level_max from cfg_armor_deify_attr where level_max > " + (userLevel - 1 < 0 ? 0 : (userLevel - 1)) + " and level_min < " + (userLevel + 1 > 100 ? 100 : (userLevel + 1)) + " order by level_min desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            // The query is limited to one row, so this loop stores at most one value.
            while (cursor.moveToNext()) {
                deifyAttrLevelMin = cursor.getInt(cursor.getColumnIndex("level_min")) + "";
                GameConfigContext.cfgDeifyAttributeCache.put(userLevel + "", deifyAttrLevelMin);
            }
        }
        cursor.close();
        return Integer.parseInt(deifyAttrLevelMin);

    }

    /**
     * Returns the opening condition for a function id. It is cached in cfgFuncOpenCondition and is
     * null when the table has no entry.
     */
    public FuncOpenCondition getCfgFuncWithFunc(int func) {
        FuncOpenCondition funcOpenCondition = GameConfigContext.cfgFuncOpenCondition.get(func);
        if (funcOpenCondition == null) {
            SQLiteDatabase db = this.openDataBase();
            String sql = "select * from cfg_func where func = " + func;
            Cursor cursor = db.rawQuery(sql, null);
            // Only the first matching row is used, and the requested func value is stored rather
            // than the column.
            if (cursor != null && cursor.moveToNext()) {
                funcOpenCondition = new FuncOpenCondition();
                funcOpenCondition.setFunc(func);
                funcOpenCondition.setBid(cursor.getInt(cursor.getColumnIndex("bid")));
                funcOpenCondition.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                GameConfigContext.cfgFuncOpenCondition.put(func, funcOpenCondition);
                cursor.close();
            } else {
                cursor.close();
            }
        }
        return funcOpenCondition;
    }

}
