/*
 * Declares the MVP contract for the rent and sale house listing screen: a view class and a
 * presenter interface. Every view method has an empty or constant default body, so a concrete
 * screen overrides only what it shows. The presenter takes region and type filters and filter
 * results from another activity, loads dictionary data and paged tab lists, and drives the view
 * through refresh, paging, empty, no-network and retry states.
 */
package com.bralevan.presenter.business.rentsale.rentsalelist;

import android.content.Intent;
import android.util.SparseArray;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.business.rentsale.model.HouseListItem;
import com.framework.view.dialog.callback.DialogButtonListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能：出租和出售放租列表接口
 */
public interface RentSaleListContract {

    /**
     * The constructor hands the LoadingView to ViewDelegate, which owns the loading indicator.
     */
    class RentSaleListView extends ViewDelegate {
        public RentSaleListView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * 显示列表数据
         */
        public void showHouseTypes(ArrayList<String> names,ArrayList<String> ids){}

        public void showDialog(DialogButtonListener listener){}

        public void dismissDialog(){}

        public void showCity(int errorType, String cityName){}

        public void showSortMenu(){}

        public void showFilterOptions(ArrayList<String> keys,SparseArray<LinkedList<String>> choices,SparseArray<LinkedList<String>> selections){}

        public void onRefreshStart(){}

        public void clearList(){}

        public void setLoadMoreEnabled(boolean enabled){}

        public void hideRefresh(){}

        /**
         * The default returns false, so a view that does not override this reports its list as
         * non-empty.
         */
        public boolean isListEmpty(){return false;}

        /**
         * The default returns false, so without an override the view never reports that more pages
         * can be loaded.
         */
        public boolean canLoadMore() {return false;}

        public void showPage(int pageIndex){}

        public void showEmptyState(){}

        /**
         * Without an override the current tab is always 0.
         */
        public int getCurrentTab() {return 0;}

        public void showNoNetwork(){}

        public void showRentalTypes(ArrayList<String> names, ArrayList<String> ids){}

        public void showRefreshComplete() {}

        public void showEmptyVisible(boolean visible){}

        public void showRetry(){}

    }

    /**
     * loadTabList and loadMore take the tab index, so each tab's list is loaded separately.
     */
    interface IRentSaleListPresenter extends IBasePresenter{
        void setRegionId(String regionId);

        void loadDictList();

        void loadTabList(int tab);

        String getCityName();

        boolean isLoaded();

        List<HouseListItem> getHouseList();

        void applyFilter(Intent data);

        void setRentalType(String rentalType);

        void setHouseType(String houseType);

        void setPsRentalType(String psRentalType);

        void onActivityResult(int requestCode, int resultCode, Intent extra);

        void loadData();

        void loadMore(int tab);
    }
}
