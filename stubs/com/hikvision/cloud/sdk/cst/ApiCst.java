package com.hikvision.cloud.sdk.cst;

/**
 * Stand-in for the endpoint constants of the Hikvision cloud open SDK (not served). The cloud is
 * not available, so its address is a setting: the system property "hikcloud.api" (scheme, host
 * and port). Unset, no server is named and every request fails in HikHttp.
 */
public final class ApiCst {

    private static final String BASE = System.getProperty("hikcloud.api", "");

    public static final String GET_VIDEO_INTERCOMCALL_STATUS = BASE + "/api/v1/community/videoIntercom/callStatus";
    public static final String SEND_VIDEO_INTERCOMCALL_SIGNAL = BASE + "/api/v1/community/videoIntercom/callSignal";
    public static final String EZVIZ_CLOUD_CONTROL_START = BASE + "/api/lapp/device/ptz/start";
    public static final String EZVIZ_CLOUD_CONTROL_STOP = BASE + "/api/lapp/device/ptz/stop";

    private ApiCst() {
    }
}
