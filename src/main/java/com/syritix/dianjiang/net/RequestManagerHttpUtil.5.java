package com.syritix.dianjiang.net;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroCardsEquip;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.RoomInfo;
import com.syritix.dianjiang.entity.TakeCardScreenInfo;
import com.syritix.dianjiang.entity.TreeInfo;
import java.util.HashMap;
import java.util.Map;

/**
 * Every request builds the same array shape: the server method name, the current user's uid, then
 * an optional third element holding the arguments. The uid is read from DataSource on each call,
 * so a request always carries whichever user is current when it is sent.
 */
public class RequestManagerHttpUtil implements RequestManager,SocketUtil.SocketListener{


    @Override
    public void joinTroop(int bid,int troop_id) {
        // troop_id is also passed as the context object, boxed to Integer, so the response handler
        // can tell which troop the reply belongs to.
        Object [] arrayParams = {"joinTroop",DataSource.getInstance().getUid(),new Object[]{bid,troop_id}};
        sendRequestType(RequestType.kRequestTypeJoinTroop,arrayParams,Integer.valueOf(troop_id));
    }
    @Override
    public void leaveTroop() {
        Object [] arrayParams = {"leaveTroop",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLeaveTroop,arrayParams);
    }
    @Override
    public void deleteTroop() {
        Object [] arrayParams = {"deleteTroop",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeDeleteTroop,arrayParams);
    }
    @Override
    public void getMultiBattleState(Battle battle) {
        // battle must be non-null. Only its bid goes to the server, while the whole Battle object
        // is handed back as context for the response.
        Object [] arrayParams = {"getMultiBattleState",DataSource.getInstance().getUid(),new Object[]{battle.getBid()}};
        sendRequestType(RequestType.kRequestTypeGetMultiBattleState,arrayParams,battle);
    }
    @Override
    public void kickUser(int kickuid) {
        Object [] arrayParams = {"kickUser",DataSource.getInstance().getUid(),new Object[]{kickuid}};
        sendRequestType(RequestType.kRequestTypeKickUser,arrayParams);
    }
    @Override
    public void startTroopBattle() {
        // The server method is "fightMulti", not the Java method name. Keep this string in step
        // with RequestType.kRequestTypeFightMulti.
        Object [] arrayParams = {"fightMulti",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeFightMulti,arrayParams);
    }
    @Override
    public void loadCountryTroops(int bid) {
        Object [] arrayParams = {"loadCountryTroops",DataSource.getInstance().getUid(),new Object[]{bid}};
        sendRequestType(RequestType.kRequestTypeLoadCountryTroops,arrayParams);
    }
    @Override
    public void addMultiBattleNum() {
        Object [] arrayParams = {"addMultiBattleNum",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeAddMultiBattleNum,arrayParams);
    }
    @Override
    public void fightBoss(int bid) {
        Object [] arrayParams = {"fightBoss",DataSource.getInstance().getUid(),new Object[]{bid}};
        sendRequestType(RequestType.kRequestTypeFightBoss,arrayParams);
    }

    @Override
    public void getBossStatus(int bid, long starttime) {
        // starttime is sent as a long, so it is not narrowed to int before it is sent.
        Object [] arrayParams = {"getBossStatus",DataSource.getInstance().getUid(),new Object[]{bid,starttime}};
        sendRequestType(RequestType.kRequestTypeGetBossStatus,arrayParams);
    }
    @Override
    public void loadCities() {
        Object [] arrayParams = {"loadCities",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadCities,arrayParams);
    }
    @Override
    public void switchCity(int cid) {
        // This prints the uid to standard output on every city switch. The request itself does not
        // depend on this line.
        System.out.println("uid:=================="+DataSource.getInstance().getUid());
        Object [] arrayParams = {"switchCity",DataSource.getInstance().getUid(),new Object[]{cid}};
        sendRequestType(RequestType.kRequestTypeSwitchCity,arrayParams);
    }
    @Override
    public void loadCountryBattles() {
        Object [] arrayParams = {"loadCountryBattles",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadCountryBattles,arrayParams);
    }
    @Override
    public void loadChallengeInfo() {
        Object [] arrayParams = {"loadChallengeInfo",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadChallengeInfo,arrayParams);
    }
    @Override
    public void doChallenge(int bid) {
        Object [] arrayParams = {"doChallenge",DataSource.getInstance().getUid(),new Object[]{bid}};
        sendRequestType(RequestType.kRequestTypeDoChallenge,arrayParams);
    }
    @Override
    public void resetChallenge(int level) {
        Object [] arrayParams ={"resetChallenge",DataSource.getInstance().getUid(),new Object[]{level}};
        sendRequestType(RequestType.kRequestTypeResetChallenge,arrayParams);
    }
    @Override
    public void hostChallenge(int bid) {
        Object [] arrayParams ={"hostChallenge",DataSource.getInstance().getUid(),new Object[]{bid}};
        sendRequestType(RequestType.kRequestTypeHostChallenge,arrayParams);
    }
    @Override
    public void startAutoChallenge(int level) {
        Object [] arrayParams ={"startAutoChallenge",DataSource.getInstance().getUid(),new Object[]{level}};
        sendRequestType(RequestType.kRequestTypeStartAutoChallenge, arrayParams);
    }
    @Override
    public void stopAutoChallenge() {
        Object [] arrayParams ={"stopAutoChallenge",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeStopAutoChallenge, arrayParams);
    }
    @Override
    public void accelerateChallenge(int money) {
        Object [] arrayParams ={"accelerateChallenge",
                DataSource.getInstance().getUid(),new Object[]{money}};
        sendRequestType(RequestType.kRequestTypeAccelerateChallenge, arrayParams);
    }


