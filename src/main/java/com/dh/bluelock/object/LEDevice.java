package com.dh.bluelock.object;

/**
 * A lock seen in a scan or configured by the app. A lock advertises its name as
 * [vendor, 2 chars][type id, 2 hex][status code, 2 hex][serial], for example "DH21003A7F": type
 * 0x21, status 0x00, serial "3A7F". The device id is the serial unless set; password and key are
 * the app's credentials for it.
 */
public class LEDevice {
    private String mac;
    private String name;
    private String deviceId;
    private int rssi;
    private String password;
    private String key;

    public LEDevice() {
    }

    public LEDevice(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    private String field(int from, int to) {
        return name == null || name.length() < to ? "" : name.substring(from, to);
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAddress() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return field(2, 4);
    }

    public String getTypeCode() {
        return getTypeId();
    }

    public String getStatusCode() {
        return field(4, 6);
    }

    public String getSerial() {
        return name == null || name.length() <= 6 ? "" : name.substring(6);
    }

    public String getDeviceId() {
        return deviceId != null ? deviceId : getSerial();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
