package com.dalrevia.jiarbleaar.bean;

import java.util.HashSet;

/**
 * A device seen in the scan: its tag, type, the random key of its last advertisement and every
 * MAC that advertised the tag.
 */
public class LocalDevice {
    private final String devUnique;
    private int devType;
    private String random;
    private final HashSet<String> macs = new HashSet<>();

    public LocalDevice(String devUnique) {
        this.devUnique = devUnique;
    }

    public String getDevUnique() {
        return devUnique;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public HashSet<String> getMacs() {
        return macs;
    }
}
