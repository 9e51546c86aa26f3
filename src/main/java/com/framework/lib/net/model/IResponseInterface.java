/*
 * Read access to a response's text code, message and result data.
 */
package com.framework.lib.net.model;

public interface IResponseInterface<T> {

    /**
     * 请求Code字符串
     */
    String getStringResultCode();

    String getResultDesc();

    T  getResultData();
}
