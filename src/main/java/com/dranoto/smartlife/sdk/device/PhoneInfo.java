/*
 * Gathers phone context for the SDK: the carrier name from the telephony service, the language and
 * time zone of the defaults, the subscriber id through DeviceInfo, and the last location from
 * LocationHelper. Every getter is static except getLocation, which is reached through the
 * singleton.
 */
package com.dranoto.smartlife.sdk.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Carrier, language, time zone, IMSI and last known location of the phone.
 */
public final class PhoneInfo {
    private static final PhoneInfo INSTANCE = new PhoneInfo();

    private PhoneInfo() {
    }

    public static PhoneInfo getInstance() {
        return INSTANCE;
    }

    public static String getOperator() {
        TelephonyManager tm = (TelephonyManager) HostAppInfo.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and a null operator name both end up as the empty string.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone() {
        // Gives the default zone's id, not its offset, so the value is a region name rather than a
        // number of hours.
        return TimeZone.getDefault().getID();
    }

    public static String getImsi() {
        return DeviceInfo.getSubscriberId();
    }

    /** {latitude, longitude}, or null when no location is known. */
    public double[] getLocation() {
        return LocationHelper.getInstance().getLastLocation();
    }
}
