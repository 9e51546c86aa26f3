/*
 * Pairs the gender screen's view hooks with its presenter API. The presenter exposes the cached
 * user and sends the new sex, then calls back onSexUpdated once the change is stored.
 */
package com.bralevan.presenter.basic.setting.userinfo.constract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.common.model.UserInfo;

/**
 * 选择性别页面
 */
public interface ChooseGenderContract {
    abstract class ChooseGenderView extends ViewDelegate {

        public ChooseGenderView(LoadingView target) {
            super(target);
        }

        /**
         * 完成性别修改
         */
        public void onSexUpdated(String sex){}
    }

    public interface ChooseGenderPresenterApi extends IBasePresenter {
        UserInfo getUserInfo();

        /**
         * 跟新用户性别
         */
        void updateSex(String sex);
    }
}
