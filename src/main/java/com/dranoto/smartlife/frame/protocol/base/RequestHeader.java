/*
 * Header sent with every call; Gson writes each field under its @SerializedName name.
 */
package com.dranoto.smartlife.frame.protocol.base;

import com.google.gson.annotations.SerializedName;

/**
 * Identifies the app, SDK session, phone and network of a call.
 */
public class RequestHeader {
    @SerializedName("sdk_name")
    public String sdkName;
    @SerializedName("app_id")
    public String appId;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("version_name")
    public String versionName;
    /**
     * Primitive fields such as versionCode, osType and networkType are always written, as 0 when
     * unset, while null strings are left out.
     */
    @SerializedName("version_code")
    public int versionCode;
    @SerializedName("oid")
    public String oid;
    @SerializedName("client_id")
    public String clientId;
    @SerializedName("os_version")
    public String osVersion;
    /**
     * session and oid use the same JSON names as the fields of LoginResponse.
     */
    @SerializedName("session")
    public String session;
    @SerializedName("protocol_version")
    public String protocolVersion;
    @SerializedName("os_type")
    public int osType;
    @SerializedName("operator")
    public String operator;
    @SerializedName("resolution")
    public String resolution;
    @SerializedName("language")
    public String language;
    @SerializedName("time_zone")
    public String timeZone;
    @SerializedName("manufacturer")
    public String manufacturer;
    @SerializedName("model")
    public String model;
    @SerializedName("imsi")
    public String imsi;
    /**
     * device_id and android_id are separate fields; DeviceInfo has a matching getter for each.
     */
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("android_id")
    public String androidId;
    @SerializedName("network_type")
    public int networkType;
    /**
     * latitude and longitude default to 0.0 and are written as 0.0 when no position was set.
     */
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
}
