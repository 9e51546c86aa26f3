/*
 * Declares the contract for choosing how to pay a service order. The presenter reads the launch
 * Intent, requests the order pay methods, selects and confirms one, keeps a pay URL, checks pay
 * status and takes activity results; the view shows the chosen method, a result, an error, the pay
 * URL and tips.
 */
package com.bralevan.presenter.pay.contract;

import android.content.Intent;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.pay.model.OrderPayMethodInfo;

import java.util.List;

/**
 *  服务支付方式 Contract
 */

public interface ServicePayMethodContract {
    interface IServicePayMethodPresenter extends IBasePresenter {
        void confirmPayMethod(OrderPayMethodInfo orderPayMethod);

        /**
         * Takes the same arguments as Activity.onActivityResult.
         */
        void onActivityResult(int requestCode, int resultCode, Intent intent);

        List<OrderPayMethodInfo> getOrderPayMethods();

        void requestPayMethods();

        void selectPayMethod(OrderPayMethodInfo orderPayMethod);

        void requestPayStatus();

        void setPayUrl(String payUrl);

        void handleIntent(Intent intent);
    }


    class ServicePayMethodView extends ViewDelegate {

        public ServicePayMethodView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showOrderPayMethod(OrderPayMethodInfo payMethod) {
        }

        public void showPayResult(String resultStr) {

        }

        public void showError(String error) {
        }

        public void showPayUrl(String payUrl) {
        }

        public void showPayTips(String tips) {
        }
    }
}
