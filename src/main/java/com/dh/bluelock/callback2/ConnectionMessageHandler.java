/*
 * For every message, whatever its what code, runs BleConnector.handleState with
 * BleConnector.instance and this connector's current state.
 */
package com.dh.bluelock.callback2;

import android.os.Handler;
import android.os.Message;

final class ConnectionMessageHandler extends Handler {
    final BleConnector connection;

    ConnectionMessageHandler(BleConnector connection) {
        this.connection = connection;
    }

    @Override
    public final void handleMessage(Message msg) {
        BleConnector.handleState(BleConnector.instance, this.connection.state);
    }
}
