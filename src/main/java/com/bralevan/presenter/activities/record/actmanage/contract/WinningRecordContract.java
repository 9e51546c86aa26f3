/*
 * Defines the MVP contract for a paged list of winning records. The presenter side loads one page
 * at a time by number, and the view side is a ViewDelegate whose hooks (show records, end a
 * refresh or load-more, report an error) do nothing until a subclass overrides them.
 */
package com.bralevan.presenter.activities.record.actmanage.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.basic.owner.model.WinningRecordInfo;

import java.util.ArrayList;

/**
 * 中奖记录
 */
public interface WinningRecordContract {

    /**
     * 中奖记录列表 Presenter
     */
    interface WinningRecordIPresenter extends IBasePresenter {
        /**
         * 加载中奖记录列表
         *
         * @param pageNo 页码
         */
        void loadPage(int pageNo);
    }

    /**
     * 中奖记录列表 View
     */
    class WinningRecordView extends ViewDelegate {

        /**
         * The presenter drives this view only through these hooks and the inherited
         * dismissLoading, showToast and showEmptyView.
         */
        public WinningRecordView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * 显示中奖记录
         *
         * @param winningRecordList
         */
        public void showRecords(ArrayList<WinningRecordInfo> winningRecordList) {
        }

        /**
         * 下拉刷新或加载更多操作结束
         */
        public void onRequestFinished() {
        }

        /**
         * 请求出错时调用
         */
        public void showRequestError() {
        }

    }
}
