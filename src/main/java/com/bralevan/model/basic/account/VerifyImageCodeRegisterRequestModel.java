package com.bralevan.model.basic.account;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;

import java.util.HashMap;

/**
 * Sends the image-code registration step's requests through OwnerProcessor. The image code is
 * fetched with no parameters. The SMS code is requested with the caller's map, which holds the
 * code the user typed.
 */
public class VerifyImageCodeRegisterRequestModel extends BaseModel {

    public void loadVerifyImgCode(ObjectResultHandler<VerifyCodeInfo> getImgVerifyCode) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_IMG_CODE, null, getImgVerifyCode);
    }

    public void loadSmsVerifyCode(HashMap<String, String> params, ObjectResultHandler loadSmsVerifyCode) {
        // Uses the same GET_VERIFY_CODE action as the other registration models.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_VERIFY_CODE, params, loadSmsVerifyCode);
    }

}
