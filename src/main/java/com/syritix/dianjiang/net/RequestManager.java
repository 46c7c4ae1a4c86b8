/*
 * Declares the client's game server requests as methods that all return void, so no call hands a
 * result back directly. Parameters are mostly int ids and counts, entity objects, DataConstant
 * enums and untyped Object[] arrays. Several names are overloaded, and the argument types select
 * which request is meant. Interface methods are implicitly public and abstract, so those modifiers
 * change nothing.
 */
package com.syritix.dianjiang.net;

import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.entity.AccountInfo;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.FragmentGood;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroCardsEquip;
import com.syritix.dianjiang.entity.MatchPlayer;
import com.syritix.dianjiang.entity.PlayerDetail;
import com.syritix.dianjiang.entity.Product;
import com.syritix.dianjiang.entity.RoomInfo;
import com.syritix.dianjiang.entity.TakeCardScreenInfo;
import com.syritix.dianjiang.entity.TreeInfo;

import java.util.Map;

public interface RequestManager {
    public abstract void getCfgFile();

    public abstract void getCfgData();

    public abstract void getUserInfo(boolean login);

    /**
     * Overloaded with pickGood(Good), which names the item by an entity instead of an id and a
     * count.
     */
    public abstract void pickGood(int id, int num);

    public abstract void pickGood(Good good);

    public abstract void getPlayerTreeInfo(PlayerDetail detail);

    public abstract void getPlayerInfo(int playerId);

    /**
     * The ranking kind here is a DataConstant.RankType, while getMoneyRank and getPowerRank take
     * only an int page.
     */
    public abstract void getRank(DataConstant.RankType type);

    public abstract void getFirstDiagEvent();

    public abstract void nextDiagEvent();

    public abstract void happenEvent(int eventId);

    public abstract void explore(int cityId);

    public abstract void switchCity(int cityId);

    public abstract void loadCardInfoes();

    public abstract void loginAccount(String str, String str2, int serverId, int version);

    public abstract void loadCities();

    public abstract void loadPlayer();

    public abstract void getUserRule();

    public abstract void getUserInvite();

    public abstract void getLeftRest();

    public abstract void getCfgVersion();

    public abstract void getTrumpetNum();

    public abstract void useTianGood(int goodId, int goodType, int gemType);

    /**
     * The elements of params are not type-checked by the compiler, so a caller must supply
     * whatever the implementation expects.
     */
    public abstract void pickLottory(DataConstant.LottoryType type, Object[] params, int id);

    public abstract void regAccount(String un, String pwd);

    /**
     * A one-String call resolves to this method, and a two-String call resolves to
     * createAccount(un, pwd).
     */
    public abstract void createAccount(String phone);

    public abstract void deleteAccount(String phone);

    public abstract void createNewRole();

    /**
     * switchAccount, loginPhone and doLogin all take an AccountInfo alongside their strings.
     */
    public abstract void switchAccount(String un, AccountInfo info);

    public abstract void logout();

    public abstract void loginUC(String un, String pwd, int tel, int version);

    public abstract void loginXiaoMi(String un, String pwd, int tel, int version);

    /**
     * Overloaded with upgradeCard(int hero, int pos, int type); all three ints of that form share
     * one type, so the compiler cannot catch them in the wrong order.
     */
    public abstract void upgradeCard(Card card);

    public abstract void upgradeCard(int hero, int pos, int type);

    public abstract void upgradeCardAuto();

    public abstract void refineCard(DataConstant.RefineType type);

    public abstract void refineCardOne(Card card, int value);

    public abstract void loadHeroCards(int heroId);

    /**
     * Every method from here to drawCardFullByGift takes a TakeCardScreenInfo, except the drawCard
     * overload that takes a DrawType and a count.
     */
    public abstract void resetDraw(TakeCardScreenInfo info);

    public abstract void pickCard(int type, TakeCardScreenInfo info);

    public abstract void pickCardFull(TakeCardScreenInfo info);

    public abstract void changeLuck(TakeCardScreenInfo info);

