package com.bralevan.presenter.basic.account.contract;

import android.graphics.Bitmap;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.BaseView;
import com.bralevan.base.mvp.ViewHost;

public interface LoginContract {
    public static abstract class LoginView extends BaseView {
        public LoginView(ViewHost loadingView) {
            super(loadingView);
        }

        public void onRequestFinished() {}

        public void showImgCode(Bitmap bitmap) {}

        public void fillAccount(String account) {}

        public void fillPassword(String password) {}

        public void showImgCodeRequired() {}

        public boolean isImgCodeRequired() { return false; }

        public void onProfileLoaded() {}

        public void onProfileFailed() {}

        public void navigateToHome() {}

        public void onLogout() {}

        public void onLoginCancelled() {}

        public void setAttemptCount(int count) {}

        public void onPasswordFailed() {}
    }

    public interface LoginPresenterApi extends IBasePresenter {
        void restoreSavedCredentials();

        void loadImgCode();

        void login2(String phoneNum, String password);

        String getPhoneNumber();

        String getPassword();

        void loginWithImgCode(String phoneNum, String password, String imgCode);
    }
}
