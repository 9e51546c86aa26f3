/*
 * Bridges the registration flow: requests go to a native-backed register object, and its four
 * result callbacks post an error code to a main-looper handler. The handler then calls the
 * matching method on the app callback. The static sink is shared by all instances and is set by
 * the constructor or by setSink. Each callback returns -1 without posting when no sink is set, and
 * returns 0 after posting.
 */
package com.melsatra.dongsdk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melsatra.jnisdk.IMobRegister;
import com.melsatra.jnisdk.MobClientSink;

class DongRegisterBase implements MobClientSink.IMobRegisterSink {
    /**
     * Distinct tags for posted Messages. Every result here is an int error code carried in arg1.
     */
    private static final int QUERY_USER_WHAT = 0x00;
    private static final int SMS_AUTH_WHAT = 0x01;
    private static final int SET_SECRET_WHAT = 0x02;
    private static final int REGISTER_ERROR_WHAT = 0x03;
    private IMobRegister mRegister;
    /**
     * Static, so one sink serves all instances and is replaced by whichever instance last ran its
     * constructor or setSink.
     */
    private static DongCallback.DongRegisterCallback mSink;
    /**
     * Uses the main looper so the callback methods run on the main thread. Being a static field
     * initializer, it has no enclosing instance.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            // Checked again at delivery because the sink may have been cleared after posting;
            // messages still pending are then dropped.
            if (null == mSink) {
                return;
            }

            switch (msg.what) {
                case QUERY_USER_WHAT:
                    int qErr = msg.arg1;
                    mSink.onQueryUser(qErr);
                    break;
                case SMS_AUTH_WHAT:
                    int sErr = msg.arg1;
                    mSink.onSmsAuth(sErr);
                    break;
                case SET_SECRET_WHAT:
                    int eErr = msg.arg1;
                    mSink.onSetSecret(eErr);
                    break;
                case REGISTER_ERROR_WHAT:
                    int rErr = msg.arg1;
                    mSink.onRegisterError(rErr);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The sink is set before the register object is created with this instance as its result sink.
     */
    DongRegisterBase(DongCallback.DongRegisterCallback sink) {
        mSink = sink;
        mRegister = new IMobRegister(this);
    }

    /**
     * Besides replacing the shared sink, this re-registers the instance with the register object.
     */
    void setSink(DongCallback.DongRegisterCallback sink) {
        mSink = sink;
        mRegister.setSink(this);
    }

    /**
     * Runs destroy at finalization even if the superclass finalizer throws.
     */
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        destroy();
    }

    public void destroy() {
        mRegister.destroy();
    }

    int queryUser(String user) {
        return mRegister.queryUser(user);
    }

    int smsAuth(String userName, String authCode) {
        return mRegister.smsAuth(userName, authCode);
    }

    int setSecret(String name, String secret, String account) {
        return mRegister.setSecret(name, secret, account);
    }

    /**
     * Message.obtain takes a pooled Message targeted at mHandler, and only the error code is kept.
     */
    @Override
    public int onQueryUser(IMobRegister register, int err) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, QUERY_USER_WHAT);
        msg.arg1 = err;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onSmsAuth(IMobRegister register, int err) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, SMS_AUTH_WHAT);
        msg.arg1 = err;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onSetSecret(IMobRegister register, int err) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, SET_SECRET_WHAT);
        msg.arg1 = err;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onRegisterError(IMobRegister register, int err) {
        if (null == mSink) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, REGISTER_ERROR_WHAT);
        msg.arg1 = err;
        mHandler.sendMessage(msg);
        return 0;
    }

}
