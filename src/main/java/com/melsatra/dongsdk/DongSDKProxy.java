/*
 * Static facade that owns the SDK session objects and forwards calls to them. It holds one cloud
 * account, one registration object, and a map of LAN accounts in which key 0 holds the shared
 * instance and device IDs alias it. It also keeps per-device player and setting objects in two
 * maps keyed by device ID. Most request methods look up the right object and return
 * DONG_INSTANCE_ERROR (-1000) when it is absent; otherwise they return the delegate's result or 0.
 * Callers must register the device and setting callbacks and create an account before
 * createDongDeviceAndSetting, or creation silently does nothing. loginOut tears everything down,
 * and a background thread broadcasts recorded audio to every playing device under the
 * mMapDevicePlay lock.
 */
package com.melsatra.dongsdk;

import android.view.SurfaceView;

import com.melsatra.jnisdk.InfoDeviceNet;
import com.melsatra.jnisdk.InfoDevicePort;
import com.melsatra.jnisdk.InfoGroup;
import com.melsatra.jnisdk.InfoGroupEx;
import com.melsatra.jnisdk.InfoPush;
import com.melsatra.util.LogUtils;
import com.melsatra.viewsdk.AudioRecorder;
import com.melsatra.viewsdk.SDOperation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对原来Native方法加保护
 */
public class DongSDKProxy {
    /**
     * The constructor is private and every field is static, so callers use the class through its
     * static methods.
     */
    private DongSDKProxy(){

    }

    /**
     * Single registration object, null until intDongRegister runs and null again after loginOut.
     * While it is null, the register requests return -1000 and the callback methods do nothing.
     */
    private static DongRegister mDongRegister;
    /**
     * Callback most recently handed to the registration object. unRegisterDongRegisterCallback
     * compares against it by identity, so a caller that registered earlier cannot clear a newer
     * sink.
     */
    private static DongCallback.DongRegisterCallback mDongRegisterCallback;
    /**
     * Stores the callback and builds the registration object around it. This must run before
     * requestQueryUser, requestSmsAuth, requestSetSecret or registerDongRegisterCallback have any
     * effect.
     */
    public static void intDongRegister(DongCallback.DongRegisterCallback dongRegisterCallback) {
        DongSDKProxy.mDongRegisterCallback = dongRegisterCallback;
        mDongRegister = new DongRegister(dongRegisterCallback);
    }

    /**
     * True from intDongRegister until loginOut clears the object.
     */
    public static boolean initCompleteDongRegister() {
        return mDongRegister != null;
    }

    /**
     * Only swaps the sink on an existing registration object and never creates one. The field is
     * updated first so that a later unregister can match this callback.
     */
    public static void registerDongRegisterCallback(AbstractDongCallbackProxy.DongRegisterCallbackImp dongRegisterCallbackImp) {
        if (mDongRegister != null) {
            DongSDKProxy.mDongRegisterCallback = dongRegisterCallbackImp;
            mDongRegister.setSink(DongSDKProxy.mDongRegisterCallback);
        }
    }

    public static void unRegisterDongRegisterCallback(AbstractDongCallbackProxy.DongRegisterCallbackImp dongRegisterCallbackImp) {
        // The sink is cleared only when the caller is the callback stored last. Example: if A and
        // then B register, unregistering A leaves B attached. The stored field itself is not
        // reset.
        if (mDongRegister != null && DongSDKProxy.mDongRegisterCallback == dongRegisterCallbackImp) {
            mDongRegister.setSink(null);
        }
    }


    /**
     * Cloud account used by the platform requests and as the default parent of new devices. Null
     * means it was never initialised or loginOut has run.
     */
    private static DongAccount mDongAccount;
    private static DongCallback.DongAccountCallback mDongAccountCallback;
    /**
     * Any earlier account is destroyed before it is replaced, so repeated init calls leave a
     * single live cloud account.
     */
    public static void initDongAccount(DongCallback.DongAccountCallback dongAccountCallback) {
        DongSDKProxy.mDongAccountCallback = dongAccountCallback;
        if (mDongAccount != null) {
            mDongAccount.destroy();
        }
        mDongAccount = new DongAccount(dongAccountCallback);
    }

    /**
     * True from initDongAccount until loginOut nulls the account.
     */
    public static boolean initCompleteDongAccount() {
        return mDongAccount != null;
    }

    /**
     * Works like the register variant: with no account this does nothing. Otherwise the stored
     * callback is updated first and then set as the sink.
     */
    public static void registerAccountCallback(AbstractDongCallbackProxy.DongAccountCallbackImp dongAccountCallbackImp) {
        if (mDongAccount != null) {
            DongSDKProxy.mDongAccountCallback = dongAccountCallbackImp;
            mDongAccount.setSink(dongAccountCallbackImp);
        }
    }

    public static void unRegisterAccountCallback(AbstractDongCallbackProxy.DongAccountCallbackImp dongAccountCallbackImp) {
        // Identity check against the last stored callback, so only the current owner detaches the
        // sink.
        if (mDongAccount != null && mDongAccountCallback == dongAccountCallbackImp){
            mDongAccount.setSink(null);
        }
    }



