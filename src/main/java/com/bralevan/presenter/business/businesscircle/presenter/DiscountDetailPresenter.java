/*
 * Loads one discount's details for a detail view. setItemSid stores the id. loadDetail shows a
 * loading indicator and sends the id to the business circle model. On data it stores the result
 * and asks the view to redraw, and the view reads the result back through getDiscountInfo.
 */
package com.bralevan.presenter.business.businesscircle.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.business.businesscircle.imp.BusinessCircleModelImp;
import com.bralevan.model.business.businesscircle.model.DiscountInfo;
import com.bralevan.presenter.business.businesscircle.contract.DiscountDetailViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.Map;

public class DiscountDetailPresenter extends BasePresenter
        implements DiscountDetailViewContract.DiscountDetailPresenterApi {
    private String itemSid;
    /**
     * Null until the first successful load; a later load replaces it.
     */
    private DiscountInfo discountInfo;

    public DiscountDetailPresenter(DiscountDetailViewContract.DiscountDetailView view) {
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
    public void setItemSid(String sid) {
        itemSid = sid;
    }

    @Override
    public void loadDetail() {
        // Without a sid nothing happens: no loading indicator and no request.
        if (TextUtils.isEmpty(itemSid)) {
            return;
        }

        ((DiscountDetailViewContract.DiscountDetailView) mView).showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("itemSid", itemSid);
        ((BusinessCircleModelImp)mModel).loadDiscountDetail(params, new ObjectResultHandler<DiscountInfo>() {
            @Override
            public void onDataReceived(DiscountInfo result) {
                discountInfo = result;
                ((DiscountDetailViewContract.DiscountDetailView) mView).refreshDetail();
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // Closes the indicator that was shown before the request.
                super.onRequestDone(request, response);
                ((DiscountDetailViewContract.DiscountDetailView) mView).dismissLoading();
            }

            // An empty result keeps the previous discountInfo and shows nothing to the user.
            @Override
            public void onEmptyResult(String emptyTip) {

            }

            // Errors only show a toast, so the view keeps whatever details it already had.
            @Override
            public void onServerError(int serverCode, String retMessage) {
                ((DiscountDetailViewContract.DiscountDetailView) mView).showToast(retMessage);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                ((DiscountDetailViewContract.DiscountDetailView) mView).showToast(errorMessage);
            }
        });
    }

    @Override
    public DiscountInfo getDiscountInfo() {
        return discountInfo;
    }
}