    @Override
    public void buyMedalGood(int gid) {
        Object [] arrayParams ={"buyMedalGood",
                DataSource.getInstance().getUid(),new Object[]{gid}};
        sendRequestType(RequestType.kRequestTypeBuyMedalGood, arrayParams);
    }
    @Override
    public void setCountry(int cid,int money) {
        // The local user is marked as having set a country before the request is sent. The flag
        // stays set whatever the server replies.
        DataSource.getInstance().getCurrentUser().setSetCountry(true);
        Object [] arrayParams ={"setCountry",DataSource.getInstance().getUid(),new Object[]{cid,money}};
        sendRequestType(RequestType.kRequestTypeSetCountry, arrayParams);
    }
    @Override
    public void promote() {
        Object [] arrayParams ={"promote",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypePromote, arrayParams);
    }
    @Override
    public void getSalary() {
        Object [] arrayParams ={"getSalary",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGetSalary, arrayParams);
    }
    @Override
    public void getSalaryInfo() {
        Object [] arrayParams ={"getSalaryInfo",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGetSalaryInfo, arrayParams);
    }
    @Override
    public void getCountryInfo() {
        Object [] arrayParams ={"getCountryInfo",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGetCountryInfo, arrayParams);
    }
    @Override
    public void loadCardInfoes() {
        Object [] arrayParams ={"loadCardInfoes",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadCardInfoes, arrayParams);
    }
    @Override
    public void loadUserCards() {
        Object [] arrayParams ={"loadUserCards",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadUserCards, arrayParams);
    }
    @Override
    public void drawCard(TakeCardScreenInfo info) {
        Object [] arrayParams ={"drawCard",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeDrawCard, arrayParams, info);
    }
    @Override
    public void changeLuck(TakeCardScreenInfo info) {
        Object [] arrayParams ={"changeLuck",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeChangeLuck, arrayParams, info);
    }
    @Override
    public void resetDraw(TakeCardScreenInfo info) {
        Object [] arrayParams ={"resetDraw",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeResetDraw, arrayParams,info);
    }
    @Override
    public void pickCard(int card_sid, TakeCardScreenInfo info) {
        Object [] arrayParams ={"pickCard",DataSource.getInstance().getUid(),new Object[]{card_sid}};
        sendRequestType(RequestType.kRequestTypePickCard, arrayParams,info);
    }

