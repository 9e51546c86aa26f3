/*
 * Sends the two requests of the phone-number registration step through OwnerProcessor: the image
 * code, fetched with no parameters, and the SMS code, sent with the caller's map. Both go via the
 * inherited processNetAction.
 */
package com.bralevan.model.basic.account;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;

import java.util.HashMap;


public class RegisterPhoneNumberRequestModel extends BaseModel {
    public void loadVerifyImgCode(ObjectResultHandler<VerifyCodeInfo> getImgVerifyCode) {

        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE
                , null, getImgVerifyCode);
    }

    public void loadSmsVerifyCode(HashMap<String, String> params, ObjectResultHandler objectResultHandler) {
        // The map is sent unchanged under GET_VERIFY_CODE.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_CODE, params, objectResultHandler);
    }


}
