/*
 * Base popup for network-backed windows that enables outside touch, dims the background with a
 * half-transparent color and slides in from bottom to top. Loading and toast messages go through a
 * reusable LoadingDialog and ToastUtils.
 */
package com.bralevan.common.base;

import android.content.Context;

import com.bralevan.base.utils.ToastUtils;
import com.bralevan.common.R;
import com.framework.lib.popup.base.BaseNetFragmeworkPopupWindowV2;
import com.framework.view.dialog.LoadingDialog;

/**
 * 网络请求弹窗基类
 */
public abstract class BaseNetPopupWindowV2 extends BaseNetFragmeworkPopupWindowV2 {

    public BaseNetPopupWindowV2(Context context) {
        super(context);
    }

    public BaseNetPopupWindowV2(Context context, int width, int height) {
        super(context, width, height);
    }

    /**
     * 初始化参数，子类可重写实现
     */
    @Override
    protected void initWindow() {
        super.initWindow();
        // These are applied after super.initWindow, so they are set after the framework's own
        // window setup.
        setTouchOutside(true);
        setBackgroundColorRes(R.color.transparent_half);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.BottomToTopAnim;
    }

    @Override
    protected void showLoading(boolean canceledTouchOutside, CharSequence message) {
        // Builds the LoadingDialog from the popup's context on first use, then reuses it and
        // updates only its text and cancelability.
        dismissDialog();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), canceledTouchOutside, message);
        } else {
            showMessage(message);
            setDialogCancelable(canceledTouchOutside);
        }
    }

    @Override
    protected void showMessage(CharSequence msg) {
        // Does nothing until a dialog exists; relies on loadingDialog being a LoadingDialog, as
        // built above.
        if (loadingDialog == null) {
            return;
        }
        ((LoadingDialog) loadingDialog).setMessage(msg);
    }

    @Override
    protected void showToast(CharSequence msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected void showToast(int msgId) {
        ToastUtils.show(msgId);
    }

}
