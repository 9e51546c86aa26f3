/*
 * Drives a Bluetooth lock through scanning, connecting and opening, as one state machine fed by
 * numbered handler messages and by callbacks from the BLE strategy. Callbacks such as onLockInfo,
 * connect and unlock only update state and post messages, and handleMessage does the work and
 * reports to the SDK callback. The int state moves from idle through scanning, lock resolved,
 * connecting, connected, opening and opened, and the starting, openFinished and uploaded flags
 * hold one open attempt together. Before opening, a type 2 lock has its cached black-tag ids
 * deleted in batches of at most four. The class also handles access records, lock-list sync and
 * the shake-to-vibrate setting.
 */
package com.dranoto.smartlife.sdk.lock;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.stats.agent.EventTracker;
import com.tools.log.LogUtil;
import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.model.BlackCard;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.ble.BleCallbacks;
import com.dranoto.smartlife.sdk.ble.BleManager;
import com.dranoto.smartlife.sdk.ble.DoorBleStrategy;
import com.dranoto.smartlife.sdk.device.ShakeDetector;
import com.dranoto.smartlife.sdk.common.util.TimeUtil;
import com.dranoto.smartlife.sdk.lock.base.BaseController;
import com.dranoto.smartlife.sdk.controller.base.BleCommandSender;
import com.dranoto.smartlife.sdk.lock.request.PullByMacRequest;
import com.dranoto.smartlife.sdk.lock.request.base.BaseRequest;
import com.dranoto.smartlife.sdk.lock.service.LockService;
import com.dranoto.smartlife.sdk.storage.AccessDao;
import com.dranoto.smartlife.sdk.storage.BlackCardDao;
import com.dranoto.smartlife.sdk.storage.LockDao;
import com.dranoto.smartlife.sdk.storage.PreferenceStore;
import com.dranoto.smartlife.sdk.data.storage.UserStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Receives shake events from the detector and BLE results from the strategy, and runs every step
 * on its own handler so that callbacks and messages never change state at the same time.
 */
