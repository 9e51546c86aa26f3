/*
 * Runs the launch screen: the presenter decides which view comes next, and this activity draws it
 * and reports user actions back. Through its AppStartupView callbacks the activity can reveal or
 * hide the welcome layout, show a splash ad in advert_container, show guide pages in a ViewPager,
 * or open the message, deep-link and privacy-policy dialogs. Ad events, dialog buttons, dialog
 * dismissal and a tap on the last guide page each call a presenter method (onAppStart,
 * scheduleNextStep, confirmNotice, proceedToNext, dismissGuide), and the presenter then picks the
 * next step. initDatas starts the sequence by asking the presenter to read the launch intent.
 */
package com.bralevan.basic.start.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.config.TxAdvertConfig;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.basic.start.adapter.GuidePageAdapter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.view.PrivacyPolicyDialog;
import com.bralevan.presenter.basic.start.AppStartupPresenter;
import com.bralevan.presenter.basic.start.AppStartupViewContract;
import com.framework.lib.crash.Logger;
import com.framework.view.dialog.callback.DialogButtonListener;
import com.gyf.immersionbar.ImmersionBar;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * App启动界面。
 */
public class AppStartupActivity extends BaseActivity implements ViewPager.OnTouchListener, ViewPager.OnPageChangeListener {

    /**
     * Measured in the same units as MotionEvent's getX and getY. A release that moves less than
     * this on both axes from the press counts as a tap, not a swipe.
     */
    private static final float SWIPE_THRESHOLD = 50.0f;

    /**
     * guidePager and guideAdapter stay null until showGuidePages runs. onTouch is registered only
     * there, so it never reads them while they are null.
     */
    private ViewPager guidePager;
    private GuidePageAdapter guideAdapter;
    /**
     * Written on ACTION_DOWN and read on the following ACTION_UP to measure how far the finger
     * moved.
     */
    private float downX, downY;

    @Override
    protected IBasePresenter createPresenter() {
        return createAppPresenter();
    }

