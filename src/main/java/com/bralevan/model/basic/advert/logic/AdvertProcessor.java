/*
 * Turns advert responses into results. processBusiness dispatches on the action id to one parser,
 * which reads the raw JSON, caches it in preferences and sets the parsed list or map as result
 * data. The network and local variants share storage: parsedNewAdvertList writes the raw JSON
 * under a key built from the request data and parsedNewAdvertListLocal reads that key back, while
 * parseAdverConfigList saves the whole config that txAdLocal later re-parses. Only the local reads
 * set result code 0 themselves.
 */
package com.bralevan.model.basic.advert.logic;

import android.text.TextUtils;

import com.bralevan.model.base.preferences.MenuPreferences;
import com.bralevan.model.base.preferences.TxAdConfigPreferences;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.basic.advert.action.AdvertActionType;
import com.bralevan.model.basic.advert.model.AdvertInfo;
import com.bralevan.model.basic.advert.model.TxAdConfigInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @包名：   com.bralevan.model.basic.advert.logic
 * @描述:   广告数据处理器
 */

public class AdvertProcessor extends BaseHttpProcessor{

    public static AdvertProcessor getInstance() {
        // Instances come from the processor registry keyed by class, so the cast holds only while
        // this class is registered under itself.
        return (AdvertProcessor) getInstance(AdvertProcessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return AdvertActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {

        // Action ids with no branch here, such as COUNT_CLICK_TIME and IS_NEED_SHOW_ADVERT, get no
        // parsing in this method.
        int actionId = request.getActionId();
        if(actionId == AdvertActionType.NEW_ADVERT_LIST_LOCAL) {

            parsedNewAdvertListLocal(request, response);
        }else if(actionId == AdvertActionType.NEW_ADVERT_LIST) {
            parsedNewAdvertList(request, response);
        } else if(actionId == AdvertActionType.TX_AD_CONFIG){
            parseAdverConfigList(response);
        } else if(actionId == AdvertActionType.TX_AD_CONFIG_LOCAL){
            txAdLocal(request, response);
        } else if(actionId == AdvertActionType.IS_NEED_SHOW_ADVERT_POP){
            parsePopAdvertConfig(response);
        }
    }

    /**
     * Stores data.intervalTime in preferences and sets no result data. optInt gives 0 when the key
     * is absent, so a data object without intervalTime stores 0.
     */
    private void parsePopAdvertConfig(IResponse response){
        if(response.getNetOriginalData() instanceof JSONObject) {
            JSONObject obj = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
            if(obj!=null){
                UHomeCommonPreferences.getInstance().setAdvertIntervalTime(obj.optInt("intervalTime"));
            }
        }
    }

    /**
     * Rebuilds the code-to-config map from the JSON that parseAdverConfigList saved. Result data
     * and code 0 are set only when data.advList has at least one entry. A missing data object, an
     * empty list or a JSONException leaves the response untouched, and the exception is printed.
     */
    private void txAdLocal(IRequest request, IResponse response){
        String data = TxAdConfigPreferences.getInstance().getConfig();
        try {
            JSONObject local = new JSONObject(data);
            JSONObject obj = local.optJSONObject("data");
            if(obj != null) {
                JSONArray advList = obj.optJSONArray("advList");
                if(advList!=null && advList.length()>0){
                    HashMap<String,TxAdConfigInfo> result = new HashMap<>();
                    for (int i= 0;i<advList.length();i++){
                        TxAdConfigInfo advert = TxAdConfigInfo.fromJson(advList.optJSONObject(i));
                        // Keyed by getCode, so if two entries share a code the later one wins.
                        result.put(advert.getCode(),advert);
                    }
                    response.setResultData(result);
                    response.setResultCode(0);
                }

            }

        }  catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the raw response text before parsing, so txAdLocal and
     * TxAdConfigManager.getLocalConfig can rebuild the map later. Unlike txAdLocal, a missing or
     * empty advList still yields an empty map as result data, and no result code is set here.
     */
    private void parseAdverConfigList(IResponse response){
        if(response.getNetOriginalData() instanceof JSONObject) {
            TxAdConfigPreferences.getInstance().saveConfig(response.getNetOriginalData().toString());
            JSONObject obj = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
            if(obj != null) {
                HashMap<String,TxAdConfigInfo> result = new HashMap<>();
                JSONArray advList = obj.optJSONArray("advList");
                if(advList!=null && advList.length()>0){
                    for (int i= 0;i<advList.length();i++){
                        TxAdConfigInfo advert = TxAdConfigInfo.fromJson(advList.optJSONObject(i));
                        result.put(advert.getCode(),advert);
                    }
                }
                response.setResultData(result);
            }

        }
    }

    private void parseAdverConfig(IResponse response){
        if(response.getNetOriginalData() instanceof JSONObject) {
            TxAdConfigPreferences.getInstance().saveConfig(response.getNetOriginalData().toString());
            JSONObject obj = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
            if(obj != null) {
                HashMap<String,TxAdConfigInfo> result = new HashMap<>();
                JSONArray advList = obj.optJSONArray("advList");
                if(advList!=null && advList.length()>0){
                    for (int i= 0;i<advList.length();i++){
                        TxAdConfigInfo advert = TxAdConfigInfo.fromJson(advList.optJSONObject(i));
                        result.put(advert.getCode(),advert);
                    }
                }
                response.setResultData(result);
            }

        }
    }

    /**
     * Reads the list that parsedNewAdvertList cached for the same request data. If parsing throws,
     * the exception is printed and the response gets neither data nor code.
     */
    private void parsedNewAdvertListLocal(IRequest request, IResponse response) {
        String data = null;
        try {
            data = MenuPreferences.getInstance().getModelInfo("20003/" + request.getRequestData().toString());
            response.setResultData(parsedAdvertInfo(new JSONObject(data)));
            response.setResultCode(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parsedNewAdvertList(IRequest request, IResponse response) {
        // Expects the raw data to be a JSONObject, because the cast throws on anything else.
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        //缓存数据
        MenuPreferences.getInstance().setModelInfo("20003/" + request.getRequestData().toString(), jsonObject.toString());
        response.setResultData(parsedAdvertInfo((JSONObject) response.getNetOriginalData()));
    }

    /**
     * Maps each element of the data array, in order, to an AdvertInfo. A missing or empty array
     * gives an empty list, not null.
     */
    private List<AdvertInfo> parsedAdvertInfo(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        List<AdvertInfo> result = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject inObject = (JSONObject) jsonArray.opt(i);
                AdvertInfo advert = new AdvertInfo();
                advert.setAdvertisingId(inObject.optInt("advertisingId"));
                advert.setTitle(inObject.optString("title"));
                advert.setHref(inObject.optString("href"));
                advert.setPic(inObject.optString("pic"));
                // position arrives as a string. An empty or missing value becomes 0, otherwise it
                // is parsed, so "3" gives 3, and a non-numeric value throws NumberFormatException.
                advert.setPosition(TextUtils.isEmpty(inObject.optString("position")) ? 0 : Integer.parseInt(inObject.optString("position")));
                advert.setTypeId(inObject.optString("typeId"));
                advert.setRuningSecond(inObject.optInt("runingSecond"));
                advert.setType(inObject.optString("type"));
                result.add(advert);
            }
        }
        return result;
    }
}
