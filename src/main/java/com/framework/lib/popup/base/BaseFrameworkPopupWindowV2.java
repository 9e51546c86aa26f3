/*
 * Wraps a PopupWindow whose content view the constructor inflates from getLayoutId; setupWindow
 * then applies size, focus, outside touch, a transparent background and any animation. Subclasses
 * later call one of init, initPopup, initWindow or setup, and each of these runs initialize's
 * fixed sequence of empty hooks. showPopup places the window on the activity's decor view at the
 * stored gravity, and dismissing it triggers onDismiss, which hides the keyboard. A loadingDialog
 * that a subclass assigns is shown and hidden through the showLoading and hideLoading calls.
 */
package com.framework.lib.popup.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.InputUtils;

/**
 * Popup window base: the layout is inflated and the window defaults applied on construction;
 * subclasses fill their views from one of the init entry points once their own fields are set.
 */
public abstract class BaseFrameworkPopupWindowV2 implements PopupWindow.OnDismissListener {

    private final Context context;
    private final PopupWindow popupWindow;
    private final View popupView;
    /**
     * Read only by showPopup, so a change takes effect at the next show and does not move a window
     * already showing.
     */
    private int gravity = Gravity.CENTER;
    /**
     * Width and height as given to the constructor or to setWindowWidth/setWindowHeight;
     * setupWindow applies them.
     */
    private int windowWidth;
    private int windowHeight;
    /**
     * Non-null only when bindInputView was called with focusOnShow; the input then takes focus on
     * show and has its keyboard hidden on dismiss.
     */
    private EditText inputView;
    /**
     * Stays null unless a subclass assigns it, and while it is null every loading call does
     * nothing.
     */
    protected Dialog loadingDialog;

    protected BaseFrameworkPopupWindowV2(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected BaseFrameworkPopupWindowV2(Context context, int width, int height) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        this.windowWidth = width;
        this.windowHeight = height;
        // getLayoutId and the hooks that setupWindow calls run from this constructor, before the
        // subclass's own field initialisers, so they must not depend on subclass fields.
        popupView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        popupWindow.setContentView(popupView);
        popupWindow.setOnDismissListener(this);
        setupWindow();
    }

    protected abstract int getLayoutId();

