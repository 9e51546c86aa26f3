/*
 * LoadingView that forwards most calls to a view given at construction. getActivity, the loading
 * and toast methods and showIntegralDialog pass straight through. The empty-view and pull-refresh
 * methods do nothing unless a subclass overrides them. A null wrapped view is accepted by the
 * constructor, but then every forwarding call throws NullPointerException.
 */
package com.bralevan.base.mvp;

import android.app.Activity;

/**
 * MVP架构中代理View的普通类，它实现LoadingView接口，可与mvp中的loadingView解耦
 */
public abstract class ViewDelegate implements LoadingView {

    private LoadingView wrappedView;

    public ViewDelegate(LoadingView view) {
        this.wrappedView = view;
    }

    public LoadingView getWrappedView() {
        return this.wrappedView;
    }

    @Override
    public Activity getActivity() {
        return wrappedView.getActivity();
    }

    @Override
    public void showLoading(String loadingMessage) {
        wrappedView.showLoading(loadingMessage);
    }

    @Override
    public void showLoading() {
        wrappedView.showLoading();
    }

    @Override
    public void buildLoading(boolean cannel, int resId) {
        wrappedView.buildLoading(cannel, resId);
    }

    @Override
    public void buildLoading(boolean cannel, String loadingMessage) {
        wrappedView.buildLoading(cannel, loadingMessage);
    }

    @Override
    public void dismissLoading() {
        wrappedView.dismissLoading();
    }

    @Override
    public void showToast(String message) {
        wrappedView.showToast(message);
    }

    @Override
    public void showToast(int res) {
        wrappedView.showToast(res);
    }

    @Override
    public void showToast(int code, String message) {
        wrappedView.showToast(code, message);
    }

    @Override
    public void showToast(int code, int res) {
        wrappedView.showToast(code, res);
    }

    @Override
    public void showIntegralDialog(Object integral) {
        wrappedView.showIntegralDialog(integral);
    }

    /**
     * Not forwarded: calling this leaves the wrapped view's empty state unchanged unless a
     * subclass passes it on.
     */
    @Override
    public void showEmptyView() {
    }

    @Override
    public void hideEmptyView() {
    }

    /**
     * Also not forwarded, so the wrapped view's refresh indicator is not told that the pull
     * finished.
     */
    @Override
    public void onPullDownRefreshComplete() {
    }

    @Override
    public void onPullUpRefreshComplete() {
    }
}
