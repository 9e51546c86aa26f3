/*
 * Signs by changing the given body: app_id is set, replacing any earlier value, and an old sign is
 * removed so it is not hashed; the result is the body's JSON text including the new sign.
 */
package com.dranoto.smartlife.codec;

import com.dranoto.smartlife.util.HashUtil;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request body: the app id is added, then "sign" = md5 of the fields in key order
 * (key=value joined by &amp;) followed by the secret.
 */
public final class Signer {
    private Signer() {
    }

    public static String sign(String appId, String secret, JsonObject body) {
        body.addProperty("app_id", appId);
        body.remove("sign");
        // TreeMap orders keys by String.compareTo, so {b:2, a:"x"} with app id "id" gives
        // "a=x&app_id=id&b=2&" with the trailing & kept, and then the secret is appended.
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, com.google.gson.JsonElement> e : body.entrySet()) {
            // Nested objects, arrays and JSON null enter the string as their JSON text.
            sorted.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        body.addProperty("sign", HashUtil.hash(sb.append(secret).toString()));
        return body.toString();
    }
}
