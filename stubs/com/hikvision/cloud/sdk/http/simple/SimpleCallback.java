package com.hikvision.cloud.sdk.http.simple;

import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.hikvision.cloud.sdk.util.LogUtils;

import java.net.HttpURLConnection;

/**
 * Stand-in for the callback of the Hikvision cloud SDK's HTTP client (not served). onHandleResponse
 * combines the SDK's init state with the HTTP result: not initialised, token refused (401), other
 * HTTP failures, or success with the body as data.
 */
public abstract class SimpleCallback<S> {

    public abstract void onResponse(SimpleResponse<S, String> response);

    public void onException(Exception e) {
        LogUtils.error("request failed", e);
    }

    public static <T> ProcessedResponse<T> onHandleResponse(boolean initSuccess, SimpleResponse<T, String> response) {
        int httpCode = response.code();
        if (!initSuccess) {
            return new ProcessedResponse<>(httpCode, null, CloudErrorCode.SDK_NOT_INIT);
        }
        if (httpCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return new ProcessedResponse<>(httpCode, null, CloudErrorCode.SDK_TOKEN_EXPIRE_ERROR);
        }
        if (!response.isSucceed()) {
            return new ProcessedResponse<>(httpCode, null, CloudErrorCode.SERVER_ERROR);
        }
        return new ProcessedResponse<>(httpCode, response.succeed(), null);
    }

    public static class ProcessedResponse<T> {
        private final int httpCode;
        private final T data;
        private final CloudErrorCode errorCode;

        ProcessedResponse(int httpCode, T data, CloudErrorCode errorCode) {
            this.httpCode = httpCode;
            this.data = data;
            this.errorCode = errorCode;
        }

        public boolean isSuccess() {
            return errorCode == null;
        }

        public int getHttpCode() {
            return httpCode;
        }

        public T getData() {
            return data;
        }

        public CloudErrorCode getErrorCode() {
            return errorCode;
        }
    }
}