    public abstract void drawCard(TakeCardScreenInfo info);

    public abstract void drawCard(DataConstant.DrawType type, int num);

    public abstract void drawCardFull(TakeCardScreenInfo info);

    public abstract void drawCardByGift(TakeCardScreenInfo info);

    public abstract void drawCardFullByGift(TakeCardScreenInfo info);

    public abstract void loadComboCardInfoes();

    /**
     * sellCard and sellCards also take the TakeCardScreenInfo, while sellManyCards takes only an
     * untyped array.
     */
    public abstract void sellCard(int id, TakeCardScreenInfo info);

    public abstract void sellCards(TakeCardScreenInfo info);

    public abstract void comboCard(int id);

    public abstract void sellManyCards(Object[] objs);

    /**
     * The hero's cards arrive in an untyped Object[] next to a HeroCardsEquip, so the element type
     * is not checked at compile time.
     */
    public abstract void setHeroCards(int heroId, Object[] objs, HeroCardsEquip heroCardsEquip);

    public abstract void getLastUserStep();

    public abstract void setUserStep(int step, int goldId);

    /**
     * Two ints, channelId and channel, sit next to each other here; swapping them still compiles.
     */
    public abstract void loginPhone(String phone, String pwd, int channelId, int channel, AccountInfo info);

    /**
     * All four parameters are Strings, so the compiler cannot detect them in the wrong order;
     * bindAccount and validatePhone have the same exposure.
     */
    public abstract void setPassportInfo(String phone, String pwd, String nickName, String email);

    public abstract void checkPassport(String phone);

    public abstract void getApkVersion();

    public abstract void checkPhoneNum(String phone);

    public abstract void getPhoneCode(String phone, String str2);

    public abstract void validatePhone(String phone, String code, String type);

    public abstract void loginFacebook(String token, int channelId, int version);

    public abstract void bindFacebook(String token, String phone, String pwd);

    public abstract void getSalaryInfo();

    public abstract void getOpenedPoetries();

    public abstract void getPoetryState(int poetryId);

    public abstract void getMoneyRank(int page);

    public abstract void getPowerRank(int page);

    public abstract void checkInviteCode(String phone);

    public abstract void fightArena(int index);

    public abstract void resetArenaCount();

    public abstract void getArenaMsg();

    public abstract void sendChatMsg(int channelId, int channel, String msg);

    public abstract void getBlessInfo(int goodId);

    public abstract void blessMoney(int money);

    public abstract void loadStorageInfoes();

    /**
     * storageId comes first here but second in moveArmorToStorage(armorId, storageId). Both forms
     * are plain ints, so the order must be checked at each call.
     */
    public abstract void moveToStorage(int storageId, int pos, int num);

    public abstract void enableExtArmorCD();

    public abstract void getCDEndtime(int pos);

    public abstract void loadTroops(int troopId);

    public abstract void getTeamPower();

    public abstract void leaveTroop();

    public abstract void joinBoss(int bossId);

    /**
     * time is a long here but an int in loadChatMsg, where the user id is the long instead.
     */
    public abstract void getBossStatus(int bossId, long time);

    public abstract void loadBattleInfoes(int battleId);

    public abstract void loadBattleSimpleInfoes(int battleId);

    public abstract void accelerateChallenge(int hour);

    public abstract void resetChallenge(int hour);

    public abstract void getArenaInfo();

    public abstract void getSalary();

    public abstract void getOfficeSalary();

    /**
     * userID is a long, whereas kickUser and sendMailToUid take an int uid, which cannot hold
     * values outside the int range.
     */
    public abstract void loadChatMsg(long userID, int time);

    public abstract void loadFormations();

    public abstract void getRaceHeroes();

    public abstract void getLastCounntryHero(int cost);

    /**
     * playerId is a long here but an int in getPlayerInfo and kill.
     */
    public abstract void selectRaceHero(int heroId, long playerId);

    /**
     * The hero ids are passed as an untyped Object[].
     */
    public abstract void setFormation(int formationId, Object[] heroIds);

