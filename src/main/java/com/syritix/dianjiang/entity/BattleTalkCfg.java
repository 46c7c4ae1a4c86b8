/*
 * Plain data row for one line of battle dialogue: the dialogue group and step it belongs to, two
 * speakers each given as an ID with a StoryPeopleType, and the text. There is no logic or
 * validation; unset ints read as 0, and unset types and content read as null.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.StoryPeopleType;

//战斗上的对话信息配置
public class BattleTalkCfg {
	private int talkID;
	private int bid;//对话id
	private int step;//阶段
	private int peopleID1; //人物1
	private StoryPeopleType peopleType1; // 人物1类型
	private int peopleID2; //人物2
	private StoryPeopleType peopleType2; // 人物2类型
	private String content; // 对话信息
	public int getTalkID() {
		return talkID;
	}
	public void setTalkID(int talkID) {
		this.talkID = talkID;
	}
	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public int getPeopleID1() {
		return peopleID1;
	}
	public void setPeopleID1(int peopleID1) {
		this.peopleID1 = peopleID1;
	}
	public StoryPeopleType getPeopleType1() {
		return peopleType1;
	}
	public void setPeopleType1(StoryPeopleType peopleType1) {
		this.peopleType1 = peopleType1;
	}
	public int getPeopleID2() {
		return peopleID2;
	}
	public void setPeopleID2(int peopleID2) {
		this.peopleID2 = peopleID2;
	}
	public StoryPeopleType getPeopleType2() {
		return peopleType2;
	}
	public void setPeopleType2(StoryPeopleType peopleType2) {
		this.peopleType2 = peopleType2;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
