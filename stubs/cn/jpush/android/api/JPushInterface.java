// Stand-in for the JPush SDK (push SDK not served): keeps the push state, tags and alias per
// process; nothing is received from a server, a push only arrives when a caller hands one to the
// receiver.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static boolean debug;
    private static boolean stopped;
    private static Set<String> tags = new HashSet<>();
    private static String alias;
    private static BasicPushNotificationBuilder notificationBuilder;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        // Only stored. JPush answers a tag or alias change through the receiver's
        // onTagOperatorResult or onAliasOperatorResult with this sequence, but here no result is
        // ever sent.
        tags = newTags == null ? new HashSet<String>() : new HashSet<>(newTags);
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }
}
