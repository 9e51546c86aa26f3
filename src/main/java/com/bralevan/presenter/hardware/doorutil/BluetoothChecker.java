/*
 * Static check that returns true only when a default Bluetooth adapter exists and reports itself
 * switched on. It keeps no state.
 */
package com.bralevan.presenter.hardware.doorutil;

import android.bluetooth.BluetoothAdapter;

/**
 * Tells whether the phone's Bluetooth is on, which the smart (BLE) doors need.
 */
public class BluetoothChecker {

    /**
     * @return false when the phone has no Bluetooth adapter or it is switched off
     */
    public static boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
