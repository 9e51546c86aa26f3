/*
 * Copies one device's fields from a native-layer InfoDevice into a serializable Java object used
 * for device lists and lookups. Equality depends only on dwDeviceID. Two static helpers test
 * capability bits in dwCapacity and wDeviceMainType.
 */
package com.melsatra.dongsdk;

import com.melsatra.jnisdk.InfoDevice;

import java.io.Serializable;
import java.util.List;

public class DeviceInfo implements Serializable {

    private static final long serialVersionUID = 4249101758171595187L;
    public boolean isOnline;
    public String deviceName;
    public String deviceSerialNO;
    public int dwCapacity;
    public int dwDeviceID;
    public byte[] pwd;
    public String apSSID;
    public int alarmTye;
    public int tid;
    public String msg;
    public List<String> mRoomList;
    public short wDeviceMainType;
    public short wDeviceSubType;
    public int dwStatus;
    public int dwParentID;

    public DeviceInfo(InfoDevice newDevice) {
        isOnline = newDevice.isOnline;
        deviceName = newDevice.deviceName;
        deviceSerialNO = newDevice.deviceSerialNO;
        dwCapacity = newDevice.dwCapacity;
        dwDeviceID = newDevice.dwDeviceID;
        // The password array and the room list are assigned by reference, so this object and the
        // source share them.
        pwd = newDevice.devicePwd;
        apSSID = newDevice.apSSID;
        alarmTye = newDevice.dwAlarmType;
        msg = newDevice.statusMsg;
        tid = newDevice.tid;
        mRoomList = newDevice.mRoomList;
        wDeviceMainType = newDevice.wDeviceMainType;
        wDeviceSubType = newDevice.wDeviceSubType;
        dwStatus = newDevice.dwStatus;
        dwParentID = newDevice.dwParentID;
    }

    /**
     * Objects with the same dwDeviceID are equal even when their name, status or online flag
     * differ, so List.contains and List.remove match by id alone.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof DeviceInfo)) {
            return false;
        }

        DeviceInfo info = (DeviceInfo) obj;

        return dwDeviceID == info.dwDeviceID;
    }

    /**
     * Tests bit dwDeviceType of dwCapacity. For example, capacity 10 (binary 1010) with type 3
     * gives 8 & 10 = 8, which is true. A zero capacity returns false at once.
     */
    public static boolean isAuthDeviceType(DeviceInfo info, int dwDeviceType) {
        return info.dwCapacity != 0 && (info.dwCapacity & (1 << dwDeviceType)) != 0;
    }

    /**
     * Checks bit 8 of the main type. For example, 0x0100 gives true and 0x00FF gives false.
     */
    public static boolean isSupportBluetooth(DeviceInfo info) {
        return ((info.wDeviceMainType >> 8) & 0x01) != 0;
    }

    @Override
    public String toString() {
        return "(dwDeviceID:" + dwDeviceID + ",isOnline:" + isOnline + ",deviceName:" + deviceName + ",mRoomList:" + mRoomList + ",dwStatus:" + dwStatus + ",dwParentID:" + dwParentID + ")";
    }
}
