/*
 * Keeps the third-party user ID in memory on UserStore and writes it to preferences at once under
 * "user_third_party_id".
 */
package com.dranoto.smartlife.sdk;

import com.dranoto.smartlife.sdk.storage.PreferenceStore;
import com.dranoto.smartlife.sdk.data.storage.UserStore;

/** 仅供第三方SDK合作用户管理帐号 */
public class ThirdPartyUser {
    public static void setUserId(String userId) {
        UserStore.getInstance().userId = userId;
        PreferenceStore.getInstance();
        PreferenceStore.putStringSyncImmediately("user_third_party_id", userId);
    }
}
