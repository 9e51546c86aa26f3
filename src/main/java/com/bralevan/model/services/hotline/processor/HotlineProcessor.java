/*
 * Turns the JSON replies for the three HouseKeeperType actions into result data on the response.
 * processBusiness picks a parser by action id. Each parser acts only when the result code is 0 and
 * the reply has a "data" key, and otherwise leaves the result data unset. The steward list becomes
 * HouseKeeperInfo objects, the dictionary becomes HotLineDictionary objects, and the service phone
 * stays a string.
 */
package com.bralevan.model.services.hotline.processor;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.services.hotline.action.HouseKeeperType;
import com.bralevan.model.services.hotline.model.HotLineDictionary;
import com.bralevan.model.services.hotline.model.HouseKeeperInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 便民电话解析
 */
public class HotlineProcessor extends BaseHttpProcessor {

    /**
     * Casts the base class's lookup for HotlineProcessor.class; every HotlineImp method passes
     * this instance.
     */
    public static HotlineProcessor getInstance() {
        return (HotlineProcessor) getInstance(HotlineProcessor.class);
    }

    /**
     * Names HouseKeeperType as the builder, so the action ids checked below are the ones that
     * class declares.
     */
    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return HouseKeeperType.class;
    }

    @Override
    protected void processBusiness(IRequest request, com.framework.lib.net.model.IResponse response) {
        // An action id other than the three below leaves the response untouched.
        int actionId = request.getActionId();
        if (actionId == HouseKeeperType.HOTLINE) {  //便民电话-部门号码列表
            parseHotline(response);
        } else if (actionId == HouseKeeperType.SUPERVISE_HOTLINE) {  //便民电话
            parseSuperviseHotline(response);
        } else if (actionId == HouseKeeperType.PROPERTY_SERVICE_CENTER) {
            parsePropertyService(response);
        }
    }

    /**
     * 解析物业电话
     *
     * @param response
     */
    private void parsePropertyService(IResponse response) {
        // The "data" value is read with optString, so a JSON object or number stored there reaches
        // the handler as its text.
        JSONObject responseData = (JSONObject) response.getNetOriginalData();
        if (response.getResultCode() == 0 && responseData.has("data")) {
            response.setResultData(responseData.optString("data"));
        }
    }

    /**
     * 解析--便民电话-部门号码列表
     *
     * @param response
     */
    private void parseHotline(IResponse response) {

        JSONObject responseData = (JSONObject) response.getNetOriginalData();
        if (response.getResultCode() == 0 && responseData.has("data")) {
            // The list is made before "list" is checked, so a successful reply with a missing or
            // empty "list" still yields an empty list.
            List<HouseKeeperInfo> result = new ArrayList<HouseKeeperInfo>();
            JSONObject dataObj = responseData.optJSONObject("data");
            if (dataObj != null && dataObj.has("list")) {
                JSONArray dataArray = dataObj.optJSONArray("list");
                if (dataArray != null && dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        HouseKeeperInfo info = new HouseKeeperInfo();
                        JSONObject obj = dataArray.optJSONObject(i);
                        // The opt getters give 0 for missing numbers and an empty string for
                        // missing text, so absent keys never leave a field null.
                        info.userId = obj.optLong("userId");
                        info.userName = obj.optString("userName");
                        info.nickName = obj.optString("nickName");
                        info.sex = obj.optInt("sex");
                        info.tel = obj.optString("tel");
                        info.qq = obj.optString("qq");
                        info.email = obj.optString("email");
                        info.icoPath = obj.optString("icoPath");
                        result.add(info);
                    }
                }

            }

            response.setResultData(result);
        }
    }

    /**
     * 解析--便民电话
     *
     * @param response
     */
    private void parseSuperviseHotline(IResponse response) {
        // Unlike parseHotline, nothing is set unless "data.result" holds at least one element, so
        // an empty array leaves the result data unset.
        JSONObject responseData = (JSONObject) response.getNetOriginalData();
        if (response.getResultCode() == 0 && responseData.has("data")) {
            if (responseData != null && responseData.has("data")) {
                JSONObject dataObject = responseData.optJSONObject("data");
                if (dataObject != null && dataObject.has("result")) {
                    JSONArray dataArray = dataObject.optJSONArray("result");
                    if (dataArray != null && dataArray.length() > 0) {
                        ArrayList<HotLineDictionary> result = new ArrayList<HotLineDictionary>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            HotLineDictionary dictionary = new HotLineDictionary();
                            JSONObject obj = dataArray.optJSONObject(i);
                            // The defaults here match what the plain opt getters return; iconId is
                            // not read and stays 0.
                            dictionary.dictionaryId = obj.optInt("dictionaryId", 0);
                            dictionary.dicId = obj.optInt("dicId");
                            dictionary.code = obj.optString("code", "");
                            dictionary.name = obj.optString("name", "");
                            dictionary.value = obj.optString("value", "");
                            dictionary.orderNo = obj.optInt("orderNo", 0);
                            dictionary.type = obj.optString("type", "");
                            dictionary.status = obj.optString("status", "");
                            dictionary.remark = obj.optString("remark", "");
                            dictionary.createTime = obj.optString("createTime", "");
                            dictionary.updateTime = obj.optString("updateTime", "");
                            result.add(dictionary);
                        }
                        // Set once, after the loop, so entries keep the server's order.
                        response.setResultData(result);
                    }
                }
            }
        }
    }
}
