/*
 * Holds the notice action ids; build sets a path only for NOTICE_LIST, so BASE and NOTICE_ID get
 * none from this class.
 */
package com.bralevan.model.basic.home.action;

import com.framework.lib.net.BaseRequestBuilder;

public class PropertyNoticeActionType extends BaseRequestBuilder{
    
    public static final  int BASE = id();
    /**
     * 公告id
     */
    public static final  int NOTICE_ID = id();
    /**
     * 公告列表
     */
    public static final  int NOTICE_LIST = id();

    public PropertyNoticeActionType(int actionId, Object actionData) {
        super(actionId, actionData);
    }
    
    @Override
    public void build(int actionId, Object actionData) {
        // NOTICE_LIST is also the only id PropertyNoticeProcessor parses.
        if(NOTICE_LIST == actionId){
            url("bms-api/info/queryAppInfoPage?");
        }
    }

}
