/*
 * Supports the recharge activity with two calls: an advert list load through AdvertProcessor, and
 * a phone submission through ShareAppProcessor, whose reply is parsed into a SubmitPhoneInfo.
 */
package com.bralevan.model.integral.shareapp.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.advert.action.AdvertActionType;
import com.bralevan.model.basic.advert.logic.AdvertProcessor;
import com.bralevan.model.integral.shareapp.action.ShareAppActionType;
import com.bralevan.model.integral.shareapp.logic.ShareAppProcessor;
import com.framework.lib.util.NetworkUtils;

import java.util.Map;

/**
 * 活动充值接口
 */
public class RechargeImp extends BaseModel {
    public void loadRecordInfo(Map<String, String> params, ObjectResultHandler objectResultHandler) {
        // The advert request goes out only when the stored user's userType is not -1 and a network
        // is available. Otherwise nothing is sent and this method never touches the handler.
        if (UserInfoPreferences.getInstance().getUserInfo().userType != -1 && NetworkUtils.isNetworkAvailable())
            processNetAction(AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST, params, objectResultHandler);
    }
    /**
     * ShareAppProcessor.parseSubmitPhoneInfo turns the reply into a SubmitPhoneInfo that carries
     * applyTime.
     */
    public void SubmitPhoneByChange(Map<String,String> param,ObjectResultHandler objectResultHandler){
        processNetAction(ShareAppProcessor.getInstance(), ShareAppActionType.SUBMIT_PHONE_BYCHANGE, param, objectResultHandler);
    }
}
