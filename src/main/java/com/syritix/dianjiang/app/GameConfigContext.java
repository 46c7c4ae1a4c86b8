/*
 * Holds the game's configuration tables as public static maps and lists, keyed by Integer or
 * String ids, for any code to read through the class name. getInstance must run before these
 * collections are used. The fields are static, but the private constructor is what assigns them,
 * so until the first call every collection field is null. The first call builds one instance whose
 * constructor creates empty collections for nearly every field and takes three position maps from
 * AbilityNodemap. Later calls return that same instance and leave the collections and their
 * contents as they are.
 */
package com.syritix.dianjiang.app;

import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.ArmorStarCfg;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.BattleConditionCfg;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BattleGoal;
import com.syritix.dianjiang.entity.BattleHero;
import com.syritix.dianjiang.entity.BattleTalk;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.CardBufferCfg;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.entity.CardStuffCfg;
import com.syritix.dianjiang.entity.Career;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.CityCfg;
import com.syritix.dianjiang.entity.CountryCfg;
import com.syritix.dianjiang.entity.CountryNPC;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.DiagBuffer;
import com.syritix.dianjiang.entity.DiagEvent;
import com.syritix.dianjiang.entity.DiagEventItem;
import com.syritix.dianjiang.entity.DiagEventReward;
import com.syritix.dianjiang.entity.DiagExchange;
import com.syritix.dianjiang.entity.EquipmentNodeCfg;
import com.syritix.dianjiang.entity.ExchangeItem;
import com.syritix.dianjiang.entity.ExpNumber;
import com.syritix.dianjiang.entity.ExtendGoodBufferRewardCfg;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.FashionPos;
import com.syritix.dianjiang.entity.FormationCfg;
import com.syritix.dianjiang.entity.FragmentGood;
import com.syritix.dianjiang.entity.FuncOpenCondition;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.GuideCfg;
import com.syritix.dianjiang.entity.HeroTalkCfg;
import com.syritix.dianjiang.entity.HonourGood;
import com.syritix.dianjiang.entity.LuckCfg;
import com.syritix.dianjiang.entity.OfficerCfg;
import com.syritix.dianjiang.entity.PlantLevelCfg;
import com.syritix.dianjiang.entity.PoetryConfig;
import com.syritix.dianjiang.entity.Product;
import com.syritix.dianjiang.entity.PromotionCfg;
import com.syritix.dianjiang.entity.RaceHeroCfg;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.entity.StoryCfg;
import com.syritix.dianjiang.entity.SubBattleCfg;
import com.syritix.dianjiang.entity.TaskCfg;
import com.syritix.dianjiang.entity.Tip;
import com.syritix.dianjiang.entity.TreeLevelCfg;
import com.syritix.dianjiang.entity.VipInfoCfg;
import com.syritix.dianjiang.util.AbilityNodemap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances have no fields of their own; the single instance exists only so that its constructor
 * fills the static fields.
 */
public class GameConfigContext {
    public static Map<Integer, SkillCfg> cfgSkillNodeDic;
    /**
     * Assigned from AbilityNodemap instead of a new empty map, so its starting contents are
     * whatever that call returns. The two equipment position maps below work the same way.
     */
    public static Map<Integer, Vector2> cfgSkillNodePosition;
    public static Map<Integer, Vector2> cfgEquipmentNodePosition;
    public static Map<Integer, Vector2> cfgNewEquipmentNodePosition;
    public static Map<Integer, Career> cfgCareers;
    public static Map<Integer, CfgHero> cfgHeros;
    public static Map<Integer, BattleConfig> cfgBattles;
    public static Map<Integer, BattleConfig> cfgExtBattles;
    public static Map<Integer, BattleConfig> cfgExtCopyBattles;
    /**
     * Each String key maps to a list, so one key can carry several PromotionCfg rows. The
     * constructor creates this map as a raw HashMap, so the compiler does not check the types of
     * entries put into it.
     */
    public static Map<String, List<PromotionCfg>> allPromotions;
    public static Map<String, Armor> cfgArmorWithTypeCache;
    /**
     * A two-level lookup goes from the outer Integer key to an inner map, then from the inner
     * Integer key to one BattleConfig. The constructor creates only the outer map, so an inner map
     * must be created and put in before the first entry for a new outer key.
     */
    public static Map<Integer, Map<Integer, BattleConfig>> cfgBattleMapForType;
    /**
     * Like every list-valued map here, no lists exist per key at start. HashMap.get on an absent
     * key returns null, not an empty list, so callers must check before iterating or adding.
     */
    public static Map<Integer, List<BattleConfig>> cfgBattlesForPreBid;
    public static Map<Integer, List<BattleHero>> cfgBattleHerosForSbid;
    public static Map<Integer, List<BattleHero>> cfgBattleHerosForNpcid;
    public static Map<Integer, BattleHero> cfgBattleHeros;
    public static Map<String, List<BoxGood>> cfgArmorGoods;
    public static Map<Integer, DeifyAttribute> cfgDeifyAttrs;

