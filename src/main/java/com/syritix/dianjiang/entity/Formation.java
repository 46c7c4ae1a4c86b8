/*
 * A chosen formation: its ID, a map from hero position to hero ID, its config and a level. The
 * config constructor copies the ID from the config so the two match at creation, but the setters
 * can later change either one without updating the other.
 */
package com.syritix.dianjiang.entity;

import java.util.Map;

public class Formation {
	/**阵法ID， formationID*/
	private int formationID;
	/**阵型子对象集合  heroPos -> heroID*/
	private Map<Integer, Integer> posHeroIDs;
	/**阵法配置*/
	private FormationCfg formationCfg;
	private int level;
	
	/**
	 * Leaves every field at its default: ID 0, level 0, and a null map and config.
	 */
	public Formation(){
		
	}
	/**
	 * Reads the ID from formationCfg first, so a null argument throws NullPointerException;
	 * posHeroIDs stays null and level stays 0.
	 */
	public Formation(FormationCfg formationCfg){
		formationID = formationCfg.getFormationID();
		this.formationCfg = formationCfg;
	}
	public int getFormationID() {
		return formationID;
	}
	public void setFormationID(int formationID) {
		this.formationID = formationID;
	}
	public Map<Integer, Integer> getPosHeroIDs() {
		return posHeroIDs;
	}
	public void setPosHeroIDs(Map<Integer, Integer> posHeroIDs) {
		this.posHeroIDs = posHeroIDs;
	}
	public FormationCfg getFormationCfg() {
		return formationCfg;
	}
	public void setFormationCfg(FormationCfg formationCfg) {
		this.formationCfg = formationCfg;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
}
