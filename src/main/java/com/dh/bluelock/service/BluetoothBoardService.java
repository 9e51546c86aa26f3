package com.dh.bluelock.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dh.bluelock.callback.DeviceListener;
import com.dh.bluelock.protocol.AesCipher;
import com.dh.bluelock.protocol.Crc16;
import com.dh.bluelock.protocol.Logger;

import java.util.UUID;

/**
 * The link to one lock over GATT (service FFE0, characteristic FFE1 written and notified). A
 * frame is 55 AA n + AES(body + crc) to the lock and AA 55 n + AES(body + crc) back, n the
 * encrypted length, body the hex text command (1 byte), length (1 byte), data, crc = Crc16 of the
 * body, padded with zeros to the AES block. State and checked frames go to the listener on the
 * main thread; a frame that fails its check is dropped.
 */
public class BluetoothBoardService extends Service {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHANNEL_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /** Command that sets the lock's clock (data: year - 2000, month, day, hour, minute, second). */
    public static final int CMD_SET_DATE = 25;

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic channel;
    private DeviceListener listener;
    private int state;

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder(this);
    }

    public void setListener(DeviceListener listener) {
        this.listener = listener;
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    public int getState() {
        return state;
    }

    public boolean connect(String address) {
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        disconnect();
        gatt = adapter.getRemoteDevice(address).connectGatt(this, false, callback);
        setState(gatt == null ? 0 : 1);
        return gatt != null;
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
            channel = null;
            setState(0);
        }
    }

    public void close() {
        disconnect();
    }

    /** Writes the date payload (hex, see Logger.toDate) to the lock. */
    public boolean writeDate(String dateHex) {
        return send(CMD_SET_DATE, Logger.toBytes(dateHex));
    }

    public boolean send(int command, byte[] data) {
        if (state != 2 || channel == null) {
            return false;
        }
        channel.setValue(encode(command, data));
        return gatt.writeCharacteristic(channel);
    }

    private void setState(final int newState) {
        state = newState;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStatusChanged(newState);
                }
            }
        });
    }

    public static byte[] encode(int command, byte[] data) {
        String body = Logger.toHexString(command, 2) + Logger.toHexString(data.length, 2) + Logger.toHexString(data);
        byte[] encrypted = AesCipher.encryptToBytes(AesCipher.padToBlockSize(body + Crc16.computeChecksum(body)));
        byte[] frame = new byte[3 + encrypted.length];
        frame[0] = 0x55;
        frame[1] = (byte) 0xAA;
        frame[2] = (byte) encrypted.length;
        System.arraycopy(encrypted, 0, frame, 3, encrypted.length);
        return frame;
    }

    /** The body (command, length, data as hex) of a frame from the lock, or null when its check fails. */
    public static String decode(byte[] frame) {
        if (frame == null || frame.length < 3 || frame[0] != (byte) 0xAA || frame[1] != 0x55
                || (frame[2] & 0xFF) == 0 || frame.length < 3 + (frame[2] & 0xFF)) {
            return null;
        }
        String hex = AesCipher.decryptToHex(frame, frame[2] & 0xFF);
        if (hex.length() < 8) {
            return null;
        }
        int end = 4 + 2 * Integer.parseInt(hex.substring(2, 4), 16);
        if (hex.length() < end + 4) {
            return null;
        }
        String body = hex.substring(0, end);
        return Crc16.computeChecksum(body).equals(hex.substring(end, end + 4)) ? body : null;
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                channel = null;
                setState(0);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE_UUID);
            channel = service == null ? null : service.getCharacteristic(CHANNEL_UUID);
            if (status != BluetoothGatt.GATT_SUCCESS || channel == null) {
                Logger.log("lock service not found");
                disconnect();
                return;
            }
            g.setCharacteristicNotification(channel, true);
            BluetoothGattDescriptor config = channel.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (g.writeDescriptor(config)) {
                    return; // ready in onDescriptorWrite: the GATT takes no other write before that answer
                }
            }
            setState(2);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            setState(2);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            final String body = decode(c.getValue());
            if (body == null) {
                Logger.log("frame check failed");
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onMessage(body);
                    }
                }
            });
        }
    };
}
