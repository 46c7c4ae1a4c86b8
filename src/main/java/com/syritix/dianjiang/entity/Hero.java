/*
 * Holds one hero's state: identity and display data through a HeroInfo, level and experience,
 * base, current and maximum values of three war attributes (brave, wisdom, body), equipment ids
 * and a lazily created armor map, inheritance counters, a state and a timed end point. Heroes are
 * built from a config row (starting at level 1 with zero exp), from a bare HeroInfo, or as a
 * field-by-field copy of another hero. Level progress, experience thresholds and the skill icon
 * path go through the SQLiteDataBaseHelper singleton. End times are shifted by the current user's
 * delay time from DataSource, so those methods need both singletons ready. Many getters turn a
 * stored 0 into a fallback value.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.queue.CalculateTimeUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Natural order is ascending npcID of the HeroInfo; compareTo casts its argument to Hero, so
 * sorting a collection that mixes in other types throws ClassCastException.
 */
public class Hero extends HeroBase implements Serializable, Comparable<Object> {

	private static final long serialVersionUID = 1L;

	private int exp1, exp2;
	private int petID;// 宠物ID

	private long exp;// 当前英雄经验值
	/**
	 * Stored base values of the three attributes. The current body, brave and wisdom fall back to
	 * these while their own field is 0. The *WithAdd getters add the *_add bonus to these, not to
	 * the current values.
	 */
	private int bodyBase, braveBase, wisdomBase;// 英雄战争属性基本值
	private int body;
	private int brave;
	private int wisdom;// 英雄战争属性当前计算值
	private int skillID;// 技能ID
	private int weaponID;// 武器ID

	private int brave_add, wisdom_add, body_add;

	/**
	 * A stored 0 means unset, and the getters then report 100.
	 */
	private int bodyMax, braveMax, wisdomMax;

	private int promotionMax, promotion;
	private boolean promoted;

	private int armorID;// 装备ID

	/**
	 * Armors keyed by the part number given to getArmorIDWithPart; created on the first
	 * getEquipedArmors call, so that getter never returns null.
	 */
	private Map<Integer, Armor> equipedArmors;
	private int armorTreeType;

	private boolean isLoadedArmors;

	/**
	 * 是否可以继承
	 */
	private boolean canInherit;
	private boolean canBeInerited;
	/**
	 * Times counters that set the inheritance money: 20 per time for inheritArmorTimes, capped at
	 * 200, and 50 per time for inheritedArmorTimes, capped at 500.
	 */
	private int inheritArmorTimes;

	private int inheritedArmorTimes;

	private DataConstant.HeroState state;

	private EquipmentTree equipmentTree;

	/**
	 * Raw end point in seconds, on the scale of System.currentTimeMillis()/1000. getEndTime adds
	 * the user's delay time to it, while getEndRemainTime starts from the raw value.
	 */
	private long endTime;

	/**
	 * 使用招募券/调遣令获得
	 */
	private int giftHeroBid;

	public int getPetID() {
		return petID;
	}

	public void setPetID(int petID) {
		this.petID = petID;
	}

	public int getBrave_add() {
		return brave_add;
	}

	public void setBrave_add(int brave_add) {
		this.brave_add = brave_add;
	}

	public int getBody_add() {
		return body_add;
	}

	public void setBody_add(int body_add) {
		this.body_add = body_add;
	}

	public int getWisdom_add() {
		return wisdom_add;
	}

	public void setWisdom_add(int wisdom_add) {
		this.wisdom_add = wisdom_add;
	}

	public int getBodyMax() {
		// 0 reads as 100, so copyHero and the Hero(Hero) constructor write an explicit 100 into
		// the copy where the source field held 0.
		return bodyMax == 0 ? 100 : bodyMax;
	}

	public int getExp1() {
		return exp1;
	}

	public void setExp1(int exp1) {
		this.exp1 = exp1;
	}

	public int getExp2() {
		return exp2;
	}

