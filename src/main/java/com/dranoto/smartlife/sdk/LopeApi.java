/*
 * Static entry point of the SDK. init creates the single LopeApi and, unless a LopeManager already
 * exists, builds one: it fills the context holders, runs the database, cache and resource
 * initializers, loads the stores, and registers four started controllers. The other methods go
 * through LopeManager.getInstance() and mostly post a message code with its arguments on
 * manager.database instead of acting directly. init must run before getInstance, which throws
 * otherwise. A second init is ignored, including its debug flag.
 */
package com.dranoto.smartlife.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.a.a.d;
import com.b.a.o;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.lock.service.LockService;
import com.dranoto.smartlife.sdk.lock.service.LockSyncService;
import com.dranoto.smartlife.sdk.core.util.AppContextHolder;
import com.dranoto.smartlife.sdk.core.util.AppInitializer;
import com.dranoto.smartlife.sdk.core.util.CacheInitializer;
import com.dranoto.smartlife.sdk.core.util.Clock;
import com.dranoto.smartlife.sdk.core.util.ContextHolder;
import com.dranoto.smartlife.sdk.core.util.ResourceHelper;
import com.dranoto.smartlife.sdk.storage.AccessDao;
import com.dranoto.smartlife.sdk.storage.SdkConfig;
import com.dranoto.smartlife.sdk.storage.AppInfoDao;
import com.dranoto.smartlife.sdk.storage.BlackCardDao;
import com.dranoto.smartlife.sdk.storage.LockDao;
import com.dranoto.smartlife.sdk.storage.PreferenceStore;
import com.dranoto.smartlife.sdk.data.storage.UserStore;
import com.dranoto.smartlife.sdk.storage.db.DbHelper;
import com.dranoto.smartlife.sdk.lock.IdleController;
import com.dranoto.smartlife.sdk.lock.MainController;
import com.dranoto.smartlife.sdk.lock.LockController;
import com.dranoto.smartlife.sdk.lock.LopeManager;
import com.dranoto.smartlife.sdk.lock.LiftController;
import com.dranoto.smartlife.sdk.controller.base.BaseController;
import com.dranoto.smartlife.sdk.controller.base.BleCommandSender;
import com.dranoto.smartlife.sdk.controller.base.ControllerRegistry;
import com.dranoto.smartlife.sdk.ble.DoorBleStrategy;

/**
 * This is the main class of lope api.
 * <p/>
 * You should not create this instance, call {@link #getInstance()} method to get its instance.
 */
public class LopeApi {
    private static final String TAG = "LopeAPI";

    /**
     * Set once, by the first init, and never cleared in this class.
     */
    private static LopeApi instance;
    /**
     * The context argument is not stored. init does all setup on the LopeManager's own context.
     */
    private LopeApi(Context context) {
    }

    /**
     * You may initialize it before every thing.
     */
    public static void init(Context context, boolean isDebug) {
        // A repeated init returns here before the debug level is assigned, so the isDebug value
        // from the first call stays in effect.
        if (null != instance) {
            Log.w(TAG, "LopeAPI instance exist.");
            return;
        }

        instance = new LopeApi(context);

        // LopeManager.instance may already be set, in which case the whole setup block is skipped
        // and only the debug level is applied.
        if (LopeManager.instance != null) {
            d.b("LopeManager").c("LopeManager has already created.");
        } else {
            LopeManager manager = new LopeManager(context);
            LopeManager.instance = manager;
            // Marks the start of the setup that is timed at the end of this block.
            long start = Clock.now();
            Context managerContext = manager.context;
            if (managerContext != null) {
                ContextHolder.context = managerContext;
            }
            AppContextHolder.appContext = manager.context.getApplicationContext();
            DbHelper.init(manager.context);
            AppInitializer.init(manager.context);
            CacheInitializer.init(manager.context);
            ResourceHelper.init(manager.context);
            // One manager.database object serves as the lock service client, the sync service
            // callback, and the queue that the public methods below post to.
            LockService.getInstance().client = manager.database;
            LockSyncService.getInstance().callback = manager.database;
            // The stores load only after the context holders, DbHelper and the other initializers
            // above have run with the manager's context.
            SdkConfig.getInstance().load();
            UserStore.getInstance().load();
            AccessDao.getInstance().load();
            LockDao.getInstance().load();
            BlackCardDao.getInstance().load();
            AppInfoDao.getInstance().load();
            // The statistics block only runs when the checked string is not empty
            if (!TextUtils.isEmpty("")) {
                PreferenceStore.getInstance();
                if (PreferenceStore.getBoolean("statistic_enable")) {
                    com.b.a.a_2.a("1.0");
                    o.a(manager.context, "http://stats.example/stat/ikey/sdk/index.php?/ums", "");
                    o.a();
                    o.a(manager.context);
                }
            }
            ControllerRegistry strategyMap = manager.controllerRegistry;
            BleCommandSender strategyContext = manager.controllerContext;
            // Register one strategy for each type 1..4
            for (int type = 1; type < 5; type++) {
                BaseController strategy;
                if (type != 1) {
                    if (type != 2) {
                        if (type != 3) {
                            strategy = new IdleController(strategyContext);
                        } else {
                            strategy = new LiftController(strategyContext);
                        }
                    } else {
                        strategy = new LockController(strategyContext);
                    }
                } else {
                    strategy = new MainController(strategyContext);
                }
                // Each controller is started before it is put in the registry under its type key,
                // so any controller found there has already been started.
                strategy.start();
                strategyMap.controllers.put(type, strategy);
            }
            long cost = Clock.now() - start;
            // Timing is reported only when the Clock.now() difference exceeds 100.
            if (cost > 100L) {
                d.b("LopeManager").c("LopeAPI init cost: " + cost);
            }
        }
        LopeManager.getInstance();

        // isDebug only selects the level value set below. The setup above is the same either way.
        int dbgLvl = isDebug ? 4 : 100;
        d.a("Lope").e = dbgLvl;
    }

