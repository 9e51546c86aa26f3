/*
 * Collects a new phone number, an image captcha and an SMS code, then hands them to the presenter
 * in two steps: send the SMS to the new number, then submit the change. The presenter drives the
 * screen through the anonymous PhoneNumberUpdateView. It supplies the captcha bitmap and the
 * VerifyCodeInfo whose randomToken must go with the SMS request, and it switches the refresh and
 * send buttons and their text. initDatas fetches the first captcha, and onClick checks the input
 * before each presenter call. On success the whole task is cleared and the GOIN action is started.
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
import com.bralevan.presenter.basic.setting.UpdatePhoneNumberContract;
import com.bralevan.presenter.basic.setting.UpdatePhoneNumberPresenter;

/**
 * 更换手机号第二步：短信验证新手机号并提交更换，成功后用新手机号重新登录。
 */
public class UpdatePhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText imageCodeEdit;
    private EditText smsCodeEdit;
    private ImageView imageCodeView;
    private TextView sendButton;
    /**
     * Null until the presenter delivers captcha info; the send click refuses to go on while it is
     * null, because its randomToken is part of the SMS request.
     */
    private VerifyCodeInfo verifyCodeInfo;

    @Override
    protected IBasePresenter createPresenter() {
        return new UpdatePhoneNumberPresenter(new UpdatePhoneNumberContract.PhoneNumberUpdateView(this) {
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
                // The refresh button disables itself when clicked, so it stays disabled until the
                // presenter calls this with true.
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
                // Paired with the click handler disabling the send button, so a second SMS cannot
                // be requested until the presenter enables it again.
                sendButton.setEnabled(enabled);
            }

            @Override
            public void onPhoneNumberUpdated() {
                Intent intent = new Intent("com.bralevan.smartestate.action.GOIN");
                // CLEAR_TASK together with NEW_TASK removes every activity in the current task,
                // this one included, before the GOIN screen starts, so back cannot return to the
                // screens of the old number.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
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
        back.setText(R.string.phone_update_title);
        back.setOnClickListener(this);
        phoneEdit = findViewById(R.id.et_phone);
        imageCodeEdit = findViewById(R.id.et_image_code);
        imageCodeView = findViewById(R.id.iv_image_code);
        smsCodeEdit = findViewById(R.id.et_phone_code);
        sendButton = findViewById(R.id.bt_get_phone_code);
        ((TextView) findViewById(R.id.bt_ok)).setText(R.string.phone_update_ok);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.bt_get_image_code).setOnClickListener(this);
        sendButton.setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        ((UpdatePhoneNumberContract.UpdatePhoneNumberPresenterApi) mPresenter).refreshImgVerifyCode();
    }

    @Override
    public void onClick(View v) {
        UpdatePhoneNumberContract.UpdatePhoneNumberPresenterApi presenter = (UpdatePhoneNumberContract.UpdatePhoneNumberPresenterApi) mPresenter;
        // Read before the id checks because the send and confirm branches both need it; the back
        // and refresh branches ignore it.
        String phone = phoneEdit.getText().toString().trim();
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getId() == R.id.bt_get_image_code) {
            // The button stays off until setCodeRefreshEnabled(true), and the old answer is
            // cleared because it belonged to the previous image.
            v.setEnabled(false);
            imageCodeEdit.setText("");
            presenter.refreshImgVerifyCode();
        } else if (phone.length() != 11) {
            show(R.string.phone_number_length_tip);
        } else if (v.getId() == R.id.bt_get_phone_code) {
            if (TextUtils.isEmpty(imageCodeEdit.getText().toString().trim()) || verifyCodeInfo == null) {
                show(R.string.please_input_img_code);
                return;
            }
            v.setEnabled(false);
            // Argument order is randomToken, captcha text, then phone.
            presenter.sendNewPhoneSmsCode(verifyCodeInfo.randomToken, imageCodeEdit.getText().toString().trim(), phone);
        } else if (v.getId() == R.id.bt_ok) {
            if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
                show(R.string.confirmation_code_tips);
                return;
            }
            // Only an empty SMS code is rejected here; whether the code is valid is left to the
            // presenter's request.
            presenter.updatePhoneNumber(phone, smsCodeEdit.getText().toString().trim());
        }
    }
}
