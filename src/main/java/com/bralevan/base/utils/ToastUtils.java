/*
 * Every form ends in show(int, String), which drops null or empty text and shows the toast on the
 * context from AppInitializer, so no activity is needed. The showToast forms are aliases.
 */
package com.bralevan.base.utils;

import android.widget.Toast;

import com.framework.initializer.AppInitializer;

/**
 * Short toasts in the application context; the (duration, message) forms take
 * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
public class ToastUtils {

    public static void show(CharSequence message) {
        show(Toast.LENGTH_SHORT, message == null ? null : message.toString());
    }

    public static void show(int messageId) {
        show(Toast.LENGTH_SHORT, messageId);
    }

    public static void show(int duration, int messageId) {
        // The resource is resolved in the application context; an unknown id makes getString
        // throw.
        show(duration, AppInitializer.getContext().getString(messageId));
    }

    public static void show(int duration, String message) {
        if (message == null || message.isEmpty()) return;
        Toast.makeText(AppInitializer.getContext(), message, duration).show();
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showToast(int messageId) {
        show(messageId);
    }
}
