package com.syritix.dianjiang.net;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.FragmentGood;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.MatchPlayer;
import com.syritix.dianjiang.entity.Product;
import com.syritix.dianjiang.entity.TakeCardScreenInfo;
import java.util.HashMap;
import java.util.Map;

/**
 * Each method builds a call array of the remote method name, then usually the user id from
 * DataSource, then arguments either as a positional Object[] or as a named-key map, and passes it
 * to sendRequestType with a RequestType. The optional trailing object is kept with the request, so
 * the response handling can reach the screen, armor, hero or id that started it.
 */
public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener {

    @Override
    public void loadHeroCards(int hid) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("hid", hid);
        Object[] arrayParams = { "loadHeroCards", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeLoadHeroCards, arrayParams);
    }

    @Override
    public void upgradeCard(int cardID, int stuffcardID, int hid) {
        Object[] arrayParams = new Object[] { "upgradeCard", DataSource.getInstance().getUid(),
                new Object[] { cardID, stuffcardID, hid } };
        sendRequestType(RequestType.kRequestTypeUpgradeCard, arrayParams, hid);
    }

    @Override
    public void drawCardByGift(TakeCardScreenInfo tempScreenInfo) {
        // The single argument is always 5, whatever the screen state. The draw-full request below
        // uses the same factor 5 per slot.
        Object[] arrayParams = { "drawCardByGift", DataSource.getInstance().getUid(), new Object[] { 5 } };
        sendRequestType(RequestType.kRequestTypeDrawCardByGift, arrayParams, tempScreenInfo);
    }

    @Override
    public void drawCardFullByGift(TakeCardScreenInfo tempScreenInfo) {
        Object[] arrayParams = { "drawCardFullByGift", DataSource.getInstance().getUid(),
                new Object[] { (12 - tempScreenInfo.getTempCards().size()) * 5 } };
        sendRequestType(RequestType.kRequestTypeDrawCardFullByGift, arrayParams, tempScreenInfo);
    }

    @Override
    public void getDiagStatus() {
        Object[] arrayParams = { "getDiagStatus", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetDiagStatus, arrayParams);
    }

    @Override
    public void getFirstDiagEvent() {
        Object[] arrayParams = { "getFirstDiagEvent", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetFirstDiagEvent, arrayParams);
    }

    @Override
    public void nextDiagEvent() {
        Object[] arrayParams = { "nextDiagEvent", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeNextDiagEvent, arrayParams);
    }

    @Override
    public void happenEvent(int uid) {
        Object[] arrayParams;
        // Zero means no target. The argument array is then left off entirely instead of sending a
        // zero, so the server gets a two-element request.
        if (uid != 0) {
            arrayParams = new Object[] { "happenEvent", DataSource.getInstance().getUid(), new Object[] { uid } };
        } else {
            arrayParams = new Object[] { "happenEvent", DataSource.getInstance().getUid() };
        }
        sendRequestType(RequestType.kRequestTypeHappenEvent, arrayParams);
    }

    @Override
    public void exchangeGood(int gid) {
        Object[] arrayParams = { "exchangeGood", DataSource.getInstance().getUid(), new Object[] { gid } };
        sendRequestType(RequestType.kRequestTypeExchangeGood, arrayParams);
    }

    @Override
    public void getBlessInfo(int uid) {
        Object[] arrayParams = { "getBlessInfo", DataSource.getInstance().getUid(), new Object[] { uid } };
        sendRequestType(RequestType.kRequestTypeGetBlessInfo, arrayParams);
    }

    @Override
    public void getRank(DataConstant.RankType rankType) {
        // The enum's ordinal is sent, so reordering or inserting constants in RankType changes
        // what the server receives.
        Object[] arrayParams = { "getRank", DataSource.getInstance().getUid(), new Object[] { rankType.ordinal() } };
        sendRequestType(RequestType.kRequestTypeGetRank, arrayParams, rankType);
    }

    @Override
    public void joinBoss(int bossid) {
        Object[] arrayParams = { "joinBoss", DataSource.getInstance().getUid(), new Object[] { bossid } };
        sendRequestType(RequestType.kRequestTypeJoinBoss, arrayParams, bossid);
    }

    @Override
    public void encourageByGift(int bossid, int gold) {
        Object[] arrayParams = { "encourageByGift", DataSource.getInstance().getUid(), new Object[] { bossid, gold } };
        sendRequestType(RequestType.kRequestTypeEncourageByGift, arrayParams, bossid);
    }

    @Override
    public void encourageByMedal(int bossid) {
        // The remote name uses a lower-case "m" in "encourageBymedal", unlike the method name. The
        // string must match the server exactly.
        Object[] arrayParams = { "encourageBymedal", DataSource.getInstance().getUid(), new Object[] { bossid } };
        sendRequestType(RequestType.kRequestTypeEncourageByMedal, arrayParams, bossid);
    }

    @Override
    public void loadComposeResource() {
        // The remote names here ("loadCompositionResource", "compositionGood") differ from the
        // Java method names. Keep them as they are.
        Object[] arrayParams = { "loadCompositionResource", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeLoadCompose, arrayParams);
    }

    @Override
    public void composeGood(FragmentGood good) {
        Object[] arrayParams = { "compositionGood", DataSource.getInstance().getUid(),
                new Object[] { good.getComposeID() } };
        sendRequestType(RequestType.kRequestTypeComposeGood, arrayParams);
    }

    @Override
    public void doExchange(int type, int level) {
        Object[] arrayParams = { "doExchange", DataSource.getInstance().getUid(), new Object[] { type, level } };
        sendRequestType(RequestType.kRequestTypeDoExchange, arrayParams);
    }

    @Override
    public void getCfgData() {
        Object[] arrayParams = { "getCfgData", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetCfgData, arrayParams);
    }

    @Override
    public void loadStorageInfoes() {
        Object[] arrayParams = { "loadStorageInfoes", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeLoadStorageInfoes, arrayParams);
    }

    @Override
    public void sellStorageGood(int gid, int count) {
        Object[] arrayParams = { "sellStorageGood", DataSource.getInstance().getUid(), new Object[] { gid, count } };
        sendRequestType(RequestType.kRequestTypeSellStorageGood, arrayParams);
    }

    @Override
    public void unlockPackCell(int packType, int packCellId, int packCellCost) {
        Object[] arrayParams = { "unlockPackCell", DataSource.getInstance().getUid(),
                new Object[] { packType, packCellId, packCellCost } };
        sendRequestType(RequestType.kRequestTypeUnlockPackCell, arrayParams);
    }

    @Override
    public void moveToStorage(int n, int heroId, int type) {
        Object[] arrayParams = { "moveToStorage", DataSource.getInstance().getUid(), new Object[] { n, heroId, type } };
        sendRequestType(RequestType.kRequestTypeMoveToStorage, arrayParams);
    }

    @Override
    public void moveArmorToStorage(int heroId, int sid) {
        Object[] arrayParams = { "moveArmorToStorage", DataSource.getInstance().getUid(), new Object[] { heroId, sid } };
        sendRequestType(RequestType.kRequestTypeMoveArmorToStorage, arrayParams);
    }

    @Override
    public void sellAll(int index) {
        Object[] arrayParams = { "sellAll", DataSource.getInstance().getUid(), new Object[] { index } };
        sendRequestType(RequestType.kRequestTypeSellAll, arrayParams);
    }

    @Override
    public void getResVersion(String appVersion, int serverID) {
        // No user id is sent because this runs before login. The serverID parameter is not used;
        // the constant DataConstant.SERVEICEID goes in its place.
        Object[] arrayParams = { "getResVersion", new Object[] { appVersion, DataConstant.SERVEICEID } };
        sendRequestType(RequestType.kRequestTypeGetResVersion, arrayParams);
    }

    @Override
    public void getResInfo(String resFileVersion, int n, int deviceId) {
        // This is sent without a user id, like the other pre-login resource calls.
        Object[] arrayParams = { "getResInfo", new Object[] { resFileVersion, n, deviceId } };
        sendRequestType(RequestType.kRequestTypeGetResInfo, arrayParams);
    }

    @Override
    public void pickGood(int n, int heroId) {
        Object[] arrayParams = { "pickGood", DataSource.getInstance().getUid(), new Object[] { n, heroId } };
        sendRequestType(RequestType.kRequestTypePickGood, arrayParams);
    }

    @Override
    public void sellTempGood(int n, int heroId) {
        Object[] arrayParams = { "sellTempGood", DataSource.getInstance().getUid(), new Object[] { n, heroId } };
        sendRequestType(RequestType.kRequestTypeSellTempGood, arrayParams);
    }

    @Override
    public void setOffice(int officeId) {
        Object[] arrayParams = { "setOffice", DataSource.getInstance().getUid(), new Object[] { officeId } };
        sendRequestType(RequestType.kRequestTypeSetOffice, arrayParams);
    }

    @Override
    public void getOfficeSalary() {
        Object[] arrayParams = { "getOfficeSalary", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetOfficeSalary, arrayParams);
    }

    @Override
    public void doContribute(int coin) {
        Object[] arrayParams = { "doContribute", DataSource.getInstance().getUid(), new Object[] { coin } };
        sendRequestType(RequestType.kRequestTypeDoContribute, arrayParams);
    }

    @Override
    public void getTaskList() {
        Object[] arrayParams = { "getTaskList", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetTaskList, arrayParams);
    }

    @Override
    public void endTask(int taskId, int type, int cfgId, Object[] objects) {
        // objects is nested as the fourth positional argument, not spread out into the outer
        // array.
        Object[] arrayParams = { "endTask", DataSource.getInstance().getUid(),
                new Object[] { taskId, type, cfgId, objects } };
        sendRequestType(RequestType.kRequestTypeEndTask, arrayParams);
    }

    @Override
    public void doPromote(int countryId, int promoterId) {
        Object[] arrayParams = { "doPromote", DataSource.getInstance().getUid(), new Object[] { countryId, promoterId } };
        sendRequestType(RequestType.kRequestTypeDoPromote, arrayParams);
    }

    @Override
    public void getLastCounntryHero(int heroID) {
        Object[] arrayParams = { "getLastCountryHero", DataSource.getInstance().getUid(), new Object[] { heroID } };
        sendRequestType(RequestType.kRequestTypeGetLastCountryHero, arrayParams);
    }

    @Override
    public void getPromotableHeroes(int heroID) {
        Object[] arrayParams = { "getPromotableHeroes", DataSource.getInstance().getUid(), new Object[] { heroID } };
        sendRequestType(RequestType.kRequestTypeGetPromotableHeroes, arrayParams);
    }

    @Override
    public void getActContent(int n) {
        // No user id is sent for this call.
        Object[] arrayParams = { "getActContent", new Object[] { n } };
        sendRequestType(RequestType.kRequestTypeGetActContent, arrayParams);
    }

    // getActList 获取活动列表
    public void getActList() {
        // This reuses the request type of getActContent, so responses to both calls are routed by
        // the same type. The handler must tell them apart by content.
        Object[] arrayParams = { "getActList", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetActContent, arrayParams);
    }

    @Override
    public void employTempHero() {
        Object[] arrayParams = { "employTempHero", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeEmployTempHero, arrayParams);
    }

    // enableField
    @Override
    public void enableField(int freeField) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("field", freeField);
        Object[] arrayParams = { "enableField", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeEnableField, arrayParams);
    }

    // plantField
    @Override
    public void plantField(int fieldID, int seedID, int heroID) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("field", fieldID);
        // The seed id is sent under the key "plant_level". The server reads it by that key name,
        // not by the parameter name.
        object.put("plant_level", seedID);
        object.put("hid", heroID);
        Object[] arrayParams = { "plantField", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypePlantField, arrayParams);
    }

    // reapField
    @Override
    public void reapField(int fieldID) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("field", fieldID);
        Object[] arrayParams = { "reapField", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeReapField, arrayParams);
    }

    // refreshField
    @Override
    public void refreshField(int fieldID, int cost) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("field", fieldID);
        object.put("cost", cost);
        Object[] arrayParams = { "refreshField", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeRefreshField, arrayParams);
    }

    // clearFieldCD
    @Override
    public void clearFieldCD(int fieldID, int cost) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("field", fieldID);
        object.put("cost", cost);
        Object[] arrayParams = { "clearFieldCD", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeClearFieldCD, arrayParams);
    }

    // buyFieldSeed
    @Override
    public void buyFieldSeed(int cost) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("cost", cost);
        Object[] arrayParams = { "buyFieldSeed", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeBuyFieldSeed, arrayParams);
    }

    // removePlant
    @Override
    public void removePlant(int fieldID) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("field", fieldID);
        Object[] arrayParams = { "removePlant", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeRemovePlant, arrayParams);
    }

    // getFieldInfo
    @Override
    public void getFieldInfo() {
        Object[] arrayParams = { "getFieldInfo", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetFieldInfo, arrayParams);
    }

    // employCountryHero
    @Override
    public void employCountryHero(int npcid) {
        Object[] arrayParams = { "employCountryHero", DataSource.getInstance().getUid(), new Object[] { npcid } };
        sendRequestType(RequestType.kRequestTypeEmployCountryHero, arrayParams);
    }

    // firstPayInfo
    @Override
    public void firstPayInfo() {
        Object[] arrayParams = { "firstPayInfo", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeFirstPayInfo, arrayParams);
    }

    // checkAct
    @Override
    public void checkAct(int ttype) {
        Object[] arrayParams = { "checkAct", DataSource.getInstance().getUid(), new Object[] { ttype } };
        sendRequestType(RequestType.kRequestTypeCheckAct, arrayParams);
    }

    // upgradeCardAuto
    @Override
    public void upgradeCardAuto() {
        Object[] arrayParams = { "upgradeCardAuto", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeUpgradeCardAuto, arrayParams);
    }

    // upArmorStar
    @Override
    public void upArmorStar(Armor pArmor, int stuff) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("sid", pArmor.getSid());
        object.put("buyStuff", stuff);
        Object[] arrayParams = { "upArmorStar", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeUpArmorStar, arrayParams, pArmor);
    }

    // randDeifyArmor
    @Override
    public void randDeifyArmor(Armor pArmor, int type, Object[] ids) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("sid", pArmor.getSid());
        // The type argument is sent under the key "buyStuff", the same key that the upgrade calls
        // use for stuff. The ids array is both sent as "attrIDs" and kept with the armor for the
        // response.
        object.put("buyStuff", type);
        object.put("attrIDs", ids);
        Object[] arrayParams = { "randDeifyArmor", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeRandDeifyArmor, arrayParams, new Object[] { pArmor, ids });
    }

    // forgeArmor
    @Override
    public void forgeArmor(Armor pArmor, int stuff, int color, Hero hero) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("armorid", pArmor.getArmorid());
        object.put("buyStuff", stuff);
        object.put("buyColor", color);
        // A null hero is sent as hid 0. It is still stored as null in the context array alongside
        // the armor.
        if (hero != null) {
            object.put("hid", hero.getHid());
        } else {
            object.put("hid", 0);
        }
        object.put("sid", pArmor.getSid());
        Object[] arrayParams = { "forgeArmor", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeForgeArmor, arrayParams, new Object[] { pArmor, hero });
    }

    // StrengthenArmor
    @Override
    public void StrengthenArmor(Armor pArmor, int stuff) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("sid", pArmor.getSid());
        object.put("buyStuff", stuff);
        Object[] arrayParams = { "StrengthenArmor", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeStrengthenArmor, arrayParams, pArmor);
    }

    // getArmorsByID
    @Override
    public void getArmorsByID(int armorid) {
        // The remote name ends in "ById" with a lower-case "d", unlike the Java method name.
        Object[] arrayParams = { "getArmorsById", DataSource.getInstance().getUid(), new Object[] { armorid } };
        sendRequestType(RequestType.kRequestTypeGetArmorsByID, arrayParams);
    }

    // fightDungeon
    @Override
    public void fightDungeon(int step) {
        Map<Object, Object> dungeon = new HashMap<Object, Object>();
        dungeon.put("step", step);
        Object[] arrayParams = { "fightDungeon", DataSource.getInstance().getUid(), dungeon };
        sendRequestType(RequestType.kRequestTypeFightDungeon, arrayParams);
    }

    // 小米登录
    @Override
    public void loginXiaoMi(String openID, String sessionID, int version, int apns) {

        // This is sent without a user id, since it is the login itself. The trailing 1 is a fixed
        // fifth argument. The response is handled as a normal login through kRequestTypeDoLogin.
        Object[] arrayParams = { "loginXiaoMi", new Object[] { openID, sessionID, version, apns, 1 } };
        sendRequestType(RequestType.kRequestTypeDoLogin, arrayParams);
    }

    // genPayOrder
    @Override
    public void genPayOrder(Product p, DataConstant.PayType payType) {
        Object[] arrayParams = { "genPayOrder", DataSource.getInstance().getUid(),
                new Object[] { (int) p.getPrice(), payType.getIndex() } };
        sendRequestType(RequestType.kRequestTypeGenPayOrder, arrayParams, p);
    }

    // newRequest
    @Override
    public void drawCard(DataConstant.DrawType type, int num) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        // The ordinal of DrawType is sent, so the enum's order is part of the protocol.
        object.put("type", type.ordinal());
        object.put("num", num);
        Object[] arrayParams = { "drawCard", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeDrawCardNew, arrayParams);
    }

    // newRequest
    @Override
    public void upgradeCard(Card c) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("id", c.getUniqueID());
        // This prints the card id to standard output on every call.
        System.out.println("id:" + c.getUniqueID());
        Object[] arrayParams = { "upgradeCard", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeUpgradeCardNew, arrayParams);
    }

    // newRequest
    @Override
    public void refineCard(DataConstant.RefineType t) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        // The ordinal of RefineType is sent, so the constant order must match what the server
        // expects.
        object.put("type", t.ordinal());
        Object[] arrayParams = { "refineCard", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeRefineCard, arrayParams);
    }

    // 卡牌一键提升
    @Override
    public void refineCardOne(Card c, int index) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("id", c.getUniqueID());
        Object[] arrayParams = { "refineCardOne", DataSource.getInstance().getUid(), object };
        // Only the card id goes to the server. The index stays local and is returned to the
        // response handler.
        sendRequestType(RequestType.kRequestTypeRefineCardOne, arrayParams, index);
    }

    // 加载部队
    @Override
    public void loadHeroTeam() {
        Object[] arrayParams = { "loadHeroTeam", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeLoadHeroTeam, arrayParams);
    }

    // 解雇武将
    @Override
    public void fireHero(Hero hero) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("hid", hero.getHid());
        Object[] arrayParams = { "fireHero", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeFireHero, arrayParams, hero);
    }

    // 获取apk版本
    @Override
    public void getApkVersion() {

        // This is sent without a user id and carries only the service id constant.
        Object[] arrayParams = { "getApkVersion", new Object[] { DataConstant.SERVEICEID } };
        sendRequestType(RequestType.kRequestTypeGetApkVersion, arrayParams);
    }

    @Override
    public void getMatchInfo() {
        Object[] arrayParams = { "getMatchInfo", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetMatchInfo, arrayParams);
    }

    @Override
    public void flushMatch(int type, Map<String, MatchPlayer> matchers) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("type", type);
        Object[] arrayParams = { "flushMatch", DataSource.getInstance().getUid(), object };
        // The server receives only the type. The current matchers map is kept with the request so
        // the response can be compared or merged against it.
        sendRequestType(RequestType.kRequestTypeFlushMatch, arrayParams, new Object[] { type, matchers });
    }

    @Override
    public void getTeamPower() {
        Object[] arrayParams = { "getTeamPower", DataSource.getInstance().getUid() };
        sendRequestType(RequestType.kRequestTypeGetTeamPower, arrayParams);
    }

    @Override
    public void clearMatchCD(int matchType) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("type", matchType);
        Object[] arrayParams = { "clearMatchCD", DataSource.getInstance().getUid(), object };
        sendRequestType(RequestType.kRequestTypeClearMatchCD, arrayParams, matchType);

    }

    @Override
    public void doMatch(int mateID, int type, int id ) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("mate", mateID);
        object.put("type", type);
        Object[] arrayParams = { "doMatch", DataSource.getInstance().getUid(), object };
        // The id is never sent. Together with type, it is only carried as context for the
        // response.
        sendRequestType(RequestType.kRequestTypeDoMatch, arrayParams, new Object[] { type, id });
    }

    @Override
    public void getMatchReward(int matchType) {
        Map<Object, Object> object = new HashMap<Object, Object>();
        object.put("type", matchType);
        Object[] arrayParams = { "getMatchReward", DataSource.getInstance().getUid(), object };

        sendRequestType(RequestType.kRequestTypeGetMatchReward, arrayParams, matchType);
    }

}
