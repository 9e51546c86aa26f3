/*
 * A base popup that can start network requests and receive their results. Each constructor runs
 * initWindow, which sets up the window, then the loading dialog, then the click listeners.
 * Subclasses fill in the empty hooks for loading setup, listeners, messages and cleanup on
 * dismiss. Loading calls pass through setDialogCancelable and showMessage to the parent class. A
 * failed request always hides the loading dialog and shows the response description as a toast.
 */
package com.framework.lib.popup.base;

import android.app.Dialog;
import android.content.Context;

import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.ToastUtil;

/**
 * Popup window that sends requests and hears their results; the window is set up and its
 * loading dialog and click listeners made on construction.
 */
public abstract class BaseNetFragmeworkPopupWindowV2 extends BaseFrameworkPopupWindowV2 implements ResultListener {

    public BaseNetFragmeworkPopupWindowV2(Context context) {
        super(context);
        // This runs during construction, so a subclass's own field initialisers have not run yet
        // when its initLoading or bindClickListeners override is called.
        initWindow();
    }

    public BaseNetFragmeworkPopupWindowV2(Context context, int width, int height) {
        super(context, width, height);
        initWindow();
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        // The loading dialog is set up before the listeners are bound, so a listener set up in
        // bindClickListeners can already use it.
        initLoading();
        bindClickListeners();
    }

    protected void initLoading() {
    }

    protected void bindClickListeners() {
    }

    protected void onDismissCleanup() {
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // The subclass cleanup runs after the parent's dismiss handling has finished.
        onDismissCleanup();
    }

    /**
     * Makes the loading dialog the later showLoading() calls show.
     */
    protected void createLoadingDialog(boolean cancelable, int messageId) {
        setLoading(cancelable, messageId);
    }

    @Override
    protected void setLoadingMessage(CharSequence message) {
        // showMessage does nothing by default, so the loading message is dropped unless a subclass
        // overrides showMessage.
        showMessage(message);
    }

    @Override
    protected void setLoadingCancelable(boolean cancelable) {
        setDialogCancelable(cancelable);
    }

    protected void showMessage(CharSequence msg) {
    }

    protected void setDialogCancelable(boolean cancelable) {
        // The explicit super call goes to the parent's setLoadingCancelable. A plain call would
        // reach this class's override and loop back here.
        super.setLoadingCancelable(cancelable);
    }

    protected void dismissDialog() {
        hideLoading();
    }

    protected void showToast(CharSequence msg) {
        ToastUtil.show(getContext(), msg);
    }

    protected void showToast(int msgId) {
        ToastUtil.show(getContext(), msgId);
    }

    public final IRequest processNetAction(RequestProcessor processor, int requestId, Object params) {
        // This popup is passed as the ResultListener, so results arrive in onProcessSuccessResult
        // or onProcessFailResult below.
        return RequestUtils.newRequest(this, processor, requestId, params);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        hideLoading();
        // The toast shows the response's result description as it is.
        showToast(response.getResultDesc());
    }
}
