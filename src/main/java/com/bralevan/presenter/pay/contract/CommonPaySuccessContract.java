/*
 * Declares the presenter interfaces and view delegate for the payment-success screen. The base
 * presenter takes the pay purpose from the launch Intent and loads a gift URL for an entry code;
 * the month-card variant adds no methods, while the general variant also exposes extra strings and
 * a house.
 */
package com.bralevan.presenter.pay.contract;

import android.content.Intent;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.numeric.model.HouseInfo;

/**
 * 支付成功页面 Contract
 */

public interface CommonPaySuccessContract {

    interface IPaySuccessPresenter extends IBasePresenter {
        //设置支付目的
        void setPayFor(int payFor);

        //处理启动参数
        void handleIntent(Intent intent);

        //加载界面url
        void loadGiftUrl(String entryCode);

        /**
         * In both shown implementations this returns the purpose that handleIntent read from the
         * "form" extra.
         */
        int getPayFor();
    }

    /**
     * 月卡、停车缴费--成功页面
     */
    interface IMonthCardPaySuccessPresenter extends IPaySuccessPresenter {}

    /**
     * 通用--支付成功页面
     */
    interface ICommonPaySuccessPresenter extends IPaySuccessPresenter {
        void setPayTips(String tips);

        void setExtraData1(String extraData1);

        String getExtraData1();

        String getExtraData2();

        HouseInfo getHouseInfo();
    }


    class CommonPaySuccessView extends ViewDelegate {
        public CommonPaySuccessView(LoadingView matchParent) {
            super(matchParent);
        }

        public void showPayTips(String payTips) {

        }

        public void showMessage(int payTips) {
        }

        public void showRecordMessage(int billPaySuccessRecord) {
        }
    }
}
