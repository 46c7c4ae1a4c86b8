/*
 * Maps skill IDs to SkillNode objects for one career type. getTree builds a fresh tree with a new
 * node for every entry of GameConfigContext.cfgSkills, stored under the same key. getSkillNode
 * then looks nodes up by skill ID.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.CareerType;
import com.syritix.dianjiang.app.GameConfigContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SkillTree {
	
	

	private CareerType careerType;                                              //职业
	private Map<Integer, SkillNode> skillNodes;                                  //技能树
	
	public CareerType getCareerType() {
		return careerType;
	}
	public void setCareerType(CareerType careerType) {
		this.careerType = careerType;
	}
	public Map<Integer, SkillNode> getSkillNodes() {
		return skillNodes;
	}
	public void setSkillNodes(Map<Integer, SkillNode> skillNodes) {
		this.skillNodes = skillNodes;
	}
	
	
	public SkillTree()
	{
		
	}
	
	public SkillTree(SkillTree skillTree)
	{
		Map<Integer, SkillNode> temp = new HashMap<Integer, SkillNode>();
		
		// The source's map must be non-null. Its entries go into a new HashMap, but the node
		// objects themselves are shared, not copied.
		Set<Integer> allKeys = skillTree.getSkillNodes().keySet();
		
		for (Integer key : allKeys) {
			SkillNode node = skillTree.getSkillNodes().get(key);
			temp.put(key, node);
		}
		this.skillNodes = temp;
	}
	
	/**
	 * 给定的dic不被使用，技能节点保持为空
	 * @param dic
	 */
	public SkillTree(Map<Integer, SkillCfg> dic)
	{
	}
	
	/**
	 * 获取技能树  初始化数据
	 * @return
	 */
	public static SkillTree getTree()
	{
		SkillTree skillTree = new SkillTree();
		
		Map<Integer, SkillNode> temp = new HashMap<Integer, SkillNode>();
		
		Set<Integer> allKeys = GameConfigContext.cfgSkills.keySet();
		
		for (Integer key : allKeys) {
			SkillCfg skillCfg = GameConfigContext.cfgSkills.get(key);
			SkillNode node = new SkillNode(skillCfg);
			temp.put(key, node);
		}
		
		skillTree.setSkillNodes(temp);
		
		return skillTree;
	}
	
	public static SkillTree getTreeWithSkillCfgDic(Map<Integer, SkillCfg> dic)
	{
		return new SkillTree(dic);
	}
	
	/**
	 * 获取指定的技能节点
	 */
	public SkillNode getSkillNode(int skillID)
	{
		// Returns null for an ID not in the tree. It throws NullPointerException when no map was
		// set, as after the no-argument constructor.
		return skillNodes.get(skillID);
	}
}
