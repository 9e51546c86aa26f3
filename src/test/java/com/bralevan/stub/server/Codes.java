/*
 * Lets a test read, under the ApiServer's lock, what a user would see on screen or phone: the
 * newest image code, the newest SMS code for a phone number, and fields of a stored user.
 */
package com.bralevan.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/** Test helper: what a user reads off the screen or the phone, the last image and SMS codes the stand-in issued. */
public final class Codes {

    private Codes() {
    }

    /**
     * Takes the last entry of imgCodes as the newest; an empty list gives null.
     */
    public static String image(ApiServer server) {
        return server.locked(() -> {
            JsonArray issued = server.records("imgCodes");
            return issued.size() == 0 ? null : issued.get(issued.size() - 1).getAsJsonObject().get("imgCode").getAsString();
        });
    }

    /**
     * Scans every SMS record and keeps overwriting, so the last one for this phone wins; null when
     * none matches.
     */
    public static String sms(ApiServer server, String tel) {
        return server.locked(() -> {
            String code = null;
            for (JsonElement e : server.records("smsCodes")) {
                if (tel.equals(e.getAsJsonObject().get("tel").getAsString())) {
                    code = e.getAsJsonObject().get("code").getAsString();
                }
            }
            return code;
        });
    }

    /** Whether the stand-in holds a user with this phone number. */
    public static boolean registered(ApiServer server, String tel) {
        return server.locked(() -> server.find("users", "tel", tel) != null);
    }

    /** A field of the stand-in's user with this phone number, as the server keeps it. */
    public static String field(ApiServer server, String tel, String name) {
        return server.locked(() -> {
            JsonElement value = server.find("users", "tel", tel).get(name);
            // Primitives come back as their plain string, objects and arrays as JSON text; an
            // absent field gives null.
            return value == null ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        });
    }
}
