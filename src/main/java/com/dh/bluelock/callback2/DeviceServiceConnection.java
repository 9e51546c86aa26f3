/*
 * Binds a BleConnector to the board service. On connect it takes the service from the LocalBinder,
 * registers the connector as its listener, initializes it, and connects to the chosen device's
 * address. On disconnect it detaches the listener, disconnects, releases the connector and clears
 * its boardService.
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

final class DeviceServiceConnection implements ServiceConnection {
    final BleConnector connection;
    private final String tag;
    private LEDevice device;

    public DeviceServiceConnection(BleConnector connection, LEDevice device) {
        this.connection = connection;
        this.tag = "ServiceConn";
        this.device = device;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a LocalBinder, or this cast throws ClassCastException.
        this.connection.boardService = ((LocalBinder) service).getService();
        this.connection.boardService.setListener(this.connection);
        // An initialize failure is only logged; the connect attempt below still runs.
        if (!this.connection.boardService.initialize()) {
            Log.e(this.tag, "Unable to initialize Bluetooth");
        }
        // Connecting happens only when the address is non-null and non-empty. Otherwise the
        // service is bound but stays idle.
        if ((this.device != null) && (this.device.getAddress() != null) && (!this.device.getAddress().isEmpty())) {
            this.connection.boardService.connect(this.device.getAddress());
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // boardService can already be null here. release and the null assignment still run in that
        // case.
        if (this.connection.boardService != null) {
            this.connection.boardService.setListener((DeviceListener) null);
            Logger.debug("onServiceDisconnected");
            this.connection.boardService.disconnect();
        }
        this.connection.release();
        this.connection.boardService = null;
    }
}
