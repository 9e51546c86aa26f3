/*
 * Declares the registration screen's presenter API and a base view whose empty callbacks receive
 * the results. The API covers the image code, SMS or voice code, password check, agreement and
 * SMS-code verification.
 */
package com.bralevan.presenter.basic.account.contract;

import android.graphics.Bitmap;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;

public interface RegisterContract {
    /**
     * Though written without modifiers, it is public and static, since members of an interface are
     * implicitly so; a view overrides only the callbacks it uses.
     */
    abstract class RegisterView extends ViewDelegate {
        public RegisterView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showImgCode(Bitmap bitmap) {
        }

        public void showPasswordTips(String tips) {
        }

        public void onCodeSendFailed() {
        }

        public void onSmsCodeVerified() {
        }

        public void onCodeSent() {
        }

        public void onPasswordChecked() {
        }
    }

    interface RegisterPresenterApi extends IBasePresenter {
        VerifyCodeInfo getVerifyCodeInfo();

        void loadImgCode();

        void checkPassword(String password);

        void sendVoiceCode(String phoneNum, String imgCode);

        void sendSmsCode(String phoneNum, String imgCode);

        void loadAgreement();

        void verifySmsCode(String phoneNum, String smsCode);
    }
}
