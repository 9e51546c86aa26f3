/*
 * Wraps one request outcome. Gson fills the code, the message and the typed data field, while the
 * transient fields, which Gson skips, hold the raw OkHttp Response, a Throwable, upload progress
 * or non-Gson parsed data. setResponse and setThrowable turn HTTP status codes and exception types
 * into a resultDesc message, so callers read one message whatever failed. Each constructor fills
 * one role: empty for parsing, a Response, an error routed through setThrowable, or a
 * ProgressInfo.
 */
package com.framework.lib.net.model;

import android.net.ParseException;
import android.text.TextUtils;

import com.framework.lib.net.exception.BusinessRequestFailException;
import com.framework.lib.net.exception.HttpAuthorizationFailException;
import com.framework.lib.net.exception.HttpBusyServiceException;
import com.framework.lib.net.exception.HttpNoResponseException;
import com.framework.lib.net.exception.HttpRequestFailException;
import com.framework.lib.net.progress.ProgressInfo;
import okhttp3.Response;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 网络请求返回的结果封装，包含code、message和具体结果的全部数据。
 * 根据自己的项目情况对此类进行添加需要的信息
 *
 */

public class IResponse<T> extends AbstractIResponse {
    /**
     * 具体的返回数据
     */
    @SerializedName(value = "data")
    private T resultData;
    /**
     * 原始的返回信息
     */
    private transient Response response;
    /**
     * 异常的状态
     */
    private transient Throwable throwable;
    /**
     * 进度状态
     */
    private transient ProgressInfo progressInfo;

    /**
     * 非gson解析的情况，解析后的原始数据
     */
    private transient Object netOriginalData;

    public IResponse() {
    }

    /**
     * Unlike setResponse, this stores the response without checking its status or body.
     */
    public IResponse(Response response) {
        this.response = response;
    }

    /**
     * 错误构造
     * @param throwable 异常
     */
    public IResponse(Throwable throwable){
        setThrowable(throwable);
    }

    public IResponse(ProgressInfo progressInfo) {
        this.progressInfo = progressInfo;
    }

    @Override
    public T getResultData() {
        return resultData;
    }

    public void setResultData(T resultData) {
        this.resultData = resultData;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        // A null response or null body becomes HttpNoResponseException. The response itself is
        // stored only when it is successful (2xx), so on failure the response field keeps its
        // earlier value.
        if (response == null || response.body() == null) {
            throwable = new HttpNoResponseException("服务器无数据返回");
            this.resultDesc = throwable.getMessage();
        } else if(!response.isSuccessful()) {
            // The checks run in order: 401 and 403 mean authorization failure, any other code from
            // 400 to 599 means busy service, and anything else that is not 2xx, such as 302 or
            // 600, is a generic failure. For example, 404 gives the busy message.
            if (response.code() == 401 || response.code() == 403) {
                throwable = new HttpAuthorizationFailException("授权失败");
            } else if (400 <= response.code() && response.code() < 600) {
                throwable = new HttpBusyServiceException("服务忙，请稍后再试");
            } else {
                throwable = new HttpRequestFailException("网络请求失败，请稍后再试");
            }
            this.resultDesc = throwable.getMessage();
        } else {
            this.response = response;
        }
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
        // InterruptedIOException is tested first because SocketTimeoutException and
        // ConnectTimeoutException are subclasses of it and need the timeout text.
        if (throwable instanceof InterruptedIOException) {//超时
            if(throwable instanceof SocketTimeoutException || throwable instanceof ConnectTimeoutException){
                this.resultDesc = "网络请求超时";
            } else {
                String message = throwable.getMessage();
                // Other interrupted I/O keeps its own message, unless that message is empty or
                // contains "timeout"; both of those cases get the timeout text.
                if (TextUtils.isEmpty(message) || (!TextUtils.isEmpty(message) && message.contains("timeout"))) {
                    message = "网络请求超时";
                }
                this.resultDesc = message;
            }
        } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {//网络连接失败
            this.resultDesc = "客户端无有效网络连接";
        } else if (throwable instanceof NoRouteToHostException) {
            this.resultDesc = "网络请求失败，无法连接服务器";
        } else if(throwable instanceof SSLHandshakeException) {//证书异常
            this.resultDesc = "证书验证失败";
        } else if (throwable instanceof JsonParseException || throwable instanceof JSONException || throwable instanceof ParseException) {
            this.resultDesc = "数据解析失败";
        } else if(!(throwable instanceof BusinessRequestFailException)){
            this.resultDesc = throwable.getMessage();
        }
    }

    public ProgressInfo getProgressInfo() {
        return progressInfo;
    }

    public void setProgressInfo(ProgressInfo progressInfo) {
        this.progressInfo = progressInfo;
    }

    public Object getNetOriginalData() {
        return netOriginalData;
    }

    public void setNetOriginalData(Object netOriginalData) {
        this.netOriginalData = netOriginalData;
    }

    /**
     * Takes the code, message and data from another response. The cast of the data is unchecked,
     * so a mismatched type fails only where the data is used as T.
     */
    public void copy(IResponseInterface originData){
        this.resultCode = originData.getStringResultCode();
        this.resultDesc = originData.getResultDesc();
        this.resultData = (T) originData.getResultData();
    }

    @Override
    public String toString() {
        return "IResponse{" +
                "resultCode=" + resultCode +
                ", resultDesc='" + resultDesc + '\'' +
                ", resultData=" + resultData +
                ", response=" + response +
                ", throwable=" + throwable +
                ", progressInfo=" + progressInfo +
                '}';
    }
}
