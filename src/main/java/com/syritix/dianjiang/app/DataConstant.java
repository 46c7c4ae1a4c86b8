/*
 * Holds process-wide settings and the enums that the rest of the client shares. The server
 * endpoints are built once, when the class loads, from the "dianjiang.server" system property,
 * which falls back to a local default. The non-final statics can be reassigned at runtime by any
 * caller. Several enums carry explicit numeric codes through getIndex(), and others expose
 * ordinal() directly, so the position or number of each constant is part of its meaning. A few
 * enums add small helpers that build asset paths or map a value to a broader category.
 */
package com.syritix.dianjiang.app;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.util.JackTextureFactory;

/**
 * Shared mutable statics; a change to any of them is seen by every user of this class.
 */
public class DataConstant {

	/**
	 * These two literals are separate from SERVER_IP and SERVER_ADDRESS below and do not follow
	 * the dianjiang.server property.
	 */
	public static String SERVERIP = "http://192.168.88.30";
	public static String SERVERADDRESS = "http://192.168.88.30/gateway.php";
	public static int DEFAULTCOIN = 10000;
	public static int DEFAULTCASH = 10000;

	/**
	 * The property is read only once, during class initialisation, so setting it afterwards does
	 * not change any of the final endpoint strings derived from it.
	 */
	private static final String SERVER = System.getProperty("dianjiang.server", "127.0.0.1:8088");
	/**
	 * Both the IN and OUT endpoints are built from the same SERVER string, so they hold equal
	 * values. Each address is its IP with "/gateway.php" appended.
	 */
	public static final String SERVER_IP_IN = "http://" + SERVER;
	public static final String SERVER_IP_OUT = "http://" + SERVER;
	public static final String SERVER_ADDRESS_IN = SERVER_IP_IN + "/gateway.php";
	public static final String SERVER_ADDRESS_OUT = SERVER_IP_OUT + "/gateway.php";
	/**
	 * These start at the OUT endpoints. They are non-final, so if either is reassigned, reassign
	 * both together to keep the address on the same host as the IP.
	 */
	public static String SERVER_IP = SERVER_IP_OUT;
	public static String SERVER_ADDRESS = SERVER_ADDRESS_OUT;
	public static String CONFIG_FILE = "/config.s3db";
	public static int In_Or_Out = 1;
	public static int isRC4KeyOpen = 1;
	public static int SERVEICEID = 20;
	public static int VERSIONCODE = 1;
	public static String DEVICE = "";
	public static String Sign = "";
	public static String PLANTFORMCODE = "dianjiang";
	public static PlatFormName platFormName = PlatFormName.NONE;
	public static UpdateType updateType = UpdateType.NONE;
	public static boolean isFullApk = false;
	public static boolean ISGMUSE = false;
	public static int ChatCacheNumber = 50;
	/**
	 * These int codes 0 and 1 line up with the ordinals of Aor.ATTACKER and Aor.RESISTER.
	 */
	public static final int ATTACK_HERO = 0;
	public static final int RESIST_HERO = 1;
	public static final String kBoyHeroName = "公子";
	public static final String kGirlHeroName = "小姐";
	public static final String kRoleBoy = "roleboy";
	public static final String kRoleGirl = "rolegirl";
	public static final String kXiaoGui = "小鬼";
	public static final String kYaTou = "丫頭";

	/**
	 * Code that uses ordinal() depends on this order, so add new values only at the end.
	 */
	public enum GoodColorType {
		/**
		 * Putting NONE first makes WHITE ordinal 1 and RED ordinal 6, which matches
		 * EquipmentColor.RED's explicit index of 6.
		 */
		NONE,
		WHITE, GREEN, BLUE, PURPLE, ORGANGE, RED
	}

	public enum TargetType {
		OURSELVES, ENEMY
	}

	public enum AbilityStatus {
		UNKNOW, UNSTUDIED, STUDIED
	}

	public enum SkillTargetType {
		SINGLE, LINE, ALL
	}

	public enum HeroState {
		TEAM, HOTEL, LEAVE
		, INBATTLE, NEXT, MEDAL, PRESTIGE, EXT, EXTINBATTLE, EXTPAY
	}

	public enum BattleStatus {
		LOCK, UNLOCK, PASS
		, NEWOPEN
	}
	public enum PoetryStatus {
		LOCK, UNLOCK
	}