    /**
     * LAN accounts by ID. Key 0 holds the instance from initDongAccountLan, and
     * requestLanExploreLogin stores that same instance under each device ID so per-device lookups
     * find it. Values can be null after requestLanLoginOut or clearDongAccountLan.
     */
    private static HashMap<Integer, DongAccount> mMapAccountLan = new HashMap<>();
    private static DongCallback.DongAccountCallback mDongAccountLanCallback;
    /**
     * Each call creates a new LAN account and overwrites key 0. Aliases stored earlier under
     * device IDs keep pointing at whatever instance was current when they were stored.
     */
    public static void initDongAccountLan(DongCallback.DongAccountCallback dongAccountCallback) {
        DongSDKProxy.mDongAccountLanCallback = dongAccountCallback;
        LogUtils.i("DongSDKProxy.class->initDongAccountLan()->mDongAccountLanCallback:"+mDongAccountLanCallback);
        DongAccount dongAccount = new DongAccount(mDongAccountLanCallback);
        mMapAccountLan.put(0, dongAccount);
    }

    /**
     * The ID is a map key, so 0 logs out the shared LAN account itself, while a device ID removes
     * only that alias. Logging out 0 also removes its aliases, and the instance is destroyed only
     * when no other key still refers to it.
     */
    public static void dongAccountLogOut(int deviceID) {
        DongAccount dongAccountLan = mMapAccountLan.get(deviceID);
        LogUtils.i("DongSDKProxy.class->dongAccountLogOut()->dongAccountLan:"+dongAccountLan);
        if (dongAccountLan != null){
            mMapAccountLan.remove(deviceID);
            if (deviceID == 0) {
                // removeAll on the map's values view deletes every entry whose value equals this
                // instance, which is how the device-ID aliases disappear.
                mMapAccountLan.values().removeAll(Collections.singleton(dongAccountLan));
            }
            // Worked case: keys 0, 5 and 7 all map to instance A. Logging out 5 removes key 5
            // only; A is still found under 0 and 7, so it survives. Logging out 0 removes 0 and
            // then 7, A is no longer present, and it is destroyed.
            if (!mMapAccountLan.containsValue(dongAccountLan)) {
                dongAccountLan.destroy();
            }
        }else{
            LogUtils.i("this device no DongAccountLan");
        }
    }

    public static void registerAccountLanCallback(AbstractDongCallbackProxy.DongAccountCallbackImp dongAccountLanCallbackImp) {
        // Does nothing while a cloud account callback is stored. The LAN sink and the stored LAN
        // callback change only when mDongAccountCallback is null.
        if (mDongAccountCallback != null) return;
        mDongAccountLanCallback = dongAccountLanCallbackImp;
        // Because one instance can sit under several keys, setSink may be applied to it more than
        // once with the same callback. Null entries left by LAN logout are skipped.
        for (Map.Entry<Integer, DongAccount> item : mMapAccountLan.entrySet()) {
            DongAccount dongAccount = item.getValue();
            if (dongAccount == null) continue;
            dongAccount.setSink(mDongAccountLanCallback);
        }
    }

    public static void unRegisterAccountLanCallback(AbstractDongCallbackProxy.DongAccountCallbackImp dongAccountCallbackImp) {
        // The argument is ignored: the stored LAN callback is cleared and every non-null LAN entry
        // gets a null sink, whichever caller registered.
        mDongAccountLanCallback = null;
        for (Map.Entry<Integer, DongAccount> item : mMapAccountLan.entrySet()) {
            DongAccount dongAccount = item.getValue();
            if (dongAccount == null) continue;
            dongAccount.setSink(mDongAccountLanCallback);
        }
    }


    /**
     * createDongDeviceAndSetting requires both of these callbacks. The first registration of each
     * wins, and only unRegister clears it.
     */
    private static DongCallback.DongDeviceCallback mDongDeviceCallback;
    private static DongCallback.DongDeviceSettingCallback mDongDeviceSettingCallback;
    /**
     * Player per device ID. Writers and the broadcast thread synchronise on this map itself,
     * because the thread iterates it while sending audio.
     */
    private static HashMap<Integer, DongDevice> mMapDevicePlay = new HashMap<>();
    /**
     * Setting object per device ID, created alongside the player and wrapping it. The request
     * methods below look up this map by the same ID.
     */
    private static HashMap<Integer, DongDeviceSetting> mMapDeviceSetting = new HashMap<>();

