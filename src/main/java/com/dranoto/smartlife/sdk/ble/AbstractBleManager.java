/*
 * Base for BLE managers: it keeps the context given at construction, and init stores the callbacks
 * and the default Bluetooth adapter, returning false when the device has no adapter.
 */
package com.dranoto.smartlife.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public abstract class AbstractBleManager implements BleManager {

    protected Context context;
    protected BluetoothAdapter adapter;
    protected BleCallbacks callbacks;

    public AbstractBleManager(Context context) {
        this.context = context;
    }

    @Override
    public boolean init(BleCallbacks callbacks) {
        assert callbacks != null;
        this.callbacks = callbacks;
        adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null;
    }
}