    public static Map<Integer, List<BoxGood>> cfgBoxGoods;

    public static Map<Integer, ExtendGoodBufferRewardCfg> cfgExtendGoodBufferRewards;
    public static Map<String, FashionPos> cfgFashionPosCache;

    /**
     * Values are String arrays, so one key can hold several strings. The array itself is stored,
     * and changing its elements changes what every reader sees.
     */
    public static Map<String, String[]> cfgVipDesCache;

    public static Map<Integer, ExtendGoodCfg> cfgExtendGoodCache;
    public static Map<String, List<ExtendGoodCfg>> allExtendGoodCfgs;
    public static Map<Integer, List<ExtendGoodCfg>> cfgExtendGoodsWithType;

    public static Map<String, List<Armor>> cfgArmorsWithUserLevel;

    /**
     * Values are boxed Float. A get on an absent key returns null, and unboxing that into a float
     * throws NullPointerException.
     */
    public static Map<String, Float> cfgCareerValues;

    public static List<Product> cfgProdcuts;


    public static Map<String, List<DeifyAttribute>> cfgAllDeifyAttributes;
    public static Map<String, String> cfgDeifyAttributeCache;

    public static Map<Integer, ArmorStarCfg> cfgArmorStars;
    public static Map<Integer, List<CfgHero>> cfgCountryHeros;

    /**
     * The constructor does not assign this map, so it stays null after getInstance until some code
     * assigns it directly.
     */
    public static Map<Integer, Vector2> cfgBossTimes;

    public static Map<String, List<Attribute>> cfgArmorAttributes;
    public static Map<String, String> cfgCareerKCache;

    public static Map<String, ExpNumber> cfgCardExpNumbers;
    public static Map<Integer, List<CardCfg>> cfgCardsWithType;

    public static Map<Integer, List<HeroTalkCfg>> cfgHeroTalks;
    public static Map<Integer, DiagEvent> cfgDiagEvents;
    public static Map<Integer, List<DiagEventItem>> cfgDiagEventItems;
    public static Map<Integer, DiagBuffer> cfgDiagBuffers;
    public static Map<Integer, List<DiagEventReward>> cfgDiagEventRewards;
    public static Map<Integer, Tip> cfgTips;
    public static Map<Integer, List<ExchangeItem>> cfgExchangeGoodsWithType;
    public static Map<Integer, String> cfgGhostNpcIDCache;
    public static Map<Integer, String> cfgBattlePosition;
    /**
     * The constructor does not set this field; as a static int it holds 0 until assigned.
     */
    public static int maxOfficeLevel;
    public static Map<Integer, DiagExchange> cfgDiagExchangesWithID;

    public static Map<Integer, List<CountryNPC>> cfgCountryNpcs;
    public static Map<Integer, List<FragmentGood>> cfgFragmentGoodsWithType;
    public static Map<Integer, List<BoxGood>> cfgFragmentNeedGoods;

    public static Map<Integer, List<CfgHero>> cfgHerosWithArmorID;
    public static Map<Integer, List<BattleConfig>> cfgBattlesWithGood;

