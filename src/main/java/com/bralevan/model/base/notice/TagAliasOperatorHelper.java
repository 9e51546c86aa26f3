/*
 * Process-wide singleton that sends JPush tag and alias requests, each under a fresh sequence
 * number, and keeps the request's bean in pending under that number. The result callbacks look the
 * bean up by the message's sequence and remove it; only a successful set stores the tags or alias
 * in preferences. handleAction and take both touch pending and sequence, so they are synchronized.
 * The static helpers configure JPush with the application context.
 */
package com.bralevan.model.base.notice;

import android.app.Notification;
import android.content.Context;
import android.util.SparseArray;

import com.bralevan.model.base.notice.model.TagAliasBean;
import com.bralevan.model.base.notice.preferences.JpushSharedPreferences;
import com.bralevan.model.base.notice.preferences.TagSharedPreferences;
import com.framework.lib.application.FrameworkApplication;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送的 tag / alias 操作：按序号记下每次操作，结果回来时保存成功的 tag 和 alias
 */
public class TagAliasOperatorHelper {

    /** 设置 */
    public static final int ACTION_SET = 2;
    /** 删除 */
    public static final int ACTION_DELETE = 3;

    private static TagAliasOperatorHelper sInstance;

    /**
     * Sequence number mapped to its request; an entry stays until a result carrying that sequence
     * arrives.
     */
    private final SparseArray<TagAliasBean> pending = new SparseArray<>();
    private int sequence;

    private TagAliasOperatorHelper() {
    }

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TagAliasOperatorHelper();
        }
        return sInstance;
    }

    private static Context context() {
        return FrameworkApplication.getContext();
    }

    public static void initJpush(boolean debug) {
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(context());
    }

    /**
     * 通知栏图标
     */
    public static void modifyJpushNotificationStyle(int iconRes) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context());
        builder.statusBarDrawable = iconRes;
        // The notification is dismissed when tapped.
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    /**
     * 停止推送（退出登录、登录失效）
     */
    public static void stopPush() {
        JPushInterface.stopPush(context());
    }

    public synchronized void handleAction(TagAliasBean bean) {
        if (bean == null) {
            return;
        }
        // Incremented before use, so the first request gets sequence 1.
        sequence++;
        pending.put(sequence, bean);
        Context context = context();
        // Push may have been stopped, for example by stopPush on logout; it is resumed so the
        // request can go out.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        if (bean.isAliasAction) {
            if (bean.action == ACTION_DELETE) {
                JPushInterface.deleteAlias(context, sequence);
            } else {
                JPushInterface.setAlias(context, sequence, bean.alias);
            }
        } else if (bean.action == ACTION_SET) {
            JPushInterface.setTags(context, sequence, bean.tags);
        }
    }

    public void onTagOperatorResult(JPushMessage message) {
        TagAliasBean bean = take(message);
        // Tags are saved only when the request was a set and JPush reported error code 0.
        if (bean != null && message.getErrorCode() == 0 && bean.action == ACTION_SET) {
            TagSharedPreferences.getInstance().saveTags(message.getTags());
        }
    }

    public void onCheckTagOperatorResult(JPushMessage message) {
        take(message);
    }

    public void onAliasOperatorResult(JPushMessage message) {
        TagAliasBean bean = take(message);
        if (bean != null && message.getErrorCode() == 0 && bean.action == ACTION_SET) {
            // Saves the returned alias, with null for the tags.
            JpushSharedPreferences.putJpushTagsAndAlias(context(), message.getAlias(), null);
        }
    }

    public void onMobileNumberOperatorResult(JPushMessage message) {
        take(message);
    }

    private synchronized TagAliasBean take(JPushMessage message) {
        if (message == null) {
            return null;
        }
        // An unknown sequence gives null, and the callers then do nothing.
        TagAliasBean bean = pending.get(message.getSequence());
        pending.remove(message.getSequence());
        return bean;
    }
}
