package com.videogo.openapi.bean;

/**
 * Stand-in for a device recording of the EZVIZ open SDK (not served).
 */
public class EZDeviceRecordFile {
}
