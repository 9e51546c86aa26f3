/*
 * Drives the elevator screen by fetching the community's elevator groups and passing them to the
 * view, with a fallback to locally stored data when the network fails. It also creates a door
 * controller bound to the view, which sends open-status changes back to the view, and uses it to
 * call elevators once DoorUtils reports ready. A QR code for a floor is fetched separately, and
 * its image address or failure goes to the view. initHardware must run before controlElevator can
 * reach the controller.
 */
package com.bralevan.presenter.hardware.elevator;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.hardware.elevator.model.ElevatorInfo;
import com.bralevan.model.hardware.elevator.request.ElevatorListRequestModel;
import com.bralevan.presenter.R;
import com.bralevan.presenter.hardware.callback.OpenStatusListener;
import com.bralevan.presenter.hardware.door.DoorControlView;
import com.bralevan.presenter.hardware.door.DoorOpenPresenter;
import com.bralevan.presenter.hardware.doorutil.DoorUtils;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.raltero.door.status.OpenStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ElevatorControlPresenter extends BasePresenter implements ElevatorControlContract.ElevatorControlPresenterApi {

    /**
     * One list instance is kept for the presenter's life; each load clears and refills it, and the
     * view is handed this same instance every time.
     */
    private List<ElevatorInfo> elevatorList = new ArrayList<>();
    /**
     * Stays null until initHardware runs, and until then controlElevator silently does nothing.
     */
    private DoorOpenPresenter controller;

    /**
     * Constant key passed with every elevator call made by controlElevator.
     */
    private static final String defaultKey = "88888888";

    @Override
    protected BaseModel createModel() {
        // mModel is later cast to ElevatorListRequestModel, so an override of createRequestModel
        // must return that type or a subclass.
        return createRequestModel();
    }

    public ElevatorControlPresenter(ElevatorControlContract.ElevatorControlView view) {
        super(view);
    }

    protected ElevatorListRequestModel createRequestModel(){
        return new ElevatorListRequestModel();
    }

    @Override
    public void loadElevators() {
        ((ElevatorControlContract.ElevatorControlView) mView).buildLoading(true, R.string.loading);
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        // With no stored user, no request is sent and neither list callback runs.
        if (userInfo != null) {
            Map<String,String> param = new HashMap<>();
            param.put("communityId",userInfo.communityId);
            ((ElevatorListRequestModel)mModel).loadElevatorList(param, new ObjectResultHandler<List<ElevatorInfo>>() {
                @Override
                public void onDataReceived(List<ElevatorInfo> data) {
                    // Clearing before adding replaces the old content rather than appending a
                    // duplicate of it.
                    elevatorList.clear();
                    elevatorList.addAll(data);
                    ((ElevatorControlContract.ElevatorControlView)mView).showElevatorList(elevatorList);
                    ((ElevatorControlContract.ElevatorControlView) mView).dismissLoading();
                }

                @Override
                public void onServerError(int errorCode, String errorMsg) {
                    // A server error falls back to the local elevator data, which then dismisses
                    // loading itself.
                    loadLocalElevators();
                }

                // An empty result only dismisses loading, so any list shown earlier stays on
                // screen.
                @Override
                public void onEmptyResult(String resultDesc) {
                    ((ElevatorControlContract.ElevatorControlView) mView).dismissLoading();
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // A failed request takes the same local fallback as a server error.
                    loadLocalElevators();
                }
            });
        }
    }

    /**
     * Loads the locally stored elevator list into the shared list. Loading is dismissed in
     * onRequestDone rather than onDataReceived, so it also closes when the local data is empty or
     * fails.
     */
    private void loadLocalElevators(){
        ((ElevatorListRequestModel)mModel).laodLocalElevatorData(new ObjectResultHandler<List<ElevatorInfo>>() {
            @Override
            public void onDataReceived(List<ElevatorInfo> data) {
                elevatorList.clear();
                elevatorList.addAll(data);
                ((ElevatorControlContract.ElevatorControlView)mView).showElevatorList(elevatorList);
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((ElevatorControlContract.ElevatorControlView) mView).dismissLoading();
            }

            @Override
            public void onServerError(int errorCode, String errorMsg) {
            }

            @Override
            public void onEmptyResult(String resultDesc) {
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public void initHardware() {
        // The activity, a false flag and the view are handed to DoorOpenPresenter, and its status
        // listener just forwards each OpenStatus to the view.
        controller = new DoorOpenPresenter(((ElevatorControlContract.ElevatorControlView)mView).getActivity(), false, new OpenStatusListener() {
            @Override
            public void onOpenStatus(OpenStatus openStatus) {
                ((ElevatorControlContract.ElevatorControlView)mView).onOpenStatus(openStatus);
            }
        },(DoorControlView) mView);
        // The controller is initialised right after it is built, so any later callElevator reaches
        // a prepared controller.
        controller.initController();
    }

    @Override
    public void controlElevator(String orgCode,ElevatorInfo.Elevtor elevator,String floor) {
        // When DoorUtils is not ready, the request is dropped after prepare() runs, and the caller
        // must call controlElevator again.
        if(DoorUtils.isReady()){
            if(controller!=null){
                controller.callElevator(orgCode,elevator,floor,defaultKey);
            }
        }else{
            DoorUtils.prepare();
        }
    }

    @Override
    public void requestQrCode(ElevatorInfo.Elevtor.Floors floor, ElevatorInfo.Elevtor elevator) {
        // The request body has the elevator id, the floor and its direction flag, and it is sent
        // as a JSON string.
        JSONObject data = new JSONObject();
        try {
            data.put("elevId",elevator.getElevId());
            data.put("floor",floor.getFloor());
            data.put("directionFlag",floor.getDirectionFlag());
            ((ElevatorListRequestModel)mModel).initQrCodeElevator(data.toString(), new ObjectResultHandler() {
                @Override
                public void onDataReceived(Object data) {
                    // The model's result is expected to be the QR code image address as a String.
                    String imgUrl = (String) data;
                    ((ElevatorControlContract.ElevatorControlView)mView).showQrCode(imgUrl);
                }

                // A server error, an empty result and a failure all end in showQrCodeError.
                @Override
                public void onServerError(int errorCode, String errorMsg) {
                    ((ElevatorControlContract.ElevatorControlView)mView).showQrCodeError();
                }

                @Override
                public void onEmptyResult(String resultDesc) {
                    ((ElevatorControlContract.ElevatorControlView)mView).showQrCodeError();
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    ((ElevatorControlContract.ElevatorControlView)mView).showQrCodeError();
                }
            });
        } catch (JSONException e) {
            // A JSON error is only printed, so the view gets neither the QR code nor an error
            // callback.
            e.printStackTrace();
        }
    }
}