	public void setExp2(int exp2) {
		this.exp2 = exp2;
	}

	public void setBodyMax(int bodyMax) {
		this.bodyMax = bodyMax;
	}

	public int getBraveMax() {
		return braveMax == 0 ? 100 : braveMax;
	}

	public void setBraveMax(int braveMax) {
		this.braveMax = braveMax;
	}

	public int getWisdomMax() {
		return wisdomMax == 0 ? 100 : wisdomMax;
	}

	public void setWisdomMax(int wisdomMax) {
		this.wisdomMax = wisdomMax;
	}

	public int getBodyBaseMax() {
		// Grows by 20 per color step above 1: color 1 gives 100 and color 3 gives 140. Needs a
		// non-null HeroInfo; the wisdom and brave versions below use the same formula.
		return (getHeroInfo().getColor() - 1) * 20 + 100;
	}

	public int getWisdomBasemax() {
		return (getHeroInfo().getColor() - 1) * 20 + 100;
	}

	public int getBraveBaseMax() {
		return (getHeroInfo().getColor() - 1) * 20 + 100;
	}


	public int getPromotionMax() {
		return promotionMax;
	}

	public void setPromotionMax(int promotionMax) {
		this.promotionMax = promotionMax;
	}

	public int getPromotion() {
		return promotion;
	}

	public void setPromotion(int promotion) {
		this.promotion = promotion;
	}

	public boolean isPromoted() {
		return promoted;
	}

	public void setPromoted(boolean promoted) {
		this.promoted = promoted;
	}

	public Hero() {

	}

