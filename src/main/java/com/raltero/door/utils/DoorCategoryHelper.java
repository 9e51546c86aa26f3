/*
 * Maps a door's deviceType and doorType strings to a DoorCategory in one static call that keeps no
 * state. Input that is blank, non-numeric or out of range falls back to UNKNOWN_DEVICE instead of
 * throwing.
 */
package com.raltero.door.utils;

import android.text.TextUtils;

import com.raltero.door.contacts.DoorCategory;

/**
 * Door category from the server's door fields: deviceType is the index of the category in
 * DoorCategory's order (0 = DOORCATEGORY_UHOME_COMMON ... 10 = DOORCATEGORY_NET); a door without
 * deviceType and with doorType 3 is a QR door (DOORCATEGORY_TWODCODE); anything else is
 * UNKNOWN_DEVICE.
 */
public final class DoorCategoryHelper {
    private DoorCategoryHelper() {
    }

    public static DoorCategory resolveDoorCategory(String deviceType, String doorType) {
        if (TextUtils.isEmpty(deviceType)) {
            // Null and empty deviceType both land here, and doorType must be exactly "3", so " 3"
            // gives UNKNOWN_DEVICE.
            return "3".equals(doorType) ? DoorCategory.DOORCATEGORY_TWODCODE : DoorCategory.UNKNOWN_DEVICE;
        }
        try {
            // Surrounding spaces are trimmed first, so " 4 " reads as index 4.
            int index = Integer.parseInt(deviceType.trim());
            DoorCategory[] values = DoorCategory.values();
            return index >= 0 && index < values.length ? values[index] : DoorCategory.UNKNOWN_DEVICE;
        } catch (NumberFormatException e) {
            return DoorCategory.UNKNOWN_DEVICE;
        }
    }
}
