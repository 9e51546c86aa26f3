/*
 * Appends copies of the first rental or house record, each with its own id and text, inside the
 * ApiServer's lock.
 */
package com.bralevan.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Test helper: adds records of houses for rent or sale (rentals, and the lease service's houses) to the stand-in. */
public final class RentSaleRecords {

    /** Copies of the data file's first house, each shone before every house of the data file. */
    public static void addRentals(ApiServer server, int count) {
        server.locked(() -> {
            for (int i = 0; i < count; i++) {
                // Each pass copies the current first rental; appending keeps that one the data
                // file's.
                JsonObject rental = server.records("rentals").get(0).getAsJsonObject().deepCopy();
                // Ids count up from 8500: three copies get "8500", "8501" and "8502".
                rental.addProperty("rentalId", String.valueOf(8500 + i));
                rental.addProperty("rentalTitle", "加推房源" + i);
                // The seconds field carries the index in two digits, so copy 3 ends in "10:00:03"
                // and later copies sort after earlier ones.
                rental.addProperty("shineTime", String.format("2024-04-01 10:00:%02d", i));
                server.records("rentals").add(rental);
            }
            return null;
        });
    }

    /** A listing of the type (rent "1", sale "2") in the data file's community: a copy of its first house with that id, title and photos. */
    public static void addListing(ApiServer server, String type, String id, String title, String... imageUrls) {
        server.locked(() -> {
            JsonObject house = server.records("houses").get(0).getAsJsonObject().deepCopy();
            house.addProperty("type", type);
            house.addProperty("id", id);
            house.addProperty("houseTitle", title);
            // A new array, so the template's photos are replaced, not extended; no urls gives an
            // empty list.
            JsonArray photos = new JsonArray();
            for (String url : imageUrls) {
                photos.add(url);
            }
            house.add("imageUrls", photos);
            server.records("houses").add(house);
            return null;
        });
    }
}
