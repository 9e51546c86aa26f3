/*
 * Lets the signed-in user close their account after passing an image captcha and an SMS or voice
 * code. The screen wraps an UnregisterPresenter around an anonymous view whose callbacks draw the
 * captcha bitmap, toggle the captcha controls, reload the captcha, start the 60-second resend
 * countdown and restart the app on success. onClick routes every tap: an SMS or voice code is
 * requested only when the image code is non-empty, and unregister runs only after the user
 * confirms a dialog. The countdown runs on a WeakHandler that calls onMessage once per second
 * while mExtra counts down. Two text watchers track whether both code fields hold text and update
 * the unregister and right buttons to match.
 */
package com.bralevan.basic.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.ClickUtils;
import com.bralevan.base.utils.WeakHandler;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.basic.setting.UnregisterContract;
import com.bralevan.presenter.basic.setting.UnregisterPresenter;
import com.framework.view.dialog.callback.DialogButtonListener;

/**
 * 销户界面
 */
public class UnregisterActivity extends BaseActivity implements View.OnClickListener, WeakHandler.MessageCallback {

    /**
     * 发送验证码等待的倒计时
     */
    private int mExtra = 60;
    /**
     * 此页面的头部标题
     */
    private TextView mTitleTextView;
    /**
     * 此页面右侧按钮
     */
    private Button RButton;
    /**
     * 图片验证码
     */
    private EditText mImageCode;
    /**
     * 手机短信验证码
     */
    private EditText mPhoneCode;
    /**
     * 获取手机短信验证码
     */
    private TextView mBtGetPhoneCode;
    /**
     * 获取语音验证码
     */
    private TextView mGetVoiceCode;
    /**
     * 显示图片验证码
     */
    private ImageView mImageView;
    /**
     * 获取图片验证码
     */
    private TextView mBtGetImageCode;
    /**
     * 倒计时用的handler
     */
    private Handler mWeakHandler = new WeakHandler<>(this);
    /**
     * 账户注销按钮
     */
    private TextView mBasicSettingBtUnregister;


    /**
     * Delegates to the protected createUnregisterPresenter, so a subclass can supply a different
     * presenter by overriding that factory.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return createUnregisterPresenter();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.setting_unregister;
    }

    /**
     * Each override calls the base view's method first and then applies this screen's UI change,
     * so the base handling always runs before the screen reacts.
     */
    protected UnregisterContract.UnregisterPresenterApi createUnregisterPresenter() {
        return new UnregisterPresenter(new UnregisterContract.UnregisterView(this) {
            @Override
            public void showCaptcha(Bitmap data) {
                super.showCaptcha(data);
                // A null bitmap leaves the previously shown captcha image in place.
                if (data != null) {
                    mImageView.setImageBitmap(data);
                }
            }

            @Override
            public void setCaptchaEnabled(boolean enabled) {
                super.setCaptchaEnabled(enabled);
                // Enables or disables the captcha image and its refresh text together.
                setButtonsEnabled(enabled);
            }

            @Override
            public void resetCaptcha() {
                super.resetCaptcha();
                // Calls the activity's own resetCaptcha rather than this view's, which clears the
                // typed image code and asks the presenter for a new captcha.
                UnregisterActivity.this.resetCaptcha();
            }

            @Override
            public void onUnregisterSuccess() {
                super.onUnregisterSuccess();
                restartToHome();
            }

            @Override
            public void onCodeSent() {
                super.onCodeSent();
                // The countdown starts only from this callback, not from the click that requested
                // the code.
                resetCountdown();
            }

            @Override
            public void onUnregisterError(int errorCode) {
                super.onUnregisterError(errorCode);
                // For error code -4001 the typed SMS code is cleared; any other code gets only the
                // base handling.
                if (-4001 == errorCode) {
                    mPhoneCode.setText("");
                }
            }
        });
    }


