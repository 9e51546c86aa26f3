/*
 * Drives a lock from the app side through one shared instance. Scan results flow from the scanner
 * package's singleton through scanRelay to the callbacks, and every command first goes through
 * bindDevice. Session commands (openDoor, closeDoor, readStatus, readRecords, setTime,
 * connectWithPassword) park a CommandCallback in pending, which handleState hands the ready link
 * to via onCommandReady(0, 1). runCommand instead encodes the whole frame at once and parks it in
 * queuedData. The session senders onDeviceStart, onDeviceStop, onDeviceSync and onDeviceQuery send
 * commands 1, 12, 23 and 24, matching those session types, with the stored account and password.
 * All session state lives in plain fields, so one session runs at a time and a new command
 * replaces an unanswered one.
 */
package com.dh.bluelock.callback2;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import com.dh.bluelock.api.BaseScanner;
import com.dh.bluelock.callback.ScanCallback2;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.protocol.Crc16;
import com.dh.bluelock.protocol.Logger;
import com.dh.bluelock.service.BluetoothBoardService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The lock SDK's connector: scans (scanner.BaseScanner), binds BluetoothBoardService to one device
 * at a time and runs one command on it per session. A session is opened by a command method
 * (openDoor, closeDoor, ...); when the link is ready the pending CommandCallback (or the queued
 * command) sends its frame, the lock's answer is reported to the callbacks and the session ends
 * with the link closed. Command data: int = 4 bytes big-endian, String = length byte + UTF-8,
 * boolean = 1 byte, Date = year - 2000, month, day, hour, minute, second, List/array = count byte +
 * items. An answer's first data byte is its status (0 = done). A command the lock does not answer
 * within 8 s times out through CallbackHandler.
 */
public final class BleConnector extends BaseBluetoothCallback {
    /**
     * Command and session type 1: its answers go to onOpenDoor and onConnectResult rather than
     * onCommandResult. connectWithTimeout also arms its timeout message under this number.
     */
    public static final int CMD_OPEN = 1;
    /**
     * send arms one timeout message per frame, keyed by the command number; onMessage removes
     * every message with that number when any answer to the command arrives.
     */
    private static final long ANSWER_TIMEOUT_MS = 8000;
    /**
     * Set by the first getInstance call and not cleared by release, so the same connector and
     * application context stay in use for the process.
     */
    public static BleConnector instance;

    public final String tag = "BleConnector";
    /** The app's main callback; callbacks holds the others (value false = muted). */
    public ScanCallback2 callback;
    /**
     * Concurrent so that add and remove can run while receivers() walks it. It rejects null keys,
     * which is why addCallback and removeCallback skip null.
     */
    public final ConcurrentHashMap<ScanCallback2, Boolean> callbacks = new ConcurrentHashMap<>();
    /**
     * While this is null, bindDevice binds the service instead of connecting and send reports
     * failure; release sets it back to null after unbinding.
     */
    public BluetoothBoardService boardService;
    /** The link of the running session. */
    public BluetoothBoardService device;
    /** Link state: 0 idle, 1 connecting, 2 ready. */
    public int state;
    /** Type of the running session's command. */
    public int mode;
    /**
     * Wall-clock milliseconds of the last frame onMessage received.
     */
    public long lastCallbackTime;
    /** Message 25 closes the link. */
    public final Handler handler;
    /**
     * Null means the phone has no Bluetooth adapter, and init then returns -4.
     */
    public BluetoothAdapter bluetoothAdapter;

    /**
     * Application context, used to bind the service and to get the scanner; holding it keeps no
     * activity alive.
     */
    private final Context context;
    /**
     * Answer timeouts keyed by command number; cancelCommand removes all of them at once.
     */
    private final Handler timeouts;
    /**
     * Receives each new link state from onStatusChanged as the message number.
     */
    private final Handler stateHandler;
    /**
     * Non-null only for a bind started by bindDevice; release unbinds with it and clears it.
     */
    private ServiceConnection serviceConnection;
    /**
     * Null for runCommand commands, and again after cancelConnect, cancelCommand, a dropped link
     * or onDeviceLost.
     */
    private CommandCallback pending;
    /**
     * Last target given to bindDevice; getConnectedDevice reports it only while state is 2.
     */
    private LEDevice connected;
    /**
     * Set by session() and setTime, then sent again by the session senders for commands 1, 12, 23
     * and 24. runCommand leaves these unchanged, so they can belong to an earlier session.
     */
    private String sessionAccount;
    private String sessionPassword;
    private int queuedCommand;
    /**
     * handleState sends and clears this on a ready link, so a queued frame goes out at most once.
     */
    private byte[] queuedData;
    /**
     * Set by scanForDevices; devices are matched by MAC or device id, and null lets every found
     * device through.
     */
    private List filter;
    /**
     * When true, a match also needs a signal at least as strong as the listed device's RSSI.
     */
    private boolean strongestOnly;
    private String config;

