/*
 * A base fragment that inflates its layout once and keeps it until onDestroy, runs the subclass
 * hooks in order (arguments, data, views, listeners), and calls loadData lazily, either on first
 * start or when it becomes visible. Results, loading text and empty or error signals go to the
 * host activity only when the host implements FragmentCallback. Requests are built through
 * RequestUtils with this fragment as their ResultListener. When the view is destroyed, the loading
 * dialog is dismissed and requests under the tag made from hashCode() are cancelled. Resource and
 * navigation helpers return null or 0, or do nothing, while the fragment is not added.
 */
package com.framework.lib.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.lib.util.ToastUtil;

import java.util.List;

/**
 * Because it implements ResultListener, every request built below reports back to this instance,
 * and a failure lands in onProcessFailResult.
 */
public abstract class BaseFrameworkFragment extends Fragment implements ResultListener {
    /**
     * 1、请求和回调
     * 2、fragment信息传递
     * 3、懒加载
     */

    /**
     * 是否需要加载数据
     */
    private boolean needsLoad = true;
    /**
     * Records whether setUserVisibleHint was ever called, so that onStart can choose between a
     * load driven by the hint and an unconditional first load.
     */
    private boolean hintSet = false;
    /**
     * 当前是否展示
     */
    private boolean userVisible;
    /**
     * 是否已经执行过onStart
     */
    private boolean started;

    /**
     * activity回调
     */
    private FragmentCallback callback;

    /**
     * 根布局
     */
    private View rootView;

