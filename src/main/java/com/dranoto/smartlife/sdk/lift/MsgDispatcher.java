/*
 * Runs the lift advertisers in order on the main thread. Handler message 2610 swaps preheat for
 * flash. After intervalMs, message 2611 swaps flash for clear. After CLEAR_DELAY_MS, message 2612
 * stops clear, reports success and sets state back to IDLE. Results go to the connector's database
 * as 2602 for code 0 and as 2603 for any other code; LiftAdvertiser also calls sendResult on a
 * failed start. All three advertiser fields must be set before 2610 is sent, since the handler
 * uses them directly.
 */
package com.dranoto.smartlife.sdk.lift;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dranoto.smartlife.sdk.controller.base.BleCommandSender;

public class MsgDispatcher {

    public static final class State {
        protected State() {
        }

        /**
         * Same values as LiftConstants STATE_IDLE and STATE_ACTIVE.
         */
        public static final int IDLE = 1; //未广播
        public static final int ACTIVE = 2; //正在广播
        private static final int[] VALUES = new int[]{
                IDLE,
                ACTIVE
        };
    }

    /**
     * Delay in ms between starting flash and moving to clear; it starts equal to
     * INTERVAL_DEFAULT_MS.
     */
    public int intervalMs = 800;
    public int state = State.IDLE;
    public LiftAdvertiser preheatAdvertiser;//预热广播
    public LiftAdvertiser flashAdvertiser;//点亮广播
    public LiftAdvertiser clearAdvertiser;//清理广播

    private BleCommandSender connector;
    private static final String TAG = MsgDispatcher.class.getSimpleName();
    public Handler handler;

    public MsgDispatcher(BleCommandSender connector) {
        this.connector = connector;
        // Throws an Error unless called on the main thread, and the handler is bound to the main
        // looper, so every step changes state on that thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new Error("Trying to create MsgDispatcher in non-UI thread!");
        }
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2610:
                        Log.i(TAG, "预热广播完成");
                        preheatAdvertiser.stop();
                        flashAdvertiser.start();
                        state = MsgDispatcher.State.ACTIVE;
                        // Schedules the next stage instead of waiting; each stage is driven by the
                        // message the previous one queued.
                        MsgDispatcher.this.handler.sendEmptyMessageDelayed(2611, intervalMs);
                        break;
                    case 2611:
                        Log.i(TAG, "点亮广播完成");
                        flashAdvertiser.stop();
                        clearAdvertiser.start();
                        state = MsgDispatcher.State.ACTIVE;
                        MsgDispatcher.this.handler.sendEmptyMessageDelayed(2612, LiftConstants.CLEAR_DELAY_MS);
                        break;
                    case 2612:
                        Log.i(TAG, "清理广播完成");
                        clearAdvertiser.stop();
                        // Code 0 marks success and is sent with 2602.
                        sendResult(0);
                        state = MsgDispatcher.State.IDLE;
                        break;
                }
            }
        };
    }

    public final void resetInterval() {
        intervalMs = LiftConstants.INTERVAL_DEFAULT_MS;
        // Keeps intervalMs within 50–5000 ms, falling back to 800.
        if (intervalMs < LiftConstants.INTERVAL_MIN_MS || intervalMs > LiftConstants.INTERVAL_MAX_MS) {
            intervalMs = LiftConstants.INTERVAL_DEFAULT_MS;
        }
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isBluetoothEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    public final void sendResult(int code) {
        if (code == 0) {
            connector.database.send(2602, code);
        } else {
            connector.database.send(2603, code);
        }
    }

}
