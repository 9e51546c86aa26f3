/*
 * Defines the contract for the video list screen. The view adds an onListUpdated hook, which does
 * nothing unless overridden and is called after the presenter changes its list. The presenter
 * loads a given page, loads the next page and exposes the list it keeps.
 */
package com.bralevan.presenter.hardware.hkvideo;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.hardware.hkvideo.model.HKVedioInfo;

import java.util.ArrayList;

public interface HKVideoListContract {
    /**
     * Paging and empty states reach the view through ViewDelegate methods; onListUpdated is the
     * only hook added here.
     */
    abstract class HKVideoListView extends ViewDelegate{

        public HKVideoListView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * 列表更新
         */
        public void onListUpdated(){

        }
    }

    interface HKVideoListPresenterApi extends IBasePresenter {

        /**
         * 视频列表
         * @param pageNo 页码
         */
        void loadPage(int pageNo);

        /**
         * 加载更多
         */
        void loadNextPage();

        /**
         * 获取数据列表
         */
        ArrayList<HKVedioInfo> getVideoList();
    }
}
