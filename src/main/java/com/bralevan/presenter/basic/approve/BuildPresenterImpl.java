/*
 * Runs a building, then unit, then room picker. loadBuildList asks for the buildings in the user's
 * community. loadUnitList stores the chosen building in ApproveAddressSharedPreferences and asks
 * for its units. loadRoomList reads the building and unit ids back from those preferences, so a
 * building and unit must have been saved before it runs. Results go into lists owned by the
 * presenter; the view reads the same objects through the getters, so each refresh clears and
 * refills a list and then notifies the view. loadUnitsFromIntent fills the unit list from the
 * launching intent instead of the network.
 */
package com.bralevan.presenter.basic.approve;

import android.content.Intent;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.numeric.model.BuildInfo;
import com.bralevan.model.basic.numeric.model.RoomInfo;
import com.bralevan.model.basic.numeric.model.UnitInfo;
import com.bralevan.model.basic.numeric.request.ApproveModel;
import com.bralevan.model.basic.numeric.utils.ApproveAddressSharedPreferences;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class BuildPresenterImpl extends BasePresenter
        implements ApproveContract.IBuildUnitRoomPresenter {

    /**
     * These lists are handed to the view by reference through getBuildList2, getUnitList and
     * getRoomList.
     */
    private ArrayList<BuildInfo> buildList = new ArrayList<BuildInfo>();
    /**
     * Filled by loadRoomList.
     */
    private ArrayList<RoomInfo> roomList = new ArrayList<RoomInfo>();
    /**
     * Filled only by loadUnitsFromIntent; loadUnitList hands its result to the view without
     * storing it.
     */
    private ArrayList<UnitInfo> unitList = new ArrayList<UnitInfo>();

    public BuildPresenterImpl(ApproveContract.BuildUnitRoomView view) {
        super(view);
    }

    //创建model
    @Override
    protected BaseModel createModel() {
        return createApproveModel();
    }

    //创建认证model
    protected ApproveModel createApproveModel(){
        return new ApproveModel();
    }

    //加载楼栋信息
    @Override
    public void loadBuildList() {
        ((ApproveContract.BuildUnitRoomView) mView).showLoading();

        HashMap<String,String> params = new HashMap<>();
        // The community id comes from the stored user info.
        params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        ((ApproveModel) mModel).getBuildList(params, new ResultListener(){
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ApproveContract.BuildUnitRoomView) mView).dismissLoading();

                // Code 0 means success. With null data the dialog is already dismissed and the old
                // list and view are left unchanged.
                if (response.getResultCode() == 0){
                   if (response.getResultData()==null) {
                       return;
                   }
                   // Replaces the list contents with the whole result.
                   buildList.clear();
                   // Unchecked cast: the result data must be a collection of BuildInfo.
                   buildList.addAll((Collection<BuildInfo>)response.getResultData());
                   ((ApproveContract.BuildUnitRoomView) mView).showBuildList();
                }else {
                    ((ApproveContract.BuildUnitRoomView) mView).showToast(response.getResultDesc());
                }

            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ApproveContract.BuildUnitRoomView) mView).dismissLoading();
            }
        });
   }

    //加载单元信息
    @Override
    public void loadUnitList(BuildInfo buildInfo) {
        // Saved before the request, so the choice persists even if the request fails; loadRoomList
        // reads this buildId.
        ApproveAddressSharedPreferences.getInstance().saveBuildId(buildInfo.buildId);
        ApproveAddressSharedPreferences.getInstance().saveBuildName(buildInfo.name);
        ((ApproveContract.BuildUnitRoomView) mView).showLoading();

        HashMap<String,String> params = new HashMap<>();
        params.put("buildId",buildInfo.buildId);
        ((ApproveModel) mModel).getUnitList(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ApproveContract.BuildUnitRoomView) mView).dismissLoading();

                if (response.getResultCode() == 0){
                    if (response.getResultData()==null) {
                        return;
                    }
                    // Passed to the view directly rather than copied into unitList.
                    ArrayList<UnitInfo> mList = (ArrayList<UnitInfo>) response.getResultData();
                    // An empty list, as for a building with zero units, triggers showEmptyUnits
                    // instead.
                    if (mList!=null&&mList.size()>0){
                        ((ApproveContract.BuildUnitRoomView) mView).showUnitList(mList);
                    }else {
                        ((ApproveContract.BuildUnitRoomView) mView).showEmptyUnits();
                    }
                }else {
                    ((ApproveContract.BuildUnitRoomView) mView).showToast(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ApproveContract.BuildUnitRoomView) mView).dismissLoading();
            }
        });
    }


    //加载房间信息
    @Override
    public void loadRoomList() {
        ((ApproveContract.BuildUnitRoomView) mView).showLoading();

        HashMap<String,String> params = new HashMap<>();
        // Both ids come from preferences; the unit id is not saved anywhere in this class.
        params.put("buildId",ApproveAddressSharedPreferences.getInstance().getBuildId());
        params.put("houseUnit",ApproveAddressSharedPreferences.getInstance().getUnitId());
        ((ApproveModel) mModel).getRoomList(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ApproveContract.BuildUnitRoomView) mView).dismissLoading();

                if (response.getResultCode() == 0){
                    if (response.getResultData()==null) {
                        return;
                    }
                    // Replaces the list contents like buildList does; the view is
                    // refreshed through showBuildList.
                    roomList.clear();
                    // Unchecked cast: the result data must be a collection of RoomInfo.
                    roomList.addAll((Collection<RoomInfo>)response.getResultData());
                    ((ApproveContract.BuildUnitRoomView) mView).showBuildList();
                }else {
                    ((ApproveContract.BuildUnitRoomView) mView).showToast(response.getResultDesc());
                }

            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ApproveContract.BuildUnitRoomView) mView).dismissLoading();
            }
        });
    }


    @Override
    public List<BuildInfo> getBuildList() {
        // Returns the live list, not a copy; its contents change whenever a load succeeds.
        return buildList;
    }

    @Override
    public List<UnitInfo> getUnitList() {
        return unitList;
    }

    @Override
    public List<RoomInfo> getRoomList() {
        return roomList;
    }

    @Override
    public void loadUnitsFromIntent() {
        Intent data = ((ApproveContract.BuildUnitRoomView) mView).getActivity().getIntent();
        if (data != null) {
            unitList.clear();
            // The intent must carry a parcelable "extra_data1" list, because addAll needs a
            // non-null collection.
            unitList.addAll(data.getParcelableArrayListExtra("extra_data1"));
            ((ApproveContract.BuildUnitRoomView)mView).showBuildList();
        }
    }

    /**
     * 重新加载房间信息
     */
    @Override
    public void reloadRooms() {
        // A plain repeat of loadRoomList with the same saved ids.
        loadRoomList();
    }

    /**
     * 重新加载楼栋信息
     */
    @Override
    public void reloadBuilds() {
        // A plain repeat of loadBuildList.
        loadBuildList();
    }

}
