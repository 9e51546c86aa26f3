package com.framework.lib.dialog;

import android.app.Dialog;
import android.content.Context;

import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

public abstract class BaseNetDialog extends BaseDialog implements ResultListener {
    /**
     * The helper dialog is held apart from this dialog; shouldShow records that it should appear
     * once this dialog is showing.
     */
    protected Dialog dialog;
    protected boolean shouldShow;

    public BaseNetDialog(Context context) {
        super(context);
    }

    public BaseNetDialog(Context context, int theme) {
        super(context, theme);
    }

    protected BaseNetDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping hides the helper, drops the reference and cancels requests tagged with this
        // dialog's hash code.
        hideDialog();
        dialog = null;
        // Only requests sent without their own tag are cancelled here; tagged requests from
        // sendRequestWithTag stay live.
        cancelRequest(Integer.toString(hashCode()));
    }

    /**
     * 创建request，并处理
     *
     * @param tag                      String
     * @param requestProcessor         RequestProcessor
     * @param requestMessage,          int
     * @param postParameters,          Object
     * @return IRequest
     */
    public final IRequest sendRequestWithTag(String tag, RequestProcessor requestProcessor, int requestMessage, Object postParameters, Object userData) {
        return RequestUtils.newRequest(tag, this, requestProcessor, requestMessage, postParameters, userData);
    }

    /**
     * 创建request，并处理
     *
     * @param requestProcessor         RequestProcessor
     * @param requestMessage,          int
     * @param postParameters,          Object
     * @return IRequest
     */
    public final IRequest sendRequest(RequestProcessor requestProcessor,
                                      int requestMessage, Object postParameters,
                                      Object userData) {
        return RequestUtils.newRequest(this, requestProcessor, requestMessage, postParameters, userData);
    }

    /**
     * 创建request，并处理
     *
     * @param postParameters Object
     * @param resultCode     int
     * @return IRequest
     */
    public final IRequest sendRequest(RequestProcessor requestProcessor, int resultCode, Object postParameters) {
        return RequestUtils.newRequest(this, requestProcessor, resultCode, postParameters);
    }

    /**
     * 处理request
     *
     * @param requestProcessor
     * @param request
     * @return
     */
    public final IRequest sendRequest(RequestProcessor requestProcessor, IRequest request) {
        return RequestUtils.processRequest(requestProcessor, request);
    }

    /**
     * 创建local request，并处理
     *
     * @param requestProcessor RequestProcessor
     * @param requestMessage,  int
     * @param postParameters,  Object
     * @return IRequest
     */
    public final IRequest sendRequestSilently(RequestProcessor requestProcessor, int requestMessage, Object postParameters) {
        return RequestUtils.newLocalRequest(this, requestProcessor, requestMessage, postParameters);
    }

    /**
     * 创建local request，并处理
     *
     * @param requestProcessor RequestProcessor
     * @param requestMessage,  int
     * @param postParameters,  Object
     * @return IRequest
     */
    public final IRequest sendRequestSilently(RequestProcessor requestProcessor, int requestMessage, Object postParameters, Object userData) {
        return RequestUtils.newLocalRequest(this, requestProcessor, requestMessage, postParameters, userData);
    }

    /**
     * 创建request，并处理
     *
     * @param tag                      String
     * @param requestMessage,          int
     * @param postParameters,          Object
     * @return IRequest
     */
    public final IRequest sendRequestWithTag(String tag, int requestMessage, Object postParameters, Object userData) {
        return RequestUtils.createRequest(tag, this, requestMessage, postParameters, userData);
    }

    /**
     * 创建request，并处理
     *
     * @param requestMessage,          int
     * @param postParameters,          Object
     * @return IRequest
     */
    public final IRequest sendRequest(int requestMessage, Object postParameters, Object userData) {
        return RequestUtils.createRequest(this, requestMessage, postParameters, userData);
    }

    /**
     * 创建request，并处理
     *
     * @param postParameters Object
     * @param requestMessage int
     * @return IRequest
     */
    public final IRequest sendRequest(int requestMessage, Object postParameters) {
        return RequestUtils.createRequest(this, requestMessage, postParameters);
    }

    /**
     * 取消指定tag的request
     *
     * @param tag String
     */
    public final void cancelRequest(String tag) {
        RequestUtils.cancelRequest(tag);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse result) {
        String msg = result.getResultDesc();
        // Unlike the fragment version, failures only show a toast and do not hide the helper
        // dialog.
        show(msg);
    }

    /**
     * setCancleable
     *
     * @param flag boolean
     */
    protected void setDialogCancelable(boolean flag) {
        if (dialog == null)
            return;

        dialog.setCancelable(flag);
    }

    /**
     * Set loading
     *
     * @param flag boolean
     */
    protected abstract void setLoading(boolean flag, CharSequence msg);

    /**
     * Set loading
     *
     * @param flag boolean
     */
    protected void setLoadingRes(boolean flag, int msgId) {
        setLoading(flag, findString(msgId));
    }

    protected abstract void showMessage(CharSequence msg);

    protected void showRes(int msgId) {
        showMessage(findString(msgId));
    }

    /**
     * show loading dialog
     */
    protected void showPendingDialog() {
        // The flag is set first so a helper requested before this dialog is showing still appears
        // when show() runs.
        shouldShow = true;
        //show dialog
        if (dialog != null && !dialog.isShowing() && this.isShowing())
            dialog.show();
    }

    /**
     * hide loading dialog
     */
    protected void hideDialog() {
        // Clearing the flag stops a later show() from bringing the helper back.
        shouldShow = false;
        if (isDialogShowing())
            dialog.dismiss();
    }

    protected boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void show() {
        super.show();
        // A helper requested while this dialog was hidden is shown now that this dialog is
        // visible.
        if (shouldShow)
            showPendingDialog();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dismissing clears the pending request so a later show() starts without the helper.
        shouldShow = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window also clears the pending request, covering paths that do not go
        // through dismiss.
        shouldShow = false;
    }
}
