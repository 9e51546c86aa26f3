/*
 * Maps the two video action ids to monitoring API paths and sends both as JSON posts;
 * HKVideoProcessor parses both responses.
 */
package com.bralevan.model.hardware.hkvideo.action;

import com.framework.lib.net.BaseRequestBuilder;

/**
 * 海康视频事件
 */
public class HKVedioType extends BaseRequestBuilder {

    /**
     * 视频列表信息
     */
    public final static int VEDIO_LIST = id();

    /**
     * 视频播放地址
     */
    public final static int VEDIO_ADDRESS = id();

    /**
     * 构造方法
     *
     * @param actionId     行为id
     * @param requestParam 请求参数
     */
    public HKVedioType(int actionId, Object requestParam) {
        super(actionId, requestParam);
    }

    @Override
    public void build(int actionId, Object requestParam) {
        // Other ids get no URL from this builder.
        if (actionId == VEDIO_LIST) {
            url("monitor-user-api/rest-api/v1/monitorRest/queryMonitorVideoList").postJson();
        } else if (actionId == VEDIO_ADDRESS) {
            url("monitor-user-api/rest-api/v1/monitorRest/getPreviewUrl").postJson();
        }
    }
}
