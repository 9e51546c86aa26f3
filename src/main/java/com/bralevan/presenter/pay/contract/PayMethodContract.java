/*
 * Declares the pay-method picker contract: the presenter reads purpose and payload from the launch
 * extras, requests a trade id for bills, orders or month cards, loads the methods and submits the
 * one chosen by position, while the view redraws the list or returns a result.
 */
package com.bralevan.presenter.pay.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.pay.model.PaymentMethodInfo;

import java.util.List;

/**
 * 支付方式 Contract
 */

public interface PayMethodContract {

    interface IPayMethodPresenter extends IBasePresenter {
        void requestPayId();

        /**
         * position indexes the list returned by getPayMethods.
         */
        void selectPayMethod(int position);
        void requestBillsPayId();

        void requestOrdersPayId();

        void requestMonthCardPayId();

        List<PaymentMethodInfo> getPayMethods();

        /**
         * 读取Intent参数
         */
        void readIntentExtras();
    }

    class PayMethodView extends ViewDelegate {

        public PayMethodView(LoadingView view) {
            super(view);
        }

        public void refreshPayMethods() {
        }

        public void finishWithResult(int payFor, Object payParam) {

        }
    }
}
