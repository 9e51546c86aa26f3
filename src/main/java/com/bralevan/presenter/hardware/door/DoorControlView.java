/*
 * View delegate for door control. Every method is an empty default that a screen overrides to show
 * access info, per-device open results and state, loading, errors and status messages.
 */
package com.bralevan.presenter.hardware.door;

import com.bralevan.base.mvp.LoadingView;
import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.model.hardware.door.model.AccessInfo;

public class DoorControlView extends ViewDelegate{

    public DoorControlView(LoadingView loadingView) {
        super(loadingView);
    }

    public void showAccessInfo(AccessInfo accessInfo){}

    public void showOpenSuccess(){}

    public void refreshDoorState(){}

    public void showOpenResult(String deviceid,String result){}

    /**
     * Marks whether opening succeeded for the door identified by deviceid.
     */
    public void setDoorOpen(String deviceid, boolean isSuccessed){}

    public void showLoadingDoor(){}

    public void hideLoading(){}

    public void showDoorError(String errorMsg){}

    public void showMessage(String errorMsg,String status){}
}
