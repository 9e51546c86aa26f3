/*
 * Pairs the view and presenter for changing a password: the presenter loads an image captcha and
 * password tips, then sends old and new passwords with the captcha answer, reporting through view
 * hooks that do nothing until a subclass overrides them.
 */
package com.bralevan.presenter.basic.setting;

import android.graphics.Bitmap;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;

/**
 * 更新密码
 */

public interface UpdatePasswordContract {

    public abstract class UpdatePasswordView extends ViewDelegate {
        public UpdatePasswordView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * showCaptcha：展示验证码图片
         **/
        public void showCaptcha(Bitmap captchaBitmap) {
        }

        /**
         * clearInputs：清除原来输入的值
         **/
        public void clearInputs() {
        }

        /**
         * onPasswordUpdated：密码更新成功后的操作
         **/
        public void onPasswordUpdated() {
        }

        /**
         * 密码提示更新
         *
         */
        public void showTips(String tips) {
        }

        /**
         * 设置验证码是否可点击
         */
        public void setCaptchaEnabled(boolean enable) {
        }

    }

    public interface UpdatePasswordPresenterApi extends IBasePresenter {
        // 加载图形验证码
        public void loadCaptcha();

        // 更新密码
        public void updatePassword(String newPwd, String oldPwd, String verifyCode);

        /**
         * Fetches a config value and shows it appended to a tip string, or a fixed tip on any
         * error.
         */
        public void loadInitTips();
    }
}
