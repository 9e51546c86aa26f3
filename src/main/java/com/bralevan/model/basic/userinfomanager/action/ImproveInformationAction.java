/*
 * Defines the request ids for the profile-completion feature, each taken from id() when the class
 * loads. build maps each id to a relative endpoint path on one of two service prefixes. None of
 * these requests sets a form POST here.
 */
package com.bralevan.model.basic.userinfomanager.action;

import com.framework.lib.net.BaseRequestBuilder;

/**
 *
 * @type 完善信息action
 */
public class ImproveInformationAction extends BaseRequestBuilder {

    /** 获取个人所属的职业信息 */
    public static final int GET_PROFESSION_INFORMATION = id();

    /** 获取个人主页根据用户id查询基本信息 */
    public static final int GET_PERSONAL_HOMEPAGE_INFORMATION = id();

    /** 获取完善信息的奖励*/
    public static final int GET_INFO_PERFECT_REWARD = id();

    public ImproveInformationAction(int actionId, Object param) {
        super(actionId, param);
    }

    @Override
    public void build(int actionId, Object param) {


        // An id that matches none of these branches leaves build without a url call.
        if (GET_PROFESSION_INFORMATION == actionId) {
            // 职业信息
            url("bms-api/base/profession/list");

        } else if (GET_PERSONAL_HOMEPAGE_INFORMATION == actionId) {

            //用户基本信息
            url("uhomecp-sso/v3/userApp/getUserInfo?");

        }else if(GET_INFO_PERFECT_REWARD==actionId){
            // 完善信息的奖励
            url("bms-api/message/getCompleteInformation");
        }


    }
}
