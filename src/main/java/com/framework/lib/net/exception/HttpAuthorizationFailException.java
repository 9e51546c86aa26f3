/*
 * Signals an HTTP 401 or 403 reply; IResponse.setResponse raises it.
 */
package com.framework.lib.net.exception;

/**
 * 授权失败
 *
 */

public class HttpAuthorizationFailException extends HttpRequestFailException {
    public HttpAuthorizationFailException(String detailMessage) {
        super(detailMessage);
    }
}
