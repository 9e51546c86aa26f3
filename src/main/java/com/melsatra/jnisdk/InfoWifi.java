/*
 * Describes one Wi-Fi network reported by a device: its current and configured flags, SSID, MAC, a
 * flags string, signal level and frequency. Lists of these reach onWifiList.
 */
package com.melsatra.jnisdk;

/**
 * Wifi数据列表信息
 *
 */
public class InfoWifi {
    public boolean bCur; // 是门口机当前使用的wifi
    public boolean bConfigured; // 是门口机以前使用过的
    public String ssId;
    public String mac;
    public String flags;
    public int nSignalLevel;
    public int nFrequency;
    public InfoWifi(boolean bCur, boolean bConfigured, String ssId,
            String mac, String flags, int nSignalLevel, int nFrequency) {
        this.bCur = bCur;
        this.bConfigured = bConfigured;
        // new String copies each string and throws NullPointerException if the SSID, MAC or flags
        // is null.
        this.ssId = new String(ssId);
        this.mac = new String(mac);
        this.flags = new String(flags);
        this.nSignalLevel = nSignalLevel;
        this.nFrequency = nFrequency;
    }
}
