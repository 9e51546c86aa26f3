/*
 * Maps BLE results to lock-controller steps. Implementers supply the twelve abstract steps, and
 * each default on… handler forwards its event to exactly one of them, so any single handler can
 * still be overridden on its own.
 */
package com.dranoto.smartlife.sdk.ble;

import com.dranoto.smartlife.frame.model.Access;

import java.util.List;

/**
 * Lock events the BLE layer reports, each defaulting to the lock controller's step for it:
 * connected = connect, idle = disconnect, opened = unlock, open failed = lock, wrong password =
 * readState, black tags set / cleared = their next batch, and any other answer moves to the next
 * open step.
 */
public interface ScanCallback2 {
    void connect();

    void disconnect();

    void unlock();

    void lock();

    void readState();

    void saveAccesses(List<Access> accesses);

    void onBlackTagsReady();

    /**
     * Reached after a failed black-tag set, whereas a failed clear goes to scheduleRetry.
     */
    void scheduleNext();

    void onBlackTagsCleared();

    void scheduleRetry();

    void scheduleDelayedNext();

    void scheduleNextImmediate();

    /**
     * Each default is a single call with no extra logic, so overriding one replaces its forwarding
     * entirely.
     */
    default void onConnected() {
        connect();
    }

    default void onIdle() {
        disconnect();
    }

    default void onOpenSuccess() {
        unlock();
    }

    default void onOpenFail() {
        lock();
    }

    default void onOpenPasswordError() {
        readState();
    }

    /**
     * Passes the list through unchanged, including a null or empty list.
     */
    default void onAccessRecords(List<Access> accesses) {
        saveAccesses(accesses);
    }

    default void onBlackTagSet() {
        onBlackTagsReady();
    }

    default void onBlackTagSetFail() {
        scheduleNext();
    }

    default void onBlackTagCleared() {
        onBlackTagsCleared();
    }

    default void onBlackTagClearFail() {
        scheduleRetry();
    }

    default void onTimeSet() {
        scheduleDelayedNext();
    }

    default void onTimeSetFail() {
        scheduleNextImmediate();
    }
}
