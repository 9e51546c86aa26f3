package com.bralevan.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Test helper: sets the chance (percent) of the door gift's prizes of one type (doorGifts). */
public final class GiftRecords {

    public static void chance(ApiServer server, int prizeType, int chance) {
        for (JsonElement e : server.records("doorGifts").get(0).getAsJsonObject().getAsJsonArray("prizes")) {
            JsonObject prize = e.getAsJsonObject();
            if (prize.get("prizeType").getAsInt() == prizeType) {
                prize.addProperty("chance", chance);
            }
        }
    }
}
