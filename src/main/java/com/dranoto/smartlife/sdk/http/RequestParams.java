/*
 * Holds a request's form fields and files in insertion order, and renders the fields as a
 * URL-encoded query string in the chosen charset.
 */
package com.dranoto.smartlife.sdk.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields and files of a request.
 */
public class RequestParams {
    /**
     * The LinkedHashMap keeps fields in the order they were added, and that is the order they
     * appear in the query string.
     */
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, File> files = new LinkedHashMap<>();
    public Charset charset = StandardCharsets.UTF_8;

    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Each key and value is form-encoded, so the key "a b" with the value "x&y"
                // becomes a+b=x%26y. A null value makes URLEncoder throw, and files never appear
                // in this string.
                sb.append(URLEncoder.encode(e.getKey(), charset.name())).append('=')
                        .append(URLEncoder.encode(e.getValue(), charset.name()));
            }
        } catch (UnsupportedEncodingException e) {
            // Reached only if URLEncoder does not know the charset's name.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