    /** Hands scan results to the callbacks, keeping only the configured devices when a list is set. */
    private final BaseScanner scanRelay = new BaseScanner() {
        @Override
        public void onDeviceFound(LEDevice found, int code, int extra) {
            // Unmatched devices are dropped without a report, while onScanFinished below always
            // reaches every receiver, filter or not.
            if (accepts(found)) {
                for (ScanCallback2 c : receivers()) {
                    c.onDeviceFound(found, code, extra);
                }
            }
        }

        @Override
        public void onScanFinished(int code) {
            for (ScanCallback2 c : receivers()) {
                c.onScanFinished(code);
            }
        }
    };

    private BleConnector(Context context) {
        // Keeps only the application context, so the instance can outlive the context that created
        // it. Each handler is built here with a back reference to this connector.
        this.context = context.getApplicationContext();
        Looper looper = Looper.getMainLooper();
        handler = new DisconnectHandler(this);
        timeouts = new CallbackHandler(this);
        stateHandler = new ConnectionMessageHandler(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static BleConnector getInstance(Context context) {
        // Creates the connector on the first call; later calls ignore their context and return the
        // same object.
        if (instance == null) {
            instance = new BleConnector(context);
        }
        return instance;
    }

    // ------------------------------------------------------------------ callbacks

    private java.util.ArrayList<ScanCallback2> receivers() {
        // Builds a fresh list on every call, so callbacks can be added or removed while listeners
        // are being told. The main callback comes first, then the unmuted entries of the map, and
        // the main callback is skipped there so it is told only once.
        java.util.ArrayList<ScanCallback2> list = new java.util.ArrayList<>();
        if (callback != null) {
            list.add(callback);
        }
        for (Map.Entry<ScanCallback2, Boolean> e : callbacks.entrySet()) {
            if (e.getValue() && e.getKey() != callback) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    private boolean accepts(LEDevice found) {
        // With a filter set, the first listed device that matches by MAC or by device id and
        // passes the RSSI check lets the device through. For example, with strongestOnly a found
        // RSSI of -70 against a listed -60 fails, while -55 passes. An empty list rejects
        // everything, unlike null.
        if (filter == null) {
            return true;
        }
        for (Object o : filter) {
            // The list must hold LEDevice items only; any other item makes this cast throw while
            // scanning.
            LEDevice wanted = (LEDevice) o;
            if ((found.getMac().equals(wanted.getMac()) || found.getDeviceId().equals(wanted.getDeviceId()))
                    && (!strongestOnly || found.getRssi() >= wanted.getRssi())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCallback(ScanCallback2 callback) {
        // A null main callback leaves only the unmuted map entries to be told.
        this.callback = callback;
    }

    public void addCallback(ScanCallback2 callback) {
        if (callback != null) {
            // Registered as unmuted; adding a callback that is already present sets it back to
            // unmuted.
            callbacks.put(callback, true);
        }
    }

    @Override
    public void removeCallback(ScanCallback2 callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    // ------------------------------------------------------------------ scanning

    @Override
    public int init(Context context) {
        // Returns -4 when there is no adapter, and 0 only when the adapter exists and is on.
        if (bluetoothAdapter == null) {
            return -4;
        }
        if (!bluetoothAdapter.isEnabled()) {
            // When Bluetooth is off, EnableTask is posted on the main thread and -3 comes back at
            // once, before the adapter can be on, so the caller has to call init again later.
            new Handler(Looper.getMainLooper()).post(new EnableTask(this));
            return -3;
        }
        return 0;
    }

    @Override
    public void startScan(int timeout) {
        // This is the scanner package's singleton, not the BaseScanner type behind scanRelay. It
        // is given scanRelay as its listener and a new empty listener map before the scan starts,
        // and timeout is passed on in milliseconds.
        com.dh.bluelock.scanner.BaseScanner scanner = com.dh.bluelock.scanner.BaseScanner.getInstance(context);
        scanner.setListener(scanRelay);
        scanner.setListeners(new ConcurrentHashMap());
        scanner.startScan(timeout, false);
    }

    /** Scans for timeout seconds, reporting only the devices in the list (all when null). */
    @Override
    public void scanForDevices(int timeout, List devices, boolean strongestOnly) {
        // The filter stays in force for later startScan calls until scanForDevices runs again with
        // null.
        this.filter = devices;
        this.strongestOnly = strongestOnly;
        // Converts seconds to milliseconds: 10 becomes startScan(10000).
        startScan(timeout * 1000);
    }

    @Override
    public void stopScan() {
        com.dh.bluelock.scanner.BaseScanner.getInstance(context).stopScan();
    }

    // ------------------------------------------------------------------ sessions

    private void session(LEDevice target, String account, String password, int type) {
        // Any earlier pending session is replaced without being told. The type and credentials are
        // stored for the session senders, and nothing is sent until the link is ready.
        pending = new CommandCallback(this, target, target.getAddress(), account, password, type);
        mode = type;
        sessionAccount = account;
        sessionPassword = password;
        bindDevice(target);
    }

    /** Runs one command (code and data) on the device in a session of its own. */
    private void runCommand(LEDevice target, String account, String password, int command, Object... args) {
        // Clearing pending makes handleState send the queued frame instead of handing the link to
        // a session.
        pending = null;
        mode = command;
        queuedCommand = command;
        // args arrives as one Object[] and is written as a list, so the frame is account,
        // password, a count byte, then the args. For example, setVolume(d, "ab", "1", 5) queues 02
        // 61 62, 01 31, 01, 00 00 00 05. A command with no args ends in a 00 count.
        queuedData = encode(account, password, args);
        bindDevice(target);
    }

    public void bindDevice(LEDevice target) {
        connected = target;
        // If no service is bound yet, a bind starts with a DeviceServiceConnection that carries
        // the target.
        if (boardService == null) {
            serviceConnection = new DeviceServiceConnection(this, target);
            context.bindService(new Intent(context, BluetoothBoardService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        } else if (state == 2 && target.getAddress().equals(boardServiceAddress)) {
            handleState(this, state);
        } else {
            // Otherwise the service is asked to connect to the new address.
            boardService.connect(target.getAddress());
        }
        // Recorded only after the choice above, so the same-address test always compares with the
        // previous call's target.
        boardServiceAddress = target.getAddress();
    }

    private String boardServiceAddress;

    @Override
    public void connect(LEDevice target) {
        bindDevice(target);
    }

    @Override
    public void connectWithPassword(LEDevice target, String password) {
        // Uses the device's own id as the account, with the open-door session type.
        session(target, target.getDeviceId(), password, CMD_OPEN);
    }

    public void connectDelayed(final LEDevice target, final String password, int delay) {
        // delay is in milliseconds and runs on the disconnect handler, so release cancels it if it
        // has not run yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connectWithPassword(target, password);
            }
        }, delay);
    }

    @Override
    public void connectWithTimeout(LEDevice target, String password, int timeout) {
        connectWithPassword(target, password);
        // Arms a message numbered 1 that fires after timeout ms unless an answer to command 1
        // removes it first.
        timeouts.sendEmptyMessageDelayed(CMD_OPEN, timeout);
    }

    @Override
    public void openDoor(LEDevice target, String account, String password) {
        session(target, account, password, CMD_OPEN);
    }

    @Override
    public void closeDoor(LEDevice target, String account, String password) {
        // Type 12 matches onDeviceStop, which sends command 12 with the stored credentials.
        session(target, account, password, 12);
    }

    @Override
    public void readStatus(LEDevice target, String account, String password) {
        // Type 24 matches onDeviceQuery.
        session(target, account, password, 24);
    }

    @Override
    public void readRecords(LEDevice target, String account, String password) {
        // Type 23 matches onDeviceSync.
        session(target, account, password, 23);
    }

    @Override
    public void setTime(LEDevice target, String account, String password, Date time) {
        pending = new CommandCallback(this, target, target.getAddress(), account, password, 25);
        // The time is stored before bindDevice, because bindDevice can call handleState at once
        // when the link is already up.
        pending.setParamDate(time);
        mode = 25;
        sessionAccount = account;
        sessionPassword = password;
        bindDevice(target);
    }

    @Override
    public LEDevice getConnectedDevice() {
        return state == 2 ? connected : null;
    }

    @Override
    public void disconnect(LEDevice target) {
        // The argument is ignored: whatever link the service holds is dropped, and nothing happens
        // when no service is bound.
        if (boardService != null) {
            boardService.disconnect();
        }
    }

    @Override
    public void cancelConnect(LEDevice target) {
        // Both waiting forms are cleared first, so the link drop that follows has no session or
        // queued frame to report.
        pending = null;
        queuedData = null;
        disconnect(target);
    }

    @Override
    public void cancelCommand(LEDevice target) {
        pending = null;
        queuedData = null;
        // The link stays up; every armed timeout is removed, including connectWithTimeout's.
        timeouts.removeCallbacksAndMessages(null);
    }

    @Override
    public void release() {
        // Scanning and waiting commands are cancelled first, and delayed closes are removed, so
        // nothing fires against a released service. The instance itself stays usable, and the next
        // bindDevice binds again because boardService ends up null.
        stopScan();
        cancelCommand(connected);
        handler.removeCallbacksAndMessages(null);
        if (boardService != null) {
            boardService.close();
        }
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
            boardService = null;
        }
        device = null;
        state = 0;
    }

    @Override
    public void setConfig(String config) {
        this.config = config;
    }

    @Override
    public String getVersion() {
        return "1.1";
    }

    // ------------------------------------------------------------------ link events

    @Override
    public void onStatusChanged(int newState) {
        state = newState;
        // device mirrors boardService only while the link is not idle.
        device = newState == 0 ? null : boardService;
        stateHandler.sendEmptyMessage(newState);
        for (ScanCallback2 c : receivers()) {
            c.onStateChanged(0, newState);
        }
    }

    /** Runs the session's command once the link is ready; a dropped link ends the session. */
    public static void handleState(BleConnector connector, int state) {
        if (connector == null) {
            return;
        }
        if (state == 2) {
            // A session takes precedence and is told the link is ready; pending stays set so the
            // answer can reach it.
            if (connector.pending != null) {
                connector.pending.onCommandReady(0, 1);
            } else if (connector.queuedData != null) {
                byte[] data = connector.queuedData;
                // Cleared before sending, so a second ready report cannot send the same frame
                // twice.
                connector.queuedData = null;
                connector.send(connector.queuedCommand, data);
            }
        } else if (state == 0 && connector.pending != null) {
            CommandCallback dropped = connector.pending;
            // Cleared before the call, so a session started from inside onDisconnected is not
            // wiped out afterwards.
            connector.pending = null;
            dropped.onDisconnected(0);
        } else if (state == 0 && connector.queuedData != null) {
            // A queued frame that loses its link before going out is reported as a failure; state
            // 1 (connecting) changes nothing here.
            connector.queuedData = null;
            connector.notifyFailure();
        }
    }

    @Override
    public void onMessage(String body) {
        lastCallbackTime = System.currentTimeMillis();
        // Characters 2 and 3 are skipped. A frame whose data is shorter than two characters counts
        // as status 0.
        int command = Integer.parseInt(body.substring(0, 2), 16);
        String data = body.substring(4);
        int status = data.length() >= 2 ? Integer.parseInt(data.substring(0, 2), 16) : 0;
        // Cancels the answer timeout that send armed, and connectWithTimeout's for command 1.
        timeouts.removeMessages(command);
        CommandCallback session = pending;
        for (ScanCallback2 c : receivers()) {
            if (command == CMD_OPEN) {
                c.onOpenDoor(status);
                c.onConnectResult(status, command);
            } else {
                // Callbacks receive data with the status byte still at its front.
                c.onCommandResult(status, command, data);
            }
        }
        // With a pending session, pending stays set and no close is scheduled here. An answer with
        // no session, as after runCommand, ends the session at once.
        if (session != null) {
            if (command == CMD_OPEN) {
                session.onOpenDone(status);
            } else {
                session.onStringResult(status, data);
            }
        } else {
            onDeviceLost(connected);
        }
    }

    /** The session is over: the link is closed shortly after. */
    @Override
    public void onDeviceLost(LEDevice lost) {
        pending = null;
        // Message 25 closes the link 100 ms later; release removes the message if it has not
        // fired.
        handler.sendEmptyMessageDelayed(25, 100);
    }

    @Override
    public void notifyFailure() {
        for (ScanCallback2 c : receivers()) {
            // The failure carries -1 and the session's type, not the number of the frame that
            // failed.
            c.onCommandResult(-1, mode);
        }
        onDeviceLost(connected);
    }

    // ------------------------------------------------------------------ frames

    private boolean send(int command, byte[] data) {
        // A missing service or a failed write reports failure and ends the session at once,
        // without arming any timeout.
        if (boardService == null || !boardService.send(command, data)) {
            notifyFailure();
            return false;
        }
        // Sending the same command twice before its answer arms two messages, and one answer
        // removes both.
        timeouts.sendEmptyMessageDelayed(command, ANSWER_TIMEOUT_MS);
        return true;
    }

    private boolean sendArgs(int command, Object... args) {
        // Unlike runCommand, this writes the args flat, with no account, password or count byte:
        // sendArgs(6, 3) sends 00 00 00 03.
        return send(command, encode(args));
    }

    private static byte[] encode(Object... args) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object arg : args) {
            write(out, arg);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, Object arg) {
        if (arg instanceof Integer) {
            // Four bytes, high byte first; ByteArrayOutputStream.write keeps only the low eight
            // bits of each shift, so 300 becomes 00 00 01 2C.
            int v = (Integer) arg;
            out.write(v >>> 24);
            out.write(v >>> 16);
            out.write(v >>> 8);
            out.write(v);
        } else if (arg instanceof Boolean) {
            out.write((Boolean) arg ? 1 : 0);
        } else if (arg instanceof Date) {
            // Uses the default time zone's calendar. The year is written as year - 2000 in one
            // byte, and months are stored 0-based in Calendar, so March (2) is written as 3.
            Calendar c = Calendar.getInstance();
            c.setTime((Date) arg);
            out.write(c.get(Calendar.YEAR) - 2000);
            out.write(c.get(Calendar.MONTH) + 1);
            out.write(c.get(Calendar.DAY_OF_MONTH));
            out.write(c.get(Calendar.HOUR_OF_DAY));
            out.write(c.get(Calendar.MINUTE));
            out.write(c.get(Calendar.SECOND));
        } else if (arg instanceof List || arg instanceof Object[]) {
            // The count is one byte, so a list of 256 items writes count 00. Each item is encoded
            // by its own type, nested lists included.
            Object[] items = arg instanceof List ? ((List) arg).toArray() : (Object[]) arg;
            out.write(items.length);
            for (Object item : items) {
                write(out, item);
            }
        } else {
            // Anything that is not an Integer, Boolean, Date or list, such as a Long, goes out as
            // its String.valueOf text in UTF-8 behind a one-byte length. null becomes a lone 00,
            // and texts over 255 bytes wrap the length byte.
            byte[] text = arg == null ? new byte[0] : String.valueOf(arg).getBytes(StandardCharsets.UTF_8);
            out.write(text.length);
            out.write(text, 0, text.length);
        }
    }

    /** A lock password computed offline from the account, the lock key and the code's terms: 6 digits. */
    private static String offlinePassword(String account, String key, Object... terms) {
        // Account, key and the terms are joined with ';'. A Date enters as whole minutes since the
        // epoch, so times within the same minute give the same password. Booleans enter as true or
        // false, and the terms' order changes the text.
        StringBuilder text = new StringBuilder(account).append(';').append(key);
        for (Object term : terms) {
            text.append(';').append(term instanceof Date ? ((Date) term).getTime() / 60000L : term);
        }
        String hex = Logger.toHexString(text.toString().getBytes(StandardCharsets.UTF_8));
        // The hex of the UTF-8 text is checksummed; then the same hex with the first checksum
        // appended is checksummed again.
        String first = Crc16.computeChecksum(hex);
        // The two checksums are joined and read as one hexadecimal number.
        long value = Long.parseLong(first + Crc16.computeChecksum(hex + first), 16);
        // Keeps the last six decimal digits, zero-padded: a value ending in 1234 after the modulo
        // gives 001234.
        return String.format(java.util.Locale.ENGLISH, "%06d", value % 1000000L);
    }

    // ------------------------------------------------------------------ commands of a session

    @Override
    public void onDeviceNamed(LEDevice target, String address) {
        // Sends the target's own name under command 4.
        sendArgs(4, target.getName());
    }

    @Override
    public void onDeviceRssi(LEDevice target, String code, int rssi) {
        sendArgs(10, code, rssi);
    }

    @Override
    public void onDeviceDataInt(LEDevice target, String name, String address, int id) {
        sendArgs(46, id);
    }

    @Override
    public void onDeviceUpdateInt(LEDevice target, String name, String address, int id) {
        sendArgs(16, id);
    }

    @Override
    public void onDeviceDataInts(LEDevice target, String name, String address, int value1, int value2) {
        sendArgs(15, value1, value2);
    }

    @Override
    public void onDeviceDataQuad(LEDevice target, String name, String address, int value1, int value2, int value3, int value4) {
        // Four ints make 16 data bytes; queryRange below sends the same command with a fifth int,
        // 20 bytes.
        sendArgs(11, value1, value2, value3, value4);
    }

    public void queryRange(String name, String address, int value1, int value2, int value3, int value4, int value5) {
        sendArgs(11, value1, value2, value3, value4, value5);
    }

    @Override
    public void onDeviceDataSix(LEDevice target, String name, String address, int year, int month, int day, int hour, int minute, int second) {
        // The only sender that bypasses encode: the frame bytes come from Logger, and the command
        // number comes from the service.
        send(BluetoothBoardService.CMD_SET_DATE, Logger.toBytes(Logger.toDate(null, address, year, month, day, hour, minute, second)));
    }

    @Override
    public void onDeviceDataText(LEDevice target, String name, String address, int type, int value1, int value2, int value3, int value4, String text) {
        // Five ints, then the text: 20 bytes, a length byte and the text's UTF-8.
        sendArgs(32, type, value1, value2, value3, value4, text);
    }

    @Override
    public void onDeviceTextInt(LEDevice target, String name, String address, int index, String text) {
        sendArgs(7, index, text);
    }

    @Override
    public void onDeviceUpdateTextInt(LEDevice target, String name, String address, int index, String text) {
        sendArgs(19, index, text);
    }

    @Override
    public void onDeviceRecord(LEDevice target, String name, String address, int type, String first, String second, int value1, int value2, int value3) {
        // Ints and texts go out in parameter order. For example, type 1, "a", "", 2, 3, 4 gives 00
        // 00 00 01, 01 61, 00, 00 00 00 02, 00 00 00 03, 00 00 00 04.
        sendArgs(5, type, first, second, value1, value2, value3);
    }

    public void onDeviceListsInt(LEDevice target, String address, int type, List first, List second, List third) {
        // Each list carries its own count byte, so the three lists can be told apart in the frame.
        sendArgs(17, type, first, second, third);
    }

    @Override
    public void onDeviceTextOnly(LEDevice target, String name, String address, String text) {
        sendArgs(8, text);
    }

    @Override
    public void onDeviceUpdateTextOnly(LEDevice target, String name, String address, String text) {
        sendArgs(45, text);
    }

    @Override
    public void onDeviceTextTriple(LEDevice target, String name, String address, String first, String second) {
        sendArgs(2, first, second);
    }

    @Override
    public void onDeviceDisconnected(LEDevice target) {
        // Sends command 14 with empty data; the link is not closed here.
        sendArgs(14);
    }

    @Override
    public void onDeviceErrorCode(LEDevice target, String name, String serial, int index) {
        sendArgs(6, index);
    }

    @Override
    public void onDeviceErrorTextOnly(LEDevice target, String name, String address, String text) {
        sendArgs(9, text);
    }

    @Override
    public void onDeviceStop(LEDevice target, String name, String address) {
        // Sends the credentials stored by the latest session. Before any session they are null and
        // go out as two empty texts, 00 00.
        sendArgs(12, sessionAccount, sessionPassword);
    }

    @Override
    public void onDeviceRetryText(LEDevice target, String name, String address, String text) {
        sendArgs(34, text);
    }

    @Override
    public void onDeviceBondStart(LEDevice target, String first, String second) {
        sendArgs(3, first, second);
    }

    @Override
    public void onDeviceSync(LEDevice target, String name, String address) {
        // Like onDeviceStop, this depends on credentials stored by session() or setTime.
        sendArgs(23, sessionAccount, sessionPassword);
    }

    @Override
    public void onDeviceSave(LEDevice target, String name, String address) {
        sendArgs(20);
    }

    public void onDeviceSaveText(LEDevice target, String name, String address, String text) {
        sendArgs(22, text);
    }

    public void onDeviceUpdateQuad(LEDevice target, String name, String address, int value1, int value2, int value3, int value4) {
        sendArgs(21, value1, value2, value3, value4);
    }

    public void onDeviceStart(LEDevice target, String name, String address) {
        // Command 1 with the session credentials; this is the frame that matches openDoor's
        // session type.
        sendArgs(CMD_OPEN, sessionAccount, sessionPassword);
    }

    public void onDeviceQuery(LEDevice target, String name, String address) {
        sendArgs(24, sessionAccount, sessionPassword);
    }

    public void onDeviceRequest(LEDevice target, String name, String address) {
        sendArgs(33);
    }

    public static void writeRecord(BleConnector c, String name, String address, int type, int index, String text, int value1, int value2) {
        c.sendArgs(35, type, index, text, value1, value2);
    }

    public static void readSettings(BleConnector c, String name, String address) {
        c.sendArgs(36);
    }

    public static void queryRecordDates(BleConnector c, String name, String address, int type, String first, String second, Date start, Date end) {
        // Each Date adds six bytes, so the frame is four bytes, two texts, then twelve bytes.
        c.sendArgs(37, type, first, second, start, end);
    }

    public static void writeTime(BleConnector c, String name, String address, int seconds) {
        c.sendArgs(38, seconds);
    }

    public static void writeTimeList(BleConnector c, String name, String address, List times) {
        // Items are written by their own type, so Integer items take four bytes each and Strings
        // are length-prefixed.
        c.sendArgs(39, times);
    }

    public static void writeRepeat(BleConnector c, String name, String address, int value1, int value2) {
        c.sendArgs(40, value1, value2);
    }

    public static void writeIndex(BleConnector c, String name, String address, Integer index) {
        // A null index is not an Integer and is written as an empty text, one 00 byte, instead of
        // four bytes.
        c.sendArgs(41, index);
    }

    public static void readIndex(BleConnector c, String name, String address, int index) {
        c.sendArgs(42, index);
    }

    public static void readTime(BleConnector c, String name, String address) {
        c.sendArgs(43);
    }

    public static void writeSecret(BleConnector c, String name, String address, String secret) {
        c.sendArgs(44, secret);
    }

    public static void writeIndexList(BleConnector c, String name, String address, List indexes) {
        c.sendArgs(47, indexes);
    }

    public static void readIdList(BleConnector c, String name, String address) {
        c.sendArgs(48);
    }

    public static void writeIdList(BleConnector c, String name, String address, List ids) {
        c.sendArgs(49, ids);
    }

    public static void clearPending(BleConnector c) {
        // Sends command 50 with no data; pending and queuedData are left as they are.
        c.sendArgs(50);
    }

    public static void readIdsByList(BleConnector c, String name, String address, List ids) {
        c.sendArgs(51, ids);
    }

    // ------------------------------------------------------------------ other lock commands

    @Override
    public String generatePassword(String account, String key, int type) {
        // Computed locally; no link, service or session is used.
        return offlinePassword(account, key, type);
    }

    @Override
    public String generatePeriodPassword(String account, String key, int type, int index, Date date, Date start, Date end) {
        return offlinePassword(account, key, type, index, date, start, end);
    }

    @Override
    public String generateIndexedPeriodPassword(String account, String key, int type, int index, Date date, Date start, Date end, int value) {
        return offlinePassword(account, key, type, index, date, start, end, value);
    }

    @Override
    public String generateTimedPassword(String account, String key, Date date, int type) {
        // The date comes before the type here, unlike generatePeriodPassword, so equal values
        // still build a different text.
        return offlinePassword(account, key, date, type);
    }

    @Override
    public String generateDailyPassword(String account, String key, Date date, int type, int value1, int value2, int value3) {
        return offlinePassword(account, key, date, type, value1, value2, value3);
    }

    @Override
    public String generateIndexedDailyPassword(String account, String key, Date date, int type, int value1, int value2, int value3, int value4) {
        return offlinePassword(account, key, date, type, value1, value2, value3, value4);
    }

    @Override
    public String generateSinglePassword(String account, String key, Date date, int type, boolean once) {
        return offlinePassword(account, key, date, type, once);
    }

    @Override
    public String generateRangePassword(String account, String key, Date start, Date end, int type, int index) {
        return offlinePassword(account, key, start, end, type, index);
    }

    @Override
    public void login(LEDevice device, String account, String password) {
        // Runs in a session of its own; the frame is account, password and an empty list count,
        // 00.
        runCommand(device, account, password, 0x40);
    }

    @Override
    public void setVolume(LEDevice device, String account, String password, int volume) {
        runCommand(device, account, password, 0x41, volume);
    }

    @Override
    public void setPasswordRange(LEDevice device, String account, String password, int start, int end) {
        runCommand(device, account, password, 0x42, start, end);
    }

    @Override
    public void setOpenTime(LEDevice device, String account, String password, int value1, int value2, int value3, int value4) {
        runCommand(device, account, password, 0x43, value1, value2, value3, value4);
    }

    @Override
    public void setSchedule(LEDevice device, String account, String password, int value1, int value2, int value3, int value4, int value5, int value6) {
        runCommand(device, account, password, 0x44, value1, value2, value3, value4, value5, value6);
    }

    @Override
    public void addScheduledPassword(LEDevice device, String account, String password, int value1, int value2, int value3, int value4, int value5, String code) {
        runCommand(device, account, password, 0x45, value1, value2, value3, value4, value5, code);
    }

    @Override
    public void setUserName(LEDevice device, String account, String password, int index, String name) {
        runCommand(device, account, password, 0x46, index, name);
    }

    @Override
    public void addCyclicUser(LEDevice device, String account, String password, int type, String userId, String userName, int value1, int value2, int value3) {
        runCommand(device, account, password, 0x47, type, userId, userName, value1, value2, value3);
    }

    @Override
    public void syncCards(LEDevice device, String account, String password, int type, List added, List removed) {
        runCommand(device, account, password, 0x48, type, added, removed);
    }

    @Override
    public void openDoorWithCode(LEDevice device, String account, String password, String code) {
        runCommand(device, account, password, 0x49, code);
    }

    @Override
    public void changePassword(LEDevice device, String account, String password, String oldCode, String newCode) {
        runCommand(device, account, password, 0x4A, oldCode, newCode);
    }

    @Override
    public String generateWeeklyPassword(String account, String key, Date date, int type, int value1, int value2, int value3) {
        // Same terms in the same order as generateDailyPassword, so equal arguments return the
        // same code.
        return offlinePassword(account, key, date, type, value1, value2, value3);
    }

    @Override
    public String generateIndexedWeeklyPassword(String account, String key, Date date, int type, int value1, int value2, int value3, int value4) {
        // Matches generateIndexedDailyPassword term for term, so equal arguments give equal codes.
        return offlinePassword(account, key, date, type, value1, value2, value3, value4);
    }

    @Override
    public void deleteUser(LEDevice device, String account, String password, int index) {
        runCommand(device, account, password, 0x4B, index);
    }

    @Override
    public void setCardName(LEDevice device, String account, String password, int index, String name) {
        runCommand(device, account, password, 0x4C, index, name);
    }

    @Override
    public void setAdminPassword(LEDevice device, String account, String password, String code) {
        runCommand(device, account, password, 0x4D, code);
    }

    @Override
    public void deletePassword(LEDevice device, String account, String password, int index) {
        runCommand(device, account, password, 0x4E, index);
    }

    @Override
    public void setDeviceName(LEDevice device, String account, String password, String name) {
        runCommand(device, account, password, 0x4F, name);
    }

    @Override
    public void setNetwork(LEDevice device, String account, String password, String config) {
        runCommand(device, account, password, 0x50, config);
    }

    @Override
    public void readRecordsSince(LEDevice device, String account, String password, String since) {
        runCommand(device, account, password, 0x51, since);
    }

    @Override
    public void clearRecords(LEDevice device, String account, String password) {
        runCommand(device, account, password, 0x52);
    }

    @Override
    public void verifyPassword(LEDevice device, String account, String password, String code) {
        runCommand(device, account, password, 0x53, code);
    }

    @Override
    public void factoryReset(LEDevice device, String account, String password) {
        runCommand(device, account, password, 0x54);
    }

    @Override
    public void updateKey(LEDevice device, String account, String password, String key) {
        runCommand(device, account, password, 0x55, key);
    }

    @Override
    public void readUsers(LEDevice device, String account, String password) {
        runCommand(device, account, password, 0x56);
    }

    /**
     * Five values select command 0x57, while the six-value setSchedule uses 0x44.
     */
    @Override
    public void setSchedule(LEDevice device, String account, String password, int value1, int value2, int value3, int value4, int value5) {
        runCommand(device, account, password, 0x57, value1, value2, value3, value4, value5);
    }

    @Override
    public void addPassword(LEDevice device, String account, String password, int type, int index, String code) {
        runCommand(device, account, password, 0x58, type, index, code);
    }

    @Override
    public void addPasswords(LEDevice device, String account, String password, int type, int index, String code, String... extras) {
        // extras is itself an array inside args, so after code comes a second count byte, followed
        // by each extra text.
        runCommand(device, account, password, 0x59, type, index, code, extras);
    }

    @Override
    public void addTemporaryUser(LEDevice device, String account, String password, int type, String userId, String userName, Date end) {
        // The end date adds six bytes after the two length-prefixed texts.
        runCommand(device, account, password, 0x5A, type, userId, userName, end);
    }

    @Override
    public void addPeriodUser(LEDevice device, String account, String password, int type, String userId, String userName, Date start, Date end) {
        runCommand(device, account, password, 0x5B, type, userId, userName, start, end);
    }

    @Override
    public void addCards(LEDevice device, String account, String password, int type, List cards) {
        runCommand(device, account, password, 0x5C, type, cards);
    }

    @Override
    public void syncLists(LEDevice device, String account, String password, int type, List first, List second, List third) {
        runCommand(device, account, password, 0x5D, type, first, second, third);
    }

    @Override
    public void addFingerprints(LEDevice device, String account, String password, List fingerprints) {
        runCommand(device, account, password, 0x5E, fingerprints);
    }

    @Override
    public void setAutoLock(LEDevice device, String account, boolean enabled) {
        // With no password, null goes out as an empty text, so the frame is the account, 00, 01,
        // then 01 or 00.
        runCommand(device, account, null, 0x5F, enabled);
    }

    @Override
    public void setMode(LEDevice device, String account, int mode) {
        // The mode argument goes into the frame; the field mode is set to the command number 0x60
        // by runCommand.
        runCommand(device, account, null, 0x60, mode);
    }

    @Override
    public void deleteCards(LEDevice device, String account, String password, List cards) {
        runCommand(device, account, password, 0x61, cards);
    }

    @Override
    public void setAlarm(LEDevice device, String account, String password, int type, int value) {
        runCommand(device, account, password, 0x62, type, value);
    }

    @Override
    public void deleteFingerprints(LEDevice device, String account, String password, List fingerprints) {
        runCommand(device, account, password, 0x63, fingerprints);
    }

    @Override
    public void setCloseTime(LEDevice device, String account, String password, int value1, int value2, int value3, int value4) {
        runCommand(device, account, password, 0x64, value1, value2, value3, value4);
    }

    @Override
    public void deleteCard(LEDevice device, String account, String password, int index) {
        runCommand(device, account, password, 0x65, index);
    }

    @Override
    public void deleteFingerprint(LEDevice device, String account, String password, int index) {
        runCommand(device, account, password, 0x66, index);
    }

    @Override
    public void setLockMode(LEDevice device, String account, String password, int mode) {
        runCommand(device, account, password, 0x67, mode);
    }

    @Override
    public void setLanguage(LEDevice device, String account, String password, int language) {
        runCommand(device, account, password, 0x68, language);
    }

    @Override
    public void clearUsers(LEDevice device, String account, String password) {
        runCommand(device, account, password, 0x69);
    }

    @Override
    public void readSettings(LEDevice device, String account, String password) {
        runCommand(device, account, password, 0x6A);
    }

    @Override
    public void addTimedUser(LEDevice device, String account, String password, int type, String userId, String userName, Date start, Date end, int value) {
        runCommand(device, account, password, 0x6B, type, userId, userName, start, end, value);
    }

    @Override
    public void readBattery(LEDevice device, String account, String password) {
        runCommand(device, account, password, 0x6C);
    }

    @Override
    public void readVersion(LEDevice device, String account, String password) {
        // Like every runCommand command other than 1, the answer reaches the callbacks through
        // onCommandResult with the data hex.
        runCommand(device, account, password, 0x6D);
    }
}
