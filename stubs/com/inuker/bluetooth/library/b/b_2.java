package com.inuker.bluetooth.library.b;

import android.bluetooth.BluetoothAdapter;

/**
 * Stand-in for BluetoothKit's utility class (library not served): h() gives the default adapter.
 */
public final class b_2 {
    private b_2() {
    }

    public static BluetoothAdapter h() {
        return BluetoothAdapter.getDefaultAdapter();
    }
}
