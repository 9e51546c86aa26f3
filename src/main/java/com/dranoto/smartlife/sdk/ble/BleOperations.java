package com.dranoto.smartlife.sdk.ble;

/**
 * Part of BleCallbacks, so the object holding the callbacks also provides these lock actions.
 */
public interface BleOperations {

    /** 连接门锁 */
    void connect();

    /** 主动断开连接 */
    void disconnect();

    /** 开锁 */
    void unlock();

    /** 关锁 */
    void lock();

    /** 查询门锁状态 */
    void readState();
}
