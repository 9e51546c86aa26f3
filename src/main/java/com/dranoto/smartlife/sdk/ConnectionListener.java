package com.dranoto.smartlife.sdk;

/** 网络连接监听器(不是蓝牙连接) */
public interface ConnectionListener {
    /** 网络已连接，开始数据交互 */
    void onConnect();

    /** 网络已断开，停止数据交互 */
    void onDisconnect();
}
