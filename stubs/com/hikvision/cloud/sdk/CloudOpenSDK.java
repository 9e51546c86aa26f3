package com.hikvision.cloud.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.TalkCallInfo;
import com.hikvision.cloud.sdk.core.VideoIntercomCallManager;
import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.hikvision.cloud.sdk.util.CallBackUtils;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.videogo.openapi.EZOpenSDK;

/**
 * Stand-in for the entry class of the Hikvision cloud open SDK (not served). init keeps the
 * caller's token (an empty one is refused) and sets up the EZOpenSDK stand-in; the intercom calls
 * go through the project's own VideoIntercomCallManager with that token, and players are the
 * project's CloudVideoPlayer.
 */
public class CloudOpenSDK {

    private static final CloudOpenSDK INSTANCE = new CloudOpenSDK();

    private volatile String mToken;
    private volatile boolean mInitSuccess;

    private CloudOpenSDK() {
    }

    public static CloudOpenSDK getInstance() {
        return INSTANCE;
    }

    public CloudOpenSDK setLogDebugMode(boolean debug) {
        LogUtils.setDebugMode(debug);
        return this;
    }

    public void init(Application application, String token, OnCommonCallBack callBack) {
        if (TextUtils.isEmpty(token)) {
            mInitSuccess = false;
            CallBackUtils.onHandleCommonBackFailed(CloudErrorCode.SDK_INIT_ERROR, callBack);
            return;
        }
        EZOpenSDK.initLib(application, token);
        mToken = token;
        mInitSuccess = true;
        CallBackUtils.onHandleCommonBackSuccess(callBack);
    }

    public boolean isInitSuccess() {
        return mInitSuccess;
    }

    public void refreshToken(String token, OnCommonCallBack callBack) {
        if (!mInitSuccess || TextUtils.isEmpty(token)) {
            CallBackUtils.onHandleCommonBackFailed(CloudErrorCode.SDK_INIT_ERROR, callBack);
            return;
        }
        mToken = token;
        EZOpenSDK.getInstance().setAccessToken(token);
        CallBackUtils.onHandleCommonBackSuccess(callBack);
    }

    public CloudVideoPlayer createPlayer(String deviceSerial, int channelNo) {
        return new CloudVideoPlayer(deviceSerial, channelNo);
    }

    public void sendVideoIntercomCallSignal(TalkCallInfo talkCallInfo, String cmdType, OnCommonCallBack callBack) {
        VideoIntercomCallManager.sendVideoIntercomCallSignal(mToken, talkCallInfo, cmdType, callBack);
    }

    public String getVideoIntercomCallStatus(String deviceSerial) throws Exception {
        return VideoIntercomCallManager.getVideoIntercomCallStatus(mToken, deviceSerial);
    }
}
