package com.inuker.bluetooth.library.model;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for BluetoothKit's GATT profile (library not served): the discovered service UUIDs.
 */
public class BleGattProfile {
    public final List<UUID> services;

    public BleGattProfile(List<UUID> services) {
        this.services = services;
    }
}
