/*
 * Gives callers three entry points to the prize-record endpoints: each method passes the shared
 * TaskWinningRecordProcessor singleton, the matching action id and the caller's parameter map to
 * processNetAction, which is inherited from BaseModel.
 */
package com.bralevan.model.activities.record.task.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.model.activities.record.task.action.TaskWinningRecordRequest;
import com.bralevan.model.activities.record.task.logic.TaskWinningRecordProcessor;
import com.bralevan.model.activities.record.task.model.TaskWinningRecordInfo;
import com.bralevan.model.activities.record.task.model.TaskWinningRecordList;

import java.util.Map;

public class TaskWinningRecordModelImp extends BaseModel {

    public void getTaskWinningRecordList(Map<String, String> params, ResultHandler<TaskWinningRecordList> handler) {
        processNetAction(TaskWinningRecordProcessor.getInstance(), TaskWinningRecordRequest.TASK_WINNING_RECORD_LIST, params, handler);
    }

    public void getTaskWinningRecord(Map<String, String> map, ResultHandler<TaskWinningRecordInfo> resultHandler) {
        processNetAction(TaskWinningRecordProcessor.getInstance(), TaskWinningRecordRequest.TASK_WINNING_RECORD, map, resultHandler);
    }

    public void receivePrize(Map<String, String> params, ResultHandler resultHandler) {
        // TaskWinningRecordProcessor.processBusiness has no branch for this id, so no parsed
        // result data is set for this call, which is why the handler is left untyped.
        processNetAction(TaskWinningRecordProcessor.getInstance(), TaskWinningRecordRequest.TASK_RECEIVE_PRIZE, params, resultHandler);
    }
}