	/**
	 * Returns a new Hero with a new HeroInfo filled field by field, so edits to the copy's info
	 * object leave this hero's info alone. Stats, equipment ids, pet, fashion, ghost flag,
	 * bonuses, maxima and promotion values are copied. The armor map, equipment tree, state,
	 * inheritance fields, end time, gift id and exp1/exp2 stay at their defaults.
	 */
	public Hero copyHero() {
		Hero hero = new Hero();
		HeroInfo info = new HeroInfo();
		info.setName(getHeroInfo().getName());
		info.setZi(getHeroInfo().getZi());
		info.setNpcID(getHeroInfo().getNpcID());
		info.setCareer(getHeroInfo().getCareer());
		info.setIntroduce(getHeroInfo().getIntroduce());
		info.setSex(getHeroInfo().getSex());
		info.setFace(getHeroInfo().getFace());
		info.setPicture(getHeroInfo().getPicture());
		info.setAnimation(getHeroInfo().getAnimation());
		info.setAge(getHeroInfo().getAge());
		info.setSound(getHeroInfo().getSound());
		info.setColor(getHeroInfo().getColor());
		info.setAttackType(getHeroInfo().getAttackType());
		info.setPre_id(getHeroInfo().getPre_id());
		info.setCoin(getHeroInfo().getCoin());
		info.setMedal(getHeroInfo().getMedal());
		// Takes the skill from this hero's info, the same value that getSkillID returns.
		info.setSkillID(getHeroInfo().getSkillID());
		info.setHonour(getHeroInfo().getHonour());
		info.setFamous(getHeroInfo().getFamous());

		info.setGetOrder(getHeroInfo().getGetOrder());
		info.setUserLevel(getHeroInfo().getUserLevel());
		info.setGhostNpcID(getHeroInfo().getGhostNpcID());
		info.setGhostFace(getHeroInfo().getGhostFace());
		info.setGhostPicture(getHeroInfo().getGhostPicture());
		info.setGhostAnimation(getHeroInfo().getGhostAnimation());
		info.setOffice(getHeroInfo().getOffice());
		info.setCountryID(getHeroInfo().getCountryID());
		info.setContribution(getHeroInfo().getContribution());
		info.setPromotion_max(getHeroInfo().getPromotion_max());
		info.setPromoted_npcid(getHeroInfo().getPromoted_npcid());
		info.setHero_group(getHeroInfo().getHero_group());

		info.setGiftA(getHeroInfo().getGiftA());
		info.setGiftB(getHeroInfo().getGiftB());
		info.setGiftC(getHeroInfo().getGiftC());
		info.setGiftD(getHeroInfo().getGiftD());

		hero.setHeroInfo(info); // 基本信息

		hero.setHid(getHid());
		hero.setLevel(getLevel()); // 等级
		hero.setExp(getExp()); // 经验
		hero.setHp(getHp()); // 当前体力
		hero.setHpMax(getHpMax()); // 最大体力
		hero.setMp(getMp());

		hero.setBodyBase(getBodyBase());
		hero.setBraveBase(getBraveBase());
		hero.setWisdomBase(getWisdomBase());

		hero.setBody(getBody());
		hero.setWisdom(getWisdom());
		hero.setBrave(getBrave());

		hero.setCrit(getCrit());// 暴击
		hero.setSkillAp(getSkillAp());
		hero.setSkillDp(getSkillDp());
		hero.setMiss(getMiss());// 闪避
		hero.setPhyAp(getPhyAp());// 物理攻击力
		hero.setPhyDp(getPhyDp());// 物理防守力

		hero.setMgAp(getMgAp());// 魔法攻击力
		hero.setMgDp(getMgDp());// 魔法防守力

		hero.setCounter(getCounter());// 反击
		hero.setCritTen(getCritTen());// 暴击
		hero.setMissTen(getMissTen());// 闪避
		hero.setCounterTen(getCounterTen());// 反击

		hero.setArmorID(getArmorID());// 防具
		hero.setWeaponID(getWeaponID());// 武器
		// Writes the skill field that getHeroSkillIconName reads; getSkillID itself reads the
		// HeroInfo copied above.
		hero.setSkillID(getSkillID());// 技能

		hero.setGhostOpen(isGhostOpen());
		hero.setFashionID(getFashionID());
		hero.setPetID(getPetID());

		hero.setBrave_add(getBrave_add());
		hero.setWisdom_add(getWisdom_add());
		hero.setBody_add(getBody_add());

		// These getters turn 0 into 100, so a source value of 0 becomes an explicit 100 here.
		hero.setBodyMax(getBodyMax());
		hero.setBraveMax(getBraveMax());
		hero.setWisdomMax(getWisdomMax());

		hero.setPromotionMax(getPromotionMax());
		hero.setPromotion(getPromotion());
		hero.setPromoted(isPromoted());

		return hero;
	}

