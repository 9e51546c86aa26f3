/*
 * Callback that receives one string key together with its string value.
 */
package com.bralevan.base.callback;

/**
 * 键值对
 *
 */
public interface KeyValueCallback {
    void onValue(String key, String value);
}
