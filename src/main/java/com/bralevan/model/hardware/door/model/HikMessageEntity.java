/*
 * Read-only holder for an intercom push message: the command type, the time, the device, and the
 * period, building, unit, floor and room address of the call. Nothing in the class assigns its
 * fields. They stay null or 0 unless something sets them reflectively, for example a JSON or
 * serialization library, and they are read only through the getters and toString.
 */
package com.bralevan.model.hardware.door.model;

import java.io.Serializable;

/**
 * 海康可视对讲推送消息（极光自定义消息的 extra）
 */
public class HikMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cmdType;
    private String dateTime;
    private String location;
    private String deviceSerial;
    private String devIndex;
    private String periodNumber;
    private String buildingNumber;
    private String unitNumber;
    private String floorNumber;
    /**
     * roomNumber is the only numeric field. When a message lacks it the value is 0, not null, so a
     * zero room cannot be told apart from a missing one.
     */
    private int roomNumber;
    private String unitType;
    private String phaseId;

    public String getCmdType() {
        return cmdType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getLocation() {
        return location;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDevIndex() {
        return devIndex;
    }

    public String getPeriodNumber() {
        return periodNumber;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public int getRoomNumber() {
        return roomNumber;
    }

    public String getUnitType() {
        return unitType;
    }

    public String getPhaseId() {
        return phaseId;
    }

    @Override
    public String toString() {
        // Builds a debug string listing every field. roomNumber is quoted like the strings, so 0
        // prints as roomNumber='0', and a null string prints as 'null'.
        return "HikMessageEntity{" +
                "cmdType='" + cmdType + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", location='" + location + '\'' +
                ", deviceSerial='" + deviceSerial + '\'' +
                ", devIndex='" + devIndex + '\'' +
                ", periodNumber='" + periodNumber + '\'' +
                ", buildingNumber='" + buildingNumber + '\'' +
                ", unitNumber='" + unitNumber + '\'' +
                ", floorNumber='" + floorNumber + '\'' +
                ", roomNumber='" + roomNumber + '\'' +
                ", unitType='" + unitType + '\'' +
                ", phaseId='" + phaseId + '\'' +
                '}';
    }
}