    @Override
    public void sellCard(int card_sid, TakeCardScreenInfo info) {
        Object [] arrayParams ={"sellCard",DataSource.getInstance().getUid(),new Object[]{card_sid}};
        sendRequestType(RequestType.kRequestTypeSellCard, arrayParams,info);
    }
    @Override
    public void sellCards(TakeCardScreenInfo screenInfo) {
        Object [] arrayParams ={"sellCards",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeSellCards, arrayParams,screenInfo);
    }
    @Override
    public void sellManyCards(Object[] card_sids) {
        // The whole card_sids array is wrapped as a single element. The server therefore receives
        // one argument that is itself a list, not one argument per id.
        Object [] arrayParams ={"sellManyCards",DataSource.getInstance().getUid(),new Object[]{card_sids}};
        sendRequestType(RequestType.kRequestTypeSellManyCards, arrayParams);
    }
    @Override
    public void buyCard(int card_id) {
        Object [] arrayParams ={"buyCard",DataSource.getInstance().getUid(),new Object[]{card_id}};
        sendRequestType(RequestType.kRequestTypeBuyCard, arrayParams);
    }
    @Override
    public void comboCard(int card_id) {
        // comboCard uses a keyed map as the third element instead of a positional Object[]. The
        // server reads the value under "id", so renaming the key changes the request.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("id", card_id);
        Object [] arrayParams ={"comboCard",DataSource.getInstance().getUid(),map};
        sendRequestType(RequestType.kRequestTypeComboCard, arrayParams);
    }
    @Override
    public void loadComboCardInfoes() {
        Object [] arrayParams ={"loadComboCardInfoes",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadComboCardInfoes, arrayParams);
    }
    @Override
    public void getHeroCardInfoes(int hid) {
        // The value is sent under the key "hid", in a map rather than a positional array, the same
        // as comboCard.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("hid", hid);
        Object [] arrayParams ={"getHeroCardInfoes",DataSource.getInstance().getUid(),map};
        sendRequestType(RequestType.kRequestTypeGetHeroCardInfoes, arrayParams);
    }
    @Override
    public void setHeroCards(int hid, Object[] card_sids,HeroCardsEquip heroCard) {
        // The cards are sent under "card" as the raw array, next to "hid". hid is also passed back
        // as a boxed Integer context.
        Map<Object,Object> params = new HashMap<Object, Object>();
        params.put("hid", hid);
        params.put("card", card_sids);
        System.out.println("hid:" + hid);
        // Each element is parsed as an int only for logging. If an element's toString() is not an
        // integer, NumberFormatException is thrown here and the request is never sent.
        for(Object o : card_sids){
            System.out.println("card:"+Integer.parseInt(o.toString()));
        }
        Object [] arrayParams ={"setHeroCards",DataSource.getInstance().getUid(),params};
        sendRequestType(RequestType.kRequestTypeSetHeroCards,arrayParams,Integer.valueOf(hid));
    }
    @Override
    public void getKnownCardBuffers() {
        Object [] arrayParams ={"getKnownCardBuffers",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGetKnownCardBuffers, arrayParams);
    }
    @Override
    public void guideBuyPackSpace() {
        // The argument 15 is fixed here rather than taken from the caller.
        Object [] arrayParams ={"guideBuyPackSpace",
                DataSource.getInstance().getUid(),new Object[]{15}};
        sendRequestType(RequestType.kRequestTypeGuideBuyPackSpace, arrayParams);
    }
    @Override
    public void sendPrivateMsgSuccess() {
        // Nothing is sent over the network. Completion of the private-chat request type is
        // reported locally with a null result, so listeners react as if a reply had arrived.
        dataRequestFinish(RequestType.kRequestTypeSendPrivateChatSuc, null);
    }
    @Override
    public void guideStartAutoFight() {
        Object [] arrayParams ={"guideStartAutoFight",
                DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGuideStartAutoFight, arrayParams);
    }
    @Override
    public void guideRest() {
        Object [] arrayParams ={"guideRest",
                DataSource.getInstance().getUid(),new Object[]{20}};
        sendRequestType(RequestType.kRequestTypeGuideRest, arrayParams);
    }
    @Override
    public void guideAccelerateAutoFight() {
        Object [] arrayParams ={"guideAccelerateAutoFight",
                DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGuideAccelerateAutoFight, arrayParams);
    }
    @Override
    public void guideUnSkip() {
        Object [] arrayParams ={"guideUnSkip",
                DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGuideUnSkip, arrayParams);
    }
    @Override
    public void guideUpgradeArmor() {
        Object [] arrayParams ={"guideUpgradeArmor",
                DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGuideUpgradeArmor, arrayParams);
    }
    @Override
    public void getPowerRank(int start) {
        // start is forwarded unchanged. The same shape is used by the money and country rank
        // requests below.
        Object [] arrayParams ={"getPowerRank",DataSource.getInstance().getUid(),new Object[]{start}};
        sendRequestType(RequestType.kRequestTypeGetPowerRank, arrayParams);
    }
    @Override
    public void getMoneyRank(int start) {
        Object [] arrayParams ={"getMoneyRank",DataSource.getInstance().getUid(),new Object[]{start}};
        sendRequestType(RequestType.kRequestTypeGetMoneyRank, arrayParams);
    }
    @Override
    public void getCountryRank(int start) {
        Object [] arrayParams ={"getCountryRank",DataSource.getInstance().getUid(),new Object[]{start}};
        sendRequestType(RequestType.kRequestTypeGetCountryRank, arrayParams);
    }
    @Override
    public void loadInMails() {
        Object [] arrayParams ={"loadInMails",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadInMails, arrayParams);
    }

