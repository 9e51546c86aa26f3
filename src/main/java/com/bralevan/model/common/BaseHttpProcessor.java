/*
 * Common base for HTTP processors. It supplies the headers sent with each request and checks
 * successful responses for two specific result codes. getGlobalHeaders reads the stored user
 * profile and device details again on each call. When processHttpSuccess sees either code, it
 * calls TagAliasOperatorHelper.stopPush, rewrites the result code to "600" and sends the user to
 * login. If the login screen already leads the top task, it posts NotLoggedInEvent; otherwise it
 * starts the login screen in a cleared new task.
 */
package com.bralevan.model.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.bralevan.base.event.NotLoggedInEvent;
import com.bralevan.model.base.notice.TagAliasOperatorHelper;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.utils.AppInfoUtils;
import com.bralevan.model.utils.UserInfoUtils;
import com.framework.lib.application.FrameworkApplication;
import com.framework.lib.net.BaseNetRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseHttpProcessor extends BaseNetRequest {

    @Override
    public Map<String, String> getGlobalHeaders(int actionId, Object tag) {
        Map<String, String> headers = new HashMap<String, String>();
        UserInfo profile = UserInfoPreferences.getInstance().getUserInfo();
        headers.put("source", UserInfoUtils.getSource());
        headers.put("versionCode", AppInfoUtils.getVersionCodeStr());
        headers.put("deviceId", AppInfoUtils.getMacAddress());
        headers.put("systemVersionCode", Integer.toString(Build.VERSION.SDK_INT));
        headers.put("phoneModel", Build.MODEL);
        headers.put("platform", "cflife");
        headers.put("clientType", "cflife");
        headers.put("version", AppInfoUtils.getVersionName());
        // communityId is sent only when the profile holds a non-empty value; otherwise the header
        // is left out.
        if (!TextUtils.isEmpty(profile.communityId)) {
            headers.put("communityId", profile.communityId);
        }

        return headers;
    }

    @Override
    protected boolean processHttpFail(IRequest request, IResponse response) {
        return false;
    }

    @Override
    protected boolean processHttpSuccess(IRequest request, IResponse response) {

        // A null response has to be caught here, before getStringResultCode is called on it.
        if (response == null || TextUtils.isEmpty(response.getStringResultCode())) {
            return true;
        }

        if ("0000002".equals(response.getStringResultCode())
                || "0000001".equals(response.getStringResultCode())) {

            TagAliasOperatorHelper.stopPush(); //中断通知
            // The code is rewritten before navigation, so later readers of this response see "600"
            // instead of the server's code.
            response.setResultCode(String.valueOf(600));
            goIntoLoginActivity();
            return true;

        } else {
            return false;
        }
    }

    private static void goIntoLoginActivity() {

        if (isForeground(FrameworkApplication.getContext(), "LoginActivity")) {
            EventBus.getDefault().post(new NotLoggedInEvent());
            return;
        }
        //登录界面不在前台，则启动登录界面

        Intent intent = new Intent("com.bralevan.smartestate.action.GOIN");
        // The intent is started from an application context, so FLAG_ACTIVITY_NEW_TASK is
        // required. CLEAR_TASK then empties that task before the activity opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("extra_from", 14);
        UHomeInitializer.getContext().startActivity(intent);
    }

    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (am == null) {
            return false;
        }

        // Only the single top task is examined. The check is a substring match on the short class
        // name, so ".login.LoginActivity" matches "LoginActivity".
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

        for (ActivityManager.RunningTaskInfo taskInfo : list) {

            if (taskInfo.topActivity.getShortClassName().contains(className)) { // 说明它已经启动了

                return true;
            }
        }
        return false;
    }

}
