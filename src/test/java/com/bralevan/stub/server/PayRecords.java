package com.bralevan.stub.server;

import com.google.gson.JsonObject;

/** Test helper: adds a gift campaign (doorGifts) whose page is on the stand-in. */
public final class PayRecords {

    public static void addGift(ApiServer server, String from, String page) {
        JsonObject gift = server.records("doorGifts").get(0).getAsJsonObject().deepCopy();
        gift.addProperty("from", from);
        gift.addProperty("forwardUrl", server.url() + page);
        server.records("doorGifts").add(gift);
    }
}
