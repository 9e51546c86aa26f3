/*
 * Runs on an Android Handler: a message whose what is 25 makes it call disconnect on the
 * BoardController's disconnect field, but only when that field is set; it ignores any other
 * message.
 */
package com.dh.bluelock.callback2;

import android.os.Handler;
import android.os.Message;

import com.dh.bluelock.protocol.Logger;

final class DisconnectHandler2 extends Handler
{
    final BoardController manager;

    DisconnectHandler2(BoardController ble)
    {
        manager = ble;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if((message.what == 25) && (manager.disconnect != null))
        {
            Logger.log("====disconnectDevHandler=====");
            manager.disconnect.disconnect();
        }
    }
}
