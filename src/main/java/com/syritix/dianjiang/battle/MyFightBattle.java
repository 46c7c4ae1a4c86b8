/*
 * Holds the rounds of one battle as an array, stored and returned by reference.
 */
package com.syritix.dianjiang.battle;

public class MyFightBattle {
	private MyFightRound[] myFightRounds;

	public void setMyFightRounds(MyFightRound[] myFightRounds) {
		this.myFightRounds = myFightRounds;
	}

	public MyFightRound[] getMyFightRounds() {
		return myFightRounds;
	}

}
