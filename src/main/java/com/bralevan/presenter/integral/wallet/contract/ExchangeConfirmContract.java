/*
 * Defines the exchange confirm screen contract. The view base has callbacks for goods details,
 * quantity refresh, address and order success, and each does nothing until overridden. The
 * presenter loads the goods, changes the quantity, loads an address and submits an order.
 */
package com.bralevan.presenter.integral.wallet.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.integral.wallet.model.GoodsInfo;

public interface ExchangeConfirmContract {

    public class ExchangeConfirmView extends ViewDelegate {

        public ExchangeConfirmView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showGoodsInfo(GoodsInfo info) {

        }

        public void refreshGoodsView() {

        }

        public void showAddress(Object obj) {

        }

        public void showOrderSuccess(String msg) {

        }

    }

    public interface ExchangeConfirmIPresenter extends IBasePresenter {

        void loadGoodsInfo();

        void changeGoodsNum(int num);
        /**
         * Which arguments are read depends on state, phoneNumState and phoneState, and each branch
         * is validated before anything is sent.
         */
        void submitOrder(int state, int addressId, String addressDetail, String userName, String userPhone, String exchangeNum, int phoneNumState, String exchangeNum2, int phoneState, String exchangeNum3);
        void loadAddress();

        String getGoodsId();
    }
}
