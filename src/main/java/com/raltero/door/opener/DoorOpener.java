/*
 * Defines the common shape of a door opener. init receives the Android context, attach stores the
 * door and the status callback that every later status report reads, and subclasses build prepare,
 * checkAvailable, connect and stop around those two fields.
 */
package com.raltero.door.opener;

import android.content.Context;

import com.raltero.door.callback.StatusCallback;
import com.raltero.door.model.DoorInfo;

public abstract class DoorOpener {

    public StatusCallback callback;
    public DoorInfo info;

    /**
     * <PRE>
     *
     * <p>初始化sdk等<p/>
     *
     * </PRE>
     */
    public abstract void init(Context context);


    protected abstract void prepare();

    /**
     * <PRE>
     *
     * <p>检查蓝牙等权限情况<p/>
     *
     * </PRE>
     */
    protected abstract boolean checkAvailable();

    /**
     * <PRE>
     *
     * <p>关联门禁信息,准备开门<p/>
     *
     * </PRE>
     */
    public void attach(DoorInfo info, StatusCallback statusCallback) {
        // Both fields are overwritten on each attach, so reports always go to the most recently
        // attached door and callback.
        this.info = info;
        this.callback = statusCallback;
    }

    /**
     * <PRE>
     *
     * <p>连接蓝牙<p/>
     *
     * </PRE>
     */
    protected abstract void connect();

    public abstract void stop();

    public DoorInfo getInfo() {
        return info;
    }
}