    /**
     * Puts the counter back to 60 and posts the first tick at once; onMessage then reschedules
     * itself each second. Both send buttons are greyed and disabled until onMessage re-enables
     * them when the countdown runs out.
     */
    private void resetCountdown() {
        mExtra = 60;
        mWeakHandler.sendEmptyMessage(0);
        mGetVoiceCode.setEnabled(false);
        mGetVoiceCode.setTextColor(getResources().getColor(R.color.gray3));
        mBtGetPhoneCode.setEnabled(false);
        mBtGetPhoneCode.setTextColor(getResources().getColor(R.color.gray3));
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        Button LButton = (Button) findViewById(R.id.LButton);
        mBasicSettingBtUnregister = (TextView) findViewById(R.id.basic_setting_bt_unregister);
        mBasicSettingBtUnregister.setOnClickListener(this);
        // Starts unclickable; codeWatcher makes it clickable once both code fields have text.
        mBasicSettingBtUnregister.setClickable(false);

        mTitleTextView = (TextView) findViewById(R.id.title);
        mTitleTextView.setText(R.string.unregister_account);

        RButton = (Button) findViewById(R.id.RButton);
        RButton.setText(R.string.ok);
        // The right button is hidden and disabled here, yet buttonWatcher still updates its colour
        // and enabled state as the fields change.
        RButton.setVisibility(View.GONE);
        RButton.setTextColor(getResources().getColor(R.color.gray4));
        RButton.setEnabled(false);

        mImageCode = (EditText) findViewById(R.id.et_image_code);
        mPhoneCode = (EditText) findViewById(R.id.et_phone_code);
        // codeWatcher is attached here and buttonWatcher in initEvents, so each code field ends up
        // with both watchers.
        mImageCode.addTextChangedListener(codeWatcher);
        mPhoneCode.addTextChangedListener(codeWatcher);

        final UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        TextView mPhoneTextView = (TextView) findViewById(R.id.tv_phone);
        // Shows the stored account name, or an empty string when it is null.
        mPhoneTextView.setText((userInfo.accountName == null) ? "" : userInfo.accountName);

        mBtGetPhoneCode = (TextView) findViewById(R.id.bt_get_phone_code);
        mGetVoiceCode = (TextView) findViewById(R.id.get_voice_code);
        mImageView = (ImageView) findViewById(R.id.iv_image_code);
        mBtGetImageCode = (TextView) findViewById(R.id.bt_get_image_code);
        createLoadingDialog(false, R.string.please_wait);

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Relies on initViews having already assigned RButton, the captcha views and the code
        // fields.
        findViewById(R.id.LButton).setOnClickListener(this);
        RButton.setOnClickListener(this);
        mBtGetImageCode.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mBtGetPhoneCode.setOnClickListener(this);
        mGetVoiceCode.setOnClickListener(this);
        mImageCode.addTextChangedListener(buttonWatcher);
        mPhoneCode.addTextChangedListener(buttonWatcher);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        UnregisterContract.UnregisterPresenterApi unregisterPresenterApi = (UnregisterContract.UnregisterPresenterApi) mPresenter;
        // The first captcha is requested here, without waiting for a tap on the refresh controls.
        unregisterPresenterApi.loadCaptcha();
    }