    public abstract void addLeaveExp(int heroId);

    public abstract void addMultiBattleNum();

    public abstract void getTreeLog();

    public abstract void getTreeInfo();

    public abstract void praySelf(TreeInfo treeInfo);

    public abstract void rob(TreeInfo treeInfo);

    public abstract void getUserTroopInfo();

    public abstract void kill(int treeId, int playerId);

    public abstract void getMaxOpenPid();

    public abstract void getValidServerList(int server);

    public abstract void loadBlighter();

    public abstract void addBlighter(int id);

    public abstract void getSpecTakeableTasks(int star, int type);

    public abstract void takeTask(int taskId);

    public abstract void dropTask(int taskId);

    public abstract void getTakeableTasks();

    public abstract void endTask(int taskId, int star, int chapter, Object[] params);

    public abstract void loadTeam();

    public abstract void loadSkillInfoes();

    public abstract void upgradeSkill(int id, int level);

    public abstract void trumpet(String msg);

    public abstract void exchangeGood(int goodId);

    public abstract void getKnownCardBuffers();

    public abstract void getRoles();

    public abstract void createRole(String name, int sex);

    public abstract void getTaskList();

    public abstract void loadShopGoods();

    public abstract void takePet(int id);

    public abstract void takeOffPet();

    public abstract void loadPets();

    public abstract void loadFashions();

    public abstract void takeFashion(int id);

    public abstract void takeOffFashion();

    public abstract void getMatchInfo();

    public abstract void doMatch(int type, int type2, int battleType);

    /**
     * The players are passed as a Map keyed by String.
     */
    public abstract void flushMatch(int type, Map<String, MatchPlayer> list);

    public abstract void getMatchReport();

    public abstract void getMatchReward(int level);

    public abstract void getTaskStates();

    public abstract void setOffice(int officeId);

    public abstract void fightDungeon(int battleId);

    /**
     * Takes the same id and version as getResVersion, plus an endTime.
     */
    public abstract void getResInfo(String id, int version, int endTime);

    public abstract void getLoginReward(int day);

    public abstract void refreshField(int fieldId, int size);

    public abstract void enableField(int fieldId);

    public abstract void plantField(int plantId, int fieldId, int num);

    public abstract void reap();

    public abstract void getFieldInfo();

    public abstract void loadSysMails();

    public abstract void loadInMails();

    public abstract void loadSavedMails();

    public abstract void readSysMail(int id);

    public abstract void readMail(int id);

    /**
     * Both saveMails and deleteInMails take their mail ids as an untyped Object[].
     */
    public abstract void saveMails(Object[] mailIds);

    public abstract void deleteInMails(Object[] saveMailIDs);

    public abstract void buyPrestigeUsingFruit();

    public abstract void employPrestigeHero(Hero hero);

    /**
     * Three Strings in a row: the player name, title and content must be passed in this order.
     */
    public abstract void sendMailToName(String pname, String title, String content);

    public abstract void sendMailToUid(int uid, String title, String content);

    public abstract void loadSellInfoes();

    /**
     * Overloaded with sellTempGood(int id, int num); a single int resolves to this form.
     */
    public abstract void sellTempGood(int datas);

    public abstract void sellGood(int id, int num);

    public abstract void sellAll(int type);

    public abstract void sellStorageGood(int id, int num);

    public abstract void showExtend(int id);

    public abstract void showExtendAll();

    public abstract void buyGoodUsingFruit(int id);

    public abstract void buyGiftUsingFruit();

    public abstract void buyPackSpace(int num);

    public abstract void loadUserCards();

    public abstract void loadUserTempGoods();

    public abstract void getRestNum();

    public abstract void pay(int goodId);

    public abstract void deleteRole(int id);

    public abstract void loadArmorInfoes();

    public abstract void guideStartAutoFight();

    public abstract void guideAccelerateAutoFight();

    public abstract void guideUnSkip();

    public abstract void guideRest();

    public abstract void guideUpgradeArmor();

    public abstract void guideBuyPackSpace();