    public static Map<Integer, PoetryConfig> cfgPoetrys;
    public static Map<Integer, List<BattleConfig>> cfgBattleConfigsForPoetryID;

    public static Map<Integer, List<SubBattleCfg>> cfgSubBattlesForBattleID;
    public static Map<Integer, List<BattleGoal>> cfgBattleGoalsForBattleID;
    /**
     * Plain lists with no key, so finding an entry means scanning. Nothing here prevents
     * duplicates.
     */
    public static List<HonourGood> cfgMedalGoods;
    public static List<CfgHero> cfgMedalHeros;
    public static Map<Integer, List<Good>> cfgSignRewards;

    public static Map<Integer, StoryCfg> cfgStoryCache;

    /**
     * This map groups Armor lists by String key, while cfgArmorCache keys single Armor objects by
     * Integer. Both start empty, and nothing here keeps the two in step.
     */
    public static Map<String, List<Armor>> cfgArmors;
    public static Map<Integer, Armor> cfgArmorCache;

    public static Map<Integer, Attribute> cfgAttributes;
    public static Map<Integer, SkillCfg> cfgSkills;

    public static Map<Integer, GoodCfg> cfgGoods;

    public static Map<Integer, FormationCfg> cfgFormations;
    public static Map<Integer, List<EquipmentNodeCfg>> cfgEquipmentTrees;
    public static Map<Integer, EquipmentNodeCfg> cfgEquipmentNodes;

    public static Map<Integer, VipInfoCfg> cfgVipInfos;
    public static Map<Integer, CityCfg> cfgCitys;
    public static Map<Integer, BattleConfig> cfgCountryBattles;
    public static List<CfgHero> cfgPrestigeHeros;

    public static Map<String, List<CardBufferCfg>> cfgAllBuffers;

    public static Map<Integer, TaskCfg> cfgTasks;
    public static Map<String, OfficerCfg> cfgOfficers;
    public static Map<Integer, OfficerCfg> cfgOfficeCache;
    public static Map<Integer, CountryCfg> cfgCountrys;
    public static Map<String, GuideCfg> cfgGuides;
    public static Map<Integer, CardCfg> cfgCards;
    /**
     * A three-level structure: an outer Integer key, then an inner Integer key, then a list of
     * CardCfg. Only the outermost map exists at start, so both the inner map and the list must be
     * created before the first add for new keys.
     */
    public static Map<Integer, Map<Integer, List<CardCfg>>> cfgCountryCards;
    public static Map<Integer, LuckCfg> cfgLucks;
    public static Map<Integer, CardBufferCfg> cfgCardBuffers;
    public static Map<Integer, List<CardStuffCfg>> cfgCardStuffs;

    /**
     * A two-level map of BattleConditionCfg. As with cfgBattleMapForType, the inner maps are not
     * pre-created.
     */
    public static Map<Integer, Map<Integer, BattleConditionCfg>> cfgBattleConditions;
    public static Map<Integer, SubBattleCfg> cfgSubBattles;

    public static Map<Integer, RaceHeroCfg> cfgRaceHeros;
    public static Map<Integer, TreeLevelCfg> cfgTreeLevels;

    /**
     * Unlike the other fields, this name starts with a capital letter, and callers must use it
     * exactly as written.
     */
    public static Map<Integer, BattleTalk> CfgBattleTalks;

    public static Map<Integer, List<CfgHero>> cfgHerosWithFamous;
    public static Map<Integer, List<CfgHero>> cfgHerosWithHeroGroup;

    public static Map<String, Armor> cfgBuildArmorWithType;
    public static Map<Integer, PlantLevelCfg> cfgPlantLevels;

    public static Map<Integer, FuncOpenCondition> cfgFuncOpenCondition;

