/*
 * Loads the user's parking-space listings into a list the fragment reads through
 * getParkingSpaceList and runs per-item actions through the model. Every resume calls
 * loadParkingSpaces, which shows a loading indicator, fetches the list and calls refreshList
 * whatever the outcome. Delete, off-shelf and light each send the item's rentalId while loading is
 * shown; on result code 0 they update the view and reload everything, and otherwise they only hide
 * the indicator. Release opens another activity through an implicit intent action carrying the id,
 * rental type and release type.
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

public class MyLeasePsFragmentPresenter extends BasePresenter implements MyLeaseContract.IMyLeasePsFragmentPresenter {

    /**
     * Refilled in place by every load, so the list getParkingSpaceList returns always reflects the
     * latest fetch.
     */
    private List<HouseListItem> parkingSpaces = new ArrayList<>();

    @Override
    protected BaseModel createModel() {
        return createLeaseModel();
    }

    public MyLeasePsFragmentPresenter(MyLeaseContract.MyLeaseFragmentView view) {
        super(view);
    }

    protected MyLeaseModel createLeaseModel() {
        return new MyLeaseModel();
    }


    @Override
    public void onResume(LifecycleOwner owner) {
        // Reloading on every resume refreshes the list each time the fragment returns to the
        // foreground.
        loadParkingSpaces();
    }

    private void loadParkingSpaces() {

        ((MyLeaseContract.MyLeaseFragmentView)mView).buildLoading(true,"加载中");
        ((MyLeaseContract.MyLeaseFragmentView) mView).showLoading();

        ((MyLeaseModel) mModel).getMyPsRentList(new ObjectResultHandler<List<HouseListItem>>() {
            // Hides the loading indicator shown at the start of loadParkingSpaces.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseFragmentView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(List<HouseListItem> o) {
                // The same list object is cleared and refilled, so a caller that kept the earlier
                // reference sees the new data.
                parkingSpaces.clear();
                parkingSpaces.addAll(o);

                ((MyLeaseContract.MyLeaseFragmentView)mView).refreshList();
            }

            // On a server error the old entries stay and the view is redrawn with them.
            @Override
            public void onServerError(int code, String message) {
                ((MyLeaseContract.MyLeaseFragmentView)mView).refreshList();
            }

            @Override
            public void onEmptyResult(String message) {
                // An empty result wipes the old entries, so the view ends up empty.
                parkingSpaces.clear();
                ((MyLeaseContract.MyLeaseFragmentView)mView).refreshList();
            }

            // A failed request keeps the existing entries, as a server error does.
            @Override
            public void onFailed(int code, String message) {
                ((MyLeaseContract.MyLeaseFragmentView)mView).refreshList();
            }
        });
    }


    @Override
    public List<HouseListItem> getParkingSpaceList() {
        return parkingSpaces;
    }

    @Override
    public void deleteParkingSpace(int position, HouseListItem data) {

        ((MyLeaseContract.MyLeaseFragmentView) mView).showLoading();
        HashMap<String,String> params = new HashMap<>();
        // The delete request carries only the rentalId of the listing.
        params.put("rentalId",data.getRentalId());

        ((MyLeaseModel) mModel).deletePs(params, position, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseFragmentView) mView).dismissLoading();
                // A result code of 0 is the only success; any other code leaves the list and view
                // as they were.
                if (response.getResultCode() == 0 ) {
                    // the position handed to the model comes back as the request's other data
                    int position = (int) request.getOtherData();
                    ((MyLeaseContract.MyLeaseFragmentView)mView).removeItem(position);
                    // The row goes at once via removeItem, and the reload then swaps in the
                    // server's list.
                    loadParkingSpaces();
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseFragmentView)mView).dismissLoading();
            }
        });

    }

    @Override
    public void offShelfParkingSpace(int position, HouseListItem data) {
        ((MyLeaseContract.MyLeaseFragmentView) mView).showLoading();

        HashMap<String,String> params = new HashMap<>();
        params.put("rentalId",data.getRentalId());
        // Off-shelf adds a fixed releaseType of "5" to the rentalId that delete sends.
        params.put("releaseType","5");

        ((MyLeaseModel) mModel).offShelfPs(params, position, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseFragmentView) mView).dismissLoading();
                if (response.getResultCode() == 0) {
                    // The position comes back from the request object, but this time the row is
                    // redrawn instead of removed.
                    int position = (int) request.getOtherData();
                    ((MyLeaseContract.MyLeaseFragmentView) mView).updateItem(position);
                    loadParkingSpaces();
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseFragmentView) mView).dismissLoading();
            }
        });
    }

    @Override
    public void lightParkingSpace(int position, HouseListItem data) {
        ((MyLeaseContract.MyLeaseFragmentView) mView).showLoading();

        HashMap<String,String> params = new HashMap<>();
        params.put("rentalId",data.getRentalId());

        ((MyLeaseModel) mModel).lightPs(params, position, new ResultListener() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseFragmentView) mView).dismissLoading();
                // No row is touched on success; the toast confirms the action and the reload picks
                // up any new order.
                if (response.getResultCode() == 0) {
                    ((MyLeaseContract.MyLeaseFragmentView) mView).showToast("已为您擦亮车位，提升了排名");
                    loadParkingSpaces();
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((MyLeaseContract.MyLeaseFragmentView) mView).dismissLoading();
            }
        });
    }

    @Override
    public void releaseParkingSpace(int position, HouseListItem data) {
        // The rental id goes under the key "id" here, while the house release uses "rentalId";
        // this intent also passes the item's releaseType.
        Intent intent = new Intent();

        intent.setAction("com.bralevan.smartestate.action.RELEASE_PS_RENT_SALE");
        intent.putExtra("id",data.getRentalId());
        intent.putExtra("type",data.getRentalType());
        intent.putExtra("releaseType",data.getReleaseType());

        ((MyLeaseContract.MyLeaseFragmentView) mView).getActivity().startActivity(intent);
    }
}
