package com.bralevan.presenter.basic.account.contract;

import android.graphics.Bitmap;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;

public interface RegisterContract {
    abstract class RegisterView extends ViewDelegate {
        public RegisterView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showImgCode(Bitmap bitmap) {
        }

        public void showPasswordTips(String tips) {
        }

        public void onSmsSent() {
        }

        public void onSmsFailed() {
        }

        public void onRegisterSuccess() {
        }

        public void onRegisterFailed() {
        }
    }

    interface RegisterPresenterApi extends IBasePresenter {
        VerifyCodeInfo getVerifyCodeInfo();

        void loadImgCode();

        void sendSmsCode(String phoneNum);

        void sendVoiceCode(String phoneNum, String imgCode);

        void checkTelAvailable(String phoneNum, String imgCode);

        void loadAgreement();

        void register(String phoneNum, String password);
    }
}