    /**
     * Builds the player and setting pair for a device and stores both under info.dwDeviceID. It
     * returns without effect if either callback is missing, if the ID is already present, or if no
     * cloud or LAN account exists.
     */
    public static void createDongDeviceAndSetting(DeviceInfo info, SurfaceView surfaceView, boolean isPlay) {
        if (mDongDeviceCallback == null || mDongDeviceSettingCallback == null)
            return;
        // Duplicate guard: a second call for the same ID keeps the existing pair and ignores the
        // new surface. Use requestStartPlayDevice to reconfigure it.
        if (mMapDevicePlay.containsKey(info.dwDeviceID))
            return;
        DongDevice dongDevice = null;
        if (mDongAccount != null) {
            dongDevice = new DongDevice(mDongAccount, mDongDeviceCallback);
        } else {
            LogUtils.i("please init DongAccount");
        }
        // The LAN account stored under this device ID takes precedence. When both accounts exist,
        // the player built on the cloud account is replaced by one built on the LAN account.
        // dongDevice stays null only if neither account exists.
        DongAccount dongAccountLan = mMapAccountLan.get(info.dwDeviceID);
        LogUtils.i("DongSDKProxy.class->createDongDeviceAndSetting()->dongAccountLan:"+dongAccountLan);
        if (dongAccountLan != null) {
            dongDevice = new DongDevice(dongAccountLan, mDongDeviceCallback);
        }else {
            LogUtils.i("please init DongAccountLan");
        }
        LogUtils.i("DongSDKProxy.class->createDongDeviceAndSetting()->devicePlay:"+dongDevice);
        if (dongDevice != null) {
            // The surface is configured before the setting object wraps the device, so the setting
            // object receives an already initialised player.
            dongDevice.initDeviceConfig(surfaceView, info, isPlay);
            DongDeviceSetting dongDeviceSetting = new DongDeviceSetting(dongDevice, mDongDeviceSettingCallback);
            // The write happens under the map's own lock because the broadcast thread iterates
            // this map while holding that lock.
            synchronized (mMapDevicePlay) {
                mMapDevicePlay.put(info.dwDeviceID, dongDevice);
            }
            mMapDeviceSetting.put(info.dwDeviceID, dongDeviceSetting);
        }
    }

    /**
     * Same creation rules as the surface overload, but the device is configured from info alone,
     * with no surface or play flag.
     */
    public static void createDongDeviceAndSetting(DeviceInfo info) {
        if (mDongDeviceCallback == null || mDongDeviceSettingCallback == null)
            return;
        if (mMapDevicePlay.containsKey(info.dwDeviceID))
            return;
        DongDevice dongDevice = null;
        if (mDongAccount != null) {
            dongDevice = new DongDevice(mDongAccount, mDongDeviceCallback);
        } else {
            LogUtils.i("please init DongAccount");
        }
        DongAccount dongAccountLan = mMapAccountLan.get(info.dwDeviceID);
        LogUtils.i("DongSDKProxy.class->createDongDeviceAndSetting()->dongAccountLan:"+dongAccountLan);
        if (dongAccountLan != null) {
            dongDevice = new DongDevice(dongAccountLan, mDongDeviceCallback);
        }else {
            LogUtils.i("please init DongAccountLan");
        }
        LogUtils.i("DongSDKProxy.class->createDongDeviceAndSetting()->devicePlay:"+dongDevice);
        if (dongDevice != null) {
            dongDevice.initDeviceConfig(info);
            DongDeviceSetting dongDeviceSetting = new DongDeviceSetting(dongDevice, mDongDeviceSettingCallback);
            synchronized (mMapDevicePlay) {
                mMapDevicePlay.put(info.dwDeviceID, dongDevice);
            }
            mMapDeviceSetting.put(info.dwDeviceID, dongDeviceSetting);
        }
    }

    /**
     * Later calls are ignored until unRegisterDongDeviceCallback clears the field. The callback
     * must be in place before any device is created, because creation checks it.
     */
    public static void registerDongDeviceCallback(AbstractDongCallbackProxy.DongDeviceCallbackImp dongDeviceCallbackImp) {
        if (mDongDeviceCallback != null) return;
        mDongDeviceCallback = dongDeviceCallbackImp;
    }

    public static void unRegisterDongDeviceCallback(AbstractDongCallbackProxy.DongDeviceCallbackImp dongDeviceCallbackImp) {
        // The argument is ignored. The field is cleared and every existing player loses its sink,
        // but the players stay in the map; new devices cannot be created until a callback is
        // registered again.
        mDongDeviceCallback = null;
        for (Map.Entry<Integer, DongDevice> item : mMapDevicePlay.entrySet()) {
            DongDevice dongDevice = item.getValue();
            if (dongDevice == null) continue;
            dongDevice.setSink(null);
        }
    }

    /**
     * First registration wins, like the device callback, and creation needs this one as well.
     */
    public static void registerDongDeviceSettingCallback(AbstractDongCallbackProxy.DongDeviceSettingCallbackImp dongDeviceSettingCallbackImp) {
        if (mDongDeviceSettingCallback != null) return;
        mDongDeviceSettingCallback = dongDeviceSettingCallbackImp;
    }

    public static void unRegisterDongDeviceSettingCallback(AbstractDongCallbackProxy.DongDeviceSettingCallbackImp dongDeviceSettingCallbackImp) {
        // Clears the field regardless of the argument and detaches the sink from every stored
        // setting object, leaving the objects in place.
        mDongDeviceSettingCallback = null;
        for (Map.Entry<Integer, DongDeviceSetting> item : mMapDeviceSetting.entrySet()) {
            DongDeviceSetting dongDeviceSetting = item.getValue();
            if (dongDeviceSetting == null) continue;
            dongDeviceSetting.setSink(null);
        }
    }

    /**
     * play
     */

    private static final int DONG_INSTANCE_ERROR = -1000;

