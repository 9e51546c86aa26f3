package com.framework.lib.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.framework.initializer.AppInitializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One SharedPreferences file per subclass (named by getFileName), one instance per subclass.
 * Strings and primitives are stored as such, other Serializable values as Base64 text.
 */
public abstract class BasePreferences {

    private static final Map<Class<?>, BasePreferences> INSTANCES = new HashMap<>();
    private static final String OBJECT_PREFIX = "\u0001obj:";

    private SharedPreferences preferences;

    protected abstract String getFileName();

    @SuppressWarnings("unchecked")
    public static <T extends BasePreferences> T getInstance(Class<T> clazz) {
        synchronized (INSTANCES) {
            BasePreferences instance = INSTANCES.get(clazz);
            if (instance == null) {
                try {
                    java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + clazz.getName(), e);
                }
                INSTANCES.put(clazz, instance);
            }
            return (T) instance;
        }
    }

    protected SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = AppInitializer.getContext().getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * Writes are applied asynchronously unless this returns true.
     */
    protected boolean isSynchronous() {
        return false;
    }

    private void save(SharedPreferences.Editor editor) {
        if (isSynchronous()) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * A null value removes the key.
     */
    public BasePreferences put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set && isStringSet((Set<?>) value)) {
            @SuppressWarnings("unchecked")
            Set<String> set = (Set<String>) value;
            editor.putStringSet(key, set);
        } else if (value instanceof Serializable) {
            editor.putString(key, OBJECT_PREFIX + encode((Serializable) value));
        } else {
            editor.putString(key, String.valueOf(value));
        }
        save(editor);
        return this;
    }

    private static boolean isStringSet(Set<?> set) {
        for (Object o : set) {
            if (!(o instanceof String)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The stored value when it has the default's type, else the default.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        Object value = getPreferences().getAll().get(key);
        if (value == null) {
            return defValue;
        }
        if (defValue == null || defValue.getClass().isInstance(value)) {
            return (T) value;
        }
        return defValue;
    }

    public String getString(String key) {
        Object value = getPreferences().getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * The object stored by put(key, serializable), or null.
     */
    public Object getObject(String key) {
        Object value = getPreferences().getAll().get(key);
        if (value instanceof String && ((String) value).startsWith(OBJECT_PREFIX)) {
            return decode(((String) value).substring(OBJECT_PREFIX.length()));
        }
        return value;
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    /**
     * All keys, or null when the file is empty.
     */
    public String[] getAllKeys() {
        Set<String> keys = getPreferences().getAll().keySet();
        return keys.isEmpty() ? null : keys.toArray(new String[0]);
    }

    public BasePreferences remove(String key) {
        SharedPreferences.Editor editor = getPreferences().edit().remove(key);
        save(editor);
        return this;
    }

    public BasePreferences clear() {
        SharedPreferences.Editor editor = getPreferences().edit().clear();
        save(editor);
        return this;
    }

    private static String encode(Serializable value) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream(); ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
            out.flush();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot serialize " + value.getClass().getName(), e);
        }
    }

    private static Object decode(String text) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
