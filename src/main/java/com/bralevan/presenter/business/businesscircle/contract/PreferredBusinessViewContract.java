/*
 * Pairs a view with an empty refreshList hook and a presenter API for a list of business types:
 * loadTypes fills the list, selectType checks one entry by id, and getBusinessTypes returns the
 * list the view redraws from.
 */
package com.bralevan.presenter.business.businesscircle.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.business.businesscircle.model.BusinessTypeInfo;

import java.util.ArrayList;

public interface PreferredBusinessViewContract {
    class PreferredBusinessView extends ViewDelegate{

        public PreferredBusinessView(LoadingView loadingView) {
            super(loadingView);
        }

        public void refreshList() {

        }

    }

    interface PreferredBusinessPresenterApi extends IBasePresenter {
        public void loadTypes();

        public void selectType(String typeId);

        public ArrayList<BusinessTypeInfo> getBusinessTypes();
    }
}
