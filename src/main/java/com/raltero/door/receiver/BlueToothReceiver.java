/*
 * Listens for Bluetooth adapter broadcasts and relays them to a single BluetoothCallback: the
 * adapter turning on, a device being found, and discovery finishing. The public scanning flag is
 * set from outside and decides what a discovery-finished broadcast means. When it is false the
 * listener gets onDiscoveryFinished. When it is true the listener gets onRescanNeeded, at most
 * once per quiet minute, tracked by lastScanTime. A discovery-started broadcast clears both
 * scanning and lastScanTime. Setting enabled to false makes onReceive ignore every broadcast.
 */
package com.raltero.door.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class BlueToothReceiver extends BroadcastReceiver {
    private BluetoothCallback listener = null;
    public boolean scanning = false;
    public boolean enabled = true;
    public long lastScanTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!enabled) return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // The default of 0 is not STATE_ON, so an intent without the extra is ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            if (state == BluetoothAdapter.STATE_ON) {
                if (listener != null) { listener.onBluetoothOn(); }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            // Clearing lastScanTime makes the next expiry check count as expired. Clearing
            // scanning sends the next finish to onDiscoveryFinished unless the owner sets the flag
            // again.
            scanning = false;
            lastScanTime = 0;
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice bondDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (listener != null) { listener.onDeviceFound(bondDevice); }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            if (!scanning) {
                if (listener != null) { listener.onDiscoveryFinished(); }
            } else {
                long now = System.currentTimeMillis();
                if (isScanExpired(now)) { listener.onRescanNeeded(); }
                // The time is stamped even when not expired, so finishes less than a minute apart
                // keep pushing the window forward. A rescan needs a full minute with no finish in
                // between.
                setLastScanTime(now);
            }
        }
    }


    public boolean isScanExpired(long now) {
        // Zero means never stamped and counts as expired; otherwise expiry needs strictly more
        // than 60000 ms, e.g. last 10000 gives false at now 70000 and true at 70001.
        return (lastScanTime == 0 ? true : now > lastScanTime + 1000 * 60);
    }

    public void setListener(BluetoothCallback listener) {
        this.listener = listener;
    }

    public void setLastScanTime(long lastScanTime) {
        this.lastScanTime = lastScanTime;
    }

    public interface BluetoothCallback {
         void onBluetoothOn() ;
         void onDeviceFound(BluetoothDevice bondDevice) ;
         void onDiscoveryFinished() ;
         void onRescanNeeded();
    }
}
