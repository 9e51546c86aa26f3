package com.videogo.openapi.bean;

/**
 * Stand-in for a cloud recording of the EZVIZ open SDK (not served).
 */
public class EZCloudRecordFile {
}
