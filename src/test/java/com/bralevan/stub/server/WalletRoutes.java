package com.bralevan.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Test helper: the wallet's and share gift's paths, answered from the "redbags" and "products" records;
 * exchanges and recharge phones are kept.
 */
public final class WalletRoutes {

    public static void register(ApiServer s, JsonArray redBags, JsonArray products) {
        s.records("redbags").addAll(redBags);
        s.records("products").addAll(products);
        s.on("uhomecp-sso/v1/balalce/getBalanceForHb", c -> s.records("redbags"));
        s.on("integral-api/v2/app/product/confirm", c -> s.find("products", "id", c.required("id")));
        s.on("integral-api/v2/app/product/exchange", c -> {
            s.records("exchanges").add(c.params.deepCopy());
            return null;
        });
        s.on("uhomecp-app/share-api/v1/submitPhoneByCharge.json", c -> {
            JsonObject r = c.params.deepCopy();
            r.addProperty("applyTime", "2024-06-01 09:30");
            s.records("recharges").add(r);
            return r;
        });
    }

    public static JsonObject last(ApiServer s, String records) {
        JsonArray all = s.records(records);
        return all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject();
    }
}
