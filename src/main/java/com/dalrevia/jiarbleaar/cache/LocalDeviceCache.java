package com.dalrevia.jiarbleaar.cache;

import com.dalrevia.jiarbleaar.bean.LocalDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices found by the scans so far, one per tag.
 */
public final class LocalDeviceCache {
    private static final List<LocalDevice> DEVICES = new ArrayList<>();

    private LocalDeviceCache() {
    }

    public static synchronized List<LocalDevice> getDevices() {
        return new ArrayList<>(DEVICES);
    }

    /** The cached device with this tag, added when not seen before. */
    public static synchronized LocalDevice obtain(String devUnique) {
        for (LocalDevice device : DEVICES) {
            if (devUnique.equals(device.getDevUnique())) {
                return device;
            }
        }
        LocalDevice device = new LocalDevice(devUnique);
        DEVICES.add(device);
        return device;
    }
}
