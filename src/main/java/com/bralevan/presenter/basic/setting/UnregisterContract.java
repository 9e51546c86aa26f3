/*
 * Pairs the view and presenter for cancelling an account: the presenter loads an image captcha,
 * requests an SMS or voice code with it, then submits the unregister call, reporting back through
 * the view's hooks, all of which do nothing here.
 */
package com.bralevan.presenter.basic.setting;

import android.graphics.Bitmap;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;

/**
 * 注销
 */

public interface UnregisterContract {

    /**
     * Declared concrete rather than abstract, so it can be instantiated as is, with every hook an
     * empty default.
     */
    class UnregisterView extends ViewDelegate {
        public UnregisterView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * 展示验证码图片
         **/
        public void showCaptcha(Bitmap captchaBitmap) {
        }

        /**
         * 重置验证码
         **/
        public void resetCaptcha() {
        }

        /**
         * onUnregisterSuccess：注销成功
         **/
        public void onUnregisterSuccess() {
        }

        /**
         * onUnregisterError：注销失败<br>
         * errCode：错误码
         **/
        public void onUnregisterError(int errCode) {
        }

        /**
         * 设置验证码是否可点击
         */
        public void setCaptchaEnabled(boolean enable) {
        }

        /**
         * 验证码发送成功之后执行的操作
         */
        public void onCodeSent() {
        }

    }

    /**
     * Callers load the captcha before requesting a code, because both code requests send the token
     * that loadCaptcha stored.
     */
    interface UnregisterPresenterApi extends IBasePresenter {
        // 加载验证码
        public void loadCaptcha();

        // 注销
        public void unregister(String verifyCode);

        // 请求短信验证码
        public void requestSmsCode(String imgCode);

        // 请求语音验证码
        public void requestVoiceCode(String imgCode);
    }
}
