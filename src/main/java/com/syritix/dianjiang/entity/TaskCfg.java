/*
 * Holds one task definition: its ID and prerequisite task, level and city requirements, and who
 * gives it. It also holds its type, goal text, goal type, target ID and count, description and
 * thanks text. Its rewards are money, experience, medal points and prestige. The static
 * getTaskTypeName maps a TaskType to its display label.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.TaskType;

/**
 * 任务的配置类
 */
public class TaskCfg {
	
	private int taskID;                           //任务的ID
	private int preID;                            //前置任务的ID
	private int level;                            //等级要求
	private int cityID;                           //城市要求
	private int guide;                            //谁给的任务
	private TaskType taskType;                    //任务类型
	private String name;                          //任务名字
	private String goal;                          //任务目标描述
	private int goalType;                         //目标类型
	private int goalID;                           //目标对象ID
	private int goalCount;                       //目标完成次数
	private String description;                   //任务描述
	private String thank;                         //感谢信息
	private int money;                            //给的金钱
	private int exp;                              //经验
	private int medal;                            //给的勇气点
	private int prestige;                         //声望
	public int getTaskID() {
		return taskID;
	}
	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}
	public int getPreID() {
		return preID;
	}
	public void setPreID(int preID) {
		this.preID = preID;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getCityID() {
		return cityID;
	}
	public void setCityID(int cityID) {
		this.cityID = cityID;
	}
	public int getGuide() {
		return guide;
	}
	public void setGuide(int guide) {
		this.guide = guide;
	}
	public TaskType getTaskType() {
		return taskType;
	}
	public void setTaskType(TaskType taskType) {
		this.taskType = taskType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGoal() {
		return goal;
	}
	public void setGoal(String goal) {
		this.goal = goal;
	}
	public int getGoalType() {
		return goalType;
	}
	public void setGoalType(int goalType) {
		this.goalType = goalType;
	}
	public int getGoalID() {
		return goalID;
	}
	public void setGoalID(int goalID) {
		this.goalID = goalID;
	}
	public int getGoalCount() {
		return goalCount;
	}
	public void setGoalCount(int goalCount) {
		this.goalCount = goalCount;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getThank() {
		return thank;
	}
	public void setThank(String thank) {
		this.thank = thank;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public int getExp() {
		return exp;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public int getMedal() {
		return medal;
	}
	public void setMedal(int medal) {
		this.medal = medal;
	}
	public int getPrestige() {
		return prestige;
	}
	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}
	//获取任务类型名称
	public static String getTaskTypeName(TaskType taskType) {
		// The empty string is what every type other than MAIN and BRANCH returns.
		String taskTypeName = "";
		// Switching on a null taskType throws NullPointerException, because an enum switch needs
		// the constant's ordinal.
		switch (taskType) {
		case MAIN:
			// MAIN maps to the main-line label and BRANCH to the side-line label, both returned
			// exactly as written.
			taskTypeName = "主線任務";
			break;
		case BRANCH:
			taskTypeName = "支線任務";
			break;
		default:
			break;
		}
		return taskTypeName;
	}

}