    /**
     * Re-runs initDeviceConfig on a device that already exists, for example to attach a new
     * surface. Returns -1000 if no player is stored for the ID; otherwise returns 0 without
     * reporting the configuration outcome.
     */
    public static int requestStartPlayDevice(int id, SurfaceView surfaceView, DeviceInfo info, boolean isPlay) {
        DongDevice dongDevice = mMapDevicePlay.get(id);
        if (dongDevice == null){
            return DONG_INSTANCE_ERROR;
        }
        dongDevice.initDeviceConfig(surfaceView, info, isPlay);
        return 0;
    }

    /**
     * platform
     */

    public static int requestGetDeviceListFromPlatform() {
        // The cloud-account requests share this pattern: -1000 when there is no account, otherwise
        // the delegate's own return value.
        if (mDongAccount == null){
            return DONG_INSTANCE_ERROR;
        }
        return mDongAccount.getDeviceListFromPlatform();
    }

    public static ArrayList<DeviceInfo> requestGetDeviceListFromCache() {
        // List getters return a new empty list instead of -1000, so callers can iterate the result
        // without a null check.
        if (mDongAccount == null){
            return new ArrayList<>();
        }
        return mDongAccount.getDeviceListFromCache();
    }

    public static ArrayList<InfoGroup> requestGetInfoGroupFromCache() {
        if (mDongAccount == null){
            return new ArrayList<>();
        }
        return mDongAccount.getInfoGroupFromCache();
    }

    /**
     * offset, count and the flag are passed unchanged to the account's paged cache query.
     */
    public static ArrayList<InfoGroup> requestGetInfoGroupFromCache(int offset, int count, boolean b) {
        if (mDongAccount == null){
            return new ArrayList<>();
        }
        return mDongAccount.getInfoGroupFromCache(offset, count, b);
    }

    public static ArrayList<InfoGroupEx> requestGetInfoGroupExFromCache(int offset, int count, boolean b) {
        if (mDongAccount == null){
            return new ArrayList<>();
        }
        return mDongAccount.getInfoGroupExFromCache(offset, count, b);
    }

    /**
     * Precondition: initDongAccount must have run, because the account is used here without the
     * null check the request methods apply. The fixed string "cid" is passed as the third
     * argument.
     */
    public static int login(String user, String password) {
        LogUtils.i("DongSDKProxy.class->login");
        return mDongAccount.login(user, password, "cid");
    }

    /**
     * Same precondition as login. The IP, port and credentials go to the account unchanged.
     */
    public static int loginByIpAndName(String ip, int port, String user, String password) {
        LogUtils.i("DongSDKProxy.class->loginByIpAndName");
        return mDongAccount.loginByIpAndName(ip, port, user, password);
    }

    public static int directLogin(String user, int port) {
        LogUtils.i("DongSDKProxy.class->directLogin");
        return mDongAccount.directLogin(user, port);
    }

    /**
     * Same precondition as login. The same fixed "cid" value is passed along with the account
     * type.
     */
    public static int indoorLogin(String user, String password, int accountType) {
        LogUtils.i("DongSDKProxy.clazz--->>>login ....");
        return mDongAccount.indoorLogin(user, password, "cid", accountType);
    }

    /**
     * Returns 0 as soon as the call is made; nothing that unlock produces is passed back.
     */
    public static int requestUnlock(int id) {
        if (mDongAccount == null){
            return DONG_INSTANCE_ERROR;
        }
        mDongAccount.unlock(id);
        return 0;
    }

    /**
     * Sends the status to the cloud account and to the LAN account stored under this ID, whenever
     * each exists. It returns -1000 only when neither does, and 0 otherwise.
     */
    public static int requestReportNotifyStatus(int id, short status, int param) {
        DongAccount dongAccountLan = mMapAccountLan.get(id);
        if (mDongAccount == null && dongAccountLan == null){
            return DONG_INSTANCE_ERROR;
        }
        if(mDongAccount != null)
            mDongAccount.reportNotifyStatus(id, status, param);
        if(dongAccountLan != null)
            dongAccountLan.reportNotifyStatus(id, status, param);
        return 0;
    }

    public static int requestNotifyDevAlarmStatus(int id, int param) {
        // LAN only: this succeeds only after requestLanExploreLogin has stored the LAN account
        // under this ID.
        DongAccount dongAccountLan = mMapAccountLan.get(id);
        if (dongAccountLan != null){
            dongAccountLan.notifyDevAlarmStatus(id, param);
        }else{
            return DONG_INSTANCE_ERROR;
        }
        return 0;
    }

    public static int requestUnlockRandom(int id, short time) {
        if (mDongAccount == null){
            return DONG_INSTANCE_ERROR;
        }
        mDongAccount.unlockRandom(id, time);
        return 0;
    }

    /**
     * The byte array is handed to the account as is, and the account's result is returned.
     */
    public static int requestSdkTunnel(int id, byte[] data) {
        if (mDongAccount == null){
            return DONG_INSTANCE_ERROR;
        }
        return mDongAccount.sdkTunnel(id, data);
    }

    public static int requestGetDownloadUrls(int id) {
        if (mDongAccount == null){
            return DONG_INSTANCE_ERROR;
        }
        return mDongAccount.getDownloadUrls(id);
    }