    /**
     * Private, so getInstance is the only way to build an instance. Each run puts a fresh
     * collection into every field it assigns, so running it a second time would drop every entry
     * already loaded. The null check in getInstance limits it to one run.
     */
    private GameConfigContext() {
        // These three position maps are the only collection fields the constructor does not create
        // itself.
        cfgSkillNodePosition = AbilityNodemap.getSkillNodePosition();
        cfgEquipmentNodePosition = AbilityNodemap.getEquipmentNodePosition();
        cfgNewEquipmentNodePosition = AbilityNodemap.getNewEquipmentNodePosition();
        // Both maps here are created as raw HashMap instances, unlike the typed ones that follow.
        allPromotions = new HashMap();
        cfgBattlePosition = new HashMap();
        cfgCareers = new HashMap<Integer, Career>();
        cfgHeros = new HashMap<Integer, CfgHero>();
        cfgMedalHeros = new ArrayList<CfgHero>();
        cfgPrestigeHeros = new ArrayList<CfgHero>();
        cfgBattles = new HashMap<Integer, BattleConfig>();
        cfgExtBattles = new HashMap<Integer, BattleConfig>();
        cfgExtCopyBattles = new HashMap<Integer, BattleConfig>();
        cfgBattleMapForType = new HashMap<Integer, Map<Integer, BattleConfig>>();
        cfgBattlesForPreBid = new HashMap<Integer, List<BattleConfig>>();
        cfgBattleHerosForSbid = new HashMap<Integer, List<BattleHero>>();
        cfgBattleHerosForNpcid = new HashMap<Integer, List<BattleHero>>();
        cfgBattleHeros = new HashMap<Integer, BattleHero>();

        cfgArmorGoods = new HashMap<String, List<BoxGood>>();
        cfgDeifyAttrs = new HashMap<Integer, DeifyAttribute>();
        cfgBoxGoods = new HashMap<Integer, List<BoxGood>>();

        cfgExtendGoodBufferRewards = new HashMap<Integer, ExtendGoodBufferRewardCfg>();
        allExtendGoodCfgs = new HashMap<String, List<ExtendGoodCfg>>();
        cfgExtendGoodCache = new HashMap<Integer, ExtendGoodCfg>();
        cfgExtendGoodsWithType = new HashMap<Integer, List<ExtendGoodCfg>>();

        cfgFashionPosCache = new HashMap<String, FashionPos>();
        cfgVipDesCache = new HashMap<String, String[]>();
        cfgArmorsWithUserLevel = new HashMap<String, List<Armor>>();
        cfgArmorWithTypeCache = new HashMap<String, Armor>();

        cfgProdcuts = new ArrayList<Product>();

        cfgAllDeifyAttributes = new HashMap<String, List<DeifyAttribute>>();
        cfgDeifyAttributeCache = new HashMap<String, String>();
        cfgArmorStars = new HashMap<Integer, ArmorStarCfg>();
        cfgCountryHeros = new HashMap<Integer, List<CfgHero>>();

        cfgArmorAttributes = new HashMap<String, List<Attribute>>();
        cfgCareerKCache = new HashMap<String, String>();
        cfgCardExpNumbers = new HashMap<String, ExpNumber>();
        cfgCardsWithType = new HashMap<Integer, List<CardCfg>>();
        cfgExchangeGoodsWithType = new HashMap<Integer, List<ExchangeItem>>();
        cfgDiagEvents = new HashMap<Integer, DiagEvent>();
        cfgDiagEventItems = new HashMap<Integer, List<DiagEventItem>>();
        cfgDiagBuffers = new HashMap<Integer, DiagBuffer>();
        cfgDiagEventRewards = new HashMap<Integer, List<DiagEventReward>>();
        cfgTips = new HashMap<Integer, Tip>();
        cfgGhostNpcIDCache = new HashMap<Integer, String>();
        cfgDiagExchangesWithID = new HashMap<Integer, DiagExchange>();
        cfgCountryNpcs = new HashMap<Integer, List<CountryNPC>>();
        cfgFragmentGoodsWithType = new HashMap<Integer, List<FragmentGood>>();
        cfgFragmentNeedGoods = new HashMap<Integer, List<BoxGood>>();
        cfgHerosWithArmorID = new HashMap<Integer, List<CfgHero>>();
        cfgBattlesWithGood = new HashMap<Integer, List<BattleConfig>>();
        cfgPoetrys = new HashMap<Integer, PoetryConfig>();
        cfgBattleConfigsForPoetryID = new HashMap<Integer, List<BattleConfig>>();
        cfgSubBattlesForBattleID = new HashMap<Integer, List<SubBattleCfg>>();
        cfgBattleGoalsForBattleID = new HashMap<Integer, List<BattleGoal>>();
        cfgArmors = new HashMap<String, List<Armor>>();
        cfgArmorCache = new HashMap<Integer, Armor>();

        cfgAttributes = new HashMap<Integer, Attribute>();
        cfgSkills = new HashMap<Integer, SkillCfg>();
        // cfgSkillNodeDic and cfgSkills hold the same value type but are separate maps, so an
        // entry put into one does not appear in the other.
        cfgSkillNodeDic = new HashMap<Integer, SkillCfg>();

        cfgGoods = new HashMap<Integer, GoodCfg>();
        cfgMedalGoods = new ArrayList<HonourGood>();

        cfgFormations = new HashMap<Integer, FormationCfg>();
        cfgEquipmentTrees = new HashMap<Integer, List<EquipmentNodeCfg>>();
        cfgEquipmentNodes = new HashMap<Integer, EquipmentNodeCfg>();
        cfgVipInfos = new HashMap<Integer, VipInfoCfg>();
        cfgCitys = new HashMap<Integer, CityCfg>();

        cfgCountryBattles = new HashMap<Integer, BattleConfig>();

        cfgHeroTalks = new HashMap<Integer, List<HeroTalkCfg>>();
        cfgAllBuffers = new HashMap<String, List<CardBufferCfg>>();

        cfgTasks = new HashMap<Integer, TaskCfg>();
        cfgOfficers = new HashMap<String, OfficerCfg>();
        cfgOfficeCache = new HashMap<Integer, OfficerCfg>();
        cfgCountrys = new HashMap<Integer, CountryCfg>();
        cfgGuides = new HashMap<String, GuideCfg>();
        cfgCards = new HashMap<Integer, CardCfg>();
        cfgCountryCards = new HashMap<Integer, Map<Integer, List<CardCfg>>>();

        cfgLucks = new HashMap<Integer, LuckCfg>();
        cfgCardBuffers = new HashMap<Integer, CardBufferCfg>();
        cfgCardStuffs = new HashMap<Integer, List<CardStuffCfg>>();

        cfgBattleConditions = new HashMap<Integer, Map<Integer, BattleConditionCfg>>();
        cfgSubBattles = new HashMap<Integer, SubBattleCfg>();

        cfgCareerValues = new HashMap<String, Float>();
        cfgStoryCache = new HashMap<Integer, StoryCfg>();
        cfgRaceHeros = new HashMap<Integer, RaceHeroCfg>();

        cfgTreeLevels = new HashMap<Integer, TreeLevelCfg>();

        CfgBattleTalks = new HashMap<Integer, BattleTalk>();

        cfgSignRewards = new HashMap<Integer, List<Good>>();

        cfgHerosWithFamous = new HashMap<Integer, List<CfgHero>>();
        cfgHerosWithHeroGroup = new HashMap<Integer, List<CfgHero>>();
        cfgBuildArmorWithType = new HashMap<String, Armor>();
        cfgPlantLevels = new HashMap<Integer, PlantLevelCfg>();
        cfgFuncOpenCondition = new HashMap<Integer, FuncOpenCondition>();
    }

    /**
     * Creates the instance on the first call only. After that, the null test is false, so the same
     * instance comes back and the tables are not rebuilt.
     */
    public static GameConfigContext getInstance() {
        if (null == gameConfigContext) {
            gameConfigContext = new GameConfigContext();
        }

        return gameConfigContext;
    }

    /**
     * Static initialisation sets this to null when the class loads. That happens before
     * getInstance first runs, so the first call sees null and runs the constructor.
     */
    private static GameConfigContext gameConfigContext = null;

}
