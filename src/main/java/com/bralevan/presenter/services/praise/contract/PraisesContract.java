/*
 * Declares the praise list presenter's single paged load and a view delegate with empty hooks for
 * one page of praises and for the empty state.
 */
package com.bralevan.presenter.services.praise.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.services.praise.model.PraiseDetailListInfo;

/**
 * 表扬列表约定接口
 */
public interface PraisesContract {

    //////////Presenter层///////////////////////////////////////////////////////////////////
    interface PraiseIPresenter extends IBasePresenter{
        /**
         * pageNo is a string and is sent unchanged as the page number of the request.
         */
        void loadPraises(String pageNo);
    }

    /**
     * @see ViewDelegate
     */
    class PraisesView extends ViewDelegate {

        /**
         * Construction method
         *
         * @param loadingView loading view
         */
        public PraisesView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showPraises(PraiseDetailListInfo praiseDetails){
        }

        public void showEmptyPraises(){
        }
    }
}
