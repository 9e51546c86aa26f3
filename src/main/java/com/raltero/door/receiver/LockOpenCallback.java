/*
 * Adapts the lock SDK listener to simpler opener callbacks: six SDK events are forwarded
 * one-to-one to the on... methods declared first, and every other SDK event is ignored. Subclasses
 * override only the simple methods they need; each defaults to doing nothing.
 */
package com.raltero.door.receiver;

import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.LockListener;

import java.util.List;

/**
 * Lock SDK listener for the door openers, reduced to the events they act on: onSessionReady(),
 * onSessionRefused(), onLocksScanned(locks) scan result, onScanFailed(code), onOpenSuccess() door
 * opened, onOpenFailed(code) open failed (1, 2 refused; 3, 4 lock unknown; 5 no connection; 6
 * Bluetooth off).
 */
public abstract class LockOpenCallback implements LockListener {
    public void onOpenSuccess() {
    }

    public void onOpenFailed(int error) {
    }

    public void onSessionReady() {
    }

    public void onSessionRefused() {
    }

    public void onScanFailed(int error) {
    }

    public void onLocksScanned(List<Lock> locks) {
    }

    @Override
    public void onInitialized() {
        // The SDK's initialization result becomes session ready or refused.
        onSessionReady();
    }

    @Override
    public void onNotInitialized() {
        onSessionRefused();
    }

    @Override
    public void onLocksFound(List<Lock> locks) {
        onLocksScanned(locks);
    }

    @Override
    public void onErrorCode(int errorCode) {
        // onErrorCode is treated as a scan failure, unlike onError below, which becomes an open
        // failure.
        onScanFailed(errorCode);
    }

    @Override
    public void onComplete() {
        // The SDK's completion counts as the door having opened.
        onOpenSuccess();
    }

    @Override
    public void onError(int errorCode) {
        onOpenFailed(errorCode);
    }

    /**
     * Sync, scan start and stop, single-lock, access, cancel, connection and binding events are
     * left empty here.
     */
    @Override
    public void onSyncStart() {
    }

    @Override
    public void onSyncEnd() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLockFound(Lock lock) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onAccessFound(List<Access> accesses) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onBind() {
    }

    @Override
    public void onUnbind() {
    }
}
