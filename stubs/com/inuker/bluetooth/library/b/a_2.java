package com.inuker.bluetooth.library.b;

import android.util.Log;

/**
 * Stand-in for BluetoothKit's log class (library not served): a(t) logs an error.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(Throwable t) {
        Log.e("BluetoothKit", "error", t);
    }
}