    // -----------------------------------------------------------------------------------------

    /**
     * 请一定在 {@link #init(Context, boolean)} 后调用此函数。
     * @return the singleton instance of lope API.
     */
    public static LopeApi getInstance() {
        // Guards every instance method. Calling getInstance before init fails here instead of
        // failing later on a null.
        if (instance == null) {
            throw new RuntimeException("must init lopeAPI first.");
        }
        return instance;
    }

    // -----------------------------------------------------------------------------------------

    /**
     * @param listener 锁监听器，此操作移除原有的监听器。
     */
    public void setLockListener(LockListener listener) {
        // Only one listener is kept, so this replaces whatever listener was set before.
        LopeManager.getInstance().listener = listener;
    }

    public void initWithAppId(String appId) {
        LopeManager manager = LopeManager.getInstance();
        d.b("LopeManager").d("Lope API init. ");
        PreferenceStore.getInstance();
        // The app id is written synchronously before message 1001 is queued. Because the delay is
        // zero, the message is still handled later by the queue, not inside this call.
        PreferenceStore.putStringSyncImmediately("app_id", appId);
        manager.database.sendEmptyDelayed(1001, 0L);
    }

    /**
     * 设置锁上时间
     *
     * @param time 锁持续时间
     *             the duration of lock time
     * @param status 锁是否开关
     *               the status of lock
     *               true lock
     *               false unlock
     */
    public void setTimer(int time, boolean status) {
        LopeManager manager = LopeManager.getInstance();
        Bundle bundle = new Bundle();
        // The caller's duration goes under "time" and the lock status under "key_3". "key_2" is
        // always false from this method.
        bundle.putInt("time", time);
        bundle.putBoolean("key_2", false);
        bundle.putBoolean("key_3", status);
        // Message.obtain takes a message from Android's global pool rather than allocating a new
        // one.
        Message message = Message.obtain();
        message.what = 2004;
        message.setData(bundle);
        manager.database.sendMessageDelayed(message, 0L);
    }

    /**
     * 获取新钥匙
     */
    public void refresh() {
        // Posts message 2009 with no arguments and no delay.
        LopeManager.getInstance().database.sendEmptyDelayed(2009, 0L);
    }

    /**
     * 从广播数据中解析锁信息
     */
    public Lock parseLock(byte[] scanRecord) {
        LopeManager.getInstance();
        // Parsing is done by the static DoorBleStrategy.parseLock on the raw advertisement bytes.
        return DoorBleStrategy.parseLock(scanRecord);
    }

    /**
     * 发送口令
     * @param mac  设备mac地址
     * @param passWord 设备密码
     * @param fwType  控制方式
     */
    public void sendPassword(String mac, String passWord, int fwType) {
        LopeManager manager = LopeManager.getInstance();
        // If the manager is not initialized, nothing is sent and the caller gets no callback.
        if (manager.ensureInitialized()) {
            Bundle bundle = new Bundle();
            bundle.putString("mac", mac);
            bundle.putString("password", passWord);
            bundle.putInt("fw_type", fwType);
            Message message = Message.obtain();
            message.what = 2022;
            message.setData(bundle);
            manager.database.sendMessageDelayed(message, 0L);
        }
    }
    /**
     * 获取新钥匙
     *
     * 码值含义：
     * 0-未知错误;
     * 1-无线电不可用;
     * 2-扫描蓝牙设备错误，请检查手机的定位服务是否打开;
     * 3-操作入参错误;
     * 4-此设备已删除;
     * 5- 指令执行错误;
     */
    public void queryDevice(String mac, int fwType, StatusListener listener) {
        LopeManager manager = LopeManager.getInstance();
        // The listener is stored before the initialization check, so it replaces the previous one
        // even when the query is refused.
        manager.liftService = listener;
        if (!manager.ensureInitialized()) {
            // On refusal, message 2603 carries code 5 as arg1, which the list above gives as a
            // command execution error.
            manager.database.send(2603, 5);
            return;
        }
        // fwType goes as arg1, the constant 2 as arg2 and the mac as the message object, with no
        // delay.
        manager.database.sendDelayed(2601, fwType, 2, mac);
    }
}
