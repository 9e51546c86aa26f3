/*
 * Reports the door as opened as soon as attach runs, with no preparation, availability check or
 * device communication. The message text comes from the context given to init, so init must be
 * called first.
 */
package com.raltero.door.twocode;

import android.content.Context;

import com.raltero.door.R;
import com.raltero.door.callback.StatusCallback;
import com.raltero.door.model.DoorInfo;
import com.raltero.door.opener.DoorOpener;
import com.raltero.door.status.OpenStatus;

public class TwoCodeDoorOpener extends DoorOpener {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void attach(DoorInfo info, StatusCallback callback) {
        super.attach(info, callback);
        connect();
    }

    @Override
    public void prepare() {
    }

    @Override
    public boolean checkAvailable() {
        return false;
    }

    @Override
    public void connect() {
        // Nothing is reported when callback or info is null.
        if (callback != null && info != null) {
            callback.onOpenStatus(OpenStatus.OPENDOOR_SUCCESS, info, context.getString(R.string.two_code_door_open_success));
        }
    }

    @Override
    public void stop() {
    }
}
