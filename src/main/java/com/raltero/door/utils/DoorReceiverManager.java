/*
 * Drives one door-opening attempt at a time. bindDoor stops the previous opener, builds a new one
 * from the door's category, initialises it and attaches it with an internal forwarder that relays
 * each status to whatever callback is set at that moment. The Bluetooth and Wi-Fi receivers call
 * back into this class, which acts only when the current opener is of the matching kind, so
 * opener, door and deviceFound are state shared between bindDoor and the broadcast callbacks.
 * destroy clears the door and callback but leaves the receivers to unregisterReceivers.
 */
package com.raltero.door.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.raltero.door.R;
import com.raltero.door.bluetooth.BluetoothDoorOpener;
import com.raltero.door.callback.StatusCallback;
import com.raltero.door.model.DoorInfo;
import com.raltero.door.opener.DoorOpener;
import com.raltero.door.opener.bluetooth.BluetoothOpener;
import com.raltero.door.opener.bluetooth.LeOpener;
import com.raltero.door.opener.bluetooth.LockSdkOpener;
import com.raltero.door.opener.bluetooth.SocketOpener;
import com.raltero.door.receiver.BlueToothReceiver;
import com.raltero.door.receiver.WifiReceiver;
import com.raltero.door.status.DevicesStatus;
import com.raltero.door.status.OpenStatus;
import com.raltero.door.status.PrepareStatus;
import com.raltero.door.twocode.TwoCodeDoorOpener;
import com.raltero.door.wifi.PingWifiDoorOpener;
import com.raltero.door.wifi.UdpWifiDoorOpener;
import com.raltero.door.wifi.WifiDoorOpener;

/**
 * Opens the bound door with the opener of its category and forwards the opener's progress to the
 * status callback set last. Owns the Bluetooth and Wi-Fi receivers: a classic Bluetooth door found
 * by discovery is connected, a discovery that ends without it is a search failure, and an expired
 * scan or a new network retries the door.
 */
public class DoorReceiverManager implements BlueToothReceiver.BluetoothCallback, WifiReceiver.WifiCallback {
    private final Context context;
    private final BlueToothReceiver bluetoothReceiver = new BlueToothReceiver();
    private final WifiReceiver wifiReceiver = new WifiReceiver();
    /**
     * Guards register and unregister so each runs once per pairing, since Android throws on
     * unregistering a receiver that is not registered.
     */
    private boolean registered;
    private StatusCallback statusCallback;
    private DoorOpener opener;
    private DoorInfo door;
    /**
     * Reset by bindDoor and set when discovery finds the door, so onDiscoveryFinished can tell a
     * discovery cancelled on success from one that found nothing.
     */
    private boolean deviceFound;

    /**
     * Openers hold this forwarder rather than the callback itself. A later setStatusCallback
     * therefore reaches running openers, and once destroy nulls the callback, late events are
     * dropped.
     */
    private final StatusCallback forwarder = new StatusCallback() {
        @Override
        public void onPrepareStatus(PrepareStatus status, DoorInfo doorInfo, Object object) {
            if (statusCallback != null) {
                statusCallback.onPrepareStatus(status, doorInfo, object);
            }
        }

        @Override
        public void onOpenStatus(OpenStatus status, DoorInfo doorInfo, Object object) {
            if (statusCallback != null) {
                statusCallback.onOpenStatus(status, doorInfo, object);
            }
        }

        @Override
        public void onDevicesStatus(DevicesStatus status, DoorInfo doorInfo, Object object) {
            if (statusCallback != null) {
                statusCallback.onDevicesStatus(status, doorInfo, object);
            }
        }
    };

    public DoorReceiverManager(Context context) {
        // Only the application context is kept; the receivers are registered on it and the status
        // strings are read from it.
        this.context = context.getApplicationContext();
        bluetoothReceiver.setListener(this);
        wifiReceiver.setListener(this);
    }

    public void setStatusCallback(StatusCallback callback) {
        statusCallback = callback;
    }

    /** Stops the door in progress and starts opening this one. */
    public void bindDoor(DoorInfo info) {
        // The previous attempt is stopped before the fields change, so its opener does not keep
        // running beside the new one.
        if (opener != null) {
            opener.stop();
        }
        door = info;
        deviceFound = false;
        // A null door, or a category that createOpener does not handle, leaves opener null and
        // reports DEVICE_INFO_ERROE with the given info, which may itself be null.
        opener = info == null ? null : createOpener(info);
        if (opener == null) {
            forwarder.onOpenStatus(OpenStatus.DEVICE_INFO_ERROE, info, context.getString(R.string.device_info_error));
            return;
        }
        opener.init(context);
        opener.attach(info, forwarder);
    }

