/*
 * Declares the express screen's view callbacks, all empty by default, and the presenter operations
 * that load a stored list, an id list, send and receive details, and a receive list selected by
 * ids.
 */
package com.bralevan.presenter.services.express.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.common.model.IdListResultInfo;
import com.bralevan.model.services.express.model.ExpressInfo;

import java.util.List;

public interface ExpressContract {

    class ExpressView extends ViewDelegate {

        public ExpressView(LoadingView loadingView) {
            super(loadingView);
        }


        /**
         * ExpressPresenter calls this with 0 after failed or empty list loads and with 1 when the
         * id list comes back empty.
         */
        public void showState(int state) {
            // default implement ignored
        }

        public void showIdList(IdListResultInfo idListResultInfo) {
            // default implement ignored
        }

        public void showSendDetail(ExpressInfo expressInfo) {
            // default implement ignored
        }

        public void showReceiveDetail(ExpressInfo expressInfo) {
            // default implement ignored
        }

        /**
         * Takes an untyped value because the presenter forwards the model's result here without a
         * type check.
         */
        public void showReceiveList(Object o) {
            // default implement ignored
        }

        public void showExpressList(List<ExpressInfo> list) {
            // default implement ignored
        }
    }

    interface ExpressIPresenter extends IBasePresenter {

        void loadDbList();

        void loadSendDetail(Object object);

        void loadReceiveDetail(Object object);

        void loadReceiveList(String ids);

        void loadIdList();
    }
}
