/*
 * Singleton that starts the server session: sync builds an InitRequest on the current dispatcher
 * and runs it.
 */
package com.dranoto.smartlife.sdk.lock.service;

import com.dranoto.smartlife.sdk.lock.request.InitRequest;
import com.dranoto.smartlife.sdk.message.MsgDispatcher;

/**
 * Starts an SDK session with the server (sdk.init); its dispatcher, set by LopeApi.init, also
 * carries the poll results.
 */
public final class LockSyncService {
    private static final LockSyncService INSTANCE = new LockSyncService();
    /**
     * Must be set before sync is called; each sync reads it at the moment of the call.
     */
    public MsgDispatcher callback;

    private LockSyncService() {
    }

    public static LockSyncService getInstance() {
        return INSTANCE;
    }

    public void sync() {
        new InitRequest(callback).execute();
    }
}
