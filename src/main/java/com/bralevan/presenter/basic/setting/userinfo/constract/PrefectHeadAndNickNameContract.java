/*
 * Describes the head-image and nickname step of profile completion. The view sets the chosen head
 * images and nickname on the presenter and reads them back with the local image path and the
 * completion reward text. It is told through onHeadImageChanged when the head image URL changes.
 */
package com.bralevan.presenter.basic.setting.userinfo.constract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.common.model.ImageInfo;
import com.bralevan.model.common.model.UserInfo;

import java.util.ArrayList;

/**
 * 完善头像以及昵称页面
 */
public interface PrefectHeadAndNickNameContract {
    abstract class PrefectHeadAndNickNameView extends ViewDelegate {

        public PrefectHeadAndNickNameView(LoadingView target) {
            super(target);
        }

        public void onHeadImageChanged(String headImageUrl){}

    }

    public interface PrefectHeadAndNickNamePresenterApi extends IBasePresenter {
        UserInfo getUserInfo();

        void setHeadImage(ArrayList<ImageInfo> headImage);

        /**
         * @param nickName 昵称
         */
        void setNickName(String nickName);

        public String getInfoPerfectReward();

        /**
         * 获取昵称
         */
        String getNickName();

        String getLocalPath();
    }
}
