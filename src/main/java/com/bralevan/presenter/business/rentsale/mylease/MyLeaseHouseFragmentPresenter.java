/*
 * Loads the user's house listings into a list the fragment reads through getHouseList and runs
 * per-item actions through the model. Every resume calls loadHouses, which shows a loading
 * indicator, fetches the list and calls refreshList whatever the outcome. Delete, off-shelf and
 * light send the item's rentalId with loading shown and, on result code 0, update the view and
 * reload the whole list; any other outcome only hides the loading indicator. Release hands off to
 * another activity through an implicit intent action carrying the rental id and type.
 */
package com.bralevan.presenter.business.rentsale.mylease;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.business.rentsale.model.HouseListItem;
import com.bralevan.model.business.rentsale.request.MyLeaseModel;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyLeaseHouseFragmentPresenter extends BasePresenter implements MyLeaseContract.IMyLeaseHouseFragmentPresenter {

    /**
     * Changed in place by each load, so the instance getHouseList returns stays current.
     */
    private List<HouseListItem> houses = new ArrayList<>();



    @Override
    protected BaseModel createModel() {
        return createLeaseModel();
    }

    public MyLeaseHouseFragmentPresenter(MyLeaseContract.MyLeaseFragmentView view) {
        super(view);
    }

    protected MyLeaseModel createLeaseModel(){
        return new MyLeaseModel();
    }


    @Override
    public void onResume(LifecycleOwner owner) {
        // Reloading on every resume refreshes the list each time the fragment comes back to the
        // foreground.
        loadHouses();
    }

    private void loadHouses(){
        ((MyLeaseContract.MyLeaseFragmentView)mView).buildLoading(true,"加载中");
        ((MyLeaseContract.MyLeaseFragmentView)mView).showLoading();

        ((MyLeaseModel) mModel).getMyHouseRentList(new ObjectResultHandler<List<HouseListItem>>() {
            // Dismisses the loading indicator that loadHouses showed before the request.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseFragmentView)mView).dismissLoading();
            }

            @Override
            public void onDataReceived(List<HouseListItem> o) {
                // Clearing and refilling, instead of assigning a new list, keeps the object
                // already handed out by getHouseList valid.
                houses.clear();
                houses.addAll(o);

                ((MyLeaseContract.MyLeaseFragmentView)mView).refreshList();
            }

            // A server error keeps the previous entries and just redraws them.
            @Override
            public void onServerError(int code, String message) {
                ((MyLeaseContract.MyLeaseFragmentView)mView).refreshList();
            }

            @Override
            public void onEmptyResult(String message) {
                // An empty result clears old entries so the view shows none.
                houses.clear();
                ((MyLeaseContract.MyLeaseFragmentView)mView).refreshList();
            }

            // A failed request, like a server error, leaves the list as it was.
            @Override
            public void onFailed(int code, String message) {
                ((MyLeaseContract.MyLeaseFragmentView)mView).refreshList();
            }
        }) ;
    }


    @Override
    public List<HouseListItem> getHouseList() {
        return houses;
    }

    @Override
    public void deleteHouse(int position, HouseListItem data) {
        ((MyLeaseContract.MyLeaseFragmentView)mView).showLoading();
        HashMap<String,String> params = new HashMap<>();
        // The delete request carries only the listing's rentalId.
        params.put("rentalId",data.getRentalId());
        ((MyLeaseModel) mModel).deleteHouse(params, position, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseFragmentView)mView).dismissLoading();
                // Only result code 0 counts as success; other codes leave the list untouched.
                if (response.getResultCode() == 0 ) {
                    // the position handed to the model comes back as the request's other data
                    int position = (int) request.getOtherData();
                    ((MyLeaseContract.MyLeaseFragmentView)mView).removeItem(position);
                    // removeItem drops the row straight away; the reload then replaces the list
                    // with the server's copy.
                    loadHouses();
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseFragmentView)mView).dismissLoading();
            }
        }) ;
    }

    @Override
    public void offShelfHouse(int position, HouseListItem data) {
        ((MyLeaseContract.MyLeaseFragmentView)mView).showLoading();

        HashMap<String,String> params = new HashMap<>();
        params.put("rentalId",data.getRentalId());
        // Off-shelf sends the same rentalId as delete plus a fixed releaseType of "5".
        params.put("releaseType","5");

        ((MyLeaseModel)mModel).offShelfHouse(params, position, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseFragmentView)mView).dismissLoading();
                if (response.getResultCode() == 0 ) {
                    // As in delete, the position comes back from the request, but here the row is
                    // redrawn rather than removed.
                    int position = (int) request.getOtherData();
                    ((MyLeaseContract.MyLeaseFragmentView)mView).updateItem(position);
                    loadHouses();
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseFragmentView)mView).dismissLoading();
            }
        });
    }

    @Override
    public void lightHouse(int position, HouseListItem data) {
        ((MyLeaseContract.MyLeaseFragmentView)mView).showLoading();

        HashMap<String,String> params = new HashMap<>();
        params.put("rentalId",data.getRentalId());

        ((MyLeaseModel) mModel).lightHouse(params, position, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseFragmentView)mView).dismissLoading();
                // Lighting changes no row directly; the toast confirms it and the reload brings in
                // the server's new order.
                if (response.getResultCode() == 0 ){
                    ((MyLeaseContract.MyLeaseFragmentView)mView).showToast("已为您擦亮房源，提升了排名");
                    loadHouses();
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseFragmentView)mView).dismissLoading();
            }
        });
    }

    @Override
    public void releaseHouse(int position, HouseListItem data) {
        // The extras use the keys "rentalId" and "type", unlike the parking-space release, which
        // uses "id" and adds "releaseType".
        Intent intent = new Intent("com.bralevan.smartestate.action.RELEASE_HOUSE_RENT_SALE");
        intent.putExtra("rentalId",data.getRentalId());
        intent.putExtra("type",data.getRentalType());

        ((MyLeaseContract.MyLeaseFragmentView)mView).getActivity().startActivity(intent);

    }
}
