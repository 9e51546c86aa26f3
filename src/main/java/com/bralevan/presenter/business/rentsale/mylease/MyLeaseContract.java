/*
 * Declares the contracts for the lease screens: one activity presenter that builds and reports
 * tabs, and two fragment presenters, one for parking spaces and one for houses, each with delete,
 * off-shelf, light and release actions that take a list position and its item. The view classes
 * extend ViewDelegate with empty callback bodies that do nothing unless overridden; the presenters
 * call them after loading or changing data.
 */
package com.bralevan.presenter.business.rentsale.mylease;

import android.content.Intent;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.business.rentsale.model.HouseListItem;
import com.bralevan.model.business.rentsale.model.MyIndexStringValue;

import java.util.List;

public interface MyLeaseContract {

    /**
     * initTabs must run before buildTabs, since buildTabs depends on the type initTabs reads.
     */
    interface IMyLeaseActivityPresenter extends IBasePresenter {
        void initTabs();

        void buildTabs();

        List<MyIndexStringValue> getTabs();

        void handleIntent(Intent intent);
    }

    interface IMyLeasePsFragmentPresenter extends IBasePresenter {

        /**
         * Returns the presenter's own list, refilled after each load.
         */
        List<HouseListItem> getParkingSpaceList();

        /**
         * The position travels with the request and returns in the callback to pick the row to
         * change.
         */
        void deleteParkingSpace(int position, HouseListItem data);

        void offShelfParkingSpace(int position, HouseListItem data);

        void lightParkingSpace(int position, HouseListItem data);

        void releaseParkingSpace(int position, HouseListItem data);
    }

    interface IMyLeaseHouseFragmentPresenter extends IBasePresenter {

        List<HouseListItem> getHouseList();

        void deleteHouse(int position, HouseListItem data);

        void offShelfHouse(int position, HouseListItem data);

        void lightHouse(int position, HouseListItem data);

        void releaseHouse(int position, HouseListItem data);
    }

    /**
     * showTab receives the type and item extras; reloadData is called from handleIntent when item
     * is 2.
     */
    class MyLeaseActivityView extends ViewDelegate{
        public MyLeaseActivityView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showTab(int type,int item ){

        }

        public void reloadData(){

        }
    }

    /**
     * Shared by both fragment presenters: refreshList after every load outcome, removeItem after a
     * delete, updateItem after an off-shelf.
     */
    class MyLeaseFragmentView extends ViewDelegate {
        public MyLeaseFragmentView(LoadingView loadingView) {
            super(loadingView);
        }

        public void refreshList() {
        }

        public void removeItem(int position) {

        }

        public void updateItem(int position) {
        }
    }

}
