/*
 * Describes the my-profile screen. The presenter refreshes user info and uploads a chosen head
 * image with its local path, and reports back through onAvatarUpdated with the image URL or
 * through onUserInfoUpdated with the refreshed user.
 */
package com.bralevan.presenter.basic.setting.userinfo.constract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.model.common.model.UserInfo;

import java.util.ArrayList;

/**
 * 我的资料页面
 */
public interface MyUserInfoContract {

    /**
     * Both callbacks are empty by default, so a view overrides only those it uses.
     */
    abstract class MyUserInfoView extends ViewDelegate {
        public MyUserInfoView(LoadingView target) {
            super(target);
        }

        /**
         * 用户头像修改完成
         * @param iconUrl 头像Url
         */
        public void onAvatarUpdated(String iconUrl){}

        /**
         * 用户信息更新完成
         * @param userInfo 用户信息
         */
        public void onUserInfoUpdated(UserInfo userInfo){}

    }

    public interface MyUserInfoPresenterApi extends IBasePresenter {
        /**
         * 刷新用户信息
         */
        void refresh();

        /**
         * 上传头像图片
         */
        void uploadHeadImages(ArrayList<ImageInfo> headImage, String localPath);

        UserInfo getUserInfo();
    }
}
