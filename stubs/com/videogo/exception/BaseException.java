package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

/**
 * Stand-in for the exception of the EZVIZ open SDK (not served): a message with an error code.
 */
public class BaseException extends Exception {

    private final ErrorInfo errorInfo = new ErrorInfo();

    public BaseException(String message, int errorCode) {
        super(message);
        errorInfo.errorCode = errorCode;
        errorInfo.description = message;
    }

    public int getErrorCode() {
        return errorInfo.errorCode;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
