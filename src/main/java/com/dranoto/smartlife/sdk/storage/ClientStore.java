/*
 * Returns a random UUID as the client id, created on the first request and saved so that later
 * calls and later runs reuse it.
 */
package com.dranoto.smartlife.sdk.storage;

import android.text.TextUtils;

import java.util.UUID;

/**
 * This installation's client id: made once and kept in the SDK preferences.
 */
public final class ClientStore {
    private static final ClientStore INSTANCE = new ClientStore();

    private ClientStore() {
    }

    public static ClientStore getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two first calls cannot each create and store a different id.
     */
    public synchronized String getClientId() {
        String id = PreferenceStore.getString("client_id", null);
        // Both a missing id and an empty id lead to a new one.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PreferenceStore.putStringSyncImmediately("client_id", id);
        }
        return id;
    }
}
