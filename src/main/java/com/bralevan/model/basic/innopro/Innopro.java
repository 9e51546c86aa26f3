/*
 * Serializable alarm record for one zone of a security device, carrying the device id, zone mode,
 * id, type, arm state, name and status, plus the resident address, description and time of the
 * event. Numeric codes are kept as ints and text as Strings exactly as received, with no
 * conversion or validation. It is a plain data holder: nothing in the class ties one field to
 * another, so any combination of values can be stored. Instances travel inside InnoproResult as
 * the list returned by the security service.
 */
package com.bralevan.model.basic.innopro;

import java.io.Serializable;

/**
 * 报警信息
 *
 */
public class Innopro implements Serializable {

    /**
     * The fields are public and also have getters and setters, so direct field access and the
     * accessors read and write the same values.
     */
    public String deviceId;             //设备ID
    public int zoneMode;                //防区模式
    public int zoneId;                  //防区ID
    public int zoneType;                //防区类型
    public String zoneTypeName;         //防区类型名称
    public int zoneArmCtrl;             //布撤防状态
    public String zoneName;             //防区名称
    public int zoneStatus;              //防区状态
    public String eventAddress;         //住户地址
    public String eventContent;         //报警信息描述
    public String eventTime;            //报警发生时间

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getZoneMode() {
        return zoneMode;
    }

    public void setZoneMode(int zoneMode) {
        this.zoneMode = zoneMode;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public int getZoneType() {
        return zoneType;
    }

    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }

    public String getZoneTypeName() {
        return zoneTypeName;
    }

    public void setZoneTypeName(String zoneTypeName) {
        this.zoneTypeName = zoneTypeName;
    }

    public int getZoneArmCtrl() {
        return zoneArmCtrl;
    }

    public void setZoneArmCtrl(int zoneArmCtrl) {
        this.zoneArmCtrl = zoneArmCtrl;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getZoneStatus() {
        return zoneStatus;
    }

    public void setZoneStatus(int zoneStatus) {
        this.zoneStatus = zoneStatus;
    }

    public String getEventAddress() {
        return eventAddress;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
    }

    public String getEventContent() {
        return eventContent;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * The only constructor takes all eleven values, in the same order as the field declarations,
     * so building an instance needs every field up front. With no no-argument constructor, code
     * that creates objects reflectively must use this signature.
     */
    public Innopro(String deviceId, int zoneMode, int zoneId, int zoneType, String zoneTypeName, int zoneArmCtrl, String zoneName, int zoneStatus, String eventAddress, String eventContent, String eventTime) {
        this.deviceId = deviceId;
        this.zoneMode = zoneMode;
        this.zoneId = zoneId;
        this.zoneType = zoneType;
        this.zoneTypeName = zoneTypeName;
        this.zoneArmCtrl = zoneArmCtrl;
        this.zoneName = zoneName;
        this.zoneStatus = zoneStatus;
        this.eventAddress = eventAddress;
        this.eventContent = eventContent;
        this.eventTime = eventTime;
    }
}