	/**
	 * Copy constructor that also builds its own HeroInfo, but fills fewer info fields than
	 * copyHero: name, zi, attack type, pre_id, coin, medal, skill and honour are not set. hid is
	 * not set either.
	 */
	public Hero(Hero hero) {
		HeroInfo info = new HeroInfo();
		info.setNpcID(hero.getHeroInfo().getNpcID());
		info.setCareer(hero.getHeroInfo().getCareer());
		info.setIntroduce(hero.getHeroInfo().getIntroduce());

		info.setSex(hero.getHeroInfo().getSex());
		info.setFace(hero.getHeroInfo().getFace());
		info.setPicture(hero.getHeroInfo().getPicture());
		info.setAnimation(hero.getHeroInfo().getAnimation());
		info.setAge(hero.getHeroInfo().getAge());
		info.setSound(hero.getHeroInfo().getSound());
		info.setColor(hero.getHeroInfo().getColor());
		info.setFamous(hero.getHeroInfo().getFamous());

		info.setGetOrder(hero.getHeroInfo().getGetOrder());
		info.setUserLevel(hero.getHeroInfo().getUserLevel());
		info.setGhostNpcID(hero.getHeroInfo().getGhostNpcID());
		info.setGhostFace(hero.getHeroInfo().getGhostFace());
		info.setGhostPicture(hero.getHeroInfo().getGhostPicture());
		info.setGhostAnimation(hero.getHeroInfo().getGhostAnimation());
		info.setOffice(hero.getHeroInfo().getOffice());
		info.setCountryID(hero.getHeroInfo().getCountryID());
		info.setContribution(hero.getHeroInfo().getContribution());
		info.setPromotion_max(hero.getHeroInfo().getPromotion_max());
		info.setPromoted_npcid(hero.getHeroInfo().getPromoted_npcid());
		info.setHero_group(hero.getHeroInfo().getHero_group());

		info.setGiftA(hero.getHeroInfo().getGiftA());
		info.setGiftB(hero.getHeroInfo().getGiftB());
		info.setGiftC(hero.getHeroInfo().getGiftC());
		info.setGiftD(hero.getHeroInfo().getGiftD());

		setHeroInfo(info); // 基本信息

		setLevel(hero.getLevel()); // 等级
		setExp(hero.getExp()); // 经验

		setHp(hero.getHp()); // 当前体力
		setHpMax(hero.getHpMax()); // 最大体力
		setMp(hero.getMp());

		setBodyBase(hero.getBodyBase());
		setBraveBase(hero.getBraveBase());
		setWisdomBase(hero.getWisdomBase());
		setBody(hero.getBody());
		setBrave(hero.getBrave());
		setWisdom(hero.getWisdom());

		setCrit(hero.getCrit());// 暴击
		setMiss(hero.getMiss());// 闪避
		setPhyAp(hero.getPhyAp());// 物理攻击力
		setPhyDp(hero.getPhyDp());// 物理防守力

		setSkillAp(hero.getSkillAp());
		setSkillDp(hero.getSkillDp());

		setMgAp(hero.getMgAp());// 魔法攻击力
		setMgDp(hero.getMgDp());// 魔法防守力

		setSkillAp(hero.getSkillAp());// 技能攻击力
		setSkillDp(hero.getSkillDp());// 技能防守力

		setCounter(hero.getCounter());// 反击
		setCritTen(hero.getCritTen());// 暴击
		setMissTen(hero.getMissTen());// 闪避
		setCounterTen(hero.getCounterTen());// 反击

		setArmorID(hero.getArmorID());// 防具
		setWeaponID(hero.getWeaponID());// 武器
		setSkillID(hero.getSkillID());// 技能

		setGhostOpen(hero.isGhostOpen());
		setFashionID(hero.getFashionID());
		setPetID(hero.getPetID());
		setBrave_add(hero.getBrave_add());
		setWisdom_add(hero.getWisdom_add());
		setBody_add(hero.getBody_add());

		setBodyMax(hero.getBodyMax());
		setBraveMax(hero.getBraveMax());
		setWisdomMax(hero.getWisdomMax());

		setPromotionMax(hero.getPromotionMax());
		setPromotion(hero.getPromotion());
		setPromoted(hero.isPromoted());
	}

	/**
	 * Keeps the given info object itself rather than a copy. Every other field stays at its
	 * default, so the current attributes fall back to base values, which are also 0.
	 */
	public Hero(HeroInfo info) {
		super(info);
	}

