/*
 * Drives a phone-number registration screen where the user fills in a phone number, an image
 * captcha, an SMS or voice code and a password, and accepts the privacy terms. Every click goes
 * through one onClick that validates the fields and calls the presenter. The presenter answers
 * through the anonymous RegisterView, which restarts the countdown, restores the code buttons, or
 * shows the captcha bitmap and password tips. Registering is a chain of calls: a register click
 * calls checkPassword, then onPasswordChecked calls verifySmsCode, and onSmsCodeVerified opens the
 * community list screen. formWatcher enables the register button, and countdownHandler re-posts
 * itself every second to update the code button.
 */
package com.bralevan.basic.account.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.event.PrivacyAgreedEvent;
import com.bralevan.presenter.basic.account.contract.RegisterContract;
import com.bralevan.presenter.basic.account.presenter.RegisterPresenter;
import com.framework.safe.keyboard.SafeKeyboardEditText;
import com.framework.safe.security.EditTextGuard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	// ===========================================================
	// Fields
	// ===========================================================
	private EditText phoneEditText;
	private ImageView clearView;

	private EditText imageCodeEditText;
	private ImageView imageCodeView;

	private EditText phoneCodeEditText;
	private TextView getPhoneCodeButton;
	private TextView getVoiceCodeView;
	/**
	 * Seconds shown on the code button; resetCountdown sets it to 60 and countdownHandler lowers
	 * it by one each tick until it goes below zero.
	 */
	private int countdownSeconds = 60;

	private SafeKeyboardEditText passwordEditText;
	private TextView passwordDisplayView;
	/**
	 * True while the password is shown as plain text; only the eye view's click flips it.
	 */
	private boolean passwordVisible = false;

	private TextView registerButton;
	private TextView titleView;
	private Button backButton;

	private ImageView privacyCheckView;
	private TextView regulationsView;
	private TextView privacyView;
	/**
	 * Blocks the register click until true; set by tapping the check image (a toggle) or by a
	 * PrivacyAgreedEvent (always true).
	 */
	private boolean privacyAgreed = false;

	// ===========================================================
	// Method from super class
	// ===========================================================

	@Override
	protected IBasePresenter createPresenter() {
		// Delegates to the protected createPresenterApi, so a subclass can override it to supply
		// its own presenter or view callbacks.
		return this.createPresenterApi();
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.register_activity_layout;
	}

	protected RegisterContract.RegisterPresenterApi createPresenterApi() {
		// Each callback calls super first and then does the work specific to this screen.
		return new RegisterPresenter(new RegisterContract.RegisterView(this) {

			@Override
			public void onCodeSent() {
				// When the presenter reports a sent code, the old SMS code is cleared and both
				// code buttons are locked for the countdown.
				super.onCodeSent();
				// 重置60秒倒计时
				resetCountdown();
			}

			@Override
			public void onCodeSendFailed() {
				super.onCodeSendFailed();
				// The click handler disabled both code buttons before sending, so on failure they
				// are re-enabled here, and a fresh captcha replaces the one just used.
				restoreCodeButtons();
			}

			@Override
			public void onSmsCodeVerified() {
				super.onSmsCodeVerified();
				// The implicit action is limited to this app's package by setPackage. It carries
				// the phone, SMS code and password as typed (untrimmed) plus the randomToken from
				// the presenter's getVerifyCodeInfo.
				Intent intent = new Intent("com.bralevan.smartestate.action.COMMUNITY_LIST");
				intent.setPackage(RegisterActivity.this.getPackageName());
				intent.putExtra("extra_from", 1000);
				intent.putExtra("extra_data1",phoneEditText.getText().toString());
				intent.putExtra("extra_data2",phoneCodeEditText.getText().toString());
				intent.putExtra("extra_data3",passwordEditText.getText().toString());
				intent.putExtra("extra_data4",((RegisterContract.RegisterPresenterApi) RegisterActivity.this.mPresenter).getVerifyCodeInfo().randomToken);
				RegisterActivity.this.startActivity(intent);
			}

			@Override
			public void showImgCode(Bitmap bitmap) {
				super.showImgCode(bitmap);
				imageCodeView.setImageBitmap(bitmap);
			}

			@Override
			public void showPasswordTips(String passwordTips) {
				// The tips view is looked up on each call rather than held in a field.
				super.showPasswordTips(passwordTips);
				((TextView) RegisterActivity.this.findViewById(R.id.base_register_tv_password_tips)).setText(passwordTips);
			}

			@Override
			public void onPasswordChecked() {
				// The presenter accepted the password, so the SMS code is verified next; success
				// arrives in onSmsCodeVerified.
				super.onPasswordChecked();

				((RegisterContract.RegisterPresenterApi) RegisterActivity.this.mPresenter).verifySmsCode(phoneEditText.getText().toString(),phoneCodeEditText.getText().toString());
			}
		});
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	@Override
	protected int getWindowFeature() {
		return super.getWindowFeature();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		phoneEditText = (EditText) findViewById(R.id.base_register_et_phone_tips);
		clearView = (ImageView) findViewById(R.id.clear);

		imageCodeEditText = (EditText) findViewById(R.id.base_register_et_image_code);
		imageCodeView = (ImageView) findViewById(R.id.base_register_iv_image_code);

		phoneCodeEditText = (EditText) findViewById(R.id.base_register_et_phone_code);
		getPhoneCodeButton = (TextView) findViewById(R.id.base_register_bt_get_phone_code);
		getVoiceCodeView = (TextView) findViewById(R.id.base_register_get_voice_code);

		// The cast assumes the layout declares a SafeKeyboardEditText for this id and would throw
		// otherwise.
		passwordEditText = (SafeKeyboardEditText) findViewById(R.id.base_register_et_get_password);
		passwordDisplayView = (TextView) findViewById(R.id.base_register_tv_display);

		registerButton = (TextView) findViewById(R.id.base_register_tv_register);

		// Cancel, back and go-to-login all just finish this screen.
		findViewById(R.id.base_register_tv_cancel).setOnClickListener(this);

		backButton = (Button) findViewById(R.id.LButton);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.register));
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// Starts disabled; formWatcher turns it on once all four fields are filled.
		registerButton.setEnabled(false);

		imageCodeView.setOnClickListener(this);
		getPhoneCodeButton.setOnClickListener(this);
		getVoiceCodeView.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		clearView.setOnClickListener(this);

		passwordDisplayView.setOnClickListener(this);

		findViewById(R.id.base_register_tv_get_image_code).setOnClickListener(this);
		findViewById(R.id.base_register_tv_go_login).setOnClickListener(this);

		privacyCheckView = (ImageView) findViewById(R.id.basic_register_iv_privacy);
		regulationsView = (TextView) findViewById(R.id.basic_register_tv_regulations);
		privacyView = (TextView) findViewById(R.id.basic_register_tv_privacy);

		phoneEditText.requestFocus();
		// The phone field has two watchers: clearWatcher toggles the clear icon, and formWatcher
		// re-checks the whole form.
		phoneEditText.addTextChangedListener(clearWatcher);
		phoneEditText.addTextChangedListener(formWatcher);
		imageCodeEditText.addTextChangedListener(formWatcher);
		phoneCodeEditText.addTextChangedListener(formWatcher);
		passwordEditText.addTextChangedListener(formWatcher);

		EditTextGuard.protect(passwordEditText);

		privacyCheckView.setOnClickListener(this);
		regulationsView.setOnClickListener(this);
		privacyView.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		super.initDatas();
		// Loads the first captcha, which also empties the captcha field, and then asks the
		// presenter for the agreement.
		refreshImageCode();
		((RegisterContract.RegisterPresenterApi) mPresenter).loadAgreement();
	}

	@Override
	public void onClick(View view) {
		// One dispatch on the view id covers every clickable view registered in initViews and
		// initEvents.
		int id = view.getId();

		if (id == R.id.LButton) {
			finish();
		} else if (id == R.id.base_register_bt_get_phone_code) {// 获取短信验证码按钮
			if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
				show(R.string.login_phonenumber_tip);
				return;
			}

			// The check counts characters after trimming only the ends, so "13800138000" passes
			// but "138 0013 8000" (13 chars) fails.
			if (phoneEditText.getText().toString().trim().length() != 11) {
				show(R.string.phone_number_length_tip);
				return;
			}

			if (TextUtils.isEmpty(imageCodeEditText.getText().toString().trim())) {
				show(R.string.please_input_img_code);
				return;
			}
			// Both code buttons are disabled before the request, so a second send cannot start.
			// They are re-enabled by restoreCodeButtons on failure or when the countdown runs out.
			view.setEnabled(false);
			getVoiceCodeView.setEnabled(false);
			((RegisterContract.RegisterPresenterApi) mPresenter).sendSmsCode(phoneEditText.getText().toString(),imageCodeEditText.getText().toString());

		} else if (id == R.id.base_register_tv_register) {// 注册
			// Checks run in this order: privacy, phone length, captcha, SMS code, then password
			// length. An empty phone has no separate check here; length 0 fails the 11-character
			// test.
			if(!privacyAgreed){
                show(R.string.login_privacy_tip);
                return;
            }

			if (phoneEditText.getText().toString().trim().length() != 11) {
				show(R.string.phone_number_length_tip);
				return;
			}

			if (TextUtils.isEmpty(imageCodeEditText.getText().toString().trim())) {
				show(R.string.please_input_img_code);
				return;
			}

			if (TextUtils.isEmpty(phoneCodeEditText.getText().toString().trim())) {
				show(R.string.confirmation_code_tips);
				return;
			}

			String newPassord= passwordEditText.getText().toString();
			// The password is not trimmed, so "1234567 " counts as 8 characters and passes. The
			// presenter answers through showPasswordTips or onPasswordChecked.
			if (newPassord.length()>= 8) {//密碼不能少於8位
				((RegisterContract.RegisterPresenterApi) mPresenter).checkPassword(newPassord);
			}else {
				show(R.string.password_short_length_tips);
			}

		} else if (id == R.id.clear) {// 清理phone
			phoneEditText.setText("");
		} else if (id == R.id.base_register_get_voice_code) {//语音验证码
			// The empty checks here use untrimmed text, so "   " passes the first test and then
			// fails the length test with the length message.
			if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
				show(R.string.login_phonenumber_tip);
			} else if (phoneEditText.getText().toString().trim().length() != 11) {
				show(R.string.phone_number_length_tip);
				return;
			} else if (TextUtils.isEmpty(imageCodeEditText.getText().toString())) {
				show(R.string.please_input_img_code);
			} else {
				view.setEnabled(false);
				getPhoneCodeButton.setEnabled(false);
				((RegisterContract.RegisterPresenterApi) mPresenter).sendVoiceCode(phoneEditText.getText().toString(), imageCodeEditText.getText().toString());
			}
		} else if (id == R.id.base_register_tv_get_image_code || id == R.id.base_register_iv_image_code) {// 看不清，换一张图片验证码
			refreshImageCode();
		} else if (id == R.id.base_register_tv_go_login) {//直接登录
            finish();
        } else if (id == R.id.base_register_tv_display) {// 密码显示开关。
			// HideReturnsTransformationMethod shows the text plainly; the flag is flipped only
			// after the icon matches the new state.
			if (!passwordVisible) {
				passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				passwordDisplayView.setBackgroundResource(R.drawable.eye_open);
			} else {
				passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				passwordDisplayView.setBackgroundResource(R.drawable.eye_close);

			}
			passwordVisible = !passwordVisible;
			// Requests a redraw so the new transformation shows at once.
			passwordEditText.postInvalidate();
		} else if (id == R.id.base_register_tv_cancel) {
			finish();
		}  else if (id == R.id.basic_register_iv_privacy) {
            // The image is set from the old value of privacyAgreed, before it is flipped.
            if(!privacyAgreed){
                privacyCheckView.setImageResource(R.drawable.login_check);
            }else{
                privacyCheckView.setImageResource(R.drawable.login_nocheck);
            }
            privacyAgreed = !privacyAgreed;
        } else if (id == R.id.basic_register_tv_regulations) {
            // Both agreement links use the same action and build their URL from AppConfig.BASE_URL
            // plus a fixed path, with a title for the page.
            Intent intent = new Intent("com.bralevan.smartestate.action.PRIVACY_WEBVIEW_H5");
            intent.putExtra("params_url", AppConfig.BASE_URL + "h5/protocol/disclaimer.html");
            intent.putExtra("params_title", getResources().getString(R.string.regulations));
            startActivity(intent);
        } else if (id == R.id.basic_register_tv_privacy) {
            Intent intent = new Intent("com.bralevan.smartestate.action.PRIVACY_WEBVIEW_H5");
            intent.putExtra("params_url", AppConfig.BASE_URL + "h5/policy/cfwy-policy.html");
            intent.putExtra("params_title", getResources().getString(R.string.privacy));
            startActivity(intent);
        }
	}

    /**
     * 清空短信验证码，并显示60秒倒计时
     */
    private void resetCountdown() {
        // Clears any old code, restarts at 60 and posts the first tick at once. Both buttons are
        // grayed out until the handler re-enables them.
        if (!TextUtils.isEmpty(phoneCodeEditText.getText().toString())) {
            phoneCodeEditText.setText("");
        }
        countdownSeconds = 60;
        countdownHandler.sendEmptyMessage(0);
        getPhoneCodeButton.setEnabled(false);
        getPhoneCodeButton.setTextColor(getResources().getColor(R.color.gray3));
        getVoiceCodeView.setEnabled(false);
        getVoiceCodeView.setTextColor(getResources().getColor(R.color.gray3));
    }

    /**
     * 刷新图片验证码，验证码按钮恢复点击状态
     */
    private void restoreCodeButtons() {
        // Clears and reloads the captcha first, then makes both code buttons clickable again with
        // their normal colors.
        refreshImageCode();
        getPhoneCodeButton.setEnabled(true);
        getPhoneCodeButton.setTextColor(getResources().getColor(R.color.color_theme));
        getVoiceCodeView.setEnabled(true);
        getVoiceCodeView.setTextColor(getResources().getColor(R.color.color_s3));
    }

    /**
     * 每隔一秒更新一次剩余时间
     */
    Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                if(countdownSeconds>=0){
                    getPhoneCodeButton.setText(String.format(getResources().getString(R.string.sms_code_remaining_time),String.valueOf(countdownSeconds)));
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    countdownSeconds--;
                } else{
                    getPhoneCodeButton.setEnabled(true);
                    getVoiceCodeView.setEnabled(true);
                    getPhoneCodeButton.setTextColor(getResources().getColor(R.color.theme));
                    getPhoneCodeButton.setText(R.string.get_confirmation_code_again);
                    getVoiceCodeView.setTextColor(getResources().getColor(R.color.color_s3));
                }
            }
        }
    };

    private void refreshImageCode() {
        // Clears the typed captcha, because it no longer matches the new image; the bitmap arrives
        // later through showImgCode.
        imageCodeEditText.setText("");
        ((RegisterContract.RegisterPresenterApi) mPresenter).loadImgCode();
    }

	@Override
	protected boolean setActivityIsNeedShowFootView() {
		// Tells BaseActivity not to show its footer view on this screen.
		return false;
	}

	TextWatcher clearWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The clear icon is visible only while the phone field has text.
			if (!TextUtils.isEmpty(s.toString())) {
				clearView.setVisibility(View.VISIBLE);
			} else {
				clearView.setVisibility(View.GONE);
			}
		}
	};

	private final TextWatcher formWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int before, int count) {
		}

		// All four fields are read, not just s, because this one watcher is shared by all of them.
		// For example, with the other fields filled, a 7-character password keeps the button gray
		// and the 8th character enables it. Privacy and the phone length are not checked here.
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String phone = phoneEditText.getText().toString().trim();
			String imageCode = imageCodeEditText.getText().toString().trim();
			String phoneCode = phoneCodeEditText.getText().toString().trim();
			String pwd = passwordEditText.getText().toString();

			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(imageCode) || TextUtils.isEmpty(phoneCode) || pwd.length() < 8) {
                registerButton.setBackgroundResource(R.drawable.shape_rectangle_40px_gray);
                registerButton.setEnabled(false);
			} else {
                registerButton.setBackgroundResource(R.drawable.shape_rectangle_40px_theme);
                registerButton.setEnabled(true);
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Registered only between onStart and onStop, so onMessageEvent can run only in that
		// window.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(PrivacyAgreedEvent event){
		// Sets agreement outright rather than toggling, and keeps the check image in step with the
		// flag.
		privacyAgreed = true;
		privacyCheckView.setImageResource(R.drawable.login_check);
	}
}
