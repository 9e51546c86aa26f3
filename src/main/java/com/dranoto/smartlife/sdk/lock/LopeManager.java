/*
 * Process-wide holder for what controllers share: one base MsgDispatcher and the application
 * context are placed in a BleCommandSender, next to an empty ControllerRegistry and a default
 * listener. Controllers reach it through getInstance to call listener and liftService callbacks.
 * ensureInitialized gates work on SdkConfig's initialized flag and notifies the listener when that
 * flag is false.
 */
package com.dranoto.smartlife.sdk.lock;

import android.content.Context;

import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.LockListener;
import com.dranoto.smartlife.sdk.StatusListener;
import com.dranoto.smartlife.sdk.controller.base.BleCommandSender;
import com.dranoto.smartlife.sdk.controller.base.ControllerRegistry;
import com.dranoto.smartlife.sdk.message.MsgDispatcher;
import com.dranoto.smartlife.sdk.storage.SdkConfig;

import java.util.List;

public final class LopeManager {
    /**
     * The constructor leaves this field untouched; it must be assigned before any caller uses
     * getInstance, which otherwise throws RuntimeException.
     */
    public static LopeManager instance;
    public ControllerRegistry controllerRegistry;
    public BleCommandSender controllerContext;
    public MsgDispatcher database;
    public Context context;

    public LockListener listener;

    /**
     * LiftController calls onSuccess and onFailure on it for 2602 and 2603; it starts null.
     */
    public StatusListener liftService;

    public static LopeManager getInstance() {
        if (instance == null)
            throw new RuntimeException("must init LopeManager first.");
        return instance;
    }


    public LopeManager(Context context) {
        // Keeping the application context rather than the one passed in means a short-lived
        // Activity handed to the constructor is not retained.
        this.context = context.getApplicationContext();

        database = new MsgDispatcher();
        controllerContext = new BleCommandSender();
        // Controllers built from controllerContext get this same dispatcher and context, so they
        // all post to and subscribe on one dispatcher.
        controllerContext.database = database;
        controllerContext.context = this.context;
        controllerRegistry = new ControllerRegistry();

        // Starting with a listener whose methods do nothing lets controllers call listener
        // callbacks before the app supplies its own.
        listener = new EmptyListener();
    }

    /**
     * Returns false and calls onNotInitialized when SdkConfig reports the SDK is not initialized;
     * otherwise returns true with no callback.
     */
    public final boolean ensureInitialized() {
        SdkConfig.getInstance();
        if (!SdkConfig.isSdkInitialized()) {
            listener.onNotInitialized();

            return false;
        }
        return true;
    }


    // Default no-op listener.
    final class EmptyListener implements LockListener {

        @Override
        public final void onErrorCode(int errorCode) {

        }

        @Override
        public final void onInitialized() {

        }

        @Override
        public final void onNotInitialized() {

        }

        @Override
        public final void onSyncStart() {

        }

        @Override
        public final void onSyncEnd() {

        }

        @Override
        public final void onStart() {

        }

        @Override
        public final void onLockFound(Lock lock) {

        }



        @Override
        public final void onComplete() {

        }

        @Override
        public final void onStop() {

        }

        @Override
        public final void onAccessFound(List<Access> accesses) {
        }

        @Override
        public final void onError(int errorCode) {
        }

        @Override
        public final void onCancel() {

        }

        @Override
        public final void onLocksFound(List<Lock> locks) {

        }

        @Override
        public final void onConnect() {
        }

        @Override
        public final void onDisconnect() {
        }

        @Override
        public final void onBind() {
        }

        @Override
        public final void onUnbind() {
        }
    }
}
