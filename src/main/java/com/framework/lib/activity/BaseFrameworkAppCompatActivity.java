/*
 * Base for AppCompatActivity screens that runs the same fixed onCreate sequence as the plain
 * activity base: window feature, portrait lock, layout, ImmersionBar status bar, extras, saved
 * state, views, then data. It offers the same sendRequest routing through RequestUtils with this
 * activity as ResultListener, resource loaders that return null or 0 for ids of zero or less,
 * intent launch helpers and a subclass-managed loadingDialog. Unlike the plain base, it exposes
 * that dialog through a public getter.
 */
package com.framework.lib.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.lib.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseFrameworkAppCompatActivity extends AppCompatActivity implements ResultListener {

    /**
     * 无网络错误码
     */
    public static final int ERROR_CODE_NO_NETWORK = -1000;

    /**
     * 网络访问超时错误码
     */
    public static final int ERROR_CODE_TIMEOUT = -2000;

    /**
     * 服务器异常错误码
     */
    public static final int ERROR_CODE_SERVER = -3000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features cannot be requested once
        // content exists.
        requestWindowFeature(getWindowFeature());
        setPortraitOrientation();
        int layoutId = getLayoutId();
        // A layout id of zero or less leaves content setup to the subclass.
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        // Runs after the layout is set and before any subclass init step.
        initImmersionBar();
        if (getIntent() != null) {
            // Intent.getExtras returns null when there are no extras, so parseExtras must accept
            // null.
            parseExtras(getIntent().getExtras());
        }
        // Receives null on a first launch; it runs before initView so restored values are
        // available to it.
        restoreState(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        loadingDialog = null;
        // Cancels through RequestUtils whatever was filed under this instance's hash code string,
        // after the dialog is dismissed and released.
        cancelRequest(Integer.toString(hashCode()));
    }

    /**
     * Skipped when getStatusBarColor returns 0; otherwise ImmersionBar applies the color, fits the
     * content to system windows and uses dark status bar text.
     */
    protected void initImmersionBar() {
        if (getStatusBarColor() != 0)
            ImmersionBar.with(this).statusBarColor(getStatusBarColor()).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    protected int getStatusBarColor() {
        return 0;
    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
     */
    public void setSecureFlag() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Called from every onCreate; override it with an empty body to allow rotation.
     */
    protected void setPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Each request overload is final and passes this activity as ResultListener to the matching
     * RequestUtils call; this one also fixes the process id.
     */
    public final IRequest sendRequest(String processId, RequestProcessor rp, int requestCode, Object param,
                                      Object userData) {
        return RequestUtils.newRequest(processId, this, rp, requestCode, param, userData);
    }

    public final IRequest sendRequest(RequestProcessor rp, int requestCode, Object param, Object userData) {
        return RequestUtils.newRequest(this, rp, requestCode, param, userData);
    }

    public final IRequest sendRequest(RequestProcessor rp, int requestCode, Object param) {
        return RequestUtils.newRequest(this, rp, requestCode, param);
    }

    /**
     * Passes an existing request straight to RequestUtils.processRequest.
     */
    public final IRequest sendRequest(RequestProcessor rp, IRequest request) {
        return RequestUtils.processRequest(rp, request);
    }

    /**
     * Silent requests are built with RequestUtils.newLocalRequest instead of newRequest.
     */
    public final IRequest sendSilentRequest(RequestProcessor rp, int requestCode, Object param) {
        return RequestUtils.newLocalRequest(this, rp, requestCode, param);
    }

    public final IRequest sendSilentRequest(RequestProcessor rp, int requestCode, Object param, Object userData) {
        return RequestUtils.newLocalRequest(this, rp, requestCode, param, userData);
    }

    /**
     * Without a RequestProcessor, requests are built by RequestUtils.createRequest.
     */
    public final IRequest sendRequest(String processId, int requestCode, Object param, Object userData) {
        return RequestUtils.createRequest(processId, this, requestCode, param, userData);
    }

    public final IRequest sendRequest(int requestCode, Object param, Object userData) {
        return RequestUtils.createRequest(this, requestCode, param, userData);
    }

    public final IRequest sendRequest(int requestCode, Object param) {
        return RequestUtils.createRequest(this, requestCode, param);
    }

    public final void cancelRequest(String processId) {
        RequestUtils.cancelRequest(processId);
    }

    /**
     * Hides the loading dialog, then toasts the response description; an override must call super
     * or repeat both steps.
     */
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        showToast(response.getResultDesc());
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * Ids of zero or less count as no resource and give null or 0, avoiding the exception
     * resources throw for unknown ids.
     */
    protected final Drawable loadDrawable(int resourceId) {
        if (resourceId <= 0)
            return null;

        return ContextCompat.getDrawable(this, resourceId);
    }

    /**
     * Bounds equal the drawable's minimum size, ready for calls such as setCompoundDrawables that
     * need bounds already set.
     */
    protected final Drawable loadDrawableWithIntrinsicBounds(int resourceId) {
        if (resourceId <= 0)
            return null;

        Drawable drawable = ContextCompat.getDrawable(this, resourceId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    /**
     * Bounds are set to exactly width by height, so 48 and 48 always draw in a 48-pixel square.
     */
    protected final Drawable loadDrawableWithSize(int resourceId, int width, int height) {
        if (resourceId <= 0)
            return null;

        Drawable drawable = ContextCompat.getDrawable(this, resourceId);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    /**
     * A 0 result for an invalid id is indistinguishable from transparent.
     */
    protected final int loadColor(int resourceId) {
        if (resourceId <= 0)
            return 0;

        return ContextCompat.getColor(this, resourceId);
    }

    protected final String loadString(int resourceId) {
        if (resourceId <= 0)
            return null;

        return getString(resourceId);
    }

    /**
     * getDimensionPixelSize converts the dimension to whole pixels; an invalid id gives 0.
     */
    protected final int loadDimension(int resourceId) {
        if (resourceId <= 0)
            return 0;

        return getResources().getDimensionPixelSize(resourceId);
    }

    protected void showToast(CharSequence msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * An invalid id leads to showToast(null) through loadString.
     */
    protected void showToastResource(int strResId) {
        showToast(loadString(strResId));
    }

    protected final void launchActivity(Class<?> activityClass) {
        launchActivity(activityClass, null);
    }

    protected final void launchActivity(Class<?> activityClass, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(this, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    protected final void launchAction(String action) {
        launchAction(action, null);
    }

    /**
     * Implicit intent by action; startActivity throws ActivityNotFoundException if no activity
     * matches.
     */
    protected final void launchAction(String action, Bundle extras) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    protected final void launchActionForResult(String action, int requestCode, Bundle extras) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * The result returns through onActivityResult with the given requestCode.
     */
    protected final void launchActivityForResult(Class<?> activityClass, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Empty by default; it receives null when the intent has no extras.
     */
    protected void parseExtras(Bundle extras) {

    }

    protected abstract void restoreState(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutId();

    /**
     * Requested in onCreate before the layout is set; the default drops the title bar.
     */
    protected int getWindowFeature() {
        return Window.FEATURE_NO_TITLE;
    }

    /**
     * Never assigned here: subclasses create it, the helpers check it for null, and onDestroy
     * resets it to null.
     */
    protected Dialog loadingDialog;

    /**
     * 设置进度框是否允许用户取消
     */
    protected void setDialogCancelable(boolean isCancelable) {
        if (loadingDialog == null)
            return;
        loadingDialog.setCancelable(isCancelable);
    }

    /**
     * An id of zero or less passes a null message to the subclass's showProgressDialog.
     */
    protected void showProgressDialog(boolean isCancelable, int msgResId) {
        showProgressDialog(isCancelable, loadString(msgResId));
    }

    protected void showDialogMessageResource(int strResId) {
        showDialogMessage(loadString(strResId));
    }

    protected abstract void showDialogMessage(CharSequence message);

    protected abstract void showProgressDialog(boolean isCancelable, CharSequence message);

    /**
     * 显示进度提示框
     */
    protected void showLoadingDialog() {
        // Shows the dialog only if it exists, is hidden and the activity is not finishing.
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏进度提示框
     */
    protected void dismissLoadingDialog() {
        // A null or hidden dialog is left alone.
        if (isLoadingDialogShowing())
            loadingDialog.dismiss();
    }

    protected boolean isLoadingDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Returns the subclass-managed dialog, which is null before a subclass creates it and after
     * onDestroy.
     */
    public Dialog getLoadingDialog() {
        return loadingDialog;
    }
}
