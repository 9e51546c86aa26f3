/*
 * Pairs a detail view whose refreshDetail hook does nothing here with a presenter API that takes
 * an item sid, loads one discount and returns it; setItemSid must come before loadDetail.
 */
package com.bralevan.presenter.business.businesscircle.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.business.businesscircle.model.DiscountInfo;

public interface DiscountDetailViewContract {
    class DiscountDetailView extends ViewDelegate{

        public DiscountDetailView(LoadingView loadingView) {
            super(loadingView);
        }

        public void refreshDetail() {

        }

    }

    interface DiscountDetailPresenterApi extends IBasePresenter {
        void setItemSid(String sid);

        void loadDetail();

        DiscountInfo getDiscountInfo();
    }
}
