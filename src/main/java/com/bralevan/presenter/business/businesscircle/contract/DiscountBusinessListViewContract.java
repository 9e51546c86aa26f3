/*
 * Defines the view and presenter halves of a paged discount list screen. The view delegate adds a
 * refreshList hook that does nothing here. The presenter API covers loading by page marker, the
 * accumulated list, page state and a merchant type filter.
 */
package com.bralevan.presenter.business.businesscircle.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.business.businesscircle.model.DiscountInfo;
import com.bralevan.model.common.model.PageInfo;

import java.util.ArrayList;

public interface DiscountBusinessListViewContract {
    class DiscountBusinessListView extends ViewDelegate{

        public DiscountBusinessListView(LoadingView loadingView) {
            super(loadingView);
        }

        public void refreshList() {

        }

    }

    interface DiscountBusinessListViewPresenterApi extends IBasePresenter {
        public void loadList(String moreTime);

        public ArrayList<DiscountInfo> getDiscountInfos();

        public PageInfo getPageInfo();

        public void setMerchantType(String type);

        public String getMerchantType();
    }
}
