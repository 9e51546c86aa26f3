/*
 * Turns the store-list response into a list of store categories, each holding its own stores. The
 * processor is obtained through the base getInstance, keyed by this class. It binds
 * StoreRequestSetting as its request builder. For each response, processBusiness sends the
 * store-list action to parseStoreTypeList. That method walks the outer "data" array and calls
 * parseStoreList on each category's "serviceProviderList". It then stores the category list on the
 * response with setResultData.
 */
package com.bralevan.model.business.store.logic;

import com.bralevan.model.business.store.action.StoreRequestSetting;
import com.bralevan.model.business.store.model.StoreInfo;
import com.bralevan.model.business.store.model.StoreTypeInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreProsessor extends BaseHttpProcessor {

    public static StoreProsessor getStoreInstance() {
        return (StoreProsessor) getInstance(StoreProsessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return StoreRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {

        if (request.getActionId() == StoreRequestSetting.GET_STORE_LIST) {
            parseStoreTypeList(response);
        }
    }

    /**
     * 解析获取商家分类列表数据
     */
    private void parseStoreTypeList(IResponse response) {

        JSONObject data = (JSONObject) response.getNetOriginalData();
        // A non-zero result code, or a body without a "data" key, returns early and sets no result
        // data. The code is checked first, so the body is only inspected when the code is 0.
        if (response.getResultCode() != 0 || !data.has("data")) return;

        ArrayList<StoreTypeInfo> storeTypeInfoList = new ArrayList<>();

        JSONArray jsStoreTypeArr = data.optJSONArray("data");
        // A missing or empty array still reaches setResultData, so the result is an empty list
        // rather than none.
        if (jsStoreTypeArr != null && jsStoreTypeArr.length() > 0) { //解析商家分类列表

            for (int i = 0; i < jsStoreTypeArr.length(); i++) {

                StoreTypeInfo storeTypeInfo = new StoreTypeInfo();
                JSONObject jsStoreType = jsStoreTypeArr.optJSONObject(i);
                // Missing keys fall back to the org.json defaults, 0 for the code and an empty
                // string for the name. For example,
                // {"serviceProviderTypeCode":3,"serviceProviderTypeName":"Food","serviceProviderList":[{"id":7}]}
                // gives one category with code 3 that holds one store with id 7.
                storeTypeInfo.serviceProviderTypeCode = jsStoreType.optInt("serviceProviderTypeCode");
                storeTypeInfo.serviceProviderTypeName = jsStoreType.optString("serviceProviderTypeName");

                JSONArray jsStoreArr = jsStoreType.optJSONArray("serviceProviderList");
                storeTypeInfo.storeInfoList = parseStoreList(jsStoreArr); //解析商家列表数据

                storeTypeInfoList.add(storeTypeInfo);
            }
        }

        response.setResultData(storeTypeInfoList);
    }

    /**
     * 解析商家列表数据
     */
    private ArrayList<StoreInfo> parseStoreList(JSONArray jsArr) {

        ArrayList<StoreInfo> storeInfoList = new ArrayList<>();
        // The result is an empty list, never null, when the array is null or empty, so every
        // parsed category gets a non-null storeInfoList.
        if (jsArr != null && jsArr.length() > 0) {

            for (int i = 0; i < jsArr.length(); i++) {

                JSONObject jsStore = jsArr.optJSONObject(i);

                StoreInfo storeInfo = new StoreInfo();
                storeInfo.id = jsStore.optInt("id");
                storeInfo.name = jsStore.optString("name");
                storeInfo.address = jsStore.optString("address");
                storeInfo.phone = jsStore.optString("phone");
                storeInfo.businessHours = jsStore.optString("businessHours");
                storeInfo.picture = jsStore.optString("picture");

                storeInfoList.add(storeInfo);
            }
        }
        return storeInfoList;
    }
}
