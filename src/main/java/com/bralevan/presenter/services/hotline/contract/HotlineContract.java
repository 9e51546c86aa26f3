/*
 * Defines what the hotline presenter must offer, plus a view delegate whose display hooks all have
 * empty bodies, so a screen overrides only the ones it needs. HotlinePresenter calls one show
 * method for each successful load, and calls setLoadState for loads that fail or return nothing.
 */
package com.bralevan.presenter.services.hotline.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.services.hotline.model.HotLineDictionary;
import com.bralevan.model.services.hotline.model.HouseKeeperInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 置顶服务热线约定接口
 */
public interface HotlineContract {

    //Presenter层
    interface HotlineIPresenter extends IBasePresenter{

        void loadHouseKeepers();

        void loadProperty();

        void loadSupervise();
    }

    /**
     * @see ViewDelegate
     */
    class HotlineView extends ViewDelegate {

        /**
         * Construction method
         *
         * @param loadingView loading view
         */
        public HotlineView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showHouseKeepers(ArrayList<HouseKeeperInfo> houseKeepers){

        }

        public void showProperty(String property) {

        }

        public void showSupervise(List<HotLineDictionary> dictionaries) {

        }

        /**
         * HotlinePresenter passes 0 for the house keeper load, 1 for the property load and 2 for
         * the supervise load.
         */
        public void setLoadState(int state){

        }
    }
}
