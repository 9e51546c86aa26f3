/*
 * Declares the share-app screen contract. The presenter loads the share entry, can reload it and
 * hands back the last loaded entry. The view displays the entry and switches sharing on or off.
 */
package com.bralevan.presenter.integral.shareapp.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.integral.shareapp.model.ShareEntryInfo;

/**
 * Description：分享App管理类
 */
public interface ShareAppContract
{
    /**
     * reloadShareEntry and loadShareEntry are separate entry points, so an implementation can make
     * a reload behave differently from the first load.
     */
    interface ShareAppIPresenter extends IBasePresenter
    {
        /**
         * 重新加载分享入口信息
         */
        void reloadShareEntry();

        /**
         * 加载分享入口信息
         */
        void loadShareEntry();

        /**
         * 获取分享内容
         *
         * @return
         */
        ShareEntryInfo getShareEntry();
    }

    /**
     * Both view methods have empty bodies; displaying the entry and enabling sharing only happen
     * in a subclass override.
     */
    class ShareAppView extends ViewDelegate
    {
        public ShareAppView(LoadingView loadingView)
        {
            super(loadingView);
        }

        /**
         * 显示分享信息
         *
         * @param entry
         */
        public void showShareEntry(ShareEntryInfo entry)
        {

        }

        /**
         * 设置分享可用状态
         *
         * @param enable
         */
        public void setShareEnabled(boolean enable)
        {

        }
    }
}
