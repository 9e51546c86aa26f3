/*
 * Contract for community management. The presenter interface covers loading, searching and
 * refreshing communities, registration and login, city code and name, adding, deleting, switching
 * and defaulting communities, location permission and start or cancel, search feedback, the city
 * list and hot cities. The view is a ViewDelegate whose callbacks do nothing by default, so a
 * screen subclass overrides only the ones it uses. Its two value-returning methods give
 * placeholder results unless overridden.
 */
package com.bralevan.presenter.basic.commuity.contract;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.owner.model.CommunityInfo;
import com.bralevan.model.basic.owner.model.HotCityInfo;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.callback.DialogButtonListener;

import java.util.ArrayList;

public interface CommunityManagerContract {

    interface CommunityManagerIPresenter extends IBasePresenter {

        void loadCommunities();

        void register(String tel, String smsCode, String password, String communityId, String randomToken);

        void login(String tel, String password);

        void searchCommunityList(String communityName);

        void searchParkCommunityList(String communityName);

        void refreshCommunities();

        void loadCommunityList();

        ArrayList<CommunityInfo> getSearchResultList();

        void changeCommunity(int communityId);

        String getCityCode();

        void setCityCode(String cityCode);

        String getCityName();

        void setDefaultCommunity(int communityId);

        void fillCurrentCityName(String cityName);

        String getSearchKeyword();

        void deleteCommunity(int communityId);

        void clearSearchResult();

        ArrayList<CommunityInfo> getCommunityList();

        void addCommunity(int communityId);

        void requestLocationPermission();

        void cancelLocation();

        void startLocation();

        void startBDLocationRequest();

        void submitSearchFeedback();

        void loadCityList();

        void loadHotCity();
    }

    class CommunityManagerView extends ViewDelegate {

        /**
         * The LoadingView is handed to ViewDelegate, which gives presenters their loading
         * handling.
         */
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

        /**
         * Defaults to -1, which is outside any valid list index; callers must expect it when the
         * view does not override this method.
         */
        public int getSelectedIndex() {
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

        public void retryRegisterSearch() {
        }

        public void navigateToMain() {
        }

        public void onCityLocated() {
        }

        public void onCityCleared() {
        }

        public void dismissPermissionDialog() {
        }

        public void resetCityText() {
        }

        public void showDialog(String title, String content, String cancel, String confirm, DialogButtonListener listener) {
        }

        public void showSearchResults(ArrayList<CommunityInfo> infos) {
        }

        public void notifyDataChanged() {
        }

        public void notifyCommunityChanged() {
        }

        /**
         * Defaults to null, so callers need a null check unless the view overrides this method.
         */
        public ArrayList<CommunityInfo> getCommunityList() {
            return null;
        }
    }
}
