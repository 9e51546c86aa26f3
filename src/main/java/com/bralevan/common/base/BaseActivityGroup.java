/*
 * Base for activity groups that repeats BaseActivity's shared behaviour on top of
 * BaseFrameworkActivityGroup. It collects RxJava subscriptions, clears the app-icon badge on an IO
 * thread at each resume, reuses one loading dialog, and shows the growth dialog after a successful
 * ADD_INTEGRAL_FOR_BUS request. The parsing and view-setup hooks are empty defaults for
 * subclasses.
 */
package com.bralevan.common.base;

import android.os.Bundle;

import com.bralevan.common.R;
import com.bralevan.common.utils.GrowthDialogHelper;
import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.bralevan.model.common.action.IntegralRequestSetting;
import com.bralevan.model.common.model.GrowthInfo;
import com.framework.badger.BadgeManager;
import com.framework.lib.activity.BaseFrameworkActivityGroup;
import com.framework.lib.application.FrameworkApplication;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public abstract class BaseActivityGroup extends BaseFrameworkActivityGroup {


    private CompositeDisposable compositeDisposable;

    /**
     * Ignores null subscriptions and any that arrive after destroy; the container is created on
     * first use.
     */
    protected void addDisposable(Disposable subscription) {
        if (isDestroyed()) {
            return;
        }
        if (subscription == null) {
            return;
        }
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(subscription);
    }

    /**
     * Disposes everything and nulls the container, so a later add starts over.
     */
    protected void clearDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.bar_color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, clearing the stored red point and launcher badge off the main
        // thread. The subscription goes into the shared container.
        addDisposable(Observable.just(0).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                RedPointSharedPreferences.getInstance().clearAppIconRedPoint();
                BadgeManager.removeBadge(FrameworkApplication.getContext());
            }
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Here super.onDestroy runs before the loading dialog is dismissed.
        super.onDestroy();
        dismissLoadingDialog();
    }

    @Override
    protected void showProgressDialog(boolean isCanCancel, CharSequence message) {
        // Dismisses any showing dialog, then builds the dialog once or updates the existing one's
        // message and cancel flag.
        dismissLoadingDialog();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, isCanCancel, message);
        } else {
            showDialogMessage(message);
            setDialogCancelable(isCanCancel);
        }
    }

    @Override
    protected void showDialogMessage(CharSequence loadMessage) {
        // No-op until showProgressDialog has created the dialog.
        if (loadingDialog == null) {
            return;
        }
        ((LoadingDialog) loadingDialog).setMessage(loadMessage);
    }

    @Override
    protected void setDialogCancelable(boolean isCanCancel) {
        // No-op until showProgressDialog has created the dialog.
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.setCancelable(isCanCancel);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse result) {
        // Same filter as BaseActivity: result code 0, ADD_INTEGRAL_FOR_BUS and a GrowthInfo
        // payload. Here exceptions are discarded without being logged.
        try {
            if (result.getResultCode() == 0) {//服务请求成功，则执行相应的操作
                if (request.getActionId() == IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS) {
                    Object data = result.getResultData();
                    if (data != null && data instanceof GrowthInfo) {
                        GrowthDialogHelper.showGrowthDialog(this, (GrowthInfo) data);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void parseExtras( Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
