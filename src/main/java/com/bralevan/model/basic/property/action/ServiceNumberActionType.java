/*
 * Maps each of three service-number action ids to a relative endpoint path. The ids come from id()
 * in the base builder, and build() sets the URL for whichever id it is given.
 */
package com.bralevan.model.basic.property.action;

import com.framework.lib.net.BaseRequestBuilder;

/**
 * Describe:服务号管理
 */
public class ServiceNumberActionType extends BaseRequestBuilder {

    // 菜单列表
    public static final int SERVICE_NUMBER_MENU_LIST = id();

    // 查询服务号基本信息
    public static final int GET_SERVICE_NUMBER_INFO = id();

    // 优秀员工
    public static final int EXCELLENT_EMPLOYEE = id();

    public ServiceNumberActionType(int type, Object from) {
        super(type, from);
    }

    @Override
    public void build(int type, Object from) {
        // A type that matches none of the three ids sets no URL here.
        if (type == SERVICE_NUMBER_MENU_LIST){
            url("bms-api/servicenbr/menuList?");
        }else if (type == GET_SERVICE_NUMBER_INFO){
            url("bms-api/servicenbr/baseInfo?");
        }else if (type == EXCELLENT_EMPLOYEE){
            url("bms-api/digital/empeeList?");
        }
    }

}
