package com.inuker.bluetooth.library.connect.c;

/**
 * Stand-in for BluetoothKit's write response (library not served): code 0 is success.
 */
public interface j {
    void a(int code);
}