	/**
	 * Builds a level-1, zero-exp hero with no armor or weapon from a config row. It shares the
	 * row's HeroInfo object rather than copying it.
	 */
	public Hero(CfgHero hero) {

		CfgHero m_CfgHero;

		m_CfgHero = hero;

		this.setHeroInfo(m_CfgHero.getHeroInfo()); // 基本信息

		this.setBodyBase(m_CfgHero.getBody_base());
		this.setBraveBase(m_CfgHero.getBrave_base());
		this.setWisdomBase(m_CfgHero.getWisdom_base());
		this.setArmorTreeType(m_CfgHero.getArmor_type());
		this.setPhyAp(m_CfgHero.getPhyAp());// 物理攻击力
		this.setPhyDp(m_CfgHero.getPhyDp());// 物理防守力
		this.setMgAp(m_CfgHero.getMgAp());// 魔法攻击力
		this.setMgDp(m_CfgHero.getMgDp());// 魔法防守力
		this.setSkillAp(m_CfgHero.getSkillAp());
		this.setSkillDp(m_CfgHero.getSkillDp());
		this.setCrit(m_CfgHero.getCrit());// 暴击
		this.setMiss(m_CfgHero.getMiss());// 闪避
		this.setCounter(m_CfgHero.getCounter());// 反击
		this.setCritTen(m_CfgHero.getCritTen());// 暴击
		this.setMissTen(m_CfgHero.getMissTen());// 闪避
		this.setCounterTen(m_CfgHero.getCounterTen());// 反击

		this.setLevel(1); // 等级
		this.setExp(0);// 经验
		this.setHp(this.getHpMax()); // 当前体力
		this.setArmorID(0);// 防具
		this.setWeaponID(0);// 武器
		this.setSkillID(m_CfgHero.getSkillID());// 技能
		// Must follow the set*Base calls above, because these read the base fields directly. Moved
		// earlier, they would store 0, which the getters then treat as unset.
		this.setBody(bodyBase);
		this.setBrave(this.braveBase);
		this.setWisdom(this.wisdomBase);
	}

	public boolean isLoadedArmors() {
		return isLoadedArmors;
	}

	public void setLoadedArmors(boolean isLoadedArmors) {
		this.isLoadedArmors = isLoadedArmors;
	}

	public long getExp() {
		return exp;
	}

	public void setExp(long exp) {
		this.exp = exp;
	}

	public int getBodyBase() {
		return bodyBase;
	}

	public void setBodyBase(int bodyBase) {
		this.bodyBase = bodyBase;
	}

	public int getBraveBase() {
		return braveBase;
	}

	public void setBraveBase(int braveBase) {
		this.braveBase = braveBase;
	}

	public int getWisdomBase() {
		return wisdomBase;
	}

	public int getBody() {
		// 0 counts as unset and falls back to bodyBase, so a current value of exactly 0 cannot be
		// held. getBrave and getWisdom follow the same rule.
		return body == 0 ? bodyBase : body;
	}

	public void setBody(int body) {
		this.body = body;
	}

	public int getBrave() {
		return brave == 0 ? braveBase : brave;
	}

	public void setBrave(int brave) {
		this.brave = brave;
	}

	public int getBraveWithAdd() {
		// Sum of base and bonus that ignores the current brave value. For example, base 80 and
		// bonus 25 give 105, which getPriceAddAttr then prices with the higher multiplier.
		return braveBase + brave_add;
	}

	public int getWisdomWithAdd() {
		return wisdomBase + wisdom_add;
	}

	public int getBodyWithAdd() {
		return bodyBase + body_add;
	}

	public int getWisdom() {
		return wisdom == 0 ? wisdomBase : wisdom;
	}

	public void setWisdom(int wisdom) {
		this.wisdom = wisdom;
	}

	public void setWisdomBase(int wisdomBase) {
		this.wisdomBase = wisdomBase;
	}

	public DataConstant.HeroState getState() {
		return state;
	}

	public void setState(DataConstant.HeroState state) {
		this.state = state;
	}

	public EquipmentTree getEquipmentTree() {
		return equipmentTree;
	}

	public void setEquipmentTree(EquipmentTree equipmentTree) {
		this.equipmentTree = equipmentTree;
	}

	public int getSkillID() {
		// Reads the skill from HeroInfo, not from the field written by setSkillID; only
		// getHeroSkillIconName reads that field.
		return getHeroInfo().getSkillID();
	}

	public void setSkillID(int skillID) {
		this.skillID = skillID;
	}

	public int getArmorID() {
		return armorID;
	}

	public void setArmorID(int armorID) {
		this.armorID = armorID;
	}

	public int getWeaponID() {
		return weaponID;
	}

	public void setWeaponID(int weaponID) {
		this.weaponID = weaponID;
	}

