/*
 * Callback for lock status reports and for the lock's identity and firmware details.
 */
package com.dranoto.smartlife.sdk.ble;

public interface LockCallback {
    /** 锁状态回调 */
    void onStatus(int state);

    /** 获取锁信息 */
    void onLockInfo(int fwVersion, int devType, int devId, String vendor, String mac, int state);
}
