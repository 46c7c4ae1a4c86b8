/*
 * Plain configuration record for a skill: name, description and image, costs and requirements, a
 * career and config type, four effect names, and two parallel effect groups, A and B. Each group
 * holds the same seven ints (target, target type, attribute id, cd, value, duration and pec
 * value), and every A accessor has a B twin of the same shape. Nothing is computed; every accessor
 * only stores or returns its field.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.CareerType;
import com.syritix.dianjiang.app.DataConstant.SkillCfgType;

public class Skill {
	private int id;
	private String name;
	private String description;
	/**
	 * cost and money are separate ints, and neither setter changes the other.
	 */
	private int cost;
	private int money;
	/**
	 * hero_level and pre_id are stored as given; this class neither compares any hero's level with
	 * hero_level nor resolves pre_id.
	 */
	private int hero_level;
	private int pre_id;
	private int gid;
	private int gcount;
	/**
	 * Typed values from DataConstant rather than ints; both stay null until set.
	 */
	private CareerType careerType;
	private SkillCfgType skillCfgType;
	/**
	 * image and the four effect strings are null until set, and nothing here checks that they are
	 * non-empty.
	 */
	private String image;
	private String load_effect;
	private String fire_effect;
	private String fly_effect;
	private String hit_effect;
	/**
	 * The A fields and the B fields are declared in the same order, which keeps the two groups
	 * easy to compare. Neither group falls back to the other when left at zero.
	 */
	private int targetA;
	private int targetA_type;
	private int attrA_id;
	private int cdA;
	private int attrA_value;
	private int durationA;
	private int attrA_pec_value;
	
	private int targetB;
	private int targetB_type;
	private int attrB_id;
	private int cdB;
	private int attrB_value;
	private int durationB;
	private int attrB_pec_value;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getCost() {
		return cost;
	}
	public void setCost(int cost) {
		this.cost = cost;
	}
	public CareerType getCareerType() {
		return careerType;
	}
	public void setCareerType(CareerType careerType) {
		this.careerType = careerType;
	}
	public SkillCfgType getSkillCfgType() {
		return skillCfgType;
	}
	public void setSkillCfgType(SkillCfgType skillCfgType) {
		this.skillCfgType = skillCfgType;
	}
	
	public int getTargetA_type() {
		return targetA_type;
	}
	public void setTargetA_type(int targetA_type) {
		this.targetA_type = targetA_type;
	}
	public int getTargetA() {
		return targetA;
	}
	public void setTargetA(int targetA) {
		this.targetA = targetA;
	}
	public int getAttrA_pec_value() {
		return attrA_pec_value;
	}
	public void setAttrA_pec_value(int attrA_pec_value) {
		this.attrA_pec_value = attrA_pec_value;
	}
	public int getAttrA_id() {
		return attrA_id;
	}
	public void setAttrA_id(int attrA_id) {
		this.attrA_id = attrA_id;
	}
	public int getAttrA_value() {
		return attrA_value;
	}
	public void setAttrA_value(int attrA_value) {
		this.attrA_value = attrA_value;
	}
	public int getCdA() {
		return cdA;
	}
	public void setCdA(int cdA) {
		this.cdA = cdA;
	}
	public int getDurationA() {
		return durationA;
	}
	public void setDurationA(int durationA) {
		this.durationA = durationA;
	}
	public int getTargetB_type() {
		return targetB_type;
	}
	public void setTargetB_type(int targetB_type) {
		this.targetB_type = targetB_type;
	}
	public int getTargetB() {
		return targetB;
	}
	public void setTargetB(int targetB) {
		this.targetB = targetB;
	}
	public int getAttrB_pec_value() {
		return attrB_pec_value;
	}
	public void setAttrB_pec_value(int attrB_pec_value) {
		this.attrB_pec_value = attrB_pec_value;
	}
	public int getAttrB_id() {
		return attrB_id;
	}
	public void setAttrB_id(int attrB_id) {
		this.attrB_id = attrB_id;
	}
	public int getAttrB_value() {
		return attrB_value;
	}
	public void setAttrB_value(int attrB_value) {
		this.attrB_value = attrB_value;
	}
	public int getCdB() {
		return cdB;
	}
	public void setCdB(int cdB) {
		this.cdB = cdB;
	}
	public int getDurationB() {
		return durationB;
	}
	public void setDurationB(int durationB) {
		this.durationB = durationB;
	}
	
	
	//下面为特效
	public String getLoad_effect() {
		return load_effect;
	}
	public void setLoad_effect(String load_effect) {
		this.load_effect = load_effect;
	}
	public String getFire_effect() {
		return fire_effect;
	}
	public void setFire_effect(String fire_effect) {
		this.fire_effect = fire_effect;
	}
	public String getFly_effect() {
		return fly_effect;
	}
	public void setFly_effect(String fly_effect) {
		this.fly_effect = fly_effect;
	}
	public String getHit_effect() {
		return hit_effect;
	}
	public void setHit_effect(String hit_effect) {
		this.hit_effect = hit_effect;
	}
	// end
	public int getPre_id() {
		return pre_id;
	}
	public void setPre_id(int pre_id) {
		this.pre_id = pre_id;
	}
	public int getHero_level() {
		return hero_level;
	}
	public void setHero_level(int hero_level) {
		this.hero_level = hero_level;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public int getGid() {
		return gid;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
	public int getGcount() {
		return gcount;
	}
	public void setGcount(int gcount) {
		this.gcount = gcount;
	}
	
	
}
