/*
 * Eager singleton holding the current user id, which load() reads from preferences.
 */
package com.dranoto.smartlife.sdk.data.storage;

import com.dranoto.smartlife.sdk.storage.PreferenceStore;

/**
 * The account the SDK acts for (a third-party user id, see ThirdPartyUser).
 */
public final class UserStore {
    private static final UserStore INSTANCE = new UserStore();
    public String userId;

    private UserStore() {
    }

    public static UserStore getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the key user_third_party_id with a null default, and returns true even when no id is
     * stored.
     */
    public boolean load() {
        userId = PreferenceStore.getString("user_third_party_id", null);
        return true;
    }

    /**
     * Null before load() has run, or when nothing is stored.
     */
    public String getAccountId() {
        return userId;
    }
}
