/*
 * Pairs a view base and a presenter API for a list of common doors: the view's showOpenStatus and
 * showDoorList do nothing unless a subclass overrides them, while the presenter loads the list,
 * starts an open controller and opens a chosen door.
 */
package com.bralevan.presenter.hardware.door.doorV1.BasicOpen;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.presenter.hardware.door.DoorControlView;
import com.raltero.door.status.OpenStatus;

import java.util.ArrayList;

public interface OldCommonDoorContract {

    abstract class OldCommonDoorView extends DoorControlView {
        public OldCommonDoorView(LoadingView mLoadingView) {
            super(mLoadingView);
        }

        public void showOpenStatus(OpenStatus openStatus) {
        }

        public void showDoorList(ArrayList<AccessInfo> commonDoors) {
        }

    }

    interface OldCommonDoorPresenterApi extends IBasePresenter {
        /**
         * Must run before openDoor, which OldCommonDoorPresenter ignores while no controller
         * exists.
         */
        void startOpenController();

        void openDoor(AccessInfo accessInfo);

        void loadCommonDoors();

        ArrayList<AccessInfo> getCommonDoors();
    }

}
