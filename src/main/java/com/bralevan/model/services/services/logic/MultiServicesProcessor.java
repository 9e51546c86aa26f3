/*
 * Parses replies for the actions in MultiServicesActionType into model objects on the response.
 * processBusiness routes by action id. The service list becomes an ArrayList of ServiceInfo, and a
 * detail reply becomes one ServiceInfo. The report form becomes an ArrayList of ReportFormModel.
 * Each parser requires result code 0 and a "data" key; the two submit actions have no branch.
 */
package com.bralevan.model.services.services.logic;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.services.services.action.MultiServicesActionType;
import com.bralevan.model.services.services.model.ReportFormModel;
import com.bralevan.model.services.services.model.ServiceInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @des 服务处理器
 */
public class MultiServicesProcessor extends BaseHttpProcessor {

    /**
     * Casts the instance that the base class's getInstance(Class) returns for this class.
     */
    public static MultiServicesProcessor getInstance() {
        return (MultiServicesProcessor) getInstance(MultiServicesProcessor.class);
    }

    /**
     * Ties this processor to MultiServicesActionType, whose ids processBusiness compares against.
     */
    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return MultiServicesActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int action = request.getActionId();
        // SUBMIT_FORM and ENTER_COMPANY_SUBMIT match no branch, so no result data is set for them
        // here.
        if (action == MultiServicesActionType.GET_SERVICE_LIST) {
            parseServiceList(response);
        } else if (action == MultiServicesActionType.GET_SERVICE_DETAIL) {
            parseServiceDetail(response);
        } else if (action == MultiServicesActionType.GET_REPORT_FORM) {
            parseReportForm(response);
        }
    }

    /**
     * 解析服务列表
     *
     * @param response
     */
    private void parseServiceList(IResponse response) {
        JSONObject object = (JSONObject) response.getNetOriginalData();

        if (response.getResultCode() == 0 && object != null && object.has("data")) {
            // The list is set even when "data" is not an array or is empty, so callers get an
            // empty list in that case.
            ArrayList<ServiceInfo> listData = new ArrayList<>();
            JSONArray array = object.optJSONArray("data");
            JSONObject data;
            ServiceInfo info;

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    info = new ServiceInfo();
                    data = array.optJSONObject(i);
                    // The id is read as an int and stored as text: "id": 12 gives "12", and an
                    // absent id gives "0".
                    info.id = String.valueOf(data.optInt("id"));
                    // optString without a default returns "" for an absent key.
                    info.name = data.optString("name");
                    info.picture = data.optString("picture");
                    info.description = data.optString("description");
                    info.sort = data.optString("sort");
                    info.extend1 = data.optString("extend1");

                    listData.add(info);
                }
            }

            response.setResultData(listData);
        }
    }

    /**
     * 解析服务详情
     *
     * @param response
     */
    private void parseServiceDetail(IResponse response) {
        JSONObject object = (JSONObject) response.getNetOriginalData();

        if (response.getResultCode() == 0 && object != null && object.has("data")) {
            ServiceInfo info = new ServiceInfo();

            JSONObject data = object.optJSONObject("data");
            // Same id conversion as in parseServiceList: an absent id becomes "0".
            info.id = String.valueOf(data.optInt("id"));
            info.name = data.optString("name");
            info.picture = data.optString("picture");
            info.description = data.optString("description");
            info.sort = data.optString("sort");
            info.extend1 = data.optString("extend1");
            response.setResultData(info);
        }
    }

    /**
     * 解析服务入驻表单数据
     *
     * @param response
     */
    private void parseReportForm(IResponse response) {
        JSONObject object = (JSONObject) response.getNetOriginalData();

        if (response.getResultCode() == 0 && object != null && object.has("data")) {
            // A "data" value that is not an object, or a missing "formFieldList", gives null and
            // is handled below.
            JSONObject formData = object.optJSONObject("data");
            JSONArray array = formData == null ? null : formData.optJSONArray("formFieldList");
            JSONObject data;
            ReportFormModel model;

            // Only a non-empty field list sets result data; an empty or absent list leaves it
            // unset, unlike parseServiceList, which sets an empty list.
            if (array != null && array.length() > 0) {
                ArrayList<ReportFormModel> listData = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {
                    model = new ReportFormModel();
                    data = array.optJSONObject(i);

                    // id and sort are read as ints here, with 0 when absent, whereas ServiceInfo
                    // stores both as strings.
                    model.id = data.optInt("id");
                    model.name = data.optString("name");
                    model.sort = data.optInt("sort");

                    listData.add(model);
                }

                response.setResultData(listData);

            }
        }
    }
}
