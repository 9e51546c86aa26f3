/*
 * Confirms that the user controls the account's current number before that number is changed. The
 * phone field is filled from the presenter's user info and locked, so the user only supplies the
 * image captcha and the SMS code. The presenter sends the captcha image and VerifyCodeInfo back
 * through the anonymous VerifyPhoneView and switches the refresh and send buttons. onClick checks
 * each input before calling sendPhoneSmsCode or verifyOldPhoneNumber. When the presenter reports
 * success, the UPDATE_PHONE_NUMBER screen starts and this one finishes; both steps share one
 * layout and differ only in their texts.
 */
package com.bralevan.basic.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;
import com.bralevan.presenter.basic.setting.VerifyPhoneNumberContract;
import com.bralevan.presenter.basic.setting.VerifyPhoneNumberPresenter;

/**
 * 更换手机号第一步：短信验证原手机号，通过后进入填写新手机号界面。
 */
public class VerifyPhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    private EditText imageCodeEdit;
    private EditText smsCodeEdit;
    private ImageView imageCodeView;
    private TextView sendButton;
    /**
     * Set by showVerifyCodeInfo; its randomToken is needed for the SMS request, so sending is
     * refused while this is null.
     */
    private VerifyCodeInfo verifyCodeInfo;

    @Override
    protected IBasePresenter createPresenter() {
        return new VerifyPhoneNumberPresenter(new VerifyPhoneNumberContract.VerifyPhoneView(this) {
            @Override
            public void showImageCode(Bitmap bitmap) {
                imageCodeView.setImageBitmap(bitmap);
            }

            @Override
            public void showVerifyCodeInfo(VerifyCodeInfo info) {
                verifyCodeInfo = info;
            }

            @Override
            public void setCodeRefreshEnabled(boolean enable) {
                findViewById(R.id.bt_get_image_code).setEnabled(enable);
            }

            @Override
            public void onSmsCodeSent() {
                sendButton.setText(R.string.sended_code);
            }

            @Override
            public void resetCountdown() {
                sendButton.setText(R.string.phone_get_code);
            }

            @Override
            public void setSendButtonEnabled(boolean enabled) {
                sendButton.setEnabled(enabled);
            }

            @Override
            public void onOldPhoneVerified() {
                startActivity(new Intent("com.bralevan.smartestate.action.UPDATE_PHONE_NUMBER"));
                // Finishing here means back from the next step skips this verification screen.
                finish();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.setting_phone_number;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Button back = findViewById(R.id.LButton);
        back.setText(R.string.phone_verify_title);
        back.setOnClickListener(this);
        EditText phone = findViewById(R.id.et_phone);
        // mPresenter is dereferenced here, so it must already be created when initViews runs; the
        // account's accountName is shown as the number being verified.
        phone.setText(((VerifyPhoneNumberContract.VerifyPhoneNumberPresenterApi) mPresenter).getUserInfo().accountName);
        // Locked because sendPhoneSmsCode takes no phone argument, so nothing typed here would be
        // used.
        phone.setEnabled(false);
        imageCodeEdit = findViewById(R.id.et_image_code);
        imageCodeView = findViewById(R.id.iv_image_code);
        smsCodeEdit = findViewById(R.id.et_phone_code);
        sendButton = findViewById(R.id.bt_get_phone_code);
        ((TextView) findViewById(R.id.bt_ok)).setText(R.string.next_step);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.bt_get_image_code).setOnClickListener(this);
        sendButton.setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        ((VerifyPhoneNumberContract.VerifyPhoneNumberPresenterApi) mPresenter).refreshImgVerifyCode();
    }

    @Override
    public void onClick(View v) {
        // Unlike the second step, there is no phone length check, because no number is entered on
        // this screen.
        VerifyPhoneNumberContract.VerifyPhoneNumberPresenterApi presenter = (VerifyPhoneNumberContract.VerifyPhoneNumberPresenterApi) mPresenter;
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getId() == R.id.bt_get_image_code) {
            // Disabled until the presenter calls setCodeRefreshEnabled(true); the typed answer is
            // cleared because it matched the old image.
            v.setEnabled(false);
            imageCodeEdit.setText("");
            presenter.refreshImgVerifyCode();
        } else if (v.getId() == R.id.bt_get_phone_code) {
            if (TextUtils.isEmpty(imageCodeEdit.getText().toString().trim()) || verifyCodeInfo == null) {
                show(R.string.please_input_img_code);
                return;
            }
            v.setEnabled(false);
            // Argument order here is captcha text, then randomToken.
            presenter.sendPhoneSmsCode(imageCodeEdit.getText().toString().trim(), verifyCodeInfo.randomToken);
        } else if (v.getId() == R.id.bt_ok) {
            if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
                show(R.string.confirmation_code_tips);
                return;
            }
            // Only the trimmed SMS code is passed; an empty one was rejected just above.
            presenter.verifyOldPhoneNumber(smsCodeEdit.getText().toString().trim());
        }
    }
}
