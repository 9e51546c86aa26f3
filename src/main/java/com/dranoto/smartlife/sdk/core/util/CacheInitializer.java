/*
 * Loads the lock, black-card and app-info stores through each DAO singleton's load(), always in
 * this order.
 */
package com.dranoto.smartlife.sdk.core.util;

import android.content.Context;

import com.dranoto.smartlife.sdk.storage.AppInfoDao;
import com.dranoto.smartlife.sdk.storage.BlackCardDao;
import com.dranoto.smartlife.sdk.storage.LockDao;

/**
 * Loads the stored locks, black cards and app infos into memory.
 */
public final class CacheInitializer {
    private CacheInitializer() {
    }

    public static void init(Context context) {
        LockDao.getInstance().load();
        BlackCardDao.getInstance().load();
        AppInfoDao.getInstance().load();
    }
}
