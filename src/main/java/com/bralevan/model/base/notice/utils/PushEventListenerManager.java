/*
 * Holds a process-wide, duplicate-free list of push event listeners. It broadcasts to them either
 * a key with a value or a removal signal. Every method locks the same list, so registration cannot
 * interleave with a broadcast.
 */
package com.bralevan.model.base.notice.utils;

import com.bralevan.model.base.notice.PushEventListener;

import java.util.ArrayList;
import java.util.List;

public class PushEventListenerManager {
    
    private static final List<PushEventListener> sListeners = new ArrayList<PushEventListener>();

    public static void addListener(final PushEventListener listener) {
        synchronized (sListeners) {
            if (!sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
    }

    public static void removeListener(final PushEventListener listener) {
        synchronized (sListeners) {
            if (sListeners.contains(listener)) {
                sListeners.remove(listener);
            }
        }
    }

    /**
     * The key and value reach each listener unchanged, with listeners called under the lock in
     * registration order.
     */
    public static void notify(String key, Object value) {
        synchronized (sListeners) {
            for (PushEventListener listener : sListeners) {
                if (null != listener) {
                    listener.onRaised(key, value);
                }
            }
        }
    }

	/**
	 * Walks the list the same way as notify, but calls onRemove with no arguments.
	 */
	public static void notifyRemove() {
        synchronized (sListeners) {
            for (PushEventListener listener : sListeners) {
                if (null != listener) {
                    listener.onRemove();
                }
            }
        }
	}
}
