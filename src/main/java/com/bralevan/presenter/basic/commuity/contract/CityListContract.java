/*
 * Contract between the city-list presenter and its view. The presenter offers a single call,
 * loadCityList. The view delegate's showCityList and showLoadError have empty bodies, so a screen
 * overrides only what it needs.
 */
package com.bralevan.presenter.basic.commuity.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.framework.lib.net.model.IResponse;

public interface CityListContract {

    interface CityListIPresenter extends IBasePresenter{


        void loadCityList();
    }

    class CityListView extends ViewDelegate {

        public CityListView(LoadingView view) {
            super(view);
        }

        public void showCityList(IResponse rsp) {

        }

        public void showLoadError() {

        }
    }
}
