/*
 * Converts between request or packet objects and JSON text or trees, using one shared Gson
 * instance that leaves out null fields.
 */
package com.dranoto.smartlife.codec;

import com.dranoto.smartlife.frame.transport.BaseRequest;
import com.dranoto.smartlife.frame.transport.Packet;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * JSON forms of requests and packets (Gson, field names from @SerializedName).
 */
public final class JsonCodec {
    private static final Gson GSON = new Gson();

    private JsonCodec() {
    }

    public static JsonElement requestToTree(BaseRequest request) {
        return GSON.toJsonTree(request);
    }

    public static String encodePacket(Packet packet) {
        return GSON.toJson(packet);
    }

    /**
     * Malformed text makes Gson throw JsonSyntaxException; the tree is returned without being
     * mapped to any class.
     */
    public static JsonElement parseTree(String text) {
        return JsonParser.parseString(text);
    }
}
