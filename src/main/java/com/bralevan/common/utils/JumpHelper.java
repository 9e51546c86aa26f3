/*
 * Translates several kinds of app-level input into screen navigation: banner or ad type codes,
 * menu entries, message-list items, push notifications, task entries, and a few direct requests
 * such as the image viewer, file picker, approval flow and door list. Nearly every route builds an
 * Intent around a custom action string, fills in the extras the target screen reads, and starts it
 * from the given Context. Message-group routing falls back to message-type routing. Code, menu,
 * message and task routing all delegate to openActDetail, which fetches activity details
 * asynchronously and only then chooses between two detail screens. Shared state is read from, and
 * in places written to, the preference singletons: user info, community config, red-point markers
 * and the flag telling the activity-sign screen to refresh.
 */
package com.bralevan.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bralevan.base.callback.Refreshable;
import com.bralevan.base.config.AppConfig;
import com.bralevan.base.config.TaskCodeEnum;
import com.bralevan.base.customer.notice.enums.TypeAndResCodeEnum;
import com.bralevan.base.utils.ToastUtils;
import com.bralevan.common.R;
import com.bralevan.model.activities.actmanage.action.ActManageAction;
import com.bralevan.model.activities.actmanage.logic.ActManageProcessor;
import com.bralevan.model.activities.actmanage.model.ActManageDetailInfo;
import com.bralevan.model.activities.actmanage.model.TaskDetailInfo;
import com.bralevan.model.base.enums.BbsBussEnums;
import com.bralevan.model.base.enums.UGCTypeEnums;
import com.bralevan.model.base.notice.model.NotificationInfo;
import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.bralevan.model.base.notice.provider.MenuDbAdapter;
import com.bralevan.model.base.preferences.ServiceNumberPreferences;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.bralevan.model.basic.numeric.utils.ApproveAddressSharedPreferences;
import com.bralevan.model.basic.owner.AuthUtil;
import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.model.CommunityBizConfigInfo;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.StringUtils;
import com.framework.view.dialog.LoadingDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static routing methods; every method takes what it needs as arguments or
 * reads it from the preference singletons, so calls can be made in any order.
 */
public class JumpHelper {

