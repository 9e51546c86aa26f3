/*
 * Wraps a WifiManager that is fetched from the Context once, in the constructor. Instance methods
 * cache a WifiInfo in connectionInfo. refreshConnectionInfo, getNetworkId, getConnectionInfoText
 * and forgetSsid refresh that cache. The MAC, BSSID, IP and SSID getters only read it, so a
 * refresh must come first or they return their placeholders. getNetworkId records savedNetworkId,
 * which forgetSsid later re-enables. createWifiLock must run before either lock method. Static
 * helpers build WPA configurations and add or reprioritise saved networks, matching an SSID in
 * bare or quoted form. intToIp turns the integer addresses the manager reports into dotted text.
 */
package com.raltero.door.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Wraps WifiManager; scanResults and configuredNetworks are refreshed from the manager by their
 * getters.
 */
public class WifiHelper {
    /**
     * Null until refreshConnectionInfo runs and set back to null by the forget methods; the
     * getters fall back to "NULL", 0 or null.
     */
    private WifiInfo connectionInfo;
    private WifiManager wifiManager;
    private List<ScanResult> scanResults;
    private List<WifiConfiguration> configuredNetworks;
    private DhcpInfo dhcpInfo;
    /**
     * Written by getNetworkId as the current network id, or -1 without connection info; forgetSsid
     * re-enables it unless it was the one removed.
     */
    int savedNetworkId;
    /**
     * Stays null until createWifiLock runs; acquireWifiLock and reacquireWifiLock dereference it
     * directly.
     */
    WifiManager.WifiLock wifiLock;

    public WifiHelper(Context c) {
        this.obtainWifiManager(c);
    }

