/*
 * Runs one Bluetooth LE advertisement for the lift feature. The constructor stores the payload,
 * timeout and type, and on API 21+ builds a callback. start() builds the advertise data, which
 * also renames the adapter to a hex form of the payload, then starts advertising with that
 * callback. stop() ends it with the same callback. If a start fails, the callback reports the
 * error code to the dispatcher (only for type 1) and stops advertising.
 */
package com.dranoto.smartlife.sdk.lift;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;

import com.dranoto.smartlife.codec.GzipDigestUtil;

public class LiftAdvertiser {
    /**
     * When null, start() builds no data and advertises nothing.
     */
    private byte[] payload;
    /**
     * Passed to AdvertiseSettings.setTimeout as milliseconds; 0 there means no timeout.
     */
    private int duration; // 广播时间
    /**
     * Only type 1 makes a failed start report its error code to the dispatcher.
     */
    private int type; //广播类型
    private MsgDispatcher dispatcher;
    /**
     * Stays null below API 21; stop() passes this same instance so the stack can match the running
     * advertisement.
     */
    private AdvertiseCallback callback;
    private static final String TAG = LiftAdvertiser.class.getSimpleName();

    public LiftAdvertiser(byte[] payload, int duration, int type, MsgDispatcher dispatcher) {
        this.payload = payload;
        this.duration = duration;
        this.type = type;
        this.dispatcher = dispatcher;

        // 蓝牙广播回调
        this.callback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AdvertiseCallback() {
            @Override
            public final void onStartSuccess(AdvertiseSettings advertiseSettings) {
                if (advertiseSettings != null) {
                    Log.d(TAG, "onStartSuccess TxPowerLv=" + advertiseSettings.getTxPowerLevel() + " mode=" + advertiseSettings.getMode() + " timeout=" + advertiseSettings.getTimeout());
                } else {
                    Log.d(TAG, "onStartSuccess, settingInEffect is null");
                }
            }

            @Override
            public final void onStartFailure(int errorCode) {
                Log.d(TAG, "onStartFailure errorCode=" + String.valueOf(errorCode));
                Log.i(TAG, "fail, " + LiftAdvertiser.this.toString());
                // The error code reaches MsgDispatcher.sendResult, where any nonzero code is
                // forwarded with message 2603.
                if (LiftAdvertiser.this.type == 1) {
                    LiftAdvertiser.this.dispatcher.sendResult(errorCode);
                }
                // Stops with the same callback so a failed attempt leaves no registration behind.
                stop();
            }
        } : null;
    }

    public final boolean start() {
        // Building the data renames the adapter as a side effect, so the new name is set before
        // startAdvertising includes it.
        AdvertiseData buildData = buildData(payload);
        AdvertiseSettings buildSettings = buildSettings(duration);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (payload != null) {
                BluetoothLeAdvertiser advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
                if (advertiser != null) {
                    // Success or failure arrives later through callback, not through this call.
                    advertiser.startAdvertising(buildSettings, buildData, callback);
                }
            }
        }
        // Returns true in every case; errors surface only through the callback.
        return true;
    }

    public final void stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i(TAG, "stop adv!");
            BluetoothLeAdvertiser advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
            if (advertiser != null) {
                advertiser.stopAdvertising(this.callback);
            }
        }
    }

    private static AdvertiseSettings buildSettings(int i) {
        AdvertiseSettings advertiseSettings = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();
            builder.setAdvertiseMode(2);
            // Non-connectable, so the payload travels only in the advertisement itself.
            builder.setConnectable(false);
            builder.setTimeout(i);
            builder.setTxPowerLevel(3);
            advertiseSettings = builder.build();
        }
        return advertiseSettings;
    }

    private static AdvertiseData buildData(byte[] data) {
        if (Build.VERSION.SDK_INT >= 21) {
            AdvertiseData.Builder builder = new AdvertiseData.Builder();
            // The payload is carried in the device name, so the name must be part of the
            // advertised data.
            builder.setIncludeDeviceName(true);
            if (data != null) {
                builder.addServiceUuid(new ParcelUuid(LiftConstants.SERVICE_UUID));
                // Two fixed bytes go before the payload; a 10-byte frame from MacFrameBuilder
                // becomes 12 bytes.
                byte[] realData = new byte[(data.length + 2)];
                realData[0] = (byte) 76;
                realData[1] = (byte) 79;
                System.arraycopy(data, 0, realData, 2, data.length);
                // 数据以十六进制大写形式写入设备名
                String upperCase = GzipDigestUtil.toHex(realData, "").toUpperCase();
                // This changes the adapter's name for the whole device, not just for this
                // advertisement.
                BluetoothAdapter.getDefaultAdapter().setName(upperCase);
                return builder.build();
            }
        }
        // Null when the payload is null or the API level is below 21; start() then skips
        // advertising.
        return null;
    }

    @Override
    public String toString() {
        return "LiftAdvertisement{data=" + payload.toString() + ", duration=" + duration + ", type=" + type + "}";
    }

}
