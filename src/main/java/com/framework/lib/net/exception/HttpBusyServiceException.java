/*
 * Signals other 4xx or 5xx replies, as classified by IResponse.setResponse.
 */
package com.framework.lib.net.exception;

/**
 * 服务忙
 *
 */

public class HttpBusyServiceException extends HttpRequestFailException {
    public HttpBusyServiceException(String detailMessage) {
        super(detailMessage);
    }
}
