/*
 * Contract between the lock controller and a BLE layer; connect takes the lock's address together
 * with its firmware version.
 */
package com.dranoto.smartlife.sdk.ble;

/**
 * Scans for, connects to and commands BLE locks for the lock controller.
 */
public interface BleManager {
    boolean init(BleCallbacks callbacks);

    void reset();

    void startScan();

    void stopScan();

    void connect(String address, int fwVersion);

    void disconnect();

    void disconnectByRemote();

    void open(String lockNum);

    void setTime(long time);

    /**
     * This is a varargs method, so a call with no tags passes an empty array.
     */
    void setBlackTags(int... tags);

    void clearAllBlackTags();

    void register();

    void unregister();
}
