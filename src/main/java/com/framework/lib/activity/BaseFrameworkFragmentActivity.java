/*
 * Abstract base activity that runs a fixed setup sequence in onCreate: it applies the window
 * feature and portrait lock, sets the layout, sets up the status bar and reads intent extras, then
 * calls the subclass hooks initData, initView and initListener in that order. It passes itself as
 * the ResultListener to RequestUtils for network requests. On destroy it dismisses the loading
 * dialog and cancels requests under a tag built from its hashCode. The loadingDialog field is
 * shared by the show, dismiss and cancelable helpers. Resource helpers turn non-positive ids into
 * null or 0, and the launch helpers wrap Intent building.
 */
package com.framework.lib.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.lib.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseFrameworkFragmentActivity extends FragmentActivity implements ResultListener {

    public static final int ERROR_CODE_1 = -1000;
    public static final int ERROR_CODE_2 = -2000;
    public static final int ERROR_CODE_3 = -3000;

    /**
     * Nothing in this class assigns this field, so every helper that touches it checks for null
     * first.
     */
    protected Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before content is added, so this call must stay
        // ahead of setContentView.
        requestWindowFeature(getWindowFeature());
        setPortraitOrientation();
        // A layout id of zero or below skips setContentView, so the subclass must provide its
        // content some other way.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        initImmersionBar();
        if (getIntent() != null) {
            // getExtras() is null when the intent carries no extras, so handleIntentExtras must
            // accept a null bundle.
            handleIntentExtras(getIntent().getExtras());
        }
        // savedInstanceState is null on a first launch and non-null when the activity is
        // recreated.
        initData(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a showing dialog from outliving the activity's window, and the
        // next line drops the reference.
        dismissDialog();
        loadingDialog = null;
        // The tag is the decimal string of hashCode(): a hashCode of 0x1a2b gives the tag "6699".
        cancelRequests(Integer.toString(hashCode()));
    }

    protected void initImmersionBar() {
        // The default getStatusBarColor returns 0, so ImmersionBar is set up only when a subclass
        // returns a nonzero value.
        if (getStatusBarColor() != 0) {
            ImmersionBar.with(this).statusBarColor(getStatusBarColor()).fitsSystemWindows(true).statusBarDarkFont(true).init();
        }
    }

    public void addSecureFlag() {
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * 强制竖屏显示
     */
    protected void setPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public final IRequest sendRequest(String action, RequestProcessor processor, int requestId, Object arg, Object requestInputData) {
        // Each sendRequest and sendRequestQuiet overload that builds a new request passes this
        // activity as the listener, so results come back through the ResultListener callbacks.
        return RequestUtils.newRequest(action, this, processor, requestId, arg, requestInputData);
    }

    public final IRequest sendRequest(RequestProcessor processor, int requestId, Object arg, Object requestInputData) {
        return RequestUtils.newRequest(this, processor, requestId, arg, requestInputData);
    }

    public final IRequest sendRequest(RequestProcessor processor, int requestId, Object arg) {
        return RequestUtils.newRequest(this, processor, requestId, arg);
    }

    /**
     * This overload hands an existing request to the processor and passes no listener of its own.
     */
    public final IRequest sendRequest(RequestProcessor processor, IRequest request) { return RequestUtils.processRequest(processor, request); }

    public final IRequest sendRequestQuiet(RequestProcessor processor, int requestId, Object arg) {
        return RequestUtils.newLocalRequest(this, processor, requestId, arg);
    }

    public final IRequest sendRequestQuiet(RequestProcessor processor, int requestId, Object arg, Object requestInputData) {
        return RequestUtils.newLocalRequest(this, processor, requestId, arg, requestInputData);
    }

    public final IRequest sendRequest(String action, int requestId, Object arg, Object requestInputData) {
        return RequestUtils.createRequest(action, this, requestId, arg, requestInputData);
    }

    public final IRequest sendRequest(int requestId, Object arg, Object requestInputData) {
        return RequestUtils.createRequest(this, requestId, arg, requestInputData);
    }

    public final IRequest sendRequest(int requestId, Object arg) {
        return RequestUtils.createRequest(this, requestId, arg);
    }

    public final void cancelRequests(String tag) {
        RequestUtils.cancelRequest(tag);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // The default failure handling hides the loading dialog, then toasts the response's result
        // description.
        dismissDialog();
        showToast(response.getResultDesc());
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    protected final Drawable getDrawableRes(int resId) {
        // Non-positive ids return null instead of reaching the resource lookup, which would throw
        // for an unknown id.
        if (resId <= 0) {
            return null;
        }
        return ContextCompat.getDrawable(this, resId);
    }

    /**
     * 等比例缩放图片
     */
    protected final Drawable getDrawableWithBounds(int resId) {
        if (resId <= 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        if (drawable != null) {
            // Bounds must be set for drawables used with setCompoundDrawables. A 48x48 icon gets
            // bounds (0,0,48,48).
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    /**
     * 不等比例缩放图片
     */
    protected final Drawable getDrawableWithSize(int resId, int w, int h) {
        if (resId <= 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        if (drawable != null) {
            // The bounds ignore the aspect ratio: w=40, h=20 stretches a square icon into a 2:1
            // box.
            drawable.setBounds(0, 0, w, h);
        }
        return drawable;
    }

    protected final int getColorRes(int id) {
        if (id <= 0) {
            // 0 is also the fully transparent color value, so an invalid id is indistinguishable
            // from transparent.
            return 0;
        }
        return ContextCompat.getColor(this, id);
    }

    protected final String getStringRes(int id) {
        if (id <= 0) {
            return null;
        }
        return getString(id);
    }

    protected final int getDimensionRes(int id) {
        if (id <= 0) {
            return 0;
        }
        // The dimension is converted to whole pixels for the current screen density.
        return getResources().getDimensionPixelSize(id);
    }

    protected void showToast(CharSequence message) {
        ToastUtil.show(this, message);
    }

    protected void showToastRes(int strId) {
        // A non-positive id gives a null message to ToastUtil.
        showToast(getStringRes(strId));
    }

    protected abstract void showMessage(CharSequence message);

    /**
     * 进度条
     */
    protected abstract void showLoading(boolean isLoading, CharSequence message);

    /**
     * 跳转到对应activity
     */
    protected final void startActivity3(Class<?> cls) {
        startActivity2(cls, null);
    }

    /**
     * 跳转到对应activity
     */
    protected final void startActivity2(Class<?> cls, Bundle extras) {
        Intent intent = new Intent();
        // An explicit component: only the given class is started, with no intent resolution.
        intent.setClass(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    protected final void startAction(String action) {
        startAction(action, null);
    }

    protected final void startAction(String action, Bundle extras) {
        Intent intent = new Intent();
        // An implicit intent: the system resolves the action, and startActivity throws
        // ActivityNotFoundException if nothing handles it.
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    protected final void startActionForResult(String action, int requestCode, Bundle extras) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // requestCode comes back unchanged in onActivityResult so the caller can tell results
        // apart.
        startActivityForResult(intent, requestCode);
    }

    protected final void startActivityForResult2(Class<?> cls, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void setDialogCancelable(boolean cancelable) {
        if (loadingDialog == null) {
            return;
        }
        // The setting only affects whether the back key dismisses the dialog. With no dialog, the
        // method returns before reaching this line.
        loadingDialog.setCancelable(cancelable);
    }

    /**
     * 进度条
     */
    protected void showLoadingRes(boolean isLoading, int resId) {
        showLoading(isLoading, getStringRes(resId));
    }

    protected void showMessageRes(int resId) {
        showMessage(getStringRes(resId));
    }

    protected void showDialog() {
        // The dialog is not shown while the activity is finishing, because a window added to a
        // dying activity can throw. It is also not shown again if it is already showing.
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    protected void dismissDialog() {
        // This is a no-op when there is no dialog or it is already hidden, so onDestroy and
        // onProcessFailResult can both call it.
        if (isDialogShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected boolean isDialogShowing() {
        return (loadingDialog != null && loadingDialog.isShowing());
    }

    public Dialog getLoadingDialog() {
        return loadingDialog;
    }

    protected int getStatusBarColor() {
        return 0;
    }

    protected int getWindowFeature() {
        // By default the title bar is hidden. Subclasses override this to request another feature.
        return Window.FEATURE_NO_TITLE;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Called only when the intent is non-null, before initData, so subclasses can read extras into
     * fields there.
     */
    protected void handleIntentExtras(Bundle bundle) {

    }
}
