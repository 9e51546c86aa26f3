/*
 * Wraps CountDownTimer behind a builder. The setters only store values, and each start() builds a
 * new timer from them, so changes to duration or interval take effect at the next start.
 */
package com.bralevan.base.utils;

import android.os.CountDownTimer;

/**
 * A count-down set up step by step: create(), setDuration, setInterval, the listeners, then
 * start(). cancel() stops it without calling the finish listener.
 */
public class CountDownHelper {

    public interface TickListener {
        void onTick(long millisUntilFinished);
    }

    public interface FinishListener {
        void onFinish();
    }

    private long duration;
    /**
     * One second between ticks unless setInterval changes it; duration starts at 0.
     */
    private long interval = 1000;
    private TickListener tickListener;
    private FinishListener finishListener;
    private CountDownTimer timer;

    public static CountDownHelper create() {
        return new CountDownHelper();
    }

    public CountDownHelper setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public CountDownHelper setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public CountDownHelper setTickListener(TickListener listener) {
        this.tickListener = listener;
        return this;
    }

    public CountDownHelper setFinishListener(FinishListener listener) {
        this.finishListener = listener;
        return this;
    }

    /** Starts (or restarts) counting down from the duration. */
    public void start() {
        // Cancels any running timer first, so calling start twice leaves one timer, not two firing
        // together.
        cancel();
        timer = new CountDownTimer(duration, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Listeners are read when each callback fires, so one set after start() still
                // receives later ticks.
                if (tickListener != null) tickListener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (finishListener != null) finishListener.onFinish();
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field makes a second cancel() a no-op.
            timer = null;
        }
    }
}
