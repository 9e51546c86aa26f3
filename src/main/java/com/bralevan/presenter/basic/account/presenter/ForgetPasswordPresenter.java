/*
 * Drives password recovery. loadImgCode fetches an image code and keeps the returned
 * VerifyCodeInfo, whose randomToken the SMS code, voice code and reset requests all send back with
 * the phone number. loadImgCode must therefore succeed before sendSmsCode, sendVoiceCode or
 * resetPassword, or the token lookup dereferences null. Each request goes through the model from
 * createModel and reports through callbacks cast to ForgetPasswordView. A successful reset saves
 * the phone number as the stored account with an empty password.
 */
package com.bralevan.presenter.basic.account.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.utils.BitmapUtils;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.account.ForgetPasswordRequestModel;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.basic.account.contract.LoginContract;
import com.bralevan.presenter.basic.account.contract.ForgetPasswordContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.safe.security.RsaStringUtils;

import java.util.HashMap;

/**
 * 找回密码修改密码
 */
public class ForgetPasswordPresenter extends BasePresenter implements ForgetPasswordContract.ForgetPasswordPresenterApi {
    /**
     * Null until the first image code arrives and replaced on every reload, so the token sent
     * matches the newest image shown.
     */
    private VerifyCodeInfo verifyCodeInfo;

    public ForgetPasswordPresenter(ForgetPasswordContract.ForgetPasswordView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createRequestModel();
    }

    /**
     * A separate factory lets a subclass supply another model, but the methods below cast mModel
     * to ForgetPasswordRequestModel, so a replacement must still be one.
     */
    protected ForgetPasswordRequestModel createRequestModel() {
        return new ForgetPasswordRequestModel();
    }

    @Override
    public VerifyCodeInfo getVerifyCodeInfo() {
        return verifyCodeInfo;
    }

    @Override
    public void loadImgCode() {
        ((ForgetPasswordRequestModel) mModel).loadImgVerifyCode(new ObjectResultHandler<VerifyCodeInfo>() {
            @Override
            public void onDataReceived(VerifyCodeInfo obj) {
                // Keeps the whole info, not only the bitmap, because its randomToken is what later
                // requests send with the code the user types.
                verifyCodeInfo = obj;
                // The image arrives as a Base64 string in imgCode and is decoded here before the
                // view gets it.
                Bitmap bitmap = BitmapUtils.decodeBase64(verifyCodeInfo.imgCode);
                ((ForgetPasswordContract.ForgetPasswordView) mView).showImgCode(bitmap);
            }

            // Failures only show a toast; verifyCodeInfo keeps its previous value, which may still
            // be null.
            @Override
            public void onEmptyResult(String errorMsg) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showToast(errorMsg);
            }

            @Override
            public void onServerError(int responseCode, String resultDesc) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showToast(resultDesc);
            }

            @Override
            public void onFailed(int exceptionCode, String exceptionDesc) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showToast(exceptionDesc);
            }

