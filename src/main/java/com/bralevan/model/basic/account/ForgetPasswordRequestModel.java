/*
 * Sends the forgot-password requests. The common config goes to SafeProcessor and every other
 * request goes to OwnerProcessor. Each call passes its parameters and the caller's handler to the
 * inherited processNetAction.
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


public class ForgetPasswordRequestModel extends BaseModel {

    public void getCommonConfig(ObjectResultHandler listener) {
        // The only request here routed to SafeProcessor. It takes no parameters.
        processNetAction(SafeProcessor.getInstance(), SafeRequestSetting.GET_COMMON_CONFIG, null, listener);
    }

    public void loadImgVerifyCode(ObjectResultHandler<VerifyCodeInfo> listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE, null, listener);
    }

    public void commitNewPassword(HashMap<String, String> params, ObjectResultHandler listener) {
        // The caller's map, for example the phone, code and new password, is sent as built.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.FORGET_PASSWORD, params, listener);
    }

    public void loadSmsVerifyCode(HashMap<String, String> params, ObjectResultHandler listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_PWD_SMS_CODE, params, listener);
    }

    public void loadVoiceVerifyCode(HashMap<String, String> params, ObjectResultHandler listener) {
        // A voice call is the alternative to loadSmsVerifyCode. It uses its own action but takes
        // the same kind of parameter map.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_VOICE_CODE, params, listener);
    }
}
