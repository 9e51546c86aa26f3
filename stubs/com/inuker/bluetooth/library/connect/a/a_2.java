package com.inuker.bluetooth.library.connect.a;

/**
 * Stand-in for BluetoothKit's connect-status listener (library not served): a(mac, status) with
 * status 16 connected, 32 disconnected.
 */
public abstract class a_2 {
    public abstract void a(String mac, int status);
}
