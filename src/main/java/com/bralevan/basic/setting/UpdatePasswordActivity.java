/*
 * Lets the user change their login password by entering the old password, the new one twice and an
 * image captcha. The screen wraps an UpdatePasswordPresenter around an anonymous view whose
 * callbacks draw the captcha, toggle the captcha controls, reset the form, show tip text, and
 * relaunch the app once the password is updated. formWatcher keeps the confirm button clickable
 * only while all four fields hold text, and onClick checks length and match locally before calling
 * updatePassword. Two eye toggles switch the old and first new password fields between plain and
 * masked text, each tracked by its own flag.
 */
package com.bralevan.basic.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.presenter.basic.setting.UpdatePasswordContract;
import com.bralevan.presenter.basic.setting.UpdatePasswordPresenter;
import com.framework.safe.security.EditTextGuard;
import com.framework.safe.keyboard.SafeKeyboardEditText;

/**
 * 修改登录密码界面
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 头部标题
     */
    private TextView mTitle;
    /**
     * 确认按钮
     */
    private TextView mBtnOk;
    /**
     * 原密码
     */
    private SafeKeyboardEditText mOldPassword;
    /**
     * 新密码
     */
    private SafeKeyboardEditText mNewPassword;
    /**
     * 再次输入新密码
     */
    private SafeKeyboardEditText mNewSecondPassword;
    /**
     * 原密码可显示按钮
     */
    private TextView mOldPasswordDisplay;
    /**
     * 新密码可显示按钮
     */
    private TextView mNewPasswordDisplay;
    private boolean mOldPasswordFlag = false;
    private boolean mNewPasswordFlag = false;
    /**
     * 图片验证码
     */
    private EditText mImageCode;
    /**
     * 刷新图片验证码
     */
    private TextView mReloadImageCode;
    /**
     * 显示图片验证码
     */
    private ImageView mImageView;

    /**
     * Delegates to the protected createUpdatePasswordPresenter, so a subclass can override that
     * factory.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return createUpdatePasswordPresenter();
    }

    protected UpdatePasswordContract.UpdatePasswordPresenterApi createUpdatePasswordPresenter() {
        // None of these overrides call the base view's methods, so only the screen-specific
        // behaviour runs.
        return new UpdatePasswordPresenter(new UpdatePasswordContract.UpdatePasswordView(this) {

            @Override
            public void showCaptcha(Bitmap captcha) {
                mImageView.setImageBitmap(captcha);
            }

            @Override
            public void setCaptchaEnabled(boolean enabled) {
                setPicVerifyClickable(enabled);
            }

            @Override
            public void clearInputs() {
                // Only the image code is cleared and the captcha reloaded; the three password
                // fields keep their text.
                resetForm();
            }

            @Override
            public void onPasswordUpdated() {
                // Starts the app's entry action on a fresh task with the old task cleared, then
                // finishes this screen; unlike the unregister flow, no extra is attached.
                Intent intent = new Intent("com.bralevan.smartestate.action.GOIN");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                UpdatePasswordActivity.this.startActivity(intent);
                UpdatePasswordActivity.this.finish();
            }

            @Override
            public void showTips(String tips) {
                // Each call makes set_psw_tip visible; nothing in this screen hides it again.
                UpdatePasswordActivity.this.findViewById(R.id.set_psw_tip).setVisibility(View.VISIBLE);
                ((TextView) UpdatePasswordActivity.this.findViewById(R.id.set_psw_tip)).setText(tips);
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.setting_update_password;
    }

    @Override
    protected int getWindowFeature() {
        return super.getWindowFeature();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Does not call super.initViews, unlike initEvents and initDatas here, which also skip
        // their super calls.
        final Button mButtonleft = (Button) findViewById(R.id.LButton);
        mButtonleft.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.owner_reset_password);
        mOldPasswordDisplay = (TextView) findViewById(R.id.basic_setting_tv_old_password_display);
        mOldPasswordDisplay.setOnClickListener(this);
        mNewPasswordDisplay = (TextView) findViewById(R.id.basic_setting_tv_new_password_display);
        mNewPasswordDisplay.setOnClickListener(this);
        mBtnOk = (TextView) findViewById(R.id.basic_setting_bt_ok);
        mBtnOk.setOnClickListener(this);
        // Starts unclickable; formWatcher makes it clickable once all four fields have text.
        mBtnOk.setClickable(false);
        mOldPassword = (SafeKeyboardEditText) findViewById(R.id.basic_setting_et_old_password);
        mNewPassword = (SafeKeyboardEditText) findViewById(R.id.basic_setting_et_new_password);
        mNewSecondPassword = (SafeKeyboardEditText) findViewById(R.id.basic_setting_et_new_password_again);
        mImageCode = (EditText) findViewById(R.id.pic_verify_code_et);
        mReloadImageCode = (TextView) findViewById(R.id.refresh_pic_code);
        mImageView = (ImageView) findViewById(R.id.vfi_code_iv);
    }

    @Override
    protected void initEvents() {
        // The same watcher is on all four inputs, so any edit rechecks the whole form.
        mOldPassword.addTextChangedListener(formWatcher);
        mNewPassword.addTextChangedListener(formWatcher);
        mNewSecondPassword.addTextChangedListener(formWatcher);
        mImageCode.addTextChangedListener(formWatcher);

        EditTextGuard.protect(mOldPassword);
        EditTextGuard.protect(mNewPassword);
        EditTextGuard.protect(mNewSecondPassword);

        mReloadImageCode.setOnClickListener(this);
        mImageView.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // resetForm disables the captcha controls, clears the image code and requests the first
        // captcha before loadInitTips is called.
        resetForm();

        UpdatePasswordContract.UpdatePasswordPresenterApi updatePasswordPresenterApi = (UpdatePasswordContract.UpdatePasswordPresenterApi) mPresenter;
        updatePasswordPresenterApi.loadInitTips();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.basic_setting_bt_ok) {
            // secondPassword holds the first new-password field and newPassword the repeat field.
            // A 7-character entry shows the length tip; with 8 or more, a mismatch with the repeat
            // field shows the diff error; only when both checks pass is updatePassword called.
            String secondPassword = mNewPassword.getText().toString();
            String newPassword = mNewSecondPassword.getText().toString();
            if (secondPassword.length() < 8) {
                show(R.string.update_password_short_length_tips);
            } else if (!secondPassword.equals(newPassword)) {
                show(R.string.password_diff_error);
            } else {
                UpdatePasswordContract.UpdatePasswordPresenterApi updatePasswordPresenterApi = (UpdatePasswordContract.UpdatePasswordPresenterApi) mPresenter;
                // Arguments go new password, old password, then trimmed image code; the passwords
                // are not trimmed, so surrounding spaces are sent as typed.
                updatePasswordPresenterApi.updatePassword(mNewPassword.getText().toString(), mOldPassword.getText().toString(), mImageCode.getText().toString().trim());
            }
        } else if (id == R.id.refresh_pic_code || id == R.id.vfi_code_iv) {
            // Tapping the captcha or its refresh text runs the full resetForm, which clears the
            // typed image code and blocks both controls until setCaptchaEnabled allows them again.
            resetForm();
        } else if (id == R.id.basic_setting_tv_old_password_display) {
            // A false flag means the field is masked: the first tap shows plain text with the
            // open-eye icon, the next tap masks it again with the closed eye.
            if (!mOldPasswordFlag) {
                mOldPassword.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());// 显示普通文本设置:HideReturnsTransformationMethod显示密文设置为:PasswordTransformationMethod
                mOldPasswordDisplay.setBackgroundResource(R.drawable.eye_open);

            } else {
                mOldPassword.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                mOldPasswordDisplay.setBackgroundResource(R.drawable.eye_close);

            }
            // The flag flips only after the transformation is applied, so it always matches what
            // the field now shows.
            mOldPasswordFlag = !mOldPasswordFlag;
            // 刷新输入框显示
            mOldPassword.postInvalidate();
        } else if (id == R.id.basic_setting_tv_new_password_display) {
            // The repeat field has no toggle and its transformation is never changed here.
            if (!mNewPasswordFlag) {
                mNewPassword.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                mNewPasswordDisplay.setBackgroundResource(R.drawable.eye_open);
            } else {
                mNewPassword.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                mNewPasswordDisplay.setBackgroundResource(R.drawable.eye_close);

            }

            mNewPasswordFlag = !mNewPasswordFlag;
            // 刷新输入框显示
            mNewPassword.postInvalidate();
        }
    }

    private void resetForm() {
        // Blocks the captcha controls before anything else; clearing the image code then re-runs
        // formWatcher, which makes the confirm button unclickable until a new code is typed.
        setPicVerifyClickable(false);
        clearPicVerify();
        UpdatePasswordContract.UpdatePasswordPresenterApi updatePasswordPresenterApi = (UpdatePasswordContract.UpdatePasswordPresenterApi) mPresenter;
        updatePasswordPresenterApi.loadCaptcha();
    }

    private void clearPicVerify() {
        // Skips clearing when the field has not been looked up yet.
        if (mImageCode != null) {
            mImageCode.setText("");
        }
    }

    private void setPicVerifyClickable(boolean enabled) {
        // Uses clickability rather than the enabled state, so both views keep their normal look
        // while taps are blocked.
        mReloadImageCode.setClickable(enabled);
        mImageView.setClickable(enabled);
    }

    /**
     * 监听输入框，全部填写后确认按钮可点击
     */
    private TextWatcher formWatcher = new TextWatcher() {
        // Rechecks all four fields on every change. The image code is not trimmed, so a lone space
        // counts as filled; becoming valid forces the button visible, but becoming invalid never
        // hides it.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            CharSequence editText = mOldPassword.getText();
            CharSequence newPassword = mNewPassword.getText();
            CharSequence secondNewPassword = mNewSecondPassword.getText();
            String PicCode = mImageCode.getText().toString();
            boolean isOk = !TextUtils.isEmpty(editText) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(secondNewPassword) && !TextUtils.isEmpty(PicCode);
            if (isOk) {
                mBtnOk.setVisibility(View.VISIBLE);
                mBtnOk.setBackgroundResource(R.drawable.shape_rectangle_40px_theme);
                mBtnOk.setClickable(true);
            } else {
                mBtnOk.setBackgroundResource(R.drawable.shape_rectangle_44px_gray6);
                mBtnOk.setClickable(false);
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