    @Override
    public void loadSysMails() {
        Object [] arrayParams ={"loadSysMails",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadSysMails, arrayParams);
    }

    @Override
    public void loadSavedMails() {
        Object [] arrayParams ={"loadSavedMails",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLoadSavedmails, arrayParams);
    }

    @Override
    public void sendMailToUid(int uid, String title, String content) {
        // Arguments are positional: target uid, then title, then content. Swapping title and
        // content would not be detected here.
        Object [] arrayParams ={"sendMailToUid",DataSource.getInstance().getUid(),new Object[]{uid,title,content}};
        sendRequestType(RequestType.kRequestTypeSendMailToUid, arrayParams);
    }

    @Override
    public void sendMailToName(String name, String title, String content) {
        // The recipient is given by name instead of uid. The arguments otherwise keep the same
        // order as sendMailToUid.
        Object [] arrayParams ={"sendMailToName",DataSource.getInstance().getUid(),new Object[]{name,title,content}};
        sendRequestType(RequestType.kRequestTypeSendMailToName, arrayParams);
    }

    @Override
    public void readMail(int mid) {
        Object [] arrayParams ={"readMail",DataSource.getInstance().getUid(),new Object[]{mid}};
        sendRequestType(RequestType.kRequestTypeReadMail, arrayParams);
    }

    @Override
    public void readSysMail(int mid) {
        Object [] arrayParams ={"readSysMail",DataSource.getInstance().getUid(),new Object[]{mid}};
        sendRequestType(RequestType.kRequestTypeReadSysMail, arrayParams);
    }

    @Override
    public void deleteInMails(Object[] mids) {
        // As with sellManyCards, the mids array is nested as one element, so the server gets a
        // single list argument.
        Object [] arrayParams ={"deleteInMails",DataSource.getInstance().getUid(),new Object[]{mids}};
        sendRequestType(RequestType.kRequestTypeDeleteInMails, arrayParams);
    }

    @Override
    public void saveMails(Object[] mids) {
        // Only the uid is sent, so the mids argument does not reach the server from this method.
        Object [] arrayParams ={"saveMails",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeSaveMails, arrayParams);
    }

    @Override
    public void getLottoryInfo(DataConstant.LottoryType type) {
        // The enum's ordinal is sent, so the position of each LottoryType constant is part of the
        // wire format. Reordering or inserting constants changes what the server receives.
        Object [] arrayParams ={"getLottoryInfo",DataSource.getInstance().getUid(),new Object[]{type.ordinal()}};
        sendRequestType(RequestType.kRequestTypeGetLottoryInfo, arrayParams);
    }

    @Override
    public void kickLottory(int type, int money) {
        // Unlike getLottoryInfo and pickLottory, type is already an int here and is sent as given.
        Object [] arrayParams ={"kickLottory",DataSource.getInstance().getUid(),new Object[]{type,money}};
        sendRequestType(RequestType.kRequestTypeKickLottory, arrayParams);
    }

    @Override
    public void pickLottory(DataConstant.LottoryType type, Object[] sids, int money) {
        // Arguments are sent in this order: type ordinal, the sids array as one nested element,
        // then money. The ordinal rule from getLottoryInfo applies here too.
        Object [] arrayParams ={"pickLottory",DataSource.getInstance().getUid(),new Object[]{type.ordinal(),sids,money}};
        sendRequestType(RequestType.kRequestTypePickLottory, arrayParams);
    }

    @Override
    public void getRaceHeroes() {
        Object [] arrayParams ={"getRaceHeroes",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGetRaceHeroes, arrayParams);
    }

    @Override
    public void selectRaceHero(int npcid, long money) {
        Object [] arrayParams ={"selectRaceHero",DataSource.getInstance().getUid(),new Object[]{npcid, money}};
        // npcid is autoboxed to Integer and passed as context, so the handler knows which hero was
        // chosen. money is sent as a long.
        sendRequestType(RequestType.kRequestTypeSelectRaceHero, arrayParams, npcid);
    }

