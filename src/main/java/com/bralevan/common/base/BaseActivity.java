/*
 * Base for the app's screens: it builds an optional presenter tied to the activity lifecycle,
 * tracks RxJava subscriptions in one container that is disposed on destroy, and puts a reusable
 * loading dialog, button dialogs and toasts behind the LoadingView methods. On each resume it
 * clears the app-icon badge on an IO thread. It wires optional sign-in, task and lottery floating
 * views to overridable click hooks and fills the empty-state views by resource id. Subclasses
 * override createPresenter and the hooks; most other members are empty defaults.
 */
package com.bralevan.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.base.base.UhomeBaseFrameworkFragmentActivity;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.utils.ToastUtils;
import com.bralevan.base.view.dialog.ScreenWidthDialog;
import com.bralevan.base.view.dialog.ShareToast;
import com.bralevan.common.R;
import com.bralevan.common.utils.GrowthDialogHelper;
import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.bralevan.model.base.preferences.ActTouchPreferences;
import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.action.IntegralRequestSetting;
import com.bralevan.model.common.model.GrowthInfo;
import com.bralevan.common.view.share.SharePopup;
import com.framework.badger.BadgeManager;
import com.framework.lib.application.FrameworkApplication;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.LoadingDialog;
import com.framework.view.dialog.callback.DialogButtonListener;
import com.framework.view.refresh.PullToRefreshBase;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseActivity<P extends IBasePresenter> extends UhomeBaseFrameworkFragmentActivity implements LoadingView {

    protected static final int
            REQUEST_SETTING_CODE = 38214;
    /**
     * Filled from the launching Intent's "common_title" extra in onCreate; stays null when the
     * extra is absent.
     */
    protected String mMenuTitle;//正在使用的模块名称

    /**
     * Created lazily by addDisposable and set back to null by clearDisposable, so it is null
     * before the first subscription and after destroy.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Floating entry views found in initPopViews; each stays null when the layout lacks the
     * matching id.
     */
    protected View pop_sign;
    protected View pop_task;
    protected View pop_lottery;
    protected TextView task_list_complete_num;
    protected TextView act_lottery_number;
    protected ImageView task_show_close;

    /**
     * Null unless a subclass overrides createPresenter; when set, it is registered as a lifecycle
     * observer of this activity.
     */
    protected P mPresenter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("ACTIVITY", "当前Acitivty == " + this.getClass().getSimpleName());
        // The presenter is created and registered, and the title read, before super.onCreate, so
        // both are already in place while the base class's creation steps run.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            getLifecycle().addObserver(mPresenter);
        }
        if (getIntent() != null) {
            mMenuTitle = getIntent().getStringExtra("common_title");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Activity创建与绑定逻辑添加
     */
    protected P createPresenter() {
        // Default is no presenter; returning one makes onCreate add it as a lifecycle observer.
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Collects a subscription for disposal in onDestroy. Null subscriptions and any added after
     * the activity is destroyed are ignored rather than kept.
     */
    protected void addDisposable(Disposable subscription) {
        if (isDestroyed()) {
            return;
        }
        if (subscription == null) {
            return;
        }
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(subscription);
    }

    /**
     * Disposes every collected subscription and drops the container; a later addDisposable starts
     * a fresh one.
     */
    protected void clearDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    /**
     * The top image is always hidden, whatever topImgId is. An id of 0 or below leaves the current
     * image or text unchanged, so (0, R.drawable.load_fail, 0) changes only the middle image.
     * Views missing from the layout are skipped.
     */
    protected void setEmptyViewImgAndText(int topImgId, int middleImgId, int textId) {
        ImageView top_img = (ImageView) findViewById(R.id.empty_top_img);
        ImageView midImg = (ImageView) findViewById(R.id.empty_img);
        TextView txt = (TextView) findViewById(R.id.emptytxt);
        if (top_img != null) {
            top_img.setVisibility(View.GONE);
        }
        if (middleImgId > 0 && midImg != null) {
            midImg.setImageResource(middleImgId);
        }
        if (textId > 0 && txt != null) {
            txt.setText(textId);
        }
    }

    protected void setEmptyViewImgAndText(int midImgId, String text) {
        // Passing 0 as the text id changes only the image; the string then replaces the text
        // unless it is null or empty.
        setEmptyViewImgAndText(0, midImgId, 0);
        TextView txt = (TextView) findViewById(R.id.emptytxt);
        if (txt != null && !TextUtils.isEmpty(text)) {
            txt.setText(text);
        }
    }

    protected void setEmptyViewImgAndText(int middleImgId, int textId) {
        setEmptyViewImgAndText(0, middleImgId, textId);
    }

    protected void setNetErrorEmptyViewInPark() {
        setEmptyViewImgAndText(R.drawable.load_fail, R.string.load_fail);
    }

    protected void setNoDataEmptyViewInPark(int resId) {
        setEmptyViewImgAndText(R.drawable.pic_default_page, resId);
    }

    @Override
    public void hideEmptyView() {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void onPullDownRefreshComplete() {
    }

    @Override
    public void onPullUpRefreshComplete() {
    }

    public void setLastUpdateTime(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * 初始化签到、任务、抽奖悬浮窗并绑定点击事件，
     * 其中 task_show_close 为关闭按钮，
     * 抽奖数量通过getLotteryNumInfo()设置给act_lottery_number
     */
    @Override
    protected void initPopViews() {
        // Each floating view is optional. Listeners are set only on the views that are present,
        // and the task and lottery child views are looked up inside their parent views.
        pop_sign = findViewById(R.id.pop_sign);
        pop_task = findViewById(R.id.pop_task);
        pop_lottery = findViewById(R.id.pop_lottery);

        if (pop_sign != null) {
            pop_sign.setOnClickListener(new PopClickListener());
        }

        if (pop_task != null) {
            task_list_complete_num = (TextView) pop_task.findViewById(R.id.task_list_complete_num);
            task_show_close = (ImageView) pop_task.findViewById(R.id.task_show_close);
            pop_task.setOnClickListener(new PopClickListener());
            task_show_close.setOnClickListener(new PopClickListener());
        }

        if (pop_lottery != null) {
            act_lottery_number = (TextView) pop_lottery.findViewById(R.id.act_lottery_number);
            pop_lottery.setOnClickListener(new PopClickListener());
        }
    }

    /**
     * One listener class serves all four views and dispatches by view id to the matching Action
     * hook. The hooks do nothing unless a subclass overrides them.
     */
    class PopClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int clickID = view.getId();
            if (clickID == R.id.task_show_close) {
                setTaskCloseClickAction();
            } else if (clickID == R.id.pop_sign) {
                setSignClickAction();
            } else if (clickID == R.id.pop_task) {
                setTaskClickAction();
            } else if (clickID == R.id.pop_lottery) {
                setLotteryClickAction();
            }
        }
    }

    protected void setTaskCloseClickAction() {

    }

    protected void setSignClickAction() {

    }

    protected void setLotteryClickAction() {

    }

    protected void setTaskClickAction() {



    }

    /**
     * Shows or hides the lottery entry from the lottery list stored in ActTouchPreferences as a
     * JSON array. With one entry the count badge is hidden. With 2 to 99 entries it shows the
     * count, so 3 entries give "3"; above 99, such as 120, it shows "99+". An empty string or an
     * empty array hides both views.
     */
    protected void getLotteryNumInfo() {
        try {
            if (pop_lottery != null) {
                String activityListStr = ActTouchPreferences.getInstance().getLotteryList();
                if (!TextUtils.isEmpty(activityListStr)) {
                    JSONArray activityArray = new JSONArray(activityListStr);
                    if (activityArray.length() > 0) {
                        pop_lottery.setVisibility(View.VISIBLE);
                        if (activityArray.length() == 1) {
                            act_lottery_number.setVisibility(View.GONE);
                        } else {
                            act_lottery_number.setVisibility(View.VISIBLE);
                            if(activityArray.length() <= 99) {
                                act_lottery_number.setText(String.valueOf(activityArray.length()));
                            }else{
                                act_lottery_number.setText("99+");
                            }
                        }
                    } else {
                        pop_lottery.setVisibility(View.GONE);
                        act_lottery_number.setVisibility(View.GONE);
                    }
                } else {
                    pop_lottery.setVisibility(View.GONE);
                    act_lottery_number.setVisibility(View.GONE);
                }
            }
        } catch (JSONException ex) {
            // Stored text that fails to parse as JSON ends up here, so the views keep whatever
            // visibility they had before.
            ex.printStackTrace();
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected int getSystemBarColor() {
        // Non-zero by default, so initSystemBarStyle takes the coloured-status-bar branch unless a
        // subclass returns 0.
        return R.color.bar_color;
    }

    @Override
    protected void initSystemBarStyle() {
        // A subclass returning 0 gets the default status-bar colour with dark status-bar text.
        // Both branches make the navigation bar white with dark icons.
        if (getSystemBarColor() != 0) {
            com.gyf.immersionbar.ImmersionBar.with(this).statusBarColor(getSystemBarColor()).fitsSystemWindows(false).statusBarDarkFont(false).keyboardEnable(true).
                    navigationBarDarkIcon(true).navigationBarColor(R.color.white).init();
        } else {
            com.gyf.immersionbar.ImmersionBar.with(this).navigationBarDarkIcon(true).navigationBarColor(R.color.white).statusBarDarkFont(true).init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ACTIVITY", "当前Activity: " + this.getClass().getName());
        // Clearing the stored red point and the launcher badge runs on an IO thread on every
        // resume. The subscription is tracked, so destroying the activity disposes it if it is
        // still pending.
        addDisposable(Observable.just(0).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                RedPointSharedPreferences.getInstance().clearAppIconRedPoint();
                BadgeManager.removeBadge(FrameworkApplication.getContext());
            }
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog, pending image loads and subscriptions are all released before
        // super.onDestroy.
        dismissLoadingDialog();
        ImageLoader.clearRequests(this);
        clearDisposable();
        super.onDestroy();
    }

    /**
     * The NoCancel variants only leave out the left cancel button; the dialog itself can still be
     * cancelled.
     */
    protected void showDialogNoCancel(int messageId) {
        new ScreenWidthDialog.ScreenWidthDialogBuilder(this).setMessage(getResources().getString(messageId)).setRightButton(getResources().getString(R.string.ok)).setCancelable(true).build().show();
    }

    protected void showDialog(int messageId, DialogButtonListener dialogButtonListener) {
        new ScreenWidthDialog.ScreenWidthDialogBuilder(this).setButtonListener(dialogButtonListener).
                setMessage(messageId).setLeftButton(R.string.cancel).setRightButton(R.string.ok).setCancelable(true).build().show();
    }

    protected void showDialog(String message, DialogButtonListener dialogButtonListener) {
        new ScreenWidthDialog.ScreenWidthDialogBuilder(this).setButtonListener(dialogButtonListener).
                setMessage(message).setLeftButton(R.string.cancel).setRightButton(R.string.ok).setCancelable(true).build().show();
    }

    protected void showDialogNoCancel(String message) {
        new ScreenWidthDialog.ScreenWidthDialogBuilder(this).setMessage(message).setRightButton(R.string.ok).setCancelable(true).build().show();
    }

    protected void showDialogNoCancel(String message, DialogButtonListener dialogButtonListener) {
        new ScreenWidthDialog.ScreenWidthDialogBuilder(this).setButtonListener(dialogButtonListener).setMessage(message).setRightButton(R.string.ok).setCancelable(true).build().show();
    }

    protected void showDialog(String title, String message, String leftBtnName,
                              String rightBtnName, DialogButtonListener classBottomListener) {
        new ScreenWidthDialog.ScreenWidthDialogBuilder(this).setButtonListener(classBottomListener).
                setTitle(title).setMessage(message).setLeftButton(leftBtnName).setRightButton(rightBtnName).setCancelable(true).build().show();
    }

    /**
     * Same dialog as the matching showDialog, but returned unshown, so the caller decides when to
     * show it.
     */
    protected ScreenWidthDialog buildDialog(String title, String message, String leftBtnName,
                                            String rightBtnName, DialogButtonListener classBottomListener) {
        return new ScreenWidthDialog.ScreenWidthDialogBuilder(this).setButtonListener(classBottomListener).
                setTitle(title).setMessage(message).setLeftButton(leftBtnName).setRightButton(rightBtnName).setCancelable(true).build();
    }

    /**
     * The cancel flag controls whether the dialog can be dismissed without pressing a button. The
     * variants without this flag always allow it.
     */
    protected void showDialog(String title, String message, String leftBtnName,
                              String rightBtnName, DialogButtonListener classBottomListener, boolean cancel) {
        new ScreenWidthDialog.ScreenWidthDialogBuilder(this).setButtonListener(classBottomListener).
                setTitle(title).setMessage(message).setLeftButton(leftBtnName).setRightButton(rightBtnName).setCancelable(cancel).build().show();
    }

    protected ScreenWidthDialog buildDialog(String title, String message, String leftBtnName,
                                            String rightBtnName, DialogButtonListener classBottomListener, boolean cancel) {
        return new ScreenWidthDialog.ScreenWidthDialogBuilder(this).setButtonListener(classBottomListener).
                setTitle(title).setMessage(message).setLeftButton(leftBtnName).setRightButton(rightBtnName).setCancelable(cancel).build();
    }

    /**
     * Shows the growth dialog only when the result code is 0, the action is ADD_INTEGRAL_FOR_BUS
     * and the payload is a GrowthInfo. Other successful requests get no handling here. Any
     * exception is printed and swallowed.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse result) {
        try {
            if (result.getResultCode() == 0) {//服务请求成功，则执行相应的操作
                if (request.getActionId() == IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS) {
                    Object data = result.getResultData();
                    if (data != null && data instanceof GrowthInfo) {
                        GrowthDialogHelper.showGrowthDialog(this, (GrowthInfo) data);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse result) {
        super.onProcessFailResult(request, result);
    }

    @Override
    protected void createLoadingDialog(boolean isCanCancel, CharSequence message) {
        // Any showing dialog is dismissed first. The instance is then reused: only the first call
        // constructs it, and later calls just update its message and cancelable flag.
        dismissLoadingDialog();
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, isCanCancel, message);
        } else {
            setLoadingDialogMessage(message);
            setLoadingDialogCanelable(isCanCancel);
        }
    }

    @Override
    protected void setLoadingDialogMessage(CharSequence loadMessage) {
        // No-op until createLoadingDialog has made the dialog.
        if (mLoadingDialog == null) {
            return;
        }
        ((LoadingDialog) mLoadingDialog).setMessage(loadMessage);
    }

    @Override
    protected void setLoadingDialogCanelable(boolean isCanCancel) {
        // No-op until createLoadingDialog has made the dialog.
        if (mLoadingDialog == null) {
            return;
        }
        mLoadingDialog.setCancelable(isCanCancel);
    }

    @Override
    protected boolean isLoadingDialogShowing() {
        if (mLoadingDialog != null) {
            return mLoadingDialog.isShowing();
        }
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected boolean setActivityIsNeedShowFootView() {
        return true;
    }

    protected boolean setActivityStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean setActivityIsNeedShowBigTitleBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 10103 are passed to a new SharePopup built on the application
        // context. Other codes get only the superclass handling.
        if (requestCode == 10103) {
            new SharePopup(UHomeInitializer.getContext()).onActivityResult(requestCode, resultCode, data);//QQ分享需要走单独回调
        }
    }

    protected void addFootView(View footView) {

    }

    /**
     * Resets the configuration to defaults each time resources are fetched, so settings such as
     * the system font scale do not change the sizes this activity uses.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void showIntegralDialog(Object object) {
        // Only a GrowthInfo whose isShow is exactly "1" produces a toast. Other objects, including
        // null, are ignored.
        if (object instanceof GrowthInfo) {
            GrowthInfo growthInfo = (GrowthInfo) object;
            if ("1".equals(growthInfo.isShow)) {
                ShareToast shareToast = new ShareToast(this, growthInfo.showName, growthInfo.alert);
                shareToast.show();
            }
        }
    }

    @Override
    public void showLoading(String loadingStr) {
        // If no dialog has been created yet, the message is dropped, because
        // setLoadingDialogMessage returns early on null.
        setLoadingDialogMessage(loadingStr);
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
    public void buildLoading(boolean isCanCancel, int loadMessage) {
        // Builds or reuses the dialog with the given settings, then shows it.
        createLoadingDialog(isCanCancel, loadMessage);
        showLoadingDialog();
    }

    @Override
    public void buildLoading(boolean isCanCancel, String loadMessage) {
        createLoadingDialog(isCanCancel, loadMessage);
        showLoadingDialog();
    }


    /**
     * 弹出提示信息
     *
     * @param content 提示内容
     */
    @Override
    public void showToast(String content) {
        ToastUtils.show(content);
    }

    /**
     * 弹出提示信息
     *
     * @param messageId 提示内容资源id
     */
    @Override
    public void showToast(int messageId) {
        ToastUtils.show(messageId);
    }

    /**
     * 弹出Toast提示
     *
     * @param duration
     * @param messageId
     */
    @Override
    public void showToast(int duration, int messageId) {
        ToastUtils.show(duration, messageId);
    }

    /**
     * 弹出Toast提示
     *
     * @param duration  弹出Toast提示时间
     * @param messageId message
     */
    @Override
    public void showToast(int duration, String messageId) {
        ToastUtils.show(duration, messageId);
    }
}