    /**
     * Fetches WIFI_SERVICE only the first time; later calls return the same manager whatever
     * context is passed.
     */
    public WifiManager obtainWifiManager(Context context) {
        if (wifiManager == null) {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        return wifiManager;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public WifiInfo refreshConnectionInfo() {
        connectionInfo = wifiManager.getConnectionInfo();
        return connectionInfo;
    }

    /**
     * DhcpInfo holds the gateway as an int; intToIp turns it into dotted text.
     */
    public String getGatewayAddress() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        return intToIp(dhcpInfo.gateway);
    }

    /**
     * Same conversion as getGatewayAddress, but for any manager and without an instance.
     */
    public static String gatewayAddressOf(WifiManager wifiManager) {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        return intToIp(dhcpInfo.gateway);
    }

    /**
     * Checks the current state first, so setWifiEnabled is only called when a change is needed;
     * disableWifi does the same in reverse.
     */
    public void enableWifi() {
        if(!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void disableWifi() {
        if(wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    public int getWifiState() {
        return wifiManager.getWifiState();
    }

    public void acquireWifiLock() {
        wifiLock.acquire();
    }

    /**
     * Acquires only when the lock is not held, restoring a lost one without adding an extra hold.
     */
    public void reacquireWifiLock() {
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    public void createWifiLock() {
        wifiLock = wifiManager.createWifiLock("Test");
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        configuredNetworks = wifiManager.getConfiguredNetworks();
        return configuredNetworks;
    }

    /**
     * netId is used as a position in the configured list, not as a network id; the entry at that
     * position supplies the real networkId to enable.
     */
    public void connectToNetwork(int netId) {
        getConfiguredNetworks();
        if (netId > configuredNetworks.size()) {
            return;
        }
        // Passing true to enableNetwork disables all other saved networks so the device tries this
        // one.
        wifiManager.enableNetwork(configuredNetworks.get(netId).networkId, true);
    }

    public void startScan() {
        wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        scanResults = wifiManager.getScanResults();
        return scanResults;
    }

    /**
     * Refreshes the scan list, then writes each result numbered from 1 and followed by a blank
     * line, e.g. two results give "Index_1:<first>" and "Index_2:<second>", each followed by two
     * newlines.
     */
    public StringBuilder buildScanResultsText() {
        getScanResults();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < scanResults.size(); i++) {
            sb.append("Index_" + new Integer(i + 1).toString() + ":");
            sb.append((scanResults.get(i)).toString());
            sb.append("\n");
            sb.append("\n");
        }
        return sb;
    }

    /**
     * Reads the cached connectionInfo without refreshing it, as do getBssid, getIpAddress and
     * getSsid below.
     */
    public String getMacAddress() {
        return connectionInfo == null ? "NULL" : connectionInfo.getMacAddress();
    }

    public String getBssid() {
        return connectionInfo == null ? "NULL" : connectionInfo.getBSSID();
    }

    public int getIpAddress() {
        return (connectionInfo == null) ? 0 : connectionInfo.getIpAddress();
    }

    /**
     * Refreshes first, so the id reflects the current connection, and keeps it in savedNetworkId
     * for forgetSsid.
     */
    public int getNetworkId() {
        refreshConnectionInfo();
        savedNetworkId = (connectionInfo == null) ? -1 : connectionInfo.getNetworkId();
        return savedNetworkId;
    }

    public String getConnectionInfoText() {
        refreshConnectionInfo();
        return connectionInfo == null ? "NULL" : connectionInfo.toString();
    }

    /**
     * Adds the configuration, then enables it with disableOthers true; the result is that of
     * enableNetwork for the id addNetwork returned.
     */
    public boolean addAndEnableNetwork(WifiConfiguration wcg) {
        int wcgID = wifiManager.addNetwork(wcg);
        return wifiManager.enableNetwork(wcgID, true);
    }

    public String getSsid() {
        return connectionInfo == null ? null : connectionInfo.getSSID();
    }

    /**
     * Removes the network, persists the change and drops the cached info, then turns Wi-Fi off and
     * on again.
     */
    public void forgetNetwork(int netId) {
        wifiManager.removeNetwork(netId);
        wifiManager.saveConfiguration();

        connectionInfo = null;
        wifiManager.setWifiEnabled(false);
        wifiManager.setWifiEnabled(true);
    }

    /**
     * Does nothing for a null or empty SSID; otherwise compares the current SSID in bare and
     * quoted form, because WifiInfo reports UTF-8 SSIDs wrapped in quotes.
     */
    public void forgetSsid(String mOriginalSsid) {
        if (TextUtils.isEmpty(mOriginalSsid)) return;
        refreshConnectionInfo();
        // If no SSID matches, netId stays -1, so the saved network is re-enabled below.
        int netId = -1;
        if (this.connectionInfo != null) {
            if (this.connectionInfo.getSSID().equals(mOriginalSsid) ||
                    this.connectionInfo.getSSID().equals("\"" + mOriginalSsid + "\"")) {
                netId = this.connectionInfo.getNetworkId();
                wifiManager.removeNetwork(netId);
                wifiManager.saveConfiguration();
            }
        }
        this.connectionInfo = null;
        // Enabling with disableOthers false restores the saved network as a candidate without
        // forcing a switch to it.
        if (this.savedNetworkId != -1 && this.savedNetworkId != netId) {
            wifiManager.enableNetwork(this.savedNetworkId, false);
        }
    }

    /**
     * Only the first saved configuration whose SSID matches, bare or quoted, is marked disabled
     * with priority -1, then pushed back and saved.
     */
    public void disableNetwork(String ssid){
        List<WifiConfiguration> configuration = wifiManager.getConfiguredNetworks();
        if(null != configuration && configuration.size() > 0){
            for(WifiConfiguration wi : configuration){
                if(wi.SSID.equals(ssid)||wi.SSID.equals("\"" + ssid + "\"")){
                    wi.status = WifiConfiguration.Status.DISABLED;
                    wi.priority = -1;
                    wifiManager.updateNetwork(wi);
                    wifiManager.saveConfiguration();
                    break;
                }
            }
        }
    }

    public static enum WifiCipherType {
        WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA
    }

    /**
     * Builds a configuration for the given cipher type with the SSID wrapped in quotes, e.g. Home
     * becomes "Home" in quotes. Open networks get key management NONE. WEP gets the quoted
     * password as key 0 with shared authentication. WPA gets the quoted pre-shared key, TKIP and
     * CCMP ciphers, priority 99999 and status CURRENT. A null type reaches the final branch and
     * returns null.
     */
    public static WifiConfiguration createConfiguration(String SSID, String pass, WifiCipherType type){
        WifiConfiguration result = new WifiConfiguration();
        // Clearing every bitset first means only the bits set in the chosen branch apply.
        result.allowedAuthAlgorithms.clear();
        result.allowedGroupCiphers.clear();
        result.allowedKeyManagement.clear();
        result.allowedPairwiseCiphers.clear();
        result.allowedProtocols.clear();
        result.SSID = "\"" + SSID + "\"";

        if(type == WifiCipherType.WIFICIPHER_NOPASS){
            result.wepKeys[0] = "";
            result.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            result.wepTxKeyIndex = 0;
        }else if(type == WifiCipherType.WIFICIPHER_WEP){
            result.wepKeys[0] = "\"" + pass +"\"";
            result.hiddenSSID = true;
            result.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            result.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            result.wepTxKeyIndex = 0;
        }else if(type == WifiCipherType.WIFICIPHER_WPA){
            result.preSharedKey = "\"" + pass + "\"";
            result.hiddenSSID = true;
            result.priority = 99999;
            result.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            result.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            result.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            result.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            result.status = WifiConfiguration.Status.CURRENT;
        }else{
            return null;
        }
        return result;
    }


    public static String intToIp(int ipInt) {

        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();

    }

    /**
     * Adds a fixed WPA network, then looks through the saved list for its quoted SSID. For the
     * first match it disconnects, enables that network exclusively and reconnects. If one of those
     * calls throws, the loop moves on to the next match; otherwise it stops after the first.
     */
    public void connectToTestNetwork() {
        WifiConfiguration wcg = new WifiConfiguration();
        wcg.SSID = "\"TinyBox\"";
        wcg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        wcg.preSharedKey = "\"password\"";
        wcg.hiddenSSID = true;
        wcg.status = WifiConfiguration.Status.ENABLED;
        wcg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wcg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wcg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiManager.addNetwork(wcg);
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration network : networks) {
            if (network.SSID != null && network.SSID.equals("\"TinyBox\"")) {
                try {
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(network.networkId, true);
                    wifiManager.reconnect();
                } catch (Exception exp) {
                    exp.printStackTrace();
                    continue;
                }
                break;
            }
        }
    }

    /**
     * An existing match, found by findAndPrioritizeNetwork, is updated with its raised priority
     * and saved, and its id is returned without using pwd. Otherwise a new WPA configuration is
     * added and the id from addNetwork is returned.
     */
    public static int addOrUpdateWpaNetwork(WifiManager wifiManager, String ssid, String pwd) {
        WifiConfiguration config = findAndPrioritizeNetwork(wifiManager, ssid);
        if (config != null) {
            wifiManager.updateNetwork(config);
            wifiManager.saveConfiguration();
            return config.networkId;
        }else {
            int netId = wifiManager.addNetwork(createConfiguration(ssid,pwd, WifiCipherType.WIFICIPHER_WPA));
            wifiManager.saveConfiguration();
            return netId;
        }
    }

    /**
     * The first saved match, bare or quoted, gets status CURRENT and priority 99999 and its id is
     * returned. pwd is used only when no match exists and a new WPA configuration is added.
     */
    public static int enableOrAddWpaNetwork(WifiManager wifiManager, String ssid, String pwd) {
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if(null != configurations && configurations.size() > 0){
            for(WifiConfiguration wi : configurations){
                if(wi.SSID.equals(ssid)||wi.SSID.equals("\"" + ssid + "\"")){
                    wi.status = WifiConfiguration.Status.CURRENT;
                    wi.priority = 99999;
                    wifiManager.saveConfiguration();
                     return wi.networkId;
                }
            }
        }
        int netWorkId = wifiManager.addNetwork(createConfiguration(ssid,pwd, WifiCipherType.WIFICIPHER_WPA));
        wifiManager.saveConfiguration();
        return netWorkId;
    }
    /**
     * Checks the quoted SSID before the bare one, and sets status and priority on the object it
     * returns. Persisting those changes is left to the caller.
     */
    private static WifiConfiguration findAndPrioritizeNetwork(WifiManager wifiManager, String ssid) {
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        // A null or empty list yields null, which sends addOrUpdateWpaNetwork down the add path.
        if (configurations == null || configurations.size() == 0) return null;
        for (WifiConfiguration wi : configurations) {
            if (wi.SSID.equals("\"" + ssid + "\"") ||
                    wi.SSID.equals(ssid)) {
                wi.status = WifiConfiguration.Status.CURRENT;
                wi.priority = 999999;
                return wi;
            }
        }
        return null;
    }
}
