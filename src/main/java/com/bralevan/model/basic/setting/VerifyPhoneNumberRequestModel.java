/*
 * Requests for verifying the current phone number through OwnerProcessor: an image code, an SMS
 * code for the old number, and a check of the entered code together with that number.
 */
package com.bralevan.model.basic.setting;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;

import java.util.HashMap;

public class VerifyPhoneNumberRequestModel extends BaseModel {

    /**
     * 获取图片验证码
     */
    public void loadImgVerifyCode(ObjectResultHandler resultHandler) {
        processNetAction(OwnerProcessor.getInstance(),UserActionType.GET_VERIFY_IMG_CODE, null, resultHandler);
    }

    /**
     * 获取原来手机号的短信
     */
    public void getPhoneSmsCode(HashMap<String, String> params,ObjectResultHandler resultHandler){
        // Uses the GET_PWD_SMS_CODE action id to request the SMS code for the old number.
        processNetAction(OwnerProcessor.getInstance(),UserActionType.GET_PWD_SMS_CODE, params,resultHandler);
    }
    /**
     * 输入验证码和手机号
     */
    public void verifyOldPhoneNumAndSmsCode(HashMap<String, String> params, ObjectResultHandler resultHandler) {
        // Sends the entered code and phone number in params to the VERIFY_CODE_AND_TEL action; the
        // reply reaches resultHandler.
        processNetAction(OwnerProcessor.getInstance(),UserActionType.VERIFY_CODE_AND_TEL, params, resultHandler);
    }


}
