package com.bralevan.stub.server;

import com.google.gson.JsonObject;

/** Test helper: adds records of houses for rent or sale to the stand-in. */
public final class RentSaleRecords {

    /** Copies of the data file's first house, each shone before every house of the data file. */
    public static void addRentals(ApiServer server, int count) {
        server.locked(() -> {
            for (int i = 0; i < count; i++) {
                JsonObject rental = server.records("rentals").get(0).getAsJsonObject().deepCopy();
                rental.addProperty("rentalId", String.valueOf(8500 + i));
                rental.addProperty("rentalTitle", "加推房源" + i);
                rental.addProperty("shineTime", String.format("2024-04-01 10:00:%02d", i));
                server.records("rentals").add(rental);
            }
            return null;
        });
    }
}
