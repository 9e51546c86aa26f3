/*
 * Static helpers: showTipDialog opens a non-cancelable OpenDoorErrorDialog, and the showTip
 * overloads pass straight to the inherited ToastUtils.show.
 */
package com.bralevan.module.doorV2.view;

import android.content.Context;
import android.text.TextUtils;

import com.bralevan.base.utils.ToastUtils;

/**
 * 类描述：弹出窗口工具，用于输出提示窗口内容
 */
public class DoorTipDialogHelper extends ToastUtils {

    public static void showTipDialog(Context mContext, String title,
                                     String tips) {
        // Both title and tips must be non-empty, otherwise nothing is shown.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(tips)) {
            return;
        }
        OpenDoorErrorDialog dialog = new OpenDoorErrorDialog(mContext, title,
                tips);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void showTip(String message) {
        show(message);
    }

    public static void showTip(int messageId) {
        show(messageId);
    }
}
