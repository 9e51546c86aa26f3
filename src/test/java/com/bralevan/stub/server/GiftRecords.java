package com.bralevan.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Test helper: sets the chance (percent) of the door gift's prizes of one type (doorGifts); reads a prize record's type. */
public final class GiftRecords {

    public static void chance(ApiServer server, int prizeType, int chance) {
        server.locked(() -> {
            for (JsonElement e : server.records("doorGifts").get(0).getAsJsonObject().getAsJsonArray("prizes")) {
                JsonObject prize = e.getAsJsonObject();
                if (prize.get("prizeType").getAsInt() == prizeType) {
                    prize.addProperty("chance", chance);
                }
            }
            return null;
        });
    }

    /** The prize type that the user's prize record (winners) of that id carries. */
    public static String prizeType(ApiServer server, String winnerId) {
        return server.locked(() -> server.find("winners", "winnerId", winnerId).get("prizeType").getAsString());
    }
}
