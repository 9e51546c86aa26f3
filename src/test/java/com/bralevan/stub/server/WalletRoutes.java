package com.bralevan.stub.server;

import com.google.gson.JsonArray;

/** Test helper: the wallet's red bag records ("redbags"), answered by the change-record path. */
public final class WalletRoutes {

    public static void register(ApiServer s, JsonArray redBags) {
        s.records("redbags").addAll(redBags);
        s.on("uhomecp-sso/v1/balalce/getBalanceForHb", c -> s.records("redbags"));
    }
}
