/*
 * Pairs a task's fixed configuration with the player's progress on it: steps finished, status and
 * target count.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.TaskStatus;

public class Task {
	
	private TaskCfg taskCfg;                              //任务配置信息
	private int finishSteps;                              //完成了多少步
	private TaskStatus status;                            //任务状态
	private int targetNumber;                             //目标数
	
	
	/**
	 * Leaves taskCfg null as well, so getTaskCfg returns null until setTaskCfg runs.
	 */
	public Task()
	{
		
	}
	
	public Task(TaskCfg taskCfg)
	{
		// finishSteps and targetNumber start at 0 and status starts as null until their setters
		// run.
		this.taskCfg = taskCfg;
	}
	public TaskCfg getTaskCfg() {
		return taskCfg;
	}
	public void setTaskCfg(TaskCfg taskCfg) {
		this.taskCfg = taskCfg;
	}
	public int getFinishSteps() {
		return finishSteps;
	}
	public void setFinishSteps(int finishSteps) {
		this.finishSteps = finishSteps;
	}
	public TaskStatus getStatus() {
		return status;
	}
	public void setStatus(TaskStatus status) {
		this.status = status;
	}
	public int getTargetNumber() {
		return targetNumber;
	}
	public void setTargetNumber(int targetNumber) {
		this.targetNumber = targetNumber;
	}
	
}
