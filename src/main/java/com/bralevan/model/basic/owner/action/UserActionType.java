/*
 * Maps each user-module action id to the relative request address and, where the endpoint takes a
 * body, a post style, for the shared request builder. The int constants are action ids, each set
 * once from the inherited id() as the class initializes, in declaration order. build receives one
 * of these ids and walks a single if/else chain, calling url() or urlWithoutBaseDomain() and then
 * postForm() or postJson() where needed. For LOGIN it clears the cookie cache first. The config
 * argument is handed to the superclass but build never reads it.
 */
package com.bralevan.model.basic.owner.action;

import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.cookie.CookieCache;

/**
 * Actions and Request.. config for user module
 *
 */

public class UserActionType extends BaseRequestBuilder {
    /**
     * build tells actions apart only by comparing against these values with ==, so every constant
     * must hold a distinct value or a later branch could never be reached.
     */
    public static final int LOGIN = id();
    public static final int GET_VERIFY_CODE = id();//获取注册短信验证码
    public static final int GET_PWD_SMS_CODE = id();
    public static final int VERIFY_CODE_AND_TEL = id();
    public static final int SEARCH_COMMUNITY = id();
    public static final int SEARCH_COMMUNITY_FOR_PARK = id();
    public static final int REGISTER = id();
    public static final int UN_REGISTER = id();
    public static final int LOGOFF = id();
    public static final int GET_OWNER_INFO = id();
    public static final int EDIT_OWNER_INFO = id();
    public static final int FORGET_PASSWORD = id();
    public static final int EDIT_PASSWORD = id();
    public static final int GET_ADDRESS = id();
    public static final int DELETE_ADDRESS = id();
    public static final int DEFAULT_ADDRESS = id();
    public static final int ADD_ADDRESS = id();
    public static final int GET_COMMUNITY = id();
    public static final int ADD_COMMUNITY = id();
    public static final int CHANGE_COMMUNITY = id();
    public static final int DELETE_COMMUNITY = id();
    public static final int GET_COLLECT = id();
    /**
     * build has no branch for this id, so building it sets no address; the same holds for
     * WINNING_LIST, REMOVE_RED_POINT, RETURN_ACTION, REFRESH_LINLIQUAN_ACTION, PROPERTY_NOTICE and
     * WX_SHARE_SUCCESS.
     */
    public static final int VISITOR_LOGIN = id();//游客登录
    public static final int WINNING_LIST = id();//获取获奖名单
    public static final int REMOVE_RED_POINT = id();
    public static final int GET_VERIFY_VOICE_CODE = id();//获取语音验证码
    public static final int UPDATE_ADDRESS = id();
    public static final int GET_COMMUNITY_BIZ_CONFIG = id();

    public static final int GET_USER_INFO_V3 = id();//获取用户基本信息

    //领礼品
    public static final int WINNING_RECORD = id();//获奖纪录
    public static final int WINNING_RECORD_DETAILS = id();//获奖纪录详情
    public static final int WINNING_RECORD_SUBMIT_CHARGE_PHONE = id();//提交话费充值手机号
    public static final int WINNING_RECORD_SAVE_PRIZE_ADDRESS = id();//保存收货地址

    public static final int CHANGE_PHONE_NUMBER = id();//更换手机号

    /**
     * This value is only an action id here: no branch in build matches it.
     */
    public static final int RETURN_ACTION = id();//返回刷新界面

    public static final int REFRESH_LINLIQUAN_ACTION = id();

    public static final int WINNING_NOTICE_INFO = id();//获取公告详情
    public static final int GET_CITY_LIST = id();//获取城市列表信息
    public static final int GET_HOT_CITY = id();//获取热门城市和该城市下某一字母开头的小区
    @Deprecated
    public static final int PROPERTY_NOTICE = id();//物业通知
    public static final int GET_VERIFY_IMG_CODE = id();//获取图形验证码
    public static final int WX_SHARE_SUCCESS = id();

    //短信登录流程
    public static final int SEND_SMS = id();//发送短信
    public static final int QUERY_AUTH_INFO = id();//查询认证信息
    public static final int SEND_SMS_BY_IMG_CODE = id();//通过图形验证码发送短信
    public static final int VALID_SMS = id();//校验短信验证码
    public static final int GET_TEL_BY_JG_TOKEN = id();//获取本机号码

    //快捷登录流程
    public static final int LOGIN_BY_TEL = id();//手机号登录
    public static final int FAST_REGISTER = id();//快捷注册
    public static final int WX_CODE_TO_LOGIN = id();//微信code直接登录
    public static final int WX_BIND = id();//绑定微信

