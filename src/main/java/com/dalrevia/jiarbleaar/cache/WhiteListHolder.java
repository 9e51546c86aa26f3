package com.dalrevia.jiarbleaar.cache;

import com.dalrevia.jiarbleaar.bean.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices a scan looks for; an advertisement whose tag is not listed is ignored.
 */
public final class WhiteListHolder {
    private static final WhiteListHolder INSTANCE = new WhiteListHolder();
    private List<Device> devices = new ArrayList<>();

    public static WhiteListHolder getInstance() {
        return INSTANCE;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices == null ? new ArrayList<Device>() : devices;
    }

    /** The listed device with this tag, or null. */
    public Device find(String devUnique) {
        for (Device device : devices) {
            if (devUnique.equals(device.getDevUnique())) {
                return device;
            }
        }
        return null;
    }
}
