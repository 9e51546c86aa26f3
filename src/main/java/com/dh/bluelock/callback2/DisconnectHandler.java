/*
 * Disconnects the connector's board service when a message with what 25 arrives. Other codes, or a
 * null service, are ignored.
 */
package com.dh.bluelock.callback2;

import android.os.Handler;
import android.os.Message;

import com.dh.bluelock.protocol.Logger;

final class DisconnectHandler extends Handler {
    final BleConnector connection;

    DisconnectHandler(BleConnector connection) {
        this.connection = connection;
    }

    @Override
    public final void handleMessage(Message msg) {
        if ((msg.what == 25) && (this.connection.boardService != null)) {
            Logger.debug("====disconnectDevHandler=====");
            this.connection.boardService.disconnect();
        }
    }
}
