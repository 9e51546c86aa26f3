/*
 * Wraps the network requests the startup screen makes: each of the four methods hands a processor
 * singleton, an action id, an optional parameter and a result handler to processNetAction. User
 * info, auto-login and auth-status queries go to the owner processor, and the advert-popup check
 * goes to the advert processor.
 */
package com.bralevan.model.basic.start;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.advert.action.AdvertActionType;
import com.bralevan.model.basic.advert.logic.AdvertProcessor;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *
 * @type 封装启动页面所有需要网络请求交易的接口
 */
public class AppStartupModel extends BaseModel {


    /**
     * 获取用户信息
     */
    public void getUserInfo( ObjectResultHandler resultHandler) {
        // Sends no request parameter; both middle arguments are null.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null, null, resultHandler);
    }

    /**
     * The advert check is the one call here that takes a plain ResultHandler rather than an
     * ObjectResultHandler.
     */
    public void requestTxAdvert(HashMap<String, String> parame, ResultHandler resultHandler) {
        // 查询是否需要展示广告弹窗
        processNetAction(AdvertProcessor.getInstance(), AdvertActionType.IS_NEED_SHOW_ADVERT_POP, parame, null, resultHandler);
    }


    /**
     * 自动登录
     */
    public void automaticAuth(JSONObject obj, ObjectResultHandler resultHandler) {
        // The JSON object goes through unchanged as the request parameter, using the four-argument
        // form of processNetAction.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.AUTOMATIC_AUTH, obj, resultHandler);
    }

    /**
     * 查询用户认证状态
     */
    public void loadUserAuthInfo(HashMap<String, String> requestMap, ObjectResultHandler resultHandler) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.QUERY_AUTH_INFO, requestMap, resultHandler);
    }
}
