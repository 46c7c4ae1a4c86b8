/*
 * One entry of a round. It groups a MyAttackInfo, a MyCounterInfo and an array of MyResistInfo.
 * Each is stored by reference and stays null until its setter is called.
 */
package com.syritix.dianjiang.battle;

public class MyFightRecord {
private MyAttackInfo attackInfo;
private MyCounterInfo counterInfo;

public void setResistInfos(MyResistInfo[] resistInfos) {
	this.resistInfos = resistInfos;
}

public MyResistInfo[] getResistInfos() {
	return resistInfos;
}

private MyResistInfo[] resistInfos;

public void setAttackInfo(MyAttackInfo attackInfo) {
	this.attackInfo = attackInfo;
}

public MyAttackInfo getAttackInfo() {
	return attackInfo;
}

public void setCounterInfo(MyCounterInfo counterInfo) {
	this.counterInfo = counterInfo;
}

public MyCounterInfo getCounterInfo() {
	return counterInfo;
}
}
