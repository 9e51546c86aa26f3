/*
 * Converts a Gson tree to a given class, returning null instead of throwing when the tree does not
 * fit.
 */
package com.dranoto.smartlife.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

/**
 * Gson reading that answers null instead of throwing on a tree of the wrong shape.
 */
public final class JsonUtil {
    /**
     * One Gson instance is shared by all calls; Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static <T> T fromJson(JsonElement element, Class<T> type) {
        try {
            return GSON.fromJson(element, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
