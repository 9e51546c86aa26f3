/*
 * Connects the app to an intercom SDK. login initializes the SDK with the key, registers an
 * account callback, and then signs in with the given account and a fixed password. After
 * authentication, the callback keeps the user info in DongConfiguration and registers the push
 * registration ID if there is one. On an incoming call, it stores the first calling device and
 * opens the video intercom screen in a new task.
 */
package com.bralevan.basic.sdk;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melsatra.configuration.DongConfiguration;
import com.melsatra.dongsdk.AbstractDongCallbackProxy;
import com.melsatra.dongsdk.DeviceInfo;
import com.melsatra.dongsdk.DongSDK;
import com.melsatra.dongsdk.DongSDKProxy;
import com.melsatra.jnisdk.InfoUser;

import java.util.ArrayList;

public class DongSdkConfig {
    public static final String sdkKey = "YOUR_DONG_SDK_KEY";
    public static final String defaultPassword = "123456";

    /** Signs the account in to the intercom platform; a door station's call then rings through DongAccountCallback. */
    public static void login(Application application, String account) {
        DongSDK.initDongSDK(application, sdkKey);
        // The callback is registered before login so that onAuthenticate and onUserError can
        // receive the login result.
        DongSDKProxy.initDongAccount(new DongAccountCallback(application));
        DongSDKProxy.login(account, defaultPassword);
    }

    /**
     * Keeps the Application because it must read the push ID and start activities without any
     * Activity context.
     */
    public static class DongAccountCallback extends AbstractDongCallbackProxy.DongAccountCallbackImp {

        private final Application application;

        public DongAccountCallback(Application application) {
            this.application = application;
        }

        @Override
        public int onAuthenticate(InfoUser mUserInfo) {
            Log.e("DEBUG", "onAuthenticate() : tInfo=" + mUserInfo);
            DongConfiguration.mUserInfo = mUserInfo;

            // The registration ID is empty until push registration has finished; in that case no
            // push info is sent to the SDK.
            final String jgToken = JPushInterface.getRegistrationID(application);
            Log.e("DEBUG", "jgToken=" + jgToken);
            if (!TextUtils.isEmpty(jgToken)) {
                //认证成功后，用极光推送的注册 ID 开启推送
                DongSDKProxy.requestSetPushInfo(1, 7, jgToken);
            }

            return 0;
        }

        @Override
        public int onUserError(int nErrNo) {
            // Errors are only logged; nothing is retried and no state changes.
            Log.e("", "onUserError() : nErrNo = " + nErrNo);
            return 0;
        }

        @Override
        public int onCall(ArrayList<DeviceInfo> list) {
            Log.e("DEBUG", "onCall() : list.size()=" + list.size());
            if (!list.isEmpty()) {
                // the calling station is the device the call screen plays and answers
                DongConfiguration.mDeviceInfo = list.get(0);
                Intent intent = new Intent("com.bralevan.smartestate.action.VIDEO_INTERCOM_GL");
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an
                // Application context, not from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
            // Every callback method here returns 0, whatever the outcome.
            return 0;
        }
    }
}
