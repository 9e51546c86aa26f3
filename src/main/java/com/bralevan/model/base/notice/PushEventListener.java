package com.bralevan.model.base.notice;

/**
 * 推送事件监听，由 PushEventListenerManager 分发
 */
public interface PushEventListener {

    /**
     * 收到推送，key 为推送类型或菜单标识
     */
    void onRaised(String key, Object value);

    /**
     * 推送红点被清除；只有关心清除的监听者才需要处理
     */
    default void onRemove() {
    }
}
