package com.bralevan.stub.server;

/** Test helper: reads a prize record's type. */
public final class PayRecords {

    /** The prize type that the user's prize record (winners) of that id carries. */
    public static String prizeType(ApiServer server, String winnerId) {
        return server.find("winners", "winnerId", winnerId).get("prizeType").getAsString();
    }
}