    /**
     * Dispatches on typeId by exact string equality, and at most one branch runs; a typeId
     * matching no branch does nothing at all. Any exception raised while building or starting the
     * intent, such as a non-numeric href in the branches that parse it or a missing target
     * activity, is caught at the bottom and shown as the generic "cannot use function" toast. The
     * title argument is read only by the survey, Youzan and generic web-view branches, and
     * refreshable only by the two auth-gated branches.
     */
    public static void jumpByCode(Context context, int advertisingId, String typeId, String href, String title, Refreshable refreshable) {
        try {
            Intent intent = new Intent();
            UserInfoPreferences.getInstance().getUserInfo();
            // The web-view URL for this code is built entirely from AppConfig.BASE_URL and a fixed
            // path, so href and title are ignored here.
            if ("10000".equals(typeId)) {
                intent.setAction("com.bralevan.smartestate.action.WEBVIEW_H5");
                intent.putExtra("params_url", AppConfig.BASE_URL + "lottery/lotteryForAndroid.html?userId=segi_userid");
                intent.putExtra("params_title", context.getResources().getString(R.string.sign_in_lottery));
                context.startActivity(intent);
            } else if ("10005".equals(typeId)) {
                // This branch and the next two start nothing when href is empty. Otherwise href
                // must parse as an int: "123" becomes the extra 123, while "abc" makes
                // Integer.valueOf throw and falls through to the catch toast.
                if (!StringUtils.isEmpty(href)) {
                    intent.setAction("com.bralevan.smartestate.action.COMMUNITYBUSS_CONVENIENCE_DETAIL");
                    intent.putExtra("ID", Integer.valueOf(href));
                    context.startActivity(intent);
                }
            } else if ("10007".equals(typeId)) {
                if (!StringUtils.isEmpty(href)) {
                    intent.setAction("com.bralevan.smartestate.action.GROUPBUY_DETAIL");
                    intent.putExtra("extra_data1", Integer.valueOf(href));
                    context.startActivity(intent);
                }
            } else if ("10008".equals(typeId)) {
                if (!StringUtils.isEmpty(href)) {
                    intent.setAction("com.bralevan.smartestate.action.ACT_DETAIL");
                    intent.putExtra("extra_data1", Integer.valueOf(href));
                    context.startActivity(intent);
                }
            }  else if ("10011".equals(typeId)) {
                // When AuthUtil reports that authentication is still needed, no screen opens; the
                // caller's refreshable is notified instead, and with a null refreshable the tap
                // simply has no effect. The same gate guards the 10022 branch below.
                if (AuthUtil.isNeedAuth()) {
                    if (refreshable != null) {
                        refreshable.refresh();
                    }
                } else {
                    intent.setAction("com.bralevan.smartestate.action.SURVEY");
                    context.startActivity(intent);
                }
            } else if ("10022".equals(typeId)) {
                if (AuthUtil.isNeedAuth()) {
                    if (refreshable != null) {
                        refreshable.refresh();
                    }
                } else {
                    intent.setAction("com.bralevan.smartestate.action.WEBVIEW_H5");
                    // href is appended unencoded as the wjId query value, so for href "42" the URL
                    // ends in "...surveyDetail?isHideHeader=1&wjId=42".
                    intent.putExtra("params_url", AppConfig.BASE_URL + "h5/questionnaire-survey/?#/survey/surveyDetail?isHideHeader=1&wjId=" + href);
                    intent.putExtra("params_title", title);
                    context.startActivity(intent);
                }
            } else if ("16000".equals(typeId)) {
                intent.setAction("com.bralevan.smartestate.action.BILL");
                context.startActivity(intent);
            }else if ("15000".equals(typeId)){
                if(!StringUtils.isEmpty(href)){
                    intent.setAction("com.bralevan.smartestate.action.TOPIC_DETAIL");
                    intent.putExtra("topic_id",href);
                    context.startActivity(intent);
                }
            }else if ("10003".equals(typeId)) {
                intent.setAction("com.bralevan.smartestate.action.HOUSE_RENT");
                context.startActivity(intent);
            } else if("100888".equals(typeId)){
                intent.setAction("com.bralevan.smartestate.action.HOME_SERVICE");
                context.startActivity(intent);
            } else if("100998".equals(typeId)){
                // Types 100998 and 100999 both load href as-is in the web view, with no title and
                // no emptiness check.
                intent.setAction("com.bralevan.smartestate.action.WEBVIEW_H5");
                intent.putExtra("params_url", href);
                context.startActivity(intent);
            } else if("100999".equals(typeId)){
                intent.setAction("com.bralevan.smartestate.action.WEBVIEW_H5");
                intent.putExtra("params_url", href);
                context.startActivity(intent);
            } else if("17000".equals(typeId)){
                intent.setAction("com.bralevan.smartestate.action.PICTORIAL_DETAIL");
                intent.putExtra("pictorial_id", href);
                context.startActivity(intent);
            } else if("17001".equals(typeId)){
                intent.setAction("com.bralevan.smartestate.action.WEBVIEW_H5");
                intent.putExtra("params_url", AppConfig.BASE_URL + "h5/bonuses-h5-v2/index.html#/commodityDetail/" + href);
                context.startActivity(intent);
            }else if("17002".equals(typeId)){
                intent.setAction("com.bralevan.smartestate.action.WEBVIEW_H5");
                intent.putExtra("params_url", AppConfig.BASE_URL + "h5/bonuses-h5-v2/index.html#/");
                context.startActivity(intent);
            } else if("18001".equals(typeId)){
                intent.setAction("com.bralevan.smartestate.action.ACT_MANAGE_LIST");
                context.startActivity(intent);
            } else if("18002".equals(typeId)){
                // Delegates to the asynchronous detail lookup. finishAfter is false because this
                // caller has no screen to close once the detail opens.
                openActDetail(context, href, false);
            } else if("18003".equals(typeId)){
                intent.setAction("com.bralevan.smartestate.action.SHARE_APP_MAIN");
                context.startActivity(intent);
            } else if ("18005".equals(typeId)) {
                intent.setAction("com.bralevan.smartestate.action.YOUZAN_DETAIL");
                intent.putExtra("extra_data1", href);
                intent.putExtra("extra_data2", title);
                context.startActivity(intent);
            } else if("0".equals(typeId) || "1".equals(typeId) || TextUtils.isEmpty(typeId)){
                intent.setAction("com.bralevan.smartestate.action.WEBVIEW_H5");
                intent.putExtra("params_url", href);
                intent.putExtra("params_title", title);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtils.show(R.string.cannot_use_function);
        }
    }

    /**
     * Routes a home-menu tap. A bare "#" action does nothing. A user who fails isMenuVisibleToUser
     * gets a prompt instead of a screen. Menus with children open a grid of those children, and
     * the rest are resolved through a chain of type and action checks. The order of those checks
     * matters, because several action patterns overlap. Every exception, including the parsing
     * failures noted below, ends in the generic toast.
     */
    public static void jumpToMenu(Context context, NewMenuInfo menuInfo) {
        try {

            // A "#" action marks an entry that has no target, so it returns before any permission
            // check or prompt.
            if ("#".equals(menuInfo.action)) {
                return;
            }

            Intent intent = null;
            // The permission check runs before the child-list check, so a user who is not allowed
            // to see a menu can't reach its children either.
            if (isMenuVisibleToUser(menuInfo)) {
                // Parent entries always open the grid screen with their childList, whatever their
                // own type or action; the early return skips the common extras added at the end.
                if (menuInfo.childList != null && menuInfo.childList.size() > 0) {
                    intent = new Intent("com.bralevan.smartestate.action.SUDUKU");
                    intent.putExtra("params_title", menuInfo.serviceName);
                    intent.putExtra("params_data", menuInfo.childList);
                    context.startActivity(intent);
                    return;
                }
                if ("1".equals(menuInfo.type)) {
                    // With isBrowser "1", type-1 menus open outside the app through a system
                    // chooser. resolveActivity is checked first so that a device with no handler
                    // for the URI gets a toast instead of a failed start.
                    if ("1".equals(menuInfo.isBrowser)) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(menuInfo.action));
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                        } else {
                            ToastUtils.show("没有匹配的浏览器");
                        }
                        return;
                    } else {
                        intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
                        intent.putExtra("params_url", menuInfo.action);
                        intent.putExtra("params_title", menuInfo.serviceName);
                    }
                } else if ("3".equals(menuInfo.type)) {
                    // Type "3" launches a mini program and leaves intent null, so the shared
                    // startActivity at the end is skipped. The WX_MINI_PROGRAM and OPEN_DOOR_LIST
                    // branches below work the same way.
                    launchMiniProgram(context, menuInfo.wxUserName, menuInfo.wxPath, menuInfo.wxMiniProgramType);
                } else if (!TextUtils.isEmpty(menuInfo.action) && menuInfo.action.indexOf("com.bralevan.smartestate.action.EXCHANGE") >= 0) {
                    String[] split = menuInfo.action.split("#");
                    intent = new Intent();
                    String dir = split[0];
                    String data = split[1];
                    intent.setAction(dir);
                    intent.putExtra("extra_data1", data);
                } else if (!TextUtils.isEmpty(menuInfo.action) && menuInfo.action.indexOf("#") > 0) {
                    String[] split = menuInfo.action.split("#");
                    intent = new Intent(split[0]);
                    intent.putExtra("control_type", Integer.valueOf(split[1]));
                } else if ("com.bralevan.smartestate.action.TABSERVER".equals(menuInfo.action)) {
                    intent = new Intent("com.bralevan.smartestate.action.MAIN");
                    intent.putExtra("extra_data1", "TAB_PROPERTY");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else if ("com.bralevan.smartestate.action.OPEN_DOOR_LIST".equals(menuInfo.action)) {
                    // Reuses the door-list gating with fromService false, so an unsigned or
                    // restricted user gets a dialog rather than the guide screen.
                    openDoorList(context, false);
                } else if ("com.bralevan.smartestate.action.TABMSG".equals(menuInfo.action)) {
                    intent = new Intent("com.bralevan.smartestate.action.MAIN");
                    intent.putExtra("extra_data1", "TAB_MESSAGE");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else if ("com.bralevan.smartestate.action.WX_MINI_PROGRAM".equals(menuInfo.action)) {
                    launchMiniProgram(context, menuInfo.wxUserName, menuInfo.wxPath, menuInfo.wxMiniProgramType);
                } else if ("com.bralevan.smartestate.action.ACT_MANAGE_LIST".equals(menuInfo.action)) {
                    intent = new Intent(menuInfo.action);
                    intent.putExtra("act_title", menuInfo.serviceName);
                } else {
                    intent = new Intent(menuInfo.action);
                }
                // Every branch that built an intent also receives the menu's serviceName as
                // common_title and its instCode here, on top of any branch-specific extras.
                if (intent != null) {
                    intent.putExtra("common_title", menuInfo.serviceName);
                    intent.putExtra("params_instCode", menuInfo.instCode);
                    context.startActivity(intent);
                }
            } else {
                //未认证业主提示
                if (5 == UserInfoPreferences.getInstance().getUserInfo().userType) {
                    // Among users who fail the visibility check, userType 5 gets the confirm
                    // dialog and every other type gets the no-access toast.
                    DialogUtil2.showConfirm(context, R.string.purview_tips,
                            R.string.cancel,
                            R.string.call_manager);
                } else {
                    ToastUtils.show(R.string.no_visit_access);
                }
            }
        } catch (Exception e) {
            ToastUtils.show(R.string.cannot_use_function);
        }

    }

