/*
 * A key-value store that either delegates to the preferences file named by getStorageName or keeps
 * entries in a per-instance HashMap. isPersistent is checked on every call. For a given subclass
 * it should return a fixed answer, or earlier writes land in the other store.
 */
package com.framework.lib.storage;

import com.framework.lib.preferences.BasePreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Named key-value storage: persistent storages live in a preferences file named by
 * getStorageName, the others only in memory for the life of the process.
 */
public abstract class BaseStorage extends BasePreferences {

    /**
     * In-memory entries, used only when isPersistent is false. They are lost with the instance and
     * are not synchronized.
     */
    private final Map<String, Object> memory = new HashMap<>();

    protected abstract String getStorageName();

    protected abstract boolean isPersistent();

    @Override
    protected String getFileName() {
        return getStorageName();
    }

    @Override
    public BaseStorage put(String key, Object value) {
        if (isPersistent()) {
            super.put(key, value);
        } else if (value == null) {
            // A null value removes the key, which matches the persistent put.
            memory.remove(key);
        } else {
            memory.put(key, value);
        }
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        if (isPersistent()) {
            return super.get(key, defValue);
        }
        Object value = memory.get(key);
        // As in the persistent path, the stored value is returned only if it is an instance of the
        // default's class. For example, a stored Integer read with the default "x" returns "x".
        return value != null && (defValue == null || defValue.getClass().isInstance(value)) ? (T) value : defValue;
    }

    @Override
    public String getString(String key) {
        if (isPersistent()) {
            return super.getString(key);
        }
        Object value = memory.get(key);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public Object getObject(String key) {
        // In memory the original object is returned as stored, with no Base64 round trip.
        return isPersistent() ? super.getObject(key) : memory.get(key);
    }

    @Override
    public boolean contains(String key) {
        return isPersistent() ? super.contains(key) : memory.containsKey(key);
    }

    @Override
    public String[] getAllKeys() {
        if (isPersistent()) {
            return super.getAllKeys();
        }
        // Returns null rather than an empty array when nothing is stored, the same as the
        // persistent path.
        return memory.isEmpty() ? null : memory.keySet().toArray(new String[0]);
    }

    @Override
    public BaseStorage clear() {
        if (isPersistent()) {
            super.clear();
        } else {
            memory.clear();
        }
        return this;
    }
}
