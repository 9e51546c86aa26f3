/*
 * Base for Wi-Fi door openers. attach records the door SSID from info.label. prepare remembers the
 * network currently in use and enables or adds the door's WPA network. checkAvailable verifies the
 * SSID and that Wi-Fi is on. connect sends the open command when the device is already on the door
 * network, or otherwise asks Wi-Fi to join it. Subclasses implement sendOpenCommand and post
 * outcome codes to handler, and handleDoorMessage turns each code into a status callback after
 * rejoining the remembered network.
 */
package com.raltero.door.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.raltero.door.R;
import com.raltero.door.callback.StatusCallback;
import com.raltero.door.model.DoorInfo;
import com.raltero.door.opener.DoorOpener;
import com.raltero.door.status.OpenStatus;
import com.raltero.door.status.PrepareStatus;
import com.raltero.door.utils.WifiHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class WifiDoorOpener extends DoorOpener {
    /**
     * Consecutive codes that handleDoorMessage switches on. MSG_UNKNOWN_RESULT falls to the
     * default branch, so it causes no callback and no Wi-Fi restore.
     */
    protected static final int MSG_CONNECT_FAIL = 29762;// wifi门禁断开连接
    protected static final int MSG_DEVICE_INFO_ERROR = MSG_CONNECT_FAIL + 1;// 设备信息错误
    protected static final int MSG_SEARCH_FAIL = MSG_DEVICE_INFO_ERROR + 1;
    protected static final int MSG_OPEN_FAIL = MSG_SEARCH_FAIL + 1;
    protected static final int MSG_OPEN_SUCCESS = MSG_OPEN_FAIL + 1;
    protected static final int MSG_UNKNOWN_RESULT = MSG_OPEN_SUCCESS + 1;
    /**
     * Delay of the MSG_CONNECT_FAIL timeout that startConnecting and reconnectPrevious arm,
     * covering both joining and opening.
     */
    protected static final long TIMEOUT_MS = 10 * 1000;
    /**
     * Read timeout that subclasses apply to their sockets.
     */
    public static final int SOCKET_TIMEOUT_MS = 3000;

    private WifiManager wifiManager;
    ConnectivityManager connectivityManager;
    protected Context context;
    /**
     * Set by attach, emptied by restoreWifi and set to null by stop.
     */
    private volatile String targetSsid;// wifi门禁局域网SSID
    /**
     * 打开门禁前所连接的网络 ID
     */
    int savedNetworkId;
    /**
     * 门禁 WiFi 的网络 ID
     */
    int previousNetworkId = -1;
    private final int handlerToken = 12121;
    /**
     * 是否已配置门禁 WiFi
     */
    boolean hasPreviousNetwork = false;

    /**
     * Created in the constructor, so it binds to the constructing thread's Looper; every subclass
     * outcome and the timeout pass through it.
     */
    protected final Handler handler;

    /**
     * The weak reference keeps queued messages from holding the opener; messages for an opener
     * that has been collected are dropped.
     */
    private static class WifiMessageHandler extends Handler {
        private WeakReference<WifiDoorOpener> owner;

        public WifiMessageHandler(WifiDoorOpener opener) {
            super();
            owner = new WeakReference<>(opener);
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner.get() != null) {
                owner.get().handleDoorMessage(msg);
            }
        }
    }

    public WifiDoorOpener() {
        handler = new WifiMessageHandler(this);
    }

    @Override
    public void init(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 恢复WIFI
     */
    @SuppressWarnings("WeakerAccess")
    protected void restoreWifi() {
        // getSSID may return the name wrapped in double quotes, so both the bare and quoted forms
        // are compared. Example: targetSsid Door1 matches "\"Door1\"".
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (!TextUtils.isEmpty(targetSsid) && wifiInfo != null &&
                (("\"" + targetSsid + "\"").equals(wifiInfo.getSSID()) || targetSsid.equals(wifiInfo.getSSID()))) {
            // 取消连接门禁 WIFI
            this.disableSavedSsid(targetSsid);
        }

        // 恢复之前一直连接的 WIFI
        if (savedNetworkId != -1) {
            // Reached only when savedNetworkId isn't -1. Passing true to enableNetwork disables
            // other networks so the device rejoins the earlier one.
            wifiManager.enableNetwork(savedNetworkId, true);
        }

        // Cleared so that isConnectedToDoor no longer matches the door network.
        targetSsid = "";
    }

    /**
     * Finds the first saved configuration whose SSID matches in bare or quoted form, marks it
     * disabled with priority -1, saves it and disables it. Nothing happens if the list is null or
     * empty or no entry matches.
     */
    public void disableSavedSsid(String ssid) {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null && configuredNetworks.size() > 0) {
            for (WifiConfiguration config : configuredNetworks) {
                if (config.SSID.equals(ssid) || config.SSID.equals("\"" + ssid + "\"")) {
                    config.status = WifiConfiguration.Status.DISABLED;
                    config.priority = -1;
                    wifiManager.updateNetwork(config);
                    wifiManager.saveConfiguration();
                    wifiManager.disableNetwork(config.networkId);
                    break;
                }
            }
        }
    }

    @Override
    final public void attach(DoorInfo info, StatusCallback callback) {
        super.attach(info, callback);
        // Must be set before prepare and checkAvailable, which both compare against it.
        this.targetSsid = new String(info.label);
        prepare();// 准备工作
        // prepare always runs first, so savedNetworkId and previousNetworkId are set before
        // connect may use them.
        if (checkAvailable()) {
            connect();
        }
    }

    @Override
    public void stop() {
        this.targetSsid = null;
        // Drops the timeout and any queued outcome, so nothing is reported after stop.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 准备工作
     */
    @Override
    public void prepare() {
        if (callback != null) {
            callback.onPrepareStatus(PrepareStatus.PREPARE_OPEN_DOOR, info, context.getString(R.string.prepare_open_door));
        }

        // With no connection info, or when already on the door network, savedNetworkId is -1 and
        // restoreWifi rejoins nothing.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null ||
                (("\"" + targetSsid + "\"").equals(wifiInfo.getSSID()) || targetSsid.equals(wifiInfo.getSSID()))) {
            savedNetworkId = -1;
        } else {
            savedNetworkId = wifiInfo.getNetworkId();
        }
        // The returned id is what reconnectPrevious later enables. hasPreviousNetwork becomes true
        // whatever the id is.
        previousNetworkId = WifiHelper.enableOrAddWpaNetwork(wifiManager, info.label, info.mac);
        hasPreviousNetwork = true;
    }

    /**
     * 检查门禁信息和 Wifi 是否可用
     *
     * @return 是否可以继续连接门禁
     */
    @Override
    public boolean checkAvailable() {
        // An empty SSID is reported through the handler, which also runs restoreWifi.
        if (TextUtils.isEmpty(targetSsid)) {
            handler.sendEmptyMessage(MSG_DEVICE_INFO_ERROR);
            return false;
        }

        if (!wifiManager.isWifiEnabled()) {// 请打开wifi
            // Opens the system Wi-Fi panel and returns false; the callback receives nothing in
            // this case. Settings.Panel.ACTION_WIFI exists from API 29.
            Intent intent = new Intent(Settings.Panel.ACTION_WIFI);
            context.startActivity(intent);
            return false;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Refreshes savedNetworkId only when the device is on some other network; on the door
        // network the value set by prepare is kept.
        if (wifiInfo != null && (!targetSsid.equals(wifiInfo.getSSID()) && !("\"" + targetSsid + "\"").equals(wifiInfo.getSSID()))) {
            savedNetworkId = wifiManager.getConnectionInfo().getNetworkId();
        }

        return true;
    }

    @Override
    public void connect() {
        // When the device isn't on the door network yet, only the join is requested and the
        // timeout armed; no command is sent here.
        if (isConnectedToDoor()) {
            startConnecting();
        } else {
            reconnectPrevious();
        }
    }

    /**
     * 是否已连接上门禁 WiFi
     *
     * @return boolean
     */
    public boolean isConnectedToDoor() {
        if (info == null) {
            return false;
        }

        boolean connected = false;

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String serverIpAddress = getGatewayIp();
        if (wifiInfo != null && !TextUtils.isEmpty(serverIpAddress)) {
            String ssid = wifiInfo.getSSID();
            // The first test also wraps ssid in quotes, so it matches a bare SSID; the second
            // matches one that is already quoted. Example: target Door1 matches both Door1 and
            // "Door1".
            if (((("\"" + targetSsid + "\"").equals("\"" + ssid + "\"")) ||
                    ("\"" + targetSsid + "\"").equals(ssid)) && !"0.0.0.0".equals(serverIpAddress)) {
                connected = true;
            }
        }

        return connected;
    }

    public void startConnecting() {
        // Removing first leaves exactly one timeout pending, and each call restarts the 10 s
        // window.
        handler.removeMessages(MSG_CONNECT_FAIL);
        handler.sendEmptyMessageDelayed(MSG_CONNECT_FAIL, TIMEOUT_MS);
        sendOpenCommand();
    }

    private void reconnectPrevious() {
        // Does nothing until prepare has run, so no timeout is armed in that case.
        if (hasPreviousNetwork) {
            handler.removeMessages(MSG_CONNECT_FAIL);
            handler.sendEmptyMessageDelayed(MSG_CONNECT_FAIL, TIMEOUT_MS);
            wifiManager.enableNetwork(previousNetworkId, true);
        }
    }

    public String getGatewayIp() {
        return WifiHelper.gatewayAddressOf(wifiManager);
    }

    /**
     * Runs on the handler's Looper. Every known outcome first restores the earlier Wi-Fi and then
     * reports its status.
     */
    public void handleDoorMessage(Message msg) {
        switch (msg.what) {
            case MSG_CONNECT_FAIL:// 断开连接
                restoreWifi();
                if (callback != null) {
                    callback.onOpenStatus(OpenStatus.WIFIDOOR_CONNECT_FAIL, info, context.getString(R.string.wifidoor_connect_fail));
                }
                break;
            case MSG_DEVICE_INFO_ERROR:// 设备信息错误
                restoreWifi();
                if (callback != null) {
                    callback.onOpenStatus(OpenStatus.DEVICE_INFO_ERROE, info, context.getString(R.string.device_info_error));
                }
                break;
            case MSG_SEARCH_FAIL:// 搜索失败
                restoreWifi();
                if (callback != null) {
                    callback.onOpenStatus(OpenStatus.WIFIDOOR_SEARCH_FAIL, info, context.getString(R.string.wifidoor_connect_fail));
                }
                break;
            case MSG_OPEN_FAIL:
                restoreWifi();
                if (callback != null) {
                    callback.onOpenStatus(OpenStatus.OPENDOOR_FAIL, info, context.getString(R.string.open_door_fail));
                }
                break;
            case MSG_OPEN_SUCCESS:// 开门成功
                restoreWifi();
                if (callback != null) {
                    callback.onOpenStatus(OpenStatus.OPENDOOR_SUCCESS, info, context.getString(R.string.open_door_success));
                }
                // Success cancels the pending timeout so that it can't report a connect failure
                // afterwards.
                handler.removeMessages(MSG_CONNECT_FAIL);
                break;
            default:
                break;
        }
    }
    public abstract void sendOpenCommand();
}
