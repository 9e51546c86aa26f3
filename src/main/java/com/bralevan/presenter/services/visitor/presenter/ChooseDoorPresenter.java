/*
 * Requests the door list for the current user and community, shows it in the view, and keeps the
 * received list for getDoorList. A loading dialog opens before the request and closes in
 * onRequestDone; every failure path shows the empty view, and onServerError and onFailed also
 * toast.
 */
package com.bralevan.presenter.services.visitor.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.ViewDataInfo;
import com.bralevan.model.services.visitor.imp.ChooseDoorImp;
import com.bralevan.presenter.R;
import com.bralevan.presenter.services.visitor.contract.ChooseDoorContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseDoorPresenter extends BasePresenter implements ChooseDoorContract.ChooseDoorPresenterApi {
    /**
     * Stays null until the first successful load and is replaced, not merged, on each later one.
     */
    private List<ViewDataInfo> doorList;

    @Override
    protected BaseModel createModel() {
        return createModelImp();
    }

    public ChooseDoorPresenter(ChooseDoorContract.ChooseDoorView view) {
        super(view);
    }

    /**
     * Returns the concrete model type that loadDoorList casts mModel to.
     */
    protected ChooseDoorImp createModelImp() {
        return new ChooseDoorImp();
    }

    @Override
    public void loadDoorList() {
        ((ChooseDoorContract.ChooseDoorView) mView).buildLoading(true, R.string.loading);
        Map<String, String> params = new HashMap<>();
        params.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
        params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        ((ChooseDoorImp) mModel).refreshDoorList(params, new ObjectResultHandler<ArrayList<ViewDataInfo>>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // super runs first so the base handler's own processing is kept; the dialog opened
                // in loadDoorList is closed only here, because none of the outcome handlers below
                // close it.
                super.onRequestDone(request, response);
                ((ChooseDoorContract.ChooseDoorView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(ArrayList<ViewDataInfo> list) {
                doorList = list;
                ((ChooseDoorContract.ChooseDoorView) mView).showDoorList(list);
            }

            @Override
            public void onServerError(int errorCode, String errorDesc) {
                ((ChooseDoorContract.ChooseDoorView) mView).showEmptyView();
                ((ChooseDoorContract.ChooseDoorView) mView).showToast(TextUtils.isEmpty(errorDesc) ? "请求失败" : errorDesc);
            }

            @Override
            public void onEmptyResult(String message) {
                ((ChooseDoorContract.ChooseDoorView) mView).showEmptyView();
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                ((ChooseDoorContract.ChooseDoorView) mView).showEmptyView();
                ((ChooseDoorContract.ChooseDoorView) mView).showToast(TextUtils.isEmpty(errorDesc) ? "请求失败" : errorDesc);
            }
        });
    }

    @Override
    public List<ViewDataInfo> getDoorList() {
        // Returns null before any load succeeds.
        return doorList;
    }
}
