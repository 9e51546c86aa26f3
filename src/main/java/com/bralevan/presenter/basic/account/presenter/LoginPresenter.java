/*
 * Runs the login sequence. login or loginWithImgCode encrypts the password and posts it; a
 * successful login loads the user profile, and a loaded profile triggers loading the auth info.
 * When the auth info request completes, the view is told onProfileLoaded. On a server error, the
 * view's isImgCodeRequired answer decides between revealing the image-code input and fetching a
 * fresh image. The VerifyCodeInfo is kept between calls so its randomToken can go with the next
 * image-code login.
 */
package com.bralevan.presenter.basic.account.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.utils.BitmapUtils;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.account.LoginRequestModel;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;
import com.bralevan.model.common.model.UserAuthInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.basic.account.contract.LoginContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.safe.security.RsaStringUtils;

import java.util.HashMap;

/**
 * 登录
 */
public class LoginPresenter extends BasePresenter implements LoginContract.LoginPresenterApi {
    private String phoneNumber;
    private String password;
    /**
     * Set by loadImgCode; loginWithImgCode will not submit while it is null.
     */
    private VerifyCodeInfo verifyCodeInfo;

    public LoginPresenter(LoginContract.LoginView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createRequestModel();
    }

    protected LoginRequestModel createRequestModel() {
        return new LoginRequestModel();
    }

    /**
     * Read from preferences on every call, so restoreSavedCredentials sees the latest saved
     * account, including one written after a password reset.
     */
    public UserInfo getCachedUserInfo() {
        return UserInfoPreferences.getInstance().getUserInfo();
    }

    @Override
    public void restoreSavedCredentials() {
        if (getCachedUserInfo() != null) {
            // Empty values are skipped, so the view is never asked to fill a field with a blank.
            if (!TextUtils.isEmpty(getCachedUserInfo().accountName)) {
                ((LoginContract.LoginView) mView).fillAccount(getCachedUserInfo().accountName);
            }

            if (!TextUtils.isEmpty(getCachedUserInfo().password)) {
                ((LoginContract.LoginView) mView).fillPassword(getCachedUserInfo().password);
            }
        }
    }

    @Override
    public void loadImgCode() {
        ((LoginRequestModel) mModel).loadImgVerifyCode(new ObjectResultHandler<VerifyCodeInfo>() {
            @Override
            public void onDataReceived(VerifyCodeInfo obj) {
                verifyCodeInfo = obj;
                Bitmap bitmap = BitmapUtils.decodeBase64(verifyCodeInfo.imgCode);
                ((LoginContract.LoginView) mView).showImgCode(bitmap);
            }

            @Override
            public void onEmptyResult(String errorMsg) {
                ((LoginContract.LoginView) mView).showToast(errorMsg);
            }

            @Override
            public void onServerError(int responseCode, String resultDesc) {
                ((LoginContract.LoginView) mView).showToast(resultDesc);
            }

            @Override
            public void onFailed(int exceptionCode, String exceptionDesc) {
                ((LoginContract.LoginView) mView).showToast(exceptionDesc);
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((LoginContract.LoginView) mView).onRequestFinished();
            }
        });
    }

    @Override
    public void login(String phoneNum, String password) {
        // Nothing is sent without a view, because every result is delivered to it.
        if (mView == null) {
            return;
        }
        ((LoginContract.LoginView) mView).buildLoading(true, R.string.loading);
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", phoneNum);
        // Encrypted with the same key the password reset uses.
        params.put("password", RsaStringUtils.encryptByPublicKey(password,
                LoginContract.PASSWORD_KEY));
        UHomeCommonPreferences.getInstance().setLoginPassword(password);
        // Shared by both login paths; their parameter maps differ only in the image-code fields.
        submitLogin(params);
    }

