package com.dalrevia.jiarbleaar.bean;

/**
 * A device the caller wants found: its tag (devUnique) and the weakest signal accepted
 * (standardValue, as a positive dBm figure: 0x55 accepts RSSI -85 and stronger).
 */
public class Device {
    private String devUnique;
    private int standardValue;

    public String getDevUnique() {
        return devUnique;
    }

    public void setDevUnique(String devUnique) {
        this.devUnique = devUnique;
    }

    public int getStandardValue() {
        return standardValue;
    }

    public void setStandardValue(int standardValue) {
        this.standardValue = standardValue;
    }
}
