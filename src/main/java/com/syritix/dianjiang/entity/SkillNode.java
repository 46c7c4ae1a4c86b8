/*
 * Wraps a SkillCfg as a node of the skill tree, adding the level and attribute inherited from
 * AbilityNode. A node looks up its screen position by skill ID and picks a background frame from
 * its level and config type. It loads its icon from an atlas through SkillCfg.iconFrameName. It
 * also scales the A and B attribute values by level, for both the current level and the next one.
 */
package com.syritix.dianjiang.entity;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.DataConstant.SkillCfgType;
import com.syritix.dianjiang.app.GameConfigContext;

//技能节点
public class SkillNode extends AbilityNode {
	
	private SkillCfg skillCfg;                                                    //技能配置信息
	
	public SkillCfg getSkillCfg() {
		return skillCfg;
	}
	public void setSkillCfg(SkillCfg skillCfg) {
		this.skillCfg = skillCfg;
	}
	
	public SkillNode()
	{
	
	}
	//设置技能的配置文件信息
	public SkillNode(SkillCfg cfg)
	{
		this.skillCfg = cfg;
	}
	
	public SkillNode(SkillNode skillNode)
	{
		// The copy shares the same SkillCfg instance rather than a new one.
		this.skillCfg = skillNode.getSkillCfg();
		this.setLevel(skillNode.getLevel());
		this.setAttribute(skillNode.getAttribute());
	}
	
	@Override
	public Vector2 getNodePosition() {
		return GameConfigContext.cfgSkillNodePosition.get(skillCfg.getSkillID());
	}

	@Override
	public String getBgFrameName() {
		String bgIconName = null;
		// A negative level yields null and level 0 yields inactivity; only levels above 0 look at
		// the skill. Skill ID 2 takes skillbg before any type check.
		if(getLevel() < 0) {
			//等级小于0时没有背景
		} else {
			if(getLevel() == 0) {
				bgIconName = "inactivity";
			} else {
				int type = skillCfg.getSkillID();
				if (type == 2) {
					bgIconName = "skillbg";
				} else if (skillCfg.getCfgType() == SkillCfgType.PROPERTY) {
					bgIconName = "propertybg";
				} else if (skillCfg.getCfgType() == SkillCfgType.FORMATION) {
					bgIconName = "formationBG";
				} else if (skillCfg.getCfgType() == SkillCfgType.SKILLPROPERTY) {
					bgIconName = "specailbg";
				} else {
					bgIconName = "skillbg";
				}
			}
		}
		return bgIconName;
	}
	
	public Image getImageSprite(TextureAtlas atlas)
	{
		Image sprite = new Image(atlas.findRegion(getSkillCfg().iconFrameName()));
		return sprite;
	}
	
	public int getAttributeValueA()
	{
		int num = 0;
		
		if(skillCfg.getAttributeA() != null && skillCfg.getAttributeA().getValue() != 0)
		{
			// Returns 0 when the attribute is absent or its value is 0. Otherwise the result is
			// value × (level × 0.5512499 + 2), truncated by the int cast. Value 10 at level 2
			// gives 10 × 3.1025 = 31.02, so 31; level 0 doubles the value.
			num = (int) (skillCfg.getAttributeA().getValue() * (getLevel() * 0.5512499f + 2.0f));
		}
		
		return num;
	}
	
	public int getAttributeValueB()
	{
		int num = 0;
		
		if(skillCfg.getAttributeB() != null && skillCfg.getAttributeB().getValue() != 0)
		{
			num = (int) (skillCfg.getAttributeB().getValue() * (getLevel() * 0.5512499f + 2.0f));
		}
		
		return num;
	}
	
	public int getNextAttributeValueA()
	{
		int num = 0;
		
		if(skillCfg.getAttributeA() != null && skillCfg.getAttributeA().getValue() != 0)
		{
			// Uses the same formula one level up. Value 10 at level 2 uses 3 × 0.5512499 + 2 =
			// 3.65375, which gives 36.
			num = (int) (skillCfg.getAttributeA().getValue() * ((getLevel() + 1) * 0.5512499f + 2.0f));
		}
		
		return num;
	}
	
	public int getNextAttributeValueB()
	{
		int num = 0;
		
		if(skillCfg.getAttributeB() != null && skillCfg.getAttributeB().getValue() != 0)
		{
			num = (int) (skillCfg.getAttributeB().getValue() * ((getLevel() + 1) * 0.5512499f + 2.0f));
		}
		
		return num;
	}
	
	//获取升级需要的时间
	public String getUpdateNeedTime() {
		// The minutes are fixed at 10, so the result is always 00:10:00.
		int min = 10;
		return "00:"+min+":00";
	}
}
