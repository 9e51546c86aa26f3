/*
 * Maps each request type code to an endpoint path and request style for the activity-management
 * screens. The int constants are the codes, and build branches on the code to call the inherited
 * url builder, adding a JSON or form body style for some codes. Model classes pass one of these
 * codes, a processor and a payload to processNetAction. The constructor hands its type and data to
 * BaseRequestBuilder, and build receives a type and data too but reads only the type. Each
 * constant is set from id() when the class loads, in declaration order.
 */
package com.bralevan.model.activities.actmanage.action;

import com.framework.lib.net.BaseRequestBuilder;
import java.util.HashMap;
import java.util.Map;

public class ActManageAction extends BaseRequestBuilder {
    /**
     * 活动详情
     */
    public static final int ACT_MANAGE_DETAIL = id();
    /**
     * 我的点评
     */
    public static final int ACT_MANAGE_MINE_UPLOAD = id();
    /**
     * 活动线下线上操作
     */
    public static final int ACT_MANAGE_LINE_NUM = id();
    /**
     * Shares the offline comment above with ACT_MANAGE_LINE_NUM; this code selects the
     * offLineApply endpoint in build.
     */
    public static final int ACT_MANAGE_LINE_JOIN = id();
    /**
     * 签到相关
     */
    public static final int ACT_MANAGE_SIGN_INFO = id();
    /**
     * Pairs with ACT_MANAGE_SIGN_INFO: that code reads sign data, and this one posts to the sign
     * endpoint.
     */
    public static final int ACT_MANAGE_SIGN = id();
    /**
     * 活动列表
     */
    public static final int ACT_MANAGE_LIST_INFO = id();
    /**
     * 摇一摇相关
     */
    public static final int ACT_MANAGE_LOTTERY_INFO = id();
    /**
     * Pairs with ACT_MANAGE_LOTTERY_INFO: that code reads lottery info, and this one posts a draw
     * to userLottery.
     */
    public static final int ACT_MANAGE_LOTTERY = id();
    /**
     * 邀请码
     */
    public static final int ACT_MANAGE_LINE_INVITATION = id();
    /**
     * 检测是否认证过
     */
    public static final int ACT_MANAGE_CHECK_UPLOAD = id();
    /**
     *查询是否签到
     */
    public static final int ACT_MANAGE_IS_SIGN=id();

    /**
     *活动回访 点阅分享点赞行为
     */
    public static final int ACT_MANAGE_BROWSE=id();

    /**
     *查询用户是否认证
     */
    public static final int ACT_MANAGE_CHECK=id();

    /**
     * 图文提问回答列表
     */
    public static final int QUIZ_ANSWER_LIST = id();
    /**
     * 获取任务列表
     */
    public static final int LOAD_TASK_LIST_DATA = id();

    /**
     * 获取任务详情列表
     */
    public static final int LOAD_TASK_DETAIL_DATA = id();

    /**
     * 领取任务
     */
    public static final int RECEIVE_TASK = id();

    /**
     * The type should be one of the constants above, because any other value falls through every
     * branch of build and no url is set there.
     */
    public ActManageAction(int type, Object data) {
        super(type, data);
    }

    @Override
    public void build(int type, Object data) {

        // A new header map is built on every call, even for branches that never attach it; only
        // the postJson branches pass it to headers().
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "application/json");
        // Eleven codes use postJson with the Content-Type header, QUIZ_ANSWER_LIST and
        // RECEIVE_TASK use postForm, and the other five set only a path.
        if (type == ACT_MANAGE_DETAIL) {
            url("act-api/activityInfo/queryActivityById").postJson().headers(headerMap);
        } else if (type == ACT_MANAGE_MINE_UPLOAD) {
            // Only a path ending in '?' is set, with no postJson or headers call, so method and
            // body style stay at BaseRequestBuilder's settings.
            url("cms-api/comment/api/myComments?");
        } else if (type == ACT_MANAGE_BROWSE) {
            url("act-api/actvityBehavior/browseSharePraise").postJson().headers(headerMap);
        } else if (type == ACT_MANAGE_LINE_NUM) {
            url("act-api/activityInfo/queryOffLinePerCountById").postJson().headers(headerMap);
        } else if (type == ACT_MANAGE_LINE_JOIN) {
            url("act-api/actvityBehavior/offLineApply").postJson().headers(headerMap);
        } else if (type == ACT_MANAGE_SIGN_INFO) {
            url("act-api/activityInfo/querySignById").postJson().headers(headerMap);
        } else if (type == ACT_MANAGE_SIGN) {
            url("act-api/actvityBehavior/sign").postJson().headers(headerMap);
        } else if (type == ACT_MANAGE_LIST_INFO) {
            url("act-api/activityInfo/queryActivitys").postJson().headers(headerMap);
        } else if (type == ACT_MANAGE_LOTTERY_INFO) {
            url("act-api/activityInfo/queryLotteryById").postJson().headers(headerMap);
        } else if (type == ACT_MANAGE_LOTTERY) {
            url("act-api/actvityBehavior/userLottery").postJson().headers(headerMap);
        } else if (type == ACT_MANAGE_LINE_INVITATION) {
            url("act-api/activityInfo/queryInvitation").postJson().headers(headerMap);
        } else if (type == ACT_MANAGE_CHECK_UPLOAD) {
            url("cms-api/comment/api/check?");
        } else if (type == ACT_MANAGE_IS_SIGN) {
            url("act-api/activityInfo/isSignShow").postJson().headers(headerMap);
        }
        else if (type == ACT_MANAGE_CHECK) {
            // The path ends in an actId query key with an empty value.
            url("act-api/activityInfo/check?actId=");
        }   else if (type == QUIZ_ANSWER_LIST) {
            url("cms-api/quiz/quizAnswList").postForm();
        }
        else if (type == LOAD_TASK_LIST_DATA) {
            // Task list and task detail share the plain style: no postJson, postForm or headers
            // call.
            url("cms-api/task/queryTaskList");
        }
        else if (type == LOAD_TASK_DETAIL_DATA) {
            url("cms-api/task/queryTaskDetail");
        }
        else if (type == RECEIVE_TASK) {
            url("cms-api/task/receiveTask").postForm();
        }
    }
}
