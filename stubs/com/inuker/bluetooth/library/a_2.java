package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.c.d;
import com.inuker.bluetooth.library.connect.c.j;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for BluetoothKit's BluetoothClient (library not served), on Android's GATT classes:
 * b() adapter on, c() switch it on, a(mac, options, response) connect and discover services,
 * a/b(mac, listener) (un)register a status listener (16 connected, 32 disconnected), a(mac, service,
 * character, notify) enable notifications, a(mac, service, character, bytes, write) write, a(mac)
 * disconnect. Callbacks run on the main looper.
 */
public class a_2 {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, List<com.inuker.bluetooth.library.connect.a.a_2>> listeners = new HashMap<>();
    private final Map<String, com.inuker.bluetooth.library.connect.c.a_2> connects = new HashMap<>();
    private final Map<String, d> notifies = new HashMap<>();
    private final Map<String, j> writes = new HashMap<>();

    public a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean b() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean c() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.enable();
    }

    /**
     * The options are ignored here: there is one connectGatt attempt, with no retry of the
     * connection or of service discovery and no timeout, so a device that never answers leaves the
     * response waiting in connects. BluetoothKit applies the retries and timeouts set in
     * BleConnectOptions.
     */
    public void a(String mac, BleConnectOptions options, com.inuker.bluetooth.library.connect.c.a_2 response) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            response.a(-1, null);
            return;
        }
        connects.put(mac, response);
        BluetoothGatt gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, callback);
        if (gatt == null) {
            connects.remove(mac);
            response.a(-1, null);
            return;
        }
        gatts.put(mac, gatt);
    }

    public void a(String mac, com.inuker.bluetooth.library.connect.a.a_2 listener) {
        List<com.inuker.bluetooth.library.connect.a.a_2> list = listeners.get(mac);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(mac, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void b(String mac, com.inuker.bluetooth.library.connect.a.a_2 listener) {
        List<com.inuker.bluetooth.library.connect.a.a_2> list = listeners.get(mac);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void a(String mac) {
        BluetoothGatt gatt = gatts.remove(mac);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            status(mac, 32);
        }
    }

    /**
     * Answers 0 as soon as the descriptor write is started, whatever its outcome, because
     * onDescriptorWrite is not handled. BluetoothKit answers a notify request only when that
     * descriptor write completes.
     */
    public void a(String mac, UUID service, UUID character, d response) {
        BluetoothGattCharacteristic c = find(mac, service, character);
        if (c == null || !gatts.get(mac).setCharacteristicNotification(c, true)) {
            response.a(-1);
            return;
        }
        notifies.put(key(mac, service, character), response);
        BluetoothGattDescriptor config = c.getDescriptor(CLIENT_CONFIG);
        if (config != null) {
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatts.get(mac).writeDescriptor(config);
        }
        response.a(0);
    }

    public void a(String mac, UUID service, UUID character, byte[] value, j response) {
        BluetoothGattCharacteristic c = find(mac, service, character);
        if (c == null || value == null) {
            response.a(-1);
            return;
        }
        c.setValue(value);
        writes.put(key(mac, service, character), response);
        // Requests go straight to Android instead of through BluetoothKit's per-device request
        // queue. A write made while another GATT operation is still pending is therefore refused
        // by writeCharacteristic and answered -1 here.
        if (!gatts.get(mac).writeCharacteristic(c)) {
            writes.remove(key(mac, service, character));
            response.a(-1);
        }
    }

    private BluetoothGattCharacteristic find(String mac, UUID service, UUID character) {
        BluetoothGatt gatt = gatts.get(mac);
        BluetoothGattService s = gatt == null ? null : gatt.getService(service);
        return s == null ? null : s.getCharacteristic(character);
    }

    private static String key(String mac, UUID service, UUID character) {
        return mac + service + character;
    }

    private void status(final String mac, final int status) {
        final List<com.inuker.bluetooth.library.connect.a.a_2> list = listeners.get(mac);
        if (list == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (com.inuker.bluetooth.library.connect.a.a_2 l : new ArrayList<>(list)) {
                    l.a(mac, status);
                }
            }
        });
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String mac = gatt.getDevice().getAddress();
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatts.remove(mac);
                final com.inuker.bluetooth.library.connect.c.a_2 r = connects.remove(mac);
                if (r != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            r.a(-1, null);
                        }
                    });
                }
                status(mac, 32);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, final int status) {
            final String mac = gatt.getDevice().getAddress();
            final List<UUID> uuids = new ArrayList<>();
            for (BluetoothGattService s : gatt.getServices()) {
                uuids.add(s.getUuid());
            }
            final com.inuker.bluetooth.library.connect.c.a_2 r = connects.remove(mac);
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (r != null) {
                        r.a(status == BluetoothGatt.GATT_SUCCESS ? 0 : -1, new BleGattProfile(uuids));
                    }
                }
            });
            if (status == BluetoothGatt.GATT_SUCCESS) {
                status(mac, 16);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, final int status) {
            final j r = writes.remove(key(gatt.getDevice().getAddress(), c.getService().getUuid(), c.getUuid()));
            if (r != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        r.a(status == BluetoothGatt.GATT_SUCCESS ? 0 : -1);
                    }
                });
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic c) {
            final d r = notifies.get(key(gatt.getDevice().getAddress(), c.getService().getUuid(), c.getUuid()));
            final byte[] value = c.getValue();
            if (r != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        r.a(c.getService().getUuid(), c.getUuid(), value);
                    }
                });
            }
        }
    };
}
