/*
 * Loads one page of praise entries for the user's community through PraiseImp and passes it to
 * PraisesView. The loading indicator is shown before the request, and every callback hides it
 * first. Success shows the page. Server errors, failures and empty results all show the empty
 * state, and the two error paths also show a toast with the message or the generic failure text.
 */
package com.bralevan.presenter.services.praise.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.services.praise.imp.PraiseImp;
import com.bralevan.model.services.praise.model.PraiseDetailListInfo;
import com.bralevan.presenter.services.praise.contract.PraisesContract;

import java.util.HashMap;
import java.util.Map;

/**
 * 表扬列表Presenter
 */
public class PraisesPresenter extends BasePresenter implements PraisesContract.PraiseIPresenter {

    @Override
    protected BaseModel createModel() {
        return createPraiseImp();
    }

    public PraisesPresenter(PraisesContract.PraisesView view) {
        super(view);
    }

    protected PraiseImp createPraiseImp() {
        return new PraiseImp();
    }

    @Override
    public void loadPraises(String pageNo) {
        ((PraisesContract.PraisesView)mView).showLoading();
        //获得communityId
        Map<String, String> params = new HashMap<>();
        // These two ids are fixed values sent with every request.
        params.put("quizTypeId", "10010");
        params.put("quizRangeId", "1");
        // communityId is put in as it is; if there is no stored user info, this throws after
        // loading is already shown.
        params.put("organId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        params.put("pageNo", pageNo);
        // The page size is fixed at 10 entries per request.
        params.put("pageSize", String.valueOf(10));

        ((PraiseImp) mModel).refreshNeighborQuizList(params, new ObjectResultHandler() {

            @Override
            public void onDataReceived(Object data) {
                ((PraisesContract.PraisesView)mView).dismissLoading();
                // Only a PraiseDetailListInfo is shown; any other payload, or null, hides loading
                // and shows nothing, not even the empty state.
                if (data instanceof PraiseDetailListInfo) {
                    ((PraisesContract.PraisesView)mView).showPraises((PraiseDetailListInfo) data);
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                ((PraisesContract.PraisesView)mView).dismissLoading();
                ((PraisesContract.PraisesView)mView).showEmptyPraises();
                ((PraisesContract.PraisesView)mView).showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }

            // An empty result shows no toast, and msg is ignored.
            @Override
            public void onEmptyResult(String msg) {
                ((PraisesContract.PraisesView)mView).dismissLoading();
                ((PraisesContract.PraisesView)mView).showEmptyPraises();
            }

            @Override
            public void onFailed(int code, String msg) {
                ((PraisesContract.PraisesView)mView).dismissLoading();
                ((PraisesContract.PraisesView)mView).showEmptyPraises();
                ((PraisesContract.PraisesView)mView).showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }
        });
    }
}