    //自动认证相关
    public static final int AUTOMATIC_AUTH = id();
    //发送短信登录验证码
    public static final int SEND_LOGIN_SMS = id();

    /**
     * Both arguments go straight to the superclass; any request setup for the id happens in build.
     */
    public UserActionType(int id, Object config) {
        super(id, config);
    }

    /**
     * Tests id against the constants in a fixed order and acts on the first equal one. An id with
     * no branch leaves the builder as it was: no address and no post call. config is ignored here,
     * so anything it carries has to be read elsewhere.
     */
    @Override
    public void build(final int id, final Object config) {
        // LOGIN is checked first, so the cookie clearing below runs every time a LOGIN request is
        // built and happens before its address is set.
        if (LOGIN == id) {
            // Dropping stored cookies at this point means the login request does not carry cookies
            // left over from an earlier session.
            CookieCache.getInstance().clearAll();
            url("authc-restapi/v1/user/auth/login").postForm();//【登录接口】
        } else if (GET_USER_INFO_V3 == id) {
            // Branches that call neither postForm() nor postJson(), like this one, leave the
            // request method to whatever the builder uses by default.
            url("uhomecp-sso/v3/userApp/profile");//【获取用户基本信息】
        } else if (LOGOFF == id) {
            url("uhomecp-sso/v3/userApp/logout");//【退出登录】
        } else if (GET_VERIFY_CODE == id) {
            // Addresses ending in "?" leave the query string open, so any parameter text added to
            // this address afterwards lands in the query.
            url("uhomecp-sso/v1/userApp/getVerCodeForRegister?");//【发送短信验证码】
        } else if (GET_VERIFY_VOICE_CODE == id) {
            url("uhomecp-sso/v1/userApp/voiceSMS?");
        } else if (GET_PWD_SMS_CODE == id) {
            url("uhomecp-sso/v1/userApp/getVerCodeForReset?");//【重置密码:获取验证码】
        } else if (VERIFY_CODE_AND_TEL == id) {
            url("uhomecp-sso/v1/userApp/validateCaptchasByTel").postForm();//【校验验证码是否正确】
        } else if (SEARCH_COMMUNITY == id) {
            url("uhomecp-sso/v1/community/findCommunityByName?");//【注册，搜索小区】
        } else if (SEARCH_COMMUNITY_FOR_PARK == id) {
            url("uhomecp-sso/v1/userAppCrLand/queryCommunityListV2").postForm();//【注册，搜索小区】
        } else if (REGISTER == id) {
            url("uhomecp-sso/v2/userApp/register").postForm();//【注册】
        } else if (UN_REGISTER == id) {
            url("uhomecp-sso/v2/userApp/addUserLogOff").postJson();//【APP申请注销】
        } else if (GET_ADDRESS == id) {
            url("uhomecp-sso/v1/userApp/info/getMyAddress");//【获取地址】
        } else if (DELETE_ADDRESS == id) {
            url("uhomecp-sso/v1/userApp/info/deleteAddress?");//【删除地址】
        } else if (DEFAULT_ADDRESS == id) {
            url("uhomecp-sso/v1/userApp/info/setDefaultAddress?");//【设置默认地址】
        } else if (ADD_ADDRESS == id) {
            url("uhomecp-sso/v1/userApp/info/newAddAddress").postForm();//【添加地址】
        } else if (UPDATE_ADDRESS == id) {
            url("uhomecp-sso/v1/userApp/info/updateAddAddress").postForm();//【编辑地址】
        } else if (GET_COMMUNITY == id) {
            url("uhomecp-sso/v1/community/findMyCommunity");//【获取小区】
        } else if (ADD_COMMUNITY == id) {
            // This address and the next two end in "communityId=", so the community id has to be
            // appended directly after it; adding "&" or "?" first would break the parameter.
            url("uhomecp-sso/v1/community/saveRegisterCommunity?communityId=");//【绑定小区】
        } else if (CHANGE_COMMUNITY == id) {
            url("uhomecp-sso/v1/community/switchCommunity?communityId=");//【切换小区】
        } else if (DELETE_COMMUNITY == id) {
            url("uhomecp-sso/v1/community/deleteCommunity?communityId=");//【删除小区】
        } else if (FORGET_PASSWORD == id) {
            url("uhomecp-sso/v2/userApp/restPwd").postForm();//【重置密码:提交修改】
        } else if (CHANGE_PHONE_NUMBER == id) {
            url("uhomecp-sso/v1/userApp/changeTelByOldTel").postForm();//【更换手机号】
        } else if (GET_COLLECT == id) {
            url("cms-api/praiseAttent/findCollectList?");//【收藏列表】
        } else if (GET_OWNER_INFO == id) {
            url("uhomecp-sso/v2/userApp/info/getUserInfo");//【获取用户信息】
        } else if (EDIT_OWNER_INFO == id) {
            url("uhomecp-sso/v1/userApp/info/updateUserInfo").postForm();//【更新用户信息】
        } else if (EDIT_PASSWORD == id) {
            // Unlike LOGIN, which uses postForm(), this authc-restapi endpoint is sent with
            // postJson(); switching the call changes how the body is sent for this endpoint alone.
            url("authc-restapi/v1/user/auth/updatePwdV2").postJson();//【修改密码:提交修改】
        } else if (GET_COMMUNITY_BIZ_CONFIG == id) {
            // This is the only action with a full absolute address (the setting "uhome.esgateway.url"
            // names another server); urlWithoutBaseDomain skips the shared base domain of url().
            urlWithoutBaseDomain(System.getProperty("uhome.esgateway.url", "https://ipms.service.example/uhomecp-esgateway/")
                    + "rest-api/v1/ocm/getCommunityBizConfig?");//【获取小区配置】
        } else if (GET_CITY_LIST == id) {
            url("bms-api/city/queryCityList");//【获取城市列表】
        } else if (GET_HOT_CITY == id) {
            url("bms-api/city/queryCommunityList?");//【获取热门城市小区】
        } else if (GET_VERIFY_IMG_CODE == id) {
            // Only this branch and the two SMS login branches below (GET_VERIFY_IMG_CODE,
            // SEND_LOGIN_SMS) go to authc-restapi outside LOGIN and EDIT_PASSWORD; the rest use
            // the other service prefixes.
            url("authc-restapi/v1/auth/code/getImgCode");//【登录获取图形验证码】
        }

        //领礼品
        else if (WINNING_RECORD == id) {
            // All four prize-record actions in this group post JSON to the act-api service.
            url("act-api/activityInfo/queryWinnerRecordByUser").postJson();
        } else if (WINNING_RECORD_DETAILS == id) {
            url("act-api/activityInfo/queryWinnerRecordDetail").postJson();
        } else if (WINNING_RECORD_SUBMIT_CHARGE_PHONE == id) {
            url("act-api/actvityBehavior/submitRechargeTel").postJson();
        } else if (WINNING_RECORD_SAVE_PRIZE_ADDRESS == id) {
            url("act-api/actvityBehavior/updateAddr").postJson();
        }
        //获取公告详情
        else if (WINNING_NOTICE_INFO == id) {
            url("cms-api/notice/appNoticeDetails?");
        } else if (SEND_SMS == id) {
            url("uhomecp-sso/v1/sms/sendSms").postJson();
        } else if (QUERY_AUTH_INFO == id) {
            // The trailing "?" and the absence of a post call mark this as a query-string request,
            // matching the existing GET note.
            url("enterprise-app/user/queryAuthInfo?"); //身份认证信息查询 GET
        } else if (SEND_SMS_BY_IMG_CODE == id) {
            url("uhomecp-sso/v1/sms/sendSmsByImgCode").postJson();//发送登录短信验证码(追加图形验证)
        } else if (VALID_SMS == id) {
            url("uhomecp-sso/v1/fast/login/validSms").postJson();//检验短信验证码
        } else if (GET_TEL_BY_JG_TOKEN == id) {
            url("uhomecp-sso/v1/fast/login/getTelByJgToken").postJson();//获取本机号码
        } else if (LOGIN_BY_TEL == id) {
            url("uhomecp-sso/v1/fast/login/loginByTel").postJson();//验证码登录（仅有手机号）
        } else if (WX_CODE_TO_LOGIN == id) {
            url("uhomecp-sso/v1/fast/login/wxCodeToLogin").postJson();//授权wx登录
        } else if (FAST_REGISTER == id) {
            url("uhomecp-sso/v1/fast/login/fastRegister").postJson();//快捷注册
        } else if (WX_BIND == id) {
            url("uhomecp-sso/v1/fast/login/wxBind").postJson();//绑定微信
        } else if (AUTOMATIC_AUTH == id) {
            url("enterprise-app/user/automaticAuth").postJson();//身份认证自动认证
        } else if (SEND_LOGIN_SMS == id) {
            // This is the last branch; any id that reaches past it without a match leaves build
            // having done nothing.
            url("authc-restapi/v1/auth/code/sendLoginSms").postForm();//发送登录验证码
        }
    }
}
