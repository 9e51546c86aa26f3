package com.hikvision.cloud.sdk.data;

/**
 * Stand-in for the SDK statistics request of the Hikvision cloud open SDK (not served).
 */
public class SDKInfoReq {

    private String sdkVersion;
    private String osType;

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }
}
