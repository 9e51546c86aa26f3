/*
 * Deprecated counterpart of the framework activity base, built on ActivityGroup, with the same
 * request routing, resource loaders, launch helpers and loading dialog handling. It differs in
 * three ways. Status bar color is applied by its own setStatusBarColor through StatusBarUtils
 * instead of ImmersionBar. parseExtras is abstract while restoreState is an empty hook. It
 * declares no error code constants. onDestroy dismisses and drops the loading dialog and then
 * cancels requests filed under the instance's hash code.
 */
package com.framework.lib.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.lib.util.StatusBarUtils;
import com.framework.lib.util.ToastUtil;

@Deprecated
public abstract class BaseFrameworkActivityGroup extends ActivityGroup implements ResultListener {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order: window feature, status bar, orientation, layout, intent extras into parseExtras,
        // saved state into restoreState, then views before data.
        super.onCreate(savedInstanceState);

        // Must come before setContentView below, because Android refuses window feature requests
        // after content is added.
        requestWindowFeature(getWindowFeature());
        // The value from getStatusBarColor is treated as a color resource id, and 0 skips status
        // bar styling.
        setStatusBarColor(getStatusBarColor());
        setPortraitOrientation();
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            // Skipped for a layout id of zero or less, so a subclass can set content on its own.
            setContentView(layoutId);
        }
        if (getIntent() != null) {
            // getExtras is null for an intent without extras, so every parseExtras implementation
            // must accept null.
            parseExtras(getIntent().getExtras());
        }
        // savedInstanceState is null on a first launch, so restoreState must accept null.
        restoreState(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        loadingDialog = null;
        // Cancels through RequestUtils whatever was filed under this instance's hash code string
        // as process id, after the dialog has been dismissed and released.
        cancelRequest(Integer.toString(hashCode()));
    }

    /**
     * The default 0 leaves the status bar unstyled; override it to return a color resource id.
     */
    protected int getStatusBarColor() {
        return 0;
    }

    /**
     * Resolves the resource to a color and sets light-status-bar mode when StatusBarUtils reports
     * the color as light. For example, a white resource on API 23 stays white with the mode on. On
     * API 22 or lower, which has no light status bar mode, the same resource is swapped for a
     * faint grey with alpha 20 and RGB 50,50,50, and the mode is turned off.
     */
    protected void setStatusBarColor(int colorResId) {
        if (colorResId != 0) {
            try {
                int statusColor = ContextCompat.getColor(this, colorResId);
                boolean darkMode = StatusBarUtils.isLightColor(statusColor);
                if (darkMode && Build.VERSION.SDK_INT <= 22) {
                    statusColor = Color.argb(20, 50, 50, 50);
                    darkMode = false;
                }
                StatusBarUtils.setStatusBarColor(this, statusColor, 0, true);
                StatusBarUtils.setLightStatusBar(this, darkMode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
     */
    public void setSecureFlag() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    protected void setPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The request overloads are final and pass this activity, a ResultListener, to the matching
     * RequestUtils call; this one also names the process id.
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
     * Forwards a prebuilt request to RequestUtils.processRequest without this activity.
     */
    public final IRequest sendRequest(RequestProcessor rp, IRequest request) {
        return RequestUtils.processRequest(rp, request);
    }

    /**
     * The silent variants use RequestUtils.newLocalRequest rather than newRequest.
     */
    public final IRequest sendSilentRequest(RequestProcessor rp, int requestCode, Object param) {
        return RequestUtils.newLocalRequest(this, rp, requestCode, param);
    }

    public final IRequest sendSilentRequest(RequestProcessor rp, int requestCode, Object param, Object userData) {
        return RequestUtils.newLocalRequest(this, rp, requestCode, param, userData);
    }

    /**
     * Overloads without a RequestProcessor go through RequestUtils.createRequest.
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
     * Default failure handling hides the loading dialog and then toasts the response's
     * description; an override replaces both unless it calls super.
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
     * An id of zero or less counts as no resource here and in the other loaders, which return null
     * or 0 instead of calling resources that throw for unknown ids.
     */
    protected final Drawable loadDrawable(int resourceId) {
        if (resourceId <= 0)
            return null;

        return ContextCompat.getDrawable(this, resourceId);
    }

    /**
     * Gives the drawable bounds equal to its minimum size, as setCompoundDrawables and similar
     * calls need.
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
     * Bounds become 0,0 to width,height; for example, 32 and 16 give a 32-pixel-wide,
     * 16-pixel-high rectangle whatever the image's own size.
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
     * Returns 0 for an invalid id, the same value as fully transparent ARGB.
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

    protected final int loadDimension(int resourceId) {
        if (resourceId <= 0)
            return 0;

        return getResources().getDimensionPixelSize(resourceId);
    }

    protected void showToast(CharSequence msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * An invalid id yields a null string, which is passed to ToastUtil unchanged.
     */
    protected void showToastResource(int strResId) {
        showToast(loadString(strResId));
    }

    protected final void launchActivity(Class<?> activityClass) {
        launchActivity(activityClass, null);
    }

    /**
     * The bundle is merged into the explicit intent only when it is non-null.
     */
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
     * startActivity throws ActivityNotFoundException if nothing handles this action.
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
     * The result returns to onActivityResult tagged with requestCode.
     */
    protected final void launchActivityForResult(Class<?> activityClass, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * An empty hook here, unlike in the other base classes; it receives null on a first launch.
     */
    protected void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Abstract here, so each subclass must implement it and handle null extras.
     */
    protected abstract void parseExtras(Bundle extras);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutId();

    /**
     * Requested in onCreate before the layout; the default hides the title bar.
     */
    protected int getWindowFeature() {
        return Window.FEATURE_NO_TITLE;
    }

    /**
     * Not assigned in this class: subclasses create it, the helpers below guard against null, and
     * onDestroy clears it.
     */
    protected Dialog loadingDialog;

    /**
     * 设置进度框是否允许用户取消
     */
    protected void setDialogCancelable(boolean isCancelable) {
        // Has no effect before a subclass has created the dialog.
        if (loadingDialog == null)
            return;
        loadingDialog.setCancelable(isCancelable);
    }

    /**
     * A message id of zero or less becomes a null message for the subclass's showProgressDialog.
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
        // Skips a missing or already visible dialog, and skips showing while the activity is
        // finishing, when its window may be going away.
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏进度提示框
     */
    protected void dismissLoadingDialog() {
        // Does nothing when the dialog is null or not showing.
        if (isLoadingDialogShowing())
            loadingDialog.dismiss();
    }

    protected boolean isLoadingDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }
}
