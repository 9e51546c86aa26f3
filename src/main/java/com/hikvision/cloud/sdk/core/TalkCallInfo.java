/*
 * Carries the details of one intercom call as a serializable bean of String fields, with getters,
 * setters and a readable toString. Values are stored as given, so any field may be null or empty.
 */
package com.hikvision.cloud.sdk.core;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or renaming fields changes it, and instances serialized before the change will no longer
 * deserialize.
 */
public class TalkCallInfo implements Serializable {

    private String deviceSerial;
    //梯口机的房间号
    private String roomNum;
    //呼叫序号
    private String callId;
    //区号
    private String periodNumber;
    //楼宇号
    private String buildingNumber;
    //单元号
    private String unitNumber;
    //层号
    private String floorNumber;
    //编号
    private String devIndex;
    //单元机类型
    private String unitType;
    //消息类型
    private String messageType;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    /**
     * Setters store the reference as it is, with nothing trimmed, parsed or checked, so
     * number-like fields such as floorNumber stay text.
     */
    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getPeriodNumber() {
        return periodNumber;
    }

    public void setPeriodNumber(String periodNumber) {
        this.periodNumber = periodNumber;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getDevIndex() {
        return devIndex;
    }

    public void setDevIndex(String devIndex) {
        this.devIndex = devIndex;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    @Override
    public String toString() {
        // Builds one line with each field in single quotes, in declaration order. A null field
        // prints as 'null', for example roomNum='null', so the output cannot tell null apart from
        // the text null.
        return "TalkCallInfo{" +
                "deviceSerial='" + deviceSerial + '\'' +
                ", roomNum='" + roomNum + '\'' +
                ", callId='" + callId + '\'' +
                ", periodNumber='" + periodNumber + '\'' +
                ", buildingNumber='" + buildingNumber + '\'' +
                ", unitNumber='" + unitNumber + '\'' +
                ", floorNumber='" + floorNumber + '\'' +
                ", devIndex='" + devIndex + '\'' +
                ", unitType='" + unitType + '\'' +
                ", messageType='" + messageType + '\'' +
                '}';
    }
}
