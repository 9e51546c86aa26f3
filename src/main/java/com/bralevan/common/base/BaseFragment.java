/*
 * Gives app fragments a common base that registers an optional presenter as a lifecycle observer,
 * forwards lifecycle events to an ImmersionBar proxy for status and navigation bar styling, and
 * supplies shared loading dialogs, toasts, confirm dialogs and empty-state views. The inherited
 * loadingDialog is built by the first showLoading variant that runs, reused with new text and
 * cancel settings on later calls, and released in onDestroy. A successful network result for the
 * integral action is turned into a growth dialog. Subclasses override the empty init hooks,
 * createPresenter and the refresh callbacks as they need.
 */
package com.bralevan.common.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.utils.ToastUtils;
import com.bralevan.base.view.dialog.ScreenWidthDialog;
import com.bralevan.base.view.dialog.ShareToast;
import com.bralevan.common.R;
import com.bralevan.common.utils.GrowthDialogHelper;
import com.bralevan.model.common.action.IntegralRequestSetting;
import com.bralevan.model.common.model.GrowthInfo;
import com.framework.lib.fragment.BaseFrameworkFragment;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.LoadingDialog;
import com.framework.view.dialog.callback.DialogButtonListener;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;

/**
 * Type parameter P fixes the presenter type that createPresenter returns, so subclasses get a
 * typed presenter field without casting.
 */
public abstract class BaseFragment<P extends IBasePresenter> extends BaseFrameworkFragment implements LoadingView, SimpleImmersionOwner {

