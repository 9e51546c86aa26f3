/*
 * Runs local environment checks, each answering with a boolean and needing no setup. One check
 * compares the app's signing certificate with an expected hash. Another tests whether the battery
 * broadcast carries values matching emulator defaults, and a third looks for an su binary in two
 * system paths.
 */
package com.framework.safe.security;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class SafetyChecks {

    public static boolean isSignatureMatch(Context context, String signHash) {
        String mine = getSignatureSha1(context);
        // MD5 is applied to the uppercase SHA-1 hex string, not to the certificate bytes, so
        // signHash must be the MD5 of that 40-character text. A missing signature hash gives
        // false.
        return !TextUtils.isEmpty(mine) && CryptoUtils.md5(mine).equalsIgnoreCase(signHash);
    }

    private static String getSignatureSha1(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature in the array is used.
            byte[] sign = packageInfo.signatures[0].toByteArray();
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] data = digest.digest(sign);
            StringBuilder hex = new StringBuilder();
            for (byte b : data) {
                String part = Integer.toHexString(b & 0xFF).toUpperCase(Locale.US);
                if (part.length() == 1) {
                    hex.append("0");
                }
                hex.append(part);
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isEmulator(Context context) {
        // Registering a null receiver only returns the last sticky battery intent and leaves
        // nothing registered.
        Intent batteryBroadcast = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryBroadcast != null) {
            // 99999 fills in for a missing extra, so an intent without these values never matches
            // the checks below.
            int voltage = batteryBroadcast.getIntExtra("voltage", 99999);
            int temperature = batteryBroadcast.getIntExtra("temperature", 99999);
            // Emulators typically report these fixed battery values
            if ((voltage == 0 && temperature == 0) || (voltage == 10_000 && temperature == 0)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRooted() {
        boolean flag = false;
        try {
            File file1 = new File("/system/bin/su");
            File file2 = new File("/system/xbin/su");
            if (file1.exists() || file2.exists()) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
