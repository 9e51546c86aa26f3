/*
 * Shows the user's common doors, read from the local access database by the ids saved in
 * CommonDoorPreferences, and opens them through a DoorOpenPresenter. The controller is rebuilt on
 * each resume, with any earlier one paused first. It is reset on pause, and reset and paused on
 * destroy. openDoor and stopDoorControl do nothing before the first resume. The list is one
 * instance, refilled in place and exposed through getAccessInfos.
 */
package com.bralevan.presenter.hardware.door.doorV2.doorlist;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.hardware.door.Imp.NewCommonDoorDialogModelImp;
import com.bralevan.model.hardware.door.db.AccessDbHelper;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.model.hardware.door.preferences.CommonDoorPreferences;
import com.bralevan.presenter.hardware.callback.OpenStatusListener;
import com.bralevan.presenter.hardware.door.DoorControlView;
import com.bralevan.presenter.hardware.door.DoorOpenPresenter;
import com.raltero.door.status.OpenStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCommonDoorListPresenter extends BasePresenter implements NewCommonDoorListContract.CommonDoorListPresenterApi {

    /**
     * Refilled in place by loadCommonDoors, so the reference from getAccessInfos stays current.
     */
    private List<AccessInfo> accessInfos = new ArrayList<>();
    private DoorOpenPresenter doorControl;

    @Override
    protected BaseModel createModel() {
        return createDoorDialogModel();
    }

    public NewCommonDoorListPresenter(NewCommonDoorListContract.NewCommonDoorListView view) {
        super(view);
    }

    protected NewCommonDoorDialogModelImp createDoorDialogModel() {
        return new NewCommonDoorDialogModelImp();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // From the second resume on, the earlier controller is paused before it is dropped; on the
        // first resume there is none.
        if (doorControl != null)
            doorControl.pauseController();
        doorControl = new DoorOpenPresenter(((NewCommonDoorListContract.NewCommonDoorListView) mView).getActivity(), true,
                new OpenStatusListener() {
                    @Override
                    public void onOpenStatus(OpenStatus openStatus) {

                    }
                }, (DoorControlView) mView);

        // The new controller is initialised before closeDoor and before any openDoor call can
        // reach it.
        doorControl.initController();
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
            doorControl.pauseController();
        }
    }

    @Override
    public List<AccessInfo> getAccessInfos() {
        return accessInfos;
    }

    @Override
    public void loadCommonDoors() {
        AccessDbHelper dbHelper = AccessDbHelper.getInstance();
        ArrayList<String> commonDoorIds = CommonDoorPreferences.getInstance().getCommonDoorIds();
        accessInfos.clear();
        // The database is queried with the saved common door ids, and the list takes whatever
        // queryAccessByIds returns, in that order; the view is told only after the refill.
        accessInfos.addAll(dbHelper.queryAccessByIds(commonDoorIds));
        ((NewCommonDoorListContract.NewCommonDoorListView) mView).onDoorListChanged();
    }

    @Override
    public void stopDoorControl() {
        if (doorControl != null) {
            doorControl.requestHkQrCode();
        }
    }

    @Override
    public void openDoor(Object data) {
        // Only an AccessInfo reaches the controller; null or any other type is ignored, as is any
        // call made before the first resume.
        if (doorControl != null && data != null && data instanceof AccessInfo) {
            doorControl.openDoor(data);
        }
    }

    @Override
    public void loadDoorList() {
        // Scoped like the first-generation list, by the stored customer id and community id.
        Map<String, String> args = new HashMap<>();
        args.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
        args.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);

        ((NewCommonDoorDialogModelImp) mModel).loadDoorList(args, new ResultHandler() {
            @Override
            public void onServerError(int statusCode, String message) {

            }

            @Override
            public void onDataReceived(Object data, String message) {

            }

            @Override
            public void onFailed(int statusCode, String message) {

            }
        });
    }
}
