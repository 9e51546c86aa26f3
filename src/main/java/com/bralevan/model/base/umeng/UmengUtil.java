/*
 * Wraps the Umeng analytics and share SDKs in static methods. init starts UMConfigure with the
 * given context, int and channel, then sets the page collection mode, then registers the WeChat
 * and QQ share settings. The other methods pass lifecycle, page, sign-in and process-kill events
 * straight to MobclickAgent.
 */
package com.bralevan.model.base.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public final class UmengUtil {

    public static void setLogEnabled(Boolean enabled) {
        UMConfigure.setLogEnabled(enabled);
    }

    /**
     * The SDK is initialised first, and only then are page mode and share platforms configured. A
     * caller that wants all three should use this method rather than calling the steps separately.
     */
    public static void init(Context context, int mash, String channel, MobclickAgent.PageMode ePageMode) {
        UMConfigure.init(context, mash, channel);
        setPageCollectionMode(ePageMode);
        initShare();

    }

    public static void preInit(Context context) {
        UMConfigure.preInit(context, "", "");
    }


    public static void initShare() {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");

        // WeChat and QQ are given the same FileProvider authority, so file shares to either go
        // through one provider.
        PlatformConfig.setWXFileProvider("com.bralevan.smartestate.fileprovider");

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.bralevan.smartestate.fileprovider");



    }



    public static void resume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void pause(Context context) {
        MobclickAgent.onPause(context);
    }


    /**
     * Meant to be matched by pageEnd with the same pageName so that the page's span can be
     * recorded.
     */
    public static void pageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void pageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Forwards the provider and uid unchanged. onProfileSignOff takes no arguments and ends that
     * signed-in profile.
     */
    public static void onProfileSignIn(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }

    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }


    public static void setPageCollectionMode(MobclickAgent.PageMode ePageMode) {
        MobclickAgent.setPageCollectionMode(ePageMode);
    }

    public static void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }



}