    /**
     * 注销成功后重启App
     */
    private void restartToHome() {
        // This action with both flags starts a fresh task and clears the existing one, so this
        // screen and everything beneath it are dropped from the back stack.
        Intent intent = new Intent("com.bralevan.smartestate.action.GOIN");
        intent.putExtra("extra_from", 13);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            this.finish();

        } else if (id == R.id.basic_setting_bt_unregister) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The SMS code field's value is what unregister receives once the dialog is
            // confirmed.
            final String phoneCode = mPhoneCode.getText().toString().trim();
            String content = "";
            // The trimmed SMS code is captured before the dialog opens, so edits made while it is
            // showing are not sent.
            showDialog(content, getResources().getString(R.string.unregister_phone_tips), getResources().getString(R.string.cancel), getResources().getString(R.string.unregister), new DialogButtonListener() {
                @Override
                public void onPositiveButton() {
                    ((UnregisterContract.UnregisterPresenterApi) mPresenter).unregister(phoneCode);
                }

                // Cancelling does nothing; the typed codes stay in place.
                @Override
                public void onNegativeButton() {
                }
            }, false);


        } else if (id == R.id.bt_get_image_code || id == R.id.iv_image_code) {
            // Disables the captcha controls before reloading; they come back on only through the
            // view's setCaptchaEnabled callback.
            setButtonsEnabled(false);
            resetCaptcha();


        } else if (id == R.id.bt_get_phone_code) {  //获取手机短信验证码
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The SMS request needs the typed image code; an empty or whitespace-only entry shows
            // a prompt and sends nothing.
            String imgCode = mImageCode.getText().toString().trim();
            if (TextUtils.isEmpty(imgCode)) {
                show(R.string.input_img_verify);
                return;
            }
            UnregisterContract.UnregisterPresenterApi unregisterPresenterApi = (UnregisterContract.UnregisterPresenterApi) mPresenter;
            unregisterPresenterApi.requestSmsCode(imgCode);


        } else if (id == R.id.get_voice_code) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            String imgCode = mImageCode.getText().toString().trim();
            if (TextUtils.isEmpty(imgCode)) {
                show(R.string.input_img_verify);
                return;
            }
            UnregisterContract.UnregisterPresenterApi unregisterPresenterApi = (UnregisterContract.UnregisterPresenterApi) mPresenter;
            // Same image-code check as the SMS path, but requests a voice code instead.
            unregisterPresenterApi.requestVoiceCode(imgCode);
        }
    }

    /**
     * Clearing the image code also re-runs both watchers, which make the unregister and right
     * buttons unusable until a new code is typed.
     */
    private void resetCaptcha() {
        mImageCode.setText("");
        UnregisterContract.UnregisterPresenterApi unregisterPresenterApi = (UnregisterContract.UnregisterPresenterApi) mPresenter;
        unregisterPresenterApi.loadCaptcha();
    }

    /**
     * Touches only the captcha image and its refresh text, never the SMS or voice buttons.
     */
    private void setButtonsEnabled(boolean enabled) {
        mImageView.setEnabled(enabled);
        mBtGetImageCode.setEnabled(enabled);
    }

    /**
     * Each tick shows the remaining seconds, posts the next tick one second later and decrements.
     * Starting at 60, the label shows 60 down to 0, which is 61 ticks; the tick that finds -1
     * restores both send buttons and posts nothing further, ending the chain.
     */
    @Override
    public void onMessage(Message msg) {
        if (mExtra >= 0) {
            mBtGetPhoneCode.setText(String.format(getResources().getString(R.string.sms_code_remaining_time), String.valueOf(mExtra)));
            mWeakHandler.sendEmptyMessageDelayed(0, 1000);
            mExtra--;
        } else {
            mBtGetPhoneCode.setEnabled(true);
            mBtGetPhoneCode.setText(R.string.get_confirmation_code_again);
            mBtGetPhoneCode.setTextColor(getResources().getColor(R.color.color_theme));
            mGetVoiceCode.setEnabled(true);
            mGetVoiceCode.setTextColor(getResources().getColor(R.color.color_s3));
        }
    }

    /**
     * 验证码监听
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        // Reads both fields directly instead of using s, so the result is the same whichever field
        // fired. The text is not trimmed, so a lone space counts as filled, unlike in
        // buttonWatcher; becoming valid forces the button visible, but becoming invalid never
        // hides it.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String imageCode = mImageCode.getText().toString();
            String phoneCode = mPhoneCode.getText().toString();
            if (TextUtils.isEmpty(imageCode) || TextUtils.isEmpty(phoneCode)) {
                mBasicSettingBtUnregister.setBackgroundResource(R.drawable.shape_rectangle_44px_gray6);
                mBasicSettingBtUnregister.setClickable(false);
            } else {
                mBasicSettingBtUnregister.setVisibility(View.VISIBLE);
                mBasicSettingBtUnregister.setBackgroundResource(R.drawable.shape_rectangle_40px_theme);
                mBasicSettingBtUnregister.setClickable(true);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher buttonWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both values are trimmed, so whitespace-only input keeps RButton disabled.
            String imgCode = mImageCode.getText().toString().trim();
            String phoneCode = mPhoneCode.getText().toString().trim();
            if (!TextUtils.isEmpty(imgCode) && !TextUtils.isEmpty(phoneCode)) {
                //验证码不为空，btn可以点击
                RButton.setTextColor(getResources().getColor(R.color.color_theme));
                RButton.setEnabled(true);
            } else {
                //验证码为空，btn不可以点击
                RButton.setTextColor(getResources().getColor(R.color.gray4));
                RButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
