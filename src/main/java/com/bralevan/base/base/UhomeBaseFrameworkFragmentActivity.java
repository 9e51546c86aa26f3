/*
 * Base activity that fixes the setup order in onCreate: window feature, orientation, optional
 * layout, system bar, views, pop views, events, then data. onDestroy tears down the loading dialog
 * and pending requests. It also serves as the ResultListener for requests sent through
 * processNetAction, and by default a failure closes the loading dialog and toasts the server's
 * description. The loading-dialog helpers all share one mLoadingDialog, which is created lazily
 * and then reused.
 */
package com.bralevan.base.base;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.bralevan.base.utils.ToastUtils;
import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.LoadingDialog;

/**
 * 基于新框架的Activity基类：布局由bindLayoutId给出，随后依次初始化状态栏、控件、弹窗、事件与数据
 */
public abstract class UhomeBaseFrameworkFragmentActivity extends FragmentActivity implements ResultListener {

    /**
     * 正在加载提示框
     */
    protected Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set.
        requestWindowFeature(getWindowFeature());
        // Orientation is requested before any content is set; subclasses override
        // requestedOrientation to change or skip it.
        requestedOrientation();
        // A layout id of 0 or less means the subclass builds its content itself.
        if (bindLayoutId() > 0) {
            setContentView(bindLayoutId());
        }
        initSystemBarStyle();
        // savedInstanceState is null on a fresh start and holds the saved state when the activity
        // is recreated.
        initViews(savedInstanceState);
        // The floating sign/task/lottery views are looked up once the screen's own views exist.
        initPopViews();
        initEvents();
        // Data loading runs last, after views and listeners are in place.
        initDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before its reference is dropped; once it is null,
        // showLoadingDialog does nothing for this activity.
        dismissLoadingDialog();
        mLoadingDialog = null;
        // Requests sent without a tag are filed under this activity's hash code.
        RequestUtils.cancelRequest(Integer.toString(hashCode()));
    }

    /**
     * 窗口特征值，默认无标题
     */
    protected int getWindowFeature() {
        // Subclasses return another Window feature to keep a title; the value goes straight to
        // requestWindowFeature in onCreate.
        return Window.FEATURE_NO_TITLE;
    }

    /**
     * 屏幕方向，默认竖屏
     */
    protected void requestedOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 获取布局的ID
     */
    protected abstract int bindLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 初始化监听器
     */
    protected abstract void initEvents();

    /**
     * 初始化数据
     */
    protected abstract void initDatas();

    /**
     * 初始化签到、任务、抽奖悬浮窗
     */
    protected void initPopViews() {
    }

    /**
     * 状态栏颜色，0表示不着色
     */
    protected int getSystemBarColor() {
        return 0;
    }

    /**
     * 设置沉浸式状态栏
     */
    protected void initSystemBarStyle() {
    }

    /**
     * 是否显示底部视图
     */
    protected boolean setActivityIsNeedShowFootView() {
        return false;
    }

    /**
     * 是否显示大标题栏
     */
    protected boolean setActivityIsNeedShowBigTitleBar() {
        return false;
    }

    /**
     * 发送网络请求，结果回调到当前Activity
     */
    public final IRequest processNetAction(RequestProcessor processor, int actionId, Object params) {
        return RequestUtils.newRequest(this, processor, actionId, params);
    }

    /**
     * Same as the three-argument form, with extra handed on to RequestUtils together with the
     * request.
     */
    public final IRequest processNetAction(RequestProcessor processor, int actionId, Object params, Object extra) {
        return RequestUtils.newRequest(this, processor, actionId, params, extra);
    }

    protected void show(String message) {
        ToastUtils.show(message);
    }

    protected void show(int messageId) {
        ToastUtils.show(messageId);
    }

    /**
     * Does nothing by default; subclasses override it to read successful responses.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
    }

    /**
     * 请求失败：关闭加载框并提示服务端返回的描述
     */
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        // A null response only closes the dialog, with no toast.
        if (response != null) {
            ToastUtils.show(response.getResultDesc());
        }
    }

    //region 加载对话框

    /**
     * 创建加载对话框，已有的对话框更新其文字与可取消状态
     */
    protected void createLoadingDialog(boolean isCanCancel, CharSequence message) {
        // Any visible dialog is hidden first. Creating or updating never shows it, so
        // showLoadingDialog must follow.
        dismissLoadingDialog();
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, isCanCancel, message);
        } else {
            setLoadingDialogMessage(message);
            setLoadingDialogCanelable(isCanCancel);
        }
    }

    protected void createLoadingDialog(boolean isCanCancel, int messageId) {
        // An id of 0 or below passes a null message rather than looking up a resource.
        createLoadingDialog(isCanCancel, messageId > 0 ? getString(messageId) : null);
    }

    protected void setLoadingDialogMessage(CharSequence message) {
        // Only a LoadingDialog takes a message; a null field, or any other Dialog a subclass put
        // there, is left unchanged.
        if (mLoadingDialog instanceof LoadingDialog) {
            ((LoadingDialog) mLoadingDialog).setMessage(message);
        }
    }

    protected void setLoadingDialogMessage(int messageId) {
        setLoadingDialogMessage(getString(messageId));
    }

    protected void setLoadingDialogCanelable(boolean isCanCancel) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setCancelable(isCanCancel);
        }
    }

    protected boolean isLoadingDialogShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    /**
     * 显示加载对话框；未创建时不显示，结束中的界面也不显示
     */
    protected void showLoadingDialog() {
        if (mLoadingDialog != null && !isLoadingDialogShowing() && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        // Does nothing when no dialog exists or it is hidden, so onDestroy and createLoadingDialog
        // call it unconditionally.
        if (isLoadingDialogShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    //endregion
}