	public enum CareerType {
		NEW, LISHI, DUNWEI, CIKE, CESHI, YISHI, TIANSHI,
		UNDEFINED, MELEEREGGIE, LONGREGGIE, COUNSELOR
		;

		/**
		 * Lower-cases the constant name, so LISHI gives "lishi".
		 */
		public String getName() {
			return name().toLowerCase();
		}

		/**
		 * Creates a new Image on every call. The icon file is named by the upper-case constant, so
		 * CESHI loads ".../career/icon/CESHI.png".
		 */
		public Image getCareerIcon() {
			return new Image(JackTextureFactory.getTexture("msgdata/data/career/icon/" + name() + ".png"));
		}

		/**
		 * Returns null for NEW, so callers must handle a missing image. Every other career gets a
		 * fresh icon from getCareerIcon().
		 */
		public Image getCareerImage() {
			return this == NEW ? null : getCareerIcon();
		}
	}

	public enum HeroAnimationType {
		WAIT, RUN, ATTACK, DEFENSE
	}

	public enum EquipmentType {
		WEAPON, ARMOR
		, OTHER
	}

	/**
	 * Skill config kinds, stored by ordinal.
	 */
	public enum SkillCfgType {
		SKILL, FORMATION, PROPERTY, SKILLPROPERTY
	}

	public enum GameUserState {
		EMPTY, NEW, NORMAL, FORBIDDEN
		, DELETE
	}

	/**
	 * 类说明 : 性别类型
	 */
	public enum SexType {
		FEMALE, MALE
	}

	public enum PlatFormName {
		NONE, DORREVIK, MIUI, UC, TENCENT
	}

	public enum UpdateType {
		NONE, UMENG
	}

	public enum ActType {
		/**
		 * The codes start at 1, so getIndex() equals ordinal() + 1 for every value, for example
		 * PAY is 1 and GARDEN is 10.
		 */
		PAY(1), FIRSTPAY(2), LOGIN(3), HEROFEE(4), LEVEL(5), ARENA(6), BOSS(7), TREE(8), ARMOR(9), GARDEN(10);

		private int index;

