/*
 * Configures the activity-list request. When the builder is created with ACTION_ID, build points
 * it at the queryActivitys endpoint and sends the body as JSON; any other id gets nothing
 * configured here.
 */
package com.bralevan.basic.home;

import com.framework.lib.net.BaseRequestBuilder;

/**
 * 活动列表RequestSetting
 */
public class ActListRequestSetting extends BaseRequestBuilder {
    /**
     * 方法唯一标识ID
     */
    public static final int ACTION_ID = id();

    public ActListRequestSetting(int req_id, Object requestBean) {
        super(req_id, requestBean);
    }
    @Override
    public void build(int req_id, Object requestBean) {
        if (ACTION_ID == req_id) {
            url("act-api/activityInfo/queryActivitys").postJson();
        }
    }

}