            // Submit is enabled in the completion hook rather than only on success.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).setSubmitEnabled(true);
            }
        });
    }

    @Override
    public void sendSmsCode(String phoneNum, String imgCode) {
        ((ForgetPasswordContract.ForgetPasswordView) mView).buildLoading(false, R.string.loading);
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", phoneNum);
        params.put("imgCode", imgCode);
        // Throws NullPointerException if no image code has been loaded yet.
        params.put("randomToken", getVerifyCodeInfo().randomToken);
        ((ForgetPasswordRequestModel) mModel).loadSmsVerifyCode(params, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object respData) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showToast(R.string.sended_code);
                ((ForgetPasswordContract.ForgetPasswordView) mView).onSmsSent();
            }

            // An empty result counts as success, with the same toast and onSmsSent call as when
            // data arrives.
            @Override
            public void onEmptyResult(String errorMsg) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showToast(R.string.sended_code);
                ((ForgetPasswordContract.ForgetPasswordView) mView).onSmsSent();
            }

            @Override
            public void onServerError(int responseCode, String resultDesc) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showToast(resultDesc);
                ((ForgetPasswordContract.ForgetPasswordView) mView).onSmsFailed();
            }

            @Override
            public void onFailed(int exceptionCode, String exceptionDesc) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showToast(exceptionDesc);
                ((ForgetPasswordContract.ForgetPasswordView) mView).onSmsFailed();
            }

            // Closes the loading indicator opened at the start of the method, once for the whole
            // request.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).dismissLoading();
            }
        });
    }

    @Override
    public void sendVoiceCode(String phoneNum, String imgCode) {
        ((ForgetPasswordContract.ForgetPasswordView) mView).buildLoading(false, R.string.loading);
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", phoneNum);
        params.put("imgCode", imgCode);
        params.put("randomToken", getVerifyCodeInfo().randomToken);
        // Only the voice request carries operType, set to the forgot-password value.
        params.put("operType", "forgetPwd");
        ((ForgetPasswordRequestModel) mModel).loadVoiceVerifyCode(params, new ObjectResultHandler() {
            // Unlike sendSmsCode, these callbacks show no toast; the server's result description
            // is shown once, in onRequestDone.
            @Override
            public void onDataReceived(Object respData) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).onSmsSent();
            }

            @Override
            public void onEmptyResult(String errorMsg) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).onSmsSent();
            }

            @Override
            public void onServerError(int responseCode, String resultDesc) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).onSmsFailed();
            }

            @Override
            public void onFailed(int exceptionCode, String exceptionDesc) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).onSmsFailed();
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showToast(response.getResultDesc());
                ((ForgetPasswordContract.ForgetPasswordView) mView).dismissLoading();
            }
        });
    }

    @Override
    public void loadPasswordTips() {
        ((ForgetPasswordRequestModel) mModel).getCommonConfig(new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object respData) {
                // Assumes the config response is a String; any other type throws
                // ClassCastException.
                onDataHandleSuccess((String) respData);
            }

            // This is a helper inside the handler, not an override. For example, if the server
            // returns "6-20 letters and digits", the text becomes password_init_tips02 followed by
            // that string; a null or empty value keeps password_init_tips01.
            public void onDataHandleSuccess(String passwordTips) {
                String tips = ((ForgetPasswordContract.ForgetPasswordView) mView).getActivity().getString(R.string.password_init_tips01);
                if (!TextUtils.isEmpty(passwordTips)) {
                    tips = ((ForgetPasswordContract.ForgetPasswordView) mView).getActivity().getString(R.string.password_init_tips02) + passwordTips;
                }

                ((ForgetPasswordContract.ForgetPasswordView) mView).showPasswordTips(tips);
            }

            // Every failure falls back to the default tips, so the screen still gets text to show.
            @Override
            public void onEmptyResult(String errorMsg) {
                String tips = ((ForgetPasswordContract.ForgetPasswordView) mView).getActivity().getString(R.string.password_init_tips01);
                ((ForgetPasswordContract.ForgetPasswordView) mView).showPasswordTips(tips);
            }

            @Override
            public void onServerError(int responseCode, String resultDesc) {
                String tips = ((ForgetPasswordContract.ForgetPasswordView) mView).getActivity().getString(R.string.password_init_tips01);
                ((ForgetPasswordContract.ForgetPasswordView) mView).showPasswordTips(tips);
            }

            @Override
            public void onFailed(int exceptionCode, String exceptionDesc) {
                String tips = ((ForgetPasswordContract.ForgetPasswordView) mView).getActivity().getString(R.string.password_init_tips01);
                ((ForgetPasswordContract.ForgetPasswordView) mView).showPasswordTips(tips);
            }
        });
    }

    @Override
    public void resetPassword(final String phoneNum, String verifyNum, String newPwd) {
        ((ForgetPasswordContract.ForgetPasswordView) mView).buildLoading(false, R.string.creating);
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", phoneNum);
        params.put("smsCode", verifyNum);
        // The new password is sent only after RsaStringUtils encrypts it with the key from
        // LoginContract, the same way login sends a password.
        params.put("password", RsaStringUtils.encryptByPublicKey(newPwd,
                LoginContract.PASSWORD_KEY));
        // Sends the same randomToken used for the code request, unless the image was reloaded in
        // between.
        params.put("randomToken", getVerifyCodeInfo().randomToken);
        ((ForgetPasswordRequestModel) mModel).commitNewPassword(params, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object respData) {
                // Clears the stored password and saves the phone number as the account.
                // LoginPresenter.restoreSavedCredentials then fills the account field and skips
                // the empty password.
                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                userInfo.password = "";
                userInfo.accountName = phoneNum;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);

                ((ForgetPasswordContract.ForgetPasswordView) mView).onPasswordReset();
            }

            // An empty result is treated as a successful reset and makes the same stored-user
            // update.
            @Override
            public void onEmptyResult(String errorMsg) {
                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                userInfo.password = "";
                userInfo.accountName = phoneNum;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);

                ((ForgetPasswordContract.ForgetPasswordView) mView).onPasswordReset();
            }

            // Nothing is done here; the toast and loading dismissal in onRequestDone are the only
            // response to an error.
            @Override
            public void onServerError(int responseCode, String resultDesc) {

            }

            @Override
            public void onFailed(int exceptionCode, String exceptionDesc) {

            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showToast(response.getResultDesc());
                ((ForgetPasswordContract.ForgetPasswordView) mView).dismissLoading();
            }
        });
    }
}
