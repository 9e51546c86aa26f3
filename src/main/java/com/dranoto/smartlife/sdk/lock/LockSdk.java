/*
 * Singleton bridge from the lock controller's events to the app's listener. Each Callback method
 * forwards to the LockListener that LopeManager holds at that moment, looked up again on every
 * call so that a listener set later is still reached.
 */
package com.dranoto.smartlife.sdk.lock;

import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.LockListener;

import java.util.List;

/**
 * Reports the lock controller's progress to the app's LockListener (LopeManager.listener):
 * scan start = onStart, a lock = onLockFound, the scan result = onLocksFound, a scan failure =
 * onErrorCode, an opened lock = onComplete, an open failure = onError, the end of a cycle =
 * onStop, synced locks = onSyncEnd, access records = onAccessFound.
 */
public final class LockSdk {
    private static final LockSdk INSTANCE = new LockSdk();
    /**
     * This field is public and not final, so it can be replaced by a subclass of Callback.
     */
    public Callback callback = new Callback();

    private LockSdk() {
    }

    public static LockSdk getInstance() {
        return INSTANCE;
    }

    public static class Callback {
        /**
         * A listener must be set on LopeManager before any event arrives; with a null listener,
         * every forwarding call throws NullPointerException.
         */
        private static LockListener listener() {
            return LopeManager.getInstance().listener;
        }

        public void onScanStart() {
            listener().onStart();
        }

        public void onDeviceFound(Lock lock) {
            listener().onLockFound(lock);
        }

        public void onScanResult(List<Lock> locks) {
            listener().onLocksFound(locks);
        }

        public void onScanFail(int code) {
            listener().onErrorCode(code);
        }

        /**
         * A connection produces no listener event.
         */
        public void onConnected() {
        }

        public void onOpenSuccess() {
            listener().onComplete();
        }

        public void onOpenFail(int code) {
            listener().onError(code);
        }

        public void onFinish() {
            listener().onStop();
        }

        public void onSyncLocksSuccess() {
            listener().onSyncEnd();
        }

        /**
         * Failure ends with the same onSyncEnd as success, so the listener cannot tell the two
         * apart from this call.
         */
        public void onSyncLocksFail() {
            listener().onSyncEnd();
        }

        public void onAccessRecords(List<Access> accesses) {
            listener().onAccessFound(accesses);
        }
    }
}
