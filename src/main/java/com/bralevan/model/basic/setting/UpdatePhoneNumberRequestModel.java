/*
 * Requests for changing the account phone number through OwnerProcessor: fetching an image code,
 * verifying the current number, and submitting the new one.
 */
package com.bralevan.model.basic.setting;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;

import java.util.HashMap;

/**
 * 修改手机号界面的数据 获取 ，输入验证等
 */


public class UpdatePhoneNumberRequestModel extends BaseModel {

    /**
     * 获取图片验证码
     */
    public void loadImgVerifyCode(ObjectResultHandler resultHandler) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE, null, resultHandler);
    }

    /**
     * 验证原来手机号
     */
    public void VerifyPhoneNumber(HashMap<String, String> params,ObjectResultHandler<String> resultHandler){
        // Uses the GET_VERIFY_CODE action, and the handler is typed for a String result.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_CODE, params, resultHandler);
    }
    /**
     * 修改为新手机号
     */
    public void updateNewPhoneNumber(HashMap<String, String> params, ObjectResultHandler resultHandler) {
        // The string map of params is passed unchanged to the change-number action.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.CHANGE_PHONE_NUMBER, params, resultHandler);
    }
}
