package com.hikvision.cloud.sdk.cst.enums;

/**
 * Stand-in for the error codes of the Hikvision cloud open SDK (not served): the codes the
 * project's code and the stand-ins report. The SDK's own numbers are not known, so these are
 * numbered in order.
 */
public enum CloudErrorCode {
    SDK_INIT_ERROR(10001, "SDK初始化失败"),
    SDK_NOT_INIT(10002, "SDK未初始化"),
    SDK_TOKEN_EXPIRE_ERROR(10003, "token已过期"),
    SERVER_ERROR(10004, "服务器请求失败"),
    SERVER_RETURN_DATA_ERROR(10005, "服务器返回数据异常"),
    GET_INTERCOMCALLSTATUS_ERROR(10006, "获取可视对讲呼叫状态失败"),
    SYNCHRO_SIGNAL_ERROR(10007, "同步可视对讲信令失败"),
    PTZ_OPERATE_ERROR(10008, "云台操作失败"),
    OPERATION_TIME_OUT(10009, "操作超时");

    private final int code;
    private final String msg;

    CloudErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
