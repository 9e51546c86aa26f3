/*
 * Maps three prize-record action ids to relative cms-api endpoints; build picks the URL for the id
 * the request was made with, and only the receive-prize call is sent as a form post.
 */
package com.bralevan.model.activities.record.task.action;

import com.framework.lib.net.BaseRequestBuilder;

public class TaskWinningRecordRequest extends BaseRequestBuilder {
    /**
     * 中奖列表
     */
    public static final int TASK_WINNING_RECORD_LIST = BaseRequestBuilder.id();
    /**
     * 中奖详情
     */
    public static final int TASK_WINNING_RECORD = BaseRequestBuilder.id();
    /**
     * 领取奖品
     */
    public static final int TASK_RECEIVE_PRIZE = BaseRequestBuilder.id();

    public TaskWinningRecordRequest(int actionId, Object postData) {
        super(actionId, postData);
    }

    @Override
    public void build(int actionId, Object postData) {
        // Ids are compared by value, so an id that matches none of the three branches leaves the
        // URL unset.
        if (actionId == TASK_WINNING_RECORD_LIST) {
            url("cms-api/example/winningRecordList");
        } else if (actionId == TASK_WINNING_RECORD) {
            url("cms-api/example/winningRecordDetail");
        } else if (actionId == TASK_RECEIVE_PRIZE) {
            url("cms-api/example/receivePrize").postForm();
        }
    }


}
