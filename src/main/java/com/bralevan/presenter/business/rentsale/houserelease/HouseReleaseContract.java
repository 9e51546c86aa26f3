/*
 * Defines how the house listing screen and its presenter talk to each other. The presenter
 * interface holds the form-state setters, the option lists and the release steps. HouseReleaseView
 * gives empty callbacks and getters that return null, and a concrete screen overrides the ones it
 * needs.
 */
package com.bralevan.presenter.business.rentsale.houserelease;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.basic.numeric.model.HouseInfo;
import com.bralevan.model.business.rentsale.model.DictModel;
import com.bralevan.model.business.rentsale.model.HouseDetailBeanV2;
import com.bralevan.model.business.rentsale.model.MyIndexStringValue;
import com.bralevan.model.business.rentsale.model.ReleaseHouseConfig;
import com.bralevan.model.common.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public interface HouseReleaseContract {

    interface IHouseReleasePresenter extends IBasePresenter {

        /**
         * Must run before initData, because initData branches on the listing id and type that this
         * reads from the launching intent.
         */
        void readIntentExtras();

        void initData();

        void initRoomOptions();

        List<MyIndexStringValue> getBedroomOptions();

        List<MyIndexStringValue> getHallOptions();

        List<MyIndexStringValue> getToiletOptions();

        void setElevator(String elevator);

        void setRoomLayout(String room, String hall, String toilet);

        void setDepositMode(String depositMode);

        void setHouseLocation(String buildId, String communityId, String unitId, String houseId);

        void setRentalType(int type);

        List<MyIndexStringValue> getRentalTypeOptions();

        void uploadPhotos(List<String> photoList);

        /**
         * Sends whatever photo string was last assembled, so it is normally reached through
         * validateAndRelease or the uploadPhotos callback, which set that string just before
         * calling it.
         */
        void submitRelease();

        /**
         * Entry point for the release action: validates the form, then either uploads local photos
         * first or submits straight away.
         */
        void validateAndRelease();

        List<DictModel> getDecorationOptions();

        void setDecorationLevel(String decorationLevel);

        void fillFromDetail();

        List<DictModel> getDepositOptions();

        List<DictModel> getCheckInOptions();

        void setCheckInTime(String checkInTime);

        List<DictModel> getFacilityOptions();

        List<ReleaseHouseConfig> buildFacilityConfigs(HouseDetailBeanV2 houseDetailBeanV2);

        void showHousePhotos();

        List<HouseInfo> getOwnerHouses();
    }

    /**
     * Every callback here does nothing and every getter returns null. The presenter calls size()
     * on getExistingPhotos, getLocalPhotos and getImageInfos, and trim() on getTitle and
     * getDescription, so a concrete view must override these to return non-null values.
     */
    class HouseReleaseView extends ViewDelegate {

        public HouseReleaseView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showTitle(String title){

        };

        public void showDetailLoading() {};

        public void setEditMode(boolean isEdit, int releaseType) {};
        public void hideRentalOptions(){};

        public void showHouseDetail(HouseDetailBeanV2 houseDetailBean,int type) {};

        public String getTitle() {
            return null;
        }

        public String getDescription() {
            return null;
        }

        public String getPrice() {
            return null;
        }

        public String getArea() {
            return null;
        }

        public String getFloor() {
            return null;
        }

        public String getTotalFloor() {
            return null;
        }

        public List<String> getExistingPhotos() {
            return null;
        }

        public List<ImageInfo> getImageInfos() {
            return null;
        }

        public List<String> getLocalPhotos() {
            return null;
        }

        public void setHouseName(String houseName) {};

        public void showHousePhotos(ArrayList<ImageInfo> imageInfos) {};

        public void showFacilities(List<ReleaseHouseConfig> facilities) {};

        public String getHouseFacility(){
            return null;
        };
    }
}
