/*
 * Defines the view and presenter halves of a paged seller list screen, mirroring the discount list
 * contract: a refreshList hook that does nothing here, and a presenter API for page loads, the
 * accumulated sellers, page state and a merchant type filter.
 */
package com.bralevan.presenter.business.businesscircle.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.business.businesscircle.model.SellerInfo;
import com.bralevan.model.common.model.PageInfo;

import java.util.ArrayList;

public interface SellerBusinessListViewContract {
    class SellerBusinessListView extends ViewDelegate {

        public SellerBusinessListView(LoadingView loadingView) {
            super(loadingView);
        }

        public void refreshList() {

        }

    }

    interface SellerBusinessListViewPresenterApi extends IBasePresenter {
        public void loadList(String moreTime);

        public ArrayList<SellerInfo> getSellerInfos();

        public PageInfo getPageInfo();

        public void setMerchantType(String type);

        public String getMerchantType();
    }
}
