/*
 * Static helpers: isReady delegates to BluetoothChecker, and prepare asks the system to switch
 * Bluetooth on when it is off.
 */
package com.bralevan.presenter.hardware.doorutil;

import android.bluetooth.BluetoothAdapter;

/**
 * Readiness of the Bluetooth elevator control: it is ready once Bluetooth is on.
 */
public class DoorUtils {

    public static boolean isReady() {
        return BluetoothChecker.isEnabled();
    }

    /**
     * Switches Bluetooth on so that the next call can be sent; does nothing without an adapter.
     */
    public static void prepare() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            // enable() only starts switching Bluetooth on and returns at once, so isReady may
            // still be false right after prepare.
            adapter.enable();
        }
    }
}
