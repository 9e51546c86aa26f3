/*
 * Model for reporting content: it loads the report list and submits a report. The list is
 * requested through BaseUgcProcessor with a map, while the submission goes through UGCProcessor
 * with a JSON string.
 */
package com.bralevan.model.social.module.ugc.imp;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.social.base.action.BaseUgcRequestSetting;
import com.bralevan.model.social.base.logic.BaseUgcProcessor;
import com.bralevan.model.social.module.ugc.action.UGCActionType;
import com.bralevan.model.social.module.ugc.logic.UGCProcessor;

import java.util.Map;

import org.json.JSONObject;

public class UGCReportModelImp extends BaseModel {


    /**
     * 获取举报列表
     *
     * @param map
     * @param resultHandler
     */
    public void loadReportList(Map<String, String> map, ObjectResultHandler resultHandler) {
        // Parameters come only from the caller's map, and the request constant lives in
        // BaseUgcRequestSetting.
        processNetAction(BaseUgcProcessor.getInstance(),
                BaseUgcRequestSetting.GET_UGC_REPORT_LIST, map, resultHandler);
    }

    /**
     * 提交举报
     */
    public void submitReport(JSONObject json, ObjectResultHandler resultHandler) {
        // The JSONObject is turned into text with toString before sending, so the parameter is a
        // string rather than a map. A null json throws NullPointerException at this point.
        processNetAction(UGCProcessor.getInstance(), UGCActionType.SUBMIT_REPORT,
                json.toString(), resultHandler);
    }

}
