/*
 * Read-only holder for a home-security alarm push: the event type and its name, address, content
 * and time, plus the device and zone it came from. No field is assigned here, so every field stays
 * null unless something sets it reflectively when the message is parsed.
 */
package com.bralevan.model.hardware.door.model;

import java.io.Serializable;

/**
 * 家居安防报警推送消息（极光自定义消息的 extra，type 1012 为报警）
 */
public class InnoproMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * type is kept as a String, so any check of the alarm type compares text, not a number.
     */
    private String type;
    private String eventTypeName;
    private String eventAddress;
    private String eventContent;
    private String eventTime;
    private String deviceId;
    private String deviceName;
    private String zoneId;

    public String getType() {
        return type;
    }

    public String getEventTypeName() {
        return eventTypeName;
    }

    public String getEventAddress() {
        return eventAddress;
    }

    public String getEventContent() {
        return eventContent;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getZoneId() {
        return zoneId;
    }
}
