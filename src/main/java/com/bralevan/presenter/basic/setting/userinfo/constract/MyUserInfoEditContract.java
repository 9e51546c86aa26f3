/*
 * Describes the profile-edit screen. The presenter saves a new nickname, or a new description
 * together with a nickname, and the view's onEditSaved hook runs after the change is stored.
 */
package com.bralevan.presenter.basic.setting.userinfo.constract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;

/**
 * 修改用户信息页面
 */
public interface MyUserInfoEditContract {
    abstract class MyUserInfoEditView extends ViewDelegate {
        public MyUserInfoEditView(LoadingView target) {
            super(target);
        }

        /**
         * 数据保存完成
         */
        public void onEditSaved(){}

    }

    /**
     * Both methods start a request, and results arrive later through the view rather than as
     * return values.
     */
    public interface MyUserInfoEditPresenterApi extends IBasePresenter {
        /**
         * 修改用户昵称
         * @param nickName 昵称
         */
        void updateNickName(String nickName);

        /**
         * 上传用户个人简介
         *
         * @param desc     个人简介
         * @param nickName 昵称
         */
        void updateDescription(String desc, String nickName);

    }
}