    protected AppStartupViewContract.IAppPresenter createAppPresenter() {
        return new AppStartupPresenter(new AppStartupViewContract.AppStartupView(this) {
            @Override
            public void showWelcome() {
                AppStartupActivity.this.findViewById(R.id.tx_advert_layout).setVisibility(View.VISIBLE);
            }

            @Override
            public void showResumeAdvert() {
                AppStartupActivity.this.findViewById(R.id.tx_advert_layout).setVisibility(View.GONE);
            }

            @Override
            public void showLaunchScreen() {
                ViewGroup container = AppStartupActivity.this.findViewById(R.id.advert_container);
                container.setVisibility(View.VISIBLE);
                final TextView skip = AppStartupActivity.this.findViewById(R.id.skip);
                // The skip TextView is handed to SplashAD and made visible only in onADPresent.
                // The ad is fetched into advert_container, with 3000 given as SplashAD's last
                // argument.
                new SplashAD(AppStartupActivity.this, skip,TxAdvertConfig.AD_ID_START_POP.getAdIdValue(), new SplashADListener() {
                    @Override
                    public void onADDismissed() {
                        // A dismissed ad ends the splash by calling onAppStart, while a failed
                        // fetch (onNoAD) calls scheduleNextStep with no delay instead.
                        Logger.log("TX_AD", "onADDismissed");
                        ((AppStartupViewContract.IAppPresenter) AppStartupActivity.this.mPresenter).onAppStart();
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Logger.log("TX_AD", "onNoAD : errorCode = " + adError.getErrorCode() + ";errorMsg = " + adError.getErrorMsg());
                        ((AppStartupViewContract.IAppPresenter) AppStartupActivity.this.mPresenter).scheduleNextStep(0);
                    }

                    @Override
                    public void onADPresent() {
                        Logger.log("TX_AD", "onADPresent");
                        skip.setVisibility(View.VISIBLE);
                        skip.setText("跳过");
                    }

                    @Override
                    public void onADClicked() {
                        Logger.log("TX_AD", "onADClicked");
                    }

                    @Override
                    public void onADTick(long l) {
                        Logger.log("TX_AD", "onADTick : time = " + l);
                        // l is read as milliseconds and rounded to whole seconds, so 2600 gives
                        // 2.6, rounds to 3 and shows "跳过3".
                        skip.setText(String.format("跳过%s", Math.round(l / 1000f)));
                    }

                    @Override
                    public void onADExposure() {
                        Logger.log("TX_AD", "onADExposure");
                    }

                    @Override
                    public void onADLoaded(long l) {
                        Logger.log("TX_AD", "onADLoaded");
                    }
                }, 3000).fetchAndShowIn(container);
            }

            @Override
            public void showGuidePages(List<Integer> ids) {
                // Wires this activity in as both the touch listener and the page listener before
                // the adapter is set, so taps on the last page are seen from the first page shown.
                guidePager = AppStartupActivity.this.findViewById(R.id.guidePager);
                guidePager.setOnTouchListener(AppStartupActivity.this);
                guidePager.setVisibility(View.VISIBLE);
                guidePager.addOnPageChangeListener(AppStartupActivity.this);
                guideAdapter = new GuidePageAdapter(ids);
                guidePager.setAdapter(guideAdapter);
            }

            @Override
            public void showMessage(String message) {
                // Only the positive button is given a label and an action, and pressing it
                // finishes the activity.
                AppStartupActivity.this.showDialog("温馨提示", message, null, "退出程序", new DialogButtonListener() {
                    @Override
                    public void onPositiveButton() {
                        AppStartupActivity.this.finish();
                    }

                    @Override
                    public void onNegativeButton() {

                    }
                }, false);
            }

            @Override
            public void showDeepLink(String message) {
                AppStartupActivity.this.showDialog("温馨提示", message, null, "确定", new DialogButtonListener() {
                    @Override
                    public void onPositiveButton() {
                        ((AppStartupViewContract.IAppPresenter) AppStartupActivity.this.mPresenter).confirmNotice();
                    }

                    @Override
                    public void onNegativeButton() {

                    }
                }, false);
            }

            @Override
            public void showPrivacyPolicy() {
                // The inherited showPrivacyPolicy runs before the dialog is built. Any dismissal
                // of the dialog, by button or otherwise, calls proceedToNext.
                super.showPrivacyPolicy();
                PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(AppStartupActivity.this);
                dialog.show();
                dialog.setOnDismissListener(this::onDialogDismissed);
            }

            private void onDialogDismissed(DialogInterface dialog) {
                ((AppStartupViewContract.IAppPresenter) AppStartupActivity.this.mPresenter).proceedToNext();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int bindLayoutId() {
        Intent intent = getIntent();
        // When the launcher's MAIN intent reaches this activity while it is not the root of its
        // task, it marks the guide finished and finishes itself. It then returns 0 instead of the
        // welcome layout.
        if (!isTaskRoot() && intent != null && Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            //退出
            ((AppStartupViewContract.IAppPresenter) mPresenter).markGuideFinished();
            finish();
            return 0;
        }
        return R.layout.welcome;
    }

    @Override
    protected void setLoadingDialogMessage(CharSequence message) {
        //no loading use
    }

    @Override
    protected void initDatas() {
        ((AppStartupViewContract.IAppPresenter) mPresenter).readLaunchIntent();

        // Initializes the xutils library with the application context and sets its debug flag from
        // that library's own BuildConfig.
        org.xutils.x.Ext.init(getApplication());
        org.xutils.x.Ext.setDebug(org.xutils.BuildConfig.DEBUG);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                float moveXDistance = motionEvent.getX() - downX;
                float moveYDistance = motionEvent.getY() - downY;

                // With a press at (100, 200) and a release at (130, 210), dx is 30 and dy is 10,
                // both under 50, so this counts as a tap. With 4 pages and the current item at 3,
                // that tap is on the last page.
                if (Math.abs(moveXDistance) < SWIPE_THRESHOLD && Math.abs(moveYDistance) < SWIPE_THRESHOLD) {
                    if (guidePager.getCurrentItem() == guideAdapter.getCount() - 1) {
                        // a tap on the last guide page leaves the guide
                        ((AppStartupViewContract.IAppPresenter) mPresenter).scheduleNextStep(500);
                        ((AppStartupViewContract.IAppPresenter) mPresenter).dismissGuide();
                        break;
                    }
                }
                break;
        }
        // Returning false leaves the event to the ViewPager, so swipes still change pages.
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected int getSystemBarColor() {
         // Below API 19 the system bar color is 0; from API 19 up, the base class supplies it.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
             return 0;
         }
        return super.getSystemBarColor();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AppConfig.BLOCK_BACK_KEY is set, returning true consumes these keys so they do not
        // reach the default handling.
        if (AppConfig.BLOCK_BACK_KEY &&
                (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {//防退出
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initSystemBarStyle() {
        // Makes the status bar transparent and turns off fitsSystemWindows, so the welcome, ad and
        // guide views draw beneath the status bar.
        ImmersionBar.with(this).fitsSystemWindows(false).transparentStatusBar().init();
    }

    @Override
    protected boolean setActivityIsNeedShowBigTitleBar() {
        // Returning false tells BaseActivity not to add its big title bar.
        // setActivityIsNeedShowFootView does the same for the footer.
        return false;
    }

    @Override
    protected boolean setActivityIsNeedShowFootView() {
        return false;
    }
}
