/*
 * Defines the contract for a task prize-record details page. The view is a ViewDelegate with an
 * empty showDetails hook. The presenter holds a record id set before loading, loads the details,
 * submits a phone number to claim the prize, exposes the loaded record and its id, and copies the
 * shipment info.
 */
package com.bralevan.presenter.activities.record.task.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.activities.record.task.model.TaskWinningRecordInfo;

public interface TaskWinningRecordDetailsContract {
    /**
     * 中奖记录详情页面视图
     * <p>
     * 覆写此类以完成业务逻辑
     * </p>
     */

    class TaskWinningRecordDetailsView extends ViewDelegate {
        /**
         * Subclasses override showDetails; TaskWinningRecordDetailsPresenter calls it after each
         * successful load, including the reload after a claim.
         */
        public TaskWinningRecordDetailsView(LoadingView delegate) {
            super(delegate);
        }

        /**
         * 显示中奖记录详情
         *
         * @param recordInfo 中奖记录详情
         */
        public void showDetails(TaskWinningRecordInfo recordInfo) {
        }
    }

    /**
     * 中奖记录详情页面视图逻辑接口
     * <p>
     * 实现或覆写此接口以完成业务逻辑
     * </p>
     */
    interface TaskWinningRecordDetailsIPresenterApi extends IBasePresenter {
        /**
         * 设置中奖记录ID
         *
         * @param recordId 中奖记录ID
         */
        void setRecordId(String recordId);

        /**
         * 加载中奖记录详情
         */
        void loadDetails();

        /**
         * 提交收货信息
         *
         * @param tel      手机号码
         */
        void receivePrize(String tel);


        /**
         * 获取中奖记录
         */
        TaskWinningRecordInfo getRecord();

        /**
         * 获取中奖记录id
         */
        String getRecordId();

        /**
         * 复制运单号
         */
        void copyToClipboard();
    }

}
