/*
 * View contract a presenter drives: loading indicators, toasts, an integral dialog, empty-state
 * toggling and pull-refresh completion, plus the Activity from ActivityProvider.
 */
package com.bralevan.base.mvp;

public interface LoadingView extends ActivityProvider{
    void showLoading(String loadingMessage);

    void showLoading();

    void buildLoading(boolean cannel, int res);

    void buildLoading(boolean cannel, String loadingMessage);

    void dismissLoading();

    void showToast(String message);

    void showToast(int res);

    void showToast(int code, String message);

    void showToast(int code, int res);

    void showIntegralDialog(Object integral);

    void showEmptyView();

    void hideEmptyView();

    void onPullDownRefreshComplete();

    void onPullUpRefreshComplete();
}
