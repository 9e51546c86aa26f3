/*
 * Classifies a door as smart when its resolved category is one of a fixed set of categories.
 */
package com.bralevan.presenter.hardware.doorutil;

import com.bralevan.model.hardware.door.model.AccessInfo;
import com.raltero.door.contacts.DoorCategory;
import com.raltero.door.utils.DoorCategoryHelper;

/**
 * Utility for checking door categories such as "smart door".
 */
public class DoorCategoryChecker {

    /**
     * 判断是否为智能设备（蓝牙/IKey/WL/琴岭）
     */
    public static boolean isSmartDoor(AccessInfo accessInfo) {
        // The numeric doorType is turned into a string before resolving, and accessInfo must not
        // be null.
        DoorCategory category = DoorCategoryHelper.resolveDoorCategory(accessInfo.deviceType, String.valueOf(accessInfo.doorType));
        return category == DoorCategory.DOORCATEGORY_BLUETOOTH
                || category == DoorCategory.DOORCATEGORY_BLE
                || category == DoorCategory.DOORCATEGORY_IKEY
                || category == DoorCategory.ELEVATOR_WL
                || category == DoorCategory.DOORCATEGORY_QINLIN;
    }

    /**
     * 判断DoorCategory是否为智能设备
     */
    public static boolean isSmartCategory(DoorCategory category) {
        // Differs from isSmartDoor: DOORCATEGORY_NEWUHOME counts as smart here but not there, so
        // the two can disagree for the same door. A null category returns false.
        return category == DoorCategory.DOORCATEGORY_BLUETOOTH
                || category == DoorCategory.DOORCATEGORY_BLE
                || category == DoorCategory.DOORCATEGORY_IKEY
                || category == DoorCategory.ELEVATOR_WL
                || category == DoorCategory.DOORCATEGORY_QINLIN
                || category == DoorCategory.DOORCATEGORY_NEWUHOME;
    }
}
