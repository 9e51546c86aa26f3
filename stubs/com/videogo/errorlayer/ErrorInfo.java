package com.videogo.errorlayer;

/**
 * Stand-in for the error record of the EZVIZ open SDK (not served).
 */
public class ErrorInfo {

    public int errorCode;
    public String moduleCode;
    public String description;
    public String sulution;
}
