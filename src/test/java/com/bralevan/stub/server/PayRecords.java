package com.bralevan.stub.server;

import com.google.gson.JsonObject;

/** Test helper: adds a gift campaign (doorGifts) whose page is on the stand-in; reads a prize record's type. */
public final class PayRecords {

    public static void addGift(ApiServer server, String from, String page) {
        JsonObject gift = server.records("doorGifts").get(0).getAsJsonObject().deepCopy();
        gift.addProperty("from", from);
        gift.addProperty("forwardUrl", server.url() + page);
        server.records("doorGifts").add(gift);
    }

    /** The prize type that the user's prize record (winners) of that id carries. */
    public static String prizeType(ApiServer server, String winnerId) {
        return server.find("winners", "winnerId", winnerId).get("prizeType").getAsString();
    }
}
