/*
 * Pairs the login presenter API with a base view whose no-op callbacks the presenter drives. It
 * also holds the public key that both login and password reset use to encrypt passwords before
 * sending them. The view's isImgCodeRequired answer decides how the presenter reacts to a server
 * error.
 */
package com.bralevan.presenter.basic.account.contract;

import android.graphics.Bitmap;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;

public interface LoginContract {
    /**
     * The API server's public key that passwords are encrypted with; the setting
     * "uhome.api.rsa.key" names another server's key, as "uhome.api.url" names its address.
     */
    String PASSWORD_KEY = System.getProperty("uhome.api.rsa.key", "MIGfMA0GCSdXPLx2VOWBHLBZL9KDLQIHyAIPhIK68FPcJLdB93aDdOGqOd9W5Q5/o3XXr/JntYhjuvIF3u3J/1eQSTQpSyd8b97lQmk1eR6ubfY9Gx7C9q2Jfonvr96o0o6h2bYmHgpV18hmLwly5VHYL9DTqNWZygt889FGaA0AiZt4DrVxl97qZQ2ezIVS1GxKs4c6MLsiJ03nIvJFEHEF");

    /**
     * All methods have empty or default bodies, and a subclass overrides the ones its screen
     * needs.
     */
    public static abstract class LoginView extends ViewDelegate {
        public LoginView(LoadingView loadingView) {
            super(loadingView);
        }

        public void onRequestFinished() {}

        public void showImgCode(Bitmap bitmap) {}

        public void fillAccount(String account) {}

        public void fillPassword(String password) {}

        public void showImgCodeRequired() {}

        /**
         * Defaults to false, which sends a failed login down the branch that only checks whether
         * the view should reveal the image-code input.
         */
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

        void login(String phoneNum, String password);

        String getPhoneNumber();

        String getPassword();

        /**
         * Needs an image code loaded beforehand; without one, the presenter fetches an image and
         * returns without logging in.
         */
        void loginWithImgCode(String phoneNum, String password, String imgCode);
    }
}
