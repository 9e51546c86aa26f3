/*
 * Loads the houses bound to the logged-in customer and lets one become the default. loadHouses
 * refills the presenter's houses list in place, then asks the view to show the list or its empty
 * state. setDefaultHouse sends the chosen house's houseId and relId. On success it calls
 * loadHouses again and requests fresh user info from the model through an EmptyNetListener.
 */
package com.bralevan.presenter.basic.approve;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.EmptyNetListener;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.numeric.model.ApproveHouseInfo;
import com.bralevan.model.basic.numeric.request.HouseManageModel;
import com.bralevan.presenter.R;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主要内容：我的房屋逻辑处理类
 * 应用模块：基础模块
 */

public class HouseManagePresenterImpl extends BasePresenter
        implements HouseManageContract.IHouseManagePresenter {

    /**
     * The same object is returned by getHouses, so the view sees each refill without receiving a
     * new list.
     */
    private ArrayList<ApproveHouseInfo> houses = new ArrayList<ApproveHouseInfo>();

    public HouseManagePresenterImpl(HouseManageContract.HouseManageView view) {
        super(view);
    }

    /**
     * 创建model
     */
    @Override
    protected BaseModel createModel() {
        return createHouseManageModel();
    }

    //创建房屋管理model
    protected HouseManageModel createHouseManageModel(){ return new HouseManageModel();}

    /*         houseList获取        */
    @Override
    public List<ApproveHouseInfo> getHouses() {
        return houses;
    }

    /*         houses加载及处理        */
    @Override
    public void loadHouses() {
        //加载请求参数
        HashMap<String,String> params = new HashMap<>();
        // custId comes from the stored user info.
        params.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
        //发送请求
        ((HouseManageModel) mModel).loadMyHouse(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((HouseManageContract.HouseManageView) mView).dismissLoading();

                if (response.getResultCode() == 0){
                    Object result = response.getResultData();
                    // Only a List result replaces the contents. Null or any other data type shows
                    // the empty view without clearing, so the old entries stay in houses.
                    if (result instanceof List){
                        houses.clear();
                        // Raw cast: a List result that is not an ArrayList would throw
                        // ClassCastException here.
                        houses.addAll((ArrayList)response.getResultData());
                        // Zero houses shows the empty view; otherwise the list is shown and the
                        // empty view hidden.
                        if(houses!=null&&houses.size()>0){
                            ((HouseManageContract.HouseManageView) mView).showHouses();
                            ((HouseManageContract.HouseManageView) mView).hideEmptyView();
                        }else {
                            ((HouseManageContract.HouseManageView) mView).showEmptyView();
                        }
                    }else {
                        ((HouseManageContract.HouseManageView) mView).showEmptyView();
                    }
                }else{
                    ((HouseManageContract.HouseManageView) mView).showToast(response.getResultDesc());
                }
            }

            // On a network failure the empty view is shown, but houses keeps its previous
            // contents.
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((HouseManageContract.HouseManageView) mView).dismissLoading();
                ((HouseManageContract.HouseManageView) mView).showEmptyView();
            }
        });
    }

    /*         houses 设置默认房产        */
    @Override
    public void setDefaultHouse(ApproveHouseInfo clickHouse) {
        ((HouseManageContract.HouseManageView) mView).buildLoading(true, R.string.creating);
        HashMap<String,String> params = new HashMap<>();
        // Both the house id and its relation id identify which binding becomes the default.
        params.put("houseId",clickHouse.houseId);
        params.put("relId",clickHouse.relId);
        ((HouseManageModel) mModel).setDefaultHouse(params, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((HouseManageContract.HouseManageView) mView).dismissLoading();

                // The reload after success redraws the list so the new default is visible.
                if (response.getResultCode() == 0){
                    //重新加载房产列表
                    loadHouses();
                    //刷新用户的个人信息
                    if (mModel!=null){
                        ((HouseManageModel) mModel).getUserInfo(new EmptyNetListener());
                    }
                }else{
                    ((HouseManageContract.HouseManageView) mView).dismissLoading();
                    ((HouseManageContract.HouseManageView) mView).showToast(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((HouseManageContract.HouseManageView) mView).dismissLoading();
            }
        });
    }


}
