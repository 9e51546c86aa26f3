/*
 * Abstract base for plain activities that runs a fixed setup sequence in onCreate and gives
 * subclasses shared helpers. Subclasses supply the layout id and the restoreState, initView and
 * initData steps, and may override hooks for window feature, orientation, status bar color and
 * intent extras. Network calls go through sendRequest overloads that hand this activity, as the
 * ResultListener, to RequestUtils. A failed result dismisses the loading dialog and toasts its
 * description. The loadingDialog field is shared state: subclasses fill it, the show and dismiss
 * helpers check it, and onDestroy dismisses and clears it and cancels requests under the
 * activity's hash-code id.
 */
package com.framework.lib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.lib.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseFrameworkActivity extends Activity implements ResultListener {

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
        // The window feature is requested before setContentView, because Android refuses feature
        // requests once content has been added.
        requestWindowFeature(getWindowFeature());
        setPortraitOrientation();
        int layoutId = getLayoutId();
        // A layout id of zero or less skips setContentView, so the subclass can set its content
        // itself, for example in initView.
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        initImmersionBar();
        if (getIntent() != null) {
            // getExtras returns null when the intent carries no extras, so parseExtras must accept
            // null.
            parseExtras(getIntent().getExtras());
        }
        // savedInstanceState is null on a first launch, so restoreState must handle null; it runs
        // before initView so restored values are ready when the views are built.
        restoreState(savedInstanceState);
        initView();
        // initData runs last, after the views exist, so loaded data can be written into them.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        loadingDialog = null;
        // Runs after the dialog is dismissed and its reference dropped, and cancels through
        // RequestUtils whatever was filed under this instance's hash code string as process id.
        cancelRequest(Integer.toString(hashCode()));
    }

    /**
     * Does nothing when getStatusBarColor returns 0; any other value goes to ImmersionBar, which
     * also fits the content to the system windows and uses dark status bar text.
     */
    protected void initImmersionBar() {
        if (getStatusBarColor() != 0)
            ImmersionBar.with(this).statusBarColor(getStatusBarColor()).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    /**
     * The default 0 turns off the ImmersionBar setup in initImmersionBar; override it to return a
     * status bar color.
     */
    protected int getStatusBarColor() {
        return 0;
    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and off non-secure displays from the moment
     * it is added.
     */
    public void setSecureFlag() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Type 1 gives a vertical list, type 2 a vertical GridLayoutManager with spanCount columns,
     * and any other type a plain LinearLayoutManager left at its default vertical orientation;
     * spanCount is read only for type 2. For example, type 2 with spanCount 3 gives a three-column
     * vertical grid. The grid fits the return type because GridLayoutManager extends
     * LinearLayoutManager.
     */
    protected LinearLayoutManager createLayoutManager(int layoutManagerType, int spanCount) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        if (layoutManagerType == 1) { // 垂直布局
            layoutManager.setOrientation(RecyclerView.VERTICAL);
        } else if (layoutManagerType == 2) { // 网格布局
            layoutManager = new GridLayoutManager(this, spanCount);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
        }
        return layoutManager;
    }

    /**
     * Called from onCreate on every creation; override it with an empty body to let the activity
     * rotate.
     */
    protected void setPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Each sendRequest and sendSilentRequest overload that builds a request passes this activity,
     * a ResultListener, to the matching RequestUtils call. They are final, so subclasses cannot
     * change this routing. This form also takes an explicit process id, the same kind of id
     * cancelRequest accepts.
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
     * Hands an already built request to RequestUtils.processRequest; unlike the other overloads it
     * does not pass this activity.
     */
    public final IRequest sendRequest(RequestProcessor rp, IRequest request) {
        return RequestUtils.processRequest(rp, request);
    }

    /**
     * The silent variants go through RequestUtils.newLocalRequest instead of newRequest.
     */
    public final IRequest sendSilentRequest(RequestProcessor rp, int requestCode, Object param) {
        return RequestUtils.newLocalRequest(this, rp, requestCode, param);
    }

    public final IRequest sendSilentRequest(RequestProcessor rp, int requestCode, Object param, Object userData) {
        return RequestUtils.newLocalRequest(this, rp, requestCode, param, userData);
    }

    /**
     * Overloads without a RequestProcessor go through RequestUtils.createRequest instead of
     * newRequest.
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

    /**
     * onDestroy also calls this, with this instance's hash code string.
     */
    public final void cancelRequest(String processId) {
        RequestUtils.cancelRequest(processId);
    }

    /**
     * Default failure handling: hide the loading dialog, then toast the response's description. An
     * override takes over both steps unless it calls super.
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
     * The load helpers treat an id of zero or less as no resource and return null or 0 without
     * asking the resources, which throw for an unknown id.
     */
    protected final Drawable loadDrawable(int resourceId) {
        if (resourceId <= 0)
            return null;

        return ContextCompat.getDrawable(this, resourceId);
    }

    /**
     * Bounds are set to the drawable's minimum size, so the result can go where a drawable must
     * already carry bounds, such as TextView.setCompoundDrawables.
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
     * Bounds are forced to width by height pixels from the top left, whatever the drawable's own
     * size. For example, 24 and 24 give the rectangle 0,0 to 24,24.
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
     * The 0 returned for an invalid id is also the ARGB value of fully transparent.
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
     * Returns the dimension in whole pixels as converted by getDimensionPixelSize, and 0 for an
     * invalid id.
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
     * An invalid id makes loadString return null, and that null is passed on to ToastUtil.
     */
    protected void showToastResource(int strResId) {
        showToast(loadString(strResId));
    }

    protected final void launchActivity(Class<?> activityClass) {
        launchActivity(activityClass, null);
    }

    /**
     * Builds an explicit intent for the given class; extras are copied in only when the bundle is
     * non-null.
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
     * Builds an implicit intent by action; startActivity throws ActivityNotFoundException if no
     * activity handles the action.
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
     * Works like launchActivity, but the result comes back to onActivityResult with requestCode.
     */
    protected final void launchActivityForResult(Class<?> activityClass, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Optional hook, empty by default; it receives null when the launching intent has no extras.
     */
    protected void parseExtras(Bundle extras) {

    }

    /**
     * Subclasses must implement this even when they restore nothing, and it receives null on a
     * first launch.
     */
    protected abstract void restoreState(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutId();

    /**
     * Requested in onCreate before the layout is set; the default removes the title bar.
     */
    protected int getWindowFeature() {
        return Window.FEATURE_NO_TITLE;
    }

    /**
     * Never assigned in this class: subclasses create it, the helpers below check it for null, and
     * onDestroy sets it back to null.
     */
    protected Dialog loadingDialog;

    /**
     * 设置进度框是否允许用户取消
     */
    protected void setDialogCancelable(boolean isCancelable) {
        // Does nothing until a subclass has created the dialog.
        if (loadingDialog == null)
            return;
        loadingDialog.setCancelable(isCancelable);
    }

    /**
     * The message id goes through loadString, so an id of zero or less passes a null message to
     * the subclass's showProgressDialog.
     */
    protected void showProgressDialog(boolean isCancelable, int msgResId) {
        showProgressDialog(isCancelable, loadString(msgResId));
    }

    /**
     * An id of zero or less gives showDialogMessage a null message.
     */
    protected void showDialogMessageResource(int strResId) {
        showDialogMessage(loadString(strResId));
    }

    protected abstract void showDialogMessage(CharSequence message);

    protected abstract void showProgressDialog(boolean isCancelable, CharSequence message);

    /**
     * 显示进度提示框
     */
    protected void showLoadingDialog() {
        // Shows only a dialog that exists and is not already on screen, and never while the
        // activity is finishing, when its window may already be going away.
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏进度提示框
     */
    protected void dismissLoadingDialog() {
        // Can be called when no dialog exists or it is hidden; both cases do nothing.
        if (isLoadingDialogShowing())
            loadingDialog.dismiss();
    }

    protected boolean isLoadingDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }
}
