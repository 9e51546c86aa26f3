/*
 * Declares the contract between the parking-space detail presenter and its view: a presenter
 * interface with four operations and a view delegate class built on a LoadingView that receives
 * every display call the presenter makes.
 */
package com.bralevan.presenter.business.rentsale.psdetail;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.business.rentsale.model.ParkingSpaceDetail;
import com.framework.view.dialog.callback.DialogButtonListener;

import java.util.List;

public interface PsDetailContract {

    /**
     * Callers run initView before loadDetail; refreshDetail can only redraw something after a load
     * has succeeded.
     */
    interface IPsDetailPresenter extends IBasePresenter {

        void initView();

        void loadDetail();

        void callOwner();

        void refreshDetail();
    }

    class PsDetailView extends ViewDelegate {

        public PsDetailView(LoadingView loadingView) {
            super(loadingView);
        }

        public void showConfirmDialog(String title, String content, String leftBtn, String rightBtn,
                                      DialogButtonListener listener) {

        }

        public void showPhotos(List<String> photos) {
        }

        public void setPriceVisible(boolean visible) {
        }

        public void setSaleMode(boolean b) {
        }

        public void showDetail(ParkingSpaceDetail detail) {
        }

        public void setOwnerActionVisible(boolean visible) {
        }

        public void setAgentMode(boolean isAgentMode) {
        }

        public void showDetailForType(ParkingSpaceDetail detail, int rentalType) {
        }

        public void setContentVisible(boolean visible) {
        }
    }
}
