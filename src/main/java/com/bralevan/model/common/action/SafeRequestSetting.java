/*
 * Routes security-centre actions. The password check and its callback set only a path. The common
 * configuration is fetched from an explicit API_BASE_URL address with the response typed as
 * CommonConfigInfo. Password validity is posted as JSON.
 */
package com.bralevan.model.common.action;

import com.bralevan.base.config.AppConfig;
import com.bralevan.model.basic.owner.model.CommonConfigInfo;
import com.framework.lib.net.BaseRequestBuilder;

/**
 * 安全中心 相关
 *
 */
public class SafeRequestSetting extends BaseRequestBuilder {

    public static final int CHECK_USER_PASSWORD = id();
    /** 验证密码是否正确-回调处理*/
    public static final int CHECK_PASSWORD_CALLBACK = id();
    /** 获取公共配置信息*/
    public static final int GET_COMMON_CONFIG = id();
     /** 验证密码是否有效*/
    public static final int CHECK_PASSWORD_VALID = id();

    public SafeRequestSetting(int action, Object extra) {
        super(action, extra);
    }

    @Override
    public void build(int action, Object extra) {
        // The comparisons put the constant first. The GET_COMMON_CONFIG branch is the only one
        // here that declares a response type, through getObjectType.
        if (CHECK_USER_PASSWORD == action) {
            // 验证密码是否正确
            url("uhomecp-sso/v1/userApp/checkUserPwd");
        } else if(CHECK_PASSWORD_CALLBACK == action){
            // 验证密码回调
            url("uhomecp-sso/v1/userApp/checkPwdCallback");
        } else if(GET_COMMON_CONFIG == action){
            // 获取公共配置参数
            urlWithoutBaseDomain(AppConfig.API_BASE_URL+"uhomecp-ocm/rest-api/ocm/commonConfig/getCommonConfig")
                    .dataType(getObjectType(CommonConfigInfo.class));
        } else if(CHECK_PASSWORD_VALID == action){
            url("authc-restapi/security/validPwd").postJson();
        }
    }

}
