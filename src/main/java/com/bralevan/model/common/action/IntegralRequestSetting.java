/*
 * Routes three integral and coupon actions to their paths; only ADD_INTEGRAL_FOR_BUS is sent as a
 * form POST, and the other two set a path alone.
 */
package com.bralevan.model.common.action;

import com.framework.lib.net.BaseRequestBuilder;

public class IntegralRequestSetting extends BaseRequestBuilder {
	
	/** 查看卡券 */
	public static final int GET_COUPON_LIST = id();
    /** 行为统计相关 */
    public static final int ADD_INTEGRAL_FOR_BUS = id();
    /** 获取用户积分相关信息 */
    public static final int GET_USER_INTEGRAL_INFO = id();
	
	public IntegralRequestSetting(int action, Object extra) {
		super(action, extra);
	}
	
	@Override
	public void build(int action, Object extra) {
		if (action == GET_COUPON_LIST) {
            url("uhomecp-sso/v1/balalce/getBanalces.json?");
		} else if (action == ADD_INTEGRAL_FOR_BUS) {
            url("integral-api/behavior/analyseBehavior")
                    .postForm();
        } else if (action == GET_USER_INTEGRAL_INFO) {
            // The path ends with a userIds parameter whose value is empty; nothing in this method
            // fills it in.
            url("integral-api/integral/user/level?userIds=");
        }
	}

}
