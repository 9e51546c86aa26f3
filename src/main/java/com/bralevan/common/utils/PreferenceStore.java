/*
 * Stores any Serializable object under a key in a private SharedPreferences file. The object is
 * serialized with Java object streams and the bytes are saved as a Base64 string; loadObject
 * reverses these steps.
 */
package com.bralevan.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 把可序列化对象存进 SharedPreferences（Base64 编码）
 */
public class PreferenceStore {

    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public boolean saveObject(Context context, String fileName, String key, Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the string on one line, and the same flag is used when decoding.
            String value = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            // commit writes synchronously and its result is returned. A serialization error, such
            // as a non-serializable field, ends in the catch and returns false.
            return prefs(context, fileName).edit().putString(key, value).commit();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public Object loadObject(Context context, String fileName, String key) {
        String value = prefs(context, fileName).getString(key, null);
        if (value == null) {
            // null means there is no value under the key, but read failures below also return
            // null, so callers cannot tell the two apart. The caller must cast the result.
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
