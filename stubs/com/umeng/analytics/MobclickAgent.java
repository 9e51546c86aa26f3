// Stand-in for Umeng analytics (not served): records the open page and the signed-in profile in
// memory; no event leaves the device.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static PageMode pageMode = PageMode.AUTO;
    private static String currentPage;
    private static String profileId;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /**
     * Empty here, so no session is timed, unlike Umeng's MobclickAgent, which starts one on resume
     * and ends it on pause.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
        currentPage = pageName;
    }

    public static void onPageEnd(String pageName) {
        if (pageName != null && pageName.equals(currentPage)) {
            currentPage = null;
        }
    }

    public static void onProfileSignIn(String provider, String uid) {
        profileId = uid;
    }

    public static void onProfileSignOff() {
        profileId = null;
    }

    public static void onKillProcess(Context context) {
        currentPage = null;
    }
}