    public abstract void buyArmorSpace(int num);

    public abstract void getLottoryInfo(DataConstant.LottoryType type);

    public abstract void buyExtend(int type, int num);

    public abstract void loadArmorMakeInfoes();

    public abstract void makeArmor(int id, int count);

    public abstract void loadHeroArmors(Hero hero);

    /**
     * The hero ids travel as an untyped Object[] next to the career type.
     */
    public abstract void loadUserArmors(DataConstant.EquipmentCareerType type, Object[] hids);

    public abstract void sellArmor(Armor armor);

    public abstract void refineArmor(Armor armor, int num);

    public abstract void upgradeArmor(Armor armor, int type, int num);

    public abstract void getArmorsByID(int armorId);

    public abstract void changeArmorID(Armor armor);

    /**
     * takeArmor and takeOffArmor both take the Hero first and the Armor second.
     */
    public abstract void takeArmor(Hero hero, Armor armor);

    public abstract void takeOffArmor(Hero hero, Armor armor);

    public abstract void upArmorStar(Armor armor, int num);

    public abstract void addFriend(PlayerDetail number);

    public abstract void loadFriends();

    public abstract void divorce(PlayerDetail p);

    public abstract void getHeroCardInfoes(int heroId);

    public abstract void loadAnnouncements();

    public abstract void getDiagStatus();

    public abstract void doContribute(int goodId);

    public abstract void getGoodNum(int goodId);

    public abstract void getAccounts();

    public abstract void addFriendByName(String pname);

    public abstract void getRivals();

    public abstract void doPromote(int id, int rank);

    public abstract void listFriends();

    public abstract void connectChatServer();

    public abstract void kickUser(int uid);

    public abstract void closeNet();

    public abstract void setCurFormation(int formId);

    /**
     * Overloaded with getReport(String id); this form also carries un and ticket.
     */
    public abstract void getReport(String id, String un, String ticket);

    public abstract void getReport(String id);

    public abstract void upgradeFormation(int id, int level);

    public abstract void pray(int grade);

    public abstract void getHeroState(int heroId);

    public abstract void buyCard(int cardId);

    public abstract void getCountryInfo();

    public abstract void getBattleState(Battle battle);

    public abstract void getMultiBattleState(Battle battle);

    public abstract void forgeArmor(Armor armor, int star, int num, Hero hero);

    public abstract void buyRoleSpace();

    public abstract void getBufferReward(int id);

    public abstract void getHeroInfo(int heroId);

    public abstract void hostChallenge(int typeId);

    /**
     * deifyArmor, specDeifyArmor and randDeifyArmor share an Armor and a star; they add, in turn,
     * nothing, an int num and an untyped Object[].
     */
    public abstract void deifyArmor(Armor armor, int star);

    public abstract void specDeifyArmor(Armor armor, int star, int num);

    public abstract void randDeifyArmor(Armor armor, int star, Object[] args);

    public abstract void genPayOrder(Product product, DataConstant.PayType payType);

    public abstract void loadGoodInfoes();

    public abstract void firstPayInfo();

    public abstract void payHeroFee(Hero hero, int day);

    public abstract void employHero(Hero hero);

    public abstract void paybackTW(String orderId, String pname, String free);

    public abstract void getPackInfo();

    public abstract void buyGood(int goodId);

    public abstract void userGrowUp(int id);

    /**
     * Takes the ids as an untyped Object[], while getGoodInfo takes a single Good entity.
     */
    public abstract void getGoodInfoArray(Object[] goodIds);

    public abstract void getArmorInfo(Armor armor);

    public abstract void getGoodInfo(Good good);

    public abstract void startAutoFight(int autoId, int id);

    public abstract void stopAutoFight();

    public abstract void employCountryHero(int heroId);

    public abstract void loadCountryTroops(int type);

    public abstract void getCountryRank(int type);

    public abstract void heal();

    public abstract void composeGood(FragmentGood good);

    public abstract void doChallenge(int id);

    public abstract void fireHero(Hero hero);

