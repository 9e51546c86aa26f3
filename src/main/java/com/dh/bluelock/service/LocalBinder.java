/*
 * Gives in-process clients the BluetoothBoardService it was built with; getService returns that
 * same reference each time.
 */
package com.dh.bluelock.service;

import android.os.Binder;

/**
 * Binder of BluetoothBoardService for in-process clients.
 */
public class LocalBinder extends Binder {
    private final BluetoothBoardService service;

    public LocalBinder(BluetoothBoardService service) {
        this.service = service;
    }

    public BluetoothBoardService getService() {
        return service;
    }
}
