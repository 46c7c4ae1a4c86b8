package com.syritix.dianjiang.entity;

/**
 * Texts of a country task goal (cfg_task_goal), with its placeholders filled in.
 */
public class CountryTaskCfg {
	/**
	 * The texts are stored already filled in; nothing here substitutes placeholders.
	 */
	private String name;
	private String description;
	private String goal;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGoal() {
		return goal;
	}

	public void setGoal(String goal) {
		this.goal = goal;
	}

}
