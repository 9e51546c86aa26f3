/*
 * Declares the page presenter's three loads and a view delegate with empty hooks for page ids,
 * fetched pages, stored pages and the empty state. Both page loads take pageIds as a single
 * string.
 */
package com.bralevan.presenter.services.page.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.services.page.model.PageBean;

import java.util.ArrayList;

/**
 * 约定所有页面接口
 */
public interface PageContract {

    //////////Presenter层///////////////////////////////////////////////////////////////////
    interface PageIPresenter extends IBasePresenter{
        void loadPageIds();

        void loadPages(String pageIds);

        void loadDbPages(String pageIds);
    }

    /**
     * @see ViewDelegate
     */
    class PageView extends ViewDelegate {

        /**
         * Construction method
         *
         * @param loadingView loading view
         */
        public PageView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showPageId(String pageIds){
        }

        /**
         * PagePresenter calls this on every error or empty result from all three loads.
         */
        public void showEmptyPages(){
        }

        public void showPages(ArrayList<PageBean> pages){
        }

        public void showDbPages(ArrayList<PageBean> pages){

        }

        //是否加载页面ID
        public void setIdsLoaded(boolean isLoaded){
        }
    }
}