    public static int requestGetDownloadUrlsWithParams(int id, int status, int type) {
        if (mDongAccount == null){
            return DONG_INSTANCE_ERROR;
        }
        return mDongAccount.getDownloadUrlsWithParams(id, status, type);
    }

    /**
     * Both push overloads return 0 once the call is made, whatever the account does with the list
     * or string.
     */
    public static int requestSetPushInfo(int id, List<InfoPush> vec) {
        LogUtils.i("DongSDKProxy.clazz--->>>requestSetPushInfo mDongAccount:"+mDongAccount);
        if (mDongAccount == null){
            return DONG_INSTANCE_ERROR;
        }
        mDongAccount.setPushInfo(id, vec);
        return 0;
    }

    public static int requestSetPushInfo(int id, int len, String str) {
        LogUtils.i("DongSDKProxy.clazz--->>>requestSetPushInfo mDongAccount:"+mDongAccount);
        if (mDongAccount == null){
            return DONG_INSTANCE_ERROR;
        }
        mDongAccount.setPushInfo(id, len, str);
        return 0;
    }

    public static int requestAddDevice(String id, String password) {
        if (mDongAccount == null){
            return DONG_INSTANCE_ERROR;
        }
        return mDongAccount.addDevice(id, password);
    }

    public static int requestSetDeviceName(int id, String name) {
        if (mDongAccount == null){
            return DONG_INSTANCE_ERROR;
        }
        return mDongAccount.setDeviceName(id, name);
    }

    public static int requestGetDeviceAuthorizeAccounts(int id) {
        if (mDongAccount == null){
            return DONG_INSTANCE_ERROR;
        }
        return mDongAccount.getDeviceAuthorizeAccounts(id);
    }

    public static int requestAuthorize(String user, int state) {
        if (mDongAccount == null){
            return DONG_INSTANCE_ERROR;
        }
        return mDongAccount.authorize(user, state);
    }

    public static int requestAuthorizeMyself(String user, int state, String password) {
        if (mDongAccount == null){
            return DONG_INSTANCE_ERROR;
        }
        return mDongAccount.authorizeMyself(user, state, password);
    }

    public static int requestDeleteDevice(int deviceID, int id) {
        if (mDongAccount == null){
            return DONG_INSTANCE_ERROR;
        }
        return mDongAccount.deleteDevice(deviceID, id);
    }

    /**
     * Tear-down runs in this order: cloud account, every LAN entry, registration object, players,
     * then setting objects. After it, each init method must run again. The callback fields are not
     * cleared, so already registered device callbacks still satisfy the creation check.
     */
    public static void loginOut() {
        if (mDongAccount != null) {
            mDongAccount.destroy();
            mDongAccount = null;
        }
        // destroy is called once for each non-null entry, and that includes device-ID aliases of
        // the shared instance.
        for (Map.Entry<Integer, DongAccount> item : mMapAccountLan.entrySet()) {
            DongAccount dongAccount = item.getValue();
            if (dongAccount == null) continue;
            dongAccount.destroy();
        }
        mMapAccountLan.clear();

        if (mDongRegister != null) {
            mDongRegister.destroy();
            mDongRegister = null;
        }

        // Players are destroyed and the map is cleared under its lock, so the broadcast thread
        // sees the map either full or empty.
        synchronized (mMapDevicePlay) {
            for (Map.Entry<Integer, DongDevice> item : mMapDevicePlay.entrySet()) {
                DongDevice dongDevice = item.getValue();
                if (dongDevice == null) continue;
                dongDevice.destroy();
            }
            mMapDevicePlay.clear();
        }
        for (Map.Entry<Integer, DongDeviceSetting> item : mMapDeviceSetting.entrySet()) {
            DongDeviceSetting dongDeviceSetting = item.getValue();
            if (dongDeviceSetting == null) continue;
            dongDeviceSetting.destroy();
        }
        mMapDeviceSetting.clear();
        LogUtils.i("DongSDKProxy.clazz--->>>loginOut ....");
    }

    /**
     * Returns -1000 without an account, else the account's binding result.
     */
    public static int requestIndoorBindDevice(int id, String password) {
        if (mDongAccount == null){
            return DONG_INSTANCE_ERROR;
        }
        return mDongAccount.indoorBindDevice(id, password);
    }



    /**
     * Play type values 1, 2 and 4, each a separate bit.
     */
    public static final int PLAY_TYPE_AUDIO = 1;
    public static final int PLAY_TYPE_VIDEO = 2;
    public static final int PLAY_TYPE_AUDIO_USER = 4;
    /**
     * Attaches a callback on the AudioRecorder singleton; stopRecord removes it.
     */
    public static void startRecord() {
        AudioRecorder.getInstance().addCallback();
    }

    public static void stopRecord() {
        AudioRecorder.getInstance().deleteCallback();
    }

