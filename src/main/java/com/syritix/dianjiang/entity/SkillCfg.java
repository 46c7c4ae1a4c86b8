/*
 * Holds one skill's configuration: its identity and text, a primary effect and a secondary state
 * effect, four animation IDs, an effect ID, a sound ID and a cooldown. The primary effect is
 * target type A, attribute A and duration A, with the coefficient k. The secondary effect is
 * target type B, attribute B and duration B. Two helpers derive resource names from these values.
 * getSkillFile builds an image path under msgdata/data/skill, and iconFrameName builds the atlas
 * frame name that SkillNode uses to find the skill's icon region.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.SkillCfgType;
import com.syritix.dianjiang.app.DataConstant.TargetType;

//技能配置信息
public class SkillCfg {
	
	private int skillID;                                                            //技能ID
	private String name;                                                            //技能名称
	private String description;                                                     //技能描述
	/**
	 * Only values above 0 count as an image; for 0 or less, iconFrameName falls back to the skill
	 * ID.
	 */
	private int image;                                                              //技能图片
	private SkillCfgType cfgType;                                                   //配置类型
	private TargetType targetTypeA;                                                 //攻击对象类型
	private Attribute attributeA;                                                   //攻击属性
	private int durationA;                                                          //攻击属性的持续回合数
	private float k;                                                                //系数
	private TargetType targetTypeB;                                                 //状态对象类型
	private Attribute attributeB;                                                   //攻击(状态)属性
	private int durationB;                                                          //攻击(状态)的持续回合数
	private int animationA;		//攻击前动画
	private int animationB;		//攻击时动画
	private int animationC;		//攻击后动画
	private int animationD;		//被攻击特效
	/**
	 * A nonzero value replaces skillID in the file name built by getSkillFile.
	 */
	private int effect;
	private int sound;
	/**
	 * Every new instance starts at 600, and only setCd changes it.
	 */
	private int cd = 600;                                                           //CD时间 默认 600

	public int getSkillID() {
		return skillID;
	}
	public void setSkillID(int skillID) {
		this.skillID = skillID;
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
	public int getImage() {
		return image;
	}
	public void setImage(int image) {
		this.image = image;
	}
	public SkillCfgType getCfgType() {
		return cfgType;
	}
	public void setCfgType(SkillCfgType cfgType) {
		this.cfgType = cfgType;
	}
	public TargetType getTargetTypeA() {
		return targetTypeA;
	}
	public void setTargetTypeA(TargetType targetTypeA) {
		this.targetTypeA = targetTypeA;
	}
	public Attribute getAttributeA() {
		return attributeA;
	}
	public void setAttributeA(Attribute attributeA) {
		this.attributeA = attributeA;
	}
	public int getDurationA() {
		return durationA;
	}
	public void setDurationA(int durationA) {
		this.durationA = durationA;
	}
	public float getK() {
		return k;
	}
	public void setK(float k) {
		this.k = k;
	}
	public TargetType getTargetTypeB() {
		return targetTypeB;
	}
	public void setTargetTypeB(TargetType targetTypeB) {
		this.targetTypeB = targetTypeB;
	}
	public Attribute getAttributeB() {
		return attributeB;
	}
	public void setAttributeB(Attribute attributeB) {
		this.attributeB = attributeB;
	}
	public int getDurationB() {
		return durationB;
	}
	public void setDurationB(int durationB) {
		this.durationB = durationB;
	}
	
	
	public int getAnimationA() {
		return animationA;
	}
	public void setAnimationA(int animationA) {
		this.animationA = animationA;
	}
	public int getAnimationB() {
		return animationB;
	}
	public void setAnimationB(int animationB) {
		this.animationB = animationB;
	}
	public int getAnimationC() {
		return animationC;
	}
	public void setAnimationC(int animationC) {
		this.animationC = animationC;
	}
	public int getAnimationD() {
		return animationD;
	}
	public void setAnimationD(int animationD) {
		this.animationD = animationD;
	}
	
	public int getEffect() {
		return effect;
	}
	public void setEffect(int effect) {
		this.effect = effect;
	}
	public int getSound() {
		return sound;
	}
	public void setSound(int sound) {
		this.sound = sound;
	}
	
	public int getCd() {
		return cd;
	}
	public void setCd(int cd) {
		this.cd = cd;
	}
	
	public String getSkillFile()
	{
		// Effect takes priority over skillID, and 0 means no effect. Effect 0 with skillID 7 gives
		// msgdata/data/skill/7.png, while effect 12 gives msgdata/data/skill/12.png whatever the
		// skill ID.
		if(effect != 0){
			return "msgdata/data/skill/"+effect+".png";
		}else{
			return "msgdata/data/skill/"+skillID+".png";
		}
	}

	//根据图片ID或技能ID(取绝对值)获取图标帧名
	public String iconFrameName() {
		// The frame name is chosen in order: a positive image ID wins, otherwise the skill ID is
		// used with its sign dropped. With image 0, skillID -15 and skillID 15 both give "15";
		// image 3 gives "3".
		String imageName = null;
		if (image > 0) {
			imageName = image+"";
		} else if (skillID < 0) {
			imageName = skillID*-1+""; 
		} else {
			imageName = skillID+"";
		}
		return imageName;
	}
	
}
