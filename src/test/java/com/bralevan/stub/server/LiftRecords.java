package com.bralevan.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Test helper: changes a field of one of the stand-in's lifts (elevators records). */
public final class LiftRecords {

    private LiftRecords() {
    }

    /** Sets the field of the lift with the elevatorId, e.g. its eleIsNormal or the roomIds it serves. */
    public static void set(ApiServer server, String elevatorId, String field, JsonElement value) {
        server.locked(() -> {
            server.find("elevators", "elevatorId", elevatorId).add(field, value);
            return null;
        });
    }
}
