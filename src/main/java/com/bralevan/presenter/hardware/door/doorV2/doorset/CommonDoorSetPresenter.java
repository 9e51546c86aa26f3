/*
 * Keeps two in-memory lists: every known door, and the doors picked from it. It persists the
 * picked ones through CommonDoorPreferences. loadDoorList asks the remote model for the
 * community's doors and falls back to the model's local list on a server error or failure. Either
 * success path replaces allDoors, rebuilds selectedDoors from the stored ids and asks the view to
 * redraw. addSelectedDoor and removeSelectedDoor edit selectedDoors, refresh the view and then
 * rewrite the stored list, so storage follows each edit.
 */
package com.bralevan.presenter.hardware.door.doorV2.doorset;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.hardware.door.Imp.DoorListModelImp;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.model.hardware.door.preferences.CommonDoorPreferences;
import com.bralevan.presenter.R;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonDoorSetPresenter extends BasePresenter implements CommonDoorSetContract.CommonDoorSetPresenterApi{

    /**
     * 所有门禁
     */
    private ArrayList<AccessInfo> allDoors = new ArrayList<>();

    /**
     * 选中的门禁
     */
    private ArrayList<AccessInfo> selectedDoors = new ArrayList<>();

    public CommonDoorSetPresenter(CommonDoorSetContract.CommonDoorSetView view){
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        // The mModel casts below expect a DoorListModelImp, which this hook supplies; a subclass
        // can override createDoorListModel to return another instance.
        return createDoorListModel();
    }

    /**
     * 创建Model对象
     */
    protected DoorListModelImp createDoorListModel(){
        return new DoorListModelImp();
    }

    /**
     * Loading is dismissed here on data or an empty result. After a server error or failure it is
     * dismissed instead by onRequestDone in loadLocalDoors.
     */
    @Override
    public void loadDoorList() {
        ((CommonDoorSetContract.CommonDoorSetView) mView).buildLoading(false, R.string.loading);
        Map<String, String> params = new HashMap<>();
        params.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
        params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        ((DoorListModelImp) mModel).loadDoorList(params, new ObjectResultHandler<List<AccessInfo>>(){
            @Override
            public void onDataReceived(List<AccessInfo> data) {
                // Clearing before addAll replaces the list rather than appending, so a repeated
                // load does not duplicate doors. selectedDoors must be rebuilt next because it
                // holds the door objects from the previous contents.
                allDoors.clear();
                allDoors.addAll(data);
                updateSelectedDoors();
                ((CommonDoorSetContract.CommonDoorSetView) mView).showDoorList();
                ((CommonDoorSetContract.CommonDoorSetView) mView).dismissLoading();
            }

            @Override
            public void onServerError(int errorCode, String msg) {
                // A server error is handled like a failure: the locally held door list is shown
                // instead of an error.
                loadLocalDoors();
            }

            @Override
            public void onEmptyResult(String msg) {
                ((CommonDoorSetContract.CommonDoorSetView) mView).dismissLoading();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                loadLocalDoors();
            }
        });
    }

    /**
     * Fallback source for the door list. Any error or empty result shows the empty view, and
     * onRequestDone dismisses the loading that loadDoorList started.
     */
    private void loadLocalDoors(){
        ((DoorListModelImp) mModel).loadLocalDoorList(new ObjectResultHandler<List<AccessInfo>>() {
            @Override
            public void onDataReceived(List<AccessInfo> list) {
                allDoors.clear();
                allDoors.addAll(list);
                updateSelectedDoors();
                ((CommonDoorSetContract.CommonDoorSetView) mView).showDoorList();
            }

            @Override
            public void onServerError(int i, String s) {
                ((CommonDoorSetContract.CommonDoorSetView) mView).showEmptyView();
            }

            @Override
            public void onEmptyResult(String s) {
                ((CommonDoorSetContract.CommonDoorSetView) mView).showEmptyView();
            }

            @Override
            public void onFailed(int i, String s) {
                ((CommonDoorSetContract.CommonDoorSetView) mView).showEmptyView();
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((CommonDoorSetContract.CommonDoorSetView) mView).dismissLoading();
            }
        });
    }

    /**
     * 返回所有被选中的门禁
     */
    @Override
    public ArrayList<AccessInfo> getSelectedDoors(){
        return selectedDoors;
    }

    /**
     * 返回所有门禁
     */
    @Override
    public ArrayList<AccessInfo> getAllDoors(){
        return allDoors;
    }

    /**
     * 更新被选中的门禁列表
     */
    @Override
    public void updateSelectedDoors(){

        // Rebuilds selectedDoors by matching each stored string against the decimal text of every
        // door's doorId, following the stored order. For example, stored ["7", "3"] over doors
        // with ids 3 and 7 gives [door 7, door 3]. A stored string that matches no loaded door is
        // dropped, and a string stored twice adds its door twice.
        ArrayList<String> selectedDoorsInfo = CommonDoorPreferences.getInstance().getCommonDoorIds();

        selectedDoors.clear();
        // With nothing stored, selectedDoors stays empty after the clear above.
        if(selectedDoorsInfo.size() != 0){

            for(String str : selectedDoorsInfo){
                for(int i = 0; i < allDoors.size(); i++){
                    AccessInfo doorInfo = (AccessInfo) allDoors.get(i);
                    if(str.equals(doorInfo.doorId+"")){
                        selectedDoors.add(doorInfo);
                    }
                }
            }

        }

    }

    /**
     * 移除门禁
     * @param position
     */
    @Override
    public void removeSelectedDoor(int position){
        // position indexes selectedDoors, not allDoors; an out-of-range value throws from get
        // before anything changes. Removal is by object, so it takes out the first entry equal to
        // the one at position.
        selectedDoors.remove(selectedDoors.get(position));
        ((CommonDoorSetContract.CommonDoorSetView) mView).showSelectedDoors();
        saveSelectedDoors();
    }

    @Override
    public void addSelectedDoor(int position) {
        // The door from allDoors is appended with no duplicate check, so adding the same position
        // twice selects and saves that door twice.
        selectedDoors.add(allDoors.get(position));
        ((CommonDoorSetContract.CommonDoorSetView) mView).showSelectedDoors();
        saveSelectedDoors();
    }

    /**
     * Serialises each selected door as "doorId,name" in list order and passes the whole list to
     * putCommonDoorInfo. For example, door 12 named Gate A becomes "12,Gate A".
     */
    private void saveSelectedDoors(){
        ArrayList<String> selectedDoorsInfo = new ArrayList<>();

        ArrayList<AccessInfo> tempSelectedDoors = selectedDoors;
        for(int i = 0; i < tempSelectedDoors.size(); i++){
            selectedDoorsInfo.add(tempSelectedDoors.get(i).doorId+","+tempSelectedDoors.get(i).name);
        }

        CommonDoorPreferences.getInstance().putCommonDoorInfo(selectedDoorsInfo);
    }

}