    /**
     * true keeps the broadcast loop running, and stopRecordBroadcast sets it to false. It is
     * volatile so the worker thread sees that change.
     */
    static volatile boolean mIsStop = true;
    public static void startRecordBroadcast() {
        // The flag is set before the thread starts, so the loop begins running. Each call starts
        // another thread, and all of them drain the same queue.
        mIsStop = true;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The loop polls with no wait between passes. On each pass it takes the head of
                // AudioRecorder.mRecodeAudio when the queue exists and is not empty.
                while (mIsStop) {
                    byte[] bytes = null;
                    if (AudioRecorder.mRecodeAudio != null && !AudioRecorder.mRecodeAudio.isEmpty()){
                        try {
                            LogUtils.i("startRecordBroadcast()->mRecodeAudio:"+AudioRecorder.mRecodeAudio.size());
                            bytes = AudioRecorder.mRecodeAudio.removeFirst();
                        } catch (Exception e) {
                            e.printStackTrace();
                            bytes = null;
                        }
                    }
                    if (bytes != null) {
                        // Each chunk goes to every stored player, under the same lock that the
                        // map's writers use.
                        synchronized (mMapDevicePlay) {
                            for (Map.Entry<Integer, DongDevice> item : mMapDevicePlay.entrySet()) {
                                LogUtils.i("DongDevice:"+item);
                                DongDevice dongDevice = item.getValue();
                                dongDevice.sendAudioData(bytes);
                            }
                        }
                    }
                }
                // Once stopped, the thread empties the shared queue and sets it to null. The null
                // check at the top of the loop tolerates that state if another broadcast starts.
                if (AudioRecorder.mRecodeAudio != null){
                    AudioRecorder.mRecodeAudio.clear();
                    AudioRecorder.mRecodeAudio = null;
                }
            }
        }).start();
    }

    /**
     * Only signals the worker. The thread leaves after its current pass and then clears the queue.
     */
    public static void stopRecordBroadcast() {
        mIsStop = false;
    }


    /**
     * 局域网登录查看设备
     */
    public static int requestLanDeviceListFromPlatform() {
        // The LAN list, scan and add methods always use key 0, the shared LAN account. They return
        // -1000, or an empty list, when it is missing or was nulled by LAN logout.
        DongAccount dongAccountLan = mMapAccountLan.get(0);
        if (dongAccountLan == null){
            return DONG_INSTANCE_ERROR;
        }

        return dongAccountLan.getDeviceListFromPlatform();
    }

    public static ArrayList<DeviceInfo> requestLanGetDeviceListFromCache() {
        DongAccount dongAccountLan = mMapAccountLan.get(0);
        if (dongAccountLan == null){
            return new ArrayList<>();
        }
        return dongAccountLan.getDeviceListFromCache();
    }

    /**
     *  SDK参数需要传入  id;
     */
    public static int requestLanExploreLogin(int id, String nickName, String strDevSerialNO) {
        // Key 0's instance is stored under the device ID before login, even when it is null.
        // Example: with instance A at key 0, a login for ID 12 makes 12 map to A, which lets
        // createDongDeviceAndSetting and dongAccountLogOut(12) find A.
        DongAccount dongAccountLan = mMapAccountLan.get(0);//固定值为0，需要界面才可以确定该变量
        mMapAccountLan.put(id, dongAccountLan);
        if (dongAccountLan != null) {
            return dongAccountLan.lanExploreLogin(id, nickName, strDevSerialNO);
        }
        return DONG_INSTANCE_ERROR;
    }

    /**
     * 主要是针对通过IP地址添加设备
     */
    public static int requestLanExploreLogin(int id, String strIPAddr, String strUserName, String strPassword, int nPort) {
        // Same aliasing as the serial-number overload, used when a device is added by IP address.
        // The port goes through as nPort.
        DongAccount dongAccountLan = mMapAccountLan.get(0);//固定值为0，需要界面才可以确定该变量
        mMapAccountLan.put(id, dongAccountLan);
        if (dongAccountLan == null) {
            return DONG_INSTANCE_ERROR;
        }
        return dongAccountLan.lanExploreLogin(id, strIPAddr, strUserName, strPassword, nPort);
    }

    public static void requestLanLoginOut() {
        // This puts null at key 0 rather than removing the key. Aliases stored under device IDs
        // that refer to the same instance are removed.
        DongAccount dongAccountLan = mMapAccountLan.get(0);//固定值为0，需要界面才可以确定该变量
        // The instance is destroyed before its entries are removed. Afterwards LAN requests return
        // -1000 until initDongAccountLan runs again.
        if (dongAccountLan != null) {
            dongAccountLan.destroy();
            mMapAccountLan.values().removeAll(Collections.singleton(dongAccountLan));
            mMapAccountLan.put(0, null);
        }
    }

    public static int requestLanStartScan() {
        DongAccount dongAccountLan = mMapAccountLan.get(0);
        if (dongAccountLan == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongAccountLan.lanStartScan();
    }

    public static int requestLanStopScan() {
        DongAccount dongAccountLan = mMapAccountLan.get(0);
        if (dongAccountLan == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongAccountLan.lanStopScan();
    }

    public static int requestLanFlush() {
        DongAccount dongAccountLan = mMapAccountLan.get(0);
        if (dongAccountLan == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongAccountLan.lanFlush();
    }


    /**
     * Nulls key 0 without destroying the instance and without removing its aliases under device
     * IDs, so per-device lookups still find it.
     */
    public static void clearDongAccountLan() {
        mMapAccountLan.put(0, null);
    }

    /**
     * 添加扫描到的设备
     */
    public static int requestLanAddDevice(String deviceName, String deviceID) {
        DongAccount dongAccountLan = mMapAccountLan.get(0);
        if (dongAccountLan == null){
            return DONG_INSTANCE_ERROR;
        }

        return dongAccountLan.addDevice(deviceName, deviceID);
    }

    /**
     * Same call as requestRealtimePlayWithChannelId, but with a buffer size of 0.
     */
    @Deprecated
    public static int requestRealTimePlay(int id, int channelId) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.realTimePlayWithChannelId(channelId, 0);
    }

    public static int requestRealtimePlayWithChannelId(int id, int channelId, int bufferSize) {
        // The setting-object requests share this pattern. They return -1000 when no setting object
        // is stored for the ID, either because it was never created or because requestStopDeice
        // removed it. Otherwise they return the delegate's result.
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.realTimePlayWithChannelId(channelId, bufferSize);
    }

    public static int requestSystemCommand(int id, short command, int size) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.systemCommand(command, size);
    }

    public static int requestSetPassword(int id, String oldpassword, String newpassword) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.setPassword(oldpassword, newpassword);
    }

    public static int requestSetDevName(int id, String name){
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.setDeviceName(name);
    }

    /**
     * The one-argument form sends the fixed value 1 to doControl; the two-argument form passes the
     * caller's value.
     */
    public static int requestDOControl(int id) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.doControl(1);
    }

    public static int requestDOControl(int id, int param) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.doControl(param);
    }

    public static int requestSetBCHS(int id, int param) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.setBCHS(param);
    }

    public static int requestGetBCHS(int id) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.getBCHS();
    }

    public static int requestSetQuality(int id, int param) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.setQuality(param);
    }

    public static int requestGetQuality(int id) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.getQuality();
    }

    public static int requestSetAudioQuality(int id, short encodingFormat, short audioQuality) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.setAudioQuality(encodingFormat, audioQuality);
    }

    public static int requestGetAudioQuality(int id) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.getAudioQuality();
    }

    /**
     * 回放相关
     */
    public int requestGetDayInfo(int id) {
        // The playback queries are instance methods, unlike the rest, but they read the same
        // static setting map.
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.getDayInfo();
    }

    public int requestGetHourInfo(int id, int day) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.getHourInfo(day);
    }

    public int requestGetMinuteInfo(int id, int day, int hour) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.getMinuteInfo(day, hour);
    }

    public int requestPlaybackPlay(int id, int param) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.playbackPlay(param);
    }

    public static int requestSetRegisterInfo(int id, String info) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.setRegisterInfo(info);
    }

    public static int requestGetRegisterInfo(int id) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.getRegisterInfo();
    }

    public static int requestPause(int id) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.pause();
    }

    public static int requestSeek(int id, int param) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.seek(param);
    }

    public static int requestResume(int id) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.resume();
    }

    public static int requestStop(int id, int param) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.stop(param);
    }

    public int requestPlayMotion(int id, int param) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.playMotion(param);
    }

    /**
     * The byte speed value is passed through unchanged.
     */
    public int playSpeed(int id, byte param) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.playSpeed(param);
    }

    public static int requestGetWifiList(int id) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.getWifiList();
    }

    /**
     * All four strings are passed to the setting object unchanged.
     */
    public static int requestSetPlatformWifi(int id, String ssid, String psk, String mode, String authsupport) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.setPlatformWifi(ssid, psk, mode, authsupport);
    }

    public static int requestForgetPlatformWifi(int id, String ssid, String authsupport, String connectType) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.forgetPlatformWifi(ssid, authsupport, connectType);
    }

    public static int requestSetDeviceAP(int id, String ssid, String psk) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.setDeviceAP(ssid, psk);
    }

    public static int requestGetDeviceNet(int id) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.getDevNet();
    }

    public static int requestSetDeviceNet(int id, InfoDeviceNet info) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.setDevNet(info);
    }

    public static int requestGetDevicePort(int id) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.getDevPort();
    }

    public static int requestSetDevicePort(int id, InfoDevicePort info) {
        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDeviceSetting.setDevPort(info);
    }

    /**
     * Stops with parameter 7, then removes and destroys the setting object, then removes, stops
     * and destroys the player. If no setting object exists the method returns early and any player
     * is left in the map.
     */
    public static void requestStopDeice(int id) {
        // requestStop returns -1000 when nothing is mapped, and its result is ignored here.
        DongSDKProxy.requestStop(id, 7);

        DongDeviceSetting dongDeviceSetting = mMapDeviceSetting.get(id);
        if (dongDeviceSetting == null){
            return;
        }
        mMapDeviceSetting.remove(id);
        dongDeviceSetting.destroy();

        DongDevice dongDevice = mMapDevicePlay.get(id);
        if(dongDevice == null){
            return;
        }
        // Removal takes the lock, so later broadcast passes no longer reach this player.
        // stopDevice and destroy then run outside the lock.
        synchronized (mMapDevicePlay) {
            mMapDevicePlay.remove(id);
        }
        dongDevice.stopDevice();
        dongDevice.destroy();
    }

    /**
     * Captures the current frame with getBitmap(false) and saves it under the device serial
     * number. Any exception, including one from a missing player, is printed and null is returned.
     */
    public static String requestTakePicture(int id, String type, DeviceInfo deviceInfo) {
        DongDevice dongDevice = mMapDevicePlay.get(id);
        try {
            String phoneFilePath = SDOperation.captureAccess(deviceInfo.deviceSerialNO, dongDevice.getBitmap(false));
            LogUtils.i("DongSDKProxy.clazz--->>> requestTakePicture access:"+phoneFilePath);
            return phoneFilePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as requestTakePicture, but uses getBitmap(true) and captureOnePicture, and returns that
     * method's result directly.
     */
    public static String requestTakeOnePicture(int id, String type, DeviceInfo deviceInfo) {
        DongDevice dongDevice = mMapDevicePlay.get(id);
        try {
            return SDOperation.captureOnePicture(deviceInfo.deviceSerialNO,
                    dongDevice.getBitmap(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The player requests return -1000 when no player is stored for the ID, otherwise 0 after the
     * call. The video width and height getters instead return the player's value.
     */
    public static int requestOpenRecord(int id) {
        DongDevice dongDevice = mMapDevicePlay.get(id);
        if(dongDevice == null){
            return DONG_INSTANCE_ERROR;
        }
        dongDevice.openRecord();
        return 0;
    }

    public static int requestCloseRecord(int id) {
        DongDevice dongDevice = mMapDevicePlay.get(id);
        if(dongDevice == null){
            return DONG_INSTANCE_ERROR;
        }
        dongDevice.closeRecord();
        return 0;
    }


    public static int requestOpenPhoneSound(int id) {
        DongDevice dongDevice = mMapDevicePlay.get(id);
        if(dongDevice == null){
            return DONG_INSTANCE_ERROR;
        }
        dongDevice.openPhoneSound();
        return 0;
    }

    public static int requestClosePhoneSound(int id) {
        DongDevice dongDevice = mMapDevicePlay.get(id);
        if(dongDevice == null){
            return DONG_INSTANCE_ERROR;
        }
        dongDevice.closePhoneSound();
        return 0;
    }

    public static int requestReleaseAudio(int id) {
        DongDevice dongDevice = mMapDevicePlay.get(id);
        if(dongDevice == null){
            return DONG_INSTANCE_ERROR;
        }
        dongDevice.releaseAudio();
        return 0;
    }


    public static int requestSetAudioGain(int id, int param) {
        DongDevice dongDevice = mMapDevicePlay.get(id);
        if(dongDevice == null){
            return DONG_INSTANCE_ERROR;
        }
        dongDevice.setAudioGain(param);
        return 0;
    }

    public static int requestOpenPhoneMic(int id) {
        DongDevice dongDevice = mMapDevicePlay.get(id);
        if(dongDevice == null){
            return DONG_INSTANCE_ERROR;
        }
        dongDevice.openPhoneMic();
        return 0;
    }

    public static int requestClosePhoneMic(int id) {
        DongDevice dongDevice = mMapDevicePlay.get(id);
        if(dongDevice == null){
            return DONG_INSTANCE_ERROR;
        }
        dongDevice.closePhoneMic();
        return 0;
    }


    /**
     * The file path and loop count are passed to the player unchanged.
     */
    public static int requestStartBroadcast(int id, String filepath, int loop) {
        DongDevice dongDevice = mMapDevicePlay.get(id);
        if(dongDevice == null){
            return DONG_INSTANCE_ERROR;
        }
        dongDevice.startBroadcast(filepath, loop);
        return 0;
    }

    /**
     * The stream and loop count go to the player as given.
     */
    public static int requestPlaySpkMusic(int id, InputStream ins, int loop) {
        DongDevice dongDevice = mMapDevicePlay.get(id);
        if(dongDevice == null){
            return DONG_INSTANCE_ERROR;
        }
        dongDevice.playSpkMusic(ins, loop);
        return 0;
    }

    /**
     * The width is returned directly, so callers must tell -1000 apart from a real size.
     */
    public static int requestGetVideoWidth(int id) {
        DongDevice dongDevice = mMapDevicePlay.get(id);
        if(dongDevice == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDevice.getVideoWidth();
    }

    public static int requestGetVideoHeight(int id) {
        DongDevice dongDevice = mMapDevicePlay.get(id);
        if(dongDevice == null){
            return DONG_INSTANCE_ERROR;
        }
        return dongDevice.getVideoHeight();
    }

    /**
     * 注册
     */

    public static int requestQueryUser(String user) {
        // The registration requests need intDongRegister since the last loginOut. They return
        // -1000 otherwise, and the registration object's result when it exists.
        if (mDongRegister == null){
            return DONG_INSTANCE_ERROR;
        }
        return mDongRegister.queryUser(user);
    }

    public static int requestSmsAuth(String user, String sms) {
        if (mDongRegister == null){
            return DONG_INSTANCE_ERROR;
        }
        return mDongRegister.smsAuth(user, sms);
    }

    public static int requestSetSecret(String user, String secret) {
        if (mDongRegister == null){
            return DONG_INSTANCE_ERROR;
        }
        return mDongRegister.setSecret(user, secret);
    }

}
