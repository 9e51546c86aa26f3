/*
 * Fills one house list from either of two sources and tells HouseChooseView. loadOwnerHouses
 * copies owner houses from UserInfoPreferences straight away, then asks the view to select the
 * house id passed in the activity intent, or shows a no-house toast when none were found.
 * loadParkHouses shows loading, requests park houses by communityId and enterpriseId, appends the
 * results and calls showHouses. Empty, server-error and failed results show the empty view, with
 * the error message toasted for the last two. Neither load clears the list, and the view reads it
 * through getHouseList after showHouses or selectHouse.
 */
package com.bralevan.presenter.common.house;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.numeric.model.HouseInfo;
import com.bralevan.model.basic.numeric.request.HouseChooseListModel;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.common.house.HouseChooseContract.HouseChooseView;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HouseChoosePresenterImpl extends BasePresenter implements HouseChooseContract.IHouseChoosePresenter {

    /**
     * Shared by both load methods and handed out directly by getHouseList, so the view sees every
     * appended house.
     */
    private List<HouseInfo> houseList = new ArrayList<HouseInfo>();

    @Override
    protected BaseModel createModel() {
        return createHouseModel();
    }

    public HouseChoosePresenterImpl(HouseChooseContract.HouseChooseView view){
        super(view);
    }

    @Override
    public List<HouseInfo> getHouseList(){
        return houseList;
    }

    protected HouseChooseListModel createHouseModel(){
        return new HouseChooseListModel();
    }

    @Override
    public void loadOwnerHouses(){
        houseList.addAll(UserInfoPreferences.getInstance().getOwnerHouseList());
        // The list is non-empty only after preferences supplied owner houses. getStringExtra
        // yields null when the intent carries no "extra_data1".
        if (houseList!=null && houseList.size()>0){
            String houseId = ((HouseChooseView)mView).getActivity().getIntent().getStringExtra("extra_data1");
            ((HouseChooseView)mView).selectHouse(houseId);
        }else{
            ((HouseChooseView)mView).showToast(R.string.bill_no_house_tips);
        }
    }


    @Override
    public void loadParkHouses() {
        ((HouseChooseView)mView).buildLoading(true, R.string.loading);
        // enterpriseId is read from userAuthInfo and converted with String.valueOf because the
        // parameter map holds only strings.
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("communityId",userInfo.communityId);
        param.put("enterpriseId",String.valueOf(userInfo.userAuthInfo.enterpriseId));
        ((HouseChooseListModel)mModel).getHouseInfoForPark(param, new ObjectResultHandler<ArrayList<HouseInfo>>() {
            @Override
            public void onDataReceived(ArrayList<HouseInfo> object) {
                houseList.addAll(object);
                ((HouseChooseView)mView).showHouses();
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // The base handling runs first, then the loading shown at the start of
                // loadParkHouses is dismissed.
                super.onRequestDone(request, response);
                ((HouseChooseView)mView).dismissLoading();
            }

            @Override
            public void onEmptyResult(String emptyMsg) {
                ((HouseChooseView)mView).showEmptyView();
            }

            @Override
            public void onServerError(int errorCode, String errorMsg) {
                ((HouseChooseView)mView).showToast(errorMsg);
                ((HouseChooseView)mView).showEmptyView();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                ((HouseChooseView)mView).showToast(errorMsg);
                ((HouseChooseView)mView).showEmptyView();
            }
        });
    }
}