    @Override
    public void loginWithImgCode(String phoneNum, String password, String imgCode) {
        if (mView == null) {
            return;
        }
        // With no image loaded there is no randomToken to send, so this fetches an image and
        // returns; the user has to submit again once the image appears.
        if (verifyCodeInfo == null) {
            loadImgCode();
            return;
        }
        ((LoginContract.LoginView) mView).buildLoading(true, R.string.loading);
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", phoneNum);
        params.put("password", RsaStringUtils.encryptByPublicKey(password,
                LoginContract.PASSWORD_KEY));
        params.put("imgCode", imgCode);
        // Pairs the typed code with the token from the most recently loaded image.
        params.put("randomToken", verifyCodeInfo.randomToken);
        UHomeCommonPreferences.getInstance().setLoginPassword(password);
        submitLogin(params);
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getPassword() {
        return password;
    }

    private void submitLogin(HashMap<String, String> params) {
        if (mView == null) {
            return;
        }
        ((LoginRequestModel) mModel).login(params, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object respData) {
                // Profile loading and navigation start together; navigateToHome does not wait for
                // the profile or the auth info.
                loadUserProfile();
                ((LoginContract.LoginView) mView).navigateToHome();
            }

            @Override
            public void onServerError(int responseCode, String resultDesc) {
                ((LoginContract.LoginView) mView).dismissLoading();
                ((LoginContract.LoginView) mView).showToast(resultDesc);

                // The view's own state chooses the branch. With the image-code form showing, a
                // 20020 response fetches a new image. Without it, a 20010 response asks the view
                // to show the form, and other codes get only the toast.
                if (((LoginContract.LoginView) mView).isImgCodeRequired()) {
                    if (responseCode == 20020) {
                        loadImgCode();
                    } else {
                        ((LoginContract.LoginView) mView).navigateToHome();
                    }
                } else {
                    if (responseCode == 20010) {
                        ((LoginContract.LoginView) mView).showImgCodeRequired();
                    }
                }
            }

            @Override
            public void onEmptyResult(String errorMsg) {
                ((LoginContract.LoginView) mView).dismissLoading();
                // Falls back to a fixed message when the server gives none.
                errorMsg = TextUtils.isEmpty(errorMsg) ? "登录失败" : errorMsg;
                ((LoginContract.LoginView) mView).showToast(errorMsg);
            }

            @Override
            public void onFailed(int exceptionCode, String exceptionDesc) {
                ((LoginContract.LoginView) mView).dismissLoading();
                ((LoginContract.LoginView) mView).showToast(exceptionDesc);
            }
        });
    }

    /**
     * Called only from a successful login.
     */
    private void loadUserProfile() {
        if (mView == null) {
            return;
        }
        ((LoginRequestModel) mModel).loadUserProfile(new ObjectResultHandler<UserInfo>() {
            @Override
            public void onDataReceived(UserInfo obj) {
                // The login-success flag is set only once the profile arrives, not when the login
                // request itself succeeds.
                UHomeCommonPreferences.getInstance().setLoginSuccess(true);
                loadUserAuthInfo();
            }

            @Override
            public void onServerError(int responseCode, String resultDesc) {
                // Uses the same fallback message as submitLogin's empty result.
                String errorDesc = TextUtils.isEmpty(resultDesc) ? "登录失败" : resultDesc;
                ((LoginContract.LoginView) mView).showToast(errorDesc);
            }

            @Override
            public void onEmptyResult(String errorMsg) {
                String errorDesc = TextUtils.isEmpty(errorMsg) ? "登录失败" : errorMsg;
                ((LoginContract.LoginView) mView).showToast(errorDesc);
            }

            @Override
            public void onFailed(int exceptionCode, String exceptionDesc) {
                ((LoginContract.LoginView) mView).showToast(exceptionDesc);
            }

            // On the success path, the loading indicator opened by login is dismissed here;
            // submitLogin's error callbacks dismiss it themselves.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((LoginContract.LoginView) mView).onRequestFinished();
                ((LoginContract.LoginView) mView).dismissLoading();
            }
        });
    }

    /**
     * 菜单权限与认证信息，取完（无论结果）进入首页
     */
    private void loadUserAuthInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Takes communityId from the user info in preferences, not from the profile object just
        // received.
        params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        ((LoginRequestModel) mModel).loadUserAuthInfo(params, new ObjectResultHandler<UserAuthInfo>() {
            @Override
            public void onDataReceived(UserAuthInfo authInfo) {
            }

            @Override
            public void onEmptyResult(String errorMsg) {
            }

            @Override
            public void onServerError(int responseCode, String resultDesc) {
            }

            @Override
            public void onFailed(int exceptionCode, String exceptionDesc) {
            }

            // The auth info itself is discarded; only the completion of the request matters.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((LoginContract.LoginView) mView).onProfileLoaded();
            }
        });
    }
}
