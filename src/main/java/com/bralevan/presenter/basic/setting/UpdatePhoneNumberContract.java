/*
 * Defines the contract for changing the phone number to a new one: the presenter API fetches an
 * image captcha, sends an SMS code to the new number, submits the change and exposes the cached
 * user.
 */
package com.bralevan.presenter.basic.setting;

import android.graphics.Bitmap;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;
import com.bralevan.model.common.model.UserInfo;

public interface UpdatePhoneNumberContract {

    interface UpdatePhoneNumberPresenterApi extends IBasePresenter {
        void refreshImgVerifyCode();

        void sendNewPhoneSmsCode(String randomToken, String imgCode, String phone);

        void updatePhoneNumber(String newPhone, String smsCode);

        UserInfo getUserInfo();
    }

    /**
     * Each view callback has an empty default body, so a screen overrides only the steps it reacts
     * to.
     */
    abstract class PhoneNumberUpdateView extends ViewDelegate {
        public PhoneNumberUpdateView(LoadingView loadingView) {
            super(loadingView);
        }
        public void resetCountdown(){}
        public void  showImageCode(Bitmap bitmap){}
        public void showVerifyCodeInfo(VerifyCodeInfo verifyCodeInfo){}
        public void setCodeRefreshEnabled(boolean enable){}
        public void onSmsCodeSent(){}
        public void setSendButtonEnabled(boolean setSendButtonEnabled){}
        public void onPhoneNumberUpdated(){}



    }
}
