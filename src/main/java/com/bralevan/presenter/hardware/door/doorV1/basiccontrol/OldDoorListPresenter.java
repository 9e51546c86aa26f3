/*
 * Loads the user's door list, first from the server and then from local storage when the server
 * call fails, keeping the result in one list that the view renders and getDoorList returns.
 * Opening a door goes through a DoorOpenPresenter that exists only after startDoorControl has run.
 * Until then openDoor, stopDoorControl and the lifecycle hooks skip it. Once it exists, resume
 * closes the door, pause resets the door state and destroy resets the open state on that
 * controller.
 */
package com.bralevan.presenter.hardware.door.doorV1.basiccontrol;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.hardware.door.Imp.DoorListModelImp;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.hardware.callback.OpenStatusListener;
import com.bralevan.presenter.hardware.door.DoorControlView;
import com.bralevan.presenter.hardware.door.DoorOpenPresenter;
import com.raltero.door.status.OpenStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldDoorListPresenter extends BasePresenter implements OldDoorListContract.OldDoorListPresenterApi {

    /**
     * The same list instance lives as long as the presenter; each load clears and refills it
     * instead of replacing it, so references from getDoorList or showDoorList keep seeing the
     * current data.
     */
    private ArrayList<AccessInfo> accessInfos = new ArrayList<>();
    /**
     * Null until startDoorControl runs; every use below checks for that first.
     */
    private DoorOpenPresenter doorControl;

    @Override
    protected BaseModel createModel() {
        // Goes through the overridable factory; the casts to DoorListModelImp below rely on it
        // returning one.
        return createDoorListModel();
    }

    public OldDoorListPresenter(OldDoorListContract.OldDoorListView view) {
        super(view);
    }

    protected DoorListModelImp createDoorListModel() {
        return new DoorListModelImp();
    }

    @Override
    public void loadDoorList() {
        ((OldDoorListContract.OldDoorListView) mView).buildLoading(true, R.string.loading);
        // The server query is scoped by the signed-in user's customer id and community id, both
        // read from the stored user info.
        Map<String, String> args = new HashMap<>();
        args.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
        args.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);

        ((DoorListModelImp) mModel).loadDoorList(args, new ObjectResultHandler<List<AccessInfo>>() {
            @Override
            public void onDataReceived(List<AccessInfo> data) {
                accessInfos.clear();
                accessInfos.addAll(data);
                ((OldDoorListContract.OldDoorListView) mView).showDoorList(accessInfos);
                ((OldDoorListContract.OldDoorListView) mView).hideEmptyView();
                ((OldDoorListContract.OldDoorListView) mView).dismissLoading();
            }

            @Override
            public void onServerError(int errorCode, String errorMessage) {
                // A server-side error falls back to the locally stored list instead of showing the
                // error.
                loadLocalDoorList();
            }

            @Override
            public void onEmptyResult(String message) {
                ((OldDoorListContract.OldDoorListView) mView).showEmptyView();
                ((OldDoorListContract.OldDoorListView) mView).dismissLoading();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                //重载本地数据
                loadLocalDoorList();
            }
        });
    }

    //重载本地数据
    @Override
    public void loadLocalDoorList() {
        ((DoorListModelImp) mModel).loadLocalDoorList(new ObjectResultHandler<List<AccessInfo>>() {
            // Local results only update the list and the empty view. The spinner is dismissed
            // once, by the call placed after this load is started, which also ends the spinner
            // that loadDoorList leaves on when it falls back here.
            @Override
            public void onDataReceived(List<AccessInfo> data) {
                accessInfos.clear();
                accessInfos.addAll(data);
                ((OldDoorListContract.OldDoorListView) mView).showDoorList(accessInfos);
                ((OldDoorListContract.OldDoorListView) mView).hideEmptyView();
            }

            // When the local load fails too, the message is toasted and the empty view is shown;
            // the list keeps its earlier contents.
            @Override
            public void onServerError(int errorCode, String errorMessage) {
                ((OldDoorListContract.OldDoorListView) mView).showToast(errorMessage);
                ((OldDoorListContract.OldDoorListView) mView).showEmptyView();
            }

            @Override
            public void onEmptyResult(String message) {
                ((OldDoorListContract.OldDoorListView) mView).showEmptyView();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                ((OldDoorListContract.OldDoorListView) mView).showToast(errorMessage);
                ((OldDoorListContract.OldDoorListView) mView).showEmptyView();
            }
        });

        ((OldDoorListContract.OldDoorListView) mView).dismissLoading();
    }

    @Override
    public void startDoorControl() {
        // A new controller replaces any earlier one each time this is called; the earlier one's
        // receivers are unregistered first.
        if (doorControl != null)
            doorControl.pauseController();
        // Builds the controller on the host activity with this view as its DoorControlView; the
        // status listener ignores updates. initController runs right after, so openDoor only ever
        // sees an initialised controller.
        doorControl = new DoorOpenPresenter(((OldDoorListContract.OldDoorListView) mView).getActivity(), true,
                new OpenStatusListener() {
                    @Override
                    public void onOpenStatus(OpenStatus openStatus) {

                    }
                }, (DoorControlView) mView);
        doorControl.initController();
    }

    @Override
    public void openDoor(AccessInfo accessInfo) {
        // Ignored until startDoorControl has created the controller.
        if (doorControl != null)
            doorControl.openDoor(accessInfo);
    }

    @Override
    public void stopDoorControl() {
        if (doorControl != null) {
            // Delegates to the controller's requestHkQrCode; the controller is kept, not released.
            doorControl.requestHkQrCode();
        }
    }

    @Override
    public ArrayList<AccessInfo> getDoorList() {
        // Returns the live backing list, not a copy; it is empty until a load has delivered data.
        return accessInfos;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // After the first startDoorControl, each resume calls closeDoor on the controller.
        if (doorControl != null)
            doorControl.closeDoor();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        if (doorControl != null)
            doorControl.resetDoorState();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (doorControl != null) {
            doorControl.resetOpenState();
        }
    }
}