    /**
     * Both parameters are Hero, so the compiler cannot catch fromHero and toHero swapped.
     */
    public abstract void inheritArmorTree(Hero fromHero, Hero toHero);

    public abstract void loadHeroTeam();

    public abstract void getTaskReward(int taskId);

    public abstract void getDailyTasks();

    public abstract void getDailyTaskReward(int taskId);

    public abstract void dropDailyTask(int taskId);

    public abstract void buyFieldSeed(int good_id);

    public abstract void getAssistInfo();

    public abstract void getAutoFightInfo();

    public abstract void sendPrivateChat(String pname, String msg);

    /**
     * num is a String here, while the num parameters elsewhere in the interface are ints.
     */
    public abstract void useLiQuan(String num);

    public abstract void pk(int tag);

    public abstract void startTroopBattle();

    public abstract void kickLottory(int id, int type);

    public abstract void checkAct(int id);

    public abstract void getActContent(int id);

    public abstract void loadCountryBattles();

    public abstract void rest(int heroId);

    public abstract void StrengthenArmor(Armor armor, int num);

    public abstract void accelerateAutoFight(int hour);

    public abstract void bindAccount(String un, String pwd, String phone, String email);

    public abstract void bindPhone(String phone, String pwd, String code);

    public abstract void buyGoodUsingHonour();

    public abstract void buyMedalGood(int goodId);

    public abstract void buyMedalHero(Hero hero);

    public abstract void checkUserName(String un);

    public abstract void clearCD(DataConstant.CDType type, int id);

    public abstract void clearFieldCD(int fieldId, int type);

    public abstract void clearMatchCD(int type);

    public abstract void createAccount(String un, String pwd);

    public abstract void createTroop(int battleId, int type, int level);

    public abstract void deleteTroop();

    public abstract void doExchange(int id, int num);

    /**
     * Has the same first four parameters as loginAccount and loginAuto, plus an AccountInfo.
     */
    public abstract void doLogin(String un, String pwd, int serverId, int version, AccountInfo info);

    public abstract void employTempHero();

    public abstract void encourageByGift(int goodId, int num);

    public abstract void encourageByMedal(int num);

    public abstract void extArmorDeifyAttr(Armor armor);

    public abstract void fight(int battleId, int type);

    public abstract void fightBoss(int bossId);

    public abstract void getArenaDailyReward();

    public abstract void getFormation(int formationId);

    public abstract void getFormationInfoes();

    public abstract void getMultiFightReport(String id);

    public abstract void getPromotableHeroes(int id);

    public abstract void getResVersion(String id, int version);

    public abstract void getVipInfo();

    public abstract void honourRest();

    public abstract void joinNPC(RoomInfo room);

    public abstract void joinTroop(int troopId, int battleId);

    public abstract void leaveNPC(RoomInfo room);

    public abstract void loadCareerArmors(DataConstant.CareerType type);

    public abstract void loadChallengeInfo();

    public abstract void loadComposeResource();

    public abstract void loadHotelInfoes();

    public abstract void loadReminders();

    /**
     * Its signature has the same shape as loginAccount, so the method name alone tells the two
     * calls apart.
     */
    public abstract void loginAuto(String un, String pwd, int serverId, int version);

    public abstract void moveArmorToStorage(int armorId, int storageId);

    public abstract void promote();

    public abstract void reapField(int fieldId);

    public abstract void refreshShop(int type);

    public abstract void removePlant(int fieldId);

    public abstract void resetBattleGoal(int battleId, int goal);

    public abstract void sellTempGood(int id, int num);

    public abstract void setCountry(int countryId, int type);

    public abstract void startAutoChallenge(int id);

    public abstract void stopAutoChallenge();

    public abstract void suggestUserName(int sex);

    public abstract void switchRole(int id);

    public abstract void takeDailyTask(int taskId);

    /**
     * Three ints in a row, type, pos and num, so the compiler cannot detect them out of order.
     */
    public abstract void unlockPackCell(int type, int pos, int num);

    public abstract void useGood(int goodId, int num);

    public abstract void userShare();
}
