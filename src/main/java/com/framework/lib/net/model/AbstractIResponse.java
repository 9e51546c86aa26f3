/*
 * Holds the code and message fields that Gson fills from a response body, with the message taken
 * from either "message" or "msg". It has no data field of its own, so it returns itself as the
 * result data.
 */
package com.framework.lib.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * 通用返回体，封装了code、msg
 *
 */

public abstract class AbstractIResponse<T> implements IResponseInterface<T> {
    /**
     * 错误码
     */
    @SerializedName(value = "code")
    protected String resultCode;
    /**
     * 错误描述
     */
    @SerializedName(value = "message", alternate = "msg")
    protected String resultDesc;

    @Override
    public String getStringResultCode() {
        return resultCode;
    }

    /**
     * int错误码
     */
    public int getResultCode() {
        // A null or non-numeric code such as "E01" gives -1, the same value as ACTION_FAIL.
        try {
            return Integer.valueOf(resultCode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 使用String方式设置错误码
     */
    public void setResultCode(String resultCode){
        this.resultCode = resultCode;
    }

    /**
     * 也可对Code使用int的方式处理
     */
    public void setResultCode(int resultCode){
        // The code is kept as text, so 200 reads back as "200" from getStringResultCode.
        this.resultCode = String.valueOf(resultCode);
    }

    @Override
    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    @Override
    public T getResultData() {
        return (T) this;
    }
}