    /**
     * Window defaults: size, focus, outside touch, transparent background and animation.
     */
    protected void setupWindow() {
        setWidth(windowWidth);
        setHeight(windowHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int style = getAnimationStyle();
        // A style of 0 leaves the PopupWindow's default animation in place.
        if (style != 0) {
            popupWindow.setAnimationStyle(style);
        }
    }

    /**
     * Delegates to getAnimStyle, so overriding either one sets the animation; both default to 0.
     */
    protected int getAnimationStyle() {
        return getAnimStyle();
    }

    protected int getAnimStyle() {
        return 0;
    }

    /**
     * Runs the configuration hooks, then the view hooks; each entry point below leads here.
     */
    protected void initialize() {
        // The hooks run in this fixed order every time, and calling an entry point twice runs all
        // of them twice.
        initConfig();
        initPopupConfig();
        setupWindowParams();
        bindViews();
        initView();
        initViews();
        initData();
        initListener();
        initListeners();
        initEvents();
    }

    /**
     * init, initPopup, initWindow and setup are interchangeable; each runs initialize once.
     */
    protected void init() {
        initialize();
    }

    protected void initPopup() {
        initialize();
    }

    protected void initWindow() {
        initialize();
    }

    protected void setup() {
        initialize();
    }

    protected void initConfig() {
    }

    protected void initPopupConfig() {
    }

    protected void setupWindowParams() {
    }

    protected void bindViews() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void initEvents() {
    }

    /**
     * Runs initAdapter before bindData; neither the constructor nor initialize calls it, so a
     * subclass has to call it itself.
     */
    protected void loadData() {
        initAdapter();
        bindData();
    }

    protected void initAdapter() {
    }

    protected void bindData() {
    }

    /**
     * The content is ready: the loading dialog goes away.
     */
    protected void showContent() {
        hideLoading();
    }

    public Context getContext() {
        return context;
    }

    public View getPopupView() {
        return popupView;
    }

    /**
     * Returns the same view as getPopupView; findViewById likewise only forwards to findView.
     */
    public View getContentView() {
        return popupView;
    }

    public View findView(int id) {
        return popupView.findViewById(id);
    }

    public View findViewById(int id) {
        return findView(id);
    }

    /**
     * Gives the full display height in pixels from the context's resources, not the window's size.
     */
    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setPopupGravity(int gravity) {
        setGravity(gravity);
    }

    public void setShowGravity(int gravity) {
        setGravity(gravity);
    }

    /**
     * Sets the live window's width and keeps the stored field in step with it.
     */
    public void setWindowWidth(int width) {
        windowWidth = width;
        setWidth(width);
    }

    public void setWindowHeight(int height) {
        windowHeight = height;
        setHeight(height);
    }

    public void setWindowFocusable(boolean focusable) {
        setFocusable(focusable);
    }

    public void setOutsideTouchDismiss(boolean dismiss) {
        setOutsideTouchable(dismiss);
    }

    public void setTouchOutside(boolean dismiss) {
        setOutsideTouchDismiss(dismiss);
    }

    public void setBackgroundColor(int color) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setBackgroundColorRes(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * When enabled, the window resizes for the keyboard and asks for it to show; when disabled,
     * the keyboard is asked to stay hidden.
     */
    public void setSoftInputEnabled(boolean enabled) {
        popupWindow.setSoftInputMode(enabled ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Follows the input's text: every change goes to onInputTextChanged, and text with an '@'
     * that is added or deleted goes to onAtUserChanged. With focusOnShow the input takes the
     * focus when the window shows.
     */
    protected void bindInputView(EditText input, boolean focusOnShow) {
        inputView = focusOnShow ? input : null;
        input.addTextChangedListener(new TextWatcher() {
            private CharSequence removed;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A change that removes more characters than it inserts records the whole replaced
                // span. Deleting "@tom" (count 4, after 0) stores "@tom", while typing one letter
                // (count 0, after 1) stores null.
                removed = count > after ? s.subSequence(start, start + count).toString() : null;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A deletion that contains '@' is reported as isDelete true with the deleted text;
                // otherwise inserted text that contains '@' is reported as false with the inserted
                // span. Replacing "a" with "@b" has count 1, which is not more than after 2, so it
                // falls to the second branch.
                if (removed != null && removed.toString().contains("@")) {
                    onAtUserChanged(true, removed);
                } else if (count > 0 && s.subSequence(start, start + count).toString().contains("@")) {
                    onAtUserChanged(false, s.subSequence(start, start + count));
                }
                // Called for every change, after any '@' callback.
                onInputTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    protected void onInputTextChanged(CharSequence s) {
    }

    protected void onAtUserChanged(boolean isDelete, CharSequence runDelAtUser) {
    }

    /**
     * Shows the window over the content of the activity it was made with.
     */
    public void showPopup() {
        // Does nothing unless the context is an activity that is not finishing and the window is
        // not already showing, so a non-activity context never shows the window.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || isShowing()) {
            return;
        }
        // The offsets are 0, so placement comes from gravity alone, relative to the decor view.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, 0, 0);
        if (inputView != null) {
            inputView.requestFocus();
        }
    }

    public void show() {
        showPopup();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setWidth(int width) {
        popupWindow.setWidth(width);
    }

    public void setHeight(int height) {
        popupWindow.setHeight(height);
    }

    public void setFocusable(boolean focusable) {
        popupWindow.setFocusable(focusable);
    }

    public void setOutsideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(touchable);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Dismissing runs onDismiss through the listener that the constructor set; closePopup,
     * dismissWindow, dismissPopup and dismissDirectly all end here.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    public void closePopup() {
        dismissWindow();
    }

    public void dismissWindow() {
        dismiss();
    }

    public void dismissPopup() {
        dismissWindow();
    }

    public void dismissDirectly() {
        dismiss();
    }

    @Override
    public void onDismiss() {
        if (inputView != null) {
            InputUtils.hideSoftInput(inputView);
        }
    }

    /**
     * Only hides the loading dialog and does not dismiss the popup itself.
     */
    public void onDestroy() {
        hideLoading();
    }

    protected void showLoading() {
        // Skips a dialog that is already showing, so repeated calls don't show it again.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void showLoading(boolean cancelable) {
        showLoading(cancelable, (CharSequence) null);
    }

    protected void showLoading(CharSequence message) {
        showLoading(true, message);
    }

    protected void showLoading(boolean cancelable, int messageId) {
        showLoading(cancelable, context.getString(messageId));
        showLoading();
    }

    /**
     * Sets the message and cancel flag of the loading dialog a subclass made, and shows it.
     */
    protected void showLoading(boolean cancelable, CharSequence message) {
        // Without a dialog, neither the message nor the cancel flag is applied.
        if (loadingDialog == null) {
            return;
        }
        setLoadingMessage(message);
        setLoadingCancelable(cancelable);
        showLoading();
    }

    /**
     * Prepares the loading dialog with this message for a later showLoading() without showing it.
     */
    protected void setLoading(boolean cancelable, int messageId) {
        showLoading(cancelable, context.getString(messageId));
        hideLoading();
    }

    /**
     * An empty hook: the message reaches the dialog only if a subclass overrides this.
     */
    protected void setLoadingMessage(CharSequence message) {
    }

    protected void setLoadingCancelable(boolean cancelable) {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancelable);
        }
    }

    /**
     * Only a showing dialog is dismissed, so with no dialog or a hidden one this does nothing.
     */
    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
