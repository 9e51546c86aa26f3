/*
 * Serves a task detail popup with two requests through ActManageProcessor: the task detail list,
 * sent with a parameter map, and the sign status of an activity, sent as JSON text.
 */
package com.bralevan.model.activities.actmanage.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.model.activities.actmanage.action.ActManageAction;
import com.bralevan.model.activities.actmanage.logic.ActManageProcessor;

import java.util.Map;

import org.json.JSONObject;

public class TaskDetailPopListModelImp extends BaseModel {
    /**
     * 获取任务详情列表
     */
    public void loadTaskDetailListData(Map<String, String> params, ResultHandler resultHandler) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.LOAD_TASK_DETAIL_DATA, params, resultHandler);
    }
    /**
     *  活动详情为报名类型，查询是否报名
     */
    public void getSignActId(JSONObject joiActId, ResultHandler resultHandler){
        // Same request as ActManageDetailImp.getHomeSignActId, and a null object throws before
        // sending.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_IS_SIGN,joiActId.toString(),resultHandler);
    }
}
