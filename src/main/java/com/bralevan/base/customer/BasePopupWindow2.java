/*
 * Base popup window that fills the screen over a translucent backdrop and also acts as a network
 * ResultListener. Requests started through sendRequest or sendRequestWithParam pass this popup as
 * the listener. Their success or failure callbacks are reposted to the main thread before they
 * reach onRequestSucceeded or onRequestFailed. An optional loading dialog is built by the
 * createLoading methods, shown and hidden by the others, and dropped when the popup is dismissed.
 * Static helpers size a drop-down so it ends at the bottom of the usable screen.
 */
package com.bralevan.base.customer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bralevan.base.utils.ScreenUtils;
import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.DeviceUtils;
import com.framework.view.dialog.LoadingDialog;

/**
 * 全局基本父类(弹出框类)
 */
public abstract class BasePopupWindow2 extends PopupWindow implements ResultListener {

    private LoadingDialog loadingDialog;

    public BasePopupWindow2(Context context) {
        super(context);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 0x80000000 is black at alpha 0x80 (128 of 255), so the content behind shows through at
        // about half strength.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        // With clipping off, the window may extend past the screen edges instead of being fitted
        // inside them.
        setClippingEnabled(false);
    }

    /**
     * Unlike the Context constructor, this one applies none of the full-screen, focus or backdrop
     * settings.
     */
    public BasePopupWindow2(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void dismiss() {
        // The loading dialog is closed and dropped together with the popup, so one must be created
        // again before showLoadingDialog can show anything.
        super.dismiss();
        dismissLoadingDialog();
        this.loadingDialog = null;
    }

    /**
     * 处理单一的request请求
     *
     * @param processor
     *            ，请求处理类
     * @param code
     *            , 请求码
     * @param arg1
     *            ，异步处理参数
     */
    public final IRequest sendRequest(RequestProcessor processor, int code,
                                      Object arg1) {
        // Passing this as the listener routes the outcome back through onProcessSuccessResult or
        // onProcessFailResult.
        return RequestUtils.newRequest(this, processor, code,
                arg1);
    }

    /**
     * 处理单一的request请求
     *
     * @param processor
     *            ，请求处理类
     * @param code
     *            , 请求码
     * @param arg1
     *            ，异步处理参数
     * @return
     */
    public final IRequest sendRequestWithParam(RequestProcessor processor,
                                               int code, Object arg1) {
        return RequestUtils.newLocalRequest(this,
                processor, code, arg1);
    }

    @Override
    public void onProcessSuccessResult(final IRequest request,
                                       final IResponse response) {
        // Whatever thread delivers the result, posting to the main looper makes onRequestSucceeded
        // run on the UI thread, where views may be touched.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                BasePopupWindow2.this.onRequestSucceeded(request, response);
            }
        });
    }

    @Override
    public void onProcessFailResult(final IRequest request,
                                    final IResponse response) {
        // Same hand-off as for success, so onRequestFailed and its dialog dismissal also run on
        // the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                BasePopupWindow2.this.onRequestFailed(request, response);
            }
        });
    }

    /**
     * 请求成功后处理
     *
     * @param request
     *            ，成功请求
     * @param response
     *            , 请求结果
     */
    abstract protected void onRequestSucceeded(IRequest request,
                                               IResponse response);

    /**
     * 请求失败后处理
     *
     * @param request
     * @param response
     */
    protected void onRequestFailed(IRequest request, IResponse response) {
        // Default failure handling only hides the loading dialog; overrides that add more should
        // call super to keep it.
        dismissLoadingDialog();
    }

    /**
     * 用文字资源ID创建加载框
     *
     * @param cancelable
     * @param msgId
     */
    protected void createLoadingDialog(Context context, boolean cancelable, int msgId) {
        // A dialog that is still showing is dismissed before its reference is replaced; otherwise
        // it would stay on screen with nothing left to close it.
        if (isLoadingShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(context, cancelable, msgId);
    }

    /**
     * 用文本创建加载框
     *
     * @param cancelable
     * @param text
     */
    protected void createLoadingDialogWithText(Context context, boolean cancelable, String text) {
        if (isLoadingShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(context, cancelable, text);
    }

    /**
     * 显示等待加载对话框
     */
    protected void showLoadingDialog() {
        // Does nothing until a create method has built the dialog, and does not show it a second
        // time.
        if (loadingDialog != null && loadingDialog != null
                && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 取消等待对话框
     */
    protected void dismissLoadingDialog() {
        if (isLoadingShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 设置加载框的文字
     *
     * @param text
     */
    protected void setLoadingText(String text) {
        if (loadingDialog != null && loadingDialog != null) {
            loadingDialog.setMessage(text);
        }
    }

    /**
     * 设置加载框显示的文字
     *
     * @param msgId
     */
    protected void setLoadingTextById(int msgId) {
        if (loadingDialog != null && loadingDialog != null) {
            loadingDialog.setMessageResId(msgId);
        }
    }

    /**
     * 设置可取消
     *
     * @param cancelable
     */
    protected void setLoadingCancelable(boolean cancelable) {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancelable);
        }
    }

    /**
     * 加载弹框是否正在显示
     *
     * @return
     */
    protected boolean isLoadingShowing() {
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }
        return false;
    }

    /**
     * 显示弹出气泡（解决弹出后widow窗口过高遮挡底部虚拟键盘）
     * @param popupWindow 弹出
     * @param anchor 关联锚点，与显示位置相同
     * @param yOffset 纵向偏移量
     */
    public static void showPopupAsDropDown(PopupWindow popupWindow, View anchor, int yOffset) {
        // A null popup or anchor returns without showing anything.
        if (popupWindow == null) {
            return;
        }
        if (anchor == null) {
            return;
        }
        // From API 24 the height is set explicitly to the space between the anchor's bottom and
        // the bottom of the usable screen, so the window stops there.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height; //锚点底部到屏幕底部的高度
            if (DeviceUtils.hasNavigationBar(popupWindow.getContentView().getContext())) {
                //带底部虚拟导航键时，使用content的高度
                if (anchor.getContext() instanceof Activity) {
                    // Takes the activity content area as the bottom limit; for example, content
                    // 2000 px tall with the anchor bottom at 500 leaves 1500.
                    height = ((Activity) anchor.getContext()).getWindow().getDecorView().findViewById(android.R.id.content).getHeight() - visibleFrame.bottom;
                } else {
                    height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                }
            } else {
                // ScreenUtils is initialised from the anchor's activity before its screen height
                // is read.
                Activity activity = (Activity) anchor.getContext();
                ScreenUtils.initMetrics(activity);
                //其它使用metrics中获取高度
                height = ScreenUtils.getScreenHeight() - visibleFrame.bottom;
            }
            // The offset is added as an absolute value, so the window still reaches the bottom
            // when shifted: 1500 px with yOffset -20 or +20 both give 1520.
            popupWindow.setHeight(height + Math.abs(yOffset));
        }
        // Below API 24 the height already set is kept, which for this class is MATCH_PARENT from
        // the Context constructor.
        popupWindow.showAsDropDown(anchor, 0, yOffset);
    }

    public void showDropDown(View anchor) {
        showPopupAsDropDown(this, anchor, 0);
    }

    /**
     * 获取是否存在NavigationBar
     * @param context
     * @return
     */
    public static boolean hasNavigationBar(Context context) {
        // On API 17 and above, a bar is assumed when the real display height differs from the
        // usable height; for example, real 2340 px against usable 2210 px returns true.
        if (Build.VERSION.SDK_INT >= 17) {
            //新版本 android:Build.VERSION_CODES.JELLY_BEAN_MR1 = 17
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = windowManager.getDefaultDisplay();

            Point realDisplaySize = new Point();
            Point displaySize = new Point();
            d.getSize(displaySize);
            d.getRealSize(realDisplaySize);
            return realDisplaySize.y != displaySize.y;
        } else {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return hasMenuKey || hasBackKey;
        }
    }
}
