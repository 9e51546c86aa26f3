/*
 * Thin model that forwards payment requests to network processors through
 * BaseModel.processNetAction, choosing an action type per method and passing the listener straight
 * through. Methods differ in whether parameters go as a Map or as JSON text.
 */
package com.bralevan.model.common.pay;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.FileHttpProcessor;
import com.bralevan.model.pay.action.PayActionType;
import com.bralevan.model.pay.logic.PayProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * @className: 支付服务
 */
public class ServicePayModel extends BaseModel {

    /**
     * 服务支付方式列表
     */
    public void requestPayMethodList(Map<String, String> params, ResultListener listener) {
        processNetAction(PayProcessor.getInstance(), PayActionType.SERVICE_PAY_METHOD_LIST, params, null, listener);
    }

    /**
     * 服务-微信支付
     */
    public void serviceWxPay(JSONObject obj, ResultListener listener) {
        // obj must be non-null because it is serialized with toString before sending.
        processNetAction(PayProcessor.getInstance(), PayActionType.SERVICE_ORDER_PAY, obj.toString(), null, listener);
    }

    public void uploadSignaturePic(Map<String, String> params, ResultListener listener) {
        // Uses the file processor, unlike the other methods, which all use PayProcessor.
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.UPLOAD_B, params, null, listener);
    }

    public void mergePay(Map<String, String> reqParams, final ResultListener listener){
        // The map is sent as a JSON body, so {a=1} becomes {"a":"1"}.
        processNetAction(PayProcessor.getInstance(), PayActionType.SERVICE_MERGE_PAY,new JSONObject(reqParams).toString(), null, listener);
    }

}
