/*
 * Posts system notifications for door-access events. showIncomingNotification puts the event
 * entity into an intent for the detail screen. It wraps that intent in a PendingIntent whose
 * request code is a fresh id from a shared counter, and posts a tagged notification on a
 * high-importance channel with an alarm sound, the call category and a full-screen intent. Before
 * each incoming post, createHighChannel registers that channel if a static flag says it has not
 * been created yet. showDefaultNotification posts fixed placeholder text with id 1 on a separate
 * "default" channel.
 */
package com.bralevan.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bralevan.common.R;
import com.bralevan.model.hardware.door.model.InnoproMessageEntity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 门禁信息通知栏
 */
public class InnoproNotifier {
    private static final String incomingTag = "INCOMING_INNOPRO";
    private static final String highChannelId = "CHANNEL_ID_HIGH_INCOMING_INNOPRO";
    /**
     * The counter is shared by all calls, and getAndIncrement is atomic, so concurrent calls never
     * get the same id. The first incoming notification gets 1012, the next 1013, and so on.
     */
    private static final AtomicInteger notificationIdCounter = new AtomicInteger(1012);
    /**
     * Set to true only after the channel is actually created. Below Android O, or when no
     * NotificationManager is returned, it stays false and creation is tried again on the next
     * post.
     */
    private static boolean channelCreated = false;

    public static void showDefaultNotification(Context context) {
        NotificationManager notificationManager = ContextCompat.getSystemService(context, NotificationManager.class);
        Intent newIntent = new Intent("com.bralevan.smartestate.action.InnoproDetail");
        PendingIntent newPendingIntent = PendingIntent.getActivity(context, 0, newIntent, 0);
        String channelId = "default";
        // Notification channels exist only from Android O; on older versions NotificationCompat
        // ignores the channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "默认通知", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification newNotification = new NotificationCompat.Builder(context, channelId)
                .setContentTitle("title")
                .setContentText("text")
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.app_logo)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(newPendingIntent)
                .setVibrate(new long[]{0, 1000, 1000, 1000})
                .setLights(Color.GREEN, 1000, 1000)
                .setAutoCancel(true)
                .build();
        // Because the id is fixed, each call replaces the previous default notification instead of
        // adding another one.
        notificationManager.notify(1, newNotification);

    }

    /**
     * 门禁来电通知栏
     */
    public static void showIncomingNotification(Context context, InnoproMessageEntity innoproMessageEntity) {
        Intent newIntent = new Intent("com.bralevan.smartestate.action.InnoproDetail");
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK also
        // clears the existing task, so the detail screen opens on a fresh stack.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        newIntent.putExtra("innoproMessageEntity", innoproMessageEntity);
        // The notification ID is the request code, so each incoming notification has its own
        // PendingIntent and keeps its own entity.
        int newNotificationId = notificationIdCounter.getAndIncrement();
        // FLAG_UPDATE_CURRENT replaces the extras when a matching PendingIntent with the same
        // request code already exists, for example after a process restart resets the counter to
        // 1012.
        PendingIntent newPendingIntent = PendingIntent.getActivity(context, newNotificationId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // PRIORITY_HIGH and setSound take effect below Android O; from O on, the channel's
        // importance and sound apply instead. The full-screen intent reuses the content
        // PendingIntent, so both lead to the same detail screen and entity.
        NotificationCompat.Builder newBuilder = new NotificationCompat.Builder(context, highChannelId)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(innoproMessageEntity.getEventTypeName())
                .setContentIntent(newPendingIntent)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarmno))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setFullScreenIntent(newPendingIntent, true);
        // From Android O on, the channel must exist before notify, or the system does not show the
        // notification.
        createHighChannel(context);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        Log.e("DEBUG", "newNotificationId=" + newNotificationId);
        // A notification is identified by its tag and id together, so these ids never clash with
        // the untagged default notification that uses id 1.
        notificationManagerCompat.notify(incomingTag, newNotificationId, newBuilder.build());
    }

    private static void createHighChannel(Context context) {
        if (channelCreated) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel's sound and importance cannot be changed after it is created, so edits
            // here only take effect where the channel does not exist yet.
            NotificationChannel channel = new NotificationChannel(highChannelId, "家居安防", NotificationManager.IMPORTANCE_MAX);
            channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarmno), null);
            channel.enableVibration(true);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            NotificationManager notificationManager = ContextCompat.getSystemService(context, NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                channelCreated = true;
            }
        }
    }
}
