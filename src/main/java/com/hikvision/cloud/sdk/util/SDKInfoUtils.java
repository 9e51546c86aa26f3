/*
 * Reports the SDK version and OS type to a statistics endpoint as a JSON POST, authenticated by an
 * Authorization header built from the two arguments. The request runs through the callback, and
 * its outcome is only written via LogUtils.deBug, so nothing reaches the caller.
 */
package com.hikvision.cloud.sdk.util;

import com.ez.stream.JsonUtils;
import com.hikvision.cloud.sdk.VersionInfo;
import com.hikvision.cloud.sdk.data.SDKInfoReq;
import com.hikvision.cloud.sdk.http.HikHttp;
import com.hikvision.cloud.sdk.http.JsonBody;
import com.hikvision.cloud.sdk.http.simple.SimpleBodyRequest;
import com.hikvision.cloud.sdk.http.simple.SimpleCallback;
import com.hikvision.cloud.sdk.http.simple.SimpleResponse;

public class SDKInfoUtils {
    /**
     * The header value is authType and value joined by a single space.
     */
    public static void uploadVersionInfo(String authType, String value) {
        SDKInfoReq sdkInfoReq = new SDKInfoReq();
        sdkInfoReq.setSdkVersion(VersionInfo.getVersion());
        sdkInfoReq.setOsType("Android");
        String json = JsonUtils.toJson(sdkInfoReq);
        JsonBody jsonBody = new JsonBody(json);
        String api = "https://api.sdk-stats.example/api/v1/open/basic/statistics/sdkInfo";
        ((SimpleBodyRequest.Api) HikHttp.post(api)
                .addHeader("Authorization", authType + " " + value)
                .body(jsonBody))
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // The processed HTTP code and data are folded into one multi-line message,
                        // which appears only in debug mode and is chunked if long.
                        SimpleCallback.ProcessedResponse processedResponse = onHandleResponse(true, response);
                        String body = String
                                .format("methodName:%s,\napi:%s,\ncode:%d,\nresponse:%s",
                                        "uploadVersionInfo",
                                        api, processedResponse.getHttpCode(),
                                        processedResponse.getData());
                        LogUtils.deBug(body);
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        // The base handling runs first; String.valueOf turns a null message into
                        // "null", so deBug never receives null.
                        LogUtils.deBug(String.valueOf(e.getMessage()));
                    }
                });
    }
}
