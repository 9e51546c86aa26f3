/*
 * Serializable holder for one push message, with device id, message text, push state and push
 * time, each accessed through a plain getter and setter.
 */
package com.melsatra.dongsdk;

import java.io.Serializable;

public class PushMsgBean implements Serializable{

    private String deviceId, message;
    private int pushState;
    private String pushTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPushState() {
        return pushState;
    }

    public void setPushState(int pushState) {
        this.pushState = pushState;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getPushTime() {
        return pushTime;
    }

    /**
     * Formats all four fields on one line, so deviceId "7", message "hi", pushState 1 and pushTime
     * "t" give "(deviceId:7,message:hi,pushState:1,pushTime:t)". Null fields print as null.
     */
    public String toString() {
        return "(deviceId:" + deviceId + ",message:" + message + ",pushState:" + pushState + ",pushTime:" + pushTime + ")";
    }
}
