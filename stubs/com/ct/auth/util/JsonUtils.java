package com.ct.auth.util;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stand-in for the JSON and text helpers of the China Telecom auth SDK (not served).
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String exceptionToString(Exception e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /** The value under key as text, "" when it is missing. */
    public static String getString(JSONObject json, String key) {
        return json.optString(key, "");
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
