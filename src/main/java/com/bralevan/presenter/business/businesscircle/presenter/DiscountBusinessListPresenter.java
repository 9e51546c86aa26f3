/*
 * Loads a discount list page by page for its view and keeps the rows across pages. loadList builds
 * request parameters from an optional page marker and the current merchant type, then hands them
 * to the business circle model. The callback replaces the list when there is no marker and appends
 * to it when there is one. After each change the view is told to refresh and to show or hide its
 * empty view, and once the request is done both pull refresh indicators are stopped. The list and
 * page info reach the view through the getters.
 */
package com.bralevan.presenter.business.businesscircle.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.business.businesscircle.imp.BusinessCircleModelImp;
import com.bralevan.model.business.businesscircle.model.DiscountInfo;
import com.bralevan.model.business.businesscircle.model.DiscountInfoList;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.presenter.business.businesscircle.contract.DiscountBusinessListViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiscountBusinessListPresenter extends BasePresenter
        implements DiscountBusinessListViewContract.DiscountBusinessListViewPresenterApi {
    /**
     * Live list handed out by getDiscountInfos; it is cleared on a first page and appended to on
     * later pages.
     */
    private ArrayList<DiscountInfo> discountInfos = new ArrayList<>();
    private PageInfo pageInfo = new PageInfo();
    /**
     * Empty until setMerchantType is called, and sent as the merchantType parameter on every load.
     */
    private String merchantType = "";

    public DiscountBusinessListPresenter(DiscountBusinessListViewContract.DiscountBusinessListView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createBusinessCircleModel();
    }

    /**
     * loadList casts mModel to BusinessCircleModelImp, so an override must return that type or a
     * subclass.
     */
    protected BusinessCircleModelImp createBusinessCircleModel() {
        return new BusinessCircleModelImp();
    }

    @Override
    public void loadList(final String moreTime) {
        Map<String, String> params = new HashMap<>();
        // A null or empty marker leaves the moreTime parameter out, and the callback then treats
        // the load as a first page.
        if (!TextUtils.isEmpty(moreTime)) {
            params.put("moreTime", moreTime);
        }
        params.put("merchantType", getMerchantType());
        ((BusinessCircleModelImp)mModel).loadDiscountList(params, new ObjectResultHandler<DiscountInfoList>() {
            @Override
            public void onDataReceived(DiscountInfoList result) {
                // Example: a first load of 10 rows leaves 10; a later load with a marker and 10
                // more rows leaves 20.
                if (TextUtils.isEmpty(moreTime)) {
                    discountInfos.clear();
                }
                // Only totalPage is copied into the shared page info; its other fields keep their
                // values.
                pageInfo.totalPage = result.pageInfo.totalPage;
                if (result.discountInfos != null) {
                    discountInfos.addAll(result.discountInfos);
                }
                ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).refreshList();
                if (discountInfos != null && discountInfos.size() > 0) {
                    ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).hideEmptyView();
                } else {
                    ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).showEmptyView();
                }
            }

            @Override
            public void onServerError(int serverCode, String retMessage) {
                ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).showToast(retMessage);
                ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).showEmptyView();
            }

            // An empty first page clears the list and shows the empty view; an empty later page
            // leaves both as they were.
            @Override
            public void onEmptyResult(String emptyTip) {
                if (TextUtils.isEmpty(moreTime)) {
                    discountInfos.clear();
                    ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).refreshList();
                    ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).showEmptyView();
                }

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).showToast(errorMessage);
                ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).showEmptyView();
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // Both indicators are stopped because the handler does not track which gesture
                // started the load.
                super.onRequestDone(request, response);
                ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).onPullDownRefreshComplete();
                ((DiscountBusinessListViewContract.DiscountBusinessListView) mView).onPullUpRefreshComplete();
            }
        });
    }

    @Override
    public ArrayList<DiscountInfo> getDiscountInfos() {
        return discountInfos;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public void setMerchantType(String type) {
        merchantType = type;
    }

    @Override
    public String getMerchantType() {
        return merchantType;
    }
}
