/*
 * Declares the exchange for a user's home page. The presenter is given the user id, loads the
 * profile and the paged post list, and exposes getters for the data it holds. The view callbacks
 * tell the screen which part to redraw or which error to show.
 */
package com.bralevan.presenter.social.module.ugc.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.social.module.ugc.model.UGCModelInfo;

import java.util.ArrayList;

/**
 * Pairs the view callbacks and the presenter operations for a user's home page.
 */
public interface PersonalHomePageViewContract {

    /**
     * Every callback has an empty default, so a screen overrides only what it shows.
     */
    class PersonalHomePageView extends ViewDelegate {

        public PersonalHomePageView(LoadingView loadingView) {
            super(loadingView);
        }

        /** The signed-in user's own profile changed or was reloaded. */
        public void refreshUserInfo() {}

        /** Another user's profile arrived. */
        public void showUserInfo() {}

        public void showUserNotFound() {}

        public void showLoadError() {}

        public void showListLoadError() {}

        public void refreshList() {}
    }

    /**
     * setUserId must be called before loadData; an empty id loads nothing.
     */
    interface PersonalHomePagePresenterApi extends IBasePresenter {

        void loadData();

        void loadOwnerInfo();

        void loadOtherUserInfo();

        /**
         * The page number is passed as a String; the paging state itself is read through
         * getPageInfo.
         */
        void loadHomePage(String pageNo);

        void setUserId(String userId);

        String getUserId();

        PageInfo getPageInfo();

        ArrayList<UGCModelInfo> getUgcList();

        UserInfo getUserInfo();

        void setPendingRefresh(boolean isRefresh);
    }
}