    /**
     * Host activity, set in onAttach; it stays null until the fragment is attached.
     */
    protected Activity activity;
    /**
     * Receives each lifecycle call forwarded below and uses them together with immersionBarEnabled
     * to decide when to call initImmersionBar.
     */
    private final SimpleImmersionProxy immersionBar = new SimpleImmersionProxy(this);
    /**
     * Set once in onCreate from createPresenter; it is null when a subclass does not override
     * createPresenter.
     */
    protected P presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering the presenter as a lifecycle observer lets it receive the fragment's later
        // lifecycle events; a null result skips registration.
        presenter = createPresenter();
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
        }
    }

    /**
     * 是否启用沉浸式状态栏
     */
    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    /**
     * 初始化数据，子类可重写
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    protected void initViews(View view) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void showLoading(String msg) {
        // showMessage does nothing while loadingDialog is still null, so on a first call the text
        // is not applied to any dialog.
        showMessage(msg);
        showLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void buildLoading(boolean canceledTouchOutside, int msgId) {
        // Any visible dialog is hidden first, then the shared dialog is created or reconfigured
        // with the new text and cancel flag, and only then shown, so the new settings apply to the
        // dialog that appears.
        dismissLoadingDialog();
        showLoadingRes(canceledTouchOutside, msgId);
        showLoadingDialog();
    }

    @Override
    public void buildLoading(boolean canceledTouchOutside, String message) {
        dismissLoadingDialog();
        showLoadingWithMessage(canceledTouchOutside, message);
        showLoadingDialog();
    }

    /**
     * 加载数据
     */
    protected void initLazyData() {

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.show(resId);
    }

    @Override
    public void showToast(int resId, int length) {
        ToastUtils.show(resId, length);
    }

    @Override
    public void showToast(int resId, String msg) {
        ToastUtils.show(resId, msg);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionBar.onConfigurationChanged(newConfig);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        immersionBar.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and its reference cleared so the fragment keeps no dialog built
        // on its host; image requests for the host are cleared before super.onDestroy, and the
        // immersion proxy is notified last.
        dismissLoadingDialog();
        loadingDialog = null;
        ImageLoader.clear(getActivity());
        super.onDestroy();
        immersionBar.onDestroy();
    }

    /**
     * Hook called once from onCreate; return a presenter to have it registered as a lifecycle
     * observer, or keep the default null for fragments without one.
     */
    protected P createPresenter() {
        return null;
    }

    // 带id弹框
    protected void showResIdDialog(int content, DialogButtonListener listener) {
        // Confirm dialog whose body is a string resource, with Cancel on the left and OK on the
        // right; the listener gets the button clicks and the dialog can be cancelled.
        new ScreenWidthDialog.ScreenWidthDialogBuilder(getActivity())
                .setListener(listener)
                .setContent(content)
                .setLeftText(R.string.cancel)
                .setRightText(R.string.ok)
                .setCancelable2(true)
                .build().show();
    }

    // 文本弹框
    protected void showTextDialog(String content, DialogButtonListener listener) {
        new ScreenWidthDialog.ScreenWidthDialogBuilder(getActivity())
                .setListener(listener)
                .setContent(content)
                .setLeftText(R.string.cancel)
                .setRightText(R.string.ok)
                .setCancelable2(true)
                .build().show();
    }

    // 自定义弹框
    protected void showCustomDialog(String title, String content, String leftText, String rightText, DialogButtonListener listener) {
        // Title, body and both button labels are passed as text; this variant is always
        // cancelable, unlike showCustomDialogCancelable below, which takes the flag as an
        // argument.
        new ScreenWidthDialog.ScreenWidthDialogBuilder(getActivity())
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
        new ScreenWidthDialog.ScreenWidthDialogBuilder(getActivity())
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
        // Any exception thrown while inspecting the request or response is caught and discarded,
        // so none escapes this callback.
        try {
            if (response.getResultCode() == 0) {
                // Only result code 0 for the ADD_INTEGRAL_FOR_BUS action with a GrowthInfo payload
                // opens the growth dialog; every other success result is ignored here.
                if (request.getActionId() == IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS) {
                    Object obj = response.getResultData();
                    if (obj != null) {
                        if (obj instanceof GrowthInfo) {
                            GrowthInfo growthInfo = (GrowthInfo) obj;
                            GrowthDialogHelper.showGrowthDialog(getActivity(), growthInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void showLoadingRes(boolean canceledTouchOutside, int msgId) {
        // The first call builds a LoadingDialog with the given text resource and cancel flag.
        // Later calls keep that instance and only update its text and cancelability. The dismiss
        // at the start hides an open dialog before it is changed.
        dismissLoadingDialog();
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(getActivity(), canceledTouchOutside, msgId);
        } else {
            showMessageRes(msgId);
            setDialogCancelable(canceledTouchOutside);
        }
    }

    /**
     * Same create-or-reuse steps as showLoadingRes, but takes plain text instead of a resource id.
     */
    protected void showLoadingWithMessage(boolean canceledTouchOutside, String message) {
        dismissLoadingDialog();
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(getActivity(), canceledTouchOutside, message);
        } else {
            showMessage(message);
            setDialogCancelable(canceledTouchOutside);
        }
    }

    @Override
    protected void showMessage(CharSequence msg) {
        // Does nothing until a loading dialog exists; the cast relies on loadingDialog being built
        // as a LoadingDialog, as every creation path in this class does.
        if (loadingDialog == null) {
            return;
        }
        ((LoadingDialog) loadingDialog).setMessage(msg);
    }

    protected void setDialogCancelable(boolean value) {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.setCancelable(value);
    }

    /**
     * Framework entry point that follows the same steps as showLoadingWithMessage and accepts any
     * CharSequence.
     */
    @Override
    protected void showLoading(boolean canceledTouchOutside, CharSequence message) {
        dismissLoadingDialog();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), canceledTouchOutside, message);
        } else {
            showMessage(message);
            setDialogCancelable(canceledTouchOutside);
        }
    }

    @Override
    public void showIntegralDialog(Object obj) {
        // Shows a ShareToast with showName and alert only for a GrowthInfo whose isShow is exactly
        // "1"; calling "1".equals also copes with a null isShow, and any other object is ignored.
        if (obj instanceof GrowthInfo) {
            GrowthInfo growthInfo = (GrowthInfo) obj;
            if ("1".equals(((GrowthInfo) obj).isShow)) {
                ShareToast shareToast = new ShareToast(getContext(), growthInfo.showName, growthInfo.alert);
                shareToast.show();
            }
        }
    }

    @Override
    public void onPullDownRefreshComplete() {

    }

    @Override
    public void onPullUpRefreshComplete() {

    }

    @Override
    public void showEmptyView() {

    }

    /**
     * 显示空布局提示
     */
    protected void showEmptyMessage(int topImgResId, String message) {
        // Passing 0 as the text resource leaves the text to be written from message just below:
        // for an image id and "No data", the image is set, the resource text is skipped, and then
        // "No data" is written.
        setEmptyViewState(View.VISIBLE, topImgResId, 0);
        TextView emptyTxt = (TextView) findView(R.id.emptytxt);
        if (emptyTxt != null) {
            emptyTxt.setText(message);
        }
    }

    protected void showEmptyImageAndText(int imgResId, int strResId) {
        setEmptyViewState(View.VISIBLE, imgResId, strResId);
    }

    /**
     * 显示加载失败提示
     */
    protected void showLoadFailView() {
        // Pairs the load_fail drawable with the load_fail string.
        showEmptyImageAndText(R.drawable.load_fail, R.string.load_fail);
    }

    /**
     * 显示空布局提示
     */
    protected void showEmptyPicture(int topImgResId) {
        // The argument is passed as the string resource, while the image is always
        // pic_default_page.
        showEmptyImageAndText(R.drawable.pic_default_page, topImgResId);
    }

    /**
     * 设置空布局显示状态
     */
    protected void setEmptyViewState(int visible, int topImgResId, int strResId) {
        // Each view is looked up and null-checked separately, so layouts that lack any of these
        // ids still work.
        ImageView emptyTopImg = (ImageView) findView(R.id.empty_top_img);
        ImageView emptyImg = (ImageView) findView(R.id.empty_img);
        TextView emptyTxt = (TextView) findView(R.id.emptytxt);

        // The top image view is always hidden here, whatever arguments are passed; the image goes
        // to empty_img instead.
        if(emptyTopImg != null) {
            emptyTopImg.setVisibility(View.GONE);
        }

        // Resource ids of 0 or below leave the current image unchanged.
        if(topImgResId > 0 && emptyImg != null) {
            emptyImg.setImageResource(topImgResId);
        }

        // 0 表示不设置文字资源
        if(emptyTxt != null && strResId != 0) {
            emptyTxt.setText(strResId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forwarding these callbacks lets the proxy track whether the fragment is visible to the
        // user.
        immersionBar.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        immersionBar.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initImmersionBar() {
        // Styles the bars with dark status bar text, dark navigation icons and a white navigation
        // bar.
        ImmersionBar.with(this)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }
}
