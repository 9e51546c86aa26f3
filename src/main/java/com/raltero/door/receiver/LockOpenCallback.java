package com.raltero.door.receiver;

import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.LockListener;

import java.util.List;

/**
 * Lock SDK listener for the door openers, reduced to the events they act on: e() session ready,
 * f() session refused, a(locks) scan result, a(code) scan failed, d() door opened, b(code) open
 * failed (1, 2 refused; 3, 4 lock unknown; 5 no connection; 6 Bluetooth off).
 */
public abstract class LockOpenCallback implements LockListener {
    public void d() {
    }

    public void b(int error) {
    }

    public void e() {
    }

    public void f() {
    }

    public void a(int error) {
    }

    public void a(List<Lock> locks) {
    }

    @Override
    public void onInitialized() {
        e();
    }

    @Override
    public void onNotInitialized() {
        f();
    }

    @Override
    public void onLocksFound(List<Lock> locks) {
        a(locks);
    }

    @Override
    public void onErrorCode(int errorCode) {
        a(errorCode);
    }

    @Override
    public void onComplete() {
        d();
    }

    @Override
    public void onError(int errorCode) {
        b(errorCode);
    }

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