		private ActType(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	public enum AgeType {
		CHILD, YOUNG, MIDDLEAGE, OLD
	}

	public enum Aor {
		ATTACKER, RESISTER
	}

	/**
	 * cfg_armor.type by ordinal: the given SQL reads a weapon as 1, clothes, hat and shoes as 2-4,
	 * adornments as 5-6; the deify screens' ordinal() < 3 are the weapon and clothes.
	 */
	public enum ArmorPartType {
		NONE,
		WEAPON, CLOTHERS, HAT, SHOES, ADORN, SPIRIT;

		/**
		 * WEAPON maps to WEAPON and the three worn pieces map to ARMOR. NONE, ADORN and SPIRIT all
		 * fall through to OTHER.
		 */
		public EquipmentType getType() {
			switch (this) {
			case WEAPON:
				return EquipmentType.WEAPON;
			case CLOTHERS:
			case HAT:
			case SHOES:
				return EquipmentType.ARMOR;
			default:
				return EquipmentType.OTHER;
			}
		}
	}

	public enum AttackType {
		MELEE, FAR
	}

	public enum BattleConditionType {
		USERLEVEL, EQUIPMENTLEVEL, SKILLLEVEL, CARDNUMBER, BATTLESTAR, HERO, CARDIN, CARDINFULL, ARMORINHERO, HAVEGOOD, HIGHPROPERTY
	}

	public enum BattleResult {
		DEFEAT, WIN
	}

	public enum BattleType {
		NORMAL, HERO, EXT, COPY, EXTCOPY, MULTIUSER
	}

	public enum BoxGoodType {
		USER, GOOD, ARMOR, HERO, CARD, EXTENDGOOD
	}

	public enum BufferRewardType {
		NONE, MONEY, MEDAL, HONOUR, PRESTIGE
	}

	public enum CDType {
		BATTLE, AUTOFIGHT, AUTOCHALLENGE, ARMOR, SHOP, COMBO, BOSS, TREEROB, ARMOREXT, CHALLENGE, MULTIBATTLE
	}

	public enum CardAlertType {
		PICK, COMPOUND, EQUIP, LIBRARY
	}

	public enum CardBufferAttributeTarget {
	}

	public enum CardBufferAttributeValueType {
	}

	public enum CareerValueType {
		EQUIPMENT
	}

	public enum ChatKind {
		PUBLIC, PRIVATE, BROADCAST, SYSTEM, SYSTEMPRIVATE
	}

	public enum ChatType {
		PUBLIC, COUNTRY, CITY, PRIVATE, SYSTEM
	}

	public enum CombineType {
		ARMOR, GOOD
	}

	public enum DiagEvent {
		NONE, JITAN, BAOHE, YOUSHANG, ROBBER, SMALLBOSS, BIGBOSS, YONGBING, ABSELECT, TRANSFORM, DIALOG, BAOZANG
	}

	public enum DrawType {
		COIN, MONEY
	}

	public enum EnterState {
		DEFAULT, TRACK, CITY, FIGHT, REMIDER
	}

	public enum EquipmentCareerType {
		NEW, LISHI, DUNWEI, CIKE, CESHI, YISHI, TIANSHI, ONETOTHREE, FOURTOSIX, ALL;

		/**
		 * The first seven names match CareerType's, so both getName() methods give the same
		 * strings for those values, such as "tianshi".
		 */
		public String getName() {
			return name().toLowerCase();
		}
	}

	public enum EquipmentColor {
		/**
		 * The codes skip 5, so for RED getIndex() returns 6 while ordinal() returns 5. Any code
		 * that converts between the two must use getIndex().
		 */
		NONE(0), WHITE(1), GREEN(2), BLUE(3), PURPLE(4), RED(6);

		private int index;

		private EquipmentColor(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * The path is built from the numeric code, not the name, so BLUE gives ".../color/3.png"
		 * and RED gives ".../color/6.png".
		 */
		public String getColorIconName() {
			return "msgdata/data/goods/color/" + index + ".png";
		}
	}

	public enum ExchangePlace {
		ARENA, MEDAL, TREE
	}

	public enum FightInfoType {
		COUNTER, REBOUND, DOUBLE
	}

	public enum FightType {
		NORMAL, ARENA, PK, CHALLENGE, MULTI, TREE, BOSS, RAID, SHARE, MATCH, DIAG
	}

	public enum FragmentGoodType {
		ARMOR, HERO, GOOD, UPGRADE, STUFF
	}

	public enum GoodType {
		BOX, HERO, NEWHAND, STUDY, MATERIAL, HEROEXP, RUBBISH, RANDOMBOX, GIFTBAG
	}

	public enum GuideClickType {
		NONE, BAG, FORMATION, STRENG, GOBATTLE
	}

	public enum GuideSpriteType {
		LOGIN, OPENCARD, OPENNEWFORMATION, OPENEXTHEROEXPIRE
	}

	public enum GuideType {
		NPC, BUILDING
	}

	public enum HERO_STATUS {
		HERO_STATUS_NORMAL, HERO_STATUS_NO_FIGHT, HERO_STATUS_NO_SKILL, HERO_STATUS_DIE
	}

	public enum HeroFamous {
	}

	public enum HeroStatus {
		STAY, FIGHTING, WIN, FAILURE
	}

	/** LOGIN is 1: receivePickLottoryResponse keeps the user's (daily) lottery status only for a draw of type 1. */
	public enum LottoryType {
		BATTLE, LOGIN, ARENA
	}

	public enum MainCityType {
		NONE, LOGIN, TRANSFER, TRANSFERANDVIP, FIRSTGUIDE, FIGHT
	}

	public enum MarketingGoodType {
		HOT, DISCOUNT
	}

	/**
	 * The codes are not contiguous: 33 and 44 to 100 are unassigned, and the last group starts at
	 * 101. Match on getIndex(), never on ordinal().
	 */
	public enum NewFunctionOpen {
		GUIDEBUYPACKSPACE(1), GUIDEUPGRADEARMOR(2), GUIDEREST(3), GUIDESTARTAUTOFIGHT(4), GUIDEACCAUTOFIGHT(5),
		FEATUREOPENTEMPVIP(10), FEATUREOPENBAG(11), FEATUREOPENFORMATION(12), FEATUREOPENARENA(13), FEATUREOPENARMOR(14),
		FEATUREOPENCHALLENGE(15), FEATUREOPENRACE(16), FEATUREOPENMULTIBATTLE(17), FEATUREOPENHEROBATTLE(18), FEATUREOPENCARD(19),
		FEATUREOPENACTOR(20), FEATUREOPENCOUNTRY(21), FEATUREOPENCOUNTRYBATTLE(22), FEATUREOPENKILL(23), FEATUREOPENGHOST(24),
		FEATUREOPENTREE(25), FEATUREOPENAUTOFIGHT(26), GUIDEGROWUP(27), FEATUREOPENQUEUE(28), FEATUREOPENREST(29),
		FEATUREOPENSHOP(30), FEATUREOPENDEIFY(31), FEATUREOPENBOSS(32), FEATUREOPENASSISTANT(34), FEATUREOPENSETTING(35),
		FEATUREOPENPLAYERLIST(36), FEATUREOPENEQUIP(37), FEATUREOPENEQUIPUPGRADE(38), FEATUREOPENEQUIPBUILD(39), FEATUREOPENCARDEQUIP(40),
		FEATUREOPENEQUIPREFINE(41), FEATUREOPENCARDCOMBINE(42), FEATUREOPENEQUIPINLAY(43),
		GUIDEINGAME(101), FEATUREOPENEIGHTDIAGRAM(102), FEATUREOPENFRAGMENTCOMBINE(103), FEATUREOPENEQUIPUPSTAR(104), FEATUREOPENRAID(105);

		private int index;

		private NewFunctionOpen(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	public enum NoticeType {
		NORMAL, CONFIGUPDATE, TRUMPET;

		/**
		 * The code is simply the ordinal, so reordering or inserting constants changes the
		 * numbers, for example TRUMPET is 2.
		 */
		public int getIndex() {
			return ordinal();
		}

		/**
		 * Scans the values in order and returns the first one whose code matches. An index outside
		 * 0 to 2, such as 3 or -1, returns null, so callers must check for it.
		 */
		public static NoticeType getItemByIndex(int index) {
			for (NoticeType type : values()) {
				if (type.getIndex() == index) {
					return type;
				}
			}
			return null;
		}
	}

	public enum PartType {
	}

	public enum PayType {
		/**
		 * The codes run 1 to 3, so none of these values maps to 0.
		 */
		UC(1), XIAOMI(2), TW(3);

		private int index;

		private PayType(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	public enum PromotionType {
		XIAOZHUO, YANXI, GUOYAN
	}

	public enum RankType {
		NONE, ARENA, COIN, PRESTIGE
	}

	public enum RefineType {
		WHITE, GREEN, BLUE
	}

	public enum ReminderType {
		FRIEND, TEMPGOOD, PURCHASE, MULTIBATTLEEND, HEROLEVELUP, USERPACK, MULTIBATTLETEAM, BATTLEKICK,
		RECEIVEEXTENDGOOD, EXTHEROEXPIRE, FASHIONEXPIRE, PETEXPIRE, MESSAGE, RAIDJOIN, RAIDKICK, RAIDEND,
		ARENAANN, ARENARANK, BOSSREWARD, CHALLENGEANN, CHALLENGEHOST, NEWCARD, REMINDPACKFULL;

		/**
		 * The code equals the ordinal, running from FRIEND = 0 to REMINDPACKFULL = 22. Add new
		 * reminders only at the end so that existing numbers stay stable.
		 */
		public int getIndex() {
			return ordinal();
		}
	}

	public enum RoomLimit {
	}

	public enum ServerState {
		NORMAL, MAINTAIN, TEMPMAINTAIN
	}

	public enum SoundType {
		ATTACK, RESIST, DIE, BREATHING
	}

	public enum StoryPeopleType {
		/**
		 * The explicit codes currently equal the ordinals, 0 to 4, but getIndex() keeps each
		 * number fixed even if the declaration order changes.
		 */
		NONE(0), HEROUSER(1), ANOTHERHEROUSER(2), NPCID(3), GUIDEID(4);

		private int index;

		private StoryPeopleType(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	public enum TaskGoalType {
		NONE, HERO, BATTLE, ARMOR, ARENA
	}

	public enum TaskState {
		/**
		 * The codes start at 1, so DOING is 1 and GIVEUP is 4, and no state has code 0.
		 */
		DOING(1), FINISH(2), FINISHWITHCASH(3), GIVEUP(4);

		private int index;

		private TaskState(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	public enum TaskStatus {
		TASKABLE, PROGRESS, FINISH
	}

	public enum TaskType {
		MAIN, BRANCH
	}

	public enum TicketType {
		USER, GOOD, ARMOR, HERO, CARD
	}

	public enum TreeState {
		YOUNG, GROW, RESULT
	}

	public enum VIPStoreGoodType {
		LIBAO, BAOWU, WAIGUAN, PET
	}

}
