/*
 * Pairs a prize-details view with a presenter; the view's showDetails hook is empty until
 * overridden. The presenter loads one record's details by id, submits a top-up phone number,
 * copies the courier company and waybill number to the clipboard, and merges edited recipient
 * fields into the loaded details.
 */
package com.bralevan.presenter.activities.record.actmanage.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.basic.owner.model.WinningRecordDetailsInfo;

public interface WinningRecordDetailsContract {

    /**
     * 中奖奖品详情View
     */
    class WinningRecordDetailsView extends ViewDelegate {

        public WinningRecordDetailsView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * WinningRecordDetailsPresenter calls this after each successful load and again after
         * updateDetails merges new recipient fields.
         */
        public void showDetails(WinningRecordDetailsInfo detailsInfo) {
        }
    }

    /**
     * 中奖奖品详情Presenter
     */
    interface WinningRecordDetailsIPresenter extends IBasePresenter {
        /**
         * 加载详情
         *
         * @param recordId 中奖id
         */
        void loadDetails(String recordId);

        /**
         * 提交充值手机号码
         *
         * @param rechargeTel 手机号码
         * @param recordId    中奖id
         */
        void submitRechargePhone(String rechargeTel, String recordId);

        /**
         * 复制运单号
         */
        void copyToClipboard();

        /**
         * 更新数据
         *
         * @param newDetailsInfo
         */
        void updateDetails(WinningRecordDetailsInfo newDetailsInfo);
    }
}
