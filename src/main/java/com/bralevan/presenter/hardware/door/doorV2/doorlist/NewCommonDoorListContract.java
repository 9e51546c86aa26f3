/*
 * Defines the presenter operations for the common-doors list and a view base that inherits the
 * door-control callbacks and adds onDoorListChanged, a no-op by default, which the presenter calls
 * after refilling its list.
 */
package com.bralevan.presenter.hardware.door.doorV2.doorlist;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.mvp.LoadingView;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.presenter.hardware.door.DoorControlView;

import java.util.List;

public class NewCommonDoorListContract {

    public interface CommonDoorListPresenterApi extends IBasePresenter {

        void openDoor(Object data);

        void loadCommonDoors();

        void loadDoorList();

        void stopDoorControl();

        List<AccessInfo> getAccessInfos();
    }

    public abstract static class NewCommonDoorListView extends DoorControlView {

        public void onDoorListChanged() {

        }

        public NewCommonDoorListView(LoadingView loadingView) {
            super(loadingView);
        }

    }
}
