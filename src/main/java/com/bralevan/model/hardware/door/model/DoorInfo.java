/*
 * Serializable device record for a door, identified solely by deviceSerial; updateDoorListIds in
 * CommonDoorPreferences stores these serials as the local door id list.
 */
package com.bralevan.model.hardware.door.model;

import java.io.Serializable;
import java.util.Objects;

public class DoorInfo implements Serializable {
    /**
     * 设备ID
     */
    public String              deviceSerial;
    /**
     * 设备类型标记
     */
    public String              platformTag;
    /**
     * 校验码
     */
    public String              validateCode;
    /**
     * 基础平台id
     */
    public String              devicePlatformId;
    /**
     * 设备id
     */
    public String              deviceId;
    /**
     * 设备编号
     */
    public String              deviceCode;
    /**
     * 设备名称
     */
    public String              deviceName;

    /**门禁id*/
    public String deviceCloudId;
    /**安装位置*/
    public String location;

    /**
     * 0：在线 1：离线
     */
    public int                deviceStatus;


    public boolean isNeedShake;//是否需要摇一摇功能

    public DoorInfo() {
    }

    /**
     * Equality requires the exact same class and equal deviceSerial values, with two null serials
     * counting as equal; all other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        DoorInfo doorInfo = (DoorInfo)o;
        return Objects.equals(deviceSerial, doorInfo.deviceSerial);
    }

    /**
     * Hashes deviceSerial, using 0 for null, so records equal by serial share a hash.
     */
    @Override
    public int hashCode() {
        return deviceSerial != null ? deviceSerial.hashCode() : 0;
    }
}
