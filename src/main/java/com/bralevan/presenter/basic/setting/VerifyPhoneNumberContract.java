/*
 * Declares what the phone-verification screen and its presenter exchange. The presenter exposes
 * the user, an image-code refresh, an SMS send and the check of the old number. It reports back
 * through the view hooks below, and the contract itself holds no logic.
 */
package com.bralevan.presenter.basic.setting;

import android.graphics.Bitmap;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;
import com.bralevan.model.common.model.UserInfo;

/**
 * Contract for confirming the account's current phone number by SMS before it is changed.
 */
public interface VerifyPhoneNumberContract {

    interface VerifyPhoneNumberPresenterApi extends IBasePresenter {
        UserInfo getUserInfo();

        void refreshImgVerifyCode();

        /**
         * Both values are passed as given; nothing in the contract checks them.
         */
        void sendPhoneSmsCode(String IMGCode, String randomKey);

        void verifyOldPhoneNumber(String smsCode);
    }

    /**
     * View hooks default to no-ops, so a screen overrides only the callbacks it needs.
     */
    abstract class VerifyPhoneView extends ViewDelegate {
        public VerifyPhoneView(LoadingView loadingView) {
            super(loadingView);
        }
        public void resetCountdown(){}
        public void showImageCode(Bitmap bitmap){}
        public void showVerifyCodeInfo(VerifyCodeInfo verifyCodeInfo){}
        public void setCodeRefreshEnabled(boolean enable){}
        public void onSmsCodeSent(){}
        public void setSendButtonEnabled(boolean enabled){}
        public void onOldPhoneVerified(){}
    }
}