public final class LockController extends BaseController implements ShakeDetector.OnShakeListener,
        BleCallbacks {
    /**
     * Off/on timings in milliseconds for Vibrator.vibrate: wait 100, vibrate 400, wait 100,
     * vibrate 300.
     */
    private static final long[] VIBRATE_PATTERN = new long[]{100, 400, 100, 300};
    /**
     * Number of ids in idList not yet sent to the lock. deleteTagBatch reads the next batch from
     * offset idList.size() - remainingIdCount.
     */
    private int remainingIdCount;
    private ShakeDetector shakeDetector;
    /**
     * Set once a success or failure has been reported, so that the later finish message (2019)
     * does not report a second failure.
     */
    private boolean openFinished = false;
    /**
     * Makes the time to the first detected device be tracked only once per scan.
     */
    private boolean scanCostReported = false;
    private BluetoothAdapter bluetoothAdapter;
    private BleManager lockStrategy;
    private Lock currentLock;
    private Vibrator vibrator;
    /**
     * MACs already seen in this scan, compared without case, so that one device is reported only
     * once.
     */
    private List<String> scannedMacs = new ArrayList<>();
    private List<Lock> scannedLocks = new ArrayList<>();
    private List<Integer> idList = new ArrayList<>();
    private Access currentAccess;
    /**
     * 0 idle, 1 scanning, 2 lock resolved, 3 connecting, 4 connected, 5 opening, 6 opened, going
     * by where each value is set below.
     */
    private int state = 0;
    /**
     * Scan length in milliseconds. Each scan request replaces it, with 10000 as the default.
     */
    private int scanTimeout = 10000;
    /**
     * True from the first 2003 of an attempt until stop() or 2019. Only that first 2003 resets the
     * flags and arms the 30-second timeout.
     */
    private boolean starting = false;
    /**
     * True after readState has asked the cloud for this lock once. A second readState in the same
     * attempt then fails with code 2.
     */
    private boolean uploaded = false;
    /**
     * MAC from the last resolve request, kept so that 2054 can resolve it again after a cloud
     * pull.
     */
    private String lastMac;
    private int devId;
    /**
     * When true, each device is passed to onDeviceFound as it is found. When false, the list is
     * handed over only when the scan times out.
     */
    private boolean reportEachDevice = true;
    private boolean shakeEnabled = false;
    private long scanStartTime, connectStartTime, openStartTime;
    private boolean receiverRegistered = false;
    /**
     * Listens for adapter on/off changes. It logs the intent and reads the new state, but it
     * changes no controller state.
     */
    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            LogUtil.tag("LockController").info("receive intent: ".concat(String.valueOf(intent)));
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            }
        }
    };

    /**
     * Makes the BLE strategy, the shake detector and the vibrator. Nothing is registered or
     * started until init().
     */
    public LockController(BleCommandSender config) {
        super(config);
        this.lockStrategy = new DoorBleStrategy(getContext());
        this.shakeDetector = new ShakeDetector(config.context);
        this.shakeDetector.listener = this;
        this.vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public final void onShake() {
        // A repeat index of -1 plays the pattern once.
        vibrator.vibrate(VIBRATE_PATTERN, -1);
    }

    @Override
    public final void init() {
        registerMessage(50001);
        registerMessage(50002);
        registerMessage(2001);
        registerMessage(2003);
        registerMessage(2024);
        registerMessage(2002);
        registerMessage(2004);
        registerMessage(2006);
        registerMessage(2007);
        registerMessage(2008);
        registerMessage(2010);
        registerMessage(2012);
        registerMessage(2013);
        registerMessage(2015);
        registerMessage(2009);
        registerMessage(2017);
        registerMessage(2018);
        registerMessage(2019);
        registerMessage(2016);
        registerMessage(2050);
        registerMessage(2051);
        registerMessage(2052);
        registerMessage(2053);
        registerMessage(2054);
        registerMessage(2055);
        registerMessage(2020);
        registerMessage(2021);
        registerMessage(2022);
        registerMessage(2023);
        registerMessage(2100);
        registerMessage(2059);
        registerMessage(2060);
        registerMessage(2061);
        registerMessage(3002);
        registerMessage(3003);
        registerMessage(3004);
        registerMessage(3001);

        // The flag stops a second init() from registering the same receiver twice.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            getContext().registerReceiver(bluetoothStateReceiver, intentFilter);
            receiverRegistered = true;
        }

        // This is null on devices without Bluetooth, so every use below checks it first.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A failed strategy init is only logged. Later scan and connect calls still go to the
        // strategy.
        if (!lockStrategy.init(this)) {
            LogUtil.tag("LockController").error("lock strategy init fail.");
        }

        PreferenceStore.getInstance();
        shakeEnabled = PreferenceStore.getBoolean("shake_enable");
        if (shakeEnabled) {
            shakeDetector.start();
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (super.handleMessage(msg)) return true;

        LogUtil.tag("LockController").verbose("handleMessage: %d", msg.what);
        switch (msg.what) {
            case 2001:
                // arg1 == 1 turns shake-to-vibrate on. The choice is stored so that init() can
                // restore it next time.
                shakeEnabled = msg.arg1 == 1;
                PreferenceStore.getInstance();
                PreferenceStore.putBoolean("shake_enable", shakeEnabled);
                if (shakeEnabled) {
                    shakeDetector.start();
                } else {
                    shakeDetector.stop();
                }
                break;
            case 2002:
                LogUtil.tag("LockController").info("open bluetooth.");
                if (bluetoothAdapter == null) break;
                if (!bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                }
                break;
            case 2003: {
                // Fails the open at once with code 6 if Bluetooth is missing, off or has no LE
                // support.
                if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled() || !isBleSupported()) {
                    handler.sendMessage(2016, 6);
                    break;
                }

                // A repeated 2003 during the same attempt skips the reset and the timeout, and
                // only moves the state machine on again.
                if (!starting) {
                    starting = true;
                    uploaded = false;
                    openFinished = false;
                    lockStrategy.reset();
                    LogUtil.tag("LockController").info("start... current state: " + state);
                    // overall timeout for the open procedure
                    Message message = Message.obtain();
                    message.what = 2016;
                    message.arg1 = 5;
                    handler.sendMessageDelayed(message, 30000L);
                } else {
                    LogUtil.tag("LockController").warn("retry... current state: " + state);
                }

                // One Access record is kept per attempt. endAccess saves it and clears it, so the
                // next attempt starts a new one.
                if (currentAccess == null) {
                    currentAccess = new Access();
                    currentAccess.setAccountId(UserStore.getInstance().getAccountId());
                    currentAccess.setStartTime(TimeUtil.now());
                }

                // lock resolved: connect; connected or opening: open
                switch (state) {
                    // State 2 waits 50 ms and then connects. States 4 and 5 open at once. In any
                    // other state, including 3 (connecting), this does nothing.
                    case 2:
                        handler.sendEmptyMessageDelayed(2010, 50L);
                        break;
                    case 4:
                    case 5:
                        handler.sendEmptyMessageDelayed(2013, 0L);
                        break;
                    default:
                        break;
                }
                break;
            }

            case 2004: {
                Bundle data = msg.getData();
                // Missing bundle values fall back to a 10-second scan with each device reported as
                // it is found.
                scanTimeout = data.getInt("time", 10000);
                reportEachDevice = data.getBoolean("key_3", true);
                // Adapter missing or off fails the scan with code 2, and no LE support fails it
                // with code 4, all before the state is checked.
                if (bluetoothAdapter == null) {
                    handler.sendMessage(2008, 2);
                    break;
                }

                if (!bluetoothAdapter.isEnabled()) {
                    handler.sendMessage(2008, 2);
                    break;
                }

                if (!isBleSupported()) {
                    handler.sendMessage(2008, 4);
                    break;
                }

                // A scan is only started from idle. This keeps it from disturbing a connect or
                // open that is in progress.
                if (state != 0) {
                    LogUtil.tag("LockController").warn("busy now, ignore scan request. state: " + state);
                    break;
                }

                LogUtil.tag("LockController").info("scan device");
                state = 1;
                scannedMacs.clear();
                scannedLocks.clear();
                handler.sendEmptyMessageDelayed(2006, 0L);
                // Cancels any pending finish or earlier scan timeout. The new 2008 with arg1 3
                // then acts as this scan's timeout after scanTimeout ms.
                handler.removeMessages(2019);
                handler.removeMessages(2008);
                handler.sendMessageDelayed(2008, 3, 0, null, scanTimeout);
                EventTracker.trackEvent(getContext(), "ev_scan");
                scanStartTime = TimeUtil.now();
                scanCostReported = false;
                lockStrategy.startScan();
                break;
            }

            case 2006:
                LockSdk.getInstance().callback.onScanStart();
                break;

            case 2007: {
                Bundle data = msg.getData();
                // Reads the device fields that onLockInfo packed in its bundle.
                int devType = data.getInt("dev_type");
                int devId = data.getInt("dev_id");
                int fwVersion = data.getInt("fw_type");
                int rssi = data.getInt("key_1");
                String ssid = data.getString("ssid", "");
                String mac = data.getString("mac", "");
                if (TextUtils.isEmpty(mac)) break;

                Lock device = null;
                // Reuses a Lock already in this scan's list that has the same MAC (compared with
                // case). Otherwise a new one is made.
                for (Lock lock : scannedLocks) {
                    if (lock.getMac().equals(mac)) {
                        device = lock;
                        break;
                    }
                }

                if (device == null) device = new Lock();

                Lock localLock = LockDao.getInstance().getLockByMac(mac);
                // A matching stored lock gives its saved fields through copy(). Differences in
                // type, id or firmware are only logged, and the scanned values below then
                // overwrite them.
                if (localLock != null) {
                    if (localLock.getDevType() != devType) {
                        LogUtil.tag("LockController").error("device type not match! %x : %x", devType, localLock.getDevType());
                    }

                    if (localLock.getDevId() != devId) {
                        LogUtil.tag("LockController").error("device id not match! %x : %x", devId, localLock.getDevId());
                    }

                    if (localLock.getFwVersion() != fwVersion) {
                        LogUtil.tag("LockController").error("device firmware not match! %x : %x", fwVersion, localLock.getFwVersion());
                    }
                    device.copy(localLock);
                }

                device.setMac(mac);
                device.setDevType(devType);
                device.setDevId(devId);
                device.setFwVersion(fwVersion);
                device.setRssi(rssi);
                device.setSsid(ssid);

                if (reportEachDevice) {
                    LockSdk.getInstance().callback.onDeviceFound(device);
                }

                scannedLocks.add(device);
                break;
            }
            case 2008:
                stopScan();
                // The Lock list is returned only when this is the scan timeout (arg1 3), devices
                // were not reported one by one, and at least one was found. For example, a timeout
                // with reportEachDevice true still goes to onScanFail(3).
                if ((msg.arg1 != 3 || reportEachDevice) || scannedLocks.isEmpty()) {
                    LogUtil.tag("LockController").warn("MSG_LOCK_SCAN_FAIL. %d", msg.arg1);
                    EventTracker.trackEventLabel(getContext(), "ev_scan_f", "err_" + msg.arg1);
                    LockSdk.getInstance().callback.onScanFail(msg.arg1);
                    break;
                }

                LockSdk.getInstance().callback.onScanResult(new ArrayList<>(scannedLocks));
                break;
            case 2009:
                stopScan();
                break;
            case 2010:
                // Connects only when a lock is resolved and no connect is already running. A
                // second 2010 during state 3 only logs a warning.
                if (currentLock != null) {
                    if (state == 3) {
                        LogUtil.tag("LockController").warn("connecting...");
                    } else {
                        if (currentAccess != null) {
                            currentAccess.setLockId(currentLock.getId());
                        }
                        // Marks the connect as started before the strategy is called. The strategy
                        // later answers through connect() or disconnect().
                        handler.sendEmptyMessageDelayed(2011, 0L);
                        state = 3;
                        EventTracker.trackEvent(getContext(), "ev_connl");
                        LogUtil.tag("LockController").info("connect device: " + currentLock.getId() + ", mac: " + currentLock.getMac());
                        connectStartTime = TimeUtil.now();
                        lockStrategy.register();
                        lockStrategy.connect(currentLock.getMac(), currentLock.getFwVersion());
                    }
                }
                break;
            case 2012:
                EventTracker.trackEvent(getContext(), "ev_connl_s");
                LockSdk.getInstance().callback.onConnected();
                break;
            case 2013:
                if (currentLock != null) {
                    // Marks the state as opening before the strategy call, so that callbacks
                    // during open() see state 5.
                    state = 5;
                    handler.sendEmptyMessageDelayed(2014, 0L);
                    EventTracker.trackEvent(getContext(), "ev_openl");
                    openStartTime = TimeUtil.now();
                    lockStrategy.open(currentLock.getPassword());
                    // Measures only the time the open() call itself blocks, not the time until the
                    // lock answers.
                    long cost = TimeUtil.now() - openStartTime;
                    if (cost > 50) {
                        LogUtil.tag("LockController").warn("[time cost] open device. %dms ", cost);
                    }
                }
                break;
            case 2015:
                EventTracker.trackEvent(getContext(), "ev_openl_s");
                // The Access is closed with result 0 before the success is reported.
                endAccess(0);
                openFinished = true;
                LockSdk.getInstance().callback.onOpenSuccess();
                break;
            case 2016:
                // Drops other pending 2016 messages, such as the 30-second timeout, so that only
                // one failure is reported.
                handler.removeMessages(2016);
                EventTracker.trackEventLabel(getContext(), "ev_openl_f", "err_" + msg.arg1);
                // stop() disconnects and posts 2019, and 2019 later reports onFinish.
                stop();
                endAccess(msg.arg1);
                openFinished = true;
                LockSdk.getInstance().callback.onOpenFail(msg.arg1);
                break;
            case 2017:
                disconnectDevice();
                break;
            case 2018:
                if (currentLock != null) {
                    LogUtil.tag("LockController").info("disconnect by remote device: " + currentLock.getId() + ", mac: "
                            + currentLock.getMac());
                    lockStrategy.disconnectByRemote();
                }
                break;
            case 2019:
                // Ends the attempt and returns to idle. onOpenFail(1) is sent only if no earlier
                // success or failure was reported, and onFinish is always sent.
                state = 0;
                starting = false;
                if (!openFinished) {
                    LockSdk.getInstance().callback.onOpenFail(1);
                }
                LockSdk.getInstance().callback.onFinish();
                break;
            case 2020: {
                // Resolves a lock by MAC from local storage. arg1 == 1 lets an unknown MAC start a
                // cloud pull (2053) instead of failing at once with code 3.
                String mac = (String) msg.obj;
                boolean scan = msg.arg1 == 1;
                lastMac = mac;
                state = 2;
                Lock lock = LockDao.getInstance().getLockByMac(mac);
                if (lock == null) {
                    LogUtil.tag("LockController").warn("Unauthorized. mac: ".concat(String.valueOf(mac)));
                    if (scan) {
                        handler.sendMessage(2053, 0, 0, mac);
                    } else {
                        handler.sendMessage(2016, 3);
                    }
                } else {
                    // A known lock goes back into 2003, which then connects because state is 2.
                    currentLock = lock;
                    handler.sendEmptyMessageDelayed(2003, 0L);
                }
                break;
            }

            case 2021: {
                String bleName = (String) msg.obj;
                state = 2;
                // Here msg.obj is used as the key into the stored locks by id, and a miss fails
                // with code 3.
                Lock lock = LockDao.getInstance().locksById.get(bleName);
                if (lock == null) {
                    LogUtil.tag("LockController").warn("Unauthorized. id: ".concat(String.valueOf(bleName)));
                    handler.sendMessage(2016, 3);
                } else {
                    currentLock = lock;
                    handler.sendEmptyMessageDelayed(2003, 0L);
                }
                break;
            }
            case 2022: {
                Bundle data = msg.getData();
                String mac = data.getString("mac");
                String password = data.getString("password");
                int fwType = data.getInt("fw_type");
                // Builds a temporary Lock from the caller's MAC, password and firmware type,
                // without a storage lookup. An open then uses that password.
                Lock device = new Lock();
                device.setMac(mac);
                device.setPassword(password);
                device.setFwVersion(fwType);
                state = 2;
                currentLock = device;
                handler.sendEmptyMessageDelayed(2003, 0L);
                break;
            }
            case 2023:
                // Sends the phone's current time to the lock. connect() posts this randomly.
                lockStrategy.setTime(TimeUtil.now());
                break;
            case 2024:
                stop();
                break;
            case 2050: {
                // arg1 == 1 forces a full pull even when the cached lock set matches.
                List<String> localLocks = (List<String>) msg.obj;
                boolean force = msg.arg1 == 1;
                syncLocks(localLocks, force);
                break;
            }

            case 2051:
                EventTracker.trackEvent(getContext(), "ev_sls_s");
                LockDao.getInstance();
                // Marks the cached lock set as complete again, so the next sync that is not forced
                // can compare against it.
                LockDao.setLockSetEnabled(true);
                LockSdk.getInstance().callback.onSyncLocksSuccess();
                break;
            case 2052:
                LockSdk.getInstance().callback.onSyncLocksFail();
                break;
            case 2053: {
                // Asks the cloud for the record of this one MAC. The request's result comes back
                // as 2054 or 2055 in this class.
                List<String> macs = new ArrayList<>();
                macs.add((String) msg.obj);
                LockService cloudManager = LockService.getInstance();
                BaseRequest request = new PullByMacRequest(cloudManager.client);
                request.addParam("mac", macs);
                request.execute();
                break;
            }
            case 2054:
                // After a pull, state 2 resolves lastMac again with arg1 0, so a second miss fails
                // instead of pulling again. State 5 tries the open again through 2003.
                if (state == 2) {
                    handler.sendMessage(2020, 0, 0, lastMac);
                } else if (state == 5) {
                    handler.sendEmptyMessageDelayed(2003, 0L);
                }
                break;
            case 2055:
                // Fails the open with code 4 only while a lock is being resolved or opened.
                if (state == 2 || state == 5) {
                    handler.sendMessage(2016, 4);
                }
                break;

            case 2059: {
                Bundle data = msg.getData();
                int devId = data.getInt("dev_id");
                // Replaces idList with the ids from connect() (at most four) and resets the
                // counter. For example, three ids give remainingIdCount 3.
                ArrayList<Integer> currentIdList = data.getIntegerArrayList("id");
                this.devId = devId;
                this.idList.clear();
                this.idList.addAll(currentIdList);
                this.remainingIdCount = this.idList.size();
                PreferenceStore.getInstance();
                // The clear_black_tags setting, set by 2100, asks for all tags on the lock to be
                // cleared first instead of deleting them by id.
                if (PreferenceStore.getBoolean("clear_black_tags")) {
                    lockStrategy.clearAllBlackTags();
                } else {
                    deleteTagBatch();
                }
                break;
            }

            case 2060:
                // After a full clear, the remaining ids still go out in batches. The device's
                // whole cache entry is dropped only once none are left, and then the open goes
                // ahead.
                if (this.remainingIdCount > 0) {
                    deleteTagBatch();
                } else {
                    BlackCardDao.getInstance().removeDevice(this.devId);
                    BlackCardDao.getInstance().save();
                    handler.sendEmptyMessageDelayed(2013, 0L);
                }
                break;

            case 2061:
                // Follows onBlackTagsReady. Once every batch is sent, only the ids that were sent
                // are removed from the cache and saved, and then the open goes ahead.
                if (this.remainingIdCount <= 0) {
                    BlackCardDao.getInstance().removeCards(this.devId, this.idList);
                    BlackCardDao.getInstance().save();
                    handler.sendEmptyMessageDelayed(2013, 0L);
                    break;
                }
                this.deleteTagBatch();
                break;

            case 2100: {
                Bundle data = msg.getData();
                int devId = data.getInt("dev_id");
                ArrayList<Integer> ids = data.getIntegerArrayList("id");
                // Replaces this device's cached black tags with the given ids, saves them and
                // marks the lock to be cleared in full on its next connect.
                BlackCardDao.getInstance().removeDevice(devId);
                BlackCardDao.getInstance().getOrCreateDeviceCards(devId);
                if (ids != null) {
                    for (Integer id : ids) {
                        BlackCard blackTag = new BlackCard();
                        blackTag.devId = devId;
                        blackTag.cardId = id;
                        BlackCardDao.getInstance().putCard(blackTag);
                    }
                }
                BlackCardDao.getInstance().save();
                PreferenceStore.getInstance();
                PreferenceStore.putBoolean("clear_black_tags", true);
                break;
            }

            case 3001: {
                // Always saves the access records. They are uploaded only when the active network
                // reports both available and connected.
                boolean network_connect_status = false;
                AccessDao.getInstance().save();
                Context context = getContext();
                if (context != null) {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info != null) {
                        if (info.isAvailable() && info.isConnected()) {
                            network_connect_status = true;
                        }
                    }
                }
                if (network_connect_status) {
                    LockService.getInstance().uploadAccess();
                }
                break;
            }
            case 3002:
                // Uploads without the network check used by 3001.
                LockService.getInstance().uploadAccess();
                break;
            case 3003:
                AccessDao.getInstance().clear();
                break;
            case 3004:
                break;

            case 50001:
                // Start and stop messages only take effect while the shake setting is on.
                if (shakeEnabled) {
                    shakeDetector.start();
                }
                break;
            case 50002:
                if (shakeEnabled) {
                    shakeDetector.stop();
                }
                break;
            default:
                return false;
        }

        return true;
    }

    @Override
    public final void onStatus(int status) {
        // A status from the strategy ends the scan as a 2008 failure with that status as the code.
        handler.sendMessage(2008, status);
    }

    @Override
    public final void onLockInfo(int devType, int devId, int fw, String mac, String ssid, int rssi) {
        // Results that come in after the scan has stopped or timed out are dropped.
        if (state != 1) {
            LogUtil.tag("LockController").warn("not in scanning state, ignore detect device: ".concat(String.valueOf(mac)));
            return;
        }

        // Only device types 1 and 2 are handled.
        if (devType != 1 && devType != 2) {
            Log.i("LockController", "type :" + devType + ", ignore!");
            return;
        }

        // 过滤重复设备
        for (String cached : scannedMacs) {
            if (cached.equalsIgnoreCase(mac)) {
                LogUtil.tag("LockController").debug("filter duplicate mac: ".concat(String.valueOf(mac)));
                return;
            }
        }

        scannedMacs.add(mac);

        // Milliseconds since the scan began. The first device's value is tracked once, and every
        // device's value is logged.
        long cost = TimeUtil.now() - scanStartTime;

        if (!scanCostReported) {
            scanCostReported = true;
            EventTracker.trackEventJson(getContext(), "ev_scan_cost", String.format(Locale.ENGLISH, "{\"cost\":%d}", cost));
        }

        LogUtil.tag("LockController").info(String.format(Locale.ENGLISH,
                "[time cost: %6d ms] detect device, ssid:%s, mac:%s, rssi:%d, dev type:0x%02x, dev id:0x%08x, fw ver:0x%02x",
                cost, ssid, mac, rssi, devType, devId, fw));
        // Passes the device to the handler as 2007, so that the lists are changed only inside
        // handleMessage.
        Message message = Message.obtain();
        message.what = 2007;
        Bundle data = new Bundle();
        data.putInt("dev_type", devType);
        data.putInt("dev_id", devId);
        data.putInt("fw_type", fw);
        data.putString("ssid", ssid);
        data.putString("mac", mac);
        data.putInt("key_1", rssi);
        message.setData(data);
        handler.sendMessageDelayed(message, 0L);
    }

    @Override
    public final void connect() {
        // The strategy calls this once the link is up. currentLock must be set, as 2010 makes sure
        // before it connects.
        state = 4;
        long cost = TimeUtil.now() - connectStartTime;
        EventTracker.trackEventJson(getContext(), "ev_conn_cost", String.format(Locale.ENGLISH, "{\"cost\":%d}", cost));
        LogUtil.tag("LockController").info("[time cost: %6d ms] connected. ", cost);
        Bundle data = new Bundle();
        data.putString("ble_name", currentLock.getId());
        data.putString("ble_mac", currentLock.getMac());
        Message message = Message.obtain();
        message.what = 2012;
        message.setData(data);
        handler.sendMessageDelayed(message, 0L);

        // A type 2 lock with cached black tags sends the first four ids at most (for example 2 of
        // 2, or 4 of 9) to 2059 and returns. The open then follows after the tags are deleted.
        if (currentLock.getDevType() == 2) {
            BlackCardDao dao = BlackCardDao.getInstance();
            Map<Integer, BlackCard> cachedTags = dao.getDeviceCards(currentLock.getDevId());
            if (cachedTags != null) {
                ArrayList<Integer> cachedTagIds = new ArrayList<>();
                for (BlackCard blackTag : cachedTags.values()) {
                    cachedTagIds.add(blackTag.cardId);
                }

                int lockDevId = currentLock.getDevId();
                int cacheTagCount = cachedTagIds.size();
                ArrayList<Integer> deleteTagBatch = new ArrayList<>();
                int batchSize = cacheTagCount < 4 ? cacheTagCount : 4;
                for (int index = 0; index < batchSize; index++) {
                    deleteTagBatch.add(cachedTagIds.get(index));
                }

                data = new Bundle();
                data.putInt("dev_id", lockDevId);
                data.putIntegerArrayList("id", deleteTagBatch);
                message = Message.obtain();
                message.what = 2059;
                message.setData(data);
                handler.sendMessageDelayed(message, 0L);
                return;
            }
        }
        // occasionally sync the lock's clock before opening
        int random = new Random().nextInt(100);
        int connectNextTimeDelay = random % 10 == 0 ? 1000 : 10;
        if (random % 10 == 0) handler.sendEmptyMessageDelayed(2023, 0L);
        // Removing any pending open first keeps just one 2013 in the queue.
        handler.removeMessages(2013);
        handler.sendEmptyMessageDelayed(2013, (long) connectNextTimeDelay);
    }

    @Override
    public final void disconnect() {
        // Called when the link drops. It clears the pending timeout, disconnect and finish
        // messages, and posts one 2019 at once to end the attempt.
        state = 0;
        lockStrategy.unregister();
        handler.removeMessages(2017);
        handler.removeMessages(2018);
        handler.removeMessages(2016);
        handler.removeMessages(2019);
        handler.sendEmptyMessageDelayed(2019, 0L);
    }

    @Override
    public final void unlock() {
        // Cancels the 30-second timeout so that the open cannot fail after it has worked.
        handler.removeMessages(2016);
        state = 6;
        long cost = TimeUtil.now() - openStartTime;
        EventTracker.trackEventJson(getContext(), "ev_open_cost", String.format(Locale.ENGLISH, "{\"cost\":%d}", cost));
        LogUtil.tag("LockController").info("[time cost: %6d ms] opened. ", cost);
        // Reports success now, asks the remote side to disconnect after 200 ms and forces a local
        // disconnect after 2 s if the link is still up.
        handler.sendEmptyMessageDelayed(2015, 0L);
        handler.removeMessages(2018);
        handler.sendEmptyMessageDelayed(2018, 200L);
        handler.removeMessages(2017);
        handler.sendEmptyMessageDelayed(2017, 2000L);
    }

    @Override
    public final void lock() {
        // Reports the attempt as failed with code 1 through 2016.
        handler.sendMessage(2016, 1);
    }

    @Override
    public final void readState() {
        // The first call asks the cloud for this lock's record, and a second call in the same
        // attempt fails the open with code 2.
        if (uploaded) {
            handler.sendMessage(2016, 2);
        } else {
            uploaded = true;
            handler.sendMessage(2053, 0, 0, currentLock.getMac());
        }
    }

    @Override
    public final void saveAccesses(List<Access> accesses) {
        // Stamps each record with the current lock's device id and lock id before saving it. This
        // needs currentLock to be set.
        for (Access access : accesses) {
            access.setDevId(currentLock.getDevId());
            access.setLockId(currentLock.getId());
            LockService.getInstance().saveAccess(access);
        }
        LockSdk.getInstance().callback.onAccessRecords(accesses);
    }

    @Override
    public final void onBlackTagsReady() {
        // Waits 200 ms and then sends the next batch or finishes through 2061.
        handler.sendEmptyMessageDelayed(2061, 200L);
    }

    @Override
    public final void scheduleNext() {
        // Each of these scheduling callbacks cancels any pending open and posts a new one, so only
        // one stays queued. Here it runs at once.
        handler.removeMessages(2013);
        handler.sendEmptyMessageDelayed(2013, 0L);
    }

    @Override
    public final void onBlackTagsCleared() {
        // Resets the flag so that the next connect deletes by id again, then goes on through 2060
        // after 200 ms.
        PreferenceStore.getInstance();
        PreferenceStore.putBoolean("clear_black_tags", false);
        handler.sendEmptyMessageDelayed(2060, 200L);
    }

    @Override
    public final void scheduleRetry() {
        handler.removeMessages(2013);
        handler.sendEmptyMessageDelayed(2013, 0L);
    }

    @Override
    public final void scheduleDelayedNext() {
        handler.removeMessages(2013);
        // Same as the others, but the new open is delayed by 50 ms.
        handler.sendEmptyMessageDelayed(2013, 50L);
    }

    @Override
    public final void scheduleNextImmediate() {
        handler.removeMessages(2013);
        handler.sendEmptyMessageDelayed(2013, 0L);
    }

    private boolean isBleSupported() {
        // BLE needs API level 18 or higher. On older versions this returns false without checking
        // the package manager.
        if (Build.VERSION.SDK_INT >= 18) {
            return getContext().getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
        }
        return false;
    }

    private void stop() {
        LogUtil.tag("LockController").info("stop... current state: " + state);
        // starting is cleared, so the next 2003 begins a new attempt.
        starting = false;
        // A scanning state stops the scan and then falls through to disconnect. Every non-idle
        // state disconnects, and idle does nothing.
        switch (state) {
            case 1:
                stopScan();
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                disconnectDevice();
            default:
                break;
        }
    }

    private void endAccess(int result) {
        // Saves the record only once. It is then cleared, so later calls do nothing until 2003
        // makes a new one.
        if (currentAccess != null) {
            currentAccess.setEndTime(TimeUtil.now());
            currentAccess.setResult(result);
            LockService.getInstance().saveAccess(currentAccess);
            currentAccess = null;
        }
    }

    private void stopScan() {
        // Removes the pending scan timeout so a scan that was stopped does not also report it. The
        // state goes back to idle only if it was scanning.
        handler.removeMessages(2008);
        if (state == 1) {
            LogUtil.tag("LockController").info("stop scan.");
            state = 0;
        } else {
            LogUtil.tag("LockController").warn("stop scan in unstable state: " + state);
        }
        lockStrategy.stopScan();
    }

    private void disconnectDevice() {
        if (currentLock != null) {
            LogUtil.tag("LockController").info("disconnect device: " + currentLock.getId() + ", mac: " + currentLock.getMac());
            lockStrategy.disconnect();
        }
        // Posts the finish message after 1 s even without a lock. If the link drops first,
        // disconnect() replaces it.
        handler.sendEmptyMessageDelayed(2019, 1000L);
    }

    private void deleteTagBatch() {
        // 每次删除最多4个.
        int batchSize = remainingIdCount < 4 ? remainingIdCount : 4;
        int[] batch = new int[batchSize];
        // Works through idList from the front. For example, with 10 ids the batches hold 4 (offset
        // 0), then 4 (offset 4), then 2 (offset 8), and the count reaches 0.
        int offset = idList.size() - remainingIdCount;
        for (int index = 0; index < batchSize; index++) {
            batch[index] = idList.get(offset + index);
        }
        remainingIdCount -= batchSize;
        lockStrategy.setBlackTags(batch);
    }

    private void syncLocks(List<String> locks, boolean force) {
        // When the cached lock set is complete, compares it with the requested ids by sorting both
        // lists in place. Note that this reorders the caller's list.
        if (!force) {
            LockDao.getInstance();
            if (LockDao.isLockSetEnabled()) {
                Collection<Lock> cached = LockDao.getInstance().getAllLocks();
                List<String> cachedIds = new ArrayList<>();
                for (Lock lock : cached) {
                    cachedIds.add(lock.getId());
                }
                // 按名称排序, 方便比较.
                Collections.sort(locks);
                Collections.sort(cachedIds);
                // A difference marks the set incomplete and clears the cache before the pull. 2051
                // marks it complete again on success. A match reports success without any network
                // request.
                if (!locks.equals(cachedIds)) {
                    EventTracker.trackEvent(getContext(), "ev_sls");
                    LockDao.getInstance();
                    LockDao.setLockSetEnabled(false);
                    LockDao.getInstance().clearCache();
                    LockService.getInstance().pullById(locks);
                } else {
                    LockSdk.getInstance().callback.onSyncLocksSuccess();
                }
                return;
            }
        }
        // A forced sync, or one made while the set is incomplete, always clears the cache and
        // pulls the given ids.
        EventTracker.trackEvent(getContext(), "ev_sls");
        LockDao.getInstance().clearCache();
        LockService.getInstance().pullById(locks);
    }
}
