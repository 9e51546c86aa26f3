package com.bralevan.stub.server;

import com.google.gson.JsonObject;

/** Test helper: adds security zones to the stand-in's room of the data file's zones. */
public final class SecurityZoneRecords {

    private SecurityZoneRecords() {
    }

    /** Copies of the data file's last zone (no alarm), numbered on after it. */
    public static void addZones(ApiServer server, int count) {
        server.locked(() -> {
            JsonObject last = server.records("securityZones").get(server.records("securityZones").size() - 1).getAsJsonObject();
            for (int i = 1; i <= count; i++) {
                JsonObject zone = last.deepCopy();
                zone.addProperty("zoneId", last.get("zoneId").getAsInt() + i);
                zone.addProperty("zoneName", "防区" + (last.get("zoneId").getAsInt() + i));
                server.records("securityZones").add(zone);
            }
            return null;
        });
    }
}
