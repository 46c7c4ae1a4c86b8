/*
 * Builds and holds one career type's equipment tree as nodes keyed by node ID plus a
 * position-to-ID index. The main constructor filters database configs so that each position maps
 * to one node. The copy constructor and initWithEquTree rebuild both maps from another tree's
 * nodes, and getEquipmentNodeWithPos reaches a node by going through the index.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.CareerType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EquipmentTree implements Serializable{
	private static final long serialVersionUID = 1L;
	private CareerType careerType;
	private Map<Integer, EquipmentNode> equipmentNodes;
	/**
	 * Maps a position to a node ID, both stored as decimal strings; getEquipmentNodeWithPos parses
	 * the ID back to an int.
	 */
	private Map<String, String> equipmentIDs;
	
	public EquipmentTree(){
		
	}
	
	public EquipmentTree(CareerType type,int npcid,boolean isHeroUser){
		careerType = type;
		SQLiteDataBaseHelper helper = SQLiteDataBaseHelper.getInstance();
		List<EquipmentNodeCfg> equipmentNodeCfgs = helper.readCfgEquipmentTree(type);
		Map<Integer, EquipmentNode> temp = new HashMap<Integer, EquipmentNode>();
		Map<String, String> tempID = new HashMap<String, String>();
		Map<Integer, EquipmentNode> posCheck = new HashMap<Integer, EquipmentNode>();
		// The first config seen at a position is taken. A later config at the same position
		// replaces it in the index only when it is private and has type 3000 for a hero user, or
		// type 3000 plus npcid. For npcid 2, a private type-3002 config wins its position.
		for (int i=0; i<equipmentNodeCfgs.size(); i++) {
			EquipmentNodeCfg nodeCfg = equipmentNodeCfgs.get(i);
			EquipmentNode posNode = posCheck.get(nodeCfg.getPos());
			if (posNode == null) {
				EquipmentNode equipmentNode = new EquipmentNode(nodeCfg);
				temp.put(equipmentNode.getEquipmentNodeCfg().getEquipmentNodeID(), equipmentNode);
				tempID.put(equipmentNode.getEquipmentNodeCfg().getPos() + "", equipmentNode.getEquipmentNodeCfg().getEquipmentNodeID()+"");
				posCheck.put(nodeCfg.getPos(), equipmentNode);
			}
			else if (nodeCfg.isPrivate()&&nodeCfg.getEquipmentType() == 3000&&isHeroUser) {
				EquipmentNode equipmentNode = new EquipmentNode(nodeCfg);
				temp.put(equipmentNode.getEquipmentNodeCfg().getEquipmentNodeID(), equipmentNode);
				tempID.put(equipmentNode.getEquipmentNodeCfg().getPos() + "", equipmentNode.getEquipmentNodeCfg().getEquipmentNodeID()+"");
				posCheck.put(nodeCfg.getPos(), equipmentNode);
			}else if (nodeCfg.isPrivate()&&nodeCfg.getEquipmentType() == 3000+npcid) {
				EquipmentNode equipmentNode = new EquipmentNode(nodeCfg);
				temp.put(equipmentNode.getEquipmentNodeCfg().getEquipmentNodeID(), equipmentNode);
				tempID.put(equipmentNode.getEquipmentNodeCfg().getPos() + "", equipmentNode.getEquipmentNodeCfg().getEquipmentNodeID()+"");
				posCheck.put(nodeCfg.getPos(), equipmentNode);
			}
		}
		equipmentNodes = temp;
		equipmentIDs = tempID;
	}
	
	public EquipmentTree(EquipmentTree equipmentTree){
		careerType = equipmentTree.getCareerType();
		Set<Integer> keys = equipmentTree.getEquipmentNodes().keySet();
		Map<Integer, EquipmentNode> temp = new HashMap<Integer, EquipmentNode>();
		Map<String, String> tempID = new HashMap<String, String>();
		// Node objects are shared with the source tree rather than copied, so level changes on one
		// tree show in the other. When two nodes share a position, whichever the HashMap iterates
		// last fills the index.
		for(Integer i : keys){
			EquipmentNode equipmentNode = equipmentTree.getEquipmentNodes().get(i);
			temp.put(i, equipmentNode);
			tempID.put(equipmentTree.getEquipmentNodes().get(i).getEquipmentNodeCfg().getPos() + "", equipmentTree.getEquipmentNodes().get(i).getEquipmentNodeCfg().getEquipmentNodeID()+"");
		}
		equipmentNodes = temp;
	    equipmentIDs = tempID;
	}

	public CareerType getCareerType() {
		return careerType;
	}

	public void setCareerType(CareerType careerType) {
		this.careerType = careerType;
	}
	
	public Map<String, String> getEquipmentIDs() {
		return equipmentIDs;
	}

	public void setEquipmentIDs(Map<String, String> equipmentIDs) {
		this.equipmentIDs = equipmentIDs;
	}

	public Map<Integer, EquipmentNode> getEquipmentNodes() {
		// A null map yields a new empty map that is not stored, so entries put into it are lost.
		return equipmentNodes==null?new HashMap<Integer, EquipmentNode>():equipmentNodes;
	}

	public void setEquipmentNodes(Map<Integer, EquipmentNode> equipmentNodes) {
		this.equipmentNodes = equipmentNodes;
	}
	
	/**
	 * Like the copy constructor, this rebuilds equipmentIDs from the source tree's nodes, so
	 * lookups by position use the new map.
	 */
	public EquipmentTree initWithEquTree(EquipmentTree equipmentTree){
		careerType = equipmentTree.getCareerType();
		Object[] keys = equipmentTree.getEquipmentNodes().keySet().toArray();
		Map<Integer, EquipmentNode> temp = new HashMap<Integer, EquipmentNode>();
		Map<String, String> tempID = new HashMap<String, String>();
		for(int i = 0 ; i < keys.length ; i++){
			EquipmentNode equipmentNode = equipmentTree.getEquipmentNodes().get(keys[i]);

			// The keys come out as Object but are still Integer instances, so the get above finds
			// them, and the string round trip turns each one back into an int key.
			temp.put(Integer.parseInt(keys[i]+""), equipmentNode);
			tempID.put(equipmentNode.getEquipmentNodeCfg().getPos() + "", equipmentNode.getEquipmentNodeCfg().getEquipmentNodeID()+"");
		}
		equipmentNodes = temp;
		equipmentIDs = tempID;
		return this;
	}

	public EquipmentNode getEquipmentNode(int equipmentNodeID){
		EquipmentNode equipmentNode = equipmentNodes.get(equipmentNodeID);
		return equipmentNode;
	}
	public EquipmentNode getEquipmentNodeWithPos(int pos){
		// Position 0 is treated as having no node, before the index is consulted.
		if (pos == 0) {
			return null;
		}
		String st = equipmentIDs.get(pos + "");
		if (st != null) {
			return equipmentNodes.get(Integer.parseInt(st));
		}
		return null;
	}
	
	
}