    /**
     * 正在加载提示框
     */
    protected Dialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement FragmentCallback, callback stays null and every forward
        // and notify method returns without doing anything.
        if (context instanceof FragmentCallback) {
            callback = (FragmentCallback) context;
        }
    }

    //region 页面回调，向activity传递信息

    /**
     * 传递activity回调，跟tag
     */
    protected void forwardResult(String tag, int type, Object result) {
        if (callback == null) {
            return;
        }
        callback.onResult(tag, type, result);
    }

    protected void forwardResult(int type, Object result) {
        if (callback == null) {
            return;
        }
        // The tag comes from the FragmentManager and is null if the fragment was added without
        // one.
        callback.onResult(this.getTag(), type, result);
    }

    /**
     * 传递错误码，转发activity处理
     */
    protected void forwardCode(int type) {
        if (callback == null) {
            return;
        }
        callback.onResult(this.getTag(), type, null);
    }
    //endregion

    //region 生命周期

    /**
     * 切换到另一个fragment
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        hintSet = true;
        userVisible = isVisibleToUser;
        // This loads on every visible hint after the first onStart, not only once, so swiping back
        // to a page reloads it. needsLoad is cleared so that a later onStart does not load a
        // second time.
        if (isVisibleToUser && started) {
            loadData();
            if (needsLoad) {
                needsLoad = false;
            }
        }
    }

    /**
     * 重新回来显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // This reloads each time the fragment is shown through show(), without checking started or
        // needsLoad.
        if (!hidden) {
            loadData();
        }
    }

    /**
     * ------------------------生命周期--------------------------------
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives onDestroyView, so the init hooks run once per instance until
        // onDestroy. If getLayoutId() is 0 or less, rootView stays null, and the hooks run again
        // on every onCreateView, which returns null.
        if (rootView == null) {
            if (getLayoutId() > 0) {
                // attachToRoot is false because the FragmentManager adds the returned view to the
                // container itself.
                rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), container, false);
            }
            // The order matters: arguments are read first, so initData can use them, and initView
            // can rely on the state from initData.
            handleArguments(getArguments());
            initData(savedInstanceState);
            initView();
            initListener();
        }
        return rootView;
    }


    /**
     * 首次可见时加载数据
     */
    @Override
    public void onStart() {
        super.onStart();
        started = true;
        // There are three cases. If the hint is set and visible, the first load happens here. If
        // the hint is set but not visible, the load waits for setUserVisibleHint(true). If the
        // hint was never set, the fragment loads on its first start. needsLoad limits onStart to
        // one load.
        if (hintSet) {
            if (userVisible) {
                if (needsLoad) {
                    loadData();
                    needsLoad = false;
                }
            }
        } else {
            if (needsLoad) {
                loadData();
                needsLoad = false;
            }
        }
    }

    /**
     * 解除引用，及时释放资源占用
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoadingDialog();
        // After this the dialog is null, so the subclass must assign a new one before
        // showLoadingDialog or setCancelable have any effect.
        loadingDialog = null;
        // The tag is the decimal string of hashCode(); for example, 12345 becomes "12345".
        // Requests sent under other tags are not cancelled here.
        cancelRequests(Integer.toString(hashCode()));
    }

    /**
     * 销毁整个fragment
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rootView != null) {
            // This detaches the kept root view from its old parent before the reference is
            // dropped.
            Object parentView = rootView.getParent();
            if (parentView instanceof ViewGroup) {
                ((ViewGroup) parentView).removeView(rootView);
            }
            rootView = null;
        }
    }

    //endregion

    //region 参数配置和获取部分
    protected void handleArguments(Bundle arguments) {
    }

    /**
     * Set on the first onStart and never reset.
     */
    public boolean isStarted() {
        return started;
    }

    public boolean isNeedsLoad() {
        return needsLoad;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    //endregion

    //region 相关初始化

    /**
     * 获取布局id .rid
     */
    protected abstract int getLayoutId();

    /**
     * 初始参数
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化组件
     */
    protected abstract void initView();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 监听器
     */
    protected abstract void initListener();

    //endregion

    //region 布局加载相关部分
    public final <T extends View> T findView(int viewId) {
        // Returns null before onCreateView, after onDestroy, or when there is no layout. The
        // generic return is an unchecked cast, so asking for the wrong view type fails at the call
        // site.
        if (rootView != null) {
            return rootView.findViewById(viewId);
        }
        return null;
    }
    //endregion

    //region 请求和数据处理相关


    public List<Fragment> getChildFragments() {
        // getHost() is null while the fragment is not attached, so this returns null rather than
        // an empty list.
        if (getHost() == null) {
            return null;
        }
        return getChildFragmentManager().getFragments();
    }

    /**
     * 发送带tag的请求
     */
    public final IRequest sendRequest(String tag, RequestProcessor sequence, int messageType, Object requestData,
                                      Object requestExInfo) {
        // Passing this as the listener routes the response back to this fragment's ResultListener
        // methods.
        return RequestUtils.newRequest(tag, this, sequence, messageType, requestData, requestExInfo);
    }

    /**
     * 发送不带tag的请求
     */
    public final IRequest sendRequest(RequestProcessor sequence, int messageType, Object requestData,
                                      Object requestExInfo) {
        return RequestUtils.newRequest(this, sequence, messageType, requestData, requestExInfo);
    }

    /**
     * 正常的请求
     */
    public final IRequest sendRequest(RequestProcessor sequence, int messageType, Object requestData) {
        return RequestUtils.newRequest(this, sequence, messageType, requestData);
    }

    /**
     * 直接处理已有请求
     */
    public final IRequest sendRequest(RequestProcessor sequence, IRequest request) {
        // Hands an existing request to the processor, with no new listener attached.
        return RequestUtils.processRequest(sequence, request);
    }

    /**
     * 本地请求
     */
    public final IRequest postRequest(RequestProcessor sequence, int messageType, Object requestDate) {
        return RequestUtils.newLocalRequest(this, sequence, messageType, requestDate);
    }

    /**
     * 扩充参数，本地请求
     */
    public final IRequest postRequest(RequestProcessor sequence, int messageType, Object requestDate, Object inParams) {
        return RequestUtils.newLocalRequest(this, sequence, messageType, requestDate, inParams);
    }

    /**
     * 生成一个带tag的请求，不附加正常通道
     */
    public final IRequest sendRequest(String tag, int messageType, Object requestData, Object requestExInfo) {
        return RequestUtils.createRequest(tag, this, messageType, requestData, requestExInfo);
    }

    /**
     * 生成一个请求，不附加正常通道
     */
    public final IRequest sendRequest(int messageType, Object requestData, Object requestExInfo) {
        return RequestUtils.createRequest(this, messageType, requestData, requestExInfo);
    }

    /**
     * 不附加通道，数据请求
     */
    public final IRequest postRequest(int messageType, Object requestData) {
        return RequestUtils.createRequest(this, messageType, requestData);
    }

    /**
     * 清除tag请求
     */
    public final void cancelRequests(String tag) {
        RequestUtils.cancelRequest(tag);
    }
    //endregion

    //region 请求数据处理

    /**
     * 请求失败通用处理
     */
    @Override
    public void onProcessFailResult(IRequest requestData, IResponse responseInfo) {
        // The loading dialog is dismissed first. The toast then shows the response description,
        // and it is skipped if the fragment is not added.
        dismissLoadingDialog();
        showToast(responseInfo.getResultDesc());
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getActivity());
    }

    //endregion

    //region 资源获取部分

    protected final Drawable getDrawableRes(int resId) {
        Drawable drawable = null;
        // A resId of 0 or less, or a fragment that is not added, yields null instead of reaching
        // getActivity().
        if (isAdded() && resId > 0) {
            drawable = ContextCompat.getDrawable(getActivity(), resId);
        }
        return drawable;
    }

    protected final Drawable getDrawableWithBounds(int resId) {
        Drawable drawable = null;
        if (isAdded() && resId > 0) {
            drawable = ContextCompat.getDrawable(getActivity(), resId);
            if (drawable != null) {
                // Explicit bounds are needed for TextView.setCompoundDrawables; here they take the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
        }
        return drawable;
    }

    protected final Drawable getDrawableWithSize(int resId, int width, int height) {
        Drawable drawable = null;
        if (isAdded() && resId > 0) {
            drawable = ContextCompat.getDrawable(getActivity(), resId);
            if (drawable != null) {
                // The caller's width and height are in pixels; for example, 48 and 48 give the
                // bounds (0, 0, 48, 48).
                drawable.setBounds(0, 0, width, height);
            }
        }
        return drawable;
    }

    protected final int getColorRes(int resId) {
        // The fallback of 0 equals fully transparent, so a failed lookup cannot be told apart from
        // a real transparent color.
        int color = 0;
        if (isAdded() && resId > 0) {
            color = ContextCompat.getColor(getActivity(), resId);
        }
        return color;
    }

    protected final String getStringRes(int resId) {
        String ret = null;
        if (isAdded() && resId > 0) {
            ret = getActivity().getResources().getString(resId);
        }
        return ret;
    }

    protected final int getDimensionRes(int resId) {
        int ret = 0;
        if (isAdded() && resId > 0) {
            // getDimensionPixelSize converts the dimension to whole pixels for the current screen
            // density.
            ret = getResources().getDimensionPixelSize(resId);
        }
        return ret;
    }

    //endregion

    //region activity相关
    protected void showToast(CharSequence text) {
        if (!isAdded()) {
            return;
        }
        ToastUtil.show(getActivity(), text);
    }

    protected void showToastRes(int resId) {
        // If the fragment is not added, getStringRes returns null, but showToast returns early
        // anyway.
        showToast(getStringRes(resId));
    }

    //点击跳转Activity
    protected final void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    //用于点击跳转并传参数
    protected final void openActivity(Class<?> clazz, Bundle bundle) {
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent();
        // The explicit class targets one activity inside this app.
        intent.setClass(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    //通过ACTION跳转
    protected final void startAction(String action) {
        startAction(action, null);
    }

    protected final void startAction(String action, Bundle bundle) {
        Intent intent = new Intent();
        // Implicit intent: the system resolves the target by the action string.
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected final void startActionForResult(String action, int requestCode, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to this fragment's onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    //用于点击跳转并传参数
    protected final void openActivityForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
    //endregion

    //region 辅助方法

    /**
     * 设置是否能够被取消
     */
    protected void setCancelable(boolean isCancelable) {
        // This does nothing until a subclass assigns loadingDialog.
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.setCancelable(isCancelable);
    }

    /**
     * 显示加载框
     */
    protected void showLoadingRes(boolean isShowIng, int resId) {
        showLoading(isShowIng, getStringRes(resId));
    }

    /**
     * 显示信息
     */
    protected void showMessageRes(int resId) {
        showMessage(getStringRes(resId));
    }

    /**
     * 显示信息
     */
    protected abstract void showMessage(CharSequence text);

    /**
     * 显示加载框
     */
    protected abstract void showLoading(boolean isShowIng, CharSequence message);

    /**
     * 显示加载框
     */
    protected void showLoadingDialog() {
        // Showing is skipped if the dialog is already visible or the fragment is being removed or
        // is detached.
        if (loadingDialog != null && !loadingDialog.isShowing() && !isRemoving() && !isDetached()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    protected void dismissLoadingDialog() {
        if (isLoadingDialogShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 加载框是否显示
     */
    protected boolean isLoadingDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    // 接口回调处理显示信息
    protected void forwardLoading(boolean isShowIng, String msg) {
        if (callback == null) {
            return;
        }
        // The message travels in the tag slot and the boolean in the result slot. The receiver
        // tells them apart by TYPE_LOADING_MESSAGE.
        callback.onResult(msg, FragmentCallback.TYPE_LOADING_MESSAGE, isShowIng);
    }

    protected void forwardLoadingRes(boolean isShowIng, int msgId) {
        if (callback == null) {
            return;
        }
        // getStringRes yields null when the fragment is not added, so the host may receive a null
        // message.
        callback.onResult(getStringRes(msgId), FragmentCallback.TYPE_LOADING_MESSAGE, isShowIng);
    }

    protected void notifyEmptyState() {
        if (callback == null) {
            return;
        }
        // Carries no tag and no payload; only the type constant identifies the signal.
        callback.onResult(null, FragmentCallback.TYPE_EMPTY_STATE, null);
    }

    protected void notifyErrorState() {
        if (callback == null) {
            return;
        }
        callback.onResult(null, FragmentCallback.TYPE_ERROR_STATE, null);
    }
    //endregion
}
