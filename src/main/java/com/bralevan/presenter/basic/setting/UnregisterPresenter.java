/*
 * Runs account cancellation in three steps against UnregisterModel. loadCaptcha fetches a Base64
 * image with a random token and keeps both in verifyCodeInfo. requestSmsCode or requestVoiceCode
 * then sends the typed image code with that token to get a verification code, and unregister
 * submits that code for the account. The shared state is verifyCodeInfo plus userInfo, read once
 * at construction, whose accountName is sent as tel or the phone in each request. On success the
 * saved account name and password are blanked and push is stopped before the view is told.
 */
package com.bralevan.presenter.basic.setting;

import android.graphics.Bitmap;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.base.utils.BitmapUtils;
import com.bralevan.model.base.notice.TagAliasOperatorHelper;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;
import com.bralevan.model.basic.setting.UnregisterModel;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnregisterPresenter extends BasePresenter implements UnregisterContract.UnregisterPresenterApi {

    /**
     * Null until loadCaptcha succeeds; each successful load replaces it, so code requests use the
     * token of the latest captcha.
     */
    private VerifyCodeInfo verifyCodeInfo;// 验证码实体

    /**
     * Taken once when the presenter is built; later changes to saved user info are not seen by the
     * requests below that read accountName from it.
     */
    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

    public UnregisterPresenter(UnregisterContract.UnregisterView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return newUnregisterModel();
    }

    protected UnregisterModel newUnregisterModel() {
        return new UnregisterModel();
    }

    @Override
    public void loadCaptcha() {
        ((UnregisterModel) mModel).loadImgVerifyCode(new ResultHandler<VerifyCodeInfo>() {

            @Override
            public void onDataReceived(VerifyCodeInfo object, String desc) {
                verifyCodeInfo = object;
                // Decodes the Base64 image carried in imgCode into a bitmap for the view.
                Bitmap bitmap = BitmapUtils.decodeBase64(verifyCodeInfo.imgCode);
                ((UnregisterContract.UnregisterView) mView).showCaptcha(bitmap);
            }

            @Override
            public void onServerError(int errCode, String errMsg) {
                ((UnregisterContract.UnregisterView) mView).showToast(errMsg);
            }

            @Override
            public void onFailed(int errCode, String failMsg) {
                ((UnregisterContract.UnregisterView) mView).showToast(failMsg);
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((UnregisterContract.UnregisterView) mView).setCaptchaEnabled(true);
            }
        });
    }

    @Override
    public void unregister(String code) {
        // 显示进度条
        ((UnregisterContract.UnregisterView) mView).showLoading();
        try {
            JSONObject pramJso = new JSONObject();
            // The business code and tel identify the request; smsCode is the verification code the
            // user typed.
            pramJso.put("businessCode", "register");
            pramJso.put("smsCode", code);
            pramJso.put("tel", userInfo.accountName);

            ((UnregisterModel) mModel).unregistered(pramJso, new ResultHandler() {
                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    // The base handler runs first; then loading is dismissed and the server's
                    // result description is toasted, so on success that text shows alongside
                    // onUnregisterSuccess.
                    super.onRequestDone(request, response);
                    ((UnregisterContract.UnregisterView) mView).dismissLoading();
                    ((UnregisterContract.UnregisterView) mView).showToast(response.getResultDesc());
                }

                @Override
                public void onDataReceived(Object object, String desc) {
                    // 清除密码
                    UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                    // Both account name and password are blanked, where logout blanks only the
                    // password, and a fresh copy read from preferences is saved rather than the
                    // userInfo field.
                    userInfo.accountName = "";
                    userInfo.password = "";
                    UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                    // 停止云推送
                    TagAliasOperatorHelper.stopPush();
                    ((UnregisterContract.UnregisterView) mView).onUnregisterSuccess();
                }

                // Server errors pass their own code through, while request failures report -1, so
                // the view can tell the two apart.
                @Override
                public void onServerError(int errCode, String errMsg) {
                    ((UnregisterContract.UnregisterView) mView).onUnregisterError(errCode);
                }

                @Override
                public void onFailed(int errCode, String failMsg) {
                    ((UnregisterContract.UnregisterView) mView).onUnregisterError(-1);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestSmsCode(String imgCode) {
        // 显示进度条
        ((UnregisterContract.UnregisterView) mView).showLoading();
        try {
            JSONObject pramJso = new JSONObject();
            // Sends tel, business and account codes, the typed image code, the captcha token and
            // an app type; loadCaptcha must have succeeded first, since verifyCodeInfo is read
            // directly.
            pramJso.put("tel", userInfo.accountName);
            pramJso.put("businessCode", "register");
            pramJso.put("accountCode", "cflife");
            pramJso.put("imgCode", imgCode);
            pramJso.put("randomToken", verifyCodeInfo.randomToken);
            pramJso.put("appType", "APP_C");

            ((UnregisterModel) mModel).loadSmsVerifyCode(pramJso, new ResultHandler() {
                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    super.onRequestDone(request, response);
                    // dismiss进度条
                    ((UnregisterContract.UnregisterView) mView).dismissLoading();
                }

                @Override
                public void onDataReceived(Object object, String desc) {
                    ((UnregisterContract.UnregisterView) mView).showToast(R.string.sended_code);
                    ((UnregisterContract.UnregisterView) mView).onCodeSent();
                }

                // A rejected request shows the message and asks the view to reset the captcha
                // before the user tries again.
                @Override
                public void onServerError(int errCode, String errMsg) {
                    ((UnregisterContract.UnregisterView) mView).showToast(errMsg);
                    ((UnregisterContract.UnregisterView) mView).resetCaptcha();
                }

                @Override
                public void onFailed(int errCode, String errorMsg) {
                    ((UnregisterContract.UnregisterView) mView).showToast(errorMsg);
                    ((UnregisterContract.UnregisterView) mView).resetCaptcha();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestVoiceCode(String imgCode) {
        // 显示进度条
        ((UnregisterContract.UnregisterView) mView).showLoading();
        // The voice request uses a plain map instead of JSON and carries its own operType; like
        // the SMS path, it reads the token from verifyCodeInfo.
        HashMap<String, String> prams = new HashMap<String, String>();
        prams.put("tel", userInfo.accountName);
        prams.put("imgCode", imgCode);
        prams.put("randomToken", verifyCodeInfo.randomToken);
        prams.put("operType", "forgetPwd");

        ((UnregisterModel) mModel).loadVoiceVerifyCode(prams, new ResultHandler() {

            @Override
            public void onDataReceived(Object object, String desc) {
                ((UnregisterContract.UnregisterView) mView).showToast(R.string.sended_code);
                ((UnregisterContract.UnregisterView) mView).onCodeSent();
            }

            @Override
            public void onServerError(int errCode, String errMsg) {
                ((UnregisterContract.UnregisterView) mView).resetCaptcha();
                ((UnregisterContract.UnregisterView) mView).showToast(errMsg);
            }

            @Override
            public void onFailed(int errCode, String failMsg) {
                ((UnregisterContract.UnregisterView) mView).resetCaptcha();
                ((UnregisterContract.UnregisterView) mView).showToast(failMsg);
            }

            // Dismisses loading without calling the base onRequestDone, unlike the SMS and
            // unregister handlers.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((UnregisterContract.UnregisterView) mView).dismissLoading();
            }
        });
    }

}
