/*
 * Password-reset screen where the user enters a phone number, an image captcha, an SMS or voice
 * code and a new password, while the presenter built in createPresenterApi does the remote work.
 * initViews binds the views, initEvents wires the clicks and one shared text watcher, and
 * initDatas clears the form, fills the phone from the launching intent and asks the presenter for
 * password tips. Each click is validated locally before the presenter is called. The presenter
 * answers through the anonymous view callbacks, which start the SMS countdown, reload the captcha
 * after a failed send, or finish with a result code once the reset succeeds.
 */
package com.bralevan.basic.account.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.presenter.basic.account.contract.ForgetPasswordContract;
import com.bralevan.presenter.basic.account.presenter.ForgetPasswordPresenter;
import com.framework.lib.util.InputUtils;
import com.framework.safe.security.EditTextGuard;
import com.framework.safe.keyboard.SafeKeyboardEditText;

public class ForgetPasswordActivity  extends BaseActivity implements View.OnClickListener{

    // Views
    EditText phoneEdit;
    private TextView eyeToggle;
    EditText phoneCodeEdit;
    private SafeKeyboardEditText passwordEdit;
    TextView phoneCodeButton;

    TextView voiceCodeButton;
    EditText imageCodeEdit;

    private TextView titleView, tipsView;

    private Button backButton;
    private Button confirmButton;

    private ImageView imageCodeView;
    private TextView imageCodeButton;

    /**
     * Starts false to match the masked default of the password field and is flipped by the eye
     * toggle after each swap.
     */
    private boolean passwordVisible = false;

