/*
 * Pairs the presenter operations for the first-generation door list with a view base class, so a
 * screen and its presenter deal only through these two types; the view inherits door-control
 * callbacks from DoorControlView.
 */
package com.bralevan.presenter.hardware.door.doorV1.basiccontrol;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.presenter.hardware.door.DoorControlView;

import java.util.ArrayList;

public interface OldDoorListContract {

    interface OldDoorListPresenterApi extends IBasePresenter {

        void loadDoorList();

        void loadLocalDoorList();

        void openDoor(AccessInfo accessInfo);

        void startDoorControl();

        void stopDoorControl();

        ArrayList<AccessInfo> getDoorList();
    }

    abstract class OldDoorListView extends DoorControlView {

        public OldDoorListView(LoadingView loadingView) {
            super(loadingView);
        }

        /**
         * No-op by default; a subclass overrides it to draw the list. OldDoorListPresenter passes
         * the same list object that getDoorList returns, so later loads change what the view
         * holds.
         */
        public void showDoorList(ArrayList<AccessInfo> arrayList) {

        }
    }
}
