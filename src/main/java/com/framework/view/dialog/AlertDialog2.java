/*
 * Shows a dialog with a title, a scrollable message and up to two buttons. The nested self-typed
 * Builder gathers the settings and create() passes them to the protected constructor. initViews
 * hides every view whose text is empty and assigns the two button fields. initEvents attaches
 * click handlers only to buttons that are visible, so it depends on initViews having run first. A
 * button click notifies the listener and then dismisses the dialog if dismissOnClick is set.
 */
package com.framework.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.dialog.BaseDialog;
import com.bralevan.R;
import com.framework.view.dialog.callback.DialogButtonListener;
import com.framework.view.dialog.callback.DialogButtonListener2;

public class AlertDialog2 extends BaseDialog {

    protected TextView leftButton;

    protected TextView rightButton;

    protected String title;

    protected String content;

    /**
     * A value of 0 keeps the content gravity from the layout.
     */
    protected int gravity;

    protected String leftText;

    protected String rightText;

    /**
     * A resolved color int applied only to the right button; 0 leaves the layout color unchanged.
     */
    protected int textColor;

    protected boolean dismissOnClick;

    /**
     * If the listener is also a DialogButtonListener2, it also receives the dialog instance on
     * each click.
     */
    protected DialogButtonListener listener;

    protected boolean cancelable;

    protected boolean boldRightButton;

    /**
     * The constructor is protected, so instances come from Builder.create() or from subclasses.
     */
    protected AlertDialog2(Context context, DialogButtonListener listener, String title, String content,
                           String leftText, String rightText, boolean cancelable, int gravity, boolean dismissOnClick,
                           boolean boldRightButton, int textColor) {
        super(context, R.style.CustomDialog);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
        this.cancelable = cancelable;
        this.gravity = gravity;
        this.dismissOnClick = dismissOnClick;
        this.boldRightButton = boldRightButton;
        this.textColor = textColor;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.v_alert_dialog;
    }

    @Override
    protected void initViews(Bundle bundle) {
        TextView titleTV = (TextView) findViewById(R.id.alert_title_tv);
        TextView contentTV = (TextView) findViewById(R.id.alert_content_tv);
        leftButton = (TextView) findViewById(R.id.alert_lbtn);
        rightButton = (TextView) findViewById(R.id.alert_rbtn);

        // A null or empty title removes the title view instead of showing an empty row.
        if (TextUtils.isEmpty(title)) {
            titleTV.setVisibility(View.GONE);
        } else {
            titleTV.setText(title);
        }

        if (TextUtils.isEmpty(content)) {
            contentTV.setVisibility(View.GONE);
        } else {
            // Gravity is applied only when it was set, since 0 stands for unset.
            if (gravity != 0) {
                contentTV.setGravity(gravity);
            }

            contentTV.setText(content);
            // Lets a message longer than the text view's height scroll inside it.
            contentTV.setMovementMethod(new ScrollingMovementMethod());
        }

        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        } else {
            leftButton.setVisibility(View.GONE);
        }

        // A button with an empty label is removed, and initEvents then gives it no click handler.
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
            if (boldRightButton) {
                TextPaint paint = rightButton.getPaint();
                paint.setFakeBoldText(true);
            }
        } else {
            rightButton.setVisibility(View.GONE);
        }

        // Because 0 means unset, a resolved color whose int value is 0 (fully transparent) is
        // never applied.
        if (textColor != 0) {
            rightButton.setTextColor(textColor);
        }

        setCancelable(cancelable);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        // The null check and the visibility check together skip any button that initViews hid.
        if (leftButton != null && leftButton.getVisibility() == View.VISIBLE) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A DialogButtonListener2 gets onNegativeClick with this dialog first;
                        // every listener then gets onNegativeButton.
                        if (listener instanceof DialogButtonListener2) {
                            ((DialogButtonListener2) listener).onNegativeClick(AlertDialog2.this);
                        }
                        listener.onNegativeButton();
                    }

                    // Dismissal comes after the callbacks, so the listener runs while the dialog
                    // is still showing.
                    if (dismissOnClick) {
                        dismiss();
                    }
                }
            });
        }

        if (rightButton != null && rightButton.getVisibility() == View.VISIBLE) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (listener instanceof DialogButtonListener2) {
                            ((DialogButtonListener2) listener).onPositiveClick(AlertDialog2.this);
                        }
                        listener.onPositiveButton();
                    }

                    if (dismissOnClick) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * T is the concrete builder type, so a subclass builder's setters return that subclass and
     * calls can be chained. Each setter casts this to T without a check.
     */
    public static class Builder<T extends Builder<T>> {

        protected boolean cancelable;

        protected Context context;

        protected String title;

        protected String content;

        protected int gravity;

        protected String leftText;

        protected String rightText;

        protected int textColor;

        protected boolean dismissOnClick;

        protected DialogButtonListener listener;

        protected boolean boldRightButton;

        /**
         * Both cancelable and dismissOnClick default to true; all other settings stay null or 0,
         * which means hidden or unset.
         */
        public Builder(Context context) {
            this.cancelable = true;
            this.dismissOnClick = true;
            this.context = context;
        }

        public T setTitle(String title) {
            this.title = title;
            return (T) this;
        }

        /**
         * The resource id is turned into a string at once, using the builder's context.
         */
        public T setTitle(int titleId) {
            this.title = context.getResources().getString(titleId);
            return (T) this;
        }

        public T setContent(String content) {
            this.content = content;
            return (T) this;
        }

        public T setContent(int contentId) {
            this.content = context.getResources().getString(contentId);
            return (T) this;
        }

        public T setGravity(int gravity) {
            this.gravity = gravity;
            return (T) this;
        }

        public T setLeftText(String leftText) {
            this.leftText = leftText;
            return (T) this;
        }

        public T setLeftText(int leftTextId) {
            this.leftText = context.getResources().getString(leftTextId);
            return (T) this;
        }

        public T setRightText(String rightText) {
            this.rightText = rightText;
            return (T) this;
        }

        public T setRightText(int rightTextId) {
            this.rightText = context.getResources().getString(rightTextId);
            return (T) this;
        }

        /**
         * Takes a color resource id, not a color value. It is resolved to the color int here, when
         * the method is called.
         */
        public T setTextColor(int colorId) {
            this.textColor = context.getResources().getColor(colorId);
            return (T) this;
        }

        public T setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return (T) this;
        }

        public T setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return (T) this;
        }

        public T setListener(DialogButtonListener listener) {
            this.listener = listener;
            return (T) this;
        }

        public T setBoldRightButton(boolean b) {
            this.boldRightButton = b;
            return (T) this;
        }

        /**
         * Each call makes a new dialog from the builder's current values, so the builder can be
         * changed and used again.
         */
        public AlertDialog2 create() {
            return new AlertDialog2(context, listener, title, content, leftText, rightText, cancelable, gravity,
                    dismissOnClick, boldRightButton, textColor);
        }
    }
}
