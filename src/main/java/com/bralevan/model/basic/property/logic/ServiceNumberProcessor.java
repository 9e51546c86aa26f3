/*
 * Turns the raw JSON replies for the three service-number actions into model objects and stores
 * them back on the response as its result data. processBusiness dispatches on the request's action
 * id to one parser. bindRequestSetting ties this processor to ServiceNumberActionType, so the ids
 * it compares against are the ones that builder defines. The base-info parser also writes the raw
 * data object to ServiceNumberPreferences, so the saved copy follows the latest reply.
 */
package com.bralevan.model.basic.property.logic;

import com.bralevan.model.base.preferences.ServiceNumberPreferences;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.basic.property.action.ServiceNumberActionType;
import com.bralevan.model.basic.property.model.ExcellentEmployeeInfo;
import com.bralevan.model.basic.property.model.ServiceNumberInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe:服务号管理
 */
public class ServiceNumberProcessor extends BaseHttpProcessor {

    public static final String TAG = "ServiceNumberProcessor";

    /**
     * Returns the shared instance that the base class keeps for this class; the cast relies on
     * that lookup returning a ServiceNumberProcessor.
     */
    public static ServiceNumberProcessor getInstance() {
        return (ServiceNumberProcessor) getInstance(ServiceNumberProcessor.class);
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // Action ids outside the three below leave the response untouched.
        int type = request.getActionId();
        if (type == ServiceNumberActionType.SERVICE_NUMBER_MENU_LIST){
            parseServiceNumberMenu(response);
        }else if (type == ServiceNumberActionType.GET_SERVICE_NUMBER_INFO){
            parseServiceNumberInfo(response);
        }else if (type == ServiceNumberActionType.EXCELLENT_EMPLOYEE){
            parseExcellentEmployee(response);
        }
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return ServiceNumberActionType.class;
    }


    /**
     * 解析菜单列表
     */
    private void parseServiceNumberMenu(IResponse response){
        // Only a result code of 0 is parsed; any other code leaves the result data as it was.
        if (response.getResultCode() == 0) {
            JSONObject resultJson = (JSONObject) response.getNetOriginalData();
            JSONArray dataArray = resultJson.optJSONArray("data");
            // A missing or empty data array sets no result data, so callers get no list rather
            // than an empty one.
            if (dataArray != null && dataArray.length() > 0) {
                List<NewMenuInfo> list = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    list.add(NewMenuInfo.fromJson(dataArray.optJSONObject(i)));
                }
                response.setResultData(list);
            }
        }
    }

    // 解析服务号基本信息
    private void parseServiceNumberInfo(IResponse response){
        if (response.getResultCode() == 0) {
            JSONObject resultJson = (JSONObject) response.getNetOriginalData();
            ServiceNumberInfo info = ServiceNumberInfo.fromJson(resultJson.optJSONObject("data"));
            // fromJson returns null when data is absent, so a success reply without data stores an
            // empty string and sets null result data.
            ServiceNumberPreferences.getInstance().saveServiceNumberInfo
                    (resultJson.optJSONObject("data") != null ? resultJson.optJSONObject("data").toString() : "");
            response.setResultData(info);
        } else {
            // Code -1 clears the saved info and sets null result data; other non-zero codes change
            // neither.
            if (response.getResultCode() == -1) {// 服务号不存在
                ServiceNumberPreferences.getInstance().saveServiceNumberInfo("");
                response.setResultData(null);
            }
        }
    }

    // 解析员工
    private void parseExcellentEmployee(IResponse response){
        // Unlike the other two parsers, this one checks no result code and parses whatever data
        // array the reply carries.
        JSONObject resultJson = (JSONObject) response.getNetOriginalData();
        JSONArray dataArray = resultJson.optJSONArray("data");
        List<ExcellentEmployeeInfo> list = new ArrayList<>();
        if (dataArray != null && dataArray.length() > 0) {
            for (int i = 0; i < dataArray.length(); i++) {
                list.add(ExcellentEmployeeInfo.fromJson(dataArray.optJSONObject(i)));
            }
            // The list is set only when the array has entries; a missing or empty array leaves the
            // result data unset.
            response.setResultData(list);
        }
    }
}
