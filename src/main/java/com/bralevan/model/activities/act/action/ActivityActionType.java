/*
 * Maps each activity action id to a relative endpoint path for the network layer. The constructor
 * hands the id and parameter to BaseRequestBuilder, and build picks the URL with an if-else chain
 * on the id. Branches that call postForm send form posts; the rest keep the base builder's default
 * request method.
 */
package com.bralevan.model.activities.act.action;

import com.framework.lib.net.BaseRequestBuilder;

public class ActivityActionType extends BaseRequestBuilder {

    /**
     * ID_LIST is the only id here without a doc comment; its build branch posts to the refresh-ids
     * path.
     */
    public static final int ID_LIST = id();
    /**
     * 所有的活动列表
     */
    public static final int ALL_NET_LIST = id();
    /**
     * 保存活动信息
     */
    public static final int SAVE = id();
    /**
     * 修改活动信息
     */
    public static final int UPDATE = id();
    /**
     * 获取活动详情
     */
    public static final int DETAIL = id();
    /**
     * 我的活动新接口 保存活动
     */
    public static final int SAVE_MY = id();
    /**
     * 我的活动新接口 修改活动
     */
    public static final int UPDATE_MY = id();

    /**
     * 查询添加活动用户组
     */
    public static final int QUERY_USER_GROUP = id();

    /**
     * 获取我的活动列表
     */
    public static final int MY_LIST = id();
    /**
     * 根据节点获取活动列表
     */
    public static final int LISTFORPAGE = id();

    /**
     * check the count of activity
     */
    public static final int CHECK_ACTIVITY_PERSONNUM = id();
    /**
     * 从数据库获取活动
     */
    public static final int GET_ACT_DB = id();

    /**
     * 从数据库获取活动详情
     */
    public static final int GET_DETAIL_DB = id();

    /**
     * 从数据库获取其他社区活动
     */
    public static final int GET_OTHERGROUP_DB = id();

    /**
     * 从数据库获取我的社区活动
     */
    public static final int GET_MYGROUP_DB = id();

    public ActivityActionType(int actionId, Object requestParam) {
        super(actionId, requestParam);
    }

    @Override
    public void build(int actionId, Object requestParam) {

        if (actionId == ID_LIST) {
            // 查询id列表
            url("uhomecp-app/activity/refresh-ids.json").postForm();
        } else if (actionId == ALL_NET_LIST) {
            // 查询所有活动列表
            url("uhomecp-app/activity/new-list.json").postForm();
        } else if (actionId == SAVE) {
            // 保存活动信息
            url("uhomecp-app/activity/save.json").postForm();
        } else if (actionId == CHECK_ACTIVITY_PERSONNUM) {
            // check the count of activity
            url("uhomecp-app/activity/checkActivityPersonNum.json").postForm();
        } else if (actionId == DETAIL) {
            // 获取活动详情
            url("uhomecp-app/activity/detail.json?serviceId=");
        } else if (actionId == MY_LIST) {
            // 我的活动列表
            url("uhomecp-app/activity/myList.json");
        } else if (actionId == LISTFORPAGE) {
            url("uhomecp-app/activity/listForPage.json");
        } else if (actionId == SAVE_MY) {                    //我的活动新接口  保存活动信息
            // SAVE_MY and UPDATE_MY use the saveActivity and updateActivity paths, separate from
            // the save and update paths of SAVE and UPDATE.
            url("uhomecp-app/activity/saveActivity.json").postForm();
        } else if (actionId == UPDATE) {
            //修改活动信息
            url("uhomecp-app/activity/update.json").postForm();
        } else if (actionId == UPDATE_MY) {                    //我的活动新接口  修改活动信息
            url("uhomecp-app/activity/updateActivity.json").postForm();
        } else if (actionId == QUERY_USER_GROUP) {
            //查询添加活动用户组
            url("uhomecp-app/activity/queryActivityUser.json?serviceId=");
        }

    }
}
