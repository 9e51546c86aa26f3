/*
 * Declares the exchange between the parking-space release form and its presenter. The presenter
 * fills the form through the show and set calls, reads the user's input back through the getters
 * and keeps the chosen deposit mode and parking type. The view base class supplies neutral
 * defaults.
 */
package com.bralevan.presenter.business.rentsale.psrelease;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.business.rentsale.model.DictModel;
import com.bralevan.model.business.rentsale.model.ParkingSpaceDetail;
import com.bralevan.model.common.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the parking-space release screen and its presenter; rentalType 5 is the rent
 * form, 6 the sale form.
 */
public interface PsReleaseContract {

    /**
     * Callers run initView before start, since start loads the listing whose id initView reads.
     */
    interface IPsReleasePresenter extends IBasePresenter {

        void initView();

        void start();

        void submit();

        void setDepositMode(String depositMode);

        /**
         * Choices for the deposit and parking-type pickers. A picked choice is passed back as a
         * String through the matching setter.
         */
        List<DictModel> getDepositModes();

        List<DictModel> getParkingTypes();

        void setParkingType(String parkingType);
    }

    /**
     * Base view whose getters return null and whose setters do nothing; a subclass overrides them,
     * because the presenter calls size() and trim() on several of these results.
     */
    class PsReleaseView extends ViewDelegate {

        public PsReleaseView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showRentView() {}

        public void showSaleView() {}

        public void setAddress(String address) {}

        /**
         * Receives the listing together with its rentalType, so one call can fill either the rent
         * form or the sale form.
         */
        public void showDetail(ParkingSpaceDetail detail, int rentalType) {}

        public void showPhotos(ArrayList<ImageInfo> images) {}

        public String getArea() {
            return null;
        }

        /**
         * Defaults to true, so a view that does not override it reads as having no rent entered.
         */
        public boolean isRentEmpty() {
            return true;
        }

        /**
         * Both rent options default to unchecked, with null prices.
         */
        public boolean isFirstOptionChecked() {
            return false;
        }

        public String getFirstOptionPrice() {
            return null;
        }

        public boolean isSecondOptionChecked() {
            return false;
        }

        public String getSecondOptionPrice() {
            return null;
        }

        /**
         * Defaults to null, like the other text getters.
         */
        public String getSalePrice() {
            return null;
        }

        public String getRentalTitle() {
            return null;
        }

        public String getRentalDesc() {
            return null;
        }

        /**
         * Must not return null: validation calls size() on it to require at least one photo.
         */
        public List<ImageInfo> getPhotos() {
            return null;
        }

        /**
         * Photos picked on the device and not yet uploaded; must not return null.
         */
        public List<String> getLocalPhotos() {
            return null;
        }

        /**
         * Server photos the listing keeps; must not return null.
         */
        public List<String> getUploadedPhotos() {
            return null;
        }
    }
}
