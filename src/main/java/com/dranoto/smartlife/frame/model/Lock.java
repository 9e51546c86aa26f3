/*
 * Serializable record of one lock device, holding its identity, radio and credential fields, with
 * helpers that format the device type and id for display. copy duplicates every field from another
 * Lock and backs the copy constructor. reset puts the fields back to blank values.
 */
package com.dranoto.smartlife.frame.model;

import java.io.Serializable;

public class Lock implements Serializable {
    private int type = 0;
    private int fwVersion;
    /**
     * The default 1 shows as "iKey" in getDevTypeStr. reset sets it to 0, which shows as
     * "Unknown".
     */
    private int devType = 1;
    /**
     * -1 means no device id, and getDevIdStr returns an empty string for it.
     */
    private int devId = -1;
    private String id;
    private String ssid;
    private int rssi;
    private String vendor;
    private String mac;
    private String desc;
    private String password;
    private long expire;
    private boolean exist;
    private int communityId;

    public Lock() {

    }

    public Lock(Lock device) {
        // A null device throws here when copy reads its fields.
        copy(device);
    }

    public int getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(int fwVersion) {
        this.fwVersion = fwVersion;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public String getDevTypeStr() {
        // Without a mac the label is empty, whatever devType holds.
        if (mac == null || mac.isEmpty()) {
            return "";
        }
        if (devType == 1) {
            return "iKey";
        } else if (devType == 2) {
            return "iKey+";
        }
        return "Unknown";
    }

    public String getDevIdStr() {
        if (devId == -1) {
            return "";
        }

        byte[] bytes = new byte[4];
        // Bytes are taken most significant first, so the hex string reads in big-endian order.
        bytes[0] = (byte) ((devId >> 24) & 0xFF);
        bytes[1] = (byte) ((devId >> 16) & 0xFF);
        bytes[2] = (byte) ((devId >> 8) & 0xFF);
        bytes[3] = (byte) (devId & 0xFF);
        StringBuilder stringBuilder = new StringBuilder("");
        for (int index = 0; index < 4; index++) {
            // Masking with 0xFF undoes sign extension, so each byte maps to 00..ff. For example,
            // devId 0x0A0B0C0D gives "0a0b0c0d" and devId -2 gives "fffffffe".
            int v = bytes[index] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values are padded, so the result is always eight lowercase hex
            // characters.
            if (hv.length() == 1) {
                hv = "0" + hv;
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Every field is listed by hand, so a new field in Lock needs a line here too, or the copy
     * constructor will leave it at its default.
     */
    public void copy(Lock source) {
        type = source.type;
        fwVersion = source.fwVersion;
        devType = source.devType;
        devId = source.devId;
        id = source.id;
        ssid = source.ssid;
        rssi = source.rssi;
        vendor = source.vendor;
        mac = source.mac;
        desc = source.desc;
        password = source.password;
        expire = source.expire;
        exist = source.exist;
        communityId = source.communityId;
    }

    /**
     * reset does not match the constructor defaults: devType becomes 0 instead of 1, strings
     * become empty instead of null, and rssi keeps its value.
     */
    public void reset() {
        type = 0;
        fwVersion = 0;
        devType = 0;
        devId = -1;
        id = "";
        ssid = "";
        vendor = "";
        mac = "";
        desc = "";
        password = "";
        expire = 0;
        exist = false;
        communityId = 0;
    }
}
