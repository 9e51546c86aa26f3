/*
 * Loads one seller's details for a detail view. setMerchantSid stores the id. loadDetail shows a
 * loading indicator and sends the id to the business circle model. On data the result is stored
 * and the view is asked to redraw, reading the result back through getSellerInfo.
 */
package com.bralevan.presenter.business.businesscircle.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.business.businesscircle.imp.BusinessCircleModelImp;
import com.bralevan.model.business.businesscircle.model.SellerInfo;
import com.bralevan.presenter.business.businesscircle.contract.SellerDetailViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.Map;

public class SellerDetailPresenter extends BasePresenter
        implements SellerDetailViewContract.SellerDetailPresenterApi {
    private String merchantSid;
    /**
     * Null until the first successful load; each later success replaces it.
     */
    private SellerInfo sellerInfo;

    public SellerDetailPresenter(SellerDetailViewContract.SellerDetailView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createBusinessCircleModel();
    }

    /**
     * loadDetail casts mModel to BusinessCircleModelImp, so an override must return that type or a
     * subclass.
     */
    protected BusinessCircleModelImp createBusinessCircleModel() {
        return new BusinessCircleModelImp();
    }

    @Override
    public void setMerchantSid(String sid) {
        merchantSid = sid;
    }

    @Override
    public void loadDetail() {
        // Returns before the indicator is shown when no sid is set, so there is nothing to
        // dismiss.
        if (TextUtils.isEmpty(merchantSid)) {
            return;
        }

        ((SellerDetailViewContract.SellerDetailView) mView).showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("merchantSid", merchantSid);
        ((BusinessCircleModelImp)mModel).loadSellerDetail(params, new ObjectResultHandler<SellerInfo>() {
            @Override
            public void onDataReceived(SellerInfo result) {
                sellerInfo = result;
                ((SellerDetailViewContract.SellerDetailView) mView).refreshDetail();
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // Dismisses the indicator that was shown before the request.
                super.onRequestDone(request, response);
                ((SellerDetailViewContract.SellerDetailView) mView).dismissLoading();
            }

            // An empty result leaves the stored seller and the view as they were, with no message.
            @Override
            public void onEmptyResult(String emptyTip) {

            }

            // Server and network errors only show a toast, keeping any earlier details on screen.
            @Override
            public void onServerError(int serverCode, String retMessage) {
                ((SellerDetailViewContract.SellerDetailView) mView).showToast(retMessage);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                ((SellerDetailViewContract.SellerDetailView) mView).showToast(errorMessage);
            }
        });
    }

    @Override
    public SellerInfo getSellerInfo() {
        return sellerInfo;
    }
}
