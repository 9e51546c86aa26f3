/*
 * Keeps black cards in memory as a two-level map, device id to card id to BlackCard, and mirrors
 * it to the black_cards table. load rebuilds the map from every row through putCard. save rewrites
 * the table from all nested entries in one transaction. The helper methods add, look up and remove
 * cards, and removeCards drops a device's inner map once it becomes empty.
 */
package com.dranoto.smartlife.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranoto.smartlife.frame.model.BlackCard;
import com.dranoto.smartlife.sdk.storage.db.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackCardDao extends BaseDao {
    // device id -> (card id -> black card)
    public Map<Integer, Map<Integer, BlackCard>> blackCards = new HashMap<>();

    /**
     * Creates the single instance lazily; the re-check inside the lock keeps two racing threads
     * from each creating one.
     */
    public static BlackCardDao getInstance() {
        if (instance == null) {
            synchronized (BlackCardDao.class) {
                if (instance == null)
                    instance = new BlackCardDao();
            }
        }
        return instance;
    }

    private static BlackCardDao instance;

    private BlackCardDao() {
    }

    @Override
    public final boolean load() {
        // Clearing first means a second load replaces the map rather than merging old and new
        // rows.
        blackCards.clear();

        SQLiteDatabase database = dbHelper.getReadableDatabase();

        Cursor c = database.query("black_cards", null, null, null, null, null, null, null);
        while (c.moveToNext()) {
            BlackCard blackCard = new BlackCard();
            blackCard.devId = c.getInt(c.getColumnIndex("dev_id"));
            blackCard.cardId = c.getInt(c.getColumnIndex("card_id"));
            blackCard.status = c.getInt(c.getColumnIndex("status"));
            // Routing rows through putCard means a repeated device and card pair keeps only the
            // last row read.
            putCard(blackCard);
        }
        c.close();

        database.close();

        return true;
    }

    @Override
    public final boolean save() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();

        try {
            dropTable(database, "black_cards");
            // The nested loop writes one row per card across all devices, so a later load rebuilds
            // the same map.
            for (Map<Integer, BlackCard> deviceBlackCards : blackCards.values()) {

                for (BlackCard blackCard : deviceBlackCards.values()) {
                    ContentValues cv = new ContentValues();
                    cv.put("dev_id", blackCard.devId);
                    cv.put("card_id", blackCard.cardId);
                    cv.put("status", blackCard.status);

                    database.insert("black_cards", null, cv);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            database.close();
        }
        return true;
    }

    @Override
    public final boolean clear() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        dropTable(database, "black_cards");
        database.close();

        return true;
    }

    /**
     * Returns null, not an empty map, for a device that has no entry.
     */
    public final Map<Integer, BlackCard> getDeviceCards(int devId) {
        return blackCards.get(devId);
    }

    /**
     * Creates and stores an empty inner map on first use, so callers can add to the returned map
     * directly and see the change in blackCards.
     */
    public final Map<Integer, BlackCard> getOrCreateDeviceCards(int devId) {
        Map<Integer, BlackCard> deviceCards = blackCards.get(devId);

        if (deviceCards == null) {
            deviceCards = new HashMap<>();
            blackCards.put(devId, deviceCards);
        }
        return deviceCards;
    }

    /**
     * A card with the same devId and cardId replaces the earlier one; for example, rows (5,7),
     * (5,9) and (5,7) give device 5 the cards 7 and 9, with the last (5,7) kept.
     */
    public final void putCard(BlackCard blackCard) {
        Map<Integer, BlackCard> deviceCards = getOrCreateDeviceCards(blackCard.devId);
        deviceCards.put(blackCard.cardId, blackCard);
    }

    public final void removeDevice(int devId) {
        blackCards.remove(devId);
    }

    /**
     * An unknown device returns at once and card ids not present are ignored; cardIds must be
     * non-null when the device exists.
     */
    public final void removeCards(int devId, List<Integer> cardIds) {
        Map<Integer, BlackCard> deviceCards = getDeviceCards(devId);

        if (deviceCards == null)
            return;

        for (Integer cardId : cardIds)
            deviceCards.remove(cardId);

        // Removing cards 7 and 9 from device 5 holding exactly those two empties its map, so
        // device 5 is dropped and getDeviceCards(5) then returns null.
        if (deviceCards.isEmpty())
            blackCards.remove(devId);
    }
}
