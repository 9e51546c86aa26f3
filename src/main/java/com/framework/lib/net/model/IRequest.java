/*
 * Carries everything about one network call: tag, action id, request payload, extra data, an
 * optional result listener, the OkHttp Call once it exists, the Type used for Gson parsing and a
 * ResultChecker. It is a plain mutable holder that callers fill through the constructors and
 * setters. Nothing here validates or copies the values.
 */
package com.framework.lib.net.model;

import com.framework.lib.net.ResultChecker;
import com.framework.lib.net.ResultListener;
import okhttp3.Call;

import java.lang.reflect.Type;

public class IRequest {
    /**
     * 请求标识
     */
    private String tag;
    /**
     *  接口标识
     */
    private int actionId;
    /**
     * 请求参数
     */
    private Object requestData;
    /**
     * 其它构造数据
     */
    private Object otherData;
    /**
     * 结果回调，可为空
     */
    private ResultListener responseListener;
    /**
     * 对应的Call
     */
    private Call call;
    /**
     * 解析的type
     */
    private Type dataType;
    /**
     * 请求Code成功的配置
     */
    private ResultChecker requestSuccessConditionConfig;

    /**
     * Only the tag is set; actionId stays 0 and every other field stays null until a setter runs.
     */
    public IRequest(String tag) {
        this.tag = tag;
    }

    /**
     * This form leaves otherData, call, dataType and the checker null.
     */
    public IRequest(String tag, int actionId, Object requestData, ResultListener responseListener) {
        this.tag = tag;
        this.actionId = actionId;
        this.requestData = requestData;
        this.responseListener = responseListener;
    }

    /**
     * The same as the four-argument form, plus otherData.
     */
    public IRequest(String tag, int actionId, Object requestData, Object otherData,
                    ResultListener responseListener) {
        this.tag = tag;
        this.actionId = actionId;
        this.requestData = requestData;
        this.otherData = otherData;
        this.responseListener = responseListener;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public Object getRequestData() {
        return requestData;
    }

    public void setRequestData(Object requestData) {
        this.requestData = requestData;
    }

    public Object getOtherData() {
        return otherData;
    }

    public void setOtherData(Object otherData) {
        this.otherData = otherData;
    }

    public ResultListener getResponseListener() {
        return responseListener;
    }

    public void setResponseListener(ResultListener responseListener) {
        this.responseListener = responseListener;
    }

    public Call getCall() {
        return call;
    }

    /**
     * No constructor sets the Call, so it is null until this is used.
     */
    public void setCall(Call call) {
        this.call = call;
    }

    /**
     * 是否使用Gson进行解析
     * @return Gson解析为true，否则为false
     */
    public boolean isUseGson(){
        // A null dataType means the response is not parsed with Gson; setting any Type turns Gson
        // parsing on.
        return null != dataType;
    }

    public Type getDataType() {
        return dataType;
    }

    public void setDataType(Type dataType) {
        this.dataType = dataType;
    }

    public void setRequestSuccessConditionConfig(ResultChecker requestSuccessConditionConfig) {
        this.requestSuccessConditionConfig = requestSuccessConditionConfig;
    }

    public ResultChecker getRequestSuccessConditionConfig() {
        return requestSuccessConditionConfig;
    }
}
