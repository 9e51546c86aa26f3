/*
 * Immutable pair of an image source type and its URL, set once in the constructor and read through
 * the getters. It is serializable with a fixed serialVersionUID.
 */
package com.bralevan.model.common.model;

import java.io.Serializable;

/**
 * 图片信息：sourceType 1 为本地图片或完整地址，2 为服务端图片（需拼接图片域名）
 */
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int sourceType;
    private String url;

    public ImageInfo(int sourceType, String url) {
        this.sourceType = sourceType;
        this.url = url;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getUrl() {
        return url;
    }
}
