/*
 * Collects phone identifiers and screen size for the SDK by reading Android system services
 * through the application context given to init(). getMacAddress and getImei, and so getDeviceId,
 * call checkInitialized and throw until init() has run; getAndroidId, getBluetoothAddress,
 * getSubscriberId and the screen-size getters do not. The MAC address and IMEI are kept in static
 * fields once read, and the screen size once both sides are nonzero.
 */
package com.dranoto.smartlife.sdk.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The phone as the server knows it: id (IMEI, else Android id), maker, model and screen size.
 * Static accessors for device identifiers and screen size.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /**
     * Uses HostAppInfo's context rather than appContext, so it works without init(); a null id
     * becomes "".
     */
    public static String getAndroidId() {
        String id = Settings.Secure.getString(HostAppInfo.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Calls getImei first, so it throws the RuntimeException from checkInitialized when init() has
     * not run.
     */
    public static String getDeviceId() {
        String imei = getImei();
        return TextUtils.isEmpty(imei) ? getAndroidId() : imei;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return LocationHelper.getModel();
    }

    /**
     * Width is always the shorter side, so a 1920x1080 landscape read reports 1080, the portrait
     * width, in any orientation.
     */
    public static int getScreenWidth() {
        return getShortSide();
    }

    public static int getScreenHeight() {
        return getLongSide();
    }

	/**
	 * The last MAC address read; it stays "" until a read succeeds and is returned as is once
	 * macCached is set.
	 */
	private static String macAddress = "";
	private static String subscriberId;
	/**
	 * Application context from init(); checkInitialized throws while it is still null.
	 */
	private static Context appContext;

	/**
	 * Public and mutable: a caller that writes nonzero values to both makes loadScreenSize skip
	 * the system lookup.
	 */
	public static int screenWidth, screenHeight;

	public static float density = 1.0F;

	public static int reserved1 = 0, reserved2 = 0;

	private static String reserved4 = "";
	private static boolean reserved3 = false;

	/**
	 * Set only after a non-empty MAC is read and never cleared, so the first such address is kept
	 * for the rest of the process.
	 */
	private static boolean macCached = false;

	private static boolean subscriberIdCached = false;

	private static boolean deviceIdRead = false;

	private static double cachedRatio = 0.0D;

	private static long lastReadTime = 0L;

	private static int cacheVersion = 1;

	private static int reserved5 = 0;

	private static boolean reserved6 = false, reserved7 = false, reserved8 = false;

	private static String reserved9 = "", reserved10 = "", reserved11 = "";

	private static final Object lock = new Object();

	/**
	 * Keeps the application context rather than the given one, so no activity is held by this
	 * static field. A null context is ignored and leaves any earlier one in place.
	 */
	public static void init(Context context) {
		if (context != null)
			appContext = context.getApplicationContext();
	}

	/**
	 * Guard used by getMacAddress and getImei; it throws RuntimeException while appContext is
	 * null.
	 */
	private static void checkInitialized() {
		if (appContext == null)
			throw new RuntimeException(
					"context has not been initialized! You MUST call this only after initialize() is invoked.");
	}

    /**
     * Throws unless init() ran first. A null WifiInfo or a security failure is caught, and the
     * previous address is kept. A null result becomes "" and stays uncached, so the next call asks
     * the WifiManager again.
     */
    public static String getMacAddress() {
        WifiInfo wifiInfo;
        checkInitialized();
        // appContext is non-null after the guard, so this branch runs exactly while macCached is
        // false.
        if((!DeviceInfo.macCached)  && (DeviceInfo.appContext != null)) {
            try {
                wifiInfo = ((WifiManager) DeviceInfo.appContext.//get wifi service
                getSystemService("wifi")).getConnectionInfo();
                DeviceInfo.macAddress=wifiInfo.getMacAddress();
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }

            if(DeviceInfo.macAddress==null) {
                DeviceInfo.macAddress = "";
            }
            else if(!TextUtils.isEmpty(DeviceInfo.macAddress)){
                // only a non-empty address is cached, so an empty one is read again next time
                DeviceInfo.macCached = true;
            }
            return DeviceInfo.macAddress;
        }
        else {
            return DeviceInfo.macAddress;
        }
    }

	/**
	 * Any failure, including a device with no Bluetooth adapter, returns "" instead of throwing.
	 */
	public static String getBluetoothAddress() {
        BluetoothAdapter adapter;
        try {
            // Nothing is cached here; each call asks the adapter again.
            adapter=BluetoothAdapter.getDefaultAdapter();
            return adapter.getAddress();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
	}

	/**
	 * Never reset, so a permission granted later does not change getImei's result until the
	 * process restarts.
	 */
	private static boolean imeiCached = false;

	/**
	 * Starts as "", but the first getImei call replaces it with the id or the text "null", so
	 * getImei never returns "".
	 */
	private static String imei = "";

	/**
	 * Throws unless init() ran first. The first result is cached even when the id was missing, in
	 * which case it is the literal text "null", so the device id is read once per process.
	 */
	public static String getImei() {
		checkInitialized();
		if (!imeiCached && appContext != null) {
			imei = readDeviceId();
			if (TextUtils.isEmpty(imei)) {
				imei = "null";
			}
			imeiCached = true;
		}
		return imei;
	}

	/**
	 * Returns the TelephonyManager's id or null; a missing service, a SecurityException or any
	 * other exception all give null.
	 */
	private static String readDeviceId() {
        String deviceId;

        try {
            // "phone" is the value of Context.TELEPHONY_SERVICE.
            TelephonyManager telephonyManager=(TelephonyManager) DeviceInfo.appContext.getSystemService("phone");
            deviceId = telephonyManager.getDeviceId();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            deviceId = null;
        }
        return deviceId;
	}

	/**
	 * Unlike the other getters, this never throws when init() was not called, and it never caches:
	 * each call asks the TelephonyManager again. A missing context, missing service, failure or
	 * empty id all give the literal text "null".
	 */
	public static String getSubscriberId() {
        String result = "null";
        TelephonyManager telephonyManager;
        String value;
        if(appContext==null) {
            result = "null";
        }
        else {
            value = null;
            try {
                telephonyManager=(TelephonyManager) appContext.getSystemService("phone");
                // A null TelephonyManager is checked directly here, while readDeviceId relies on
                // its catch block for the same case.
                if(telephonyManager!=null) {
                    value=telephonyManager.getSubscriberId();
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            if(TextUtils.isEmpty(value)) {
                result = "null";
            }
            else {
                result=value;
            }
        }
        return result;
	}

	/**
	 * Asks the WindowManager only while either side is 0. Once both are nonzero the first pair
	 * read is kept for every later call. If the lookup fails, both stay 0.
	 */
	private static void loadScreenSize() {
        // Both sides must be nonzero to skip the lookup; a single 0 side, such as 1080x0, causes a
        // full re-read.
        if(screenWidth!=0 && screenHeight!=0) {

        }
        else {
            try {
                // "window" is Context.WINDOW_SERVICE; with appContext still null the call throws
                // NullPointerException, which is caught below, so getShortSide and getLongSide
                // return 0 instead of requiring init().
                WindowManager windowManager = (WindowManager) appContext.getSystemService("window"); //get window manager
                DisplayMetrics metrics = new DisplayMetrics();
                // getMetrics gives the default display's pixel size in the current orientation;
                // getShortSide and getLongSide sort the two values so that orientation does not
                // matter.
                windowManager.getDefaultDisplay().getMetrics(metrics);
                screenWidth=metrics.widthPixels;
                screenHeight=metrics.heightPixels;
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

	/**
	 * Independent of orientation: 1080x1920 and 1920x1080 both give 1080. Gives 0 when the size
	 * could not be read.
	 */
	public static int getShortSide() {
        loadScreenSize();
        int width = DeviceInfo.screenWidth;
        int height = DeviceInfo.screenHeight;
        int result;
        // Equal sides take the else branch, so 1080x1080 gives 1080 either way.
        if(width<height) {
            result = width;
        }
        else {
            result = height;
        }
        return result;
	}

    /**
     * Same rule as getShortSide(): 1080x1920 gives 1920 in either orientation.
     */
    public static int getLongSide() {
        loadScreenSize();
        int width = DeviceInfo.screenWidth;
        int height = DeviceInfo.screenHeight;
        int result;
        // Mirrors getShortSide with the comparison reversed; a failed 0x0 read gives 0.
        if(width>height) {
            result = width;
        }
        else {
            result = height;
        }
        return result;
    }
}
