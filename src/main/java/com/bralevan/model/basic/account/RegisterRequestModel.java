/*
 * Sends the registration requests. The common config and the password check go to SafeProcessor.
 * The image, SMS and voice codes and the code-and-phone check go to OwnerProcessor. Each method
 * forwards its parameters and handler to the inherited processNetAction.
 */
package com.bralevan.model.basic.account;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;
import com.bralevan.model.common.action.SafeRequestSetting;
import com.bralevan.model.common.logic.SafeProcessor;

import java.util.HashMap;

import org.json.JSONObject;


public class RegisterRequestModel extends BaseModel {
    public void loadVerifyImgCode(ObjectResultHandler<VerifyCodeInfo> listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE, null, listener);
    }

    public void getCommonConfig(ObjectResultHandler listener) {
        processNetAction(SafeProcessor.getInstance(), SafeRequestSetting.GET_COMMON_CONFIG, null, listener);
    }

    public void checkPassword(JSONObject params, ObjectResultHandler listenerResult) {
        // The JSON is sent as its string form, not as the object. A null params throws
        // NullPointerException before any request is made.
        processNetAction(SafeProcessor.getInstance(), SafeRequestSetting.CHECK_PASSWORD_VALID,
               params.toString(), listenerResult);
    }

    public void getSmsVerifyCode(HashMap<String, String> params, ObjectResultHandler objectResultHandler) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_CODE, params, objectResultHandler);
    }

    public void getVoiceVerifyCode(HashMap<String, String> params, ObjectResultHandler objectResultHandler) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_VOICE_CODE, params, objectResultHandler);
    }

    public void verifyCodeAndPhoneNumber(HashMap<String, String> params, ObjectResultHandler objectResultHandler) {
        // The caller's map must hold what VERIFY_CODE_AND_TEL expects, presumably the phone number
        // with its code. It is passed on as built.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.VERIFY_CODE_AND_TEL, params, objectResultHandler);
    }

}
