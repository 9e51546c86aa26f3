/*
 * Loads the wallet's red bag list and money info through WalletMainImp and feeds the view. The red
 * bag handler keeps the latest list in redBagList and sums the item amounts into a total for the
 * view. When the request is done, it also shows the list from the response data. The money request
 * uses the stored user's id and passes its result on untyped.
 */
package com.bralevan.presenter.integral.wallet.presenter;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.integral.wallet.imp.WalletMainImp;
import com.bralevan.model.integral.wallet.model.RedBagInfo;
import com.bralevan.presenter.integral.wallet.contract.WalletMainContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WalletMainPresenter extends BasePresenter implements WalletMainContract.WalletMainIPresenter {

    /**
     * Both onDataReceived and onRequestDone of loadRedBagList write to this field, and
     * onDataReceived sums the total from it.
     */
    private ArrayList<RedBagInfo> redBagList;

    public WalletMainPresenter(WalletMainContract.WalletMainView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createWalletMainModel();
    }

    protected WalletMainImp createWalletMainModel() {
        return new WalletMainImp();
    }


    @Override
    public void loadRedBagList() {
        ((WalletMainImp) mModel).getRedPackageList(null, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object resultObj) {
                // Starts at 0, so a null result still yields showTotalAmount(0).
                int totalAmount = 0;
                if (resultObj != null) {
                    redBagList = (ArrayList<RedBagInfo>) resultObj;
                    ((WalletMainContract.WalletMainView) mView).refreshRedBagList();
                    // Adds each item's amount through Integer.valueOf; for example, amounts 5, 10
                    // and 20 give showTotalAmount(35).
                    for (RedBagInfo item : redBagList) {
                        totalAmount = totalAmount + Integer.valueOf(item.amount);
                    }
                }
                ((WalletMainContract.WalletMainView) mView).showTotalAmount(totalAmount);
            }

            @Override
            public void onServerError(int serverErrorCode, String msg) {
                ((WalletMainContract.WalletMainView) mView).showToast(msg);
            }

            // An empty result shows a total of 0 but leaves the stored list as it was.
            @Override
            public void onEmptyResult(String resultDesc) {
                ((WalletMainContract.WalletMainView) mView).showTotalAmount(0);
            }

            // A failure shows the empty view instead of a toast, unlike a server error.
            @Override
            public void onFailed(int errorCode, String msg) {
                ((WalletMainContract.WalletMainView) mView).showEmptyView();
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // Takes the list from the raw response, separately from the data callback, and
                // shows it only when the response carries data.
                Object resultData = response.getResultData();
                if (resultData != null) {
                    redBagList = (ArrayList<RedBagInfo>) resultData;
                    ((WalletMainContract.WalletMainView) mView).showRedBagList(redBagList);
                }
            }
        });
    }

    @Override
    public void loadXcMoney() {
        Map<String, String> param = new HashMap<String, String>();
        // The user id comes from the stored user info, so getUserInfo must return a non-null
        // object here.
        param.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
        ((WalletMainImp) mModel).getXcMoneyInfo(param, new ObjectResultHandler() {
            @Override
            public void onDataReceived(Object resultObj) {
                ((WalletMainContract.WalletMainView) mView).showXcMoney(resultObj);
            }

            @Override
            public void onServerError(int serverErrorCode, String msg) {
                ((WalletMainContract.WalletMainView) mView).showToast(msg);
            }

            // Empty and failed results both show the empty view; only a server error produces a
            // toast.
            @Override
            public void onEmptyResult(String resultDesc) {
                ((WalletMainContract.WalletMainView) mView).showEmptyView();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ((WalletMainContract.WalletMainView) mView).showEmptyView();
            }
        });
    }


}
