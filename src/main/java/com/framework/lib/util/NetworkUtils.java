/*
 * Answers connectivity questions from the active network. Each method resolves a context, using
 * AppInitializer's when null is passed, asks ConnectivityManager for the active NetworkInfo, and
 * reads its connected state or type. The no-argument overloads pass null. Mobile-data state is
 * read separately, from TelephonyManager.
 */
package com.framework.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.framework.initializer.AppInitializer;

/**
 * Connectivity checks through ConnectivityManager.
 */
public final class NetworkUtils {

    public static final String NETWORK_NONE = "none";
    public static final String NETWORK_WIFI = "wifi";
    public static final String NETWORK_MOBILE = "mobile";

    private NetworkUtils() {
    }

    private static NetworkInfo activeInfo(Context context) {
        // A missing context and a missing ConnectivityManager both end in null, which callers read
        // as not connected.
        Context ctx = context != null ? context : AppInitializer.getContext();
        if (ctx == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isConnected(null);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable() {
        return isConnected(null);
    }

    public static String getNetworkEnvironment(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static String getNetworkEnvironment() {
        return getNetworkEnvironment(null);
    }

    public static boolean isMobileDataEnabled(Context context) {
        Context ctx = context != null ? context : AppInitializer.getContext();
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // True only while the data connection is in the connected state; data that is switched on
        // but not connected gives false.
        return tm != null && tm.getDataState() == TelephonyManager.DATA_CONNECTED;
    }

    public static boolean isMobileDataEnabled() {
        return isMobileDataEnabled(null);
    }
}
