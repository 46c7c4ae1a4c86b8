/*
 * Pairs the two sides of a fight: a name string and a MyFightHero array for the attacking side,
 * and the same for the resisting side. The arrays are stored and returned by reference, so changes
 * made through a getter's result show up in this object. Any field never set stays null.
 */
package com.syritix.dianjiang.battle;

public class MyFightTeam {
	private String attackHeroNameString;
	private MyFightHero[] attackFightHeros;
	private String resistHeroNameString;
	private MyFightHero[] resistFightHeros;

	public String getAttackHeroNameString() {
		return attackHeroNameString;
	}

	public void setAttackHeroNameString(String heroNameString) {
		this.attackHeroNameString = heroNameString;
	}

	public MyFightHero[] getAttackFightHeros() {
		return attackFightHeros;
	}

	public void setAttackFightHeros(MyFightHero[] attackFightHeros) {
		this.attackFightHeros = attackFightHeros;
	}

	public String getResistHeroNameString() {
		return resistHeroNameString;
	}

	public void setResistHeroNameString(String resistHeroNameString) {
		this.resistHeroNameString = resistHeroNameString;
	}

	public MyFightHero[] getResistFightHeros() {
		return resistFightHeros;
	}

	public void setResistFightHeros(MyFightHero[] resistFightHeros) {
		this.resistFightHeros = resistFightHeros;
	}

}
