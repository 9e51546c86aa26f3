/*
 * Signals a null response or null body; IResponse.setResponse raises it.
 */
package com.framework.lib.net.exception;

/**
 * 服务器无数据返回
 *
 */

public class HttpNoResponseException extends HttpRequestFailException {
    public HttpNoResponseException(String detailMessage) {
        super(detailMessage);
    }
}
