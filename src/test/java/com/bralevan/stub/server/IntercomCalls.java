package com.bralevan.stub.server;

import com.google.gson.JsonObject;

/** Test helper: a door station's visitor presses the call button (its "intercoms" record rings). */
public final class IntercomCalls {

    public static void ring(ApiServer s, String deviceSerial) {
        s.locked(() -> {
            JsonObject station = s.find("intercoms", "deviceSerial", deviceSerial);
            station.addProperty("callStatus", "ring");
            return null;
        });
    }
}
