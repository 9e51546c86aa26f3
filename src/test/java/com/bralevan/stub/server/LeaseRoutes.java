package com.bralevan.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Test helper: the lease service's listing pages (house screens), answered from the "houses" records. */
public final class LeaseRoutes {

    public static void register(ApiServer s) {
        for (String type : new String[]{"1", "2"}) {
            s.on("smart-lease-ms/house/api/v1/release/" + type + "/list", c -> page(s, type, c.param("communityName")));
        }
    }

    public static void addHouse(ApiServer s, JsonObject house) {
        s.records("houses").add(house);
        String type = house.get("type").getAsString();
        s.on("smart-lease-ms/house/api/v1/release/" + type + "/" + house.get("id").getAsString(), c -> house);
    }

    static JsonElement page(ApiServer s, String type, String community) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.records("houses")) {
            JsonObject o = e.getAsJsonObject();
            if (type.equals(o.get("type").getAsString())
                    && (community == null || community.isEmpty() || community.equals(o.get("communityName").getAsString()))) {
                rows.add(o);
            }
        }
        JsonObject page = new JsonObject();
        page.add("data", rows);
        page.addProperty("count", rows.size());
        return page;
    }
}
