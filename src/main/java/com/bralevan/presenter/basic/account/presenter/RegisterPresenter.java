/*
 * Drives a registration screen: it fetches an image captcha, requests an SMS or voice code,
 * verifies the SMS code, checks a password with the server and loads the password hint text. Each
 * public method sends a request through the RegisterRequestModel held in mModel, and its callback
 * reports the outcome through RegisterContract.RegisterView methods. The captcha result stored by
 * loadImgCode is shared state: both code-sending methods read its random token, so loadImgCode
 * must have succeeded before they run. Every handler that checks a result code treats 0 as
 * success.
 */
package com.bralevan.presenter.basic.account.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.utils.BitmapUtils;
import com.bralevan.model.basic.account.RegisterRequestModel;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.basic.account.contract.LoginContract;
import com.bralevan.presenter.basic.account.contract.RegisterContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.safe.security.RsaStringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter extends BasePresenter implements RegisterContract.RegisterPresenterApi {
	
	/**
	 * Set only by loadImgCode; sendSmsCode and sendVoiceCode read its randomToken, so an
	 * image code must have loaded before either is called.
	 */
	private VerifyCodeInfo verifyCodeInfo;


	public RegisterPresenter(RegisterContract.RegisterView view) {
		super(view);
	}

	/**
	 * Factory for the model. createModel delegates here, so a subclass can override this to supply
	 * another RegisterRequestModel while the casts of mModel in this class still hold.
	 */
	protected RegisterRequestModel createRequestModel(){
		return new RegisterRequestModel();
	}

	@Override
	protected BaseModel createModel() {
		return createRequestModel();
	}

	@Override
	public void loadImgCode() {
		((RegisterRequestModel) mModel).loadVerifyImgCode(new ObjectResultHandler<VerifyCodeInfo>() {
			@Override
			public void onDataReceived(VerifyCodeInfo verifyCodeInfo) {
				// The captcha is stored first; its image field is then decoded from Base64 into
				// the bitmap handed to the view.
				RegisterPresenter.this.verifyCodeInfo = verifyCodeInfo;
				Bitmap bitmap = BitmapUtils.decodeBase64(RegisterPresenter.this.verifyCodeInfo.imgCode);
				((RegisterContract.RegisterView) mView).showImgCode(bitmap);
			}

			// On any error or empty result the description is shown as a toast, and verifyCodeInfo
			// keeps whatever value it had before, which is null if no load has succeeded yet.
			@Override
			public void onServerError(int errorCode, String desc) {
				((RegisterContract.RegisterView) mView).showToast(desc);
			}

			@Override
			public void onFailed(int errorCode, String desc) {
				((RegisterContract.RegisterView) mView).showToast(desc);
			}

			@Override
			public void onEmptyResult(String desc) {
				((RegisterContract.RegisterView) mView).showToast(desc);
			}
		});
	}

	@Override
	public void loadAgreement() {
		((RegisterRequestModel) mModel).getCommonConfig(new ObjectResultHandler() {
			@Override
			public void onDataReceived(Object agreement) {
				// The untyped handler delivers Object, so the result is cast to String before the
				// hint text is built.
				handleAgreement((String)agreement);
			}

			// Every error path and the empty-result path fall back to the plain first tip string.
			@Override
			public void onServerError(int errorCode, String desc) {
				String tips = ((RegisterContract.RegisterView) mView).getActivity().getString(R.string.password_init_tips01);
				((RegisterContract.RegisterView) mView).showPasswordTips(tips);
			}

			@Override
			public void onFailed(int errorCode, String desc) {
				String tips = ((RegisterContract.RegisterView) mView).getActivity().getString(R.string.password_init_tips01);
				((RegisterContract.RegisterView) mView).showPasswordTips(tips);
			}

			@Override
			public void onEmptyResult(String desc) {
				String tips = ((RegisterContract.RegisterView) mView).getActivity().getString(R.string.password_init_tips01);
				((RegisterContract.RegisterView) mView).showPasswordTips(tips);
			}

			// Builds the hint. When the agreement text is null or zero-length (TextUtils.isEmpty
			// treats both alike) the first tip string is shown. Otherwise the second tip string is
			// shown with the agreement text appended directly after it; for example, agreement
			// "abc" gives the second tip followed by "abc".
			public void handleAgreement(String agreement) {
				String tips = ((RegisterContract.RegisterView) mView).getActivity().getString(R.string.password_init_tips01);
				if (!TextUtils.isEmpty(agreement)) {
					StringBuilder buffer = new StringBuilder();
					buffer.append(((RegisterContract.RegisterView) mView).getActivity().getString(R.string.password_init_tips02));
					buffer.append(agreement);
					tips = buffer.toString();
				}
				((RegisterContract.RegisterView) mView).showPasswordTips(tips);
			}
		});
	}

	@Override
	public void checkPassword(String password) {
		try {
			((RegisterContract.RegisterView) mView).buildLoading(false, R.string.please_wait);

			JSONObject jsonObject = new JSONObject();
			// The password is RSA-encrypted with the embedded public key and sent as the
			// single "body" field.
			String value = RsaStringUtils.encryptByPublicKey(password, LoginContract.PASSWORD_KEY);
			jsonObject.put("body", value);
			((RegisterRequestModel) mModel).checkPassword(jsonObject, new ObjectResultHandler() {
				@Override
				public void onRequestDone(IRequest request, IResponse response) {
					((RegisterContract.RegisterView) mView).dismissLoading();
					// A result code of 0 is the only case that calls onPasswordChecked; any other
					// code shows the server's description instead.
					if (response.getResultCode() == 0){
						((RegisterContract.RegisterView) mView).onPasswordChecked();
					} else {
						((RegisterContract.RegisterView) mView).showToast(response.getResultDesc());
					}
				}
				// Only onRequestDone acts. The remaining callbacks are empty, so the outcome comes
				// from the response code alone.
				@Override
				public void onDataReceived(Object o) {

				}
				@Override
				public void onServerError(int i, String s) {

				}
				@Override
				public void onFailed(int i, String s) {
				}
				@Override
				public void onEmptyResult(String s) {
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendSmsCode(String tel, String imgCode) {
		((RegisterContract.RegisterView) mView).buildLoading(false, R.string.please_wait);
		HashMap<String, String> param = new HashMap<>();
		param.put("tel", tel);
		param.put("imgCode", imgCode);
		param.put("randomToken", verifyCodeInfo.randomToken);
		((RegisterRequestModel) mModel).getSmsVerifyCode(param, new ObjectResultHandler() {
			@Override
			public void onRequestDone(IRequest request, IResponse response) {
				((RegisterContract.RegisterView) mView).dismissLoading();
				// Code 0 shows the sent-code toast and calls onCodeSent; otherwise the
				// server text is shown and onCodeSendFailed is called.
				if (response.getResultCode() == 0){
					((RegisterContract.RegisterView) mView).showToast(R.string.sended_code);
					((RegisterContract.RegisterView) mView).onCodeSent();
				}else {
					((RegisterContract.RegisterView) mView).showToast(response.getResultDesc());
					((RegisterContract.RegisterView) mView).onCodeSendFailed();
				}
			}
			@Override
			public void onDataReceived(Object o) {
				
			}
			@Override
			public void onServerError(int i, String s) {
				
			}
			@Override
			public void onFailed(int i, String s) {
				
			}
			@Override
			public void onEmptyResult(String s) {
				
			}
		});
	}

	@Override
	public void sendVoiceCode(String tel, String imgCode) {
		((RegisterContract.RegisterView) mView).buildLoading(false, R.string.please_wait);
		// Same three fields as sendSmsCode; the voice request also adds operType.
		HashMap<String, String> param = new HashMap<>();
		param.put("tel", tel);
		param.put("imgCode", imgCode);
		param.put("randomToken", verifyCodeInfo.randomToken);
		param.put("operType", "register");
		((RegisterRequestModel) mModel).getVoiceVerifyCode(param, new ObjectResultHandler() {
			@Override
			public void onRequestDone(IRequest request, IResponse response) {
				((RegisterContract.RegisterView) mView).dismissLoading();
				((RegisterContract.RegisterView) mView).showToast(response.getResultDesc());
				// The server description has already been shown whatever the code. Unlike
				// sendSmsCode, no fixed sent-code message is used here, and only the view callback
				// depends on code 0.
				if (response.getResultCode() == 0) {
					((RegisterContract.RegisterView) mView).onCodeSent();
				} else {
					((RegisterContract.RegisterView) mView).onCodeSendFailed();
				}
			}

			@Override
			public void onDataReceived(Object o) {

			}

			@Override
			public void onServerError(int i, String s) {

			}

			@Override
			public void onFailed(int i, String s) {

			}

			@Override
			public void onEmptyResult(String s) {

			}
		});
	}

	@Override
	public void verifySmsCode(String tel, String smsCode) {
		((RegisterContract.RegisterView) mView).buildLoading(false, R.string.loading);
		// Only the phone number and SMS code are sent; the captcha token is not included at this
		// step.
		HashMap<String, String> param = new HashMap<>();
		param.put("tel", tel);
		param.put("smsCode", smsCode);
		((RegisterRequestModel) mModel).verifyCodeAndPhoneNumber(param, new ObjectResultHandler() {
			@Override
			public void onRequestDone(IRequest request, IResponse response) {
				((RegisterContract.RegisterView) mView).dismissLoading();
				// Code 0 calls onSmsCodeVerified; any other code only shows the server description.
				if (response.getResultCode() == 0){
					((RegisterContract.RegisterView) mView).onSmsCodeVerified();
				} else {
					((RegisterContract.RegisterView) mView).showToast(response.getResultDesc());
				}
			}
			@Override
			public void onDataReceived(Object o) {

			}
			@Override
			public void onServerError(int i, String s) {

			}
			@Override
			public void onFailed(int i, String s) {

			}
			@Override
			public void onEmptyResult(String s) {

			}
		});
	}

	@Override
	public VerifyCodeInfo getVerifyCodeInfo() {
		// Null until loadImgCode has received data.
		return verifyCodeInfo;
	}
}
