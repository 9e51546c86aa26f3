/*
 * Entry points that start service-related network actions. Each method passes a processor, an
 * action id, a parameter and the caller's listener to the inherited processNetAction. JSON
 * payloads are passed in their string form, the report-form query as a map, and multipart uploads
 * as a list of strings through FileHttpProcessor.
 */
package com.bralevan.model.services.services.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.FileHttpProcessor;
import com.bralevan.model.services.services.action.MultiServicesActionType;
import com.bralevan.model.services.services.logic.MultiServicesProcessor;
import com.framework.lib.net.ResultListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @des 服务功能
 */
public class MultiServicesModelImp extends BaseModel {

    public void refreshMultipart(List<String> parameter, ResultListener listener) {
        // Uses FileHttpProcessor and the common multipart setting instead of
        // MultiServicesProcessor.
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD, parameter, listener);
    }

    /**
     * 入驻信息提交
     *
     * @param data
     * @param listener
     */
    public void enterCompanySubmit(JSONObject data, ResultListener listener) {
        // data.toString() serializes the object; a null data throws NullPointerException before
        // any request starts.
        processNetAction(MultiServicesProcessor.getInstance(), MultiServicesActionType.ENTER_COMPANY_SUBMIT, data.toString(), listener);
    }

    /**
     * 获取服务列表信息
     *
     * @param data
     * @param listener
     */
    public void getServiceList(JSONObject data, ResultListener listener) {
        processNetAction(MultiServicesProcessor.getInstance(), MultiServicesActionType.GET_SERVICE_LIST, data.toString(), listener);
    }

    /**
     * 获取表单数据
     *
     * @param params
     * @param listener
     */
    public void getReportForm(HashMap<String, String> params, ResultListener listener) {
        // The map is passed as is; MultiServicesProcessor turns this reply into a list of
        // ReportFormModel.
        processNetAction(MultiServicesProcessor.getInstance(), MultiServicesActionType.GET_REPORT_FORM, params, listener);
    }

    /**
     * 提交表单数据
     *
     * @param data
     * @param listener
     */
    public void submitForm(JSONObject data, ResultListener listener) {
        // MultiServicesProcessor has no parse branch for SUBMIT_FORM or ENTER_COMPANY_SUBMIT, so
        // it sets no result data for these submissions.
        processNetAction(MultiServicesProcessor.getInstance(), MultiServicesActionType.SUBMIT_FORM, data.toString(), listener);
    }


}
