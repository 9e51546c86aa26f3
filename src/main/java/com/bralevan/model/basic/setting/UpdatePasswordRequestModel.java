/*
 * Requests behind the password reset screen. The image verification code and the new-password save
 * go through OwnerProcessor, while the platform configuration comes from SafeProcessor with its
 * own request setting.
 */
package com.bralevan.model.basic.setting;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.common.action.SafeRequestSetting;
import com.bralevan.model.common.logic.SafeProcessor;

import org.json.JSONObject;

/**
 * 重置密码界面的数据 获取 ，输入验证等
 */
public class UpdatePasswordRequestModel extends BaseModel {
    /**
     * Sends no parameters; the same image-code action is also used by the phone-number and
     * unregister models.
     */
    public void loadVerifyImageCode(ObjectResultHandler resultHandler){
        //  获取验证码
        processNetAction(OwnerProcessor.getInstance(),UserActionType.GET_VERIFY_IMG_CODE,null,resultHandler);
    }

    /**
     * 保存
     */
    public void updateNewPassword(JSONObject params, ObjectResultHandler resultHandler) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.EDIT_PASSWORD, params, resultHandler);
    }


    /**
     * 获取平台配置
     */
    public void loadCommonConfig(ObjectResultHandler<String> resultHandler){
        // Uses a SafeRequestSetting id rather than a UserActionType because this request goes to a
        // different processor; the handler expects a String result.
        processNetAction(SafeProcessor.getInstance(), SafeRequestSetting.GET_COMMON_CONFIG, null, resultHandler);
    }
}
