/*
 * Maps the notice query action to its API path for the request framework.
 */
package com.bralevan.basic.propertynotice;

import com.framework.lib.net.BaseRequestBuilder;

public class PropertyNoticeRequest extends BaseRequestBuilder {

    /** 查询物业公告 */
    public static final int ACTION_QUERY_INFO_PAGE = id();

    public PropertyNoticeRequest(int actionCode, Object custom) {
        super(actionCode, custom);
    }

    @Override
    public void build(int actionId, Object extra){
        // Any other action id leaves the URL unset here.
        if (ACTION_QUERY_INFO_PAGE == actionId) {
            url("bms-api/info/queryAppInfoPage?");
        }
    }
}
