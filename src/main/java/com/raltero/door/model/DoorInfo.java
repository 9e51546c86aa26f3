/*
 * Plain data holder for one door device; its public fields are set and read directly.
 */
package com.raltero.door.model;

import com.raltero.door.contacts.DoorCategory;

public class DoorInfo {
    /**
     * 门禁设备唯一识别
     */
    public String mac;
    /**
     * 工厂密匙
     */
    public Object key;
    public Object password;

    // 设备名称
    public String deviceName;
    /**
     * 门禁标签
     */
    public String label;

    public DoorCategory category;
}
