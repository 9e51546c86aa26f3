package com.inuker.bluetooth.library.connect.c;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * Stand-in for BluetoothKit's connect response (library not served): code 0 is success.
 */
public interface a_2 {
    void a(int code, BleGattProfile data);
}
