/*
 * Declares the contract for the points-earning detail screen. The presenter loads share records
 * one page at a time. The view gets the detail summary, the page of records and a signal that
 * loading finished.
 */
package com.bralevan.presenter.integral.shareapp.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.integral.shareapp.model.ShareAppDetailInfo;

/**
 * Description：赚积分明细管理类
 */
public interface ShareAppDetailContract
{
    /**
     * The page number is passed as given; the contract sets no range or starting value for it.
     */
    interface ShareAppDetailIPresenter extends IBasePresenter
    {
        /**
         * 获取第pageNo页的分享记录
         *
         * @param pageNo
         */
        void loadDetailPage(int pageNo);
    }

    /**
     * The three view methods have empty bodies, so only a subclass that overrides them shows
     * anything.
     */
    class ShareAppDetailView extends ViewDelegate
    {
        public ShareAppDetailView(LoadingView loadingView)
        {
            super(loadingView);
        }

        /**
         * 显示分享内容
         *
         * @param detail
         */
        public void showDetail(ShareAppDetailInfo detail)
        {

        }

        /**
         * 显示分享记录信息
         *
         * @param detail
         */
        public void showDetailRecords(ShareAppDetailInfo detail)
        {

        }

        /**
         * 获取分享内容结束
         */
        public void onDetailLoadFinished()
        {

        }
    }
}
