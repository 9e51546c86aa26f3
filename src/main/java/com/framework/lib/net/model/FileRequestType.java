/*
 * Integer type constant that identifies a file upload request.
 */
package com.framework.lib.net.model;

public interface FileRequestType {

    /**
     * 上传文件
     */
    int UPLOAD = 0x1;
}
