/*
 * Holds one shared instance that reads device details and the network provider's last known
 * location through a Context set by init. Static members read the model, OS release, SDK level and
 * SIM serial, while getLastLocation stores the last fix in a LocationState and returns its
 * coordinates. A LocationListener and a main-looper Handler share that state: each removes the
 * listener's updates when a provider is recorded there, then clears the provider. Every
 * Context-based call depends on init having been run first.
 */
package com.dranoto.smartlife.sdk.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

public final class LocationHelper {
    /**
     * Read by the static methods, the listener and the handler; while it is null,
     * getSimSerialNumber returns the string "null" and getLastLocation returns null, because their
     * exceptions are caught.
     */
    private static Context appContext = null;
    private static LocationHelper instance = new LocationHelper();
    private static boolean reserved5 = false;
    private static boolean reserved6 = false;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message.
     */
    private LocationTimeoutHandler timeoutHandler = new LocationTimeoutHandler(Looper.getMainLooper());
    /**
     * Shared by the listener, the handler and getLastLocation; a non-null currentProvider is what
     * both the listener and the handler check before removing updates.
     */
    private LocationState state = new LocationState();

    private final LocationListener locationListener =  new LocationListener() {
        public final void onLocationChanged(Location location) {
            // Stops after the first fix: updates are removed and the provider is cleared, so a
            // later callback or timeout message finds nothing to remove.
            if (LocationHelper.this.state.currentProvider != null) {
                ((LocationManager) LocationHelper.appContext.getSystemService("location")).removeUpdates(this);
                LocationHelper.this.state.currentProvider =null;
            }
        }

        public final void onProviderDisabled(String provider) {
        }

        public final void onProviderEnabled(String provider) {
        }

        public final void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }

        return instance;
    }

    /**
     * Must run before any location or SIM call; calling it again replaces the Context used by all
     * of them.
     */
    public static void init(Context context) {
        appContext = context;
    }

    /**
     * The result is never a null reference: the literal string "null" comes back when the SIM
     * serial is absent or the lookup throws, for example before init.
     */
    public static String getSimSerialNumber() {
        String serialNumber = "null";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService("phone");
            serialNumber = telephonyManager.getSimSerialNumber();
            if (serialNumber == null) {
                return "null";
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        return serialNumber;
    }

    /**
     * Returns {latitude, longitude} from the network provider's cached fix without requesting a
     * new one; null when that provider is disabled, has no cached fix, or any call throws.
     */
    public final double[] getLastLocation() {
        double[] result = null;
        try {
            LocationManager locationManager = (LocationManager) appContext.getSystemService("location");

            // result is never assigned, so this returns null.
            if (!locationManager.isProviderEnabled("network")) {
                return result;
            }
            else {
                // Stored before the null check, so a missing fix also clears any earlier
                // lastLocation.
                this.state.lastLocation = locationManager.getLastKnownLocation("network");

                if (this.state.lastLocation != null) {
                    double[] coordinates = {0.0D, 0.0D};
                    coordinates[0] = this.state.lastLocation.getLatitude();
                    coordinates[1] = this.state.lastLocation.getLongitude();
                    return coordinates;
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }

        return null;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * A message whose what is 1 removes the shared listener's updates if a provider is recorded;
     * other what values are ignored.
     */
    final class LocationTimeoutHandler extends Handler {
        public LocationTimeoutHandler(Looper looper) {
            super(looper);
        }
        public final void handleMessage(Message message) {
            // message 1 stops listening for location updates
            if (message.what == 1) {
                LocationManager locationManager = (LocationManager) LocationHelper.appContext.getSystemService("location");
                // removeUpdates is only called when a provider is recorded, but the provider is
                // cleared either way.
                if (LocationHelper.this.state.currentProvider != null) {
                    locationManager.removeUpdates(LocationHelper.this.locationListener);
                }
                LocationHelper.this.state.currentProvider = null;
            }
        }
    }

    public final class LocationState {
        String currentProvider = null;
        Location lastLocation = null;
        int pendingUpdates = 0;
    }
}
