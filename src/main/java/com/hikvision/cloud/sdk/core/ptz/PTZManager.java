/*
 * Sends pan-tilt control requests for a device channel: the public controlPTZ hands straight to a
 * private method that checks its arguments, builds a form and posts it to a start or stop endpoint
 * chosen by the action. The access token is fetched from EZOpenSDK at call time and sent as a form
 * field rather than a header. The reply body is parsed as a PTZResponse whose string code "200"
 * means success, and every other outcome reaches the callback as a failure.
 */
package com.hikvision.cloud.sdk.core.ptz;

import com.ez.stream.JsonUtils;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.cst.ApiCst;
import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.hikvision.cloud.sdk.data.PTZResponse;
import com.hikvision.cloud.sdk.http.FormBody;
import com.hikvision.cloud.sdk.http.HikHttp;
import com.hikvision.cloud.sdk.http.simple.SimpleCallback;
import com.hikvision.cloud.sdk.http.simple.SimpleResponse;
import com.hikvision.cloud.sdk.util.CallBackUtils;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.videogo.openapi.EZOpenSDK;

public class PTZManager {
    /**
     * 控制云台
     * @param deviceSerial 设备序列号
     * @param channelNo 通道号
     * @param command {@link PTZCommand}
     * @param action {@link PTZAction}
     * @param speed 云台速度
     * @param callback CallBack回调
     */
    @SuppressWarnings("unused")
    public static void controlPTZ(String deviceSerial, int channelNo, PTZCommand command, PTZAction action, int speed, final OnCommonCallBack callback) {
        // Delegates with no extra checks; all validation is in requestCloudControl.
        requestCloudControl(deviceSerial, channelNo, command, action, speed, callback);
    }

    /**
     * 云台控制
     * @param deviceSerial 设备序列号
     * @param channelNo 通道号
     * @param command 云台方向
     * @param action 动作 {@link PTZAction}
     * @param speed 云台速度
     * @param callback 回调
     */
    private static void requestCloudControl(String deviceSerial, int channelNo, PTZCommand command, PTZAction action, int speed, final OnCommonCallBack callback) {
        /**入参检查*/
        if (deviceSerial == null) {
            // Null arguments are reported through callback.onFailed instead of being thrown, so
            // callback itself must be non-null.
            callback.onFailed(new NullPointerException("deviceSerial参数不能为空"));
            return;
        }
        if (command == null) {
            callback.onFailed(new NullPointerException("command参数不能为空"));
            return;
        }
        if (action == null) {
            callback.onFailed(new NullPointerException("action参数不能为空"));
            return;
        }
        // The command's numeric code is sent as "direction"; channelNo and speed are passed
        // through without range checks.
        final int commandTemp = command.getCommand();
        String ptzApi;
        FormBody formBody = FormBody.newBuilder()
                .param("accessToken", EZOpenSDK.getInstance().getEZAccessToken().getAccessToken())
                .param("deviceSerial", deviceSerial)
                .param("channelNo", channelNo)
                .param("direction", commandTemp)
                .param("speed", speed)
                .build();
        // The enum has only START and STOP, so every non-START action goes to the stop endpoint.
        if (action == PTZAction.START) {
            ptzApi = ApiCst.EZVIZ_CLOUD_CONTROL_START;
        } else {
            ptzApi = ApiCst.EZVIZ_CLOUD_CONTROL_STOP;
        }
        // A final copy lets the anonymous callback log which endpoint was called.
        final String imageApiTem = ptzApi;
        HikHttp.post(ptzApi)
                .body(formBody)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // The body is read directly with succeed(), skipping the shared
                        // onHandleResponse check, so the SDK init state is not consulted here.
                        final String body = response.succeed();
                        LogUtils.deBug(String.format("methodName:%s,api:%s，response:%s","getVideoIntercomCallStatus", imageApiTem, body));
                        PTZResponse ptzResponse = null;
                        try {
                            // A parse exception is reported as PTZ_OPERATE_ERROR, while a null
                            // result below is reported as a server data error.
                            ptzResponse = JsonUtils.fromJson(body, PTZResponse.class);
                        } catch (Exception e) {
                            CallBackUtils.onHandleCommonBackFailed(CloudErrorCode.PTZ_OPERATE_ERROR, callback);
                            return;
                        }
                        if(ptzResponse == null) {
                            CallBackUtils.onHandleCommonBackFailed(CloudErrorCode.SERVER_RETURN_DATA_ERROR, callback);
                            return;
                        }
                        // The code is compared as a string with the literal first, so a null code
                        // falls into the failure branch instead of throwing.
                        if("200".equals(ptzResponse.getCode())) {
                            CallBackUtils.onHandleCommonBackSuccess(callback);
                        } else {
                            // The server's msg alone becomes the failure message, paired with
                            // PTZ_OPERATE_ERROR's code.
                            CallBackUtils.onHandleCommonBackFailed(CloudErrorCode.PTZ_OPERATE_ERROR.getCode(), ptzResponse.getMsg(), callback);
                        }
                    }
                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        // Transport errors are forwarded as the raw exception and logged under the
                        // controlPTZ name.
                        CallBackUtils.onHandleCommonBackFailed(e, callback);
                        LogUtils.error(String.format("method:%s,\nerror:%s", "controlPTZ", e.getMessage()));
                    }
                });
    }
}
