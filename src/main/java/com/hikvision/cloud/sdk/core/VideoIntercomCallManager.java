/*
 * Fetches the call status of a networked video intercom device and sends intercom signalling data
 * to the cloud, each as a form POST with the token in the Authorization header. The status lookup
 * exists twice: the callback version reports through OnCommonCallBackV2, and the blocking version
 * returns the status string or throws BaseException. Every path runs the same ordered checks:
 * first the shared SimpleCallback.onHandleResponse result, then an empty body, a JSON parse
 * exception, a null parse result, and finally a business code other than 0 or 200. The class has
 * no fields, so calls share no state.
 */
package com.hikvision.cloud.sdk.core;

import android.text.TextUtils;

import com.ez.stream.JsonUtils;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.cst.ApiCst;
import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.hikvision.cloud.sdk.data.BaseResponse;
import com.hikvision.cloud.sdk.data.CallStatusResponse;
import com.hikvision.cloud.sdk.http.FormBody;
import com.hikvision.cloud.sdk.http.HikHttp;
import com.hikvision.cloud.sdk.http.simple.SimpleCallback;
import com.hikvision.cloud.sdk.http.simple.SimpleResponse;
import com.hikvision.cloud.sdk.util.CallBackUtils;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.videogo.exception.BaseException;

public class VideoIntercomCallManager {
    //-- 获取网络可视对讲呼叫状态 --/
    public static void getVideoIntercomCallStatus(String authToken, String deviceSerial, final OnCommonCallBackV2<String> callback) {
        // The form carries only deviceSerial; the token travels in the header, not the body.
        FormBody formBody = FormBody.newBuilder()
                .param("deviceSerial", deviceSerial)
                .build();
        // A fixed masked string is logged instead of authToken, so the token value does not reach
        // the debug log here.
        LogUtils.deBug("AUTHORIZATION: ***");
        HikHttp.post(ApiCst.GET_VIDEO_INTERCOMCALL_STATUS)
                .body(formBody)
                .addHeader("Authorization",authToken)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // The shared handler judges success from the SDK init flag and the raw
                        // response; on failure its error code is passed on unchanged rather than
                        // mapped to an intercom error.
                        ProcessedResponse<String> processedResponse = onHandleResponse(CloudOpenSDK.getInstance().isInitSuccess(), response);
                        LogUtils.deBug(String.format("methodName:%s,\napi:%s,\ncode:%d,\nresponse:%s", "getVideoIntercomCallStatus", ApiCst.GET_VIDEO_INTERCOMCALL_STATUS, processedResponse.getHttpCode(), processedResponse.getData()));
                        if (!processedResponse.isSuccess()) {
                            CallBackUtils.onHandleCommonBackV2Failed(processedResponse.getErrorCode(), callback);
                            return;
                        }
                        // An HTTP success with an empty body is reported as a server data error,
                        // separate from a parse failure.
                        if (TextUtils.isEmpty(processedResponse.getData())) {
                            CallBackUtils.onHandleCommonBackV2Failed(CloudErrorCode.SERVER_RETURN_DATA_ERROR, callback);
                            return;
                        }
                        CallStatusResponse callStatusResponse = null;
                        try {
                            // A parse exception maps to GET_INTERCOMCALLSTATUS_ERROR, while a
                            // parse that yields null maps to SERVER_RETURN_DATA_ERROR below.
                            callStatusResponse = JsonUtils.fromJson(processedResponse.getData(), CallStatusResponse.class);
                        } catch (Exception e) {
                            CallBackUtils.onHandleCommonBackV2Failed(CloudErrorCode.GET_INTERCOMCALLSTATUS_ERROR, callback);
                            LogUtils.error(e.getMessage());
                            return;
                        }
                        if(callStatusResponse == null) {
                            CallBackUtils.onHandleCommonBackV2Failed(CloudErrorCode.SERVER_RETURN_DATA_ERROR, callback);
                            return;
                        }
                        // Only business code 0 or 200 together with non-null data counts as
                        // success, so code 200 with null data still fails; the null test on the
                        // code comes first, so the Integer comparisons never unbox null.
                        if(callStatusResponse.getCode() == null ||(callStatusResponse.getCode() != 0 && callStatusResponse.getCode() != 200) || callStatusResponse.getData() == null) {
                            // When the server sends a message it is appended after a comma, giving
                            // "<sdk msg>,<server msg>", while the error code stays the SDK's.
                            String errorMsg = CloudErrorCode.GET_INTERCOMCALLSTATUS_ERROR.getMsg();
                            if(callStatusResponse.getMessage() != null) {
                                errorMsg += "," + callStatusResponse.getMessage();
                            }
                            CallBackUtils.onHandleCommonBackV2Failed(CloudErrorCode.GET_INTERCOMCALLSTATUS_ERROR.getCode(), errorMsg, callback);
                            return;
                        }
                        // Only the call status string is passed on; the rest of the data object is
                        // dropped.
                        CallBackUtils.onHandleCommonBackV2Success(callStatusResponse.getData().getCallStatus(), callback);
                    }
                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        // Transport errors reach the callback as the raw exception and are logged
                        // with the method name.
                        CallBackUtils.onHandleCommonBackV2Failed(e, callback);
                        LogUtils.error(String.format("method:%s,\nerror:%s", "getVideoIntercomCallStatus", e.getMessage()));
                    }
                });
    }

    /**
     * Blocking twin of the callback version: the same request and checks, but perform returns the
     * response to the calling thread, and each failure becomes a BaseException built from a
     * CloudErrorCode message and code.
     */
    public static String getVideoIntercomCallStatus(String authToken, String deviceSerial) throws Exception {
        FormBody formBody = FormBody.newBuilder()
                .param("deviceSerial", deviceSerial)
                .build();
        LogUtils.deBug("AUTHORIZATION: ***");
        SimpleResponse<String, String> response = HikHttp.post(ApiCst.GET_VIDEO_INTERCOMCALL_STATUS)
                .body(formBody)
                .addHeader("Authorization",authToken)
                .perform(String.class, String.class);
        // The raw ProcessedResponse type loses its generic argument, which is why getData() is
        // cast to String below.
        SimpleCallback.ProcessedResponse processedResponse = SimpleCallback.onHandleResponse(CloudOpenSDK.getInstance().isInitSuccess(), response);
        LogUtils.deBug(String.format("methodName:%s,\napi:%s,\ncode:%d,\nresponse:%s","getVideoIntercomCallStatus", ApiCst.GET_VIDEO_INTERCOMCALL_STATUS, processedResponse.getHttpCode(), processedResponse.getData()));
        if (!processedResponse.isSuccess()) {
            // The handler's error code supplies both the message and the code of the thrown
            // exception.
            throw new BaseException(processedResponse.getErrorCode().getMsg(), processedResponse.getErrorCode().getCode());
        }
        if (TextUtils.isEmpty((String)processedResponse.getData())) {
            throw new BaseException(CloudErrorCode.SERVER_RETURN_DATA_ERROR.getMsg(), CloudErrorCode.SERVER_RETURN_DATA_ERROR.getCode());
        }
        CallStatusResponse callStatusResponse = null;
        try {
            callStatusResponse = JsonUtils.fromJson((String)processedResponse.getData(), CallStatusResponse.class);
        } catch (Exception e) {
            // The parse exception is neither logged nor attached as a cause, unlike the callback
            // version, which logs its message.
            throw new BaseException(CloudErrorCode.GET_INTERCOMCALLSTATUS_ERROR.getMsg(), CloudErrorCode.GET_INTERCOMCALLSTATUS_ERROR.getCode());
        }
        if(callStatusResponse == null) {
            throw new BaseException(CloudErrorCode.SERVER_RETURN_DATA_ERROR.getMsg(), CloudErrorCode.SERVER_RETURN_DATA_ERROR.getCode());
        }
        // Same acceptance rule as above; the thrown message can carry the server message after a
        // comma.
        if(callStatusResponse.getCode() == null ||(callStatusResponse.getCode() != 0 && callStatusResponse.getCode() != 200) || callStatusResponse.getData() == null) {
            String errorMsg = CloudErrorCode.GET_INTERCOMCALLSTATUS_ERROR.getMsg();
            if(callStatusResponse.getMessage() != null) {
                errorMsg += "," + callStatusResponse.getMessage();
            }
            throw new BaseException(errorMsg, CloudErrorCode.GET_INTERCOMCALLSTATUS_ERROR.getCode());
        }
        return callStatusResponse.getData().getCallStatus();
    }

    //-- 同步网络可视对讲信令数据 --/
    public static void sendVideoIntercomCallSignal(String authToken, TalkCallInfo talkCallInfo, String cmdType, final OnCommonCallBack callback) {
        // cmdType and all call-location fields from talkCallInfo go into a single form body, with
        // each getter's value passed to param as returned.
        FormBody formBody = FormBody.newBuilder()
                .param("deviceSerial", talkCallInfo.getDeviceSerial())
                .param("roomNum", talkCallInfo.getRoomNum())
                .param("cmdType", cmdType)
                .param("callId", talkCallInfo.getCallId())
                .param("periodNumber", talkCallInfo.getPeriodNumber())
                .param("buildingNumber", talkCallInfo.getBuildingNumber())
                .param("unitNumber", talkCallInfo.getUnitNumber())
                .param("floorNumber", talkCallInfo.getFloorNumber())
                .param("devIndex", talkCallInfo.getDevIndex())
                .param("unitType", talkCallInfo.getUnitType())
                .build();
        HikHttp.post(ApiCst.SEND_VIDEO_INTERCOMCALL_SIGNAL)
                .body(formBody)
                .addHeader("Authorization",authToken)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // Same shared handler check as the status query; its error code is
                        // forwarded unchanged on failure.
                        ProcessedResponse<String> processedResponse = onHandleResponse(CloudOpenSDK.getInstance().isInitSuccess(), response);
                        LogUtils.deBug(String.format("methodName:%s,\napi:%s,\ncode:%d,\nresponse:%s", "sendVideoIntercomCallSignal", ApiCst.SEND_VIDEO_INTERCOMCALL_SIGNAL, processedResponse.getHttpCode(), processedResponse.getData()));
                        if (!processedResponse.isSuccess()) {
                            CallBackUtils.onHandleCommonBackFailed(processedResponse.getErrorCode(), callback);
                            return;
                        }
                        // An empty body is a server data error, not a signalling error.
                        if (TextUtils.isEmpty(processedResponse.getData())) {
                            CallBackUtils.onHandleCommonBackFailed(CloudErrorCode.SERVER_RETURN_DATA_ERROR, callback);
                            return;
                        }
                        BaseResponse baseResponse = null;
                        try {
                            // Only code and message are needed, so the generic BaseResponse is
                            // enough here.
                            baseResponse = JsonUtils.fromJson(processedResponse.getData(), BaseResponse.class);
                        } catch (Exception e) {
                            CallBackUtils.onHandleCommonBackFailed(CloudErrorCode.SYNCHRO_SIGNAL_ERROR, callback);
                            LogUtils.error(String.format("method:%s,\nerror:%s", "sendVideoIntercomCallSignal", e.getMessage()));
                            return;
                        }
                        if (null == baseResponse) {
                            CallBackUtils.onHandleCommonBackFailed(CloudErrorCode.SERVER_RETURN_DATA_ERROR, callback);
                            return;
                        }
                        // Unlike the status query there is no data check: code 0 or 200 alone
                        // means success.
                        if(baseResponse.getCode() == null ||(baseResponse.getCode() != 0 && baseResponse.getCode() != 200)) {
                            String errorMsg = CloudErrorCode.SYNCHRO_SIGNAL_ERROR.getMsg();
                            if(baseResponse.getMessage() != null) {
                                errorMsg += "," + baseResponse.getMessage();
                            }
                            // The code stays SYNCHRO_SIGNAL_ERROR's, and the server message is
                            // appended after a comma when present.
                            CallBackUtils.onHandleCommonBackFailed(CloudErrorCode.SYNCHRO_SIGNAL_ERROR.getCode(), errorMsg, callback);
                            return;
                        }
                        CallBackUtils.onHandleCommonBackSuccess(callback);
                    }
                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        // Transport errors are forwarded as the raw exception, then logged.
                        CallBackUtils.onHandleCommonBackFailed(e, callback);
                        LogUtils.error(String.format("method:%s,\nerror:%s", "sendVideoIntercomCallSignal", e.getMessage()));
                    }
                });
    }
}
