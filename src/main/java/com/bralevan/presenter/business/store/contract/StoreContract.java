/*
 * Declares the store list MVP contract: StoreView with empty default callbacks for list, error and
 * load-failed states, and StorePresenter with the single loadStores request.
 */
package com.bralevan.presenter.business.store.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.business.store.model.StoreTypeInfo;

import java.util.ArrayList;

public interface StoreContract {

    class StoreView extends ViewDelegate {
        public StoreView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showError(){};

        /**
         * StorePresenterImp passes a name list that is index-matched to the type list.
         */
        public void showStoreList(ArrayList<StoreTypeInfo> storeTypes,ArrayList<String> strTypes){};

        public void showLoadFailed(){};
    }

    interface StorePresenter extends IBasePresenter{
        void loadStores();
    }
}
