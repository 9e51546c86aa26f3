/*
 * Subclass of a_2 holding a Context; its three overridden a(...) callbacks have empty bodies, so
 * those notifications are received and dropped without calling the superclass.
 */
package com.raltero.door.receiver;

import android.content.Context;

import com.dh.bluelock.api.a_2;
import com.dh.bluelock.object.LEDevice;

public class LockCallback extends a_2 {
    public Context context;
    String tag = "LockCallBack TAG";

    public LockCallback(Context context) {
        this.context = context;
    }

    @Override
    public void a(int code, int status, String... extras) {
    }

    @Override
    public void a(LEDevice device, int code, int rssi) {
    }

    @Override
    public void a(int code, int state) {
    }
    public interface LockListener {
    }
}
