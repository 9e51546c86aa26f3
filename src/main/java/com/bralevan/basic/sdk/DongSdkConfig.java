package com.bralevan.basic.sdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melsatra.configuration.DongConfiguration;
import com.melsatra.dongsdk.AbstractDongCallbackProxy;
import com.melsatra.dongsdk.DeviceInfo;
import com.melsatra.dongsdk.DongSDKProxy;
import com.melsatra.jnisdk.InfoUser;

import java.util.ArrayList;

public class DongSdkConfig {
    public static final String sdkKey = "YOUR_DONG_SDK_KEY";
    public static final String defaultPassword = "123456";

    public static class DongAccountCallback extends AbstractDongCallbackProxy.DongAccountCallbackImp {

        private final Application application;

        public DongAccountCallback(Application application) {
            this.application = application;
        }

        @Override
        public int onAuthenticate(InfoUser mUserInfo) {
            Log.e("DEBUG", "onAuthenticate() : tInfo=" + mUserInfo);
            // The authenticated user is kept in a static field for later SDK calls.
            DongConfiguration.mUserInfo = mUserInfo;

            // The push registration ID may still be empty right after start; push is then not set
            // up on this login.
            final String jgToken = JPushInterface.getRegistrationID(application);
            Log.e("DEBUG", "jgToken=" + jgToken);
            if (!TextUtils.isEmpty(jgToken)) {
                //认证成功后，用极光推送的注册 ID 开启推送
                DongSDKProxy.requestSetPushInfo(1, 7, jgToken);
            }

            // All three callbacks return 0 and do nothing besides logging, except authentication,
            // which stores the user and registers for push.
            return 0;
        }

        @Override
        public int onUserError(int nErrNo) {
            Log.e("", "onUserError() : nErrNo = " + nErrNo);
            return 0;
        }

        @Override
        public int onCall(ArrayList<DeviceInfo> list) {
            // The list is assumed non-null here; a null list would throw.
            Log.e("DEBUG", "onCall() : list.size()=" + list.size());
            return 0;
        }
    }
}
