/*
 * Drives the change to a new phone number through three server calls on the request model from
 * createModel. refreshImgVerifyCode loads a captcha and passes its decoded image and info to the
 * view. sendNewPhoneSmsCode sends the new number with the captcha answer and token to get an SMS
 * code. updatePhoneNumber submits the old number, new number and SMS code. The user is read from
 * preferences into userInfo, and getUserInfo supplies the old number from it.
 */
package com.bralevan.presenter.basic.setting;

import android.graphics.Bitmap;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.utils.BitmapUtils;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;
import com.bralevan.model.basic.setting.UpdatePhoneNumberRequestModel;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.basic.setting.UpdatePhoneNumberContract.PhoneNumberUpdateView;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;

public class UpdatePhoneNumberPresenter extends BasePresenter implements UpdatePhoneNumberContract.UpdatePhoneNumberPresenterApi {

    /**
     * User cached at construction; it stays null if preferences had none then.
     */
    private UserInfo userInfo;

    public UpdatePhoneNumberPresenter(UpdatePhoneNumberContract.PhoneNumberUpdateView view) {
        super(view);
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
    }

    @Override
    protected BaseModel createModel() {
        // Delegates to createRequestModel; every request method casts mModel to
        // UpdatePhoneNumberRequestModel, so an override must return that type or a subclass.
        return createRequestModel();
    }

    protected UpdatePhoneNumberRequestModel createRequestModel() {
        return new UpdatePhoneNumberRequestModel();
    }

    @Override
    public UserInfo getUserInfo() {
        // Looks the user up again only while the cache is null; once it is set, the same reference
        // is returned with no new lookup.
        if(userInfo==null) userInfo = UserInfoPreferences.getInstance().getUserInfo();
        return userInfo;
    }


    @Override
    public void sendNewPhoneSmsCode(final String randomToken, String imgCode, String phone) {
        ((PhoneNumberUpdateView)mView).buildLoading(false,R.string.loading);
        // The tel value here is the number typed by the user, unlike the verify flow, which sends
        // the cached account name.
        HashMap<String,String> map= new HashMap<>();
        map.put("tel", phone);
        map.put("imgCode",imgCode);
        map.put("randomToken",randomToken);
        ((UpdatePhoneNumberRequestModel)mModel).VerifyPhoneNumber(map, new ObjectResultHandler() {
            // On a server error or a failure the toast shows the message, the countdown is reset
            // and the send button re-enabled, so the user can ask again.
            @Override
            public void onServerError(int errorCode, String errorMessage) {
                ((PhoneNumberUpdateView)mView).showToast(errorMessage);
                ((PhoneNumberUpdateView)mView).resetCountdown();
                ((PhoneNumberUpdateView)mView).setSendButtonEnabled(true);
            }

            @Override
            public void onEmptyResult(String message) {

            }

            // Same handling as onServerError.
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                ((PhoneNumberUpdateView)mView).showToast(errorMessage);
                ((PhoneNumberUpdateView)mView).resetCountdown();
                ((PhoneNumberUpdateView)mView).setSendButtonEnabled(true);
            }

            @Override
            public void onDataReceived(Object data) {
                onTokenReceived((String) data);

            }

            public void onTokenReceived(String data) {

            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((PhoneNumberUpdateView)mView).setCodeRefreshEnabled(true);
                ((PhoneNumberUpdateView)mView).dismissLoading();
                // onRequestDone re-enables captcha refresh and closes the loading dialog. Only a
                // result code of 0 shows the sent toast and calls onSmsCodeSent.
                if (response.getResultCode()==0) {
                    ((PhoneNumberUpdateView)mView).showToast(R.string.sended_code);
                    ((PhoneNumberUpdateView)mView).onSmsCodeSent();
                }
            }
        });
    }


    @Override
    public void refreshImgVerifyCode() {
        ((UpdatePhoneNumberRequestModel)mModel).loadImgVerifyCode(new ObjectResultHandler<VerifyCodeInfo>() {
            @Override
            public void onServerError(int errorCode, String errorMessage) {
                ((PhoneNumberUpdateView)mView).showToast(errorMessage);
            }

            @Override
            public void onEmptyResult(String message) {
                ((PhoneNumberUpdateView)mView).showToast(message);

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                ((PhoneNumberUpdateView)mView).showToast(errorMessage);

            }

            @Override
            public void onDataReceived(VerifyCodeInfo data) {
                // The captcha image arrives as a Base64 string in imgCode and is decoded to a
                // Bitmap. The whole VerifyCodeInfo then also goes to the view.
                Bitmap bitmap = BitmapUtils.decodeBase64(data.imgCode);
                ((PhoneNumberUpdateView)mView).showImageCode(bitmap);
                ((PhoneNumberUpdateView)mView).showVerifyCodeInfo(data);
            }

            // Refresh is re-enabled for every outcome, including failures.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((PhoneNumberUpdateView)mView).setCodeRefreshEnabled(true);
            }
        });
    }

    @Override
    public void updatePhoneNumber(String newPhoneNumber, String smsCode) {
        ((PhoneNumberUpdateView)mView).buildLoading(false,R.string.creating);
        HashMap<String,String> map = new HashMap<>();
        // The old number is read from the cached user's accountName, so getUserInfo must return a
        // user that is not null before this request.
        map.put("oldTel",getUserInfo().accountName);
        // Request fields are oldTel, newTel and smsCode; the new number and code come straight
        // from the caller.
        map.put("newTel",newPhoneNumber);
        map.put("smsCode",smsCode);
        ((UpdatePhoneNumberRequestModel) mModel).updateNewPhoneNumber(map, new ObjectResultHandler() {

            @Override
            public void onServerError(int errorCode, String errorMessage) {
                ((PhoneNumberUpdateView)mView).showToast(errorMessage);
            }

            @Override
            public void onDataReceived(Object data) {

            }

            @Override
            public void onEmptyResult(String message) {

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                ((PhoneNumberUpdateView)mView).showToast(errorMessage);
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((PhoneNumberUpdateView)mView).dismissLoading();
                // On result code 0 the server's result description is shown as the toast, then the
                // stored credentials are cleared before the view is told.
                if (response.getResultCode()==0) {
                    ((PhoneNumberUpdateView)mView).showToast(response.getResultDesc());
                   // Reads the user from preferences again here rather than through the cached
                   // field, blanks accountName and password, and saves it back.
                   UserInfo  userInfo = UserInfoPreferences.getInstance().getUserInfo();
                    userInfo.accountName="";
                    userInfo.password="";
                    UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                    ((PhoneNumberUpdateView)mView).onPhoneNumberUpdated();
                }
            }
        });
    }
}