    /**
     * Seconds left before the code buttons come back; startCountdown resets it to 60 and each
     * handler tick lowers it by one.
     */
    int smsCountdown = 60;
    /**
     * Runs one message per second: while the count is above zero it shows the count and schedules
     * the next tick. After startCountdown the label reads 60, 59, ... 1, and the tick that finds 0
     * re-enables both code buttons roughly 60 seconds after the send. The no-argument Handler
     * binds to the looper of the thread that builds the activity.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (smsCountdown == 0) {  // 倒计时结束
                phoneCodeButton.setEnabled(true);
                phoneCodeButton.setTextColor(getResources().getColor(R.color.color_theme));
                phoneCodeButton.setText(R.string.get_confirmation_code_again);
                voiceCodeButton.setEnabled(true);
                voiceCodeButton.setTextColor(getResources().getColor(R.color.color_s3));
            } else {
                phoneCodeButton.setText(String.format(
                        getResources().getString(R.string.sms_code_remaining_time), String.valueOf(smsCountdown)));
                // The next tick is queued before the decrement, so the delayed message sees the
                // lowered count.
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                smsCountdown--;
            }
        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        // Goes through createPresenterApi so that subclasses can supply their own presenter
        // through the typed method.
        return createPresenterApi();
    }

    protected ForgetPasswordContract.ForgetPasswordPresenterApi createPresenterApi() {
        // These callbacks reach straight into this activity's view fields, so they depend on
        // initViews having already run.
        return new ForgetPasswordPresenter(new ForgetPasswordContract.ForgetPasswordView(this) {

            @Override
            public void showPasswordTips(String tips) {
                // The tips view stays hidden until text arrives from loadPasswordTips.
                ForgetPasswordActivity.this.findViewById(R.id.base_forget_password_tv_password_tips).setVisibility(View.VISIBLE);
                ((TextView) ForgetPasswordActivity.this.findViewById(R.id.base_forget_password_tv_password_tips)).setText(tips);
            }

            @Override
            public void showImgCode(Bitmap bitmap) {
                imageCodeView.setImageBitmap(bitmap);
            }

            @Override
            public void setSubmitEnabled(boolean show) {
                // A submit state from the presenter only sets whether the captcha image and its
                // refresh link take clicks. The confirm button is driven by inputWatcher instead.
                setImageCodeClickable(show);
            }

            @Override
            public void onPasswordReset() {
                // Hands result code 18261 to the caller, then closes the screen.
                ForgetPasswordActivity.this.setResult(18261);
                ForgetPasswordActivity.this.finish();
            }

            @Override
            public void onSmsSent() {
                // A sent code locks both the SMS and the voice buttons until the countdown reaches
                // zero.
                startCountdown();
            }

            @Override
            public void onSmsFailed() {
                super.onSmsFailed();
                // After the default failure handling, clears the typed captcha and requests a new
                // image, so the next attempt needs a fresh image code.
                resetForm();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.forget_password_activity_layout;
    }

    @Override
    protected int getWindowFeature() {
        return super.getWindowFeature();
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        phoneEdit = (EditText) findViewById(R.id.base_forget_password_et_phone);
        eyeToggle = (TextView) findViewById(R.id.base_forget_password_tv_display);
        phoneCodeEdit = (EditText) findViewById(R.id.base_forget_password_et_phone_code);
        passwordEdit = (SafeKeyboardEditText) findViewById(R.id.base_forget_password_et_get_password);
        phoneCodeButton = (TextView) findViewById(R.id.base_forget_password_bt_get_phone_code);
        voiceCodeButton = (TextView) findViewById(R.id.base_forget_password_get_voice_code);
        imageCodeEdit = (EditText) findViewById(R.id.base_forget_password_et_image_code);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.forget_password));
        backButton = (Button) findViewById(R.id.LButton);
        confirmButton = (Button) findViewById(R.id.base_forget_password_bt_ok);
        // The confirm button starts gray and unclickable; inputWatcher switches it once all four
        // inputs hold text.
        confirmButton.setBackgroundResource(R.drawable.shape_rectangle_40px_gray);
        confirmButton.setClickable(false);
        imageCodeView = (ImageView) findViewById(R.id.base_forget_password_iv_image_code);
        imageCodeButton = (TextView) findViewById(R.id.base_forget_password_tv_get_image_code);

        voiceCodeButton.setTextColor(getResources().getColor(R.color.color_s1));
    }

    @Override
    protected void initEvents() {
        backButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(inputWatcher);
        eyeToggle.setOnClickListener(this);
        phoneCodeEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
        imageCodeEdit.addTextChangedListener(inputWatcher);
        EditTextGuard.protect(passwordEdit);
        phoneCodeButton.setOnClickListener(this);
        voiceCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        imageCodeButton.setOnClickListener(this);
        imageCodeView.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // Running resetForm here requests a captcha image as soon as the screen opens, and it runs
        // before the intent is read.
        resetForm();

        if (getIntent() != null) {
            // The phone number is read from the extra_data1 string extra, and the cursor is placed
            // at its end.
            String phone = getIntent().getStringExtra("extra_data1");
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phone.length());
        }

        // 密码提示
        ((ForgetPasswordContract.ForgetPasswordPresenterApi) mPresenter).loadPasswordTips();
    }

    /**
     * Locks the captcha image and its refresh link until the presenter re-enables them through
     * setSubmitEnabled, empties the captcha field and asks for a new image.
     */
    private void resetForm() {
        setImageCodeClickable(false);

        if (imageCodeEdit != null) {
            imageCodeEdit.setText("");
        }
        ((ForgetPasswordContract.ForgetPasswordPresenterApi) mPresenter).loadImgCode();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String phone;
        String imageCode;
        if (id == R.id.LButton) {   // back button
            InputUtils.hideKeyboard(this);
            finish();
        } else if (id == R.id.LButton || id == R.id.base_forget_password_bt_ok) {  // confirm button
            phone = phoneEdit.getText().toString().trim();
            String vcode = phoneCodeEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            String myPhoneNum = phoneEdit.getText().toString().trim();
            // Only 11-character numbers pass: for example, a 10-digit entry shows the length tip
            // and stops. phone and myPhoneNum hold the same trimmed text.
            if (myPhoneNum.length() != 11) {
                show(R.string.phone_number_length_tip);
                return;
            }
            // When the presenter has no verify-code info, the click stops here without a message
            // from this screen.
            if (((ForgetPasswordContract.ForgetPasswordPresenterApi) mPresenter).getVerifyCodeInfo() == null) {
                return;
            }
            // The password is not trimmed, so spaces count toward the 8-character minimum; 7
            // characters show the short-length tip.
            if (password.length() < 8) {
                show(R.string.password_short_length_tips);
                return;
            }
            ((ForgetPasswordContract.ForgetPasswordPresenterApi) mPresenter).resetPassword(phone, vcode, password);
        } else if (id == R.id.base_forget_password_bt_get_phone_code) {
            // 获取短信
            phone = phoneEdit.getText().toString().trim();
            imageCode = imageCodeEdit.getText().toString().trim();
            // The checks run in order (empty phone, length, empty captcha, then presenter state),
            // and the first one that fails shows its message and stops the send.
            if (TextUtils.isEmpty(phone)) {
                show(R.string.login_phonenumber_tip);
                return;
            }
            if (phone.length() != 11) {
                show(R.string.phone_number_length_tip);
                return;
            }
            if (TextUtils.isEmpty(imageCode)) {
                show(R.string.please_input_img_code);
                return;
            }
            if (((ForgetPasswordContract.ForgetPasswordPresenterApi) mPresenter).getVerifyCodeInfo() == null) {
                return;
            }

            ((ForgetPasswordContract.ForgetPasswordPresenterApi) mPresenter).sendSmsCode(phone, imageCode);
        } else if (id == R.id.base_forget_password_tv_display) {
            Log.e("DEBUG","DEBUG");
            // Swapping the transformation method shows or masks the text. The icon is set to the
            // new state before the flag flips.
            if (!passwordVisible) {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                eyeToggle.setBackgroundResource(R.drawable.eye_open);
            } else {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                eyeToggle.setBackgroundResource(R.drawable.eye_close);
            }
            passwordVisible = !passwordVisible;
            // Redraws the field so that the changed masking shows at once.
            passwordEdit.postInvalidate();
        } else if (id == R.id.base_forget_password_get_voice_code) {
            // 获取语言验证码
            String phoneNum = phoneEdit.getText().toString().trim();
            imageCode = imageCodeEdit.getText().toString().trim();
            // The voice code uses the same checks as the SMS path, in the same order, before
            // sendVoiceCode is called.
            if (TextUtils.isEmpty(phoneNum)) {
                show(R.string.login_phonenumber_tip);
                return;
            }
            if (phoneNum.length() != 11) {
                show(R.string.phone_number_length_tip);
                return;
            }
            if (TextUtils.isEmpty(imageCode)) {
                show(R.string.please_input_img_code);
                return;
            }
            if (((ForgetPasswordContract.ForgetPasswordPresenterApi) mPresenter).getVerifyCodeInfo() == null) {
                return;
            }

            ((ForgetPasswordContract.ForgetPasswordPresenterApi) mPresenter).sendVoiceCode(phoneNum, imageCode);
        } else if (id == R.id.base_forget_password_iv_image_code || id == R.id.base_forget_password_tv_get_image_code) {
            // 看不清获取新图片
            resetForm();
        }
    }

    private void startCountdown() {
        // Restoring 60 lets a later send start the count again. The first tick is sent at once, so
        // the label changes without waiting a second.
        smsCountdown = 60;
        countdownHandler.sendEmptyMessage(0);

        voiceCodeButton.setEnabled(false);
        voiceCodeButton.setTextColor(getResources().getColor(R.color.gray3));

        phoneCodeButton.setEnabled(false);
        phoneCodeButton.setTextColor(getResources().getColor(R.color.gray3));
    }

    // 验证码
    private void setImageCodeClickable(boolean value) {
        // Both the captcha image and the text link are toggled together, since either one triggers
        // resetForm.
        imageCodeButton.setClickable(value);
        imageCodeView.setClickable(value);
    }

    // 检测输入
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = phoneEdit.getText().toString().trim();
            String vcode = phoneCodeEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            String imageCode = imageCodeEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vcode) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(imageCode)) {
                confirmButton.setClickable(true);
                confirmButton.setBackgroundResource(R.drawable.shape_rectangle_40px_theme);
            } else {
                confirmButton.setBackgroundResource(R.drawable.shape_rectangle_40px_gray);
                confirmButton.setClickable(false);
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
