/*
 * Defines the presenter operations for the second-generation door list and a view base whose
 * door-control callbacks do nothing by default, so a screen overrides only the ones it shows.
 * openDoor takes a plain Object; DoorListPresenter acts on it only when it is a DoorInfo.
 */
package com.bralevan.presenter.hardware.door.doorV2.doorlist;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.model.hardware.door.model.DoorInfo;
import com.bralevan.presenter.hardware.door.DoorControlView;

import java.util.ArrayList;

public interface DoorListContract {

    interface DoorListPresenterApi extends IBasePresenter {

        void loadDoorList();

        void saveDoorList();

        void postDoorListChanged();

        ArrayList<DoorInfo> getDoorList();

        void openDoor(Object data);

        void stopDoorControl();
    }

    abstract class DoorListView extends DoorControlView {

        public DoorListView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * Called by the presenter each time its door list has been refilled; does nothing unless
         * overridden.
         */
        public void onDoorListChanged() {

        }

        @Override
        public void showOpenSuccess() {
        }

        @Override
        public void showDoorError(String message) {

        }

        @Override
        public void showOpenResult(String doorId, String vendor) {

        }

        @Override
        public void setDoorOpen(String ip, boolean isOpen) {

        }

        @Override
        public void showLoadingDoor() {

        }

        @Override
        public void showMessage(String title, String content) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showAccessInfo(AccessInfo accessInfo) {
            // Routes access-info display to showShutterWindow, which is itself a no-op until a
            // subclass overrides it.
            showShutterWindow(accessInfo);
        }

        public void showShutterWindow(AccessInfo accessInfo) {
        }
    }
}
