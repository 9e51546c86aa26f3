/*
 * Joins the scan, lock-state and operation interfaces into the single callback type that init
 * takes.
 */
package com.dranoto.smartlife.sdk.ble;

public interface BleCallbacks extends ScanCallback2, LockCallback, BleOperations {
}
