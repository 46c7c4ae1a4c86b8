/*
 * Groups a guide configuration with two task lists, one of tasks that can be taken and one of
 * tasks in progress. It only stores the references handed in, and both lists stay null until their
 * setters are called.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

/**
 * 新手引导
 *
 */
public class Guide {
    // 新手引导配置
    private GuideCfg guideCfg;
    // 可以接的任务
    private List<TaskCfg> takeableTask;

    // 进行中的任务
    private List<TaskCfg> progressTask;

    public Guide() {
    }

    public Guide(GuideCfg guideCfg) {
        this.guideCfg = guideCfg;
    }

    public GuideCfg getGuideCfg() {
        return this.guideCfg;
    }

    public void setGuideCfg(GuideCfg guideCfg) {
        this.guideCfg = guideCfg;
    }

    public List<TaskCfg> getTakeableTask() {
        return takeableTask;
    }

    public void setTakeableTask(List<TaskCfg> takeableTask) {
        this.takeableTask = takeableTask;
    }

    public List<TaskCfg> getProgressTask() {
        return progressTask;
    }

    public void setProgressTask(List<TaskCfg> progressTask) {
        this.progressTask = progressTask;
    }
}
