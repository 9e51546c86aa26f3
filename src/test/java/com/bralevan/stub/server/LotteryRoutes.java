package com.bralevan.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Test helper: the prize-record list path, answered from the "winners" records as one page. */
public final class LotteryRoutes {

    public static void register(ApiServer s, JsonArray winners) {
        s.records("winners").addAll(winners);
        s.on("act-api/activityInfo/queryWinnerRecordByUser", c -> {
            JsonObject page = new JsonObject();
            page.add("winnerRecords", s.records("winners"));
            JsonObject paginator = new JsonObject();
            paginator.addProperty("page", 1);
            paginator.addProperty("hasNextPage", false);
            page.add("paginator", paginator);
            return page;
        });
    }
}
