/*
 * Loads three kinds of hotline data through one HotlineImp model and passes the results to
 * HotlineView. Each load shows the loading indicator, then makes one model call with an
 * ObjectResultHandler, and every callback hides the indicator before doing anything else. On
 * success the data goes to the matching show method. A server error, a failure or an empty result
 * calls setLoadState with 0, 1 or 2 to say which load ended without data, and the two error paths
 * also show a toast.
 */
package com.bralevan.presenter.services.hotline.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.model.services.hotline.imp.HotlineImp;
import com.bralevan.model.services.hotline.model.HotLineDictionary;
import com.bralevan.model.services.hotline.model.HouseKeeperInfo;
import com.bralevan.presenter.services.hotline.contract.HotlineContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 置顶物业&监督
 */
public class HotlinePresenter extends BasePresenter implements HotlineContract.HotlineIPresenter{

    /**
     * The model comes from the overridable createHotlineImp, so a subclass can supply another
     * HotlineImp; all three load methods cast mModel to HotlineImp.
     */
    @Override
    protected BaseModel createModel() {
        return createHotlineImp();
    }

    public HotlinePresenter(HotlineContract.HotlineView view) {
        super(view);
    }

    protected HotlineImp createHotlineImp() {
        return new HotlineImp();
    }

    @Override
    public void loadHouseKeepers() {
        ((HotlineContract.HotlineView)mView).showLoading();
        //获得HouseID
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        // Both ids come from the stored user info, so a null user info would throw here, after the
        // loading indicator is already shown and before any request is made.
        Map<String, String> params = new HashMap<>();
        params.put("houseId", String.valueOf(userInfo.houseId));
        params.put("communityId", String.valueOf(userInfo.communityId));

        ((HotlineImp) mModel).refreshHotline(params, new ObjectResultHandler<ArrayList<HouseKeeperInfo>>() {

            // The list is passed on without checks, so an empty or null list reaches
            // showHouseKeepers as it is.
            @Override
            public void onDataReceived(ArrayList<HouseKeeperInfo> data) {
                ((HotlineContract.HotlineView)mView).dismissLoading();
                ((HotlineContract.HotlineView)mView).showHouseKeepers(data);
            }

            // onServerError and onFailed are handled the same way: hide loading, mark load 0 as
            // ended, and toast msg, or the generic failure text when msg is null or empty.
            @Override
            public void onServerError(int code, String msg) {
                ((HotlineContract.HotlineView)mView).dismissLoading();
                ((HotlineContract.HotlineView)mView).setLoadState(0);
                ((HotlineContract.HotlineView)mView).showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }

            // An empty result sets the same state as an error but shows no toast, and msg is
            // ignored.
            @Override
            public void onEmptyResult(String msg) {
                ((HotlineContract.HotlineView)mView).dismissLoading();
                ((HotlineContract.HotlineView)mView).setLoadState(0);
            }

            @Override
            public void onFailed(int code, String msg) {
                ((HotlineContract.HotlineView)mView).dismissLoading();
                ((HotlineContract.HotlineView)mView).setLoadState(0);
                ((HotlineContract.HotlineView)mView).showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }
        });
    }

    /**
     * Unlike the other two loads, this one sends no parameters and uses a raw handler, so the
     * payload type is checked at run time.
     */
    @Override
    public void loadProperty() {
        ((HotlineContract.HotlineView)mView).showLoading();
        ((HotlineImp) mModel).refreshProperty(new ObjectResultHandler() {

            @Override
            public void onDataReceived(Object data) {
                ((HotlineContract.HotlineView)mView).dismissLoading();
                // Only a String payload is shown; any other object, or null, just hides loading
                // and leaves the load state unchanged.
                if (data instanceof String) {
                    ((HotlineContract.HotlineView)mView).showProperty((String) data);
                }
            }

            // State 1 marks the property load; apart from that, the callbacks match those of
            // loadHouseKeepers.
            @Override
            public void onServerError(int code, String msg) {
                ((HotlineContract.HotlineView)mView).dismissLoading();
                ((HotlineContract.HotlineView)mView).setLoadState(1);
                ((HotlineContract.HotlineView)mView).showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }

            @Override
            public void onEmptyResult(String msg) {
                ((HotlineContract.HotlineView)mView).dismissLoading();
                ((HotlineContract.HotlineView)mView).setLoadState(1);
            }

            @Override
            public void onFailed(int code, String msg) {
                ((HotlineContract.HotlineView)mView).dismissLoading();
                ((HotlineContract.HotlineView)mView).setLoadState(1);
                ((HotlineContract.HotlineView)mView).showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }
        });
    }

    /**
     * Entries come back typed as a List of HotLineDictionary and go straight to showSupervise
     * without checks.
     */
    @Override
    public void loadSupervise() {
        ((HotlineContract.HotlineView)mView).showLoading();
        Map<String, String> params = new HashMap<>();
        // Every call sends the same fixed code, and nothing from the user is included.
        params.put("code", "cflife_service_tel");

        ((HotlineImp) mModel).refreshSupervise(params, new ObjectResultHandler<List<HotLineDictionary>>() {

            @Override
            public void onDataReceived(List<HotLineDictionary> data) {
                ((HotlineContract.HotlineView)mView).dismissLoading();
                ((HotlineContract.HotlineView)mView).showSupervise(data);
            }

            // State 2 marks the supervise load; an empty result sets it too, without a toast.
            @Override
            public void onServerError(int code, String msg) {
                ((HotlineContract.HotlineView)mView).dismissLoading();
                ((HotlineContract.HotlineView)mView).setLoadState(2);
                ((HotlineContract.HotlineView)mView).showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }

            @Override
            public void onEmptyResult(String msg) {
                ((HotlineContract.HotlineView)mView).dismissLoading();
                ((HotlineContract.HotlineView)mView).setLoadState(2);
            }

            @Override
            public void onFailed(int code, String msg) {
                ((HotlineContract.HotlineView)mView).dismissLoading();
                ((HotlineContract.HotlineView)mView).setLoadState(2);
                ((HotlineContract.HotlineView)mView).showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }
        });
    }
}
