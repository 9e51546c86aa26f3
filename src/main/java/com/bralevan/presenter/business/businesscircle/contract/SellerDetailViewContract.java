/*
 * Pairs a detail view with an empty refreshDetail hook and a presenter API that takes a merchant
 * sid, loads one seller and returns it; the sid must be set before loadDetail.
 */
package com.bralevan.presenter.business.businesscircle.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.business.businesscircle.model.SellerInfo;

public interface SellerDetailViewContract {
    class SellerDetailView extends ViewDelegate{

        public SellerDetailView(LoadingView loadingView) {
            super(loadingView);
        }

        public void refreshDetail() {

        }

    }

    interface SellerDetailPresenterApi extends IBasePresenter {
        void setMerchantSid(String sid);

        void loadDetail();

        SellerInfo getSellerInfo();
    }
}
