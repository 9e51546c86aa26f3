/*
 * Rings or ends a call on a door station by setting callStatus to ring or idle on the intercoms
 * record with that device serial, under the ApiServer's lock.
 */
package com.bralevan.stub.server;

import com.google.gson.JsonObject;

/** Test helper: a door station's visitor presses the call button (its "intercoms" record rings), or ends the call. */
public final class IntercomCalls {

    public static void ring(ApiServer s, String deviceSerial) {
        set(s, deviceSerial, "ring");
    }

    public static void end(ApiServer s, String deviceSerial) {
        set(s, deviceSerial, "idle");
    }

    private static void set(ApiServer s, String deviceSerial, String callStatus) {
        s.locked(() -> {
            JsonObject station = s.find("intercoms", "deviceSerial", deviceSerial);
            // addProperty replaces any earlier status.
            station.addProperty("callStatus", callStatus);
            return null;
        });
    }
}
