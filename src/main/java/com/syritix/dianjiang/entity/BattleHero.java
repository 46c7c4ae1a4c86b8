/*
 * Represents a hero used in a battle, adding formation position, base attributes, order, skill and
 * NPC numbers to HeroBase. Both static factories wrap a HeroInfo in a new BattleHero.
 * copyBattleHero builds a separate hero with its own new HeroInfo, so setting fields on the copy
 * or its HeroInfo does not change this hero.
 */
package com.syritix.dianjiang.entity;

import java.io.Serializable;

/**
 * 战斗获取的武将
 */
public class BattleHero extends HeroBase implements Serializable {

    /**
     * Fixed version number for Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private int pos;//位置信息
    private int body;//体力
    private int brave;//勇武
    private int wisdom;//智谋
    private int subBattleID;
    private int order;//第几位
    private int skill_id;//技能id
    private int npcID;//武将编号
    /**
     * Declared to return HeroBase, but the object is always a BattleHero built by
     * getHeroWithHeroInfo_2.
     */
    public static HeroBase getHeroWithHeroInfo(HeroInfo heroInfo)
    {
    	return getHeroWithHeroInfo_2(heroInfo);
    }
    
    public BattleHero(){
    	super();
    }
    
    public BattleHero(HeroInfo heroInfo){
    	super();
    	this.setHeroInfo(heroInfo);
    }
    
    public int getNpcID() {
		return npcID;
	}

	public void setNpcID(int npcID) {
		this.npcID = npcID;
	}


	public int getSubBattleID() {
        return subBattleID;
    }

    public void setSubBattleID(int subBattleID) {
        this.subBattleID = subBattleID;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getBody() {
        return body;
    }

    public void setBody(int body) {
        this.body = body;
    }

    public int getBrave() {
        return brave;
    }

    public void setBrave(int brave) {
        this.brave = brave;
    }

    public int getWisdom() {
        return wisdom;
    }

    public void setWisdom(int wisdom) {
        this.wisdom = wisdom;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

	public int getSkill_id() {
		return skill_id;
	}

	public void setSkill_id(int skill_id) {
		this.skill_id = skill_id;
	}
	 public static BattleHero getHeroWithHeroInfo_2(HeroInfo heroInfo)
    {
        return new BattleHero(heroInfo);
    }

	public BattleHero copyBattleHero() {
		// Requires getHeroInfo() to be non-null, since every HeroInfo field below is read from it.
		BattleHero hero = new BattleHero();
		HeroInfo heroInfo = new HeroInfo();
		
		heroInfo.setName(this.getHeroInfo().getName());
		heroInfo.setZi(this.getHeroInfo().getZi());
		heroInfo.setNpcID(this.getHeroInfo().getNpcID());
		heroInfo.setCareer(this.getHeroInfo().getCareer());
		heroInfo.setIntroduce(this.getHeroInfo().getIntroduce());

		heroInfo.setSex(this.getHeroInfo().getSex());
		heroInfo.setFace(this.getHeroInfo().getFace());
		heroInfo.setPicture(this.getHeroInfo().getPicture());
		heroInfo.setAnimation(this.getHeroInfo().getAnimation());
		heroInfo.setAge(this.getHeroInfo().getAge());
		heroInfo.setSound(this.getHeroInfo().getSound());

		heroInfo.setColor(this.getHeroInfo().getColor());
		heroInfo.setAttackType(this.getHeroInfo().getAttackType());

		heroInfo.setPre_id(this.getHeroInfo().getPre_id());
		heroInfo.setCoin(this.getHeroInfo().getCoin());
		heroInfo.setMedal(this.getHeroInfo().getMedal());
		
		// The copied HeroInfo takes its skill ID from this hero's skill_id field rather than from
		// the source HeroInfo.
		heroInfo.setSkillID(skill_id);
		heroInfo.setHonour(this.getHeroInfo().getHonour());
		heroInfo.setFamous(this.getHeroInfo().getFamous());
		
		heroInfo.setGiftA(this.getHeroInfo().getGiftA());
		heroInfo.setGiftB(this.getHeroInfo().getGiftB());
		heroInfo.setGiftC(this.getHeroInfo().getGiftC());
		heroInfo.setGiftD(this.getHeroInfo().getGiftD());

		// Only the fields listed here are carried over; pos, order, subBattleID, npcID and
		// skill_id on the copy itself stay at Java's default 0.
		hero.setHeroInfo(heroInfo);

		hero.setHid(this.getHid());
		hero.setLevel(this.getLevel());
		hero.setHp(this.getHp());
		hero.setHpMax(this.getHpMax());
		hero.setMp(this.getMp());

		hero.setBody(this.getBody());
		hero.setBrave(this.getBrave());
		hero.setWisdom(this.getWisdom());

		hero.setCrit(this.getCrit());
		hero.setSkillAp(this.getSkillAp());
		hero.setSkillDp(this.getSkillDp());
		hero.setMiss(this.getMiss());
		hero.setPhyAp(this.getPhyAp());
		hero.setPhyDp(this.getPhyDp());
		hero.setMgAp(this.getMgAp());
		hero.setMgDp(this.getMgDp());
		hero.setCounter(this.getCounter());

		hero.setCritTen(this.getCritTen());
		hero.setMissTen(this.getMissTen());
		hero.setCounterTen(this.getCounterTen());

		return hero;
	}
}
