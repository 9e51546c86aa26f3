/*
 * Clears the lock SDK app records and counts the sessions it granted.
 */
package com.bralevan.stub.server;

/**
 * Test helper: the lock SDK server's app records (an app the server no longer knows) and the
 * sessions it granted, under the lock that the lock SDK server holds while it answers.
 */
public final class LockSdkRecords {

    private LockSdkRecords() {
    }

    public static void revokeApps(ApiServer server) {
        // Locks the lockSdkApps array itself, not server.locked, so the change waits for the lock
        // SDK server to finish an answer.
        synchronized (server.records("lockSdkApps")) {
            // Removes from the front until empty, clearing the list in place.
            while (server.records("lockSdkApps").size() > 0) {
                server.records("lockSdkApps").remove(0);
            }
        }
    }

    public static int sessions(ApiServer server) {
        synchronized (server.records("lockSdkApps")) {
            return server.records("lockSdkSessions").size();
        }
    }
}
