/*
 * Describes one line of story dialogue: up to two people with their types, a step number and the
 * text. The helper methods read the current user's hero through DataSource on every call, so they
 * reflect whoever is logged in when the line is shown. They pick hero names and image names
 * according to the hero's sex.
 */
package com.syritix.dianjiang.entity;

import static com.syritix.dianjiang.app.DataConstant.kBoyHeroName;
import static com.syritix.dianjiang.app.DataConstant.kGirlHeroName;
import static com.syritix.dianjiang.app.DataConstant.kRoleBoy;
import static com.syritix.dianjiang.app.DataConstant.kRoleGirl;
import static com.syritix.dianjiang.app.DataConstant.kXiaoGui;
import static com.syritix.dianjiang.app.DataConstant.kYaTou;

import com.syritix.dianjiang.app.DataConstant.SexType;
import com.syritix.dianjiang.app.DataSource;

public class StoryContentCfg {
	private int contentID;                                                 //内容的ID
	private int peopleID1;                                                 //人物ID1
	private int storyPeopleType1;                                          //人物1的类型
	private int peopleID2;                                                 //人物ID2
	private int storyPeopleType2;                                          //人物2的类型
	/**
	 * StoryCfg.addStoryContent uses this value as the key of its step map.
	 */
	private int step;                                                      //内容的步骤
	private String content;                                                //内容
	public int getContentID() {
		return contentID;
	}
	public void setContentID(int contentID) {
		this.contentID = contentID;
	}
	public int getPeopleID1() {
		return peopleID1;
	}
	public void setPeopleID1(int peopleID1) {
		this.peopleID1 = peopleID1;
	}
	public int getStoryPeopleType1() {
		return storyPeopleType1;
	}
	public void setStoryPeopleType1(int storyPeopleType1) {
		this.storyPeopleType1 = storyPeopleType1;
	}
	public int getPeopleID2() {
		return peopleID2;
	}
	public void setPeopleID2(int peopleID2) {
		this.peopleID2 = peopleID2;
	}
	public int getStoryPeopleType2() {
		return storyPeopleType2;
	}
	public void setStoryPeopleType2(int storyPeopleType2) {
		this.storyPeopleType2 = storyPeopleType2;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Falls back to an empty string when the hero name is null. The name is fetched twice, once
	 * for the test and once for the result.
	 */
	public String getRoleName()
	{
		//获取主角姓名
		return DataSource.getInstance().getCurrentUser().getUserHeroName() != null ?
				DataSource.getInstance().getCurrentUser().getUserHeroName():"";
	}
	
	public String getAnotherRoleName()
	{
		SexType sexType = DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getSex();
		// Only FEMALE selects kBoyHeroName; MALE or any other value gives kGirlHeroName.
		return sexType == SexType.FEMALE ? kBoyHeroName : kGirlHeroName;
	}
	//获取主角的性别图片名字
	public String getRoleBoyOrGirl()
	{
		// MALE gives kRoleBoy and anything else gives kRoleGirl. getAnotherRoleBoyOrGirl tests
		// FEMALE instead, so a sex that is neither value gives kRoleGirl from both methods.
		return DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getSex() == SexType.MALE ? kRoleBoy : kRoleGirl;
	}
	//获取该角色另一个性别的图片名字
	public String getAnotherRoleBoyOrGirl()
	{
		return DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getSex() == SexType.FEMALE ? kRoleBoy : kRoleGirl;
	}
	//获取不同性别的主角对应的侍童的名字
	public String getRoleYaTouXiaoZi()
	{
		// MALE gives kXiaoGui; any other value gives kYaTou.
		return DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getSex() == SexType.MALE ? kXiaoGui : kYaTou;
	}
}
