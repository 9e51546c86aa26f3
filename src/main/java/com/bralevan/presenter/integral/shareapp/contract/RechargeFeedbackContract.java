/*
 * Declares the feedback screen contract: the presenter sends feedback text and loads customer
 * service QQ contacts, and the view lists those contacts as id-string pairs.
 */
package com.bralevan.presenter.integral.shareapp.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.framework.view.dialog.model.IdStringInfo;

import java.util.List;

/**
 * Description：反馈界面管理类
 */
public interface RechargeFeedbackContract
{
    interface RechargeFeedbackIPresenter extends IBasePresenter
    {
        /**
         * 发送反馈
         *
         * @param content
         */
        void submitFeedback(String content);

        /**
         * 加载QQ群号
         */
        void loadQqContacts();
    }

    /**
     * showServiceQqList has an empty body here, so only a subclass override puts the contacts on
     * screen.
     */
    class RechargeFeedbackView extends ViewDelegate
    {
        public RechargeFeedbackView(LoadingView loadingView)
        {
            super(loadingView);
        }

        /**
         * 显示客服QQ列表
         *
         * @param services
         */
        public void showServiceQqList(List<IdStringInfo> services)
        {
        }
    }
}
