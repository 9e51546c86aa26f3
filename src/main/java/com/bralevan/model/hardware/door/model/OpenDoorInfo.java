/*
 * Serializable request payload naming the device, phone number, project, platform device, protocol
 * tag and room for opening a door.
 */
package com.bralevan.model.hardware.door.model;

import java.io.Serializable;

public class OpenDoorInfo implements Serializable{
    /** 海康设备ID */
    public String deviceSerial;
    /** 移动联系电话 */
    public String mobile;
    /** 项目id   必填 */
    public String phaseId;
    /** 基础平台设备ID 必填 */
    public String platformDeviceId;
    /** 协议类型 */
    public String platformTag;
    /** 房间ID  必填*/
    public String roomId;

    public OpenDoorInfo() {
    }

    /**
     * Copies each argument into the field of the same name; no field is checked, so the ones
     * marked required may still be null.
     */
    public OpenDoorInfo(String deviceSerial, String mobile, String phaseId, String platformDeviceId, String platformTag, String roomId) {
        this.deviceSerial = deviceSerial;
        this.mobile = mobile;
        this.phaseId = phaseId;
        this.platformDeviceId = platformDeviceId;
        this.platformTag = platformTag;
        this.roomId = roomId;
    }
}
