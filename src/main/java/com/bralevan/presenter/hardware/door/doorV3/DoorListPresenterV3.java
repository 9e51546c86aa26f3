/*
 * Drives the door list screen. It fetches the community's doors, falling back to the model's local
 * list on a server error or failure. It reorders them so doors whose ids are stored in
 * CommonDoorPreferences come first, and keeps the result in doors for the view to read. A
 * DoorOpenPresenter is created on each resume and reset on pause and destroy, and openDoor
 * delegates to it. loadQrCode requests a code for the first entry of specialDoors and reports the
 * outcome with a STATE_CODE value.
 */
package com.bralevan.presenter.hardware.door.doorV3;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.event.UpdateForbiddenInfoEvent;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.hardware.door.Imp.DoorListModelImp;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.model.hardware.door.preferences.CommonDoorPreferences;
import com.bralevan.presenter.R;
import com.bralevan.presenter.hardware.callback.OpenStatusListener;
import com.bralevan.presenter.hardware.door.DoorControlView;
import com.bralevan.presenter.hardware.door.DoorOpenPresenter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.raltero.door.status.OpenStatus;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorListPresenterV3 extends BasePresenter implements DoorListContractV3.DoorListPresenterApi{

    /**
     * These codes go to showQrCode. READY comes with a non-empty code and EMPTY when no code was
     * obtained. ERROR is sent only when onServerError receives an errorCode equal to
     * STATE_CODE_EMPTY.
     */
    public static final int STATE_CODE_READY = 1;
    public static final int STATE_CODE_EMPTY = 2;
    public static final int STATE_CODE_ERROR = 3;

    /**
     * 门禁列表
     */
    private ArrayList<AccessInfo> doors = new ArrayList<>();

    /**
     * 特殊门禁（做二维码的）
     */
    private ArrayList<AccessInfo> specialDoors = new ArrayList<>();

    /**
     * 门禁控制类
     */
    private DoorOpenPresenter doorController;

    public DoorListPresenterV3(DoorListContractV3.DoorListView view){
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createDoorListModel();
    }

    /**
     * 创建Model对象
     */
    protected DoorListModelImp createDoorListModel(){
        return new DoorListModelImp();
    }

    /**
     * Each resume pauses any controller left from the previous resume before the field is
     * overwritten, then initialises the new one and calls closeDoor on it.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        if(doorController != null){
            doorController.pauseController();
        }
        // The view is used twice here: its activity is passed to the controller, and the view
        // itself, cast to DoorControlView, receives the door callbacks that DoorListView forwards
        // to its hooks.
        doorController = new DoorOpenPresenter(((DoorListContractV3.DoorListView)mView).getActivity(), true, new OpenStatusListener() {
            @Override
            public void onOpenStatus(OpenStatus openStatus) {

            }
        }, ((DoorControlView)mView));
        doorController.initController();
        if(doorController != null){
            doorController.closeDoor();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        // Pause only resets the door state; the controller is kept until the next resume replaces
        // it.
        super.onPause(owner);
        if(doorController != null){
            doorController.resetDoorState();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);

        // Destroy resets the open state and pauses the controller, but the reference stays in the
        // field.
        if(doorController != null){
            doorController.resetOpenState();
            doorController.pauseController();
        }
    }

    /**
     * Unlike the local fallback, a successful remote load also records every door id in the new
     * order through saveDoorIds.
     */
    @Override
    public void loadDoorList() {
        ((DoorListContractV3.DoorListView) mView).buildLoading(false, R.string.loading);
        Map<String, String> params = new HashMap<>();
        params.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
        params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        ((DoorListModelImp) mModel).loadDoorList(params, new ObjectResultHandler<List<AccessInfo>>(){
            @Override
            public void onDataReceived(List<AccessInfo> data) {
                ((DoorListContractV3.DoorListView) mView).dismissLoading();
                // sortDoors must run before saveDoorIds, which reads the reordered doors list.
                sortDoors(data);
                saveDoorIds();
                ((DoorListContractV3.DoorListView) mView).showDoorList();
            }

            @Override
            public void onServerError(int errorCode, String msg) {
                // A server error is handled like a failure: the locally held list is loaded
                // instead.
                loadLocalDoors();
            }

            // Loading is dismissed here only on an empty result; on errors, loadLocalDoors'
            // onRequestDone dismisses it.
            @Override
            public void onEmptyResult(String msg) {
                ((DoorListContractV3.DoorListView) mView).showEmptyView();
                ((DoorListContractV3.DoorListView) mView).dismissLoading();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                loadLocalDoors();
            }
        });
    }

    @Override
    public void loadQrCode() {

        // When specialDoors is empty, nothing happens: no loading is shown and showQrCode is not
        // called.
        if(specialDoors != null && specialDoors.size() > 0){

            // Only the first special door is used. Its deviceType and deviceId, plus the user's
            // communityId and accountName, form the request.
            AccessInfo aiAccessInfo = specialDoors.get(0);
            ((DoorListContractV3.DoorListView) mView).buildLoading(false,R.string.loading);
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

            Map<String,String> params = new HashMap<>();
            params.put("deviceType", aiAccessInfo.deviceType);
            params.put("communityId", userInfo.communityId);
            params.put("tel", userInfo.accountName);
            params.put("deviceId", aiAccessInfo.deviceId);
            ((DoorListModelImp) mModel).loadTwoDCodeInfo(params, new ObjectResultHandler() {
                @Override
                public void onDataReceived(Object data) {
                    onQrCodeReceived((String) data);
                }

                // Dismisses the loading for any outcome reported through onRequestDone, after the
                // superclass handling.
                @Override
                public void onRequestDone(IRequest request, IResponse response) {
                    super.onRequestDone(request, response);
                    ((DoorListContractV3.DoorListView) mView).dismissLoading();
                }

                // Called from onDataReceived, where data is cast to String; a non-String result
                // would throw ClassCastException there. Null or empty text yields STATE_CODE_EMPTY
                // with an empty code.
                public void onQrCodeReceived(String code){

                    if(code != null && !TextUtils.isEmpty(code)){
                        ((DoorListContractV3.DoorListView) mView).showQrCode(code, STATE_CODE_READY);
                    }else{
                        ((DoorListContractV3.DoorListView) mView).showQrCode("", STATE_CODE_EMPTY);
                    }
                }

                @Override
                public void onEmptyResult(String msg) {
                    ((DoorListContractV3.DoorListView) mView).showToast(msg);
                    ((DoorListContractV3.DoorListView) mView).showQrCode("", STATE_CODE_EMPTY);
                }

                @Override
                public void onServerError(int errorCode, String msg) {
                    // An errorCode of 2, the value of STATE_CODE_EMPTY, maps to STATE_CODE_ERROR;
                    // every other code maps to STATE_CODE_EMPTY.
                    if(STATE_CODE_EMPTY == errorCode){
                        ((DoorListContractV3.DoorListView) mView).showQrCode("", STATE_CODE_ERROR);
                    }else {
                        ((DoorListContractV3.DoorListView) mView).showQrCode("", STATE_CODE_EMPTY);
                    }

                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    ((DoorListContractV3.DoorListView) mView).showQrCode("", STATE_CODE_EMPTY);
                }
            });
        }
    }

    /**
     * 获取本地门禁列表
     */
    private void loadLocalDoors(){
        ((DoorListModelImp) mModel).loadLocalDoorList(new ObjectResultHandler<List<AccessInfo>>() {
            @Override
            public void onDataReceived(List<AccessInfo> data) {

                // The local list is sorted and shown but not written back with saveDoorIds, unlike
                // the remote path.
                sortDoors(data);
                ((DoorListContractV3.DoorListView) mView).showDoorList();
            }

            @Override
            public void onServerError(int i, String s) {
                ((DoorListContractV3.DoorListView) mView).showEmptyView();
            }

            @Override
            public void onEmptyResult(String s) {
                ((DoorListContractV3.DoorListView) mView).showEmptyView();
            }

            @Override
            public void onFailed(int i, String s) {
                ((DoorListContractV3.DoorListView) mView).showEmptyView();
            }

            // This is where loading started by loadDoorList is dismissed after the fallback.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((DoorListContractV3.DoorListView) mView).dismissLoading();
            }
        });
    }

    /**
     * 排序
     * @param list
     */
    private void sortDoors(List<AccessInfo> list){

        // doors gets a copy of list's elements, so the removals below do not modify the caller's
        // list.
        doors.clear();
        doors.addAll(list);

        // Moves doors whose ids appear in the stored id list to the front, in stored-id order,
        // while the other doors keep their relative order. For example, stored ["5", "2"] over
        // doors [1, 2, 5, 9] gives [5, 2, 1, 9].
        ArrayList<String> doorIds = CommonDoorPreferences.getInstance().getDoorIds();
        ArrayList<AccessInfo> topAccessInfo = new ArrayList<>();

        if(doorIds != null && doorIds.size() > 0){
            for(int i = 0; i < doorIds.size(); i++){
                String doorIdStr = doorIds.get(i);
                for(int j = 0; j < doors.size(); j++){
                    AccessInfo accessInfo = doors.get(j);
                    if(doorIdStr.equals(accessInfo.doorId + "")){
                        topAccessInfo.add(accessInfo);
                        doors.remove(accessInfo);
                        // Stepping j back after the removal makes the next pass re-read the door
                        // that shifted into slot j; without it, that door would be skipped.
                        j--;
                    }
                }
            }
            // Inserting at index 0 keeps the promoted doors in stored-id order ahead of the rest.
            doors.addAll(0, topAccessInfo);
        }

        String deviceId = "";

        //获取二维码的特殊门禁列表
        if(!TextUtils.isEmpty(deviceId) && doors != null && doors.size() >0){
            for(int k = 0; k < doors.size(); k++){

                AccessInfo aiAccessInfo = doors.get(k);

                if("3".equals(String.valueOf(aiAccessInfo.doorType))){

                    if("".equals(aiAccessInfo.deviceType)){
                        specialDoors.add(aiAccessInfo);
                        doors.remove(k);
                        k--;
                    }
                }
            }
        }
    }

    /**
     * 保存DoorId
     */
    private void saveDoorIds(){
        // Stores each door's id as decimal text in the current sorted order.
        ArrayList<String> doorIds = new ArrayList<>();
        for(int i = 0; i < doors.size(); i++){
            doorIds.add(doors.get(i).doorId+"");
        }

        CommonDoorPreferences.getInstance().putCommonDoorInfo(doorIds);
    }

    /**
     * 返回所有门禁
     * @return
     */
    @Override
    public ArrayList<AccessInfo> getDoors() {
        // Recreates the list if it is null, so callers get a non-null list.
        if(doors == null){
            doors = new ArrayList<>();
        }
        return doors;
    }

    @Override
    public ArrayList<AccessInfo> getSpecialDoors() {
        return specialDoors;
    }

    /**
     * 有门禁发生了改变
     */
    @Override
    public void notifyDoorsChanged(){
        EventBus.getDefault().post(new UpdateForbiddenInfoEvent());
    }

    @Override
    public void refreshDoorList() {

    }

    @Override
    public void openDoor(Object object) {
        // The controller exists only after the first onResume. Before that, or when the argument
        // is null or not an AccessInfo, the call does nothing.
        if(doorController != null && object != null && object instanceof AccessInfo){
            doorController.openDoor(object);
        }
    }

    @Override
    public void stopDoorTask() {
        // Forwards to the controller's requestHkQrCode; before the first onResume there is no
        // controller and nothing happens.
        if(doorController != null){
            doorController.requestHkQrCode();
        }
    }
}
