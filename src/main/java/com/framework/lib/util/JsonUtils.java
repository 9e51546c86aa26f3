/*
 * Wraps one shared Gson instance with default settings. fromJson returns an untyped Object that
 * the caller casts to the requested type.
 */
package com.framework.lib.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Gson parsing; an unparsable source gives null.
 */
public final class JsonUtils {

    /**
     * Gson instances are thread-safe, so one is shared by all calls.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static Object fromJson(Reader reader, Type type) {
        try {
            return GSON.fromJson(reader, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static Object fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
