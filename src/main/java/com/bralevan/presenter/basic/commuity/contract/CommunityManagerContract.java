package com.bralevan.presenter.basic.commuity.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.owner.model.CommunityInfo;
import com.bralevan.model.basic.owner.model.HotCityInfo;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.callback.DialogButtonListener;

import java.util.ArrayList;

/**
 * Contract for the community manager screen: community search and paging, city and community
 * pickers, and adding or deleting communities.
 */
public interface CommunityManagerContract {

    interface CommunityManagerIPresenter extends IBasePresenter {

        void loadCommunities();

        void submitCommunity(String communityId, String type, String houseName, String buildingName, String officeName);

        void searchCommunity(String keyword);

        void saveCommunityInfo(String city, String name);

        void onRefresh();

        void refreshCommunities();

        void loadNextPage();

        ArrayList<CommunityInfo> getCommunityItems();

        void removeCommunityAt(int position);

        String getAddress();

        void setCityName(String city);

        String getCityName();

        void setCommunityIndex(int communityIndex);

        void setCommunityName(String name);

        String getCommunityName();

        void setDistrictIndex(int districtIndex);

        void setDistrictName(String name);

        ArrayList<CommunityInfo> getHotCities();

        void setCityIndex(int selectIndex);

        void confirmSelection();

        void cancelSelection();

        void openCityPicker();

        void openCommunityPicker();

        void onDeleteClick();

        void onAddClick();

        void onDestroyView();
    }

    /**
     * Every view method here is an empty default; a subclass has to override it to have any
     * effect.
     */
    class CommunityManagerView extends ViewDelegate {

        public CommunityManagerView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showResult(IResponse resp) {
        }

        public void showEmptyView() {
        }

        public void showPageLoading() {
        }

        public void dismissPageLoading() {
        }

        public void showCommunityDialog(String House, String title, String hint, String btnText, DialogButtonListener listener) {
        }

        public void showHotCities(ArrayList<HotCityInfo> infos) {
        }

        public void showCommunities(ArrayList<CommunityInfo> infos) {
        }

        public void refreshList() {
        }

        public void finishView() {
        }

        public int getSelectedIndex() {
            // -1 means no selection until a subclass overrides this, so callers must check for it
            // before indexing a list.
            return -1;
        }

        public void showLoadError() {
        }

        public void showNoNetwork() {
        }

        public void showSaveSuccess() {
        }

        public void showCityPicker() {
        }

        public void showCommunityPicker() {
        }

        public ArrayList<CommunityInfo> getCommunityList() {
            // Returns null unless overridden, so callers need a null check before using the list.
            return null;
        }
    }
}
