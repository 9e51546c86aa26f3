/*
 * Progress stages of Bluetooth device handling: opening, searching, connecting.
 */
package com.raltero.door.status;

public enum DevicesStatus {
    BLUETOOTH_OPENING,
    BLUETOOTH_SEARCHING,
    BLUETOOTH_CONNECTING,
}
