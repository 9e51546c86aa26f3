package com.bralevan.stub.server;

import com.google.gson.JsonObject;

/** Test helper: adds a listing to the lease service's "houses" records, which ApiRoutes answers from. */
public final class LeaseRoutes {

    public static void addHouse(ApiServer s, JsonObject house) {
        s.records("houses").add(house);
    }
}
