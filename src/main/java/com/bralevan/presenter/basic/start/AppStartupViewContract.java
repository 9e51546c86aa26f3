/*
 * Declares the splash screen contract. AppStartupView is a ViewDelegate whose display hooks do
 * nothing by default, so a concrete view overrides only the ones it uses. IAppPresenter lists the
 * startup steps the view can call on AppStartupPresenter.
 */
package com.bralevan.presenter.basic.start;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;

import java.util.List;

public interface AppStartupViewContract {

    /**
     * Each hook has an empty body, so a view that does not override one makes the matching
     * presenter call do nothing.
     */
    abstract class AppStartupView extends ViewDelegate {

        public AppStartupView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showLaunchScreen() {
        }

        public void showWelcome() {
        }

        public void showMessage(String message) {
        }

        public void showGuidePages(List<Integer> images) {
        }

        public void showResumeAdvert() {
        }

        public void showDeepLink(String getParams) {
        }

        public void showPrivacyPolicy() {
        }
    }

    interface IAppPresenter extends IBasePresenter {

        /**
         * 系统广告及首页跳转
         */
        void scheduleNextStep(long delayMillis);

        /**
         * 启动APP
         */
        void onAppStart();

        /**
         * 获取引导图片
         */
        List<Integer> loadGuidePictures();

        /**
         * 隐私政策
         */
        void checkPrivacyPolicy();

        /**
         * 设置已执行完引导页
         */
        void markGuideFinished();

        /**
         * 设置为非首次启动APP
         */
        void dismissGuide();

        /**
         * In AppStartupPresenter this records the warm-boot flag and then runs the privacy check;
         * it is ignored after markGuideFinished.
         */
        void readLaunchIntent();

        /**
         * In AppStartupPresenter this starts the advert or the routing step only while a view is
         * attached.
         */
        void proceedToNext();

        /**
         * Continues startup once the notice shown by showDeepLink is confirmed.
         */
        void confirmNotice();
    }
}
