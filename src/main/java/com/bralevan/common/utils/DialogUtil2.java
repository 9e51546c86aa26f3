/*
 * Static helpers that build and show a ScreenWidthDialog with no title, a content text, left and
 * right button labels, and setCancelable2(false). The first two resolve string resource ids
 * through the context's resources, so an unknown id throws Resources.NotFoundException before
 * anything is shown; the third takes ready strings. showConfirm wires its own listener, the others
 * pass the caller's listener through.
 */
package com.bralevan.common.utils;

import android.content.Context;

import com.bralevan.base.view.dialog.ScreenWidthDialog;
import com.framework.view.dialog.callback.DialogButtonListener;

/**
 * @ClassName: DialogUtil2
 * @Description: 无标题、不可取消的双按钮对话框
 */
public class DialogUtil2 {

    /**
     * The positive button opens the approval screen through JumpHelper; the negative handler does
     * nothing of its own.
     */
    public static void showConfirm(final Context context, final int contentId, final int leftBtnNameId, final int rightBtnNameId) {
        new ScreenWidthDialog.ScreenWidthDialogBuilder(context)
                .setTitle(null)
                .setContent(context.getResources().getString(contentId))
                .setLeftText(context.getResources().getString(leftBtnNameId))
                .setRightText(context.getResources().getString(rightBtnNameId))
                .setCancelable2(false).setListener(new DialogButtonListener() {
                    @Override
                    public void onPositiveButton() {
                        //跳转到业主认证
                        JumpHelper.openApproveActivity(context);
                    }

                    @Override
                    public void onNegativeButton() {

                    }
                })
                .build().show();
    }

    /**
     * Same dialog as showConfirm, but button handling is left entirely to the supplied listener.
     */
    public static void showDialog(final Context context, final int contentId, final int leftBtnNameId, final int rightBtnNameId
            , DialogButtonListener dialogButtonListener) {
        new ScreenWidthDialog.ScreenWidthDialogBuilder(context)
                .setTitle(null)
                .setContent(context.getResources().getString(contentId))
                .setLeftText(context.getResources().getString(leftBtnNameId))
                .setRightText(context.getResources().getString(rightBtnNameId))
                .setCancelable2(false).setListener(dialogButtonListener)
                .build().show();
    }

    /**
     * leftBtnNameId and rightBtnNameId are used directly as the button texts, with no resource
     * lookup.
     */
    public static void showDialogWithText(final Context context, final String content, final String leftBtnNameId, final String rightBtnNameId, DialogButtonListener dialogButtonListener) {
        new ScreenWidthDialog.ScreenWidthDialogBuilder(context)
                .setTitle(null)
                .setContent(content)
                .setLeftText(leftBtnNameId)
                .setRightText(rightBtnNameId)
                .setCancelable2(false).setListener(dialogButtonListener)
                .build().show();
    }
}
