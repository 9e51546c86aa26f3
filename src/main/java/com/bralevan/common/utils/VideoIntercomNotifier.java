/*
 * Posts the incoming-call notification for video intercom. It builds a PendingIntent to the
 * intercom screen and makes sure the high-importance channel exists on Android 8 and later. It
 * then posts a call-category notification that can also open that screen full-screen.
 */
package com.bralevan.common.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bralevan.common.R;

/**
 * 可视对讲来电通知栏：应用在后台时提示呼入，点击进入可视对讲页面
 */
public class VideoIntercomNotifier {

    /**
     * The fixed tag and id make each new call replace a notification still showing rather than
     * stack beside it.
     */
    private static final String incomingTag = "INCOMING_INTERCOM";
    private static final String channelId = "CHANNEL_ID_HIGH_INCOMING_INTERCOM";
    private static final int notificationId = 2;

    public static void showIncomingCall(Context context, String message) {
        Intent intent = new Intent("com.bralevan.smartestate.action.VIDEO_INTERCOM");
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // clears whatever task the screen would otherwise join.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("openType", 2);
        // With a fixed request code of 0, FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // matching PendingIntent. FLAG_IMMUTABLE states the mutability that recent Android
        // versions require.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = ContextCompat.getSystemService(context, NotificationManager.class);
            if (manager != null) {
                // Creating a channel that already exists does not change its importance, so
                // repeating this on each call leaves the user's channel settings in place.
                manager.createNotificationChannel(new NotificationChannel(channelId, "可视对讲", NotificationManager.IMPORTANCE_HIGH));
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setFullScreenIntent(pendingIntent, true);
        NotificationManagerCompat.from(context).notify(incomingTag, notificationId, builder.build());
    }
}
