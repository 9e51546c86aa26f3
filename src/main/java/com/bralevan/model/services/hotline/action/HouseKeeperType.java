/*
 * Builds the request URL for each of the three hotline action ids, which are assigned from the
 * inherited id() call. HotlineProcessor names this class as its request builder, and HotlineImp
 * picks the action id. Each call to build reads the current community id from UserInfoPreferences,
 * even for actions that don't use it.
 */
package com.bralevan.model.services.hotline.action;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.framework.lib.net.BaseRequestBuilder;

/**
 * 便民电话Type
 */
public class HouseKeeperType extends BaseRequestBuilder {

    public HouseKeeperType(int actionId, Object requestData) {
        super(actionId, requestData);
    }

    public static final int HOTLINE = id();  // ->便民电话-部门号码列表

    public static final int SUPERVISE_HOTLINE = id(); // ->便民电话

    public static final int PROPERTY_SERVICE_CENTER = id(); // ->获取服务电话

    @Override
    public void build(int actionId, Object requestData) {
        String communityId = UserInfoPreferences.getInstance().getUserInfo().communityId;
        if (actionId == HOTLINE) {  //便民电话-部门号码列表
            // HOTLINE sets only the URL; unlike the other two actions it never calls postForm().
            this.url("bms-api/v1/customer/selectStewardPhone?");
        } else if (actionId == SUPERVISE_HOTLINE) {  //便民电话
            this.url("uhomecp-app/common/findDictionaryInfo.json?").postForm();
        } else if (actionId == PROPERTY_SERVICE_CENTER) { // ->获取服务电话
            // The community id goes into the path, so for community 12 the URL ends in
            // getServiceTel/12; an action id other than these three sets no URL.
            this.url("basic-data-api/rest-api/v1/organApi/getServiceTel/" + communityId).postForm();
        }

    }

}
