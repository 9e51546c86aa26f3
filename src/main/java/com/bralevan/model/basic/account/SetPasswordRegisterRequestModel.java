package com.bralevan.model.basic.account;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.common.action.SafeRequestSetting;
import com.bralevan.model.common.logic.SafeProcessor;

import org.json.JSONObject;


/**
 * Sends the password-setting step's requests, the common config and the password check, both
 * through SafeProcessor via the inherited processNetAction.
 */
public class SetPasswordRegisterRequestModel extends BaseModel {
    public void getCommonConfig(ObjectResultHandler listener) {
        processNetAction(SafeProcessor.getInstance(), SafeRequestSetting.GET_COMMON_CONFIG, null, listener);
    }

    public void checkPasswordAndToHome(JSONObject params, ObjectResultHandler listener) {
        // Like RegisterRequestModel.checkPassword, it sends the JSON's string form, and a null
        // params throws first.
        processNetAction(SafeProcessor.getInstance(), SafeRequestSetting.CHECK_PASSWORD_VALID,
                params.toString(), listener);
    }
}
