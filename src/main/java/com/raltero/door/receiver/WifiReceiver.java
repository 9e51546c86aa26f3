/*
 * Relays Wi-Fi broadcasts to a single WifiCallback. It reports Wi-Fi becoming enabled. On a
 * connectivity change that shows a connected network, it asks for a rescan when the listener wants
 * one and a minute has passed. lastScanTime is cleared on every Wi-Fi state change, so the first
 * qualifying connection after that triggers a rescan at once. Setting enabled to false mutes all
 * broadcasts.
 */
package com.raltero.door.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public class WifiReceiver extends BroadcastReceiver {
    private WifiCallback listener;
    public boolean enabled = true;
    public long lastScanTime;
    /**
     * Zero counts as expired; otherwise more than 60000 ms must have passed, e.g. last 5000 is
     * expired only from 65001 on.
     */
    public boolean isScanExpired(long now){
        return (lastScanTime == 0 ? true : now > lastScanTime + 1000 * 60);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!enabled) return;
        String action = intent.getAction();
        if(!TextUtils.isEmpty(intent.getAction())){
            switch (action){
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    lastScanTime = 0;
                    if (listener != null) {
                        // A missing extra defaults to disabled, so only an explicit enabled state
                        // notifies the listener.
                        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                        if(WifiManager.WIFI_STATE_ENABLED == state){
                            listener.onWifiEnabled();
                        }
                    }
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    // All three must hold: connected, a listener set, and the listener answering
                    // true to shouldRescan.
                    if(networkInfo.isConnected() && null != listener && listener.shouldRescan()){
                        long now = System.currentTimeMillis();
                        if (isScanExpired(now)) {
                            listener.onRescanNeeded();
                        }
                        // The time is stamped even when no rescan fired, so connection events less
                        // than a minute apart keep postponing the next rescan.
                        setLastScanTime(now);
                    }

                    break;
            }
        }
    }

    public void setListener(WifiCallback listener) {
        this.listener = listener;
    }

    public interface WifiCallback {
        boolean shouldRescan();
        void onRescanNeeded();
        void onWifiEnabled();
    }

    public void setLastScanTime(long lastScanTime) {
        this.lastScanTime = lastScanTime;
    }
}
