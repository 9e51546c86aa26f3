/*
 * Turns raw JSON responses for the prize-record actions into model objects. getInstance returns
 * one shared processor, and bindRequestSetting ties it to TaskWinningRecordRequest.
 * processBusiness dispatches on the request's action id to a parser. That parser reads the
 * top-level data object with Gson and stores the result on the response through setResultData.
 */
package com.bralevan.model.activities.record.task.logic;

import com.bralevan.model.activities.record.task.action.TaskWinningRecordRequest;
import com.bralevan.model.activities.record.task.model.TaskIssueDetailInfo;
import com.bralevan.model.activities.record.task.model.TaskWinnerDetail;
import com.bralevan.model.activities.record.task.model.TaskWinningRecordInfo;
import com.bralevan.model.activities.record.task.model.TaskWinningRecordList;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;

import org.json.JSONObject;

public class TaskWinningRecordProcessor extends BaseHttpProcessor {

    public static synchronized TaskWinningRecordProcessor getInstance() {
        return (TaskWinningRecordProcessor) getInstance(TaskWinningRecordProcessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return TaskWinningRecordRequest.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        // Only the list and detail ids are parsed; a receive-prize response passes through with no
        // result data set.
        if (actionId == TaskWinningRecordRequest.TASK_WINNING_RECORD_LIST) {
            parsedWinningList(response);
        } else if (actionId == TaskWinningRecordRequest.TASK_WINNING_RECORD) {
            parsedWinningRecord(response);
        }

    }

    private void parsedWinningRecord(IResponse response) {
        // Both parsers act only on result code 0. They skip when data is missing or is not a JSON
        // object, because optJSONObject then returns null, and the response is left with no result
        // data.
        if (response.getResultCode() == 0) {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                TaskWinningRecordInfo info = new Gson().fromJson(data.toString(), TaskWinningRecordInfo.class);
                // issueDetail and winnerDetail arrive as JSON text inside data, so each is parsed
                // a second time; Gson returns null for a null string, which leaves the matching
                // object field null.
                info.taskIssueDetailInfo = new Gson().fromJson(info.issueDetail, TaskIssueDetailInfo.class);
                info.taskWinnerDetail = new Gson().fromJson(info.winnerDetail, TaskWinnerDetail.class);
                response.setResultData(info);
            }
        }
    }

    private void parsedWinningList(IResponse response) {
        if (response.getResultCode() == 0) {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                TaskWinningRecordList list = new Gson().fromJson(data.toString(), TaskWinningRecordList.class);
                response.setResultData(list);
            }
        }
    }
}
