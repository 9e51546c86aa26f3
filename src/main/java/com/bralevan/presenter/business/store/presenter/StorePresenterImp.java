/*
 * Loads the store types for the current user's community and hands them to StoreView. loadStores
 * builds a JSON parameter holding the communityId from UserInfoPreferences and calls
 * StoreModelImp.getStoreList. Received data refills both member lists, and the view gets the types
 * together with their names in the same order. An empty result shows the load-failed state, while
 * a failed request shows the error state.
 */
package com.bralevan.presenter.business.store.presenter;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.business.store.imp.StoreModelImp;
import com.bralevan.model.business.store.model.StoreTypeInfo;
import com.bralevan.presenter.business.store.contract.StoreContract;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StorePresenterImp extends BasePresenter implements StoreContract.StorePresenter {
    /**
     * Each storeNames entry is the serviceProviderTypeName of the storeTypes entry at the same
     * index.
     */
    private ArrayList<String> storeNames = new ArrayList<String>();
    private ArrayList<StoreTypeInfo> storeTypes = new ArrayList<StoreTypeInfo>();
    @Override
    protected BaseModel createModel() {
        // Routed through createStoreModel, whose StoreModelImp type matches the cast in
        // loadStores.
        return createStoreModel();
    }

    public StorePresenterImp(StoreContract.StoreView view) {
        super(view);
    }

    protected StoreModelImp createStoreModel(){
        return new StoreModelImp();
    }

    @Override
    public void loadStores() {
        try {
            JSONObject param = new JSONObject();
            param.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
            ((StoreModelImp) mModel).getStoreList(param, new ObjectResultHandler<ArrayList<StoreTypeInfo>>() {
                @Override
                public void onDataReceived(ArrayList<StoreTypeInfo> object) {
                    // Both lists are cleared before filling, so reloading replaces the earlier
                    // result instead of appending to it.
                    storeTypes.clear();
                    storeNames.clear();
                    storeTypes.addAll(object);
                    for (StoreTypeInfo storeType : object) {
                        storeNames.add(storeType.serviceProviderTypeName);
                    }
                    ((StoreContract.StoreView) mView).showStoreList(storeTypes,storeNames);
                }

                @Override
                public void onEmptyResult(String emptyMsg) {
                    ((StoreContract.StoreView) mView).showLoadFailed();
                }

                // A server error is reported to the view as an error.
                @Override
                public void onServerError(int errorCode, String errorMsg) {
                    ((StoreContract.StoreView) mView).showError();
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    ((StoreContract.StoreView) mView).showError();
                }
            });
        } catch (JSONException e) {
            // If building the parameter throws, no request is sent and the view gets no callback.
            e.printStackTrace();
        }
    }
}
