package com.raltero.door.receiver;

import android.content.Context;

import com.dh.bluelock.api.a_2;
import com.dh.bluelock.object.LEDevice;

/**
 * Lock SDK callback that keeps a Context and ignores the three events it overrides.
 */
public class LockCallback extends a_2 {
    public Context context;
    String tag = "LockCallBack TAG";

    public LockCallback(Context context) {
        this.context = context;
    }

    @Override
    public void a(int i, int i1, String... strings) {
    }

    @Override
    public void a(LEDevice lightDevice, int i, int i1) {
    }

    @Override
    public void a(int i, int i1) {
    }
    public interface LockListener {
    }
}
