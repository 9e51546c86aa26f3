/*
 * Defines the contract for a paged task prize-record list. The presenter, not the view, holds the
 * loaded records and the paginator: showRecords takes no arguments, and the data is available from
 * getRecords and getPaginator. loadPage takes the page number as a string, and loadNextPage moves
 * on from the last paginator.
 */
package com.bralevan.presenter.activities.record.task.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.activities.record.task.model.TaskWinningRecordInfo;
import com.bralevan.model.common.model.PaginatorInfo;

import java.util.ArrayList;

public interface TaskWinningRecordListContract {
    /**
     * 中奖记录列表页面视图
     * <p>
     * 覆写此类以完成业务逻辑
     * </p>
     */
    class TaskWinningRecordListView extends ViewDelegate {
        /**
         * TaskWinningRecordListPresenter also calls onPullDownRefreshComplete,
         * onPullUpRefreshComplete and showEmptyView, which are inherited from ViewDelegate.
         */
        public TaskWinningRecordListView(LoadingView delegate) {
            super(delegate);
        }

        /**
         * 显示中奖记录列表数据
         */
        public void showRecords() {
        }
    }

    /**
     * 中奖记录列表页面视图逻辑接口
     * <p>
     * 实现或覆写此接口以完成业务逻辑
     * </p>
     */
    interface TaskWinningRecordListPresenterApi extends IBasePresenter {
        /**
         * 加载中奖记录列表数据
         *
         * @param pageNo 页码
         */
        void loadPage(String pageNo);

        /**
         * 获取分页信息
         */
        PaginatorInfo getPaginator();

        /**
         * 获取中奖记录列表数据
         */
        ArrayList<TaskWinningRecordInfo> getRecords();

        /**
         * 加载下一页数据
         */
        void loadNextPage();
    }
}
