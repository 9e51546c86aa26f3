/*
 * Sets the shared look and behaviour of the template's popups: slide-in animation, full-screen
 * half-transparent background, no dismissal on outside touch, and a single reusable loading
 * dialog. The loading dialog is hidden when the window is dismissed, and the soft keyboard is
 * hidden when it closes.
 */
package com.framework.template.popup;

import android.content.Context;

import com.framework.lib.popup.base.BaseFrameworkPopupWindowV2;
import com.framework.lib.util.InputUtils;
import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.view.dialog.LoadingDialog;

/**
 * 弹框基础类
 */
public abstract class BasePopupWindow extends BaseFrameworkPopupWindowV2 {
    protected BasePopupWindow(Context context) {
        super(context);
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.RightToLeftAnim;
    }

    @Override
    protected void initConfig() {
        // Runs after the base defaults so these settings take precedence. A width and height of -1
        // are the platform's match-parent value, so the window covers the whole screen.
        super.initConfig();
        setOutsideTouchDismiss(false);
        setWindowFocusable(false);
        setBackgroundColorRes(R.color.transparent_half);//默认背景半透
        setWindowWidth(-1);//默认宽填充屏幕
        setWindowHeight(-1);//默认高填充屏幕
    }

    @Override
    public void dismissWindow() {
        // Hides the loading dialog after closing, so no loading dialog is left showing over the
        // screen once the window is gone.
        super.dismissWindow();
        hideLoading();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void showLoading(boolean cancelable, CharSequence message) {
        // Any dialog still showing is hidden first, so calling this again replaces the old message
        // and cancelable flag. Without a context, nothing is shown.
        hideLoading();
        if (getContext() == null) {
            return;
        }
        // The dialog is created once and then reused, with its message and cancelable flag updated
        // in place.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), cancelable, message);
        } else {
            setLoadingMessage(message);
            setLoadingCancelable(cancelable);
        }
        loadingDialog.show();
    }

    @Override
    protected void setLoadingMessage(CharSequence message) {
        // Both setters do nothing until showLoading has created the dialog.
        if (loadingDialog == null) {
            return;
        }
        ((LoadingDialog) loadingDialog).setMessage(message);
    }

    @Override
    protected void setLoadingCancelable(boolean cancelable) {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.setCancelable(cancelable);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Hides the soft keyboard once the window has closed.
        InputUtils.hideSoftInput(getContext());
    }

    protected void showToast(CharSequence msg) {
        ToastUtil.show(getContext(), msg);
    }

}
