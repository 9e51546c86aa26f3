/*
 * Older base for fragment activities, marked deprecated, that adds RxJava subscription tracking,
 * status bar styling, confirm dialogs and a reusable loading dialog on top of the framework
 * activity. On each resume it clears the app icon red point and refreshes the launcher badge on an
 * IO thread, tracking that work in a CompositeDisposable. onDestroy disposes these subscriptions
 * and also releases the dialog and image requests. Successful results for the integral action open
 * a growth dialog, the same way BaseFragment handles them.
 */
package com.bralevan.common.base;

import android.os.Bundle;
import android.widget.ListView;

import com.bralevan.base.view.dialog.ScreenWidthDialog;
import com.bralevan.common.R;
import com.bralevan.common.utils.GrowthDialogHelper;
import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.bralevan.model.common.action.IntegralRequestSetting;
import com.bralevan.model.common.model.GrowthInfo;
import com.framework.badger.BadgeHelper;
import com.framework.lib.activity.BaseFrameworkFragmentActivity;
import com.framework.lib.application.FrameworkApplication;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.LoadingDialog;
import com.framework.view.dialog.callback.DialogButtonListener;
import com.framework.view.refresh.PullToRefreshBase;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@Deprecated
public abstract class BaseFragmentActivity extends BaseFrameworkFragmentActivity {
    /**
     * Fixed request code that subclasses can use.
     */
    protected static final int requestCode = 38214;

    /**
     * Created on the first add and set back to null after disposal.
     */
    private CompositeDisposable disposables;

    protected void addDisposable(Disposable disposable) {
        // A null disposable, or one offered after the activity is destroyed, is not stored.
        if (isDestroyed() || disposable == null) {
            return;
        }

        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    protected void clearDisposables() {
        if (disposables != null) {
            // A disposed CompositeDisposable disposes anything added later at once, so the field
            // is nulled and addDisposable builds a fresh one next time.
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.bar_color;
    }

    @Override
    protected void initImmersionBar() {
        // A subclass returning 0 from getStatusBarColor skips immersion setup entirely. Otherwise
        // the status bar takes that color with non-dark text, fitsSystemWindows keeps content
        // clear of the bar, and keyboardEnable lets the layout adjust for the soft keyboard.
        if (getStatusBarColor() != 0) {
            ImmersionBar.with(this)
                    .statusBarColor(getStatusBarColor())
                    .fitsSystemWindows(true)
                    .navigationBarColor(R.color.black_tip)
                    .statusBarDarkFont(false)
                    .keyboardEnable(true)
                    .init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The clearing runs on an IO scheduler thread, which keeps the preferences and badge work
        // off the main thread. The subscription is stored so onDestroy can dispose it, and each
        // resume adds another one.
        super.onResume();
        // 清除桌面图标红点并刷新角标
        addDisposable(Observable.just(0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()
                ).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        RedPointSharedPreferences.getInstance().clearAppIconRedPoint();
                        BadgeHelper.updateBadge(FrameworkApplication.getContext());
                    }
                }));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    protected void showLoadingWithRes(int msg) {
        // Resolves the string resource, prepares the dialog as cancelable by outside touch, and
        // then shows it.
        showLoading(true, this.getResources().getString(msg));
        showDialog();
    }

    protected void showResIdDialog(int content, DialogButtonListener listener) {
        new ScreenWidthDialog.ScreenWidthDialogBuilder(this)
                .setListener(listener)
                .setContent(content)
                .setLeftText(R.string.cancel)
                .setRightText(R.string.ok)
                .setCancelable2(true)
                .build().show();
    }

    // 文本弹框
    protected void showTextDialog(String content, DialogButtonListener listener) {
        new ScreenWidthDialog.ScreenWidthDialogBuilder(this)
                .setListener(listener)
                .setContent(content)
                .setLeftText(R.string.cancel)
                .setRightText(R.string.ok)
                .setCancelable2(true)
                .build().show();

    }

    // 文本弹框
    protected void showSimpleDialog(String content) {
        // Has a single OK button and no listener is set.
        new ScreenWidthDialog.ScreenWidthDialogBuilder(this)
                .setContent(content)
                .setRightText(R.string.ok)
                .setCancelable2(true)
                .build().show();
    }

    protected void showTextDialogNoCancel(String content, DialogButtonListener listener) {
        // Like showTextDialog but without the left Cancel button; the dialog is still built with
        // setCancelable2(true).
        new ScreenWidthDialog.ScreenWidthDialogBuilder(this)
                .setListener(listener)
                .setContent(content)
                .setRightText(R.string.ok)
                .setCancelable2(true)
                .build().show();
    }


    protected void showCustomDialog(String title, String content, String leftText, String rightText, DialogButtonListener listener) {
        new ScreenWidthDialog.ScreenWidthDialogBuilder(this)
                .setListener(listener)
                .setTitle(title)
                .setContent(content)
                .setLeftText(leftText)
                .setRightText(rightText)
                .setCancelable2(true)
                .build().show();
    }

    //自定义弹框，是否可以取消
    protected void showCustomDialogCancelable(String title, String content, String leftText, String rightText, DialogButtonListener listener, boolean cancelable) {
        new ScreenWidthDialog.ScreenWidthDialogBuilder(this)
                .setListener(listener)
                .setTitle(title)
                .setContent(content)
                .setLeftText(leftText)
                .setRightText(rightText)
                .setCancelable2(cancelable)
                .build().show();
    }

    /**
     * 请求成功
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Exceptions during the check are caught and dropped. Only result code 0 for
        // ADD_INTEGRAL_FOR_BUS with a GrowthInfo payload opens the growth dialog over this
        // activity.
        try {
            if (response.getResultCode() == 0) {
                if (request.getActionId() == IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS) {
                    Object obj = response.getResultData();
                    if (obj != null) {
                        if (obj instanceof GrowthInfo) {
                            GrowthInfo growthInfo = (GrowthInfo) obj;
                            GrowthDialogHelper.showGrowthDialog(this, growthInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /*
     * 请求失败
     * */
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
    }

    @Override
    protected void showLoading(boolean canceledTouchOutside, CharSequence message) {
        // The first call builds the LoadingDialog with the given text and cancel flag; later calls
        // dismiss it and reuse the same instance with new text and cancelability.
        dismissDialog();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, canceledTouchOutside, message);
        } else {
            showMessage(message);
            setDialogCancelable(canceledTouchOutside);
        }
    }


    @Override
    protected void showMessage(CharSequence msg) {
        // The cast relies on loadingDialog being built only as a LoadingDialog, as in showLoading
        // above.
        if (loadingDialog == null) {
            return;
        }
        ((LoadingDialog) loadingDialog).setMessage(msg);
    }

    @Override
    protected void setDialogCancelable(boolean value) {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.setCancelable(value);
    }

    @Override
    protected boolean isDialogShowing() {
        // Null-safe: reports false before any loading dialog has been built.
        if (loadingDialog == null) return false;
        return loadingDialog.isShowing();
    }

    public void onListRefresh(PullToRefreshBase<ListView> pullToRefreshDown) {

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and pending subscriptions are disposed before super.onDestroy,
        // so an unfinished badge task is disposed together with the activity.
        dismissDialog();
        clearDisposables();
        ImageLoader.clear(this);
        super.onDestroy();
    }
}