	public Map<Integer, Armor> getEquipedArmors() {
		// Created on demand and kept, so the returned map is live and entries put by callers stay
		// on this hero. After a null is set, the next call creates an empty map.
		if (equipedArmors == null) {
			equipedArmors = new HashMap<Integer, Armor>();
		}
		return equipedArmors;
	}

	public void setEquipedArmors(Map<Integer, Armor> equipedArmors) {
		this.equipedArmors = equipedArmors;
	}

	public int getArmorTreeType() {
		return armorTreeType;
	}

	public void setArmorTreeType(int armorTreeType) {
		this.armorTreeType = armorTreeType;
	}

	public int getInheritArmorTimes() {
		return inheritArmorTimes;
	}

	public void setInheritArmorTimes(int inheritArmorTimes) {
		this.inheritArmorTimes = inheritArmorTimes;
	}

	public int getInheritedArmorTimes() {
		return inheritedArmorTimes;
	}

	public void setInheritedArmorTimes(int inheritedArmorTimes) {
		this.inheritedArmorTimes = inheritedArmorTimes;
	}

	public boolean isCanInherit() {
		return canInherit;
	}

	public void setCanInherit(boolean canInherit) {
		this.canInherit = canInherit;
	}

	public boolean isCanBeInerited() {
		return canBeInerited;
	}

	public void setCanBeInerited(boolean canBeInerited) {
		this.canBeInerited = canBeInerited;
	}

	public static Hero getHeroWithUserHero(Hero hero) {
		return new Hero(hero);
	}

	public static Hero getHeroWithHeroInfo_2(HeroInfo info) {
		return new Hero(info);
	}

	/**
	 * The declared type is HeroBase, but the object is a Hero. This static method hides
	 * HeroBase.getHeroWithHeroInfo, so the class named in the call decides which type is built.
	 */
	public static HeroBase getHeroWithHeroInfo(HeroInfo info) {
		HeroBase base = getHeroWithHeroInfo_2(info);
		return base;
	}

	public static Hero getHeroWithCfgHero(CfgHero cfg) {
		Hero hero = new Hero(cfg);
		return hero;
	}

	public long levelExp() {
		// Experience gained inside the current level: total exp minus the TotalLevelExp of the
		// current level's row. For example, 1500 - 1200 = 300.
		ExpNumber expnumber = SQLiteDataBaseHelper.getInstance()
				.getExpNumberWithLevel(getLevel());
		return exp - expnumber.getTotalLevelExp();
	}

	public long levelExpMax() {

		ExpNumber expnumber = SQLiteDataBaseHelper.getInstance()
				.getExpNumberWithLevel(getLevel());

		// The LevelExp value from the same current-level row that levelExp subtracts against.
		return expnumber.getLevelExp();
	}

	public long expLevelTotalMax() {
		ExpNumber expnumber = SQLiteDataBaseHelper.getInstance()
				.getExpNumberWithLevel(getLevel() + 1);
		return expnumber.getTotalLevelExp();
	}

	public String getHeroArmorIconName() {
		// 0 means no armor and gives an empty name; any other id is written in decimal, so 305
		// becomes "305". The weapon name below follows the same rule.
		return armorID == 0 ? "" : armorID + "";
	}

	public String getHeroWeaponIconName() {
		return weaponID == 0 ? "" : weaponID + "";
	}

	public String getHeroSkillIconName() {
		// Fills the skill field from HeroInfo when it is unset, so this getter changes skillID as
		// a side effect.
		if (skillID == 0) {
			skillID = getHeroInfo().getSkillID();
		}

		SkillCfg skillCfg = SQLiteDataBaseHelper.getInstance()
				.getCfgSkillNodeCfgWithSkillID(skillID);
		// Builds a relative asset path from the config's image name; image abc gives
		// msgdata/data/skill_icon/abc.png.
		return "msgdata/data/skill_icon/" + skillCfg.getImage() + ".png";
	}

