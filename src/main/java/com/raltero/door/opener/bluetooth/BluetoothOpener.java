/*
 * Base for classic Bluetooth openers. init caches the context and default adapter, and attach
 * stores the door's MAC and reports the prepare status. checkAvailable looks for a bonded device
 * whose name equals the door's device name, and starts a five-second discovery when none is
 * bonded. connect reports the connecting status and passes the stored device and MAC to the
 * subclass's openDoor, which uses buildCommand for the bytes to send.
 */
package com.raltero.door.opener.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.raltero.door.R;
import com.raltero.door.callback.StatusCallback;
import com.raltero.door.model.DoorInfo;
import com.raltero.door.opener.DoorOpener;
import com.raltero.door.status.DevicesStatus;
import com.raltero.door.status.OpenStatus;
import com.raltero.door.status.PrepareStatus;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.UUID;

public abstract class BluetoothOpener extends DoorOpener {

    // SPP协议固定uuid
    public final static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public BluetoothAdapter adapter = null;
    protected Context context;
    /**
     * The no-argument Handler binds to the Looper of the thread constructing the opener, so that
     * thread must have one; the delayed discovery cancel runs there.
     */
    protected final Handler handler = new WeakHandler(this);
    private final static long DISCOVERY_TIMEOUT_MS = 1000 * 5;
    private Runnable cancelDiscoveryTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
        }
    };
    protected BluetoothDevice device = null;
    protected String mac = null;


    @Override
    public void init(Context context) {
        this.context = context;
        initAdapter();
    }

    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, so adapter can stay null and
     * the methods below test it before use.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    @Override
    public void attach(DoorInfo info, StatusCallback statusCallback) {

        super.attach(info, statusCallback);
        mac = info.mac;
        prepare();
    }

    @Override
    public void prepare() {
        if (callback != null)
            callback.onPrepareStatus(PrepareStatus.PREPARE_OPEN_DOOR, info, context.getString(R.string.prepare_open_door));
    }

    public void startDiscovery() {
        if (adapter != null) {
            // Removing the pending cancel first means a repeated call restarts the five-second
            // window instead of queuing several cancels.
            handler.removeCallbacks(cancelDiscoveryTask);
            handler.postDelayed(cancelDiscoveryTask, DISCOVERY_TIMEOUT_MS);

            if (callback != null)
                callback.onDevicesStatus(DevicesStatus.BLUETOOTH_SEARCHING, info, context.getString(R.string.seaching_bluetooth));
            // A running discovery is cancelled first so that the scan starts over.
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            adapter.startDiscovery();

        }
    }

    public void cancelDiscovery() {
        if (adapter != null)
            adapter.cancelDiscovery();
    }

    @Override
    public void stop() {
        stopScan();
        // Passing null removes every pending runnable and message, including the discovery
        // timeout, so nothing scheduled fires after stop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean checkAvailable() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (adapter == null) {
            if (callback != null)
                callback.onOpenStatus(OpenStatus.BLUETOOTH_UN_SUPPORT, info, context.getString(R.string.un_support_bluetooth));
            return false;
        } else if (!adapter.isEnabled()) {
            callback.onOpenStatus(OpenStatus.BLUETOOTH_IS_CLOSE, info, "蓝牙未打开，请打开蓝牙");
            return false;
        } else {
            // On success the bonded device is kept for connect; when none is bonded a discovery
            // starts and false is returned, leaving the device to be supplied through setDevice.
            device = findBondedDevice(info);
            // 未配对
            if (device == null) {
                startDiscovery();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by Bluetooth name, not MAC: unnamed devices are skipped, the first bonded device
     * whose name equals info.deviceName wins, and a null or empty bonded set yields null.
     */
    private BluetoothDevice findBondedDevice(DoorInfo info) {
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        if (devices != null && devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                if (!TextUtils.isEmpty(device.getName()) && device.getName().equals(info.deviceName)) {
                    return device;
                }
            }
        }
        return null;
    }

    @Override
    public void connect() {
        // Without a MAC nothing is reported and openDoor is never reached.
        if (!TextUtils.isEmpty(mac)) {
            if (callback != null)
                callback.onDevicesStatus(DevicesStatus.BLUETOOTH_CONNECTING, info, context.getString(R.string.connetting_bluetooth));
            openDoor(device, mac);
        }
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * Only drops the scheduled cancel; a discovery already running keeps going.
     */
    public void cancelDiscoveryTimeout() {
        handler.removeCallbacks(cancelDiscoveryTask);
    }

    public abstract void openDoor(Object device, Object mac);

    public abstract byte[] buildCommand(String mac);


    private static class WeakHandler extends Handler {
        private WeakReference<BluetoothOpener> owner;

        public WeakHandler(BluetoothOpener owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    public void stopScan() {
        cancelDiscovery();
    }
}
