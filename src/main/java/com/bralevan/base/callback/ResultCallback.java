/*
 * Callback that delivers a result object together with an untyped key.
 */
package com.bralevan.base.callback;

public interface ResultCallback {
    void onResult(Object key, Object obj);
}
