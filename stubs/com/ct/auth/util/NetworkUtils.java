package com.ct.auth.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the network helpers of the China Telecom auth SDK (not served): whether a SIM is
 * in and the mobile data connection is up, read from the platform.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isMobileDataEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobile != null && mobile.isConnected();
    }

    public static String getNetworkEnvironment(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return "未插卡";
        }
        return isMobileDataEnabled(context) ? "插卡且开启数据开关" : "插卡但未开启数据开关";
    }
}
