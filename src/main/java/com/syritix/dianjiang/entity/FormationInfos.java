/*
 * Bundles a user's hero list, formation list and the id of the formation in use.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

/**
 * Heroes and formations of a user, with the formation in use.
 */
public class FormationInfos {
	private List<Hero> heros;
	private List<Formation> formations;
	/**
	 * usedFormationID is a plain int, not a reference into formations; nothing here checks that it
	 * matches an entry, and it is 0 when unset.
	 */
	private int usedFormationID;

	public List<Hero> getHeros() {
		return heros;
	}

	public void setHeros(List<Hero> heros) {
		this.heros = heros;
	}

	public List<Formation> getFormations() {
		return formations;
	}

	public void setFormations(List<Formation> formations) {
		this.formations = formations;
	}

	public int getUsedFormationID() {
		return usedFormationID;
	}

	public void setUsedFormationID(int usedFormationID) {
		this.usedFormationID = usedFormationID;
	}

}
