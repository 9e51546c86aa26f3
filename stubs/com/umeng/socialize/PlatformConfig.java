// Stand-in for the Umeng share platform registry (not served): keeps the app ids and file provider
// authorities it is given.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<String, String> values = new HashMap<>();

    /**
     * Only the app id is kept and the secret is dropped here, unlike Umeng, which keeps both.
     */
    public static void setWeixin(String appId, String appSecret) {
        values.put("wx", appId);
    }

    public static void setWXFileProvider(String authority) {
        values.put("wx.provider", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        values.put("qq", appId);
    }

    public static void setQQFileProvider(String authority) {
        values.put("qq.provider", authority);
    }
}
