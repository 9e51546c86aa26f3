/*
 * Edits the ApiServer's gift and lottery records inside its lock so a test can steer what the app
 * draws or lists. Templates come from the first record of each list and are deep-copied before
 * changes, so the data file's originals stay as they were.
 */
package com.bralevan.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Test helper: sets the chance (percent) of the door gift's prizes of one type (doorGifts); adds a wheel lottery (actLotteries) and a coupon; reads a prize record's type. */
public final class GiftRecords {

    /**
     * Only the first doorGifts record is touched; every prize of the given type gets the new
     * chance, and the others keep theirs.
     */
    public static void chance(ApiServer server, int prizeType, int chance) {
        server.locked(() -> {
            for (JsonElement e : server.records("doorGifts").get(0).getAsJsonObject().getAsJsonArray("prizes")) {
                JsonObject prize = e.getAsJsonObject();
                if (prize.get("prizeType").getAsInt() == prizeType) {
                    prize.addProperty("chance", chance);
                }
            }
            // locked takes a value-returning task, so void edits return null.
            return null;
        });
    }

    /** A wheel lottery (actLotteries, lotteryType "2") of that id, a copy of the data file's first lottery with a prize of each name, a like chance each. */
    public static void addWheel(ApiServer server, int lotteryId, String... prizeNames) {
        server.locked(() -> {
            JsonObject lottery = server.records("actLotteries").get(0).getAsJsonObject().deepCopy();
            JsonObject first = lottery.getAsJsonArray("prizes").get(0).getAsJsonObject();
            JsonArray prizes = new JsonArray();
            for (int i = 0; i < prizeNames.length; i++) {
                JsonObject prize = first.deepCopy();
                // Ids derive from the lottery id: lottery 7 with three prizes gets 700, 701 and
                // 702.
                prize.addProperty("prizeId", lotteryId * 100 + i);
                prize.addProperty("prizeName", prizeNames[i]);
                // Integer division: three names give 33 each, 99 in total; two give 50 each.
                prize.addProperty("chance", 100 / prizeNames.length);
                prizes.add(prize);
            }
            lottery.addProperty("lotteryId", lotteryId);
            lottery.addProperty("lotteryType", "2");
            lottery.add("prizes", prizes);
            // Appended, so the data file's lottery stays first and keeps serving as the template.
            server.records("actLotteries").add(lottery);
            return null;
        });
    }

    /** Adds a coupon (balancetype 1) with no expiry time (exptime) to the user's coupons (balances). */
    public static void couponWithoutExpiry(ApiServer server, String tel, String title) {
        server.locked(() -> {
            JsonObject coupon = new JsonObject();
            // newId supplies the coupon's id; the coupon gets no exptime property.
            coupon.addProperty("balanceid", server.newId());
            coupon.addProperty("title", title);
            coupon.addProperty("balance", 5);
            coupon.addProperty("balancetype", 1);
            coupon.addProperty("efftime", "2024-05-01 00:00:00");
            server.find("users", "tel", tel).getAsJsonArray("balances").add(coupon);
            return null;
        });
    }

    /** The prize type that the user's prize record (winners) of that id carries. */
    public static String prizeType(ApiServer server, String winnerId) {
        return server.locked(() -> server.find("winners", "winnerId", winnerId).get("prizeType").getAsString());
    }
}
