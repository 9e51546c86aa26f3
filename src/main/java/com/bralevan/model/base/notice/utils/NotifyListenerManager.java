/*
 * Keeps one process-wide list of notification listeners and passes an integer type to each of
 * them. Adding skips duplicates and removing skips absent entries, and all three operations lock
 * the same list.
 */
package com.bralevan.model.base.notice.utils;

import com.bralevan.model.base.notice.OnNotificationListener;

import java.util.ArrayList;
import java.util.List;

public class NotifyListenerManager {
    
    private static final List<OnNotificationListener> listeners = new ArrayList<OnNotificationListener>();

    public static void addListener(final OnNotificationListener listener){
        synchronized (listeners) {
            if(!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    public static void removeListener(final OnNotificationListener listener){
        synchronized (listeners) {
            if(listeners.contains(listener))
                listeners.remove(listener);
        }
    }
    
    public static void sendNotify(int type) {
        synchronized (listeners) {
            // Listeners run in the order they were added while the list is locked, so a listener
            // must not add or remove listeners from inside notify.
            for (OnNotificationListener listener : listeners) {
                if (null != listener) {
                    listener.notify(type);
                }
            }
        }
    }
}
