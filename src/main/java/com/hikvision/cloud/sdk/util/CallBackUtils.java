package com.hikvision.cloud.sdk.util;

import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.OnCommonCallBackV2;
import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.videogo.exception.BaseException;

/**
 * 处理回调
 *
 * @description : 处理回调
 */
public class CallBackUtils {

    /**
     * 统一处理通用接口成功时回调
     *
     * @param commonBack 结果回调
     */
    public static void onHandleCommonBackSuccess(OnCommonCallBack commonBack) {
        // A null callback is skipped, so callers may pass null when they do not need the result.
        if (null != commonBack) {
            commonBack.onSuccess();
        }
    }

    /**
     * 统一处理通用接口失败时回调
     *
     * @param code       错误码
     * @param commonBack 结果回调
     */
    public static void onHandleCommonBackFailed(CloudErrorCode code
            , OnCommonCallBack commonBack) {
        // The CloudErrorCode must not be null, since its code and message are read before any null
        // check on the callback.
        onHandleCommonBackFailed(code.getCode(), code.getMsg(), commonBack);
    }

    /**
     * 统一处理通用接口失败时回调
     *
     * @param errorCode  错误码
     * @param errorInfo  错误描述
     * @param commonBack 结果回调
     */
    public static void onHandleCommonBackFailed(int errorCode, String errorInfo
            , OnCommonCallBack commonBack) {
        // The code and message are wrapped in a BaseException, so every failure reaches onFailed
        // as an exception whatever overload the caller used.
        onHandleCommonBackFailed(new BaseException(errorInfo, errorCode), commonBack);
    }

    /**
     * 统一处理通用接口失败时回调
     *
     * @param e          异常
     * @param commonBack 结果回调
     */
    public static void onHandleCommonBackFailed(Exception e, OnCommonCallBack commonBack) {
        // A null callback drops the failure silently; the exception is neither logged nor
        // rethrown.
        if (null != commonBack) {
            commonBack.onFailed(e);
        }
    }

    /**
     * 统一处理通用接口V2成功时回调
     *
     * @param data       结果数据
     * @param commonBack 结果回调
     */
    public static <T> void onHandleCommonBackV2Success(T data, OnCommonCallBackV2<T> commonBack) {
        // The data is passed through unchanged, so a null result still reaches onSuccess.
        if (null != commonBack) {
            commonBack.onSuccess(data);
        }
    }

    /**
     * 统一处理通用接口V2失败时回调
     *
     * @param code       错误码
     * @param commonBack 结果回调
     */
    public static void onHandleCommonBackV2Failed(CloudErrorCode code
            , OnCommonCallBackV2 commonBack) {
        // The raw OnCommonCallBackV2 type lets one failure path serve callbacks of any result
        // type.
        onHandleCommonBackV2Failed(code.getCode(), code.getMsg(), commonBack);
    }

    /**
     * 统一处理通用接口V2失败时回调
     *
     * @param errorCode  错误码
     * @param errorInfo  错误描述
     * @param commonBack 结果回调
     */
    public static void onHandleCommonBackV2Failed(int errorCode, String errorInfo
            , OnCommonCallBackV2 commonBack) {
        onHandleCommonBackV2Failed(new BaseException(errorInfo, errorCode), commonBack);
    }

    /**
     * 统一处理通用接口V2失败时回调
     *
     * @param e          异常
     * @param commonBack 结果回调
     */
    public static void onHandleCommonBackV2Failed(Exception e, OnCommonCallBackV2 commonBack) {
        // Failure delivery is the same as for the first interface: skipped when the callback is
        // null.
        if (null != commonBack) {
            commonBack.onFailed(e);
        }
    }
}
