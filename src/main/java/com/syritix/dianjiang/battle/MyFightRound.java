/*
 * One round of a battle as an array of MyFightRecord, stored by reference.
 */
package com.syritix.dianjiang.battle;

public class MyFightRound {
	private MyFightRecord[] myFightRecords;

	public void setMyFightRecords(MyFightRecord[] myFightRecords) {
		this.myFightRecords = myFightRecords;
	}

	public MyFightRecord[] getMyFightRecords() {
		return myFightRecords;
	}
	
}
