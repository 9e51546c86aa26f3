/*
 * Builds a new SimpleDateFormat on each call, so no formatter instance is shared, and the fixed
 * locale keeps the output the same on every device.
 */
package com.bralevan.basic.housemanager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the lease forms show and send them (yyyy-MM-dd).
 */
public class DateUtil {

    public static String currentTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
