/*
 * Connects to one of a device's MAC addresses, writes a framed command, and turns the device's
 * notified reply into an SDKCallback result; it also starts and stops the BluetoothLeService scan.
 * connectToAny stores the payloads, picks a MAC, connects, and arms a 6-second timeout.
 * ConnectListener writes the payloads once the status shows a connection, and notifyListener ends
 * the attempt when a matching reply arrives. Payloads, pendingMacs, currentIndex, timedOut and the
 * listener are shared instance state, reset by each new connectToAny and cleared by either the
 * timeout or the reply. buildFrame, buildHeaderPacket and buildDataPacket produce the bytes
 * BleDoorClient sends.
 */
package com.dalrevia.jiarbleaar.ble;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.inuker.bluetooth.library.connect.c.d;
import com.inuker.bluetooth.library.connect.c.j;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.dalrevia.jiarbleaar.SDKCallback;
import com.dalrevia.jiarbleaar.bean.Device;
import com.dalrevia.jiarbleaar.cache.CommandCallbackHolder;
import com.dalrevia.jiarbleaar.cache.ScanCallbackHolder;
import com.dalrevia.jiarbleaar.cache.WhiteListHolder;
import com.dalrevia.jiarbleaar.service.BluetoothLeService;
import com.dalrevia.jiarbleaar.util.CryptoUtil;
import com.dalrevia.jiarbleaar.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class BleConnector {

    public static final String EXTRA_DATA = "wauwau.door.EXTRA_DATA";

    private static final String TAG = BleConnector.class.getName();

    /**
     * Commands are written to CHARACTERISTIC_UUIDS[0] under this service, and replies are read
     * from CHARACTERISTIC_UUIDS[1].
     */
    public static final UUID SERVICE_UUID = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");

    public static final UUID[] CHARACTERISTIC_UUIDS = {
            UUID.fromString("00001001-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("00001002-0000-1000-8000-00805f9b34fb")};

    /**
     * Written into byte 2 of every frame. It is static, advances only when a reply is handled, and
     * stays within 0–127.
     */
    private static byte sequence = 0;

    private static Random random = new Random();

    /**
     * Held from connectToAny until ConnectListener writes them; set to null when a reply is
     * handled.
     */
    private byte[] firstPayload;

    private byte[] secondPayload;

    private com.inuker.bluetooth.library.a_2 bluetoothClient;

    private static BleConnector instance;

    private Context context;

    /**
     * The target device's MAC addresses, with currentIndex pointing at the one in use; emptied on
     * timeout and on reply.
     */
    private List<String> pendingMacs = new ArrayList<>();
    private ConnectListener connectListener;
    private Handler handler = new Handler();

    private int currentIndex = 0;

    /**
     * Set by the timeout runnable so that a connection completing later is not written to.
     */
    private boolean timedOut = false;

    private boolean connected = false;

    private BleConnector(Context context) {
        this.context = context;
        bluetoothClient = new com.inuker.bluetooth.library.a_2(this.context);
        if (!bluetoothClient.b()){
            bluetoothClient.c();
        }
    }

    public byte[] getFirstPayload() {
        return firstPayload;
    }

    public BleConnector setFirstPayload(byte[] firstPayload) {
        this.firstPayload = firstPayload;
        return this;
    }

    public byte[] getSecondPayload() {
        return secondPayload;
    }

    public BleConnector setSecondPayload(byte[] secondPayload) {
        this.secondPayload = secondPayload;
        return this;
    }

    public com.inuker.bluetooth.library.a_2 getBluetoothClient() {
        return bluetoothClient;
    }

    /**
     * Only the first call's context builds the singleton; later calls return it and ignore their
     * argument.
     */
    public static BleConnector getInstance(Context context) {
        if (instance == null) {
            synchronized (BleConnector.class) {
                instance = new BleConnector(context);
            }
        }
        return instance;
    }

    public void connectToAny(HashSet<String> macs, byte[] firstPayload, byte[] secondPayload) {
        // Any timeout still pending from an earlier attempt is removed first so it cannot end this
        // one.
        handler.removeCallbacksAndMessages(null);
        timedOut = false;
        pendingMacs.clear();
        for (String mac : macs) {
            pendingMacs.add(mac);
        }
        this.setFirstPayload(firstPayload)
                .setSecondPayload(secondPayload);
        if (pendingMacs.size() > 0) {
            currentIndex = randomIndex(pendingMacs.size());
            this.connectDevice(pendingMacs.get(currentIndex));
            // A listener is registered only when none exists. Both the timeout and the reply set
            // it to null, so the next attempt registers a fresh one for its chosen MAC.
            if (connectListener == null) {
                connectListener = new ConnectListener();
                bluetoothClient.a(pendingMacs.get(currentIndex), connectListener);
            }
            // If no reply cancels it within 6000 ms, this marks the attempt timed out, makes the
            // a(mac) and b(mac, connectListener) calls on the current MAC, and drops the listener
            // and pending MACs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timedOut = true;
                    bluetoothClient.a(pendingMacs.get(currentIndex));
                    bluetoothClient.b(pendingMacs.get(currentIndex), connectListener);
                    connectListener = null;
                    pendingMacs.clear();
                    Log.i(TAG, "超时断开");
                }
            }, 6000);
        }
    }

    /**
     * With more than one MAC, draws until the index differs from the previous currentIndex, e.g.
     * size 3 and current 1 gives 0 or 2. With one MAC the result is always 0.
     */
    private int randomIndex(int size) {
        int targetIndex, tmpIndex;
        if (size > 1) {
            do {
                tmpIndex = random.nextInt(size);
            } while (tmpIndex == currentIndex);
            targetIndex = tmpIndex;
        } else {
            targetIndex = 0;
        }
        return targetIndex;
    }

    private class ConnectListener extends com.inuker.bluetooth.library.connect.a.a_2 {
        @Override
        public void a(String mac, int status) {
            // Status 16 is the only value this listener treats as connected.
            if (status == 16) {
                Log.i(TAG, "mac:" + mac + "已连接");
                Toast.makeText(context, "已连接", Toast.LENGTH_SHORT).show();
            } else {
                Log.i(TAG, "当前状态：" + status);
            }

            connected = status == 16;
            // A connection reported after the timeout only gets the a(mac) call, and nothing is
            // written.
            if (timedOut) {
                bluetoothClient.a(mac);
                return;
            }

            Log.i(TAG, "mConnected:" + connected);
            if (connected && getFirstPayload() != null && !timedOut) {
                writeCommand(mac, getFirstPayload(), getSecondPayload());
            }
        }
    }

    private d notifyListener = new d() {
        @Override
        public void a(UUID service, UUID character, byte[] value) {
            // Only notifications from the reply characteristic under SERVICE_UUID are parsed;
            // shorter or unrelated values are ignored.
            if (SERVICE_UUID.toString().equals(service.toString())
                    && CHARACTERISTIC_UUIDS[1].toString().equals(character.toString())) {
                if (value == null || value.length <= 4) {
                    return;
                } else {
                    //value[3] 为指令类别，value[4] 为数据长度，数据从 value[5] 开始
                    byte cmd = value[3];
                    byte dataLength = value[4];
                    // The declared data must fit in the value, e.g. a dataLength of 1 needs at
                    // least 6 bytes.
                    if (value.length < dataLength + 5) {
                        return;
                    }
                    byte[] data = new byte[dataLength];
                    System.arraycopy(value, 5, data, 0, data.length);
                    // A reply to any of the three command types ends the attempt: the timeout is
                    // cancelled, the same calls as the timeout are made, and the stored payloads
                    // are dropped.
                    if (0x21 == cmd || 0x31 == cmd || 0x32 == cmd) {
                        handler.removeCallbacksAndMessages(null);
                        if (pendingMacs.size() > 0) {
                            bluetoothClient.a(pendingMacs.get(currentIndex));
                            bluetoothClient.b(pendingMacs.get(currentIndex), connectListener);
                            pendingMacs.clear();
                        }
                        connectListener = null;
                        firstPayload = null;
                        secondPayload = null;
                        handler.removeCallbacksAndMessages(null);
                        // The modulo keeps the counter in 0–127: 127 + 1 wraps to -128 as a byte,
                        // and -128 % 128 gives 0.
                        sequence++;
                        sequence = (byte) (sequence % 128);
                        SDKCallback callback = CommandCallbackHolder.getInstance().getCallback();
                        if (callback == null) {
                            return;
                        }
                        // The first data byte is the status. A 0 gives onSuccess with an empty
                        // JSON object, "{}"; any other value gives onFailed with its signed
                        // decimal text, e.g. 0x05 gives "5".
                        if (data[0] == 0) {
                            JSONObject jsonObject = new JSONObject();
                            callback.onSuccess(jsonObject.toString());
                        } else {
                            callback.onFailed(data[0] + "");
                        }
                    }
                }
            }
        }

        @Override
        public void a(int code) {
            if (code == 0) {
                Log.i(TAG, "notify注册成功");
            }
        }
    };

    /**
     * The result callback built here only logs success. Writing is started by ConnectListener, and
     * any exception is only printed.
     */
    private void connectDevice(String mac) {
        try {
            com.inuker.bluetooth.library.connect.c.a_2 bc = new com.inuker.bluetooth.library.connect.c.a_2() {
                @Override
                public void a(int code, BleGattProfile data) {
                    if (code == 0) {
                        Log.i(TAG, "连接操作成功！" + mac);
                    }
                }
            };
            BleConnectOptions options = new BleConnectOptions.a_2()
                    .a(3)
                    .c(20000)
                    .b(3)
                    .d(10000)
                    .a();

            bluetoothClient.a(mac, options, bc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeCommand(final String mac, final byte[] firstPayload, final byte[] secondPayload) {
        // notifyListener is passed for the reply characteristic before the first write to
        // CHARACTERISTIC_UUIDS[0], so a reply to that write is handled.
        bluetoothClient.a(mac, SERVICE_UUID, CHARACTERISTIC_UUIDS[1], notifyListener);
        bluetoothClient.a(mac, SERVICE_UUID, CHARACTERISTIC_UUIDS[0], firstPayload, new j() {
            @Override
            public void a(int code) {
                if (code == 0) {
                    Log.i(TAG, "第一次 write 成功");
                    // The second write is chained inside the first write's success callback so the
                    // parts go out in order. If the first write fails, nothing more is written.
                    bluetoothClient.a(mac, SERVICE_UUID, CHARACTERISTIC_UUIDS[0], secondPayload, new j() {
                        @Override
                        public void a(int code) {
                            if (code == 0) {
                                Log.i(TAG, "第二次 write 成功");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Callback and whitelist go into shared holders before the service starts. scanTimeout is
     * converted from seconds to milliseconds (10 becomes 10000), while openTimeout is passed on
     * unconverted.
     */
    public void startService(Context context, int scanTimeout, int openTimeout, List<Device> whiteList, SDKCallback callback) {
        this.context = context;
        ScanCallbackHolder.getInstance().setCallback(callback);
        //设置白名单数据
        WhiteListHolder.getInstance().setDevices(whiteList);
        BluetoothLeService.scanTimeout = scanTimeout * 1000;
        BluetoothLeService.openTimeout = openTimeout;
        Intent intent = new Intent(this.context, BluetoothLeService.class);
        context.startService(intent);
    }

    /**
     * Success "{}" is reported right after the stop request, without waiting for the service to
     * end.
     */
    public void stopService(Context context, SDKCallback callback) {
        Intent intent = new Intent(context, BluetoothLeService.class);
        context.stopService(intent);
        JSONObject jsonObject = new JSONObject();
        callback.onSuccess(jsonObject.toString());
    }

    /**
     * Layout: 0xF2 and 0x80, the sequence, cmd, the data length as a byte, the data, the checksum,
     * and 0xF3, for 7 + n bytes in all. A null data gives an empty frame.
     */
    public byte[] buildFrame(byte cmd, byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        byte[] frame = new byte[7 + data.length];
        frame[0] = (byte) 0xF2;
        frame[1] = (byte) 0x80;
        frame[2] = sequence;
        frame[3] = cmd;
        frame[4] = (byte) (data.length);
        for (int i = 0; i < data.length; i++) {
            frame[5 + i] = data[i];
        }
        //校验位：对帧头之后到校验位之前的字节做异或
        byte[] xor = new byte[frame.length - 3];
        for (int i = 0; i < xor.length; i++) {
            xor[i] = frame[i + 1];
        }
        byte xorResult = checksum(xor);
        frame[frame.length - 2] = xorResult;
        frame[frame.length - 1] = (byte) 0xF3;
        return frame;
    }

    /**
     * Builds a 10-byte packet: a 0 byte, the four id bytes, a 0 byte, three bytes taken from the
     * encrypted first six bytes, and the first byte decoded from randKey. If id is not four bytes
     * or randKey is null, all ten bytes stay zero.
     */
    public byte[] buildHeaderPacket(byte[] id, String randKey, String aesKey) throws Exception {
        byte[] result = new byte[10];
        if (id != null && randKey != null && id.length == 4) {
            result[0] = 0x00;
            for (int i = 0; i < 4; i++) {
                result[i + 1] = id[i];
            }
            byte[] toEncrypt = new byte[6];
            System.arraycopy(result, 0, toEncrypt, 0, toEncrypt.length);
            byte[] encrypted = CryptoUtil.encrypt(StringUtil.bytesToHex(toEncrypt), aesKey, randKey);

            if (encrypted != null && encrypted.length >= 4) {
                // When the encrypted length is a multiple of 16, the bytes are taken from the
                // start of the last 16-byte block, e.g. 32 bytes gives index 1 and offset 16.
                int index = encrypted.length % 16 == 0 ? encrypted.length / 16 - 1 : encrypted.length;
                index = index * 16;
                result[6] = encrypted[index];
                result[7] = encrypted[index + 1];
                result[8] = encrypted[index + 2];
                result[9] = StringUtil.hexToBytes(randKey)[0];
            }
        }
        return result;
    }

    /**
     * Builds 9 + n bytes: a 0 byte, the four id bytes, the n data bytes, three encrypted bytes,
     * and the first byte decoded from randKey. Only the first 5 + n bytes are encrypted. If the
     * checks fail the packet stays zero-filled, and if encryption returns null the last four bytes
     * stay zero.
     */
    public byte[] buildDataPacket(byte[] id, byte[] data, String randKey, String aesKey) throws Exception {
        if (data == null) {
            return new byte[0];
        }
        byte[] result = new byte[5 + 4 + data.length];
        if (id != null && randKey != null && id.length == 4 && data.length >= 3) {
            result[0] = 0x00;
            for (int i = 0; i < 4; i++) {
                result[i + 1] = id[i];
            }

            for (int i = 0; i < data.length; i++) {
                result[5 + i] = data[i];
            }

            byte[] toEncrypt = new byte[result.length - 4];
            System.arraycopy(result, 0, toEncrypt, 0, toEncrypt.length);
            byte[] encrypted = CryptoUtil.encrypt(StringUtil.bytesToHex(toEncrypt), aesKey, randKey);
            if (encrypted == null) {
                return result;
            }
            // Selects the start of the last block, whole or partial: 32 bytes gives index 1 and
            // offset 16, while 40 bytes gives index 2 and offset 32.
            int index = encrypted.length % 16 == 0 ? encrypted.length / 16 - 1 : encrypted.length / 16;
            result[result.length - 4] = encrypted[index * 16];
            result[result.length - 3] = encrypted[index * 16 + 1];
            result[result.length - 2] = encrypted[index * 16 + 2];
            result[result.length - 1] = StringUtil.hexToBytes(randKey)[0];
        }
        return result;
    }

    /**
     * XOR of every byte, with 0 for null or empty input; e.g. {0x80, 0x00, 0x21} gives 0xA1.
     */
    public static byte checksum(byte[] data) {
        byte result = 0;
        if (data != null) {
            for (byte aData : data) {
                result ^= aData;
            }
        }
        return result;
    }
}
