/*
 * Sends the requests of the phone-binding screens: image code, SMS sending and checking, WeChat
 * binding, profile and auth info. Each method hands an OwnerProcessor action and its parameters to
 * the inherited processNetAction. The caller's handler receives the result. Callers pass a
 * JSONObject, a HashMap or nothing, depending on the action.
 */
package com.bralevan.model.basic.account;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.common.model.UserAuthInfo;
import com.bralevan.model.common.model.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;


public class BindPhoneNumRequestModel extends BaseModel {

    public void getSmsVerifyCode(JSONObject jsonObject, ObjectResultHandler objectResultHandler){
        // The caller's JSON is sent unchanged under SEND_SMS_BY_IMG_CODE.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.SEND_SMS_BY_IMG_CODE,jsonObject,objectResultHandler);
    }

    public void getImgVerifyCode(ObjectResultHandler objectResultHandler){
        // No parameters go with this request, so null is passed.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE,null,objectResultHandler);
    }

    public void validSms(JSONObject jsonObject, ObjectResultHandler objectResultHandler){
        processNetAction(OwnerProcessor.getInstance(), UserActionType.VALID_SMS,jsonObject,objectResultHandler);
    }

    public void wxBind(JSONObject jsonObject, ObjectResultHandler objectResultHandler){
        processNetAction(OwnerProcessor.getInstance(), UserActionType.WX_BIND,jsonObject,objectResultHandler);
    }

    public void loadUserProfile(ObjectResultHandler<UserInfo> listener) {
        // No follow-up requests run here. LoginRequestModel's loadUserProfile also fetches tokens
        // and configs for this same action.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null, listener);
    }

    public void loadUserAuthInfo(HashMap<String, String> params, ObjectResultHandler<UserAuthInfo> listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.QUERY_AUTH_INFO, params, listener);
    }
}
