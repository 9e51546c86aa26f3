package com.bralevan.model.basic.account;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;

import java.util.HashMap;


/**
 * Sends the SMS-code registration step's requests through OwnerProcessor: SMS, voice and image
 * codes, and the check of code and phone together. Each passes the caller's parameters and handler
 * to the inherited processNetAction.
 */
public class VerifySmsCodeRegisterRequestModel  extends BaseModel {

    public void getSmsVerifyCode(HashMap<String,String> params, ObjectResultHandler listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_CODE, params, listener);
    }

    public void getVoiceVerifyCode(HashMap<String,String> params, ObjectResultHandler listener) {
        // A voice call is the alternative to the SMS. It takes the same kind of map under its own
        // action.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_VOICE_CODE, params, listener);
    }


    public void getImgVerifyCode(ObjectResultHandler listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE, null, listener);
    }



    public void verifyCodeAndPhoneNumber(HashMap<String, String> params, ObjectResultHandler objectResultHandler) {
        // Same VERIFY_CODE_AND_TEL action as RegisterRequestModel.verifyCodeAndPhoneNumber. The
        // map is passed on as built.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.VERIFY_CODE_AND_TEL, params, objectResultHandler);
    }


}
