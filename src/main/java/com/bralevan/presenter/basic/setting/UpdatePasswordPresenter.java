/*
 * Handles the change-password screen through UpdatePasswordRequestModel. loadCaptcha stores the
 * returned VerifyCodeInfo, and updatePassword later sends its random token with the typed image
 * code, so the captcha must be loaded first. updatePassword encrypts both passwords with an RSA
 * public key and sends them with the account name. Success is judged in onRequestDone by result
 * code 0, after which the saved password is blanked and the view notified. loadInitTips shows
 * either a prefix plus a server config string or a fixed fallback tip.
 */
package com.bralevan.presenter.basic.setting;

import android.graphics.Bitmap;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.utils.BitmapUtils;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;
import com.bralevan.model.basic.setting.UpdatePasswordRequestModel;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.safe.security.RsaStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordPresenter extends BasePresenter implements UpdatePasswordContract.UpdatePasswordPresenterApi {
    /**
     * Set only by a successful loadCaptcha; updatePassword reads its randomToken.
     */
    private VerifyCodeInfo verifyCodeInfo;// 验证码实体

    public UpdatePasswordPresenter(UpdatePasswordContract.UpdatePasswordView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return newUpdatePasswordModel();
    }

    protected UpdatePasswordRequestModel newUpdatePasswordModel() {
        return new UpdatePasswordRequestModel();
    }

    @Override
    public void loadInitTips() {
        ((UpdatePasswordRequestModel) mModel).loadCommonConfig(new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object config) {
                // The config payload is cast to String, so any other type delivered here throws
                // ClassCastException.
                showInitTips((String) config);
            }

            public void showInitTips(String objectString) {
                // Joins the tips02 resource and the server text directly, e.g. "Min length: " and
                // "8" give "Min length: 8"; any spacing must come from one of the two strings.
                String tips = ((UpdatePasswordContract.UpdatePasswordView) mView).getActivity().getString(
                        R.string.password_init_tips02);
                ((UpdatePasswordContract.UpdatePasswordView) mView).showTips(tips + objectString);
            }

            @Override
            public void onServerError(int errCode, String errMsg) {
                // Server error, empty result and failure all fall back to the same fixed tips01
                // string.
                String initTips = ((UpdatePasswordContract.UpdatePasswordView) mView).getActivity().getResources()
                        .getString(R.string.password_init_tips01);
                ((UpdatePasswordContract.UpdatePasswordView) mView).showTips(initTips);
            }

            @Override
            public void onEmptyResult(String msg) {
                String initTips = ((UpdatePasswordContract.UpdatePasswordView) mView).getActivity().getResources()
                        .getString(R.string.password_init_tips01);
                ((UpdatePasswordContract.UpdatePasswordView) mView).showTips(initTips);
            }

            @Override
            public void onFailed(int errCode, String failMsg) {
                String initTips = ((UpdatePasswordContract.UpdatePasswordView) mView).getActivity().getResources()
                        .getString(R.string.password_init_tips01);
                ((UpdatePasswordContract.UpdatePasswordView) mView).showTips(initTips);
            }
        });

    }

    @Override
    public void loadCaptcha() {

        ((UpdatePasswordRequestModel) mModel).loadVerifyImageCode(new ObjectResultHandler<VerifyCodeInfo>() {

            @Override
            public void onDataReceived(VerifyCodeInfo object) {
                verifyCodeInfo = object;
                Bitmap bitmap = BitmapUtils.decodeBase64(verifyCodeInfo.imgCode);
                ((UpdatePasswordContract.UpdatePasswordView) mView).showCaptcha(bitmap);
            }

            @Override
            public void onServerError(int errCode, String errMsg) {
                ((UpdatePasswordContract.UpdatePasswordView) mView).showToast(errMsg);
            }

            @Override
            public void onFailed(int errCode, String failMsg) {
                ((UpdatePasswordContract.UpdatePasswordView) mView).showToast(failMsg);
            }

            // Re-enables the captcha once the request is done; an empty result leaves the current
            // image in place.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((UpdatePasswordContract.UpdatePasswordView) mView).setCaptchaEnabled(true);
            }

            @Override
            public void onEmptyResult(String msg) {

            }
        });
    }

    @Override
    public void updatePassword(String newPwd, String oldPwd, String verifyCode) {

        try {
            ((UpdatePasswordContract.UpdatePasswordView) mView).buildLoading(false, "更新密码中...");
            JSONObject pramJso = new JSONObject();
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            pramJso.put("tel", userInfo.accountName);
            // Both passwords are encrypted with a public key taken from a system property, falling
            // back to the built-in key when that property is unset, so plain passwords never go
            // into the request.
            pramJso.put("newPwd", RsaStringUtils.encryptByPublicKey(newPwd,
                    System.getProperty("uhome.api.rsa.key", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC03KMpYBkJ51nCrWUsMr1E3T5/q8ETu/UbeJnbyjYD4u3F/4iEECLbUxe9k49gQcb4rR2zciI0Oy8R3x1Irndjc81f9w9g2fTqNnsM00siVsqh6VGEV9XBkWOUoyg601WNbR3HiIa3GyLvo79oND0mdFBP0QqQc2h7IMqaR71hEwIDAQAB")));
            pramJso.put("oldPwd", RsaStringUtils.encryptByPublicKey(oldPwd,
                    System.getProperty("uhome.api.rsa.key", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC03KMpYBkJ51nCrWUsMr1E3T5/q8ETu/UbeJnbyjYD4u3F/4iEECLbUxe9k49gQcb4rR2zciI0Oy8R3x1Irndjc81f9w9g2fTqNnsM00siVsqh6VGEV9XBkWOUoyg601WNbR3HiIa3GyLvo79oND0mdFBP0QqQc2h7IMqaR71hEwIDAQAB")));
            pramJso.put("imgCode", verifyCode);
            // Pairs the typed image code with the token of the captcha now held in verifyCodeInfo.
            pramJso.put("randomToken", verifyCodeInfo.randomToken);

            ((UpdatePasswordRequestModel) mModel).updateNewPassword(pramJso, new ObjectResultHandler() {

                @Override
                public void onDataReceived(Object object) {

                }

                // On a rejected update the inputs are cleared before the message is shown, so the
                // user must enter them again.
                @Override
                public void onServerError(int errCode, String errMsg) {
                    ((UpdatePasswordContract.UpdatePasswordView) mView).clearInputs();
                    ((UpdatePasswordContract.UpdatePasswordView) mView).showToast(errMsg);
                }

                @Override
                public void onFailed(int errCode, String failMsg) {
                    ((UpdatePasswordContract.UpdatePasswordView) mView).clearInputs();
                    ((UpdatePasswordContract.UpdatePasswordView) mView).showToast(failMsg);
                }

                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    ((UpdatePasswordContract.UpdatePasswordView) mView).dismissLoading();
                    // Only result code 0 counts as success; the server's description is then
                    // toasted, the saved password is blanked from a fresh read of preferences, and
                    // the view is told.
                    if (response.getResultCode() == 0) {
                        ((UpdatePasswordContract.UpdatePasswordView) mView).showToast(response.getResultDesc());
                        // 清除本地密码
                        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                        userInfo.password = "";
                        UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                        ((UpdatePasswordContract.UpdatePasswordView) mView).onPasswordUpdated();
                    }
                }

                @Override
                public void onEmptyResult(String msg) {
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
