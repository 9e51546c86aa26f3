/*
 * Bean carrying the details of a completed-task push: identifiers of the task, trigger event and
 * lottery, plus the title and subtitle text. Every field is a String reached through a plain
 * getter and setter pair, with no checks, defaults or derived values, so a field that was never
 * set reads back as null.
 */
package com.bralevan.model.base.notice.model;

/**
 * 任务完成推送信息
 */
public class TaskMessageInfo {

    /**
     * 任务ID
     */
    private String exampleId;
    /**
     * 任务完成标题
     */
    private String completeTaskTitle;
    /**
     * 任务完成副标题
     */
    private String completeTaskDesc;
    /**
     * 是否有抽奖
     */
    private String whetherShowLottery;
    /**
     * 抽奖编号
     */
    private String lotteryId;
    /**
     * 任务编号
     */
    private String actId;
    /**
     * 触发事件编号
     */
    private String triggerEventId;
    /**
     * 抽奖类型
     */
    private String lotteryType;

    /**
     * exampleId is the task ID according to its field comment, and no code links it to actId,
     * which holds a separate task number.
     */
    public String getExampleId() {
        return exampleId;
    }

    public void setExampleId(String exampleId) {
        this.exampleId = exampleId;
    }

    public String getCompleteTaskTitle() {
        return completeTaskTitle;
    }

    public void setCompleteTaskTitle(String completeTaskTitle) {
        this.completeTaskTitle = completeTaskTitle;
    }

    public String getCompleteTaskDesc() {
        return completeTaskDesc;
    }

    public void setCompleteTaskDesc(String completeTaskDesc) {
        this.completeTaskDesc = completeTaskDesc;
    }

    /**
     * This is returned as a String rather than a boolean, so callers compare its text; the class
     * gives no fixed set of allowed values.
     */
    public String getWhetherShowLottery() {
        return whetherShowLottery;
    }

    public void setWhetherShowLottery(String whetherShowLottery) {
        this.whetherShowLottery = whetherShowLottery;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getTriggerEventId() {
        return triggerEventId;
    }

    public void setTriggerEventId(String triggerEventId) {
        this.triggerEventId = triggerEventId;
    }

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }
}