	/**
	 * 可获得的继承银两
	 * 
	 * @return
	 */
	public int getEnableInheritMoney() {
		// 20 per time, capped at 200 from 10 times on. For example, 7 times give 140 and 12 times
		// give 200.
		int m = inheritArmorTimes * 20;
		if (m >= 200) {
			m = 200;
		}
		return m;
	}

	/**
	 * 可继承的银两
	 * 
	 * @return
	 */
	public int getEnableInheritedMoney() {
		// 50 per time, capped at 500 from 10 times on. For example, 3 times give 150.
		int m = inheritedArmorTimes * 50;
		if (m >= 500) {
			m = 500;
		}
		return m;
	}

	public int getGiftHeroBid() {
		return giftHeroBid;
	}

	public void setGiftHeroBid(int giftHeroBid) {
		this.giftHeroBid = giftHeroBid;
	}

	public long getEndTime() {
		// Adds the current user's delay time, so callers see the end shifted by that delay. Needs
		// DataSource's current user to be set.
		return endTime + DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime();
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

   public	long getEndRemainTime(){
		// Works in seconds. Taking the delay off now is the same as adding it to endTime, so the
		// result equals getEndTime() minus now. For example, endTime 1000, now 900 and delay 50
		// give 1000 - 850 = 150. A past end gives 0, never a negative.
		long currTime = System.currentTimeMillis()/1000 - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime();
		long remain = endTime - currTime;
		if(remain < 0)
			remain = 0;
	   return remain;
   }

	public long getExtHeroDays() {
		CalculateTimeUtil tu = CalculateTimeUtil.getInstance();
		// Passes the shifted end time and the current time, both in seconds, as decimal strings.
		return tu.calculateDaysTime(getEndTime() + "",
				System.currentTimeMillis() / 1000 + "");
	}

	/**
	 * Prices goods ids 2001 to 2006; any other id returns 0.
	 */
	public int getPriceAddAttr(int goodsID) {
		int price = 0;
		switch (goodsID) {
		case 2001: // 力量经验书
			// The int cast truncates only (value / 20 + 1). The multiplier is then 5 from 100 up
			// and 2 below, so 130 gives 7 * 5 = 35 and 60 gives 4 * 2 = 8.
			price = (int) ((getBraveWithAdd() / 20.0f) + 1)
					* ((getBraveWithAdd() >= 100 ? 5 : 2));
			break;
		case 2002: // 智力经验书
			price = (int) ((getWisdomWithAdd() / 20.0f) + 1)
					* ((getWisdomWithAdd() >= 100 ? 5 : 2));
			break;
		case 2003: // 体力经验书
			price = (int) ((getBodyWithAdd() / 20.0f) + 1)
					* ((getBodyWithAdd() >= 100 ? 5 : 2));
			break;
		case 2004:
			// Twice the same formula, taken over the maximum instead of base plus bonus. An unset
			// maximum reads as 100, which gives 2 * 6 * 5 = 60.
			price = 2
					* (int) ((getBraveMax() / 20.0f) + 1)
					* ((getBraveMax()) >= 100 ? 5 : 2);
			break;
		case 2005:
			price = 2
					* (int) ((getWisdomMax() / 20.0f) + 1)
					* ((getWisdomMax()) >= 100 ? 5 : 2);
			break;
		case 2006:
			price = 2
					* (int) ((getBodyMax() / 20.0f) + 1)
					* ((getBodyMax()) >= 100 ? 5 : 2);
			break;
		}
		return price;
	}

	public Armor getArmorIDWithPart(int part) {
		// Returns null when no armor is stored for that part.
		return getEquipedArmors().get(part);
	}

	@Override
	public int compareTo(Object another) {
		// Ascending by npcID; both heroes need a HeroInfo.
		return this.getHeroInfo().getNpcID()
				- ((Hero) another).getHeroInfo().getNpcID();
	}

}
