package com.inuker.bluetooth.library.connect.c;

import java.util.UUID;

/**
 * Stand-in for BluetoothKit's notify response (library not served): a(code) after enabling,
 * a(service, character, value) for every notification.
 */
public interface d {
    void a(UUID service, UUID character, byte[] value);

    void a(int code);
}