    @Override
    public void praySelf(TreeInfo treeInfo) {
        Object [] arrayParams ={"praySelf",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypePraySelf, arrayParams, treeInfo);
    }

    @Override
    public void pray(int tuid) {
        Object [] arrayParams ={"pray",DataSource.getInstance().getUid(),new Object[]{tuid}};
        // The target uid tuid is both sent and boxed as context.
        sendRequestType(RequestType.kRequestTypePray, arrayParams, tuid);
    }

    @Override
    public void rob(TreeInfo tree) {
        // tree must be non-null. Its owner's uid is the target of the rob, and the same TreeInfo
        // comes back as context.
        Object [] arrayParams ={"rob",DataSource.getInstance().getUid(),new Object[]{tree.getUid()}};
        sendRequestType(RequestType.kRequestTypeRob, arrayParams, tree);
    }

    @Override
    public void reap() {
        Object [] arrayParams ={"reap",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeReap, arrayParams);
    }

    @Override
    public void buyGiftUsingFruit() {
        Object [] arrayParams ={"buyGiftUsingFruit",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeBuyGiftFruit, arrayParams);
    }

    @Override
    public void buyGoodUsingFruit(int gid) {
        Object [] arrayParams ={"buyGoodUsingFruit",DataSource.getInstance().getUid(),new Object[]{gid}};
        sendRequestType(RequestType.kRequestTypeBuyGoodFruit, arrayParams);
    }

    @Override
    public void getTreeInfo() {
        Object [] arrayParams ={"getTreeInfo",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGetTreeInfo, arrayParams);
    }

    @Override
    public void getPlayerTreeInfo(PlayerDetail player) {
        // player must be non-null. Only its uid is sent, and the PlayerDetail is kept as context
        // for the reply.
        Object [] arrayParams ={"getPlayerTreeInfo",DataSource.getInstance().getUid(),new Object[]{player.getUid()}};
        sendRequestType(RequestType.kRequestTypeGetPlayerTreeInfo, arrayParams, player);
    }

    @Override
    public void getTreeLog() {
        Object [] arrayParams ={"getTreeLog",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeGetTreeLog, arrayParams);
    }

    @Override
    public void getLoginReward(int day) {
        Object [] arrayParams ={"getLoginReward",DataSource.getInstance().getUid(),new Object[]{day}};
        sendRequestType(RequestType.kRequestTypeGetLoginReward, arrayParams);
    }

    @Override
    public void loadHeroArmors(Hero hero){
        // A null hero is allowed. It sends hid 0 and passes null as context, so the handler must
        // accept a null hero.
        int hid = 0;
        if(hero != null){
            hid = hero.getHid();
        }
        Object [] arrayParams ={"loadHeroArmors",DataSource.getInstance().getUid(),new Object[]{hid}};
        sendRequestType(RequestType.kRequestTypeLoadHeroArmors, arrayParams, hero);
    }

    @Override
    public void joinNPC(RoomInfo roomInfo) {
        // roomInfo must be non-null. Battle ID and room ID are sent in that order.
        Object [] arrayParams ={"joinNPC",DataSource.getInstance().getUid(),new Object[]{roomInfo.getBattleID(),roomInfo.getRoomID()}};
        sendRequestType(RequestType.kRequestTypeJoinNPC, arrayParams,roomInfo);
    }

    @Override
    public void leaveNPC(RoomInfo roomInfo) {
        // No room identifiers are sent on leave. The server relies on the uid alone, and roomInfo
        // only returns as context.
        Object [] arrayParams ={"leaveNPC",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeLeaveNPC, arrayParams,roomInfo);
    }

    @Override
    public void showExtendAll(){
        Object [] arrayParams ={"showExtendAll",DataSource.getInstance().getUid()};
        sendRequestType(RequestType.kRequestTypeShowExtendAll, arrayParams);
    }

    @Override
    public void buyExtend(int id,int uid){
        // Two ints are sent in this order: id first, then uid. This uid is the caller-supplied one
        // and is separate from the session uid in the second slot.
        Object [] arrayParams ={"buyExtend",DataSource.getInstance().getUid(),new Object[]{id,uid}};
        sendRequestType(RequestType.kRequestTypeBuyExtend, arrayParams);
    }

    @Override
    public void showExtend(int id){
        Object [] arrayParams ={"showExtend",DataSource.getInstance().getUid(),new Object[]{id}};
        sendRequestType(RequestType.kRequestTypeShowExtend, arrayParams);
    }

}
