/*
 * Declares the contract for the phone recharge screen. The presenter loads recharge status records
 * for a win id and submits a phone number. The view shows the records, reports whether loading
 * succeeded and is told when a submission went through.
 */
package com.bralevan.presenter.integral.shareapp.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.advert.model.AdvertInfo;

import java.util.List;

public interface RechargeContract
{

    interface RechargeIPresenter extends IBasePresenter
    {
        /**
         * 获取充话费状态记录
         */
        void loadRecords(String winId);

        /**
         * 提交手机号码
         *
         * @param winId
         * @param phone
         */
        void submitPhone(String winId, String phone);
    }

    /**
     * Every view method here has an empty body, so the presenter's callbacks only take effect
     * through a subclass override.
     */
    class RechargeView extends ViewDelegate
    {
        public RechargeView(LoadingView loadingView)
        {
            super(loadingView);
        }

        /**
         * 显示充话费状态
         *
         * @param records
         */
        public void showRecords(List<AdvertInfo> records)
        {

        }

        /**
         * 显示记录加载状态
         */
        public void showRecordLoadState(boolean isSuccess)
        {

        }

        /**
         * 提交手机号成功
         */
        public void onSubmitSuccess(){

        }
    }
}
