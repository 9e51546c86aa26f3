/*
 * Presents the common-door list and opens doors from it. The list is one shared ArrayList that
 * loadCommonDoors fills synchronously from the local database using the preferred door ids, and
 * getCommonDoors hands out that same instance, so later reloads change what callers hold. Opening
 * goes through a DoorOpenPresenter created by startOpenController; until then openDoor does
 * nothing. Lifecycle callbacks forward to that controller: resume closes the door, pause resets
 * door state and destroy resets open state.
 */
package com.bralevan.presenter.hardware.door.doorV1.BasicOpen;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.hardware.door.Imp.DoorListModelImp;
import com.bralevan.model.hardware.door.db.AccessDbHelper;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.model.hardware.door.preferences.CommonDoorPreferences;
import com.bralevan.presenter.hardware.callback.OpenStatusListener;
import com.bralevan.presenter.hardware.door.DoorControlView;
import com.bralevan.presenter.hardware.door.DoorOpenPresenter;
import com.raltero.door.status.OpenStatus;

import java.util.ArrayList;
import java.util.List;

public class OldCommonDoorPresenter extends BasePresenter implements OldCommonDoorContract.OldCommonDoorPresenterApi {

    /**
     * Cleared and refilled in place rather than replaced, so the reference returned by
     * getCommonDoors stays current.
     */
    private ArrayList<AccessInfo> commonDoors = new ArrayList<>();
    private DoorOpenPresenter openController;

    @Override
    protected BaseModel createModel() {
        return createDoorListModel();
    }

    public OldCommonDoorPresenter(OldCommonDoorContract.OldCommonDoorView iPhoneView) {
        super(iPhoneView);
    }

    protected DoorListModelImp createDoorListModel() {
        return new DoorListModelImp();
    }

    /**
     * Success replaces the list contents and shows it; a server error or failure shows the message
     * and the empty view; an empty result shows only the empty view. dismissLoading is called once
     * after the load call returns, whichever callback fires.
     */
    private void loadLocalDoors() {
        ((DoorListModelImp) mModel).loadLocalDoorList(new ObjectResultHandler<List<AccessInfo>>() {
            @Override
            public void onDataReceived(List<AccessInfo> dataList) {
                commonDoors.clear();
                commonDoors.addAll(dataList);
                ((OldCommonDoorContract.OldCommonDoorView) mView).showDoorList(commonDoors);
                ((OldCommonDoorContract.OldCommonDoorView) mView).hideEmptyView();
            }

            @Override
            public void onServerError(int errorCode, String des) {
                ((OldCommonDoorContract.OldCommonDoorView) mView).showToast(des);
                ((OldCommonDoorContract.OldCommonDoorView) mView).showEmptyView();
            }

            @Override
            public void onEmptyResult(String msg) {
                ((OldCommonDoorContract.OldCommonDoorView) mView).showEmptyView();
            }

            @Override
            public void onFailed(int errorCode, String des) {
                ((OldCommonDoorContract.OldCommonDoorView) mView).showToast(des);
                ((OldCommonDoorContract.OldCommonDoorView) mView).showEmptyView();
            }
        });
        ((OldCommonDoorContract.OldCommonDoorView) mView).dismissLoading();
    }

    @Override
    public void startOpenController() {
        // Passes the view both as the activity source and as the DoorControlView, and routes each
        // status the controller reports to showOpenStatus. Calling this again replaces the
        // previous controller without resetting it.
        openController = new DoorOpenPresenter(((OldCommonDoorContract.OldCommonDoorView)mView).getActivity(), true, new OpenStatusListener() {
            @Override
            public void onOpenStatus(OpenStatus status) {
                ((OldCommonDoorContract.OldCommonDoorView)mView).showOpenStatus(status);
            }
        }, (DoorControlView)mView);
        openController.initController();
    }

    @Override
    public void openDoor(AccessInfo accessInfo) {
        // Silently ignores the request if startOpenController has not run.
        if (openController != null) {
            openController.openDoor(accessInfo);
        }
    }

    @Override
    public ArrayList<AccessInfo> getCommonDoors() {
        return commonDoors;
    }

    @Override
    public void loadCommonDoors() {
        // Reads on the calling thread and does not notify the view; callers read the result
        // through getCommonDoors.
        AccessDbHelper helper = AccessDbHelper.getInstance();
        ArrayList<String> ids = CommonDoorPreferences.getInstance().getCommonDoorIds();
        commonDoors.clear();
        commonDoors.addAll(helper.queryAccessByIds(ids));
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // Each lifecycle hook calls super first, then acts on the controller only if one was
        // started.
        if (openController != null)
            openController.closeDoor();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        if (openController != null) {
            openController.resetDoorState();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (openController != null) {
            openController.resetOpenState();
        }
    }
}
