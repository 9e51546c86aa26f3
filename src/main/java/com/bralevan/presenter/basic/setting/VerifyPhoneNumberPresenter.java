/*
 * Drives the check of the current phone number before a change. It loads a captcha image, asks the
 * server to text an SMS code to the account name of the user cached from preferences, and then
 * submits that code with the same number. In both requests, either returned data or an empty
 * result counts as success for the view.
 */
package com.bralevan.presenter.basic.setting;

import android.graphics.Bitmap;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.utils.BitmapUtils;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;
import com.bralevan.model.basic.setting.VerifyPhoneNumberRequestModel;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.basic.setting.VerifyPhoneNumberContract.VerifyPhoneView;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;

public class VerifyPhoneNumberPresenter extends BasePresenter implements VerifyPhoneNumberContract.VerifyPhoneNumberPresenterApi {
    /**
     * User cached at construction; getUserInfo fills it in later if preferences had none then.
     */
    private UserInfo userInfo;
    public VerifyPhoneNumberPresenter(VerifyPhoneNumberContract.VerifyPhoneView view) {
        super(view);
        userInfo = UserInfoPreferences.getInstance().getUserInfo();

    }

    @Override
    protected BaseModel createModel() {
        // Request methods cast mModel to VerifyPhoneNumberRequestModel, so an override of
        // createRequestModel must return that type or a subclass.
        return createRequestModel();
    }

    protected VerifyPhoneNumberRequestModel createRequestModel() {
        return new VerifyPhoneNumberRequestModel();
    }

    @Override
    public UserInfo getUserInfo() {
        if(userInfo==null) userInfo = UserInfoPreferences.getInstance().getUserInfo();
        return userInfo;
    }

    @Override
    public void refreshImgVerifyCode() {
        ((VerifyPhoneNumberRequestModel) mModel).loadImgVerifyCode(new ObjectResultHandler<VerifyCodeInfo>() {
            @Override
            public void onServerError(int errorCode, String errorMessage) {
                ((VerifyPhoneView) mView).showToast(errorMessage);
            }

            @Override
            public void onEmptyResult(String message) {
                ((VerifyPhoneView) mView).showToast(message);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                ((VerifyPhoneView) mView).showToast(errorMessage);
            }

            @Override
            public void onDataReceived(VerifyCodeInfo data) {
                // The Base64 captcha in imgCode is decoded to a Bitmap; the full VerifyCodeInfo is
                // also passed to the view.
                Bitmap bitmap = BitmapUtils.decodeBase64(data.imgCode);
                ((VerifyPhoneView) mView).showImageCode(bitmap);
                ((VerifyPhoneView) mView).showVerifyCodeInfo(data);
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((VerifyPhoneView) mView).setCodeRefreshEnabled(true);
            }
        });
    }

    @Override
    public void sendPhoneSmsCode(String IMGCode, String randomKey) {
        ((VerifyPhoneView)mView).buildLoading(true,R.string.loading);
        HashMap<String,String> map = new HashMap<>();
        // The number texted is the cached account name, not user input. getUserInfo must return a
        // user that is not null, or reading accountName throws.
        map.put("tel",getUserInfo().accountName);
        map.put("imgCode",IMGCode);
        map.put("randomToken",randomKey);
        ((VerifyPhoneNumberRequestModel) mModel).getPhoneSmsCode(map, new ObjectResultHandler() {
            // Both data and an empty result are taken as a sent code.
            @Override
            public void onDataReceived(Object data) {
                ((VerifyPhoneView)mView).onSmsCodeSent();
            }

            // Errors and failures reset the countdown and re-enable sending so the user can retry.
            @Override
            public void onServerError(int errorCode, String errorMessage) {
                ((VerifyPhoneView)mView).showToast(errorMessage);
                ((VerifyPhoneView)mView).resetCountdown();
                ((VerifyPhoneView)mView).setSendButtonEnabled(true);
            }

            @Override
            public void onEmptyResult(String message) {
                ((VerifyPhoneView)mView).onSmsCodeSent();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                ((VerifyPhoneView)mView).showToast(errorMessage);
                ((VerifyPhoneView)mView).resetCountdown();
                ((VerifyPhoneView)mView).setSendButtonEnabled(true);
            }

            // Closes loading and re-enables refresh on every outcome. No result code is checked
            // here, because success is reported through onDataReceived or onEmptyResult.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {

                ((VerifyPhoneView)mView).dismissLoading();
                ((VerifyPhoneView)mView).setCodeRefreshEnabled(true);
            }
        });

    }

    @Override
    public void verifyOldPhoneNumber(String smsCode) {
        ((VerifyPhoneView)mView).buildLoading(true,R.string.creating);
        HashMap<String,String> map = new HashMap<>();
        // The same cached account name is sent as tel, alongside the SMS code from the caller.
        map.put("tel",getUserInfo().accountName);
        map.put("smsCode",smsCode);
        ((VerifyPhoneNumberRequestModel) mModel).verifyOldPhoneNumAndSmsCode(map, new ObjectResultHandler() {

            // Data or an empty result both count as proof; the view then moves on via
            // onOldPhoneVerified.
            @Override
            public void onDataReceived(Object data) {
                ((VerifyPhoneView)mView).onOldPhoneVerified();
            }

            // Errors and failures only show a toast; onRequestDone closes the loading dialog.
            @Override
            public void onServerError(int errorCode, String errorMessage) {
                ((VerifyPhoneNumberContract.VerifyPhoneView)mView).showToast(errorMessage);
            }

            @Override
            public void onEmptyResult(String message) {
                ((VerifyPhoneView)mView).onOldPhoneVerified();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                ((VerifyPhoneNumberContract.VerifyPhoneView)mView).showToast(errorMessage);
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // Calls the handler's own onRequestDone first, which is the only shown handler
                // that does, then dismisses loading.
                super.onRequestDone(request, response);
                ((VerifyPhoneView)mView).dismissLoading();
            }
        });
    }
}
