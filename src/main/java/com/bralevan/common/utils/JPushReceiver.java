/*
 * Receives JPush custom messages, notification arrivals and notification clicks, and routes each
 * payload by its "type" field to local side effects. Custom messages are first offered to the Hik
 * intercom and Innopro handlers, which parse the same raw extra JSON themselves. The payload is
 * then parsed into a NotificationInfo and passed to helpers that store red-point, notice and
 * lottery data, reload tags, refresh the user and add integral. Network work goes through
 * createRequest with this receiver as the ResultListener, so onProcessSuccessResult is where every
 * response comes back. Tag, alias and mobile-number operation results are forwarded to
 * TagAliasOperatorHelper.
 */
package com.bralevan.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.customer.advert.AdvertDisplayConfig;
import com.bralevan.base.event.TaskCompleteEvent;
import com.bralevan.base.event.UpdateUserInfoEvent;
import com.bralevan.model.base.notice.TagAliasOperatorHelper;
import com.bralevan.model.base.notice.model.NotificationInfo;
import com.bralevan.model.base.notice.model.TaskMessageInfo;
import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.bralevan.model.base.notice.preferences.TagSharedPreferences;
import com.bralevan.model.base.notice.utils.PushEventListenerManager;
import com.bralevan.model.base.notice.utils.TagUtils;
import com.bralevan.model.base.preferences.ActTouchPreferences;
import com.bralevan.model.base.preferences.ServiceStartPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.im.action.ImActionType;
import com.bralevan.model.basic.im.logic.ChatProcessor;
import com.bralevan.model.basic.message.action.MessageActionType;
import com.bralevan.model.basic.message.logic.MessageProcessor;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.action.IntegralRequestSetting;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.model.common.logic.IntegralProcessor;
import com.bralevan.model.common.model.GrowthInfo;
import com.bralevan.model.hardware.door.model.HikMessageEntity;
import com.bralevan.model.hardware.door.model.InnoproMessageEntity;
import com.framework.badger.BadgeManager;
import com.framework.lib.crash.Logger;
import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:处理推送的消息，并且对推送的各种消息进行分发
 */
public class JPushReceiver extends JPushMessageReceiver implements ResultListener {

    /**
     * Lazily filled copy of the logged-in user's id, read from UserInfoPreferences by
     * isCurrentUser the first time it is found empty.
     */
    private String currentUserId;

