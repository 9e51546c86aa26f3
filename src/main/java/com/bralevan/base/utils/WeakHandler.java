/*
 * Holds its callback through a weak reference. Once the callback has been garbage collected,
 * messages are logged and dropped instead of delivered, so queued messages never keep the callback
 * alive.
 */
package com.bralevan.base.utils;

import android.os.Handler;
import android.os.Message;

import com.framework.lib.crash.Logger;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有回调的 Handler，回调被回收后不再分发消息
 *
 */
public final class WeakHandler<T extends WeakHandler.MessageCallback> extends Handler {
    private WeakReference<T> target;

    public WeakHandler(T callback) {
        super();
        target = new WeakReference<>(callback);
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // Checking here drops every kind of message once the callback is gone, including posted
        // Runnables, which never reach handleMessage.
        Object obj = target.get();
        if (obj == null) {
            Logger.e("HHSJHHSJ", "dispatchMessage 弱引用为空");
            return;
        }
        // The normal Handler dispatch then runs the message's Runnable, the Handler callback, or
        // handleMessage.
        super.dispatchMessage(msg);
    }

    @Override
    public final void handleMessage(Message msg) {
        // The reference is read again, because the callback can be collected after the dispatch
        // check.
        MessageCallback callback = target.get();
        if (callback != null) {
            callback.onMessage(msg);
        } else {
            Logger.e("HHSJHHSJ", "handleMessage 弱引用为空");
        }
    }

    public interface MessageCallback {
        void onMessage(Message msg);
    }
}
