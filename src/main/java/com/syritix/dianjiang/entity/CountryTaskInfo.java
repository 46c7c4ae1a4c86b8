/*
 * Holds one small camp-battle task: its config, goal type and targets, current progress against
 * the required count, state, and reward type, ID and amount. It carries no logic, so comparing
 * progress with goal_num and changing the state are left to the code that calls these setters.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.TaskGoalType;
import com.syritix.dianjiang.app.DataConstant.TaskState;

/**
 * 类说明 : 阵营战小任务
 */
public class CountryTaskInfo {
	/**
	 * The config object is kept alongside the separate tid and goal fields, and nothing here keeps
	 * the two in step, so code that sets one must also set the other.
	 */
	private CountryTaskCfg taskCfg;

	/** 任务ID*/
	private int tid;
	/** 任务类型*/
	private TaskGoalType type;
	/** 需要的对应基础ID*/
	private int goal_bid;
	/** 英雄 ID*/
	private int goal_hid;
	/** 需要数目*/
	private int goal_num;
	/** 当前数目*/
	private int cur;
	/** 任务状态(是否可以接取任务了),点亮之后的任务才可以接取*/
	private TaskState state;
	/** 奖励物品类型*/
	private int reward_gtype;
	/** 道具ID*/
	private int reward_gid;
	/** 道具或金钱数*/
	private int reward_num;

	public CountryTaskCfg getTaskCfg() {
		return taskCfg;
	}

	public void setTaskCfg(CountryTaskCfg taskCfg) {
		this.taskCfg = taskCfg;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public TaskGoalType getType() {
		return type;
	}

	public void setType(TaskGoalType type) {
		this.type = type;
	}

	public int getGoal_bid() {
		return goal_bid;
	}

	public void setGoal_bid(int goal_bid) {
		this.goal_bid = goal_bid;
	}

	public int getGoal_hid() {
		return goal_hid;
	}

	public void setGoal_hid(int goal_hid) {
		this.goal_hid = goal_hid;
	}

	public int getGoal_num() {
		return goal_num;
	}

	public void setGoal_num(int goal_num) {
		this.goal_num = goal_num;
	}

	public int getCur() {
		return cur;
	}

	public void setCur(int cur) {
		this.cur = cur;
	}

	public TaskState getState() {
		return state;
	}

	public void setState(TaskState state) {
		this.state = state;
	}

	public int getReward_gtype() {
		return reward_gtype;
	}

	public void setReward_gtype(int reward_gtype) {
		this.reward_gtype = reward_gtype;
	}

	public int getReward_gid() {
		return reward_gid;
	}

	public void setReward_gid(int reward_gid) {
		this.reward_gid = reward_gid;
	}

	public int getReward_num() {
		return reward_num;
	}

	public void setReward_num(int reward_num) {
		this.reward_num = reward_num;
	}

}
