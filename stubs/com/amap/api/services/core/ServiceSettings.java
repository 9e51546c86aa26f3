/*
 * Stand-in for AMap's search settings (the search SDK is not served): only the privacy-consent
 * calls the app makes; it records them.
 */
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {

    static boolean privacyShown;
    static boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
        privacyShown = contains && show;
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
        privacyAgreed = agree;
    }
}