    /**
     * Custom (silent) messages have no system notification, so this method does all the work
     * itself: intercom handling, lottery and task popups, or the general refresh chain in the
     * final else.
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        final String extra = customMessage.extra;
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        Logger.log("onMessage", extra);

        // Both handlers get the raw message, not the parsed NotificationInfo. They run for every
        // non-empty extra, before the type checks below, so a message can trigger an intercom or
        // Innopro screen and still go through the rest of this method.
        handleHikIntercom(context, customMessage);
        handleInnoproMessage(context,customMessage);

        // parseNotification returns null only for empty input, and extra was already checked, so
        // in practice processing continues here.
        NotificationInfo notificationInfo = parseNotification(extra);
        if (notificationInfo == null) {
            return;
        }
        if ("50001".equals(notificationInfo.type)) {
            // 幸运大转盘抽奖成功消息
            saveLotteryRecord(extra);
        } else if ("C_PUSH_TYPE_TASK".equals(notificationInfo.type)) {
            // 任务待办消息
            TaskMessageInfo taskMessageInfo = new Gson().fromJson(extra, TaskMessageInfo.class);
            // Only a lottery id that parses to a number above zero stores the message in the
            // lottery history; null or "0" skips that step but the task popup below still runs.
            if (taskMessageInfo.getLotteryId() != null && Integer.parseInt(taskMessageInfo.getLotteryId()) > 0) {
                saveLotteryRecord(extra);
            }

            // 跳转到任务实时推送页面
            /**
             * 若不显示实时任务推送功能，则不再对“C_PUSH_TYPE_TASK”类型推送的任务做处理
             */
            if (!AppConfig.ENABLED) {
                return;
            }
            // The receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
            // startActivity to succeed. The whole raw extra is handed to the popup as
            // "extra_data1" to be parsed there.
            Intent intent = new Intent("com.bralevan.smartestate.action.TASK_HNNDLE_POP");
            intent.putExtra("extra_data1", extra);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            // 刷新代办消息数量
            EventBus.getDefault().post(new TaskCompleteEvent(null));
        } else {
            // Integral is added only for custom messages and only when the advert config allows
            // it. The notification-arrived path below never calls this.
            if (AdvertDisplayConfig.isIntegralEnabled()) {
                addBusinessIntegral(notificationInfo);
            }
            // 刷新用户信息
            refreshUserInfo(notificationInfo);
            // Tag reload runs only here, not in onNotifyMessageArrived, so a "push_type_reload"
            // message is acted on only when it arrives as a custom message.
            handleTagReload(notificationInfo);
            savePropertyNotice(notificationInfo);
            updateRedPoint(notificationInfo);
        }
    }

    /**
     * Everything runs inside one try/catch because the extra may be any JSON: Gson may fail,
     * getCmdType or getDateTime may be null, and every such failure is logged and dropped.
     */
    private void handleHikIntercom(Context context, CustomMessage customMessage) {

        try {

            String extra = customMessage.extra;
            //若果 hik custom push type == request，说明是可视对讲的呼叫消息。
            HikMessageEntity hikMessageEntity = new Gson().fromJson(extra, HikMessageEntity.class);
            // Gson builds an entity even when the extra has none of its fields, so the real filter
            // is the cmdType check on the next line.
            if (hikMessageEntity != null) {
                if (hikMessageEntity.getCmdType().equals("request")) {
                    // The ISO-style time is turned into the pattern parsed below. For example
                    // "yyyy-MM-ddTHH:mm:ss+08:00" becomes "yyyy-MM-dd HH:mm:ss". Only the exact
                    // suffix "+08:00" is stripped, and the rest is read in the device's default
                    // time zone.
                    String dateStr = hikMessageEntity.getDateTime().replace("T", " ");
                    dateStr = dateStr.replace("+08:00", "");
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Log.e("dateStr", dateStr);
                    Date dt = null;
                    try {
                        dt = df.parse(dateStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An unparseable time ends handling quietly, with no call screen or
                    // notification.
                    if (dt == null) {
                        return;
                    }

                    long currentTime = new Date().getTime();
                    long pushTime = dt.getTime();
                    // A positive interval means the push is older than the device clock; anything
                    // under 90000 ms is treated as live. For example a push stamped 30 s ago gives
                    // 30000 and is shown, while one stamped 120 s ago gives 120000 and is dropped
                    // without being saved.
                    long timeInterval = currentTime - pushTime;
                    Log.e("timeInterval", timeInterval + "");
                    if (timeInterval < 1000 * 90) {//若间隔不小于九十秒，则认为接收的广播消息过期。是重复消息
                        // The entity is stored before any UI starts, so the intercom screen or
                        // notification can read it from HikMessageStore.
                        HikMessageStore.save(context, hikMessageEntity);


                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        // The foreground flag comes from default SharedPreferences and defaults to
                        // false, so if nothing ever wrote it the call is always shown as a
                        // notification rather than a full screen.
                        boolean isAppInForeground = preferences.getBoolean("SP_BOOLEAN_APP_IN_FOREGROUND", false);
                        Log.e("isAppInForeground", isAppInForeground + "");
                        // openType 2 tells the intercom activity how it was opened.
                        if (isAppInForeground) {
                            Intent intent = new Intent("com.bralevan.smartestate.action.VIDEO_INTERCOM");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("openType", 2);
                            context.startActivity(intent);
                        } else {
                            String location = hikMessageEntity.getLocation();
                            // The text is the location from the payload followed by the fixed
                            // suffix, so a null location shows up as the string "null".
                            String message = location + "可视对讲呼入";
                            VideoIntercomNotifier.showIncomingCall(context, message);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取运行的activity
    public static String getTopActivityName(Context context) {
        // getRunningTasks(1) asks for at most one task, the most recent one, and the class name of
        // its top activity is returned.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        // With no task reported, the empty string is returned, so callers can compare with equals
        // without a null check.
        if (runningTaskInfo == null || runningTaskInfo.isEmpty()) {
            return "";
        }
        ActivityManager.RunningTaskInfo cinfo = runningTaskInfo.get(0);
        ComponentName component = cinfo.topActivity;
        return component.getClassName();
    }

    /**
     * Unlike the Hik handler this one has no try/catch, so a Gson parse failure here propagates
     * out of onMessage before the notification is parsed.
     */
    private void handleInnoproMessage(Context context, CustomMessage customMessage) {

        String extra = customMessage.extra;

        InnoproMessageEntity messageEntity = new Gson().fromJson(extra,InnoproMessageEntity.class);
        if (messageEntity != null ){
            // Only type "1012" is handled here; every other Innopro-shaped message falls through
            // to onMessage's normal processing.
            if("1012".equals(messageEntity.getType())) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                boolean isAppInForeground = preferences.getBoolean("SP_BOOLEAN_APP_IN_FOREGROUND", false);
                Log.e("isAppInForeground", isAppInForeground + "");

                String loginActivity = "com.bralevan.basic.account.activity.LoginActivity";
                // While the login screen is on top, the message is only logged and no screen or
                // notification is shown, so it is not retried later.
                if (getTopActivityName(context).equals(loginActivity)) {
                    Log.d("当前Activity", ":" + getTopActivityName(context));
                } else {
                    // In the foreground the detail activity gets the whole entity as an extra; in
                    // the background InnoproNotifier posts a notification instead.
                    if (isAppInForeground) {
                        Intent intent = new Intent("com.bralevan.smartestate.action.InnoproDetail");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("innoproMessageEntity",  messageEntity);
                        context.startActivity(intent);
                    } else {

                        InnoproNotifier.showIncomingNotification(context, messageEntity);
                    }
                }
            }
        }

    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        String notificationExtras = notificationMessage.notificationExtras;
        if (TextUtils.isEmpty(notificationExtras)) {
            return;
        }
        Logger.log("onNotifyMessageArrived", notificationExtras);
        NotificationInfo notificationInfo = parseNotification(notificationExtras);
        if (notificationInfo == null) {
            return;
        }
        // This red-point key is saved for every parsed notification, before the sender and type
        // checks below.
        RedPointSharedPreferences.getInstance().saveKey("com.bralevan.smartestate");

        // A notification sent by the current user is removed by its id and nothing else is stored.
        // Type "300003" from other users is kept on screen but skips the refresh, notice and
        // red-point updates. Unlike onMessage, no integral or tag reload runs on this path.
        if (isCurrentUser(notificationInfo.sendUserId)) {
            // 自己发送的消息，不需要进行推送
            // 将推送移除
            JPushInterface.clearNotificationById(context, notificationMessage.notificationId);
        } else if (!"300003".equals(notificationInfo.type)) {
            // 刷新用户信息
            refreshUserInfo(notificationInfo);
            savePropertyNotice(notificationInfo);
            updateRedPoint(notificationInfo);
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        String notificationExtras = notificationMessage.notificationExtras;
        if (TextUtils.isEmpty(notificationExtras)) {
            return;
        }
        Logger.log("onNotifyMessageOpened", notificationExtras);
        NotificationInfo notificationInfo = parseNotification(notificationExtras);
        if (notificationInfo == null) {
            return;
        }

        if (JumpHelper.jumpByNotification(context, notificationExtras, notificationInfo)) {
            // 页面跳转
            if (!TextUtils.isEmpty(notificationInfo.groupId)) {
                // The groupId identifies the message-centre records to update. processLocal works
                // on the local database rather than the network, unlike createRequest.
                Map<String, Object> map = new HashMap<>();
                map.put("groupId", notificationInfo.groupId);
                // 消息存在groupId，更新消息中心的消息状态
                IRequest request = new IRequest(JPushReceiver.class.getCanonicalName());
                request.setActionId(MessageActionType.UPDATE_MESSAGE_STATUS_DB);
                request.setRequestData(map);
                request.setResponseListener(this);
                // The result comes back to onProcessSuccessResult, which has no branch that names
                // UPDATE_MESSAGE_STATUS_DB, so nothing more happens on success.
                MessageProcessor.getInstance().processLocal(request);
            }
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper is told the result before the superclass handler runs; the three methods
        // below follow the same order for check-tag, alias and mobile-number results.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 刷新用户信息
     *
     * @param notificationInfo
     */
    private void refreshUserInfo(NotificationInfo notificationInfo) {
        // Type "1" is the only type that triggers a user-info refresh here, and nothing is queued
        // while offline. A successful response posts UpdateUserInfoEvent from
        // onProcessSuccessResult.
        if (notificationInfo != null && NetworkUtils.isNetworkAvailable()) {
            if (notificationInfo.type.equals("1")) {
                createRequest(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null);
            }
        }

    }

    /**
     * 保存物业缴费提醒的数据
     *  @param notificationInfo
     */
    private void savePropertyNotice(NotificationInfo notificationInfo) {
        if (notificationInfo != null) {
            // Only these exact type strings store the title as property-notice data; any other
            // type, including an empty one, is ignored. Adding a new notice type means adding it
            // to this list.
            if ("100100".equals(notificationInfo.type)
                    || "100500".equals(notificationInfo.type)
                    || "100600".equals(notificationInfo.type)
                    || "101000".equals(notificationInfo.type)
                    || "C_PUSH_TYPE_WJ".equals(notificationInfo.type)
                    || "1".equals(notificationInfo.type)
                    || "C_PUSH_AUTH_NO".equals(notificationInfo.type)
                    || "C_PUSH_OWNER_AUTH".equals(notificationInfo.type)
                    || "C_PUSH_LEASE_EXPIRES".equals(notificationInfo.type)
                    || "100700".equals(notificationInfo.type)
                    || "300000".equals(notificationInfo.type)
                    || "B_PUSH_TYPE_CHARING_YKSH".equals(notificationInfo.type)
                    || "B_PUSH_TYPE_CARD_ACTIVE_REMIND".equals(notificationInfo.type)
                    || "B_PUSH_TYPE_CARD_EXPIRE_REMIND".equals(notificationInfo.type)
                    || "B_PUSH_TYPE_CHARING_ADD_CAR".equals(notificationInfo.type)
                    || "C_LEASE_EXAMINE".equals(notificationInfo.type)
                    || "C_PARKING_EXAMINE".equals(notificationInfo.type)
                    || "SANY_USER_AUDIT_PASS".equals(notificationInfo.type)
                    || "SANY_USER_AUTI_UNPASS".equals(notificationInfo.type)
                    || "SANY_ACCOUNT_UPGRDE".equals(notificationInfo.type)
                    || "C_PUSH_TYPE_AUDIT_COMMENT".equals(notificationInfo.type)
                    || "C_PUSH_TYPE_AUDIT_POST".equals(notificationInfo.type)) {

                // Only the title is kept; the rest of the notification is not stored by this call.
                RedPointSharedPreferences.getInstance().savePropertyNoticeData(notificationInfo.title);
            }
        }
    }

    /**
     * 设置标签
     *
     * @param notificationInfo
     */
    private void handleTagReload(NotificationInfo notificationInfo) {
        if (notificationInfo != null && !TextUtils.isEmpty(notificationInfo.type)) {
            if ("push_type_reload".equals(notificationInfo.type)) {
                //获取最新的标签
                Map<String, Object> map = new HashMap<>();
                // The tags are requested for the current user's community. The response is handled
                // in the GET_TAG branch of onProcessSuccessResult, which falls back to saved tags
                // on an empty or failed result.
                map.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
                createRequest(ChatProcessor.getInstance(), ImActionType.GET_TAG, map);
            }
        }
    }

    /**
     * 修改图标的红点
     *
     * @param notificationInfo
     */
    private void updateRedPoint(NotificationInfo notificationInfo) {
        if (notificationInfo != null) {
            // subscribeOn the main thread, with no observeOn, runs both the map and the consumer
            // on the main thread, after any work already queued there.
            Observable.just(notificationInfo)
                    .map(new Function<Object, Boolean>() {
                        @Override
                        public Boolean apply(Object object) throws Exception {
                            NotificationInfo notificationInfo = (NotificationInfo) object;
                            // Each of the three stores is written into its own variable before
                            // they are combined. Folding them into one || expression would skip
                            // the later writes once an earlier one returned true.
                            boolean menuPointSaved = RedPointSharedPreferences.getInstance().saveRedPointMenuSettingId(notificationInfo);
                            boolean otherPointSaved = RedPointSharedPreferences.getInstance().saveRedPointNotMenuByKey(notificationInfo);
                            boolean setStart = ServiceStartPreferences.getInstance().setStartType(notificationInfo);
                            return menuPointSaved || setStart || otherPointSaved;
                        }
                    })
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean saved) throws Exception {
                            // Listeners for this type are notified only when at least one store
                            // reported a change.
                            if (saved) {
                                // 通知监听者
                                PushEventListenerManager.notify(notificationInfo.type, notificationInfo);
                            }

                            // The launcher badge is refreshed whether or not anything changed: a
                            // positive total sets the count and zero or less removes the badge.
                            int count = RedPointSharedPreferences.getInstance().getRedPointCount();
                            if (count > 0) {
                                BadgeManager.setBadgeCount(UHomeInitializer.getContext(), count);
                            } else {
                                BadgeManager.removeBadgeCount(UHomeInitializer.getContext());
                            }
                        }
                    });
        }
    }

    /**
     * 保存抽奖历史消息
     *
     * @param lotteryJson
     */
    private void saveLotteryRecord(String lotteryJson) {
        if (!TextUtils.isEmpty(lotteryJson)) {
            // The saved list is read, appended to and rewritten on the io scheduler. The
            // completion callback is moved to the main thread before listeners hear "50001".
            Observable.just(lotteryJson)
                    .doOnNext(new Consumer<String>() {
                        @Override
                        public void accept(String json) throws Exception {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                JSONArray jsonArray;
                                // The lottery history is a JSON array string; an empty stored
                                // value starts a new array. For example a stored "[{a}]" plus a
                                // new message gives "[{a},{new}]".
                                String lottery = ActTouchPreferences.getInstance().getLotteryList();
                                if (TextUtils.isEmpty(lottery)) {
                                    jsonArray = new JSONArray();
                                } else {
                                    jsonArray = new JSONArray(lottery);
                                }
                                jsonArray.put(jsonObject);
                                ActTouchPreferences.getInstance().setLotteryList(jsonArray.toString());
                            } catch (JSONException e) {
                                // A malformed message or stored list is only logged, and the
                                // history stays unchanged. The exception does not leave doOnNext,
                                // so listeners are still notified below.
                                e.printStackTrace();
                            }
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // 抽奖成功，通知监听者
                            PushEventListenerManager.notify("50001", null);
                        }
                    });
        }
    }

    /**
     * 积分变动
     */
    private void addBusinessIntegral(NotificationInfo notificationInfo) {
        if (notificationInfo != null && NetworkUtils.isNetworkAvailable()) {
            Map<String, Object> map = new HashMap<>();
            // A groupId containing "LIKE" wins over type "1", so at most one integral request goes
            // out per message. For example groupId "POST_LIKE_9" with type "1" sends only the
            // BELIKE code.
            if (!TextUtils.isEmpty(notificationInfo.groupId) && notificationInfo.groupId.contains("LIKE")) {
                //点赞
                map.put("code", IntegralBussEnums.BELIKE.value());
                createRequest(IntegralProcessor.getInstance(), IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS, map);
            } else if (notificationInfo.type.equals("1")) {
                //用户认证
                map.put("code", IntegralBussEnums.AUTH.value());
                createRequest(IntegralProcessor.getInstance(), IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS, map);
            }
        }
    }

    /**
     * 判断是否是当前用户
     *
     * @param userId
     */
    private boolean isCurrentUser(String userId) {
        // The id is read from preferences only while the cached value is empty, so a user change
        // after the first read is not seen until the field is empty again.
        if (TextUtils.isEmpty(currentUserId)) {
            currentUserId = UserInfoPreferences.getInstance().getUserInfo().userId;
        }
        // An empty sender id never matches, so notifications without a sendUserId are always
        // treated as coming from someone else.
        return !TextUtils.isEmpty(userId) && userId.equals(currentUserId);
    }

    @Override
    public void onProcessSuccessResult(final IRequest request, final IResponse response) {
        try {
            // All result handling is posted to the main looper, so the growth dialog, tag updates
            // and EventBus post run on the main thread whatever thread delivered the response.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    int actionId = request.getActionId();
                    if (IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS == actionId) {
                        // 积分添加成功
                        if (response.getResultCode() == 0) {
                            Object object = response.getResultData();
                            if (object instanceof GrowthInfo) {
                                GrowthInfo growthInfo = (GrowthInfo) object;
                                GrowthDialogHelper.showGrowthDialog(UHomeInitializer.getContext(), growthInfo);
                            }
                        }
                    } else if (actionId == ImActionType.GET_TAG) {
                        // 获取标签成功
                        if (response.getResultCode() == 0) {
                            Object object = response.getResultData();
                            if (object != null) {
                                // The GET_TAG result is cast to Set<String> without a type check.
                                // A result of another type throws inside the posted Runnable,
                                // outside this try/catch.
                                Set<String> set = (Set<String>) object;
                                // A non-empty set replaces both the in-memory tags and the
                                // persisted copy. An empty set, a null result or a non-zero result
                                // code all reload the last persisted tags instead.
                                if (set.size() > 0) {
                                    // 保留到内存中一份
                                    TagUtils.setTags(set);
                                    // 本地持久化一份
                                    TagSharedPreferences.getInstance().saveTags(set);
                                } else {
                                    // 如果为空，则使用本地最新的标签
                                    TagUtils.setTags(TagSharedPreferences.getInstance().getSavedTags());
                                }
                            } else {
                                // 如果为空，则使用本地最新的标签
                                TagUtils.setTags(TagSharedPreferences.getInstance().getSavedTags());
                            }
                        } else {
                            // 设置标签失败，则使用本地的最新标签
                            TagUtils.setTags(TagSharedPreferences.getInstance().getSavedTags());
                        }
                    } else if (actionId == UserActionType.GET_USER_INFO_V3) {
                        // 推送更新用户信息
                        EventBus.getDefault().post(new UpdateUserInfoEvent());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failed network requests are dropped here, so the tag fallback in the success handler does
     * not run for transport failures.
     */
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {

    }

    /**
     * 创建请求
     *
     * @param processor
     * @param actionId
     */
    private IRequest createRequest(RequestProcessor processor, int actionId, Object requestData) {
        // Every request carries this class's canonical name as its identifier and this receiver as
        // its listener, so all responses arrive at onProcessSuccessResult and are told apart only
        // by action id.
        IRequest IRequest = new IRequest(JPushReceiver.class.getCanonicalName());
        IRequest.setActionId(actionId);
        IRequest.setRequestData(requestData);
        IRequest.setResponseListener(this);
        // processNet sends the request over the network, unlike the processLocal call in
        // onNotifyMessageOpened.
        processor.processNet(IRequest);
        return IRequest;
    }

    /**
     * 解析消息通知的内容
     *
     * @param json
     * @return
     */
    private NotificationInfo parseNotification(String json) {
        // Each field is read with optString and an empty default, so missing keys become "" rather
        // than null. Note that "userId" maps to receiveUserId and "sender" maps to sendUserName.
        if (!TextUtils.isEmpty(json)) {
            NotificationInfo notificationInfo = new NotificationInfo();
            try {
                JSONObject jsonObject = new JSONObject(json);
                notificationInfo.type = jsonObject.optString("type", "");
                notificationInfo.receiveUserId = jsonObject.optString("userId", "");
                notificationInfo.sendUserId = jsonObject.optString("sendUserId", "");
                notificationInfo.sendUserName = jsonObject.optString("sender", "");
                notificationInfo.serviceId = jsonObject.optString("serviceId", "");
                notificationInfo.groupId = jsonObject.optString("groupId", "");
                notificationInfo.contentType = jsonObject.optString("contentType", "");
                notificationInfo.content = jsonObject.optString("content", "");
                notificationInfo.objectId = jsonObject.optString("objectId", "");
                notificationInfo.instCode = jsonObject.optString("instCode", "");
                notificationInfo.url = jsonObject.optString("url", "");
                notificationInfo.title = jsonObject.optString("title", "");
                notificationInfo.pgcUserId = jsonObject.optString("pgcUserId", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // On a JSONException the partly filled object is still returned: fields set before the
            // failure keep their values and later ones keep whatever NotificationInfo starts with.
            return notificationInfo;
        }
        return null;
    }
}
