/*
 * Null-tolerant string checks and URL query parsing. The parse* methods are aliases of parseQuery,
 * and toParamString flattens a JSONObject into key-value text.
 */
package com.framework.lib.util;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String checks and URL parameter parsing.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        // Unlike StringUtil.isEmpty, whitespace counts as content here.
        return s == null || s.length() == 0;
    }

    /**
     * Also treats the literal "null" as empty.
     */
    public static boolean isNullOrEmpty(String s) {
        // "  NULL " is empty here but "   " is not, because isEmpty does not trim and the trimmed
        // text is not "null".
        return isEmpty(s) || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isHttpUrl(String s) {
        if (s == null) {
            return false;
        }
        String lower = s.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isUrl(String s) {
        return isHttpUrl(s);
    }

    /**
     * True when the name holds characters outside printable ASCII (they must be URL-encoded).
     */
    public static boolean needsUrlEncoding(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // The range covers control characters, space, DEL and everything beyond ASCII, so both
            // "a b" and "café" return true.
            if (c <= 0x20 || c >= 0x7f) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collapses runs of whitespace into one space and trims.
     */
    public static String normalize(String s) {
        return s == null ? null : s.trim().replaceAll("\\s+", " ");
    }

    /**
     * Query parameters of a URL (after '?', before '#'), decoded; a key without '=' maps to "".
     */
    public static Map<String, String> parseQuery(String url) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        int q = url.indexOf('?');
        // Without a '?' the whole string is read as the query, so "a=1&b=2" parses the same as
        // "x?a=1&b=2".
        String query = q >= 0 ? url.substring(q + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // Only the first '=' splits, so "k=a=b" maps k to "a=b". A repeated key keeps its
            // first position but takes the last value.
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            // Uri.decode turns %-escapes into characters, for example "a%20b" into "a b"; a '+'
            // stays a '+'.
            map.put(Uri.decode(key), Uri.decode(value));
        }
        return map;
    }

    public static Map<String, String> parseUrlParams(String url) {
        return parseQuery(url);
    }

    public static Map<String, String> parseSchemeParams(String url) {
        return parseQuery(url);
    }

    public static Map<String, String> parseParams(String url) {
        return parseQuery(url);
    }

    /**
     * The members of a JSON object without its braces ("a":1,"b":"x"), for a JS object literal.
     */
    public static String toParamString(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Commas go only between members, so an object with no keys gives "".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(JSONObject.quote(key)).append(':');
            Object value = jsonObject.opt(key);
            // JSONObject.quote quotes and escapes strings. Numbers, booleans, nested objects and
            // JSONObject.NULL go through String.valueOf, so NULL prints as null.
            sb.append(value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value));
        }
        return sb.toString();
    }
}
