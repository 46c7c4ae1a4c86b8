package com.syritix.dianjiang.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.app.DataConstant.BattleStatus;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.tw.InviteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Client-side state of the logged-in player: counters, server timestamps and cached collections.
 * Every end-time field is in server seconds and is turned into a countdown with the user info's
 * delay time. The class has no synchronization, so shared access from several threads has to be
 * coordinated by the caller.
 */
public class GameUser {
	
	/**
	 * Several collections start as empty instances so callers can read them before the server
	 * fills them. Fields without an initializer, such as players, playsList, throwHeros,
	 * poetryStates, openedPoetry and trumpetAnnounce, stay null until set.
	 */
	private List<Announcement> anns = new ArrayList<Announcement>();
	private boolean isSetCountry;
	private int fightPower;
	private int cardExp;
	private int promotedCount;
	private int gridNum;
	private int equipedNumber;
	private CountryInfo countryInfo = new CountryInfo();
	private int cardNumber;
	private int roleNums;
	private boolean isTrackBattle;
	/**
	 *   自己的位置！极为重要
	 */
	private Vector2 currentPosition; 
	private long  rankTime;
	private int totalBossHurt;
	private Map<Integer, PlayerDetail>  players;
	private List<PlayerDetail> playsList;
	
	private ArenaRankInfo arenaRankInfo = new ArenaRankInfo();
	
	
	public ShareInfo getShareInfo() {
		return shareInfo;
	}
	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}
	public int getFightPower() {
		return fightPower;
	}
	public void setFightPower(int fightPower) {
		this.fightPower = fightPower;
	}
	public int getCardExp() {
		return cardExp;
	}
	public void setCardExp(int cardExp) {
		this.cardExp = cardExp;
	}
	public int getGridNum() {
		return gridNum;
	}
	public void setGridNum(int gridNum) {
		this.gridNum = gridNum;
	}
	public List<Announcement> getAnns() {
		return anns;
	}
	public void setAnns(List<Announcement> anns) {
		this.anns = anns;
	}
	public boolean isSetCountry() {
		return isSetCountry;
	}
	public void setSetCountry(boolean isSetCountry) {
		this.isSetCountry = isSetCountry;
	}
	public CountryInfo getCountryInfo() {
		return countryInfo;
	}
	public Map<Integer, PlayerDetail> getPlayers() {
		return players;
	}
	public void setPlayers(Map<Integer, PlayerDetail> players) {
		this.players = players;
	}
	public List<PlayerDetail> getPlayersList() {
		return playsList;
	}
	public void setPlayersList(List<PlayerDetail> players) {
		this.playsList = players;
	}
	public ArenaRankInfo getArenaRankInfo() {
		return arenaRankInfo;
	}
	public void setArenaRankInfo(ArenaRankInfo arenaRankInfo) {
		this.arenaRankInfo = arenaRankInfo;
	}
	public void setCountryInfo(CountryInfo countryInfo) {
		this.countryInfo = countryInfo;
	}
	public int getTotalBossHurt() {
		return totalBossHurt;
	}
	public void setTotalBossHurt(int totalBossHurt) {
		this.totalBossHurt = totalBossHurt;
	}
	public List<Good> getGoodsInBag() {
		return goodsInBag;
	}
	public void setGoodsInBag(List<Good> goodsInBag) {
		this.goodsInBag = goodsInBag;
	}
	public List<Good> getGoodsInTempBag() {
		return goodsInTempBag;
	}
	public void setGoodsInTempBag(List<Good> goodsInTempBag) {
		this.goodsInTempBag = goodsInTempBag;
	}
	public int getPromotedCount() {
		return promotedCount;
	}
	public void setPromotedCount(int promotedCount) {
		this.promotedCount = promotedCount;
	}
	public int getEquipedNumber() {
		return equipedNumber;
	}
	public int getHasTempGood() {
		return hasTempGood;
	}
	public void setHasTempGood(int hasTempGood) {
		this.hasTempGood = hasTempGood;
	}
	public void setEquipedNumber(int equipedNumber) {
		this.equipedNumber = equipedNumber;
	}
	public List<CountryTaskInfo> getCountryTasks() {
		return countryTasks;
	}
	public void setCountryTasks(List<CountryTaskInfo> countryTasks) {
		this.countryTasks = countryTasks;
	}
	public int getPreCountryID() {
		return preCountryID;
	}
	public void setPreCountryID(int preCountryID) {
		this.preCountryID = preCountryID;
	}
	public int getAutoFightGiftMoney() {
		return autoFightGiftMoney;
	}
	public void setAutoFightGiftMoney(int autoFightGiftMoney) {
		this.autoFightGiftMoney = autoFightGiftMoney;
	}
	public int getAutoFightGiftExp() {
		return autoFightGiftExp;
	}
	public FieldInfo getFieldInfo() {
		return fieldInfo;
	}
	public void setFieldInfo(FieldInfo fieldInfo) {
		this.fieldInfo = fieldInfo;
	}
	/**
	 * 野外Boss信息
	 */
	private FieldInfo fieldInfo = new FieldInfo();
	public void setAutoFightGiftExp(int autoFightGiftExp) {
		this.autoFightGiftExp = autoFightGiftExp;
	}
	public Map<Integer, Good> getStorageGoods() {
		return storageGoods;
	}
	public void setStorageGoods(Map<Integer, Good> storageGoods) {
		this.storageGoods = storageGoods;
	}
	public List<Good> getGoodsInStorage() {
		return goodsInStorage;
	}
	public void setGoodsInStorage(List<Good> goodsInStorage) {
		this.goodsInStorage = goodsInStorage;
	}
	public long getCountryBufferEndTime() {
		return CountryBufferEndTime;
	}
	public void setCountryBufferEndTime(long countryBufferEndTime) {
		CountryBufferEndTime = countryBufferEndTime;
	}
	public List<Armor> getArmorsInStorage() {
		return armorsInStorage;
	}
	public void setArmorsInStorage(List<Armor> armorsInStorage) {
		this.armorsInStorage = armorsInStorage;
	}
	public long getEndActTimeHeroFee() {
		return endActTimeHeroFee;
	}
	public void setEndActTimeHeroFee(long endActTimeHeroFee) {
		this.endActTimeHeroFee = endActTimeHeroFee;
	}
	public long getEndActTimeGarden() {
		return endActTimeGarden;
	}
	public void setEndActTimeGarden(long endActTimeGarden) {
		this.endActTimeGarden = endActTimeGarden;
	}
	public List<Announcement> getTrumpetAnnounce() {
		return trumpetAnnounce;
	}
	public int getStoragePackNumber() {
		return storagePackNumber;
	}
	public void setStoragePackNumber(int storagePackNumber) {
		this.storagePackNumber = storagePackNumber;
	}
	public int getUsedStorageNumber() {
		return usedStorageNumber;
	}
	public void setUsedStorageNumber(int usedStorageNumber) {
		this.usedStorageNumber = usedStorageNumber;
	}
	public void setTrumpetAnnounce(List<Announcement> trumpetAnnounce) {
		this.trumpetAnnounce = trumpetAnnounce;
	}
	public List<Armor> getArmorsInBag() {
		return armorsInBag;
	}
	public void setArmorsInBag(List<Armor> armorsInBag) {
		this.armorsInBag = armorsInBag;
	}
	public int getAccelerateAutoFightMoney() {
		return accelerateAutoFightMoney;
	}
	public void setAccelerateAutoFightMoney(int accelerateAutoFightMoney) {
		this.accelerateAutoFightMoney = accelerateAutoFightMoney;
	}
	public BattleStatus getCurrentBattleStatus() {
		return currentBattleStatus;
	}
	public int getDiagDayCount() {
		return diagDayCount;
	}
	public void setDiagDayCount(int diagDayCount) {
		this.diagDayCount = diagDayCount;
	}
	public void setCurrentBattleStatus(BattleStatus currentBattleStatus) {
		this.currentBattleStatus = currentBattleStatus;
	}
	public boolean isTrackBattle() {
		return isTrackBattle;
	}
	public void setTrackBattle(boolean isTrackBattle) {
		this.isTrackBattle = isTrackBattle;
	}
	public Battle getTrackedBattle() {
		return trackedBattle;
	}
	public int getTrumpetNum() {
		return trumpetNum;
	}
	public void setTrumpetNum(int trumpetNum) {
		this.trumpetNum = trumpetNum;
	}
	public void setTrackedBattle(Battle trackedBattle) {
		this.trackedBattle = trackedBattle;
	}
	public boolean isIamNowAction() {
		return isIamNowAction;
	}
	public void setIamNowAction(boolean isIamNowAction) {
		this.isIamNowAction = isIamNowAction;
	}
	public long getRankTime() {
		return rankTime;
	}
	public void setRankTime(long rankTime) {
		this.rankTime = rankTime;
	}
	public int getRoleNums() {
		return roleNums;
	}
	public int getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(int cardNumber) {
		this.cardNumber = cardNumber;
	}
	public void setRoleNums(int roleNums) {
		this.roleNums = roleNums;
	}
	public LinkedList<Armor> getMyArmors() {
		return myArmors;
	}
	public List<Battle> getHeroBattles() {
		return heroBattles;
	}
	public boolean isPass() {
		return pass;
	}
	public void setPass(boolean pass) {
		this.pass = pass;
	}
	public void setHeroBattles(List<Battle> heroBattles) {
		this.heroBattles = heroBattles;
	}
	public List<Battle> getMultiBattles() {
		return multiBattles;
	}
	public void setMultiBattles(List<Battle> multiBattles) {
		this.multiBattles = multiBattles;
	}
	public List<Battle> getSuperBattles() {
		return superBattles;
	}
	public void setSuperBattles(List<Battle> superBattles) {
		this.superBattles = superBattles;
	}
	public boolean isHasBuffer() {
		return hasBuffer;
	}
	public void setHasBuffer(boolean hasBuffer) {
		this.hasBuffer = hasBuffer;
	}
	public void setMyArmors(LinkedList<Armor> myArmors) {
		this.myArmors = myArmors;
	}
	public TextureRegion getCurrentIam() {
		return currentIam;
	}
	public void setCurrentIam(TextureRegion currentIam) {
		this.currentIam = currentIam;
	}
	public int getArmorPackNumber() {
		return armorPackNumber;
	}
	public void setArmorPackNumber(int armorPackNumber) {
		this.armorPackNumber = armorPackNumber;
	}
	public GameUserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(GameUserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public int getUserHeroID() {
		return userHeroID;
	}
	public void setUserHeroID(int userHeroID) {
		this.userHeroID = userHeroID;
	}
	public List<RoleInfo> getRoleInfoes() {
		return roleInfoes;
	}
	
	public Map<Integer, ExtendGood> getMyExtendGoods() {
		return myExtendGoods;
	}
	public void setMyExtendGoods(Map<Integer, ExtendGood> myExtendGoods) {
		this.myExtendGoods = myExtendGoods;
	}
	public void setRoleInfoes(List<RoleInfo> roleInfoes) {
		this.roleInfoes = roleInfoes;
	}
	public Map<String, List<Armor>> getUserAllArmors() {
		return userAllArmors;
	}
	public void setUserAllArmors(Map<String, List<Armor>> userAllArmors) {
		this.userAllArmors = userAllArmors;
	}
	public FunctionOpenInfo getFunctionOpenInfo() {
		return functionOpenInfo;
	}
	public void setFunctionOpenInfo(FunctionOpenInfo functionOpenInfo) {
		this.functionOpenInfo = functionOpenInfo;
	}
	public String getUserHeroName() {
		return userHeroName;
	}
	public void setUserHeroName(String userHeroName) {
		this.userHeroName = userHeroName;
	}
	public int getCoin() {
		return coin;
	}
	public void setCoin(int coin) {
		this.coin = coin;
	}
	public List<Integer> getGuideInfos() {
		return guideInfos;
	}
	public void setGuideInfos(List<Integer> guideInfos) {
		this.guideInfos = guideInfos;
	}
	public int getPractiseOption() {
		return practiseOption;
	}
	public void setPractiseOption(int practiseOption) {
		this.practiseOption = practiseOption;
	}
	public int getHpPack() {
		return hpPack;
	}
	public void setHpPack(int hpPack) {
		this.hpPack = hpPack;
	}
	public int getHonour() {
		return honour;
	}
	public void setHonour(int honour) {
		this.honour = honour;
	}
	public int getMaxPid() {
		return maxPid;
	}
	public void setMaxPid(int maxPid) {
		this.maxPid = maxPid;
	}
	public List<ExtendGoodBufferReward> getMyBufferRewards() {
		return myBufferRewards;
	}
	public void setMyBufferRewards(List<ExtendGoodBufferReward> myBufferRewards) {
		this.myBufferRewards = myBufferRewards;
	}
	public Map<Integer, ExtendGood> getMyExtendGoodBuffers() {
		return myExtendGoodBuffers;
	}
	public void setMyExtendGoodBuffers(Map<Integer, ExtendGood> myExtendGoodBuffers) {
		this.myExtendGoodBuffers = myExtendGoodBuffers;
	}
	public GuideInfo getGuideInfo() {
		return guideInfo;
	}
	public void setGuideInfo(GuideInfo guideInfo) {
		this.guideInfo = guideInfo;
	}
	public int getHpPackMax() {
		return hpPackMax;
	}
	public void setHpPackMax(int hpPackMax) {
		this.hpPackMax = hpPackMax;
	}
	public Map<Integer, List<Announcement>> getAnnouncementCache() {
		return announcementCache;
	}
	public void setAnnouncementCache(Map<Integer, List<Announcement>> announcementCache) {
		this.announcementCache = announcementCache;
	}
	public Map<Integer, List<Reminder>> getReminderCache() {
		return reminderCache;
	}
	public void setReminderCache(Map<Integer, List<Reminder>> reminderCache) {
		this.reminderCache = reminderCache;
	}
	public List<Chat> getChatCache() {
		return chatCache;
	}
	public void setChatCache(List<Chat> chatCache) {
		this.chatCache = chatCache;
	}
	public boolean isArmorExtOpen() {
		return isArmorExtOpen;
	}
	public void setArmorExtOpen(boolean isArmorExtOpen) {
		this.isArmorExtOpen = isArmorExtOpen;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public int getMedal() {
		return medal;
	}
	public void setMedal(int medal) {
		this.medal = medal;
	}
	public int getPackNumber() {
		return packNumber;
	}
	public void setPackNumber(int packNumber) {
		this.packNumber = packNumber;
	}
	public int getNewTaskID() {
		return newTaskID;
	}
	public void setNewTaskID(int newTaskID) {
		this.newTaskID = newTaskID;
	}
	public int getUsedPackNumber() {
		return usedPackNumber;
	}
	public void setUsedPackNumber(int usedPackNumber) {
		this.usedPackNumber = usedPackNumber;
	}
	public int getCityID() {
		return cityID;
	}
	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public Map<Integer, Hero> getHeros() {
		return heros;
	}

	public void setHeros(Map<Integer, Hero> heros) {
		this.heros = heros;
	}

	public List<Announcement> getAnnouncements() {
		return announcements;
	}

	public void setAnnouncements(List<Announcement> announcements) {
		this.announcements = announcements;
	}

	public List<Reminder> getReminders() {
		return reminders;
	}

	public void setReminders(List<Reminder> reminders) {
		this.reminders = reminders;
	}

	public boolean isArmorCoolTimeFull() {
		return isArmorCoolTimeFull;
	}

	public void setArmorCoolTimeFull(boolean isArmorCoolTimeFull) {
		this.isArmorCoolTimeFull = isArmorCoolTimeFull;
	}

	public long getAutoFightEndTime() {
		return autoFightEndTime;
	}

	public void setAutoFightEndTime(long autoFightEndTime) {
		this.autoFightEndTime = autoFightEndTime;
	}

	public long getAutoChanllengeEndTime() {
		return autoChanllengeEndTime;
	}

	public void setAutoChanllengeEndTime(long autoChanllengeEndTime) {
		this.autoChanllengeEndTime = autoChanllengeEndTime;
	}

	public long getTreeRobEndTime() {
		return treeRobEndTime;
	}

	public void setTreeRobEndTime(long treeRobEndTime) {
		this.treeRobEndTime = treeRobEndTime;
	}

	public long getArmorStartTime() {
		return armorStartTime;
	}

	public void setArmorStartTime(long armorStartTime) {
		this.armorStartTime = armorStartTime;
	}

	public long getArmorExtStartTime() {
		return armorExtStartTime;
	}

	public void setArmorExtStartTime(long armorExtStartTime) {
		this.armorExtStartTime = armorExtStartTime;
	}

	public long getArmorExtEndTime() {
		return armorExtEndTime;
	}

	public void setArmorExtEndTime(long armorExtEndTime) {
		this.armorExtEndTime = armorExtEndTime;
	}

	public Map<Integer, Good> getBoxGoods() {
		return boxGoods;
	}

	public void setBoxGoods(Map<Integer, Good> boxGoods) {
		this.boxGoods = boxGoods;
	}

	public Map<Integer, Good> getTempGoods() {
		return tempGoods;
	}

	public void setTempGoods(Map<Integer, Good> tempGoods) {
		this.tempGoods = tempGoods;
	}

	public List<Chat> getChats() {
		return chats;
	}

	public void setChats(List<Chat> chats) {
		this.chats = chats;
	}

	public int getTotalGift() {
		return totalGift;
	}

	public void setTotalGift(int totalGift) {
		this.totalGift = totalGift;
	}

	public int getEnergy() {
		return energy;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	public List<Hero> getM_employHeros() {
		return m_employHeros;
	}

	public void setM_employHeros(List<Hero> m_employHeros) {
		this.m_employHeros = m_employHeros;
	}

	public int getFormationID() {
		return formationID;
	}

	public void setFormationID(int formationID) {
		this.formationID = formationID;
	}

	public int getFormationLevel() {
		return formationLevel;
	}

	public void setFormationLevel(int formationLevel) {
		this.formationLevel = formationLevel;
	}

	public int getCurrentPoetryID() {
		return currentPoetryID;
	}

	public void setCurrentPoetryID(int currentPoetryID) {
		this.currentPoetryID = currentPoetryID;
	}

	public long getPractiseStartTime() {
		return practiseStartTime;
	}

	public void setPractiseStartTime(long practiseStartTime) {
		this.practiseStartTime = practiseStartTime;
	}

	public long getPractiseEndTime() {
		return practiseEndTime;
	}

	public void setPractiseEndTime(long practiseEndTime) {
		this.practiseEndTime = practiseEndTime;
	}

	public int getExploreNumber() {
		return exploreNumber;
	}

	public void setExploreNumber(int exploreNumber) {
		this.exploreNumber = exploreNumber;
	}

	public long getExploreTime() {
		return exploreTime;
	}

	public void setExploreTime(long exploreTime) {
		this.exploreTime = exploreTime;
	}

	public List<Integer> getTeamHeroIDs() {
		return teamHeroIDs;
	}

	public void setTeamHeroIDs(List<Integer> teamHeroIDs) {
		this.teamHeroIDs = teamHeroIDs;
	}

	public long getExploreEndTime() {
		return exploreEndTime;
	}

	public void setExploreEndTime(long exploreEndTime) {
		this.exploreEndTime = exploreEndTime;
	}

	public long getSkillEndTime() {
		return skillEndTime;
	}

	public void setSkillEndTime(long skillEndTime) {
		this.skillEndTime = skillEndTime;
	}

	public long getArmorEndTime() {
		return armorEndTime;
	}

	public void setArmorEndTime(long armorEndTime) {
		this.armorEndTime = armorEndTime;
	}

	public int getFruit() {
		return fruit;
	}

	public void setFruit(int fruit) {
		this.fruit = fruit;
	}

	public long getShopEndTime() {
		return shopEndTime;
	}

	public void setShopEndTime(long shopEndTime) {
		this.shopEndTime = shopEndTime;
	}

	public int getEnergy_reward() {
		return energy_reward;
	}

	public void setEnergy_reward(int energy_reward) {
		this.energy_reward = energy_reward;
	}

	public long getLuckEndTime() {
		return luckEndTime;
	}

	public void setLuckEndTime(long luckEndTime) {
		this.luckEndTime = luckEndTime;
	}

	public Map<Integer, Poetry> getPoetrys() {
		return poetrys;
	}

	public void setPoetrys(Map<Integer, Poetry> poetrys) {
		this.poetrys = poetrys;
	}

	public long getMultiBattleEndTime() {
		return multiBattleEndTime;
	}

	public void setMultiBattleEndTime(long multiBattleEndTime) {
		this.multiBattleEndTime = multiBattleEndTime;
	}

	public int getMultiBattleID() {
		return multiBattleID;
	}

	public void setMultiBattleID(int multiBattleID) {
		this.multiBattleID = multiBattleID;
	}

	public HeroUser getHeroUser() {
		return heroUser;
	}

	public void setHeroUser(HeroUser heroUser) {
		this.heroUser = heroUser;
	}

	public int getRelaxRemainNumber() {
		return relaxRemainNumber;
	}

	public void setRelaxRemainNumber(int relaxRemainNumber) {
		this.relaxRemainNumber = relaxRemainNumber;
	}

	public int getCurrentBattleID() {
		return currentBattleID;
	}

	public void setCurrentBattleID(int currentBattleID) {
		this.currentBattleID = currentBattleID;
	}

	public Map<Integer, Hero> getAllHeros() {
		return heros;
	}

	public void setAllHeros(Map<Integer, Hero> allHeros) {
		this.allHeros = allHeros;
	}

	public Map<Integer, Hero> getTeamHeros() {
		return teamHeros;
	}

	public void setTeamHeros(Map<Integer, Hero> teamHeros) {
		this.teamHeros = teamHeros;
	}

	public Map<Integer, Good> getGoods() {
		return goods;
	}

	public void setGoods(Map<Integer, Good> goods) {
		this.goods = goods;
	}

	public Map<Integer, ShopGoodInfo> getCurrentShopGoodInfos() {
		return currentShopGoodInfos;
	}

	public void setCurrentShopGoodInfos(
			Map<Integer, ShopGoodInfo> currentShopGoodInfos) {
		this.currentShopGoodInfos = currentShopGoodInfos;
	}
	
	public Vector2 getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(Vector2 currentPosition) {
		this.currentPosition = currentPosition;
	}

	public List<Integer> getValidFormationIDs() {
		return validFormationIDs;
	}

	public void setValidFormationIDs(List<Integer> validFormationIDs) {
		this.validFormationIDs = validFormationIDs;
	}

	public Map<Integer, Formation> getFormations() {
		// Lazy fill: the first call on an empty map loads formation configs for ids 1 through 8
		// from the local database and caches them. Later calls return the cached objects, so
		// changes to them persist. A map set through setFormations that is non-empty is returned
		// as is, and one set to null fails here on size().
		if(formations.size()==0){
			// The loop bound 9 is exclusive, so exactly 8 formations are created with keys 1
			// through 8.
			for(int i = 1;i<9;i++){
				FormationCfg formationCfg= SQLiteDataBaseHelper.getInstance().getCfgFormationWithFid(i);
				Formation f = new Formation(formationCfg);
				formations.put(i, f);
			}
		}
		return formations;
	}

	public void setFormations(Map<Integer, Formation> formations) {
		this.formations = formations;
	}

	public Map<Integer, Poetry> getPoetryStates() {
		return poetryStates;
	}

	public void setPoetryStates(Map<Integer, Poetry> poetryStates) {
		this.poetryStates = poetryStates;
	}

	public Map<Integer, Hero> getThrowHeros() {
		return throwHeros;
	}

	public void setThrowHeros(Map<Integer, Hero> throwHeros) {
		this.throwHeros = throwHeros;
	}

	public ArenaInfo getArenaInfo() {
		return arenaInfo;
	}

	public void setArenaInfo(ArenaInfo arenaInfo) {
		this.arenaInfo = arenaInfo;
	}

	public LottoryInfo getLottory() {
		return lottory;
	}

	public void setLottory(LottoryInfo lottory) {
		this.lottory = lottory;
	}

	public VipInfo getVipInfo() {
		return vipInfo;
	}

	public void setVipInfo(VipInfo vipInfo) {
		this.vipInfo = vipInfo;
	}

	public int getCountryID() {
		return countryID;
	}

	public void setCountryID(int countryID) {
		this.countryID = countryID;
	}

	public boolean isInAutoFight() {
		return isInAutoFight;
	}

	public void setInAutoFight(boolean isInAutoFight) {
		this.isInAutoFight = isInAutoFight;
	}

	public boolean isInFight() {
		return isInFight;
	}

	public void setInFight(boolean isInFight) {
		this.isInFight = isInFight;
	}

	public boolean isGetLeaveReward() {
		return isGetLeaveReward;
	}

	public void setGetLeaveReward(boolean isGetLeaveReward) {
		this.isGetLeaveReward = isGetLeaveReward;
	}

	public int getOfficerID() {
		return officerID;
	}

	public void setOfficerID(int officerID) {
		this.officerID = officerID;
	}

	public int getPrestige() {
		return prestige;
	}

	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}
	
	public int getCard() {
		return card;
	}

	public void setCard(int card) {
		this.card = card;
	}

	public int getStoryID() {
		return storyID;
	}

	public void setStoryID(int storyID) {
		this.storyID = storyID;
	}

	public int getStoryStep() {
		return storyStep;
	}

	public void setStoryStep(int storyStep) {
		this.storyStep = storyStep;
	}

	public long getCombineCardEndTime() {
		return combineCardEndTime;
	}
	public void setCombineCardEndTime(long combineCardEndTime) {
		this.combineCardEndTime = combineCardEndTime;
	}
	public int getAutoFightBattleID() {
		return autoFightBattleID;
	}
	public void setAutoFightBattleID(int autoFightBattleID) {
		this.autoFightBattleID = autoFightBattleID;
	}
	public long getBeginAutoFightBattle() {
		return beginAutoFightBattle;
	}
	public void setBeginAutoFightBattle(long beginAutoFightBattle) {
		this.beginAutoFightBattle = beginAutoFightBattle;
	}
	public long getEndAutoFightBattle() {
		return endAutoFightBattle;
	}
	public void setEndAutoFightBattle(long endAutoFightBattle) {
		this.endAutoFightBattle = endAutoFightBattle;
	}
	public OfflineExp getOfflineExp() {
		// Created on first access, so this getter never returns null even after
		// setOfflineExp(null).
		if(offlineExp==null){
			offlineExp = new OfflineExp();
		}
		return offlineExp;
	}
	public void setOfflineExp(OfflineExp offlineExp) {
		this.offlineExp = offlineExp;
	}
	public int getCurrentAutoFightID() {
		return currentAutoFightID;
	}
	public void setCurrentAutoFightID(int currentAutoFightID) {
		this.currentAutoFightID = currentAutoFightID;
	}
	public long getAutoFightStartTime() {
		return autoFightStartTime;
	}
	public void setAutoFightStartTime(long autoFightStartTime) {
		this.autoFightStartTime = autoFightStartTime;
	}
	public boolean isArmorExtCoolTimeFull() {
		return isArmorExtCoolTimeFull;
	}
	public void setArmorExtCoolTimeFull(boolean isArmorExtCoolTimeFull) {
		this.isArmorExtCoolTimeFull = isArmorExtCoolTimeFull;
	}

	public Poetry poetryWithPoetryID(int poetryID){
		// Looks up the poetry cache first; on a miss it builds the entry from the database config
		// and stores it, so each id is loaded once and repeat calls return the same object.
		Poetry p = poetrys.get(poetryID);
		if(p==null){
			PoetryConfig poetryConfig = SQLiteDataBaseHelper.getInstance().getCfgPoetryWithPid(poetryID);
			Poetry poetry = new Poetry(poetryConfig);
			poetrys.put(poetryID, poetry);
			p = poetry;
		}
		return p;
	}
	/**
	 * 历练剩余秒数
	 * @return
	 */
	public long getExploreRemainTime() {
		// Remaining seconds = end time minus the estimated server clock in seconds, where the
		// local clock is shifted back by the user info's delay time. Example: end 10500, local
		// 10000 s, delay 200 gives 10500 - 9800 = 700. Negative results clamp to 0 so an expired
		// timer reads as done rather than negative.
		long time = (exploreEndTime - ((System.currentTimeMillis() / 1000) - this.getUserInfo().getDelayTime()));
		if (time < 0) {
			time = 0;
		}
		return time;
	}
	/**
	 * 技能升级剩余秒数
	 * @return
	 */
	public long getSkillRemainTime() {
		// Same server-time correction as the explore timer; requires userInfo to be non-null,
		// which holds unless setUserInfo was given null.
		long time = (skillEndTime - ((System.currentTimeMillis() / 1000) - this.getUserInfo().getDelayTime()));
		if (time < 0) {
			time = 0;
		}
		return time;
	}
	
	public long getPractiseRemainTime(){
		long time = (practiseEndTime - ((System.currentTimeMillis() / 1000) - this.getUserInfo().getDelayTime()));
		if (time < 0) {
			time = 0;
		}
		return time;
	}
	
	public long getCombineCardRemianTime(){
		// Same clamp as the other timers; 0l is a long literal, and the result is used below to
		// price clearing the card-combining cooldown.
		long time = combineCardEndTime-((System.currentTimeMillis()/1000)-this.getUserInfo().getDelayTime());
		if(time<0){
			time=0l;
		}
		return time;
	}
	
	
	public long getTreeRobRemianTime(){
		// Tree rob, auto fight, multi battle and armor-ext timers all go through the shared
		// helper; their end times must be in server seconds, like the others.
		return timeRemainWithEndServerTime(treeRobEndTime);
	}
	
	public long getArmorRemainTime() {
		long time = (armorEndTime - ((System.currentTimeMillis() / 1000) - this.getUserInfo().getDelayTime()));
		if (time < 0) {
			time = 0;
		}
		return time;
	}
	
	public long getShopRefreshRemainTime(){
		long time = (shopEndTime - ((System.currentTimeMillis() / 1000) - this.getUserInfo().getDelayTime()));
		if (time < 0) {
			time = 0;
		}
		return time;
	}
	public long getAutoFightRemianTime(){
		return timeRemainWithEndServerTime(autoFightEndTime);
	}
	
	public long getMultiBattleRemainTime(){
		return timeRemainWithEndServerTime(multiBattleEndTime);
	}
	public long getArmorExtRemainTime()
	{
		return timeRemainWithEndServerTime(armorExtEndTime);
	}
	/**
	 * Shared form of the remaining-time rule: server end time in seconds minus (local epoch
	 * seconds minus delay time), clamped at 0. The per-timer methods above repeat this same
	 * formula inline; a change to the clock correction has to be made in both places to keep every
	 * countdown in step.
	 */
	public long timeRemainWithEndServerTime(long serverTime){
		// Dividing by 1000 truncates milliseconds, so the estimate can lag the true time by up to
		// one second and a timer can show 1 for just under a second after it has really ended.
		long currentTime = (System.currentTimeMillis() / 1000) - this.getUserInfo().getDelayTime();
		long time = (serverTime - currentTime);
		if (time < 0) {
			time = 0;
		}
		return time;
	}
	public List<Integer> getOpenedPoetry() {
		return openedPoetry;
	}
	public void setOpenedPoetry(List<Integer> openedPoetry) {
		this.openedPoetry = openedPoetry;
	}
	
	public boolean isFormationOpen() {
		return isFormationOpen;
	}
	public void setFormationOpen(boolean isFormationOpen) {
		this.isFormationOpen = isFormationOpen;
	}
	public boolean isBuildOpen() {
		return isBuildOpen;
	}
	public void setBuildOpen(boolean isBuildOpen) {
		this.isBuildOpen = isBuildOpen;
	}
	public boolean isArenaOpen() {
		return isArenaOpen;
	}
	public void setArenaOpen(boolean isArenaOpen) {
		this.isArenaOpen = isArenaOpen;
	}
	public boolean isDuFangOpen() {
		return isDuFangOpen;
	}
	public void setDuFangOpen(boolean isDuFangOpen) {
		this.isDuFangOpen = isDuFangOpen;
	}
	public boolean isMultiBattleOpen() {
		return isMultiBattleOpen;
	}
	public void setMultiBattleOpen(boolean isMultiBattleOpen) {
		this.isMultiBattleOpen = isMultiBattleOpen;
	}
	public boolean isLeiTaiOpen() {
		return isLeiTaiOpen;
	}
	public void setLeiTaiOpen(boolean isLeiTaiOpen) {
		this.isLeiTaiOpen = isLeiTaiOpen;
	}
	public boolean isHeroBattleOpen() {
		return isHeroBattleOpen;
	}
	public Map<Integer, PlayerDetail> getMyFriends() {
		return myFriends;
	}
	public void setMyFriends(Map<?, PlayerDetail> myFriends) {
		this.myFriends = (Map<Integer, PlayerDetail>) myFriends;
	}
	public boolean checkFriend(String name){
		// A null name list counts as "not a friend" instead of failing. The match is by exact name
		// via List.contains, so it is case-sensitive.
		return myFriendsName==null?false:myFriendsName.contains(name);
	}
	public List<String> getMyFriendsName() {
		return myFriendsName;
	}
	public void setMyFriendsName(List<String> myFriendsName) {
		this.myFriendsName = myFriendsName;
	}
	public void setHeroBattleOpen(boolean isHeroBattleOpen) {
		this.isHeroBattleOpen = isHeroBattleOpen;
	}
	public boolean isCardOpen() {
		return isCardOpen;
	}

	public void setCardOpen(boolean isCardOpen) {
		this.isCardOpen = isCardOpen;
	}
	
	/**
	 * 获得vip打折后的money 值向上取整
	 * @param money
	 * @return
	 */
	public int getMoneyAfterDiscount(int money)
	{
		// With no VIP config the discount factor stays 1.0, so the price is returned unchanged.
		float d=1.0f;
		// Reads vipInfo without a null check; vipInfo starts as a new VipInfo but setVipInfo can
		// replace it.
		if(vipInfo.getVipInfoCfg()!=null)
		{
			 d=vipInfo.getVipInfoCfg().getDiscount();
		}
		
		// Rounds up so a discounted price never drops a fractional unit in the player's favour.
		// Example: 15 at factor 0.9 is 13.5, charged as 14. Float multiplication can give a value
		// slightly above an exact product, such as 10 at 0.7 yielding 7.0000005 and charged as 8.
		int result= (int) Math.ceil(money*d);
		 return result;
		
	}
	/**
	 * 获得清除甲冑cd时间的lingbao 数
	 * @return
	 */
	 public  int getClearArmorMoney()
	 {
		 // Cost in whole units: each started 300-second block of remaining armor cooldown costs 2.
		 // Example: 301 s left gives ceil(1.003) = 2 blocks, cost 4; 0 s left gives 0. Dividing by
		 // 300.0 keeps the fraction so a partial block rounds up instead of being dropped.
		 return (int) Math.ceil(this.getArmorRemainTime()/300.0)*2;
	 }
	 /**
	  * 获得清除秘术cd时间的 灵宝数
	  * @return
	  */
	 public  int getClearArmorExtMoney()
	 {
		 // Same pricing as armor: 2 per started 300-second block of the armor-ext cooldown, 0 when
		 // it has expired.
		 return (int) Math.ceil(this.getArmorExtRemainTime()/300.0)*2;
	 }
	 /**
	  * 获得清除自动闯关 灵宝
	  * @return
	  */
	 public  int getClearAutoFightMoney()
	 {
		 // One unit per started minute of remaining auto-fight time. Example: 61 s gives
		 // ceil(1.017) = 2.
		 return (int) Math.ceil(this.getAutoFightRemianTime()/60.0);
	 }
	 /**
	  * 获得清除合卡cd时间的 灵宝数
	  */
	 public  int getClearComboCardMoney()
	 {
		 // 5 per started 300-second block of card-combining cooldown. Example: 600 s gives exactly
		 // 2 blocks, cost 10; 601 s gives 15.
		 return (int) Math.ceil(this.getCombineCardRemianTime()/300.0)*5;
	 }
	 /**
	  * 根据buffer 获得 物品信息
	  * @param bufferID
	  * @return
	  */
	 public ExtendGood getExtendGoodWithBufferID(int bufferID)
	 {
		 // Buffer goods are keyed by buffer id, and getTime on the good is treated as a server end
		 // time.
		 ExtendGood good=myExtendGoodBuffers.get(bufferID);
		 // An entry whose end time has passed counts as absent, so callers get null for both a
		 // missing buffer and an expired one. The expired entry is not removed from the map.
		 if(good!=null&&this.timeRemainWithEndServerTime(good.getTime())<=0)
		 {
			 good=null;
		 }
		 return good;
	 }
	 
	 public void setArenaRank(int arenaRank){
		 this.arenaRank=arenaRank;
	 }
	 public int getArenaRank()
	 {
		 return arenaRank;
	 }
	 
	public void setQuick(boolean isQuick) {
		this.isQuick = isQuick;
	}

	public boolean isQuick() {
		return isQuick;
	}

	public InviteInfo getMyInviteInfo() {
		return myInviteInfo;
	}

	public void setMyInviteInfo(InviteInfo myInviteInfo) {
		this.myInviteInfo = myInviteInfo;
	}
	 
	 private ShareInfo shareInfo;
	 private GameUserInfo userInfo = new GameUserInfo();
	 private TextureRegion currentIam;
	 private List < Integer > teamHeroIDs = new ArrayList < Integer >();
	 /**
	  * Holds every poetry loaded so far; poetryWithPoetryID adds to it on demand.
	  */
	 private Map < Integer, Poetry > poetrys = new HashMap < Integer, Poetry >();        //包含了所有的
	 private  List<Integer>  openedPoetry;
	 private Map<Integer, Poetry> poetryStates;
	 private List < Integer > validFormationIDs = new ArrayList < Integer >();           
	 /**
	  * Filled lazily by getFormations the first time it is read while empty.
	  */
	 private Map < Integer, Formation > formations = new HashMap < Integer, Formation >();
	 private List < RoleInfo > roleInfoes = new ArrayList < RoleInfo >();
	 private Map < String, List < Armor >> userAllArmors = new HashMap < String, List < Armor >>();
	 private Map < Integer, Hero > allHeros = new HashMap < Integer, Hero >();
	 private Map < Integer, Hero > heros = new HashMap < Integer, Hero >();
	 private Map < Integer, Hero > teamHeros = new HashMap < Integer, Hero >();
	 private Map<Integer, Hero> throwHeros;
	 private Map < Integer, Good > goods = new HashMap < Integer, Good >();
	 private Map < Integer, Good > boxGoods = new HashMap < Integer, Good >();
	 private Map < Integer, Good > tempGoods = new HashMap < Integer, Good >();
	 private List < Announcement > announcements = new ArrayList < Announcement >();
	 private List<Announcement> trumpetAnnounce;
	 private int trumpetNum;
	 private List < Reminder > reminders = new ArrayList < Reminder >();
	 private List < Chat > chats = new ArrayList < Chat >();
	 private List < Integer > guideInfos = new ArrayList < Integer >();
	 private Map < Integer, ShopGoodInfo > currentShopGoodInfos = new HashMap < Integer, ShopGoodInfo >();
	 private Map < Integer, List < Announcement >> announcementCache = new HashMap < Integer, List < Announcement >>();
	 private Map < Integer, List < Reminder >> reminderCache = new HashMap < Integer, List < Reminder >>();
	 private LinkedList<Armor> myArmors = new LinkedList<Armor>();
	 private List<Chat> chatCache = new ArrayList<Chat>();
	 private List < Hero > m_employHeros = new ArrayList < Hero >();
	 private Map < Integer, ExtendGood > myExtendGoods = new HashMap < Integer, ExtendGood >();
	 private List < ExtendGoodBufferReward > myBufferRewards = new ArrayList < ExtendGoodBufferReward >();
	 private Map < Integer, ExtendGood > myExtendGoodBuffers = new HashMap < Integer, ExtendGood >();
	 private List < Battle > heroBattles = new ArrayList < Battle >();
	 private List < Battle > superBattles = new ArrayList < Battle >();
	 private List < Battle > multiBattles = new ArrayList < Battle >();  //挑战副本的集合
	 private Battle trackedBattle;
	 private ArenaInfo arenaInfo = new ArenaInfo();
	 private int arenaRank;
	 private LottoryInfo lottory;
	 private VipInfo vipInfo = new VipInfo();
	 /**
	  * Battle id starts at 1, not 0, before any server value is set.
	  */
	 private int currentBattleID = 1;
	 private GuideInfo guideInfo = new GuideInfo();
	 private FunctionOpenInfo functionOpenInfo = new FunctionOpenInfo();
	 private Map < Integer, Good > storageGoods = new HashMap < Integer, Good > (); 
	 private List<Good> goodsInStorage = new ArrayList<Good>();
	 private List<Armor> armorsInStorage = new ArrayList<Armor>();
	 private List<Good> goodsInBag = new ArrayList<Good>();
	 private List<Good> goodsInTempBag = new ArrayList<Good>();
	 private List<Armor> armorsInBag = new ArrayList<Armor>();
	 private List<CountryTaskInfo> countryTasks = new ArrayList<CountryTaskInfo>();
	/**
	 * 游戏用户所在的城池
	 */
	private int cityID;
	/**
	 * 是否已通过副本
	 */
	private boolean pass;
	private boolean hasBuffer;
	/**
	 * 用户的货币
	 */
	private int money;
	/**
	 * 用户点券
	 */
	private int coin;
	/**
	 * 用户名将
	 */
	private int userHeroID;
	private int armorPackNumber;
	/**
	 * 用户名将名字
	 */
	private String userHeroName;
	/**
	 * 英雄积分
	 */
	private int honour;
	/**
	 * 用户成就点
	 */
	private int medal;

	private int prestige;
	/**
	 * 最大演武持有人
	 */
	private int maxPid;
	private int packNumber;
	private int practiseOption;
	private int usedStorageNumber;
	private int storagePackNumber;
	private int officerID;
	private int newTaskID;
	private int usedPackNumber;
	private int hpPack;
	/**
	 * 最大补血包
	 */
	private int hpPackMax;

	private int exploreNumber;
	/**
	 * 历练上次持续时间
	 */
	private long exploreTime;
	
	private long exploreEndTime;

	private long skillEndTime;

	private long armorEndTime;
	
	
	private long shopEndTime;
	

	/**
	 * 甲冑开始时间
	 */
	private long armorStartTime;

	private long armorExtStartTime;
	private long armorExtEndTime;
	/**
	 * 合卡结束时间
	 */
	private long combineCardEndTime;
	/**
	 * 摇钱树结束时间
	 */
	private long treeRobEndTime;  
	/**
	 * 自动战斗结束时间
	 */
	private long autoFightEndTime;
	
	private long  endActTimeHeroFee;
	/**
	 * 神树收获活动时间
	 */
	private long endActTimeGarden;
	
	
	/**
	 * 累计礼物
	 */
	private int totalGift;
	private int energy;
	
	private int fruit;
	
	private int energy_reward;
	private int formationID;
	private int formationLevel;
	private int currentPoetryID;
	/**
	 * 本次选择练功步骤开始时刻
	 */
	private long practiseStartTime;
	/**
	 * 本次选择练功步骤结束时刻
	 */
	private long practiseEndTime;
	private long luckEndTime;
	private int multiBattleID;
	private long multiBattleEndTime;
	/**
	 * 当前练功剩余次数
	 */
	private int relaxRemainNumber;
	private HeroUser heroUser;
	private boolean isInAutoFight;
	private boolean isInFight;
	/**
	 * 是否获取离线奖励
	 */
	private boolean isGetLeaveReward;
	
	private int storyID;
	private int storyStep;
	/**
	 * 卡片数量
	 */
	private int card;
	private int autoFightBattleID;
	private int accelerateAutoFightMoney;
	private boolean isArmorCoolTimeFull;
	private boolean isArmorExtCoolTimeFull;
	private int currentAutoFightID;//当前闯关关卡

	private long autoChanllengeEndTime;
	private long beginAutoFightBattle;
	private long endAutoFightBattle;
	/**
	 * Left null on purpose; getOfflineExp creates it on first use.
	 */
	private OfflineExp offlineExp;
	private BattleStatus currentBattleStatus;
	private int preCountryID;
	private int autoFightGiftMoney;
	private int autoFightGiftExp;
	private int diagDayCount;
	private long autoFightStartTime;
	/**
	 * 是否开启卡片功能
	 */
	private boolean isCardOpen;
	private boolean isIamNowAction;
	
	/**
	 * 是否开启阵法功能
	 */
	private boolean isFormationOpen;
	
	/**
	 * 是否开启宝物装备合成功能
	 */
	private boolean isBuildOpen;
	/**
	 * 是否开启竞技
	 */
	private boolean isArenaOpen;
	/**
	 * 是否开启读碑功能
	 */
	private boolean isDuFangOpen;
	/**
	 * 是否开启聚义功能
	 */
	private boolean isMultiBattleOpen;
	/**
	 * 是否开启打榜功能
	 */
	private boolean isLeiTaiOpen;
	/**
	 * 是否开启名将战
	 */
	private boolean isHeroBattleOpen;
	/**
	 * 是否开启秘术功能
	 */
	private boolean isArmorExtOpen;
	private int hasTempGood;
	private Map<Integer, PlayerDetail>  myFriends;
	private List<String>  myFriendsName;
	private InviteInfo myInviteInfo;
	
	private boolean isQuick;
	
	private long CountryBufferEndTime;

	private int countryID;
	
}
