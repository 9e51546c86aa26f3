/*
 * Checks whether GPS or network location is switched on, and opens the system location settings,
 * both through the application context.
 */
package com.framework.lib.util.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.framework.lib.application.FrameworkApplication;

/**
 * Location service switch.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    public static boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) FrameworkApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        // Either provider being enabled is enough; only both off gives false.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Needed because the application context, not an Activity, starts this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FrameworkApplication.getContext().startActivity(intent);
    }
}
