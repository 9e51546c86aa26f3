/*
 * Request methods used when unregistering an account, each forwarding to OwnerProcessor with a
 * user action id. They cover an image code, an SMS or voice code, and the unregister call itself.
 */
package com.bralevan.model.basic.setting;

import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class UnregisterModel extends BaseModel {

    public void loadImgVerifyCode(ResultHandler<VerifyCodeInfo> handler) {
        // Sends no parameters; the handler is typed to receive a VerifyCodeInfo.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE, null, handler);
    }

    public void unregistered(JSONObject params, ResultHandler handler) {
        // Params travel as a JSONObject here and in the SMS request, while the voice request takes
        // a HashMap; each form is passed straight to processNetAction.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.UN_REGISTER, params, handler);
    }

    public void loadSmsVerifyCode(JSONObject params, ResultHandler handler) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.SEND_SMS, params, handler);
    }

    public void loadVoiceVerifyCode(HashMap<String, String> params, ResultHandler handler) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_VOICE_CODE, params, handler);
    }
}
