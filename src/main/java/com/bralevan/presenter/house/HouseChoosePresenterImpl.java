/*
 * Fills one house list for the house-choosing screen, either from the owner houses cached in user
 * preferences or from a network query for park houses. Both paths append into the same list that
 * getHouseList hands out. The view reads that list after refreshHouseList or selectHouse is
 * called. The model is built through createListModel, which a subclass can override to supply a
 * different request model.
 */
package com.bralevan.presenter.house;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.numeric.model.HouseInfo;
import com.bralevan.model.basic.numeric.request.HouseChooseListModel;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.R;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：选择房屋
 */
public class HouseChoosePresenterImpl extends BasePresenter<HouseChooseListModel, HouseChooseContract.HouseChooseView> implements HouseChooseContract.IHouseChoosePresenter
{
  /**
   * getHouseList returns this same instance, so the view sees every later append without asking
   * again.
   */
  private List<HouseInfo> houseList = new ArrayList<HouseInfo>();

  /**
   * createModel delegates here, so overriding this one factory changes the model the base
   * presenter stores in mModel.
   */
  protected HouseChooseListModel createListModel()
  {
    return new HouseChooseListModel();
  }
  
  @Override
  protected HouseChooseListModel createModel()
  {
    return createListModel();
  }

  public HouseChoosePresenterImpl(HouseChooseContract.HouseChooseView view)
  {
    super(view);
  }

  @Override
  public List<HouseInfo> getHouseList()
  {
    return houseList;
  }
  

  @Override
  public void loadOwnerHouses()
  {
    //从缓存中读取
    houseList.addAll(UserInfoPreferences.getInstance().getOwnerHouseList());
    // When the cache yields no houses, the user gets the no-house toast and no selection is made.
    if(houseList != null && houseList.size() > 0)
    {
      // The house id to preselect comes from the launching intent's extra_data1 string, which is
      // null when that extra was not set.
      String extraData1 = mView.getActivity().getIntent().getStringExtra("extra_data1");
      mView.selectHouse(extraData1);

    }else
    {
      mView.showToast(R.string.bill_no_house_tips);
    }
  }

  @Override
  public void queryParkHouses()
  {
    // The loading indicator shown here is dismissed in onRequestDone.
    mView.buildLoading(true, R.string.loading);

    UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
    HashMap<String,String> params = new HashMap<>();
    // Both ids come from the cached user info; enterpriseId is passed through String.valueOf
    // because the params map holds only strings.
    params.put("communityId",userInfo.communityId);
    params.put("enterpriseId",String.valueOf( userInfo.userAuthInfo.enterpriseId));
    mModel.getHouseInfoForPark(params, new ObjectResultHandler<ArrayList<HouseInfo>>(){

      @Override
      public void onRequestDone(IRequest request, IResponse response) {
        super.onRequestDone(request, response);
        mView.dismissLoading();
      }

      @Override
      public void onDataReceived(ArrayList<HouseInfo> list) {
        // Received houses are appended after any already in the list, then the view is told to
        // redraw.
        houseList.addAll(list);
        mView.refreshHouseList();
      }

      @Override
      public void onEmptyResult(String serverDesc)
      {
        mView.showEmptyView();
      }

      @Override
      public void onServerError(int resultCode, String serverDesc)
      {
        // Server errors and transport failures are handled alike: the server message is toasted,
        // then the empty view is shown.
        mView.showToast(serverDesc);
        mView.showEmptyView();
      }

      @Override
      public void onFailed(int errorType, String serverDesc)
      {
        mView.showToast(serverDesc);
        mView.showEmptyView();
      }
    });
  }
}
