package com.ez.stream;

import com.google.gson.Gson;

/**
 * Stand-in for the JSON helper of the EZVIZ stream SDK (not served), on Gson.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
