package com.ct.auth.util;

import android.content.Context;

/**
 * Stand-in for the SIM helpers of the China Telecom auth SDK (not served). The SIM identifiers
 * (IMSI, ICCID) are reserved to privileged apps, so the stand-in reads none and answers "".
 */
public final class SimUtils {

    private SimUtils() {
    }

    public static String getImsi(Context context) {
        return "";
    }

    public static String getIccid(Context context) {
        return "";
    }
}
