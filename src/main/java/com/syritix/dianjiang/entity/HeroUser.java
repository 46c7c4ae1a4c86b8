/*
 * Builds the player's own hero, either from bare hero info or as a fresh copy of a hero config's
 * stats, and derives its sex from the npc id.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.SexType;

public class HeroUser extends Hero{
	
	private static final long serialVersionUID = 1L;

	public HeroUser(){}
	
	public HeroUser(HeroInfo heroInfo){
		setHeroInfo(heroInfo);
	}
	
	/**
	 * Copies base stats, attack and defence values, and crit, miss and counter rates and their Ten
	 * counterparts from the config. It then starts at level 1 with 0 exp and fills hp from
	 * getHpMax last, after the stats and level are in place.
	 */
	public HeroUser(CfgHero cfgHero){
		setHeroInfo(cfgHero.getHeroInfo());
		setBodyBase(cfgHero.getBody_base());
		setBraveBase(cfgHero.getBrave_base());
		setWisdomBase(cfgHero.getWisdom_base());
		setArmorTreeType(cfgHero.getArmor_type());
		
		setPhyAp(cfgHero.getPhyAp());
		setPhyDp(cfgHero.getPhyDp());
		setMgAp(cfgHero.getMgAp());
		setMgDp(cfgHero.getMgDp());
		setSkillAp(cfgHero.getSkillAp());
		setSkillDp(cfgHero.getSkillDp());
		
		setCrit(cfgHero.getCrit());
		setMiss(cfgHero.getMiss());
		setCounter(cfgHero.getCounter());
		setCritTen(cfgHero.getCritTen());
		setMissTen(cfgHero.getMissTen());
		setCounterTen(cfgHero.getCounterTen());
		
		setLevel(1);
		setExp(0L);
		setHp(getHpMax());
		
		setArmorID(0);
		setWeaponID(0);
		setSkillID(cfgHero.getSkillID());
	}
	
	public SexType getSex(){
		// An npc id of -1 is male and -2 is female; any other id falls back to male.
		if(getHeroInfo().getNpcID()==-1){
			//男
			return SexType.MALE;
		}else if(getHeroInfo().getNpcID()==-2){
			//女
			return SexType.FEMALE;
		}else{
			//默认男
			return SexType.MALE;
		}
	}
	
	public void reBuildEquipmentTree(){
		// Replaces the equipment tree with a new one built from the career type and npc id.
		this.setEquipmentTree(new EquipmentTree(getHeroInfo().getCareer().getCareerType(), getHeroInfo().getNpcID(), true));
	
	}
}
