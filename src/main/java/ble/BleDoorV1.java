/*
 * Drives a BLE door controller: it connects by MAC address, discovers the door service, and writes
 * open, parameter and command values to its characteristics. It can also push a firmware image
 * over a block-transfer service. Every GATT callback arrives on a Bluetooth thread and is reposted
 * to a main-looper handler, so connection state, characteristic references and the busy flag
 * change in one ordered stream. Firmware steps run on a separate handler thread that writes one
 * characteristic at a time and sleeps until the main-thread handlers clear busy. Device outcomes
 * reach the app as broadcast intents with an integer status; the boolean results of the public
 * methods only say whether a request was handed to the stack.
 */
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.a.a.d;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public final class BleDoorV1 implements BleDoorApi {


    ///////////////////////  Device Characteristic  ////////////////////
    private static final UUID cccdUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID oadServiceUuid = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    private static final UUID connControlServiceUuid = UUID.fromString("0000ccc0-0000-1000-8000-00805f9b34fb");
    private static final UUID doorServiceUuid = UUID.fromString("00002560-0000-1000-8000-00805f9b34fb");

    public Context context = null;
    public BluetoothManager bluetoothManager = null;
    /**
     * Assigned only from outside the class; connect calls adapter.getRemoteDevice without a null
     * check, so it must be set before the first connect, and checkGatt refuses every blocking
     * write while it is null.
     */
    public BluetoothAdapter adapter = null;
    /**
     * The single live GATT client; replaced in connect, nulled only by closeGatt, and the handlers
     * and isConnected treat null as not connected.
     */
    private BluetoothGatt gatt = null;

    private BluetoothGattService oadService = null;
    private BluetoothGattService connControlService = null;
    /**
     * These characteristic references are filled by handleOnServiceDiscover for the current
     * connection and all cleared together by closeGatt, so null means not discovered on this
     * connection.
     */
    private BluetoothGattCharacteristic connControlCharacteristic = null;

    // door service param
    private BluetoothGattCharacteristic openCharacteristic = null;
    private BluetoothGattCharacteristic commandCharacteristic = null;
    private BluetoothGattCharacteristic passwordCharacteristic = null;
    private BluetoothGattCharacteristic notifyCharacteristic = null;
    private BluetoothGattCharacteristic keyCharacteristic = null;

    // oad param
    private BluetoothGattCharacteristic identifyCharacteristic = null;
    private BluetoothGattCharacteristic blockCharacteristic = null;
    private BluetoothGattCharacteristic connReqCharacteristic = null;

    /**
     * Holds one of the STATE_ values; it normally moves CONNECTING, CONNECTED, DISCOVERING,
     * DISCOVERED, with OPENING while an open write is outstanding, and back to DISCONNECTED on any
     * teardown.
     */
    private int connectionState = STATE_DISCONNECTED;
    private String macAddress;
    /**
     * Counts automatic reconnects after failed attempts; any connection callback that does not
     * trigger a retry resets it to 0.
     */
    private int retryCount = 0;
    /**
     * Set before a GATT operation the worker thread must wait for, and cleared by every read,
     * write, change and descriptor handler and by closeGatt; waitIdle polls it and checkGatt
     * refuses a new write while it is set.
     */
    private boolean busy = false;
    /**
     * Gates whether discovery captures the OAD and connection-control characteristics; while it is
     * false they stay null, so setParam type 4 and both firmware handlers fail.
     */
    private boolean oadEnabled = false;
    /**
     * Kept with macAddress so a delayed MSG_RECONNECT repeats the same connect call.
     */
    private boolean refreshOnConnect = false;

    ////////////////////////  messages  ///////////////////////////

    private final static int MSG_CHARACTERISTIC_CHANGED    = 1002;
    /**
     * Values of Message.what for callbacks reposted to mainHandler; the connection-state and
     * service-discovered codes are declared further down with the same handler.
     */
    private final static int MSG_CHARACTERISTIC_READ    = 1003;
    private final static int MSG_CHARACTERISTIC_WRITE    = 1004;
    private final static int MSG_DESCRIPTOR_READ    = 1005;
    private final static int MSG_DESCRIPTOR_WRITE    = 1006;
    private final static int MSG_RECONNECT = 1007;

    /**
     * Codes for workerHandler rather than mainHandler, because their handlers block while waiting
     * for write callbacks.
     */
    private final static int MSG_START_OAD      = 2001;
    private final static int MSG_FW_VERSION     = 2000;


    //////////////////////////////////////////////


    public BleDoorV1(Context ctx){
        context = ctx;
        // Every GATT callback is funnelled through this main-looper handler, so the handle methods
        // run one at a time in arrival order.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                d.b(TAG).e("receive msg: " + msg.what);
                switch (msg.what) {
                    case MSG_CONNECTION_STATE_CHANGE:
                        handleOnConnectionState(msg.arg1, msg.arg2);
                        break;
                    case MSG_SERVICE_DISCOVERED:
                        handleOnServiceDiscover(msg.arg1);
                        break;
                    case MSG_CHARACTERISTIC_CHANGED:
                        handleOnCharacteristicChange((BluetoothGattCharacteristic)msg.obj);
                        break;
                    case MSG_CHARACTERISTIC_READ:
                        handleOnCharacteristicRead(msg.arg1, (BluetoothGattCharacteristic)msg.obj);
                        break;
                    case MSG_CHARACTERISTIC_WRITE:
                        handleOnCharacteristicWrite(msg.arg1, (BluetoothGattCharacteristic)msg.obj);
                        break;
                    case MSG_DESCRIPTOR_READ:
                        handleOnDescriptorRead(msg.arg1, (BluetoothGattDescriptor)msg.obj);
                        break;
                    case MSG_DESCRIPTOR_WRITE:
                        handleOnDescriptorWrite(msg.arg1, (BluetoothGattDescriptor)msg.obj);
                        break;

                    // Delayed retry posted by handleOnConnectionState; it reuses the last MAC and
                    // refresh flag passed to connect.
                    case MSG_RECONNECT:
                        connect(macAddress, refreshOnConnect);
                        break;
                }
            }
        };

        // Dedicated looper for the blocking firmware steps. They sleep in waitIdle until
        // mainHandler clears busy, which could never happen if they ran on the main looper itself.
        workerThread = new HandlerThread("Door BLE V1");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case MSG_FW_VERSION:
                        handleOnFirmwareVersion();
                        break;
                    case MSG_START_OAD:
                        handleOnProgramming((String)msg.obj);
                        break;

                }
            }
        };
    }


    /**
     * Starts an asynchronous connection and returns true once connectGatt was issued; the outcome
     * arrives later through handleOnConnectionState and a status broadcast. The MAC and refresh
     * flag are stored before the state check, so a pending retry uses the newest values.
     */
    @Override
    public boolean connect(String mac, boolean refreshGatt) {
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            d.b(TAG).b("connect MAC error. "+mac);
            return false;
        }
        macAddress = mac;
        refreshOnConnect = refreshGatt;

        // Any state other than DISCONNECTED, including CONNECTING, is reported as success without
        // a new attempt; to switch devices the caller must disconnect first.
        if (connectionState != STATE_DISCONNECTED) {
            d.b(TAG).d("already connected. current state: "+connectionState);
            return true;
        }

        final BluetoothDevice device = adapter.getRemoteDevice(mac);
        if (device == null) {
            d.b(TAG).b("BluetoothDevice not found.");
            return false;
        }

        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        if (gatt != null) {
            d.b(TAG).c("Ble gatt not close gracefully.");
            // A client left from an earlier attempt, such as one whose failure scheduled a retry,
            // is closed first so only one client stays registered.
            closeGatt();
        }

        gatt = device.connectGatt(context, false, gattCallback);
        if (gatt == null) {
            d.b(TAG).b("connecting to BluetoothDevice error");
            return false;
        }

        // Dropping the cached service table right after connectGatt makes the later
        // discoverServices read the device's current layout instead of a cached one.
        if(refreshGatt) {
            refreshGatt(gatt);
        }

        d.b(TAG).a("connecting to Bluetooth Device. "+mac);
        // CONNECTING is the state that lets handleOnConnectionState schedule a retry when this
        // attempt fails.
        connectionState = STATE_CONNECTING;
        return true;
    }

    /**
     * The state is set to DISCONNECTED before the request, so the later disconnect callback takes
     * the closing branch of handleOnConnectionState and not the retry branch. closeGatt and the
     * status 0 broadcast happen there, not here.
     */
    @Override
    public void disconnect() {
        connectionState = STATE_DISCONNECTED;
        if (gatt == null) {
            d.b(TAG).d("already disconnected to Bluetooth Device");
            return;
        }
        d.b(TAG).d("disconnecting to Bluetooth Device");
        gatt.disconnect();
    }

    /**
     * Writes the key to the open characteristic; true means only that the write was queued. The
     * device's verdict arrives on the notify characteristic and is broadcast as status 7 or 8 by
     * handleOnCharacteristicChange.
     */
    @Override
    public boolean openDoor(String key){
        if(!isConnected())
            return false;

        if (TextUtils.isEmpty(key)) {
            d.b(TAG).b("Invalid key. "+key);
            return false;
        }

        if(connectionState == STATE_OPENING){
            d.b(TAG).c("already opening.");
            return true;
        }else if(connectionState != STATE_DISCOVERED) {
            d.b(TAG).b("open failed. current state: "+connectionState);
            return false;
        }
        if (openCharacteristic == null) {
            d.b(TAG).b("open failed. Characteristic null!");
            return false;
        }

        try {
            // ISO-8859-1 maps each char to one byte, e.g. "AB1" becomes 0x41 0x42 0x31; characters
            // above U+00FF are replaced by '?'.
            byte bytes[] = key.getBytes("ISO-8859-1");
            openCharacteristic.setValue(bytes);
        } catch (Exception e) {
            d.b(TAG).b("getBytes ISO-8859-1 error");
            return false;
        }

        if (!gatt.writeCharacteristic(openCharacteristic)) {
            d.b(TAG).c("Open door command ret = false");
            return false;
        }else{
            // OPENING lasts until handleOnCharacteristicWrite sees this characteristic's write
            // callback, whatever its status, and returns the state to DISCOVERED.
            connectionState = STATE_OPENING;
            return true;
        }
    }

    /**
     * Writes one setting chosen by type: 1 pulse, 2 password, 3 key, 4 a fixed byte to the
     * connection-control characteristic. An unknown type, a missing characteristic or a refused
     * write gives false; completion is reported later by broadcasts from the write and notify
     * handlers.
     */
    @Override
    public boolean setParam(int type, String param) {
        if(!isConnected())
            return false;

        boolean ret = false;
        switch(type){
            case 1: // pulse
                if(commandCharacteristic != null) {
                    // param must be a decimal integer or Integer.valueOf throws out of this
                    // method; the byte cast keeps only the low 8 bits, so 300 is sent as 44.
                    int pulseT = Integer.valueOf(param);
                    byte[] pulse = {(byte) pulseT};
                    commandCharacteristic.setValue(pulse);
                    ret = gatt.writeCharacteristic(commandCharacteristic);
                }
                break;
            case 2: // door password
                if(passwordCharacteristic != null) {
                    try {
                        // An encoding exception leaves ret false, so the call reports failure
                        // without writing.
                        passwordCharacteristic.setValue(param.getBytes("ISO-8859-1"));
                        ret = gatt.writeCharacteristic(passwordCharacteristic);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3: // master key
                if(keyCharacteristic != null) {
                    try {
                        keyCharacteristic.setValue(param.getBytes("ISO-8859-1"));
                        ret = gatt.writeCharacteristic(keyCharacteristic);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4: // firmware
                if(connControlCharacteristic != null) {
                    byte[] data = {(byte) 0x55};
                    connControlCharacteristic.setValue(data);
                    ret = gatt.writeCharacteristic(connControlCharacteristic);
                }
                break;
        }
        if(!ret){
            d.b(TAG).d("set param fail. "+type);
        }
        return ret;
    }

    /**
     * Only type 9 is handled: param goes to the command characteristic behind a leading 0xFE byte,
     * and any other type returns false.
     */
    @Override
    public boolean writeCommand(int type, byte[] param) {
        if(!isConnected())
            return false;

        boolean ret = false;
        switch(type){
            case 9: // activate
                if(commandCharacteristic != null) {
                    // Example: param {0x01, 0x02} gives {0xFE, 0x01, 0x02}; a null param throws
                    // before any write.
                    byte[] active = new byte[param.length +1];
                    active[0] = (byte) 0xFE;
                    System.arraycopy(param, 0, active, 1, param.length);
                    commandCharacteristic.setValue(active);
                    ret = gatt.writeCharacteristic(commandCharacteristic);
                }
                break;
            default:
                break;
        }
        if(!ret){
            d.b(TAG).d("set param fail. "+type);
        }
        return ret;
    }


    ////////////////////////////////////////////////////////////////

    private static final String SPP_PREFIX = "lope.door.";


    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_DISCOVERING = 4;
    private static final int STATE_DISCOVERED = 5;
    private static final int STATE_OPENING = 6;


    /**
     * Action and extras of the status broadcasts: EXTRA_STATUS carries the codes from
     * broadcastStatus and the handlers, and EXTRA_DATA carries the pulse value read back.
     */
    private static final String BLE_RET_ACTION = SPP_PREFIX + "ACTION_BLE_RET_STATUS";
    private static final String EXTRA_STATUS = SPP_PREFIX + "EXTRA_STATUS";
    private static final String EXTRA_DATA = SPP_PREFIX + "EXTRA_DATA";


    ///////////////////////  Main Service    ///////////////////////////
    private final static int MSG_CONNECTION_STATE_CHANGE     = 1000;
    private final static int MSG_SERVICE_DISCOVERED    = 1001;


    private Handler mainHandler;
    private Handler workerHandler;
    private HandlerThread workerThread;

    private static final String TAG = "BleImplV1x";

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Callbacks arrive on a Bluetooth binder thread; each one only reposts its status and
        // payload to mainHandler, where the matching handle method does the work.
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (status != 0)
                d.b(TAG).c("onConnectionStateChange, " + status+", "+newState);
            // The message also carries the callback's gatt, but the handler works on the gatt
            // field.
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_CONNECTION_STATE_CHANGE, status, newState, g));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != 0)
                d.b(TAG).c("onServicesDiscovered, " + status);
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_SERVICE_DISCOVERED,status,0));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            d.b(TAG).a("onCharacteristicChanged.");
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_CHARACTERISTIC_CHANGED, characteristic));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (status != 0)
                d.b(TAG).c("onCharacteristicRead. " + status);
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_CHARACTERISTIC_READ, status, 0, characteristic));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (status != 0)
                d.b(TAG).c("onCharacteristicWrite. " + status);
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_CHARACTERISTIC_WRITE, status, 0, characteristic));
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status != 0)
                d.b(TAG).c("onDescriptorRead. " + status);
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_DESCRIPTOR_READ, status, 0, descriptor));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status != 0)
                d.b(TAG).c("onDescriptorWrite. " + status);
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_DESCRIPTOR_WRITE, status, 0, descriptor));
        }
    };


    /**
     * On success, scans the services, binds the five door characteristics by UUID and, when
     * oadEnabled, the OAD and connection-control ones by position. A missing door characteristic
     * or a failed discovery ends in disconnect.
     */
    private void handleOnServiceDiscover(int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            d.b(TAG).d("Discover server success.");
            // Gets the services collection over the connected device
            List<BluetoothGattService> gattServices = gatt.getServices();
            boolean bRet = true;
            if (gattServices == null) {
                d.b(TAG).b("No Gatt Service detected.");
                bRet = false;
            } else {
                for (BluetoothGattService gattService : gattServices) {
                    if (gattService.getUuid().equals(doorServiceUuid)) {
                        List<BluetoothGattCharacteristic> chars = gattService.getCharacteristics();
                        for (BluetoothGattCharacteristic characteristic : chars) {
                            String uuid = characteristic.getUuid().toString();
                            if (uuid.equals("00002561-0000-1000-8000-00805f9b34fb")) {
                                d.b(TAG).a("found characteristic char1");
                                openCharacteristic = characteristic;
                            } else if (uuid.equals("00002562-0000-1000-8000-00805f9b34fb")) {
                                d.b(TAG).a("found characteristic char2");
                                commandCharacteristic = characteristic;
                            } else if (uuid.equals("00002563-0000-1000-8000-00805f9b34fb")) {
                                d.b(TAG).a("found characteristic char3");
                                passwordCharacteristic = characteristic;
                            } else if (uuid.equals("00002564-0000-1000-8000-00805f9b34fb")) {
                                d.b(TAG).a("found characteristic char4");
                                notifyCharacteristic = characteristic;
                                // Enables local delivery of changes on this characteristic to
                                // onCharacteristicChanged; open, key and password results come
                                // back on it.
                                gatt.setCharacteristicNotification(notifyCharacteristic, true);
                            } else if (uuid.equals("00002565-0000-1000-8000-00805f9b34fb")) {
                                d.b(TAG).a("found characteristic char5");
                                keyCharacteristic = characteristic;
                            }
                        }
                    }

                    // OAD characteristics are taken by index in the order the stack lists them:
                    // identify first, block second.
                    if (oadEnabled) {
                        if (gattService.getUuid().equals(oadServiceUuid)) {
                            d.b(TAG).a("found oad service on devices");
                            oadService = gattService;
                            // Get the OAD characteristics
                            List<BluetoothGattCharacteristic> chars = oadService.getCharacteristics();
                            if (chars == null || chars.size() < 2) {
                                d.b(TAG).b("not found identify. block characteristics");
                                continue;
                            }
                            identifyCharacteristic = chars.get(0);
                            blockCharacteristic = chars.get(1);
                            // Block writes go without response, but writeAndWait still waits for
                            // the write callback before the next block is built.
                            blockCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        } else if (gattService.getUuid().equals(connControlServiceUuid)) {
                            d.b(TAG).a("found conn-control on devices");
                            connControlService = gattService;
                            List<BluetoothGattCharacteristic> chars = connControlService.getCharacteristics();
                            if (chars == null || chars.size() < 3) {
                                d.b(TAG).b("not found conn. cc_service characteristics");
                                continue;
                            }
                            // Taken by position: the second characteristic receives the 8-byte
                            // connection-parameter value and the third the single control byte in
                            // handleOnProgramming.
                            connReqCharacteristic = chars.get(1);
                            connControlCharacteristic = chars.get(2);
                        }
                    }
                }

                // Discovery counts as successful only if all five door characteristics were found;
                // the OAD ones are optional.
                if (openCharacteristic == null || commandCharacteristic == null ||
                        passwordCharacteristic == null || notifyCharacteristic == null || keyCharacteristic == null) {
                    bRet = false;
                }
            }
            if (!bRet) {
                d.b(TAG).b("getGattServices error");
                disconnect();
            } else {
                connectionState = STATE_DISCOVERED;
                // Status 3 tells listeners the door is ready for commands.
                broadcastStatus(BLE_RET_ACTION, 3);
            }
        } else {
            d.b(TAG).b("onServicesDiscovered error: " + status);
            disconnect();
        }
    }

    /**
     * Transfer position for handleOnProgramming's loop: blockIndex and byteOffset advance together
     * by one block and 16 bytes, and blockCount is the target.
     */
    final class Progress{
        int flags = 0;
        int byteOffset = 0;
        short blockIndex = 0;
        short blockCount = 0;

        private Progress() {
        }
    }

    /**
     * Drives the state machine on every connection callback: it retries failed connects, starts
     * service discovery when connected, and tears everything down on any other state.
     */
    private void handleOnConnectionState(int status, int newState){
        if (gatt == null) {
            d.b(TAG).b("mBluetoothGatt not created!");
            connectionState = STATE_DISCONNECTED;
            return;
        }
        // Retries only while a connect is in flight and fewer than two retries were made. Trace:
        // the first failure takes retryCount from 0 to 1 and the second from 1 to 2; a third
        // failure falls through to the disconnected branch, which closes and broadcasts status 0.
        if(connectionState == STATE_CONNECTING && retryCount<2 && status != BluetoothGatt.GATT_SUCCESS && newState!= BluetoothProfile.STATE_CONNECTED){
            // gatt abnormal
            d.b(TAG).c("connect abnormal. status: "+status+", state: "+newState+", retry: "+retryCount);
            retryCount++;
            connectionState = STATE_DISCONNECTED;
            // removeMessages drops a retry already queued, so two quick failures give one
            // reconnect after 2000 ms; DISCONNECTED lets that connect call pass its state check.
            mainHandler.removeMessages(MSG_RECONNECT);
            mainHandler.sendEmptyMessageDelayed(MSG_RECONNECT, 2000);
            return;
        }
        retryCount = 0;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Stops a repeated connected callback from starting a second discovery.
            if (connectionState == STATE_DISCOVERING) {
                d.b(TAG).c("already discovering.");
                return;
            }
            connectionState = STATE_CONNECTED;
            // Attempts to discover services after successful connection.
            if (gatt.discoverServices()) {
                connectionState = STATE_DISCOVERING;
            } else {
                disconnect();
                d.b(TAG).b("start discoverServices error!");
            }
        } else {
            // Any state other than connected ends here, including a failed connect after the
            // retries: closeGatt releases the client and clears every characteristic, then status
            // 0 is broadcast.
            connectionState = STATE_DISCONNECTED;
            closeGatt();
            d.b(TAG).c("Disconnected from GATT server.");
            broadcastStatus(BLE_RET_ACTION, 0);
        }
    }

    /**
     * Runs on the worker thread: it enables notifications on the identify characteristic by
     * writing its CCCD, waits for the descriptor callback, then writes 0 and then 1 to it. The
     * device's reply is decoded in handleOnCharacteristicChange and broadcast as
     * FW_ACTION_VERSION; workerHandler ignores the return value.
     */
    private boolean handleOnFirmwareVersion (){
        if(gatt != null && identifyCharacteristic != null) {
            boolean ret = false;
            // checkGatt refuses while busy, so this step fails if another operation is still
            // outstanding.
            if (checkGatt() && gatt.setCharacteristicNotification(identifyCharacteristic, true)) {
                BluetoothGattDescriptor descriptor = identifyCharacteristic.getDescriptor(cccdUuid);
                if (descriptor != null) {
                    // busy is raised before writeDescriptor so that handleOnDescriptorWrite on the
                    // main thread is what lets waitIdle return.
                    if (ret = descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                        busy = true;
                        ret = gatt.writeDescriptor(descriptor);
                    }
                }
            }
            // Each step runs only if the previous one succeeded; a timeout in waitIdle skips both
            // identify writes.
            ret = ret && waitIdle();
            ret = ret && writeByte(identifyCharacteristic, (byte) 0);
            return ret && writeByte(identifyCharacteristic, (byte) 1);
        }
        d.b(TAG).b("Gatt or Identify characteristic null. ");
        return false;
    }

    /**
     * Worker-thread firmware transfer: it loads the image, writes the connection-control byte and
     * the connection parameters, sends the identify header, then streams 16-byte blocks until
     * blockCount is reached or a write fails. Every outcome is a FW_ACTION broadcast: 3 when the
     * file cannot be loaded, 2 on setup failure, 0 with EXTRA_PROGRESS during the transfer, and 1
     * or 2 at the end.
     */
    private boolean handleOnProgramming(String firmwareName){
        //load file
        boolean ret;
        // All four characteristics are needed, and they exist only if discovery ran with
        // oadEnabled.
        if(ret = (gatt != null && connReqCharacteristic != null && blockCharacteristic != null && connControlCharacteristic != null)){
            if(ret = loadFirmware(firmwareName)) {
                boolean bRet;
                // Each setup write blocks in writeAndWait until its callback clears busy, so the
                // parameter write starts only after the control byte is acknowledged.
                byte[] data = {(byte) 0xFF};
                connControlCharacteristic.setValue(data);
                if (bRet = writeAndWait(connControlCharacteristic)) {
                    data = new byte[]{8, 0, 12, 0, 0, 0, 50, 0};
                    connReqCharacteristic.setValue(data);
                    if (!(bRet = writeAndWait(connReqCharacteristic))) {
                        d.b(TAG).b("setConnectionParameters writeCharacteristic mCharConnReq fail..");
                    }
                } else {
                    d.b(TAG).b("setConnectionParameters writeCharacteristic cc_service_char3 fail..");
                }
                // bRet folds the two setup writes into ret; if either fails, the code broadcasts
                // status 2 and returns.
                ret = ret & bRet;
                if(ret){
                    // Progress is reset on every run because the object is reused from any earlier
                    // transfer. Example: header.size 0x1000 words gives 4096 / 4 = 1024 blocks.
                    progress.byteOffset = 0;
                    progress.blockIndex = 0;
                    progress.flags = 0;
                    progress.blockCount = 0;

                    // size is counted in 4-byte words, a block holds 16 bytes
                    progress.blockCount = (short) (header.size / 4);
                } else {
                    Intent in = new Intent(FW_ACTION);
                    in.putExtra(EXTRA_STATUS, 2);
                    context.sendBroadcast(in);
                    return false;
                }
            }else{
                Intent in = new Intent(FW_ACTION);
                in.putExtra(EXTRA_STATUS, 3);
                context.sendBroadcast(in);
                return false;
            }
            // send identify with programming enable
            if (!(ret = ret && startProgramming(header))) {
                // startProgramming both writes the header and sets programming; if it fails, the
                // block loop is never entered.
                Intent in = new Intent(FW_ACTION);
                in.putExtra(EXTRA_STATUS, 2);
                context.sendBroadcast(in);
                return false;
            }

            // perform program, block by block
            // loop programming until finish or error
            while (programming) {
                // Blocks go out in groups of up to four writes with a 20 ms pause between groups.
                // The inner counter only limits the group size and does not repeat a failed block,
                // because any failure ends the transfer.
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int retries = 0;
                final int MAX_RETRIES = 4;
                while (retries < MAX_RETRIES & programming) {
                    if (ret = ret && programming) {
                        // Packet layout: the block index little-endian in bytes 0 and 1, then 16
                        // image bytes from byteOffset. Block 300 starts with 0x2C 0x01 and copies
                        // from offset 4800.
                        mTxBuffer[0] = (byte) (progress.blockIndex & 0xFF);
                        mTxBuffer[1] = (byte) (progress.blockIndex >> 8);
                        System.arraycopy(mFileBuffer, progress.byteOffset, mTxBuffer, 2, OAD_BLOCK_SIZE);
                        blockCharacteristic.setValue(mTxBuffer);
                        if (ret = ret && writeAndWait(blockCharacteristic)) {
                            progress.blockIndex++;
                            progress.byteOffset += OAD_BLOCK_SIZE;
                            // Progress is broadcast every 100 blocks as a whole percentage; with
                            // 1024 blocks, block 100 reports 100 * 100 / 1024 = 9.
                            if(progress.blockIndex % 100 == 0) {
                                Intent in = new Intent(FW_ACTION);
                                in.putExtra(EXTRA_STATUS, 0);
                                in.putExtra(EXTRA_PROGRESS, progress.blockIndex * 100 / progress.blockCount);
                                context.sendBroadcast(in);
                            }
                        } else {
                            d.b(TAG).b("programBlock writeCharacteristic mCharBlock fail..");
                        }
                    }
                    if (!ret) {
                        programming = false;
                        break;
                    }
                    // Reaching blockCount ends both loops, since programming false also stops the
                    // outer loop.
                    if (progress.blockIndex >= progress.blockCount) {
                        programming = false;
                        break;
                    }
                    retries++;
                }
            }

            // send result
            Intent in = new Intent(FW_ACTION);
            // The final status is 1 only if every block was sent and 2 otherwise; the method
            // returns true either way, so listeners learn the result from this broadcast.
            in.putExtra(EXTRA_STATUS, progress.blockIndex >= progress.blockCount?1:2);
            in.putExtra(EXTRA_PROGRESS, progress.blockIndex * 100 / progress.blockCount);
            context.sendBroadcast(in);

            d.b(TAG).a("Programming result: " + progress.blockIndex + " | " + progress.blockCount);
            return true;
        }else{
            d.b(TAG).b("Gatt or characteristic null.");
            Intent in = new Intent(FW_ACTION);
            in.putExtra(EXTRA_STATUS, 2);
            context.sendBroadcast(in);
            return false;
        }
    }

    /**
     * Handles notifications: it clears busy, turns the first byte of the notify characteristic
     * into a status broadcast, and decodes identify replies into a version broadcast.
     * Characteristics are matched by object identity with the references saved during discovery.
     */
    private void handleOnCharacteristicChange(BluetoothGattCharacteristic charChanged){
        d.b(TAG).a("onCharacteristicChanged "+charChanged.getUuid().toString());
        busy = false;
        if(charChanged == notifyCharacteristic){
            // Each recognised byte maps to one status code (7 and 8 for open, 24 and 25 for key,
            // 26 and 27 for password); any other value sends no broadcast.
            int notifyValue = charChanged.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            int ret = -1;
            switch(notifyValue){
                case 0x55:
                    d.b(TAG).d("open door ok in notify");
                    ret = 7;
                    break;
                case 0x5F:
                    d.b(TAG).d("open door password error in notify");
                    ret = 8;
                    break;
                case 0x65:
                    d.b(TAG).d("set key ok in notify");
                    ret = 24;
                    break;
                case 0x6A:
                    d.b(TAG).d("set key error in notify");
                    ret = 25;
                    break;
                case 0x75:
                    d.b(TAG).d("set password ok in notify");
                    ret = 26;
                    break;
                case 0x7A:
                    d.b(TAG).d("set password error in notify");
                    ret = 27;
                    break;
            }
            if(ret != -1){
                broadcastStatus(BLE_RET_ACTION, ret);
            }
        }else if(charChanged == identifyCharacteristic){
            byte[] value = charChanged.getValue();
            // Reply layout: bytes 0-1 are the version word and bytes 2-3 the size word, both
            // little-endian. Bit 0 of the version word selects type 2 or 1, the rest is the
            // version, and size is counted in 4-byte words. Example: 03 00 00 10 gives version 1,
            // type 2, size 0x1000 * 4 = 16384.
            short verWord = bytesToShort(value[1], value[0]);
            short sizeWord = bytesToShort(value[3], value[2]);
            int version = verWord>>1;
            int type = (verWord & 0x01)==1?2:1;
            int size = sizeWord*4;

            Intent in = new Intent(FW_ACTION_VERSION);
            in.putExtra(EXTRA_FW_VERSION, version);
            in.putExtra(EXTRA_FW_TYPE, type);
            in.putExtra(EXTRA_FW_SIZE, size);
            context.sendBroadcast(in);
        }
    }


    /**
     * Only reads of the command characteristic produce output: on success its first byte goes out
     * as status 22 with EXTRA_DATA.
     */
    private void handleOnCharacteristicRead(int status, BluetoothGattCharacteristic charRead){
        d.b(TAG).a("onCharacteristicRead "+status);
        busy = false;
        if(charRead == commandCharacteristic) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // get char2 ok
                int pulse = charRead.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                d.b(TAG).a("read char2 = " + pulse);
                Intent in = new Intent(BLE_RET_ACTION);
                in.putExtra(EXTRA_STATUS, 22);
                in.putExtra(EXTRA_DATA, (int) pulse);
                context.sendBroadcast(in);
            }
        }
    }

    /**
     * Every write callback clears busy, and that is what writeAndWait on the worker thread waits
     * for.
     */
    private void handleOnCharacteristicWrite(int status, BluetoothGattCharacteristic charWrite){
        busy = false;
        // OPENING ends on the callback regardless of status; the open result itself comes from the
        // notify characteristic.
        if(charWrite == openCharacteristic && connectionState == STATE_OPENING) {
            connectionState = STATE_DISCOVERED;
        }
        if(charWrite == commandCharacteristic) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // write char2 ok
                d.b(TAG).a("onCharacteristicWrite char2 success");
                // Status 20 follows any successful command-characteristic write, from either
                // setParam type 1 or writeCommand.
                broadcastStatus(BLE_RET_ACTION, 20);
            }
        }else if(charWrite == connControlCharacteristic){
            if (status == BluetoothGatt.GATT_SUCCESS) {
                d.b(TAG).a("onCharacteristicWrite cc_service_char3 success");
            }
        }
    }

    /**
     * Only clears busy, like the descriptor-write handler below.
     */
    private void handleOnDescriptorRead(int status, BluetoothGattDescriptor descriptor){
        busy = false;
    }

    /**
     * Clearing busy here is what releases the wait after the CCCD write in
     * handleOnFirmwareVersion.
     */
    private void handleOnDescriptorWrite(int status, BluetoothGattDescriptor descriptor){
        busy = false;
    }


    /**
     * Calls BluetoothGatt's refresh method, which is not in the public SDK, through reflection to
     * drop the cached service table. A missing method or a failed invocation yields false, and
     * connect ignores the result.
     */
    private static boolean refreshGatt(BluetoothGatt gatt) {
        d.b(TAG).c("refresh gatt services.");

        try {
            Method method = gatt.getClass().getMethod("refresh");
            if (method != null) {
                return ((Boolean) method.invoke(gatt)).booleanValue();
            }
        } catch (Exception localException) {
            d.b(TAG).b("An exception occurred while refreshing device");
        }
        return false;
    }


    private void broadcastStatus(String action, int status){
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_STATUS, status);
        context.sendBroadcast(intent);
    }

    /**
     * Gate for the blocking write path: a null adapter, no client, or an operation still in flight
     * all refuse, since only one GATT operation may be outstanding.
     */
    private boolean checkGatt(){
        if (adapter == null) {
            d.b(TAG).b("check Gatt. bt adapter null");
            return false;
        }
        if (gatt == null) {
            d.b(TAG).b("check Gatt.Gatt null");
            return false;
        }
        if(busy){
            d.b(TAG).b("check Gatt. Busy now.");
            return false;
        }
        return true;
    }

    /**
     * Releases the client and nulls every characteristic so nothing from an old connection is
     * written on a new one. busy is cleared even when gatt is already null, so a new connection
     * never starts busy.
     */
    private void closeGatt(){
        busy = false;
        if (gatt != null) {
            d.b(TAG).d("close BluetoothDevice");
            gatt.close();
            gatt = null;
            oadService = null;
            connControlService = null;
            connControlCharacteristic = null;
            openCharacteristic = null;
            commandCharacteristic = null;
            passwordCharacteristic = null;
            notifyCharacteristic = null;
            keyCharacteristic = null;
            identifyCharacteristic = null;
            blockCharacteristic = null;
            connReqCharacteristic = null;
        }
    }

    /**
     * Ready means discovery finished: only STATE_DISCOVERED passes, so CONNECTED, DISCOVERING and
     * OPENING all return false.
     */
    private boolean isConnected(){
        if (gatt == null) {
            d.b(TAG).c("Gatt null.");
            return false;
        }
        if (connectionState != STATE_DISCOVERED) {
            d.b(TAG).c("Not connect. current state: "+connectionState);
            return false;
        }
        return true;
    }


    //////////////////////////////   OAD   //////////////////////////////////


    private final static int OAD_FILE_SIZE        = 0x80000; // 512K file buffer
    private static final int OAD_BLOCK_SIZE       = 16;
    /**
     * A block packet is the 2-byte index plus 16 data bytes, 18 in all. The 512 KiB file buffer
     * covers the largest header size, 0xFFFF words = 262140 bytes.
     */
    private final static int OAD_BUFFER_SIZE      = 2 + OAD_BLOCK_SIZE;

    // Fields
    private byte[] mFileBuffer;
    /**
     * Reused for every block; only the worker loop in handleOnProgramming fills it.
     */
    private final byte[] mTxBuffer = new byte[OAD_BUFFER_SIZE];
    private Progress progress = new Progress();
    private FirmwareHeader header = new FirmwareHeader();
    /**
     * Set by startProgramming and cleared by the block loop on completion or failure; the outer
     * loop runs while it stays true.
     */
    private boolean programming = false;


    /**
     * Firmware broadcasts: FW_ACTION carries the transfer status and EXTRA_PROGRESS, and
     * FW_ACTION_VERSION carries the decoded identify reply.
     */
    private final static String FW_ACTION = SPP_PREFIX + "ACTION_FIRMWARE_UPDATE_PROGRESS";
    private final static String FW_ACTION_VERSION = SPP_PREFIX + "ACTION_FIRMWARE_VERSION";
    private static final String EXTRA_PROGRESS = SPP_PREFIX + "EXTRA_PROGRESS";
    private static final String EXTRA_FW_VERSION = SPP_PREFIX + "EXTRA_FW_VERSION";
    private static final String EXTRA_FW_TYPE = SPP_PREFIX + "EXTRA_FW_TYPE";
    private static final String EXTRA_FW_SIZE = SPP_PREFIX + "EXTRA_FW_SIZE";


    /**
     * Reads the image into the shared buffer and fills header from its leading bytes; returns
     * false when the file is missing or reading throws. The buffer is allocated once at 512 KiB
     * and kept for later loads.
     */
    private boolean loadFirmware(String firmwareName){
        File f = new File(firmwareName);
        if(!f.exists()){
            return false;
        }

        if(mFileBuffer == null){
            mFileBuffer = new byte[OAD_FILE_SIZE];
        }
        boolean ret = true;
        FileInputStream fis = null;
        try {
            // Read the file raw into a buffer
            fis = new FileInputStream(f);
            fis.read(mFileBuffer, 0, mFileBuffer.length);
        }
        catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        finally {
            // Make sure the input stream gets closed
            try {
                if (fis != null) {
                    fis.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(ret){
            byte[] fwBuf = mFileBuffer;

            // Bytes 4 and 5 are the version word, little-endian; bit 0 decides the type, as in an
            // identify reply.
            header.versionWord = bytesToShort(fwBuf[5], fwBuf[4]);
            // Bytes 6 and 7 form the size as unsigned little-endian, and the mask undoes the sign
            // extension of byte 7. Example: 0x00, 0x90 give -28672 before the mask and 0x9000 =
            // 36864 words after it.
            header.size = (fwBuf[7] << 8)  +  (0xFF & fwBuf[6]);
            header.size &= 0xFFFF;
            header.type = (header.versionWord & 0x01) == 1?2:1;
            // Bytes 8 to 11 are kept for the identify payload built by startProgramming.
            System.arraycopy(mFileBuffer, 8, header.identify, 0, 4);
        }else{
            return false;
        }

        return true;
    }

    /**
     * Builds the 12-byte identify payload: version and size little-endian in bytes 0-3, the four
     * identify bytes in 4-7, and zeros in 8-11. programming is set only after the write is
     * acknowledged.
     */
    private boolean startProgramming(FirmwareHeader header) {
        byte[] identify = new byte[12];
        identify[0] = (byte) (header.versionWord & 0xFF);
        identify[1] = (byte) (header.versionWord >> 8);
        identify[2] = (byte) (header.size & 0xFF);
        identify[3] = (byte) (header.size >> 8);
        System.arraycopy(header.identify, 0, identify, 4, 4);
        identifyCharacteristic.setValue(identify);
        if (!writeAndWait(identifyCharacteristic)) {
            d.b(TAG).b("startProgramming writeCharacteristic mCharIdentify fail..");
            return false;
        }
        programming = true;
        return true;
    }

    /**
     * Single-byte write through writeAndWait, so it blocks until the write callback arrives or the
     * wait times out.
     */
    private boolean writeByte(BluetoothGattCharacteristic characteristic, byte value){
        byte[] data = {value};
        characteristic.setValue(data);
        return writeAndWait(characteristic);
    }

    /**
     * Blocking write for the worker thread: it refuses while busy, raises busy, issues the write,
     * then waits for a main-thread callback to clear busy. A refused write clears busy at once; a
     * timeout leaves it set, so later checkGatt calls refuse until a callback or closeGatt clears
     * it.
     */
    private boolean writeAndWait(BluetoothGattCharacteristic characteristic){
        if(!checkGatt()) {
            return false;
        }
        // busy must be set before writeCharacteristic; if it were set after, a fast callback could
        // clear it first and the flag would then stay set.
        busy = true;
        if (!gatt.writeCharacteristic(characteristic)) {
            d.b(TAG).b("write characteristic fail...");
            busy = false;
            return false;
        }

        if(!waitIdle()){
            d.b(TAG).b("waitIdle fail..");
            return false;
        }
        return true;
    }

    /**
     * Polls busy every 10 ms for at most 99 checks, about one second, and returns true if busy was
     * seen clear while the counter was still positive. Example: if busy is clear on the first
     * check, i = 99 and the result is true; if it never clears, i runs down to 0 and the result is
     * false.
     */
    private boolean waitIdle(){
        int i = 100;
        while(--i>0){
            if(busy){
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        return (i > 0);
    }

    /**
     * Joins two bytes with the high byte first; masking the low byte keeps its sign out of the
     * high byte. Example: (0x01, 0xFF) gives 0x01FF = 511 instead of 0x00FF.
     */
    private static short bytesToShort(byte highByte, byte lowByte) {
        return (short) ((highByte << 8) + (lowByte & 0xFF));
    }

}
