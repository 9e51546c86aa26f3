/*
 * Defines both sides of the password-recovery screen. The presenter API is what the screen calls
 * to fetch an image code, send an SMS or voice code, load password rules and submit the reset. The
 * base view holds the callbacks the presenter uses to report results.
 */
package com.bralevan.presenter.basic.account.contract;

import android.graphics.Bitmap;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;

public interface ForgetPasswordContract {
    interface ForgetPasswordPresenterApi extends IBasePresenter {
        VerifyCodeInfo getVerifyCodeInfo();

        void sendSmsCode(String phoneNum, String imgCode);

        void sendVoiceCode(String phoneNum, String imgCode);

        void loadImgCode();

        void loadPasswordTips();

        void resetPassword(String phoneNum, String verifyNum, String newPwd);
    }

    /**
     * Every callback has an empty body, so a concrete view overrides only the results its screen
     * shows.
     */
    public static abstract class ForgetPasswordView extends ViewDelegate {
        public ForgetPasswordView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showImgCode(Bitmap bitmap) {}

        public void showPasswordTips(String tips) {}

        public void setSubmitEnabled(boolean enabled) {}

        public void onSmsSent() {}

        public void onSmsFailed() {}

        public void onPasswordReset() {}
    }
}
