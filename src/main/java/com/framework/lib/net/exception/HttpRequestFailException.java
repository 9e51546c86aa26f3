/*
 * Base request-failure exception; its message becomes IResponse's result description.
 */
package com.framework.lib.net.exception;

/**
 * 网络请求失败
 *
 */

public class HttpRequestFailException extends Exception {
   public HttpRequestFailException(String detailMessage){
        super(detailMessage);
    }
}
