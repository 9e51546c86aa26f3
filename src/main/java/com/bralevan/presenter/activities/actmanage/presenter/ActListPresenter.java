/*
 * Builds a paged activity-list request from the stored user's IDs and location plus two flags from
 * a Bundle, sends it through the ActListImp model, and routes each outcome to the view.
 * loadActList also records whether the recommended flag was "2", and hasMoreData reports that
 * flag, so its answer always reflects the most recent loadActList call. The loading indicator
 * shown before the request is dismissed only in onRequestDone.
 */
package com.bralevan.presenter.activities.actmanage.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.activities.actmanage.imp.ActListImp;
import com.bralevan.model.activities.actmanage.model.ActListInfo;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.presenter.activities.actmanage.contract.ActListContract;
import com.bralevan.presenter.R;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表Presenter
 */
public class ActListPresenter extends BasePresenter implements ActListContract.ActListIPresenter {
    /**
     * Bundle keys read by loadActList; their string values are sent unchanged as isRecommend and
     * isMine, with "" when a key is absent.
     */
    private static final String isRecommendKey = "is_recommend";
    private static final String isMineKey = "is_mine";

    /**
     * Rewritten on every loadActList call; true only when isRecommend was exactly "2".
     */
    private boolean recommended;

    @Override
    protected BaseModel createModel() {
        // Delegates to createImp so a subclass can supply its own ActListImp; loadActList casts
        // mModel to ActListImp, so the returned model must be one.
        return createImp();
    }

    public ActListPresenter(ActListContract.ActListView mView) {
        super(mView);
    }

    protected ActListImp createImp() {
        return new ActListImp();
    }

    
    @Override
    public void loadActList(String pageNo, Bundle extraBundle) {
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        JSONObject jsonObject = new JSONObject();
        String recommend = extraBundle.getString(isRecommendKey, "");
        // Example: "2" gives true; a missing key (read as ""), "1" or "02" gives false.
        if (TextUtils.isEmpty(recommend) || !recommend.equals("2")) {
            recommended = false;
        } else {
            recommended = true;
        }
        try {
            ((ActListContract.ActListView) mView).buildLoading(true, R.string.loading);
            jsonObject.put("pageNo", pageNo);
            // Page size is fixed at 15 items per request.
            jsonObject.put("pageLimit", "15");
            jsonObject.put("userId", userInfo.userId);
            jsonObject.put("communityId", userInfo.communityId);
            jsonObject.put("provinceId", userInfo.provinceId);
            jsonObject.put("cityId", userInfo.cityId);
            jsonObject.put("region", userInfo.regionId);
            jsonObject.put("isMine", extraBundle.getString(isMineKey, ""));
            jsonObject.put("isRecommend", recommend);
        } catch (JSONException e) {
            // If a put fails, the request is still sent with the fields added before it.
            e.printStackTrace();
        }
        ((ActListImp) mModel).getActManageListInfo(jsonObject.toString(), new ObjectResultHandler<ActListInfo>() {

            // The only callback that dismisses the loading indicator.
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((ActListContract.ActListView) mView).dismissLoading();
            }

            @Override
            public void onDataReceived(ActListInfo actListInfo) {
                ((ActListContract.ActListView) mView).showActList(actListInfo);

            }

            // Both error paths call onLoadComplete so the view can end its load state; the
            // empty-result path shows the empty view instead and does not call it.
            @Override
            public void onServerError(int i, String serverError) {
                ((ActListContract.ActListView) mView).showToast(serverError);
                ((ActListContract.ActListView) mView).onLoadComplete();
            }

            @Override
            public void onEmptyResult(String emptyInfo) {
                ((ActListContract.ActListView) mView).showEmptyView();

            }

            @Override
            public void onFailed(int i, String failInfo) {
                ((ActListContract.ActListView) mView).onLoadComplete();
                ((ActListContract.ActListView) mView).showToast(failInfo);
            }
        });


    }
    
    @Override
    public boolean hasMoreData() {
        // More pages are reported only when the latest load asked for the recommended list.
        return recommended;
    }

}
