/*
 * Runnable that calls enable() on connection.bluetoothAdapter when it is executed.
 */
package com.dh.bluelock.callback2;

final class EnableTask implements Runnable {
    final BleConnector connection;

    public EnableTask(BleConnector connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        this.connection.bluetoothAdapter.enable();
    }
}
