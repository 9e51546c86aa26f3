/*
 * Describes the gender step of the profile-completion flow. The presenter holds the chosen gender,
 * sends updates and finishes the completion, while the view receives onGenderUpdated with the
 * gender that was stored.
 */
package com.bralevan.presenter.basic.setting.userinfo.constract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.common.model.UserInfo;

/**
 * 完善性别页面
 */
public interface PrefectGenderContract {
    /**
     * The only hook is empty by default, and subclasses override it to react.
     */
    abstract class PrefectGenderView extends ViewDelegate {

        public PrefectGenderView(LoadingView target) {
            super(target);
        }

        /**
         * 性别更新完成
         */
        public void onGenderUpdated(String gender){}

    }

    public interface PrefectGenderPresenterApi extends IBasePresenter {
        UserInfo getUserInfo();

        /**
         * 更新性别
         */
        void updateGender(String gender);

        /**完成用户性别信息完善*/
        void finishPerfect();

        /**
         * 获取性别
         */
        String getGender();
    }

}
