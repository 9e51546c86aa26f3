/*
 * Base widget that connects MenuWidget to the request framework. Its sendRequest and
 * sendLocalRequest overloads pass the widget itself to RequestUtils as the callback, so results
 * come back through the subclass's onProcessSuccessResult and onProcessFailResult. On detach it
 * cancels requests filed under its hash-code task id and drops its args. Lifecycle hooks default
 * to empty bodies for subclasses to override, and a nested click listener opens a property
 * notice's H5 detail page.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.bralevan.base.callback.RequestCallback;
import com.bralevan.base.config.AppConfig;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.PropertyNoticeInfo;
import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.util.NetworkUtils;

/**
 * Request Widget
 * 请求框架集成的Widget
 */
public abstract class RequestWidget extends MenuWidget implements RequestCallback {

    public RequestWidget(Context context) {
        super(context);
    }

    public RequestWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RequestWidget(Context context, MenuInfoGroup menuInfo, WidgetViewPadding padding, Bundle args) {
        super(context, menuInfo, padding, args);
    }

    /**
     * Cancels by the decimal string of hashCode(), so a hash code of 123 gives task id "123"; only
     * requests sent under that id are affected. args is then cleared and set to null, so
     * subclasses must not read it after detach.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        cancelRequest(Integer.toString(hashCode()));
        if (args != null) {
            args.clear();
            args = null;
        }
    }

    // --------------------------------------------------------------------------
    // 发送请求
    // --------------------------------------------------------------------------

    public final IRequest sendRequest(String taskId, RequestProcessor processor, int actionId, Object data, Object obj) {
        return RequestUtils.newRequest(taskId, this, processor, actionId, data, obj);
    }

    public final IRequest sendRequest(RequestProcessor processor, int actionId, Object data, Object obj) {
        return RequestUtils.newRequest(this, processor, actionId, data, obj);
    }

    /**
     * The overload the notice widgets use; obj carries their parameter map.
     */
    public final IRequest sendRequest(RequestProcessor processor, int actionId, Object obj) {
        return RequestUtils.newRequest(this, processor, actionId, obj);
    }

    public final IRequest sendRequest(RequestProcessor processor, IRequest request) {
        return RequestUtils.processRequest(processor, request);
    }

    /**
     * Local variants go through RequestUtils.newLocalRequest, which the stored-message lookup
     * uses.
     */
    public final IRequest sendLocalRequest(RequestProcessor processor, int actionId, Object obj) {
        return RequestUtils.newLocalRequest(this, processor, actionId, obj);
    }

    public final IRequest sendLocalRequest(RequestProcessor processor, int actionId, Object data, Object obj) {
        return RequestUtils.newLocalRequest(this, processor, actionId, data, obj);
    }

    /**
     * These overloads pass no processor and call RequestUtils.createRequest instead.
     */
    public final IRequest sendRequest(String taskId, int actionId, Object data, Object obj) {
        return RequestUtils.createRequest(taskId, this, actionId, data, obj);
    }

    public final IRequest sendRequest(int actionId, Object data, Object obj) {
        return RequestUtils.createRequest(this, actionId, data, obj);
    }

    public final IRequest sendRequest(int actionId, Object obj) {
        return RequestUtils.createRequest(this, actionId, obj);
    }

    public final void cancelRequest(String taskId) {
        RequestUtils.cancelRequest(taskId);
    }

    // --------------------------------------------------------------------------
    // 默认实现
    // --------------------------------------------------------------------------

    @Override
    public void onPrepare() {

    }

    /**
     * These empty hooks, including onPrepare above, let subclasses override only what they need;
     * the flipper widgets call super first in theirs.
     */
    @Override
    public void onExecute() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    protected void onNotification(int actionId) {

    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    // --------------------------------------------------------------------------
    // 是否有网络
    // --------------------------------------------------------------------------

    /**
     * 是否有网络
     *
     * @return true 有网络
     */
    public boolean hasNetwork() {
        // Uses the context-taking NetworkUtils check, while the subclasses call the no-argument
        // form directly.
        return NetworkUtils.isNetworkAvailable(getContext());
    }

    /**
     * Opens the same H5 notice detail URL as the notice widgets, built from the item and context
     * this listener was constructed with.
     */
    public static class PropertyNoticeItem extends ServiceView.ItemClickListener<PropertyNoticeInfo> {
        PropertyNoticeItem(Context context, PropertyNoticeInfo item) {
            super(context, item);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
            String url = AppConfig.BASE_URL + "h5/community-news-h5/?#/news/newsDetail?isHideHeader=1&infoId=" + item.infoId;
            intent.putExtra("params_url", url);
            intent.putExtra("params_title", item.title);
            context.startActivity(intent);
        }
    }

}
