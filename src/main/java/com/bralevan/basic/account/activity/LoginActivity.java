/*
 * Shows the phone-and-password login screen, checks the input locally and hands a valid login to
 * the LoginPresenter built in buildPresenter, whose LoginView callbacks drive the rest of the
 * flow. When the presenter asks for an image code, an ImageVerifyDialog is created once and
 * reused, and its confirm button resends the login with that code. Whether that dialog is on
 * screen tells the presenter that a code is required and decides whether a new image is displayed.
 * A successful profile load opens the main screen and finishes this one, and the privacy check
 * state gates every login.
 */
package com.bralevan.basic.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.DensityUtils;
import com.bralevan.base.view.dialog.ImageVerifyDialog;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.event.PrivacyAgreeEvent;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.presenter.basic.account.contract.LoginContract;
import com.bralevan.presenter.basic.account.presenter.LoginPresenter;
import com.framework.lib.util.FastClickUtils;
import com.framework.safe.keyboard.SafeKeyboardEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.basic_login_et_password)
    SafeKeyboardEditText loginEtPassword;
    @BindView(R.id.basic_login_et_user_name)
    EditText loginEtUserName;
    @BindView(R.id.basic_login_tv_privacy)
    ImageView basicLoginTvPrivacy;
    @BindView(R.id.basic_login_tv_display)
    TextView basicLoginTvDisplay;

    /**
     * Tracks whether the password is shown as plain text; flipped on each tap of the eye icon and
     * kept in step with its drawable.
     */
    private boolean passwordVisible = false;
    /**
     * Must be true before any login is sent; toggled by the check icon and forced to true by a
     * PrivacyAgreeEvent.
     */
    private boolean privacyChecked = false;
    /**
     * Created on the first image-code request and reused afterwards; its listener reads the
     * account and password fields at the moment it is triggered.
     */
    private ImageVerifyDialog captchaDialog;


    public LoginActivity() {
        super();
    }

    @Override
    protected IBasePresenter createPresenter() {
        // The returned presenter is later cast to LoginContract.LoginPresenterApi through
        // mPresenter, which buildPresenter's return type guarantees.
        return buildPresenter();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.login_activity_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Binds the @BindView fields and the @OnClick handler through LoginActivity_ViewBinding,
        // so none of those fields may be used before this call.
        ButterKnife.bind(this);
        View view = findViewById(R.id.login_diy_v_status_bar);
        FrameLayout loginFlTop = findViewById(R.id.login_Fl_top);

        // The spacer and the top frame are resized only when the spacer view exists in the layout.
        if (null != view) {

            FrameLayout.LayoutParams layoutFlTopParams = (FrameLayout.LayoutParams) loginFlTop.getLayoutParams();
            int statusBarHeight = getStatusBarHeight(getActivity());
            // getStatusBarHeight returns -1 when the system dimension is absent, so any
            // non-positive height falls back to 32dp.
            if (statusBarHeight <= 0) {
                statusBarHeight = DensityUtils.dpToPx(32f);
            }

            // Pushes the top frame down by the same height the spacer is given, so its content
            // starts below the status bar.
            layoutFlTopParams.topMargin = statusBarHeight;

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = statusBarHeight;
            view.setLayoutParams(layoutParams);

            view.setVisibility(View.VISIBLE);
        }


        // 删除极光推送别名
        JPushInterface.deleteAlias(getApplicationContext(), 2);
        // 重置视频对讲别名标记
        UserInfoPreferences.getInstance()
                .put("BOOLEAN_ALIAS_FOR_VIDEO_INTERCOM", false);
    }

    @OnClick({R.id.basic_login_bt_login,
            R.id.basic_login_bt_forget_password,
            R.id.basic_login_bt_regulations,
            R.id.basic_login_bt_privacy,
            R.id.basic_login_bt_register,
            R.id.basic_login_tv_privacy,
            R.id.basic_login_tv_display
    })
    public void onClick(View view) {
        int id = view.getId();
        // Login runs its checks in order and stops at the first failure: empty account, account
        // not 11 characters, empty password, then privacy unchecked, each with its own message.
        if (id == R.id.basic_login_bt_login) {
            // Returns early when FastClickUtils reports a repeat tap within the 1000L window, so
            // rapid taps do not send duplicate logins.
            if (FastClickUtils.isFastClick(1000L)) return;
            if (TextUtils.isEmpty(loginEtUserName.getText().toString().trim())) {
                show(R.string.login_phonenumber_tip);
                return;
            }

            // Length is measured on the trimmed text, so " 12345678901 " passes while a
            // 10-character entry shows phone_number_length_tip; the presenter still receives the
            // untrimmed field text.
            if (loginEtUserName.getText().toString().trim().length() != 11) {
                show(R.string.phone_number_length_tip);
                return;
            }

            // The password is not trimmed, so a password made only of spaces counts as filled.
            if (TextUtils.isEmpty(loginEtPassword.getText().toString())) {
                show(R.string.login_password_tip);
                return;
            }

            if (privacyChecked) {
                ((LoginContract.LoginPresenterApi) mPresenter).login(loginEtUserName.getText().toString(),
                        loginEtPassword.getText().toString());
            } else {
                show(R.string.login_privacy_tip);
            }


        } else if (id == R.id.basic_login_bt_forget_password) {
            // Passes the current account text to the reset screen, which is started for a result
            // under request code 18260.
            Intent forgetPwdIntent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
            forgetPwdIntent.putExtra("extra_data1",loginEtUserName.getText().toString());
            startActivityForResult(forgetPwdIntent, 18260);

        } else if (id == R.id.basic_login_bt_regulations) {
            // Opens the shared web view action with the disclaimer page under AppConfig.BASE_URL
            // and the regulations title.
            Intent intent = new Intent("com.bralevan.smartestate.action.PRIVACY_WEBVIEW_H5");
            intent.putExtra("params_url", AppConfig.BASE_URL + "h5/protocol/disclaimer.html");
            intent.putExtra("params_title", getResources().getString(R.string.regulations));
            startActivity(intent);
        } else if (id == R.id.basic_login_bt_privacy) {
            // Same web view action as the regulations button, pointed at the privacy policy page.
            Intent intent = new Intent("com.bralevan.smartestate.action.PRIVACY_WEBVIEW_H5");
            intent.putExtra("params_url", AppConfig.BASE_URL + "h5/policy/cfwy-policy.html");
            intent.putExtra("params_title", getResources().getString(R.string.privacy));
            startActivity(intent);
        } else if (id == R.id.basic_login_bt_register) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (id == R.id.basic_login_tv_privacy) {
            // The icon is chosen from the old value before the flag flips, so an unchecked box
            // shows login_check and the flag becomes true.
            if (!privacyChecked){
                basicLoginTvPrivacy.setImageResource(R.drawable.login_check);
            }else {
                basicLoginTvPrivacy.setImageResource(R.drawable.login_nocheck);
            }
            privacyChecked = !privacyChecked;
        } else if (id == R.id.basic_login_tv_display) {
            // HideReturnsTransformationMethod shows the characters as plain text and
            // PasswordTransformationMethod masks them; the eye drawable is switched to match
            // before the flag flips.
            if (!passwordVisible) {
                loginEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                basicLoginTvDisplay.setBackgroundResource(R.drawable.eye_open);

            } else {
                loginEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                basicLoginTvDisplay.setBackgroundResource(R.drawable.eye_close);
            }
            passwordVisible = !passwordVisible;
            // Schedules a redraw so the field is repainted with the new transformation.
            loginEtPassword.postInvalidate();

        }

    }

    /**
     * Wires the LoginView callbacks that the presenter invokes back into this screen; a subclass
     * overriding it must still return a LoginPresenterApi.
     */
    protected LoginContract.LoginPresenterApi buildPresenter() {
        return new LoginPresenter(new LoginContract.LoginView(this) {
            @Override
            public void fillPassword(String password) {
                loginEtPassword.setText(password);
            }

            @Override
            public void fillAccount(String account) {
                loginEtUserName.setText(account);
                // Moves the cursor to the end of a prefilled account; null or empty accounts skip
                // the cursor move.
                if (!TextUtils.isEmpty(account))
                    loginEtUserName.setSelection(account.length());
            }

            @Override
            public void onRequestFinished() {
                // Re-enables the dialog's refresh action after a request; does nothing before any
                // image code was requested.
                if (null != captchaDialog) {
                    captchaDialog.enableRefresh();
                }
            }

            @Override
            public void showImgCodeRequired() {
                showCaptchaDialog();
            }

            @Override
            public void navigateToHome() {
                // Only closes the captcha dialog; the main screen is opened later by
                // onProfileLoaded.
                dismissCaptchaDialog();
            }

            @Override
            public void showImgCode(Bitmap bmp) {
                // An image that arrives after the dialog was closed is dropped.
                if (captchaDialog != null && captchaDialog.isShowing()) {
                    captchaDialog.setVerifyImage(bmp);
                }
            }

            @Override
            public void onProfileLoaded() {
                Intent mainIntent = new Intent("com.bralevan.smartestate.action.MAIN");
                LoginActivity.this.startActivity(mainIntent);
                LoginActivity.this.finish();
            }

            @Override
            public boolean isImgCodeRequired() {
                // The presenter sees an image code as required only while the dialog is on screen.
                if (captchaDialog != null && captchaDialog.isShowing()) {
                    return true;
                } else
                    return false;
            }
        });
    }

    /**
     * Requests a fresh image on every call, after show(), because the image arrives later through
     * showImgCode, which ignores it unless the dialog is showing.
     */
    private void showCaptchaDialog() {
        if (null == captchaDialog) {
            captchaDialog = new ImageVerifyDialog(this, new ImageVerifyDialog.ImageVerifyListener() {
                // Refresh asks the presenter for a new image without resending the login.
                @Override
                public void onRefresh() {
                    ((LoginContract.LoginPresenterApi) mPresenter).loadImgCode();
                }

                // Retries the login with the typed code, reading the account and password from the
                // fields at confirm time.
                @Override
                public void onNext(String fixCode) {
                    ((LoginContract.LoginPresenterApi) mPresenter).loginWithImgCode(loginEtUserName.getText().toString(),
                            loginEtPassword.getText().toString(),
                            fixCode);
                }
            }, false);
        }
        captchaDialog.show();
        // The confirm label is set after show(), each time the dialog opens.
        captchaDialog.setNextText(this.getResources().getString(R.string.ok));
        captchaDialog.showKeyboard();
        ((LoginContract.LoginPresenterApi) mPresenter).loadImgCode();
    }

    private void dismissCaptchaDialog() {
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
    }

    /**
     * Reads the platform status_bar_height dimension in pixels from this activity's resources;
     * returns -1 when getIdentifier finds no such resource and yields 0.
     */
    private int getStatusBarHeight(Activity context) {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return -1;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a non-sticky PrivacyAgreeEvent posted
        // while the activity is stopped does not reach this subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PrivacyAgreeEvent event) {
        // Always sets the checked state rather than toggling, so an event on an already checked
        // box leaves it checked.
        privacyChecked = true;
        basicLoginTvPrivacy.setImageResource(R.drawable.login_check);
    }
}
