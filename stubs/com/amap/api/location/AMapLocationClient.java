/*
 * Stand-in for AMap's location client (the location SDK is not served): only the privacy-consent
 * calls the app makes; it records them. No location is ever delivered.
 */
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {

    static boolean privacyShown;
    static boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
        privacyShown = contains && show;
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
        privacyAgreed = agree;
    }
}
