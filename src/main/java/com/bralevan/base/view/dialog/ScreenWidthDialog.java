/*
 * Narrows an AlertDialog2 alert to three quarters of the screen width and adds setters for the
 * size and weight of the content text. Its builder adds alias setters that forward to the
 * inherited ones. Both create() and build() yield this subclass, passing the builder's collected
 * fields to the constructor by position.
 */
package com.bralevan.base.view.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.base.utils.ScreenUtils;
import com.framework.view.dialog.AlertDialog2;
import com.framework.view.dialog.callback.DialogButtonListener;

/**
 * 适配屏幕宽度
 */
public class ScreenWidthDialog extends AlertDialog2 {

    protected ScreenWidthDialog(Context context, DialogButtonListener listener, String title, String content,
                                String left, String right, boolean cancelable,
                                int leftTextColor, boolean isRightBg, boolean isDissmiss, int contentTextColor) {
        super(context, listener, title, content, left, right, cancelable, leftTextColor, isRightBg, isDissmiss, contentTextColor);
        this.context = context;
    }

    private Context context;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        View parentLayout = findViewById(R.id.alert_ll);
        // Width is 75% of the screen, truncated, so 1080 px gives 810, and height follows the
        // content. The new FrameLayout params replace any that the layout set on alert_ll.
        int width = (int) (ScreenUtils.getScreenWidth() * 0.75);
        parentLayout.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置Content文字的大小
     */
    public void setContentTextSize(int unit) {
        // The size is taken as raw pixels, not sp, and the call does nothing if the content view
        // is absent.
        TextView content_tv = (TextView) findViewById(R.id.alert_content_tv);
        if (content_tv != null) {
            content_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, unit);
        }
    }

    public void setContentBold() {
        TextView content_tv = (TextView) findViewById(R.id.alert_content_tv);
        if (content_tv != null) {
            // Applies the default bold typeface, replacing any custom font on the content.
            content_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }


    public static class ScreenWidthDialogBuilder extends AlertDialog2.Builder<ScreenWidthDialogBuilder> {
        @Override
        public AlertDialog2 create() {
            // Overridden so that create() also goes through build() and returns a
            // ScreenWidthDialog.
            return build();
        }

        public ScreenWidthDialogBuilder(Context context) {
            super(context);
        }

        /**
         * Each alias returns the builder so calls can be chained.
         */
        public ScreenWidthDialogBuilder setMessage(String message) { return setContent(message); }
        public ScreenWidthDialogBuilder setMessage(int messageId) { return setContent(messageId); }
        public ScreenWidthDialogBuilder setLeftButton(String text) { return setLeftText(text); }
        public ScreenWidthDialogBuilder setLeftButton(int textId) { return setLeftText(textId); }
        public ScreenWidthDialogBuilder setRightButton(String text) { return setRightText(text); }
        public ScreenWidthDialogBuilder setRightButton(int textId) { return setRightText(textId); }
        /**
         * setCancelText and setLeftButton both set the left text, and setOkText and setRightButton
         * both set the right text, so the last call of either pair wins.
         */
        public ScreenWidthDialogBuilder setCancelText(String text) { return setLeftText(text); }
        public ScreenWidthDialogBuilder setOkText(String text) { return setRightText(text); }
        public ScreenWidthDialogBuilder setButtonListener(DialogButtonListener l) { return setListener(l); }
        public ScreenWidthDialogBuilder setCancelable(boolean cancelable) { return setCancelable2(cancelable); }

        public ScreenWidthDialog build() {
            return new ScreenWidthDialog(context, listener, title, content, leftText, rightText,
                    cancelable, gravity, dismissOnClick, boldRightButton, textColor);
        }
    }
}
