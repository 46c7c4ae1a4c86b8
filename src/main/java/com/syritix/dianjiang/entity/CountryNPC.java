/*
 * Holds one camp-battle NPC entry: its camp ID, position, NPC ID and the prompt text shown when it
 * appears. The fields are only read and written through plain getters and setters.
 */
package com.syritix.dianjiang.entity;

/** 
* 类说明 : 阵营战NPC信息
*/
public class CountryNPC {
/** 阵营号*/
private int countryID;
/** 位置*/
private int pos;
/** NPC ID*/
private int npcid;
/** 臣子NPC 出现的提示语*/
private String message;
public int getCountryID() {
	return countryID;
}
public void setCountryID(int countryID) {
	this.countryID = countryID;
}
public int getPos() {
	return pos;
}
public void setPos(int pos) {
	this.pos = pos;
}
public int getNpcid() {
	return npcid;
}
public void setNpcid(int npcid) {
	this.npcid = npcid;
}
public String getMessage() {
	return message;
}
public void setMessage(String message) {
	this.message = message;
}


}