    /**
     * Decides whether the current user may open a menu. An empty info.userType means the menu is
     * open to all. Otherwise the value is read as "|"-separated integers, and the user's numeric
     * userType must equal one of them.
     */
    private static boolean isMenuVisibleToUser(NewMenuInfo info) {
        int userType = UserInfoPreferences.getInstance().getUserInfo().userType;
        if (TextUtils.isEmpty(info.userType)) {
            return true;
        } else {
            //"|"是转义字符，需要用"\\"将其变为普通字符
            String[] arr = info.userType.split("\\|");
            if (arr.length > 0) {
                // Empty segments are skipped, so "1||5" is treated as ["1","5"]. For a user of
                // type 5 the second segment matches and the method returns true; for type 2 the
                // loop ends and the result is false. A non-numeric segment makes parseInt throw,
                // and jumpToMenu turns that into its generic toast.
                for (String type : arr) {
                    if (!TextUtils.isEmpty(type)) {
                        if (userType == Integer.parseInt(type)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Launches a WeChat mini program through the open SDK. The request is sent only when a
     * username is supplied and WeChat is installed; each failing condition produces its own toast,
     * and nothing is returned to tell the caller which case happened.
     */
    public static void launchMiniProgram(Context context, String username,
                                         String path, int miniprogramType) {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // The username is checked after the API object is created, so an empty username still
        // allocates the API but sends nothing.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show("小程序跳转参数配置错误");
            return;
        }
        if (!mWxApi.isWXAppInstalled()) {
            ToastUtils.show(R.string.wxapp_not_installed);
        } else {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = username;
            // Only the path goes through SegiTokenReplacer; the username and miniprogramType are
            // passed on unchanged.
            req.path = SegiTokenReplacer.replacePlaceholders(path);
            req.miniprogramType = miniprogramType;
            mWxApi.sendReq(req);
        }
    }

    /**
     * Opens the screen behind a message-list item. The first group of types builds, starts and
     * returns on its own. Later branches only configure intent and rely on the single
     * startActivity at the end, and any unknown type returns without starting anything.
     * Exceptions, such as a non-numeric objectId in the Integer.valueOf branches or a null
     * submsgObject in those that dereference it, are only printed, so the tap silently does
     * nothing.
     */
    public static void jumpByMessageType(Context context, MessageInfo messageInfo) {
        try {
            if (TextUtils.isEmpty(messageInfo.type)) {
                return;
            }

            // Some branches below call setAction on this shared instance, while others replace it
            // with a new Intent. Either way, the final startActivity uses whatever intent holds
            // when the chain ends.
            Intent intent = new Intent();
            if ("300000".equals(messageInfo.type)) {
                intent = new Intent("com.bralevan.smartestate.action.HOUSE_MEMBER_MANAGE");
                intent.putExtra("params_house_id", messageInfo.objectId);
                intent.putExtra("params_user_type", messageInfo.turnType);
                intent.putExtra("params_house_name", messageInfo.turnTip);
                context.startActivity(intent);
                return;
            } else if ("500000".equals(messageInfo.type)) {
                intent = new Intent("com.bralevan.smartestate.action.SUGGEST_HISTORY_DETAIL");
                // A non-numeric objectId is caught locally here, so the detail screen still opens,
                // just without the "id" extra.
                try {
                    intent.putExtra("id", Integer.parseInt(messageInfo.objectId));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                context.startActivity(intent);
                return;
            } else if ("exChangeRecord".equals(messageInfo.type)) { //兑换记录
                intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
                intent.putExtra("params_url", AppConfig.BASE_URL + "h5/bonuses-h5-v2/index.html#/exchangeRecord");
                context.startActivity(intent);
                return;
            } else if ("signUp".equals(messageInfo.type) || "downgrade".equals(messageInfo.type)) { //签到断签、降级
                intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
                intent.putExtra("params_url", AppConfig.BASE_URL + "h5/bonuses-h5/index.html?router=helpCenter");
                context.startActivity(intent);
                return;
            } else if ("shareGift".equals(messageInfo.type)) { //领取分享礼
                intent = new Intent("com.bralevan.smartestate.action.RECHARGE");
                intent.putExtra("winId", messageInfo.turnTip);
                context.startActivity(intent);
                return;
            } else if ("invitationSuccess".equals(messageInfo.type)) { //邀请成功特殊处理
                context.startActivity(new Intent("com.bralevan.smartestate.action.SHARE_APP_DETAIL"));
                return;
            }  else if ("50003".equals(messageInfo.type)) {
                // turnTip "2" opens the invitation screen. turnTip "3" opens activity details only
                // when turnType is "1" or "2". Every other combination starts nothing, and the
                // branch returns in all cases.
                if("2".equals(messageInfo.turnTip)){
                    intent = new Intent("com.bralevan.smartestate.action.ACT_LINE_INVITATION");
                    intent.putExtra("extra_data1", messageInfo.objectId);
                    context.startActivity(intent);
                } else if ("3".equals(messageInfo.turnTip) && ("1".equals(messageInfo.turnType) || "2".equals(messageInfo.turnType))) { //跳转活动详情
                    openActDetail(context, messageInfo.objectId, false);
                }
                return;
            } else if ("50004".equals(messageInfo.type)) { //跳转到活动详情
                openActDetail(context, messageInfo.objectId, false);
                return;
            } else if ("100100".equals(messageInfo.type)) {
                // The content id is appended to the URL unencoded, and the title travels under
                // arg_string_middle_title rather than params_title.
                intent.setAction("com.bralevan.smartestate.action.WEBVIEW_H5");
                intent.putExtra("params_url", AppConfig.BASE_URL + "h5/business-module-h5/#/content/contentDetail?infoId=" + messageInfo.objectId);
                intent.putExtra("arg_string_middle_title", messageInfo.title);
            } else if ("100700".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.APPOINTMENT_DETAIL");
                intent.putExtra("extra_data1", messageInfo.objectId);
                if (messageInfo.submsgObject != null) {
                    intent.putExtra("extra_data2", messageInfo.submsgObject.templateName);
                    intent.putExtra("extra_data3", messageInfo.submsgObject.organId);
                }
            } else if ("101000".equals(messageInfo.type)) {
                // Looks up a stored menu record. When one exists, its action string is used as the
                // web URL and its serviceName as the title; otherwise the native BILL screen opens
                // on the shared intent.
                MenuDbAdapter adapter = new MenuDbAdapter();
                NewMenuInfo menuInfo = adapter.queryWebBillPayMenuInfo();
                if (menuInfo != null) {
                    intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
                    intent.putExtra("params_url", menuInfo.action);
                    intent.putExtra("params_title", menuInfo.serviceName);
                } else {
                    intent.setAction("com.bralevan.smartestate.action.BILL");
                }
            } else if ("100500".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.EXPRESS_RECEIVE");
                // This branch and the other Integer.valueOf branches need a numeric objectId.
                // Anything else throws, and the outer catch only prints it, so nothing opens.
                intent.putExtra("extra_data1", Integer.valueOf(messageInfo.objectId));
            } else if ("100600".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.EXPRESS_SEND");
                intent.putExtra("extra_data1", Integer.valueOf(messageInfo.objectId));
            } else if ("100200".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.ACT_DETAIL");
                intent.putExtra("extra_data1", Integer.valueOf(messageInfo.objectId));
            } else if ("100210".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.ACT_DETAIL");
                intent.putExtra("extra_data1", Integer.valueOf(messageInfo.objectId));
            } else if ("100300".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.OTHER_EXCHANGE");
                intent.putExtra("extra_data1", Integer.valueOf(messageInfo.objectId));
            } else if ("100400".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.OTHER_RIDE");
                intent.putExtra("extra_data1", Integer.valueOf(messageInfo.objectId));
            } else if ("101300".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.GROUPBUY_DETAIL");
                intent.putExtra("extra_data1", Integer.valueOf(messageInfo.objectId));
            } else if ("101800".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.TEXT_CONVERSATION");
                intent.putExtra("extra_data1", messageInfo.groupId);
                intent.putExtra("common_title", messageInfo.senderName);
            } else if ("100310".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.TEXT_CONVERSATION");
                intent.putExtra("extra_data1", messageInfo.groupId);
                intent.putExtra("common_title", messageInfo.senderName);
            } else if ("100410".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.TEXT_CONVERSATION");
                intent.putExtra("extra_data1", messageInfo.groupId);
                intent.putExtra("common_title", messageInfo.senderName);
            } else if ("100320".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.TEXT_CONVERSATION");
                intent.putExtra("extra_data1", messageInfo.groupId);
                intent.putExtra("common_title", messageInfo.senderName);
            } else if ("100340".equals(messageInfo.type)) {
                intent = new Intent("com.bralevan.smartestate.action.IDLE_DETAIL");
                intent.putExtra("obj_id", messageInfo.objectId);
                intent.putExtra("ugc_type", "3");
            } else if ("100330".equals(messageInfo.type)) {
                intent = new Intent("com.bralevan.smartestate.action.IDLE_DETAIL");
                intent.putExtra("obj_id", messageInfo.objectId);
                intent.putExtra("ugc_type", "3");
            } else if ("102000".equals(messageInfo.type)) {
                // businessType 3 opens the neighbor notice with the type and group id as strings.
                // Every other value opens UGC detail using the HELP and QUESTION enum values, the
                // same split that jumpByMessageGroup applies to RADIOTAG.
                if (messageInfo.businessType == 3) {
                    intent.setAction("com.bralevan.smartestate.action.NEIGHBOR_NOTICE");
                    intent.putExtra("extra_data1", String.valueOf(messageInfo.businessType));
                    intent.putExtra("extra_data2", String.valueOf(messageInfo.groupId));
                } else {
                    intent = new Intent("com.bralevan.smartestate.action.UGC_DETAIL");
                    intent.putExtra("ugc_type", String.valueOf(UGCTypeEnums.HELP.value()));
                    intent.putExtra("obj_type", String.valueOf(BbsBussEnums.QUESTION.value()));
                    intent.putExtra("obj_id", messageInfo.objectId);
                }

            } else if ("101900".equals(messageInfo.type)) {
                // Reads the id from submsgObject, which has to be non-null here; otherwise the
                // NullPointerException is caught by the outer catch and nothing opens. The
                // C_PUSH_TYPE_WJ and B_PUSH and SEGI_OPEN_NOTICE branches below have the same
                // requirement.
                intent = new Intent("com.bralevan.smartestate.action.PICTORIAL_DETAIL");
                intent.putExtra("pictorial_id", messageInfo.submsgObject.parentObjId);
            } else if ("100888".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.COMMUNITYBUSS_HOMESERVICE_CONVERSATION");
                intent.putExtra("extra_data1", String.valueOf(messageInfo.groupId));
            } else if ("200000".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.TOPIC_DETAIL");
                intent.putExtra("topic_id", messageInfo.objectId);
            } else if ("C_PUSH_NOTICE_PRIZE_ACTIVITY".equals(messageInfo.type) || "C_PUSH_NOTICE_PRIZE_TOPIC".equals(messageInfo.type) || "C_PUSH_NOTICE_INTEGRAL".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.WINNING_NOTICE_INFO");
                intent.putExtra("extra_data1", messageInfo.type);
                intent.putExtra("extra_data2", messageInfo.objectId);
            } else if ("C_PUSH_TOPIC".equals(messageInfo.type)) {
                intent.setAction("com.bralevan.smartestate.action.TOPIC_DETAIL");
                intent.putExtra("topic_id", messageInfo.objectId);
            } else if ("C_PUSH_PGC".equals(messageInfo.type)) {
                intent = new Intent("com.bralevan.smartestate.action.PICTORIAL_DETAIL");
                intent.putExtra("pictorial_id", messageInfo.objectId);
            } else if ("C_PUSH_INTEGRAL".equals(messageInfo.type)) {
                intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
                intent.putExtra("params_url", AppConfig.BASE_URL + "h5/bonuses-h5-v2/index.html#/");
            } else if ("C_PUSH_TYPE_WJ".equals(messageInfo.type)) {//问卷消息
                intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
                String url = AppConfig.BASE_URL + "h5/questionnaire-survey/?#/survey/surveyDetail?isHideHeader=1&wjId=" + messageInfo.submsgObject.objectId;
                intent.putExtra("params_url", url);
                intent.putExtra("params_title", messageInfo.title);
            } else if ("C_PUSH_YOUZAN".equals(messageInfo.type)) { //有赞跳转H5
                // The YOUZAN_DETAIL intent is built only when turnTip is non-empty. turnTip
                // becomes the kdt_id query value, for example turnTip "9" ends the URL with
                // "kdt_id=9".
                if (messageInfo.turnTip != null && !TextUtils.isEmpty(messageInfo.turnTip)) {
                    intent = new Intent("com.bralevan.smartestate.action.YOUZAN_DETAIL");
                    String url = "https://h5.youzan.com/wsctrade/order/list?type=all&kdt_id=" + messageInfo.turnTip;
                    intent.putExtra("extra_data1", url);
                    intent.putExtra("extra_data2", context.getResources().getString(R.string.order));
                }
            } else if ("C_PUSH_INVITE_NEIGHBOR".equals(messageInfo.type)) {
                //邻友邀請
                intent.setAction("com.bralevan.smartestate.action.SHARE_APP_MAIN");
            } else if ("C_PUSH_CUSTOM".equals(messageInfo.type)) {
                //自定义消息
                if (messageInfo.turnType != null && !TextUtils.isEmpty(messageInfo.turnType)
                        && !"null".equals(messageInfo.turnType)) {
                    // turnType carries the target URL for custom messages. The literal string
                    // "null" is rejected alongside null and empty values, so such messages build
                    // no web intent.
                    intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
                    intent.putExtra("params_url", messageInfo.turnType);
                }
            } else if ("B_PUSH_TYPE_CHARING_YKSH".equals(messageInfo.type)
                    || "B_PUSH_TYPE_CARD_ACTIVE_REMIND".equals(messageInfo.type)
                    || "B_PUSH_TYPE_CARD_EXPIRE_REMIND".equals(messageInfo.type)
                    || "B_PUSH_TYPE_CHARING_ADD_CAR".equals(messageInfo.type)) {
                // These four types share one route: the submsgObject.url path is appended to
                // BASE_URL, whereas SEGI_OPEN_NOTICE below uses its url unchanged.
                intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
                intent.putExtra("params_url", AppConfig.BASE_URL + messageInfo.submsgObject.url);
            } else if ("SEGI_OPEN_NOTICE".equals(messageInfo.type)) {
                intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
                intent.putExtra("params_url", messageInfo.submsgObject.url);
                intent.putExtra("params_title", messageInfo.submsgObject.title);
            } else if ("C_LEASE_EXAMINE".equals(messageInfo.type)) { //租客审查
                intent = new Intent("com.bralevan.smartestate.action.C_LEASE_EXAMINE_V3");
                intent.putExtra("type", 1);
            } else if ("C_PARKING_EXAMINE".equals(messageInfo.type)) { //车辆审查
                intent = new Intent("com.bralevan.smartestate.action.C_LEASE_EXAMINE_V3");
                intent.putExtra("type", 2);
            } else if ("C_PUSH_OWNER_AUTH".equals(messageInfo.type)) { //房屋审核提醒消息
                intent = new Intent("com.bralevan.smartestate.action.HOUSE_APPLY_CHECK");
                intent.putExtra("apply_id", messageInfo.objectId);
            } else {
                // Unknown types end here, before the shared startActivity.
                return;
            }
            // The single start point for every branch above that did not return early.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a message-group entry by getMessageGroupType. The listed group types open list-style
     * screens keyed by groupId. RADIOTAG repeats the businessType split of jumpByMessageType's
     * 102000 branch, and any other group type is handed to jumpByMessageType for per-message
     * routing. Exceptions are only printed.
     */
    public static void jumpByMessageGroup(Context context, MessageInfo info) {
        try {
            String groupType = info.getMessageGroupType();
            if ("LIKE".equals(groupType) || "COMMENT".equals(groupType)) {

                Intent intent = new Intent("com.bralevan.smartestate.action.PRAISE_COMMENT_LIST");
                intent.putExtra("extra_type", groupType);
                intent.putExtra("groupId", info.groupId);
                context.startActivity(intent);

            } else if ("SYSTEM".equals(groupType)) {

                Intent intent = new Intent("com.bralevan.smartestate.action.SYSTEM_MESSAGE");
                intent.putExtra("groupId", info.groupId);
                context.startActivity(intent);
            } else if ("fixedGroup".equals(groupType)) {
                Intent intent = new Intent("com.bralevan.smartestate.action.PROPERTY_PUBLIC");
                intent.putExtra("groupId", info.groupId);
                context.startActivity(intent);
            } else if ("RADIOTAG".equals(groupType)) {
                // The inner try means a failure in RADIOTAG is printed here and never reaches the
                // outer handler. The observable result is the same: nothing opens.
                try {
                    Intent intent = new Intent();
                    if (info.businessType == 3) {
                        intent.setAction("com.bralevan.smartestate.action.NEIGHBOR_NOTICE");
                        intent.putExtra("extra_data1", String.valueOf(info.businessType));
                        intent.putExtra("extra_data2", String.valueOf(info.groupId));
                    } else {
                        intent = new Intent("com.bralevan.smartestate.action.UGC_DETAIL");
                        intent.putExtra("ugc_type", String.valueOf(UGCTypeEnums.HELP.value()));
                        intent.putExtra("obj_type", String.valueOf(BbsBussEnums.QUESTION.value()));
                        intent.putExtra("obj_id", info.objectId);
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("ACTIVITYTAG".equals(groupType) || "SELECTIONRECOMMENDATIONTAG".equals(groupType)) {
                Intent intent = new Intent("com.bralevan.smartestate.action.ACT_MANAGE_LIST");
                context.startActivity(intent);
            } else if ("PRIZE".equals(groupType)) {
                Intent intent = new Intent("com.bralevan.smartestate.action.WINNING_RECORD_LIST");
                context.startActivity(intent);
            } else if ("PRIZE_TASK".equals(groupType)) {
                Intent intent = new Intent("com.bralevan.smartestate.action.TASK_WINNING_RECORD_LIST");
                context.startActivity(intent);
            } else if ("SEGI_OPEN_NOTICE_GROUP".equals(groupType)) { //商城
                Intent intent = new Intent("com.bralevan.smartestate.action.SHOP_MALL_MESSAGE_LIST");
                intent.putExtra("extra_data1", info.groupId);
                context.startActivity(intent);
            } else {
                // Fallback for unlisted group types, including a null one, because every equals
                // check above is made on a literal.
                jumpByMessageType(context, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the screen behind a task entry, choosing by moduleCode and using businessId > 0 to
     * decide between an item screen and a list or tab. Most branches also set the
     * must-refresh-actsign flag so the activity-sign screen reloads when the user returns. The
     * result is true only when an intent was started here directly. It is false for unmatched
     * codes, for exceptions, and for the asynchronous activity-detail path, even though that path
     * may still open a screen later. A null moduleCode throws at the first equals and yields the
     * failure toast.
     */
    public static boolean jumpToTask(Context context, TaskDetailInfo.ChildTaskList taskDetailInfo) {
        try {
            Intent intent;
            String moduleCode = taskDetailInfo.getModuleCode();
            int businessId = taskDetailInfo.getBusinessId();
            // A positive businessId opens that topic, with the id passed as a string. Zero or a
            // negative value opens the talk list instead.
            if (moduleCode.equals(TaskCodeEnum.TOPIC_DETAIL.value())) {
                if (businessId > 0) {
                    intent = new Intent(TaskCodeEnum.TOPIC_DETAIL.tagName());
                    intent.putExtra("topic_id", String.valueOf(businessId));
                } else {
                    intent = new Intent("com.bralevan.smartestate.action.TALK_LIST");
                }
                UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
            } else if (moduleCode.equals(TaskCodeEnum.ARTICLE_DETAIL.value())) {
                if (businessId > 0) {
                    intent = new Intent(TaskCodeEnum.ARTICLE_DETAIL.tagName());
                    intent.putExtra("entrance_type", "com.bralevan.smartestate.action.ACT_MANAGE_SGIN_DETAIL");
                    intent.putExtra("pictorial_id", String.valueOf(businessId));
                    UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
                } else {
                    // ENJOY's tagName action is replaced by setAction below, so this branch always
                    // starts MAIN. TAB_HOME is requested only when the share tab exists; otherwise
                    // MAIN opens with no tab extra.
                    intent = new Intent(TaskCodeEnum.ENJOY.tagName());
                    if (UHomeCommonPreferences.getInstance().getIsHasShareTab()) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setAction("com.bralevan.smartestate.action.MAIN");
                        intent.putExtra("extra_data1", "TAB_HOME");
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setAction("com.bralevan.smartestate.action.MAIN");
                    }
                }
            } else if (moduleCode.equals(TaskCodeEnum.MAIN_STATION.value()) && businessId > 0) {
                // This branch applies only when businessId > 0. A MAIN_STATION task without a
                // positive id matches nothing else and ends in the failure toast.
                intent = new Intent(TaskCodeEnum.MAIN_STATION.tagName());
                intent.putExtra("extra_data1", String.valueOf(businessId));
                UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
            } else if (moduleCode.equals(TaskCodeEnum.ACTIVITY_DETAIL.value())) {
                if (businessId > 0) {
                    openActDetail(context, String.valueOf(businessId),true);
                    UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
                    // openActDetail starts its screen after a network round trip and closes the
                    // calling screen itself (finishAfter true). The method therefore returns false
                    // at once, and that false does not mean the jump failed.
                    return false;
                } else {
                    intent = new Intent("com.bralevan.smartestate.action.ACT_MANAGE_LIST");
                    UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
                }
            } else if (moduleCode.equals(TaskCodeEnum.SURVEY_DETAIL.value())
                    && !TextUtils.isEmpty(taskDetailInfo.getsurveyDetailLink())) {
                intent = new Intent(TaskCodeEnum.SURVEY_DETAIL.tagName());
                if (businessId > 0) {
                    intent.putExtra("params_url", taskDetailInfo.getsurveyDetailLink() + businessId);
                } else {
                    intent.putExtra("params_url", taskDetailInfo.getsurveyDetailLink());
                }
                UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
            } else if (moduleCode.equals(TaskCodeEnum.INVITE_NEIGHBOR.value())) {
                intent = new Intent(TaskCodeEnum.INVITE_NEIGHBOR.tagName());
                UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
            } else if (moduleCode.equals(TaskCodeEnum.PROFILE_PAGE.value())) {
                intent = new Intent(TaskCodeEnum.PROFILE_PAGE.tagName());
                UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
            } else if (moduleCode.equals(TaskCodeEnum.CHAT_SQUARE.value())) {
                intent = new Intent(TaskCodeEnum.CHAT_SQUARE.tagName());
                UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
            } else if (moduleCode.equals(TaskCodeEnum.ACTIVITY_SQUARE.value())) {
                intent = new Intent(TaskCodeEnum.ACTIVITY_SQUARE.tagName());
                UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
            } else if (moduleCode.equals(TaskCodeEnum.NEIGHBORHOOD_CIRCLE.value())) {
                intent = new Intent(TaskCodeEnum.NEIGHBORHOOD_CIRCLE.tagName());
                // As in the ENJOY branches, setAction overwrites the tagName action, so MAIN
                // always starts, with TAB_UGC only when the UGC tab exists. This branch and the
                // ENJOY branch below leave the refresh flag untouched.
                if (UHomeCommonPreferences.getInstance().getIsHasUGCTab()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setAction("com.bralevan.smartestate.action.MAIN");
                    intent.putExtra("extra_data1", "TAB_UGC");
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("com.bralevan.smartestate.action.MAIN");
                }
            } else if (moduleCode.equals(TaskCodeEnum.ENJOY.value())) {
                intent = new Intent(TaskCodeEnum.ENJOY.tagName());
                if (UHomeCommonPreferences.getInstance().getIsHasShareTab()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setAction("com.bralevan.smartestate.action.MAIN");
                    intent.putExtra("extra_data1", "TAB_HOME");
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("com.bralevan.smartestate.action.MAIN");
                }
            }  else {
                // Unmatched module codes report failure both to the user and, through the false
                // return, to the caller.
                ToastUtils.show("跳转失败，请稍后重试");
                return false;
            }
            // The single start point for every synchronous branch; reaching it is the only way to
            // return true.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtils.show("跳转失败，请稍后重试");
            return false;
        }
    }

    /**
     * Fetches activity details, then opens the matching detail screen from the response callbacks.
     * Nothing happens unless actId parses to an int above 0. A non-numeric actId makes
     * Integer.valueOf throw out of this method, before any dialog is shown, and callers rely on
     * their own catch blocks for that. When finishAfter is true, context must be a
     * FragmentActivity, because it is cast and finished once the response arrives.
     */
    public static void openActDetail(final Context context, final String actId, final boolean finishAfter) {
        final LoadingDialog loadingDialog = new LoadingDialog(context, true, R.string.loading);
        // For "0" or "-5" the method returns silently without showing the dialog or sending a
        // request.
        if (!TextUtils.isEmpty(actId) && Integer.valueOf(actId).intValue() > 0) {
            loadingDialog.show();
            try {
                // The request body is a JSON object holding actId (as the string it was given) and
                // the current user's id; the ACT_MANAGE_DETAIL action selects the endpoint inside
                // ActManageProcessor.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("actId", actId);
                jsonObject.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
                // Both callbacks receive the dialog so that each one can dismiss it. actId and
                // finishAfter are captured as finals for use in the success path.
                RequestUtils.newRequest(new ResultListener() {
                    @Override
                    public void onProcessSuccessResult(IRequest request, IResponse response) {
                        onActDetailResult(loadingDialog, context, request, response, actId, finishAfter);
                    }

                    @Override
                    public void onProcessFailResult(IRequest request, IResponse response) {
                        onActDetailFailed(loadingDialog, request, response);
                    }
                }, ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_DETAIL, jsonObject.toString());
            } catch (JSONException e) {
                // A JSONException is only printed, but the dialog was shown before the try and is
                // never dismissed in that case.
                e.printStackTrace();
            }
        }
    }

    /**
     * Success callback for openActDetail. It dismisses the loading dialog, then branches on the
     * result code: 0 opens one of two detail screens with the parsed info attached, -3 opens the
     * detail screen with only a marker extra, and any other code shows the server's description as
     * a toast. Exceptions are only printed.
     */
    private static void onActDetailResult(LoadingDialog loadingDialog, Context context, IRequest request, IResponse response, String actId, boolean finishAfter) {
        try {
            // The isShowing check lets this run harmlessly if the dialog was already dismissed,
            // for example by the user when it is cancellable.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (response.getResultCode() == 0) {
                Object result = response.getResultData();
                if (result instanceof ActManageDetailInfo) {
                    ActManageDetailInfo actManageDetailInfo = (ActManageDetailInfo) result;
                    // actType "6" routes to the sign detail screen under act_detail_sign_info;
                    // every other type, including an empty one, goes to the regular detail screen
                    // under act_detail_info. Both receive the id in extra_data1.
                    if (!TextUtils.isEmpty(actManageDetailInfo.actType) && "6".equals(actManageDetailInfo.actType)) {
                        Intent intentSignDetail = new Intent("com.bralevan.smartestate.action.ACT_MANAGE_SGIN_DETAIL");
                        intentSignDetail.putExtra("extra_data1", String.valueOf(actId));
                        intentSignDetail.putExtra("act_detail_sign_info", actManageDetailInfo);
                        context.startActivity(intentSignDetail);
                    } else {
                        Intent intentDetail = new Intent("com.bralevan.smartestate.action.ACT_MANAGE_DETAIL");
                        intentDetail.putExtra("extra_data1", String.valueOf(actId));
                        intentDetail.putExtra("act_detail_info", actManageDetailInfo);
                        context.startActivity(intentDetail);
                    }
                }
                // The caller is finished even when result is not an ActManageDetailInfo and no
                // screen was started. A non-FragmentActivity context makes the cast throw, and the
                // catch only prints it after the detail screen has already started.
                if (finishAfter) {
                    ((FragmentActivity) context).finish();
                }
            } else if (-3 == response.getResultCode()) {
                // Code -3 opens the regular detail screen without any activity info; the target
                // screen receives only the -3 value in extra_data3 and its own action.
                Intent intentProduct = new Intent("com.bralevan.smartestate.action.ACT_MANAGE_DETAIL");
                intentProduct.putExtra("extra_data3", -3);
                context.startActivity(intentProduct);
                if (finishAfter) {
                    ((FragmentActivity) context).finish();
                }
            } else {
                // Any other result code shows the server-supplied description, and the caller is
                // never finished in this case.
                ToastUtils.show(response.getResultDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure callback for openActDetail: it dismisses the dialog if it is still showing and
     * displays the response's description.
     */
    private static void onActDetailFailed(LoadingDialog loadingDialog, IRequest request, IResponse response) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.show(response.getResultDesc());
    }

    /**
     * Opens the image list viewer at currentIndex, marking the paths as server images. It starts
     * from UHomeInitializer's context rather than a caller-supplied one, so callers need no
     * Activity at hand.
     */
    public static void openImageViewer(ArrayList<String> items,int currentIndex) {
        try {
            Intent intent = new Intent("com.bralevan.smartestate.action.IMAGE_LIST_VIEWER");
            intent.putStringArrayListExtra("image_list_path", items);
            intent.putExtra("image_from_server", true);
            intent.putExtra("image_current_index", currentIndex);
            // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a non-Activity
            // context, and the context used here is not guaranteed to be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UHomeInitializer.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the resident-approval flow. The approval-address preferences are cleared before either
     * screen opens, so stored address data never carries over from an earlier attempt. Exceptions
     * are only printed.
     */
    public static void openApproveActivity(Context context) {
        try {
            ApproveAddressSharedPreferences.getInstance().clear();
            CommunityBizConfigInfo info = UserInfoPreferences.getInstance().getCommunityBizConfig();
            Intent intent = null;
            // Only a present config with selfApprove "1" picks the resident screen. A null config,
            // or any other value, falls back to the artificial approval screen.
            if (info != null && "1".equals(info.selfApprove)) {
                intent = new Intent("com.bralevan.smartestate.action.RESIDENT_APPROVE");
            } else {
                intent = new Intent("com.bralevan.smartestate.action.ARTIFICIAL_APPROVE");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a tapped push notification in three stages. First it clears the red-point markers
     * mapped from the type. Then it either starts a screen directly (types mapped to RES_MESSAGE,
     * and the per-type table below it) or, for the listed property types, opens the property
     * public account conversation. It returns false only when an exception occurs, and true even
     * when the public-account path found no service number and started nothing.
     */
    public static boolean jumpByNotification(Context context, String title, NotificationInfo info) {
        try {
            if(!TextUtils.isEmpty(info.type)) {
                // Type 100700 clears two markers: the generic one, and one suffixed with
                // serviceId, so serviceId "12" also clears "RES_PROPERTY_SERVICE12".
                if ("100700".equals(info.type)) {
                    RedPointSharedPreferences.getInstance().removeMenuSettingsId("RES_PROPERTY_SERVICE");
                    RedPointSharedPreferences.getInstance().removeMenuSettingsId("RES_PROPERTY_SERVICE" + info.serviceId);
                }
                // The tag string from TypeAndResCodeEnum is split on commas, so "A,B" clears both
                // "A" and "B" in one call.
                String tags = TypeAndResCodeEnum.toTagName(info.type);
                String[] arrayTags = tags.split(",");
                RedPointSharedPreferences.getInstance().removeMenuSettingsIdByResCode(arrayTags);
            }

            // The empty branches that follow are deliberate. A match skips all direct routing and
            // falls through to the property public account block after the chain.
            Intent intent = new Intent();
            //以下类型进入物业公众号消息列表
            if ("100100".equals(info.type)) {
            } else if ("100500".equals(info.type)) {
            } else if ("100600".equals(info.type)) {
            } else if ("101000".equals(info.type)) {
            } else if ("C_PUSH_TYPE_WJ".equals(info.type)) {
            } else if ("1".equals(info.type)) {
            } else if ("C_PUSH_AUTH_NO".equals(info.type)) {
            } else if ("C_PUSH_OWNER_AUTH".equals(info.type)) {
            } else if ("C_PUSH_LEASE_EXPIRES".equals(info.type)) {
            } else if ("100700".equals(info.type)) {
            } else if ("300000".equals(info.type)) {
            } else if ("B_PUSH_TYPE_CARD_EXPIRE_REMIND".equals(info.type)) {
            } else if ("C_LEASE_EXAMINE".equals(info.type)) {
            } else if ("C_PARKING_EXAMINE".equals(info.type)) {
            } else if ("SANY_ACCOUNT_UPGRDE".equals(info.type)) {
            } else if ("SANY_USER_AUDIT_PASS".equals(info.type)) {
            } else if ("SANY_USER_AUTI_UNPASS".equals(info.type)) {
            } else if ("C_PUSH_TYPE_AUDIT_COMMENT".equals(info.type)) {
            } else if ("C_PUSH_TYPE_AUDIT_POST".equals(info.type)) {
            } else if (!TextUtils.isEmpty(info.type) && TypeAndResCodeEnum.toTagName(info.type).contains("RES_MESSAGE")) {
                // With a message tab, MAIN is reused and switched to TAB_MESSAGE; SINGLE_TOP keeps
                // an existing MAIN instance instead of recreating it. Without the tab, the
                // standalone message center opens.
                if (UHomeCommonPreferences.getInstance().getIsHasMessageTab()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setAction("com.bralevan.smartestate.action.MAIN");
                    intent.putExtra("extra_data1", "TAB_MESSAGE");
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("com.bralevan.smartestate.action.MSG_CENTER");
                }
                context.startActivity(intent);
                return true;
            } else {
                // Baseline flags for the per-type table. NEW_TASK is included because this handler
                // may run with a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // This table mirrors jumpByMessageType but reads serviceId and sendUserName from
                // NotificationInfo, and it applies no businessType split for 102000. A non-numeric
                // serviceId in the Integer.valueOf branches throws and makes the method return
                // false.
                if ("100200".equals(info.type)) {

                    intent.setAction("com.bralevan.smartestate.action.ACT_DETAIL");
                    intent.putExtra("extra_data1", Integer.valueOf(info.serviceId));

                } else if ("100210".equals(info.type)) {

                    //跳转到活动详情页
                    intent.setAction("com.bralevan.smartestate.action.ACT_DETAIL");
                    intent.putExtra("extra_data1", Integer.valueOf(info.serviceId));

                } else if ("100300".equals(info.type)) {

                    intent.setAction("com.bralevan.smartestate.action.OTHER_EXCHANGE");
                    intent.putExtra("extra_data1", Integer.valueOf(info.serviceId));

                } else if ("100400".equals(info.type)) {

                    intent.setAction("com.bralevan.smartestate.action.OTHER_RIDE");
                    intent.putExtra("extra_data1", Integer.valueOf(info.serviceId));

                } else if ("101300".equals(info.type)) {

                    intent.setAction("com.bralevan.smartestate.action.GROUPBUY_DETAIL");
                    intent.putExtra("extra_data1", Integer.valueOf(info.serviceId));
                } else if ("101800".equals(info.type)) {

                    intent.setAction("com.bralevan.smartestate.action.TEXT_CONVERSATION");
                    intent.putExtra("extra_data1", info.groupId);
                    intent.putExtra("common_title", info.sendUserName);
                } else if ("100310".equals(info.type)) {

                    intent.setAction("com.bralevan.smartestate.action.TEXT_CONVERSATION");
                    intent.putExtra("extra_data1", info.groupId);
                    intent.putExtra("common_title", info.sendUserName);
                } else if ("100410".equals(info.type)) {

                    intent.setAction("com.bralevan.smartestate.action.TEXT_CONVERSATION");
                    intent.putExtra("extra_data1", info.groupId);
                    intent.putExtra("common_title", info.sendUserName);
                } else if ("100320".equals(info.type)) {

                    intent.setAction("com.bralevan.smartestate.action.TEXT_CONVERSATION");
                    intent.putExtra("extra_data1", info.groupId);
                    intent.putExtra("common_title", info.sendUserName);
                } else if ("102000".equals(info.type)) {

                    intent.setAction("com.bralevan.smartestate.action.UGC_DETAIL");
                    intent.putExtra("ugc_type", String.valueOf(UGCTypeEnums.HELP.value()));
                    intent.putExtra("obj_type", String.valueOf(BbsBussEnums.QUESTION.value()));
                    intent.putExtra("obj_id", info.objectId);

                } else if ("100340".equals(info.type)) {

                    intent.setAction("com.bralevan.smartestate.action.IDLE_DETAIL");
                    intent.putExtra("obj_id", info.objectId);
                    intent.putExtra("ugc_type", UGCTypeEnums.IDLE.value());
                } else if ("100330".equals(info.type)) {
                    intent.setAction("com.bralevan.smartestate.action.IDLE_DETAIL");
                    intent.putExtra("obj_id", info.objectId);
                    intent.putExtra("ugc_type", UGCTypeEnums.IDLE.value());
                } else if ("100888".equals(info.type)) {
                    intent.setAction("com.bralevan.smartestate.action.COMMUNITYBUSS_HOMESERVICE_CONVERSATION");
                    intent.putExtra("extra_data1", String.valueOf(info.groupId));
                } else if ("101100".equals(info.type)) {
                    intent.setAction("com.bralevan.smartestate.action.MOONCARD");
                } else if ("200000".equals(info.type)) {
                    intent.setAction("com.bralevan.smartestate.action.TOPIC_DETAIL");
                    intent.putExtra("topic_id", info.objectId);
                } else if ("C_PUSH_TYPE_BUSI".equals(info.type)) {
                    intent.setAction("com.bralevan.smartestate.action.WEBVIEW_H5");
                    intent.putExtra("params_url", AppConfig.BASE_URL + info.url);
                    intent.putExtra("params_title",info.title);
                } else {
                    // setFlags replaces the baseline flags, adding SINGLE_TOP so that the fallback
                    // reuses an existing MAIN. Every unmatched type, including an empty one, which
                    // cannot match the RES_MESSAGE check, lands here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setAction("com.bralevan.smartestate.action.MAIN");
                }

                context.startActivity(intent);
                return true;
            }
            // Only the empty-bodied types from the top of the chain reach this point. Without a
            // stored service number nothing is started, though the method still returns true.
            String serviceNbr = ServiceNumberPreferences.getInstance().getServiceNumberInfo().serviceNbr;
            if (!TextUtils.isEmpty(serviceNbr)) {
                // The stored property notice data is emptied before the conversation opens.
                RedPointSharedPreferences.getInstance().savePropertyNoticeData("");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("com.bralevan.smartestate.action.PROPERTY_PUBLIC");
                // The group id is composed as "<serviceNbr>|<userId>", for example "S01|1001".
                intent.putExtra("groupId", serviceNbr + "|" + UserInfoPreferences.getInstance().getUserInfo().userId);
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Opens the shared file picker for a result delivered to activity's onActivityResult under
     * requestCode. The picker is asked to return file paths only and to allow at most maxNumber
     * selections.
     */
    public static void pickFile(Activity activity, String title, int maxNumber, ArrayList<String> exts, int requestCode) {
        try {
            Intent intent = new Intent("com.bralevan.smartestate.action.COMMON_PICK_FILE");
            intent.putExtra("key_title_name", title);
            //最多选择多少
            intent.putExtra("KEY_MAX_NUM", maxNumber);
            //只返回文件路径
            intent.putExtra("key_just_return_file_path", true);
            // The extension filter extra is added only for a non-empty list, so a null or empty
            // exts leaves the picker on whatever default it applies.
            if (exts != null && !exts.isEmpty()) {
                intent.putStringArrayListExtra("KEY_NORMAL_FILE_TYPES", exts);
            }
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gates entry to the door list. A user whose sign is not "1" (compared case-insensitively) is
     * stopped first, and a userType of 5 second; everyone else reaches the list. fromService picks
     * the response to a blocked user: true opens the guide screen with a fade transition, false
     * shows a dialog. Exceptions are only printed.
     */
    public static void openDoorList(Context context, boolean fromService) {
        UserInfo userInfoPreferences = UserInfoPreferences.getInstance().getUserInfo();
        //一、签约后才能进入到智能门禁
        try {
            if (!"1".equalsIgnoreCase(userInfoPreferences.sign)) {
                // Unsigned users are sent to the guide or shown the not-signed dialog, and the
                // return stops any further checks.
                if(fromService){
                    context.startActivity(new Intent("com.bralevan.smartestate.action.DOOR_GUIDE"));
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(
                                R.anim.alpha_fade_in,
                                R.anim.alpha_fade_out);
                    }
                } else {
                    DialogUtil2.showDialogWithText(context, context.getResources().getString(R.string.community_not_sign_tips),
                            "", context.getResources().getString(R.string.ok), null);
                }
                return;
            }

            //二、条件检查，找管理员
            if (5 == userInfoPreferences.userType)  {
                // Signed users of type 5 get the same guide screen from the service entry, but the
                // call-manager confirm dialog elsewhere.
                if(fromService) {
                    context.startActivity(new Intent("com.bralevan.smartestate.action.DOOR_GUIDE"));
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(
                                R.anim.alpha_fade_in,
                                R.anim.alpha_fade_out);
                    }
                } else {
                    DialogUtil2.showConfirm(context,
                            R.string.purview_tips,
                            R.string.cancel,
                            R.string.call_manager);
                }
                return;
            }

            //三、进入到门禁列表
            context.startActivity(new Intent("com.bralevan.smartestate.action.OPEN_DOOR_LIST_V2"));
            // overridePendingTransition works only on an Activity, so a non-Activity context opens
            // the list with the default animation.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(
                        R.anim.slide_in_from_bottom,
                        android.R.anim.fade_out);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
