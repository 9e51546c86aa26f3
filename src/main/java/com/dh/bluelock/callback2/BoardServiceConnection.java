/*
 * Connects the board controller to the bound Bluetooth service. When the binding arrives, the
 * service is stored on the controller, takes the controller as its listener and is initialized. It
 * is then told to connect to the chosen device. On disconnect the listener is cleared and the
 * service closed before the controller is told it is unbound.
 */
package com.dh.bluelock.callback2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dh.bluelock.callback.DeviceListener;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.protocol.Logger;
import com.dh.bluelock.service.LocalBinder;

/**
 * ServiceConnection for binding to BluetoothBoardService.
 * Connects to the given device once the service is bound.
 */
final class BoardServiceConnection implements ServiceConnection {

    private final String tag;
    private LEDevice device;
    final BoardController controller;

    public BoardServiceConnection(BoardController controller, LEDevice d) {
        this.controller = controller;
        this.tag = "ServiceConn";
        this.device = d;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.controller.boardService = ((LocalBinder) binder).getService();
        this.controller.boardService.setListener(this.controller);
        if (!this.controller.boardService.initialize()) {
            Log.e(this.tag, "Unable to initialize Bluetooth");
        }
        // The connect attempt still runs after a failed initialize. Only a null device or a null
        // or empty address skips it.
        if (this.device != null && this.device.getAddress() != null && !this.device.getAddress().isEmpty()) {
            this.controller.boardService.connect(this.device.getAddress());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (this.controller.boardService != null) {
            this.controller.boardService.setListener((DeviceListener) null);
            Logger.log("onServiceDisconnected");
            this.controller.boardService.close();
        }
        // onServiceUnbound runs while boardService is still set, and the reference is dropped only
        // afterwards.
        this.controller.onServiceUnbound();
        this.controller.boardService = null;
    }
}