    /**
     * Categories without a case here, such as DOORCATEGORY_UHOME_COMMON, DOORCATEGORY_NET and
     * UNKNOWN_DEVICE, return null and so end in the device info error.
     */
    private static DoorOpener createOpener(DoorInfo info) {
        if (info.category == null) {
            return null;
        }
        switch (info.category) {
            case ELEVATOR_WL:
                return new BluetoothDoorOpener();
            case DOORCATEGORY_BLUETOOTH:
                return new SocketOpener();
            case DOORCATEGORY_BLE:
                return new LeOpener();
            case DOORCATEGORY_IKEY:
                return new LockSdkOpener();
            case DOORCATEGORY_NEWUHOME:
                return new UdpWifiDoorOpener();
            case DOORCATEGORY_QINLIN:
                return new PingWifiDoorOpener();
            case DOORCATEGORY_TWODCODE:
                return new TwoCodeDoorOpener();
            default:
                return null;
        }
    }

    public void registerReceivers() {
        if (registered) {
            return;
        }
        IntentFilter bluetooth = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetooth.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        bluetooth.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        bluetooth.addAction(BluetoothDevice.ACTION_FOUND);
        context.registerReceiver(bluetoothReceiver, bluetooth);
        IntentFilter wifi = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifi.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(wifiReceiver, wifi);
        registered = true;
    }

    public void unregisterReceivers() {
        if (!registered) {
            return;
        }
        context.unregisterReceiver(bluetoothReceiver);
        context.unregisterReceiver(wifiReceiver);
        registered = false;
    }

    /** Receivers stay registered but ignore broadcasts until resumeReceivers. */
    public void pauseReceivers() {
        bluetoothReceiver.enabled = false;
        wifiReceiver.enabled = false;
    }

    public void resumeReceivers() {
        bluetoothReceiver.enabled = true;
        wifiReceiver.enabled = true;
    }

    public void destroy() {
        if (opener != null) {
            opener.stop();
        }
        opener = null;
        door = null;
        statusCallback = null;
    }

    @Override
    public void onBluetoothOn() {
        // When Bluetooth comes back on, bindDoor restarts the whole attempt for the same door with
        // a fresh opener.
        if (opener instanceof BluetoothOpener) {
            bindDoor(door);
        }
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        // A device counts only when its name equals the door's deviceName exactly, case included;
        // devices without a name are ignored.
        if (opener instanceof BluetoothOpener && device != null && door != null
                && !TextUtils.isEmpty(device.getName()) && device.getName().equals(door.deviceName)) {
            BluetoothOpener bluetoothOpener = (BluetoothOpener) opener;
            deviceFound = true;
            // The timeout is cancelled first so it cannot report a failure for a door already
            // found. Discovery is stopped before connecting because it slows a classic Bluetooth
            // connection.
            bluetoothOpener.cancelDiscoveryTimeout();
            bluetoothOpener.cancelDiscovery();
            bluetoothOpener.setDevice(device);
            bluetoothOpener.connect();
        }
    }

    @Override
    public void onDiscoveryFinished() {
        // cancelDiscovery in onDeviceFound also produces a discovery-finished broadcast, and
        // deviceFound keeps that from being reported as BLUETOOTH_SEARCH_FAIL.
        if (opener instanceof BluetoothOpener && !deviceFound) {
            forwarder.onOpenStatus(OpenStatus.BLUETOOTH_SEARCH_FAIL, door, context.getString(R.string.search_bluetooth_fail));
        }
    }

    @Override
    public void onRescanNeeded() {
        // A Bluetooth opener only searches again and keeps its state, while a Wi-Fi opener is
        // rebuilt through bindDoor.
        if (opener instanceof BluetoothOpener) {
            ((BluetoothOpener) opener).startDiscovery();
        } else if (opener instanceof WifiDoorOpener) {
            bindDoor(door);
        }
    }

    @Override
    public boolean shouldRescan() {
        // True only while the current opener is a WifiDoorOpener, so it is false when no door is
        // bound.
        return opener instanceof WifiDoorOpener;
    }

    @Override
    public void onWifiEnabled() {
    }
}
