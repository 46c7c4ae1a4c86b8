/*
 * Holds two experience counts as long values, the current level's experience and that level's
 * total, with plain getters and setters.
 */
package com.syritix.dianjiang.entity;

/** 
* 类说明 : 经验记录
*/
public class ExpNumber {
/** 当前等级经验 */
private long levelExp;
/** 等级经验总值 */
private long totalLevelExp;
public long getLevelExp() {
	return levelExp;
}
public void setLevelExp(long levelExp) {
	this.levelExp = levelExp;
}
public long getTotalLevelExp() {
	return totalLevelExp;
}
public void setTotalLevelExp(long totalLevelExp) {
	this.totalLevelExp = totalLevelExp;
}


}
