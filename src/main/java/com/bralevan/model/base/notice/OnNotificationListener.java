/*
 * Single-method callback receiving an integer notification type code.
 */
package com.bralevan.model.base.notice;

/**
 * 通知监听，由 NotifyListenerManager 按类型分发
 */
public interface OnNotificationListener {

    void notify(int type);
}
