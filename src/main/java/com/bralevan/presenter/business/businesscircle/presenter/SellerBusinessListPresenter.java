/*
 * Loads a seller list page by page for its view and keeps the rows across pages. loadList sends an
 * optional page marker and the current merchant type to the business circle model. On data the
 * list is replaced for a first page or extended for later ones, the view is refreshed, and its
 * empty view is shown or hidden by row count. Once the request is done both pull refresh
 * indicators are stopped, and errors show a toast and the empty view.
 */
package com.bralevan.presenter.business.businesscircle.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.business.businesscircle.imp.BusinessCircleModelImp;
import com.bralevan.model.business.businesscircle.model.SellerInfo;
import com.bralevan.model.business.businesscircle.model.SellerInfoList;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.presenter.business.businesscircle.contract.SellerBusinessListViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SellerBusinessListPresenter extends BasePresenter
        implements SellerBusinessListViewContract.SellerBusinessListViewPresenterApi {
    /**
     * Live list returned by getSellerInfos, so the view sees the changes made here when
     * refreshList is called.
     */
    private ArrayList<SellerInfo> sellerInfos = new ArrayList<>();
    private PageInfo pageInfo = new PageInfo();
    /**
     * Stays empty until setMerchantType is called and is then sent on every load.
     */
    private String merchantType = "";

    public SellerBusinessListPresenter(SellerBusinessListViewContract.SellerBusinessListView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createBusinessCircleModel();
    }

    /**
     * mModel is cast to BusinessCircleModelImp in loadList, so an override must return that type
     * or a subclass.
     */
    protected BusinessCircleModelImp createBusinessCircleModel() {
        return new BusinessCircleModelImp();
    }

    @Override
    public void loadList(final String moreTime) {
        Map<String, String> params = new HashMap<>();
        // With a null or empty marker the request carries no moreTime key, and the callback treats
        // the load as a first page.
        if (!TextUtils.isEmpty(moreTime)) {
            params.put("moreTime", moreTime);
        }
        params.put("merchantType", getMerchantType());
        ((BusinessCircleModelImp)mModel).loadSellerList(params, new ObjectResultHandler<SellerInfoList>() {
            @Override
            public void onDataReceived(SellerInfoList result) {
                // Example: a first load with 8 sellers leaves 8, and a marked load with 8 more
                // leaves 16; a new first load starts again from its own rows.
                if (TextUtils.isEmpty(moreTime)) {
                    sellerInfos.clear();
                }
                pageInfo.totalPage = result.pageInfo.totalPage;
                if (result.sellerInfos != null) {
                    sellerInfos.addAll(result.sellerInfos);
                }
                ((SellerBusinessListViewContract.SellerBusinessListView) mView).refreshList();
                if (sellerInfos != null && sellerInfos.size() > 0) {
                    ((SellerBusinessListViewContract.SellerBusinessListView) mView).hideEmptyView();
                } else {
                    ((SellerBusinessListViewContract.SellerBusinessListView) mView).showEmptyView();
                }
            }

            @Override
            public void onServerError(int serverCode, String retMessage) {
                ((SellerBusinessListViewContract.SellerBusinessListView) mView).showToast(retMessage);
                ((SellerBusinessListViewContract.SellerBusinessListView) mView).showEmptyView();
            }

            // Unlike the discount list, an empty result neither clears the list nor shows the
            // empty view, even for a first page.
            @Override
            public void onEmptyResult(String emptyTip) {

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                ((SellerBusinessListViewContract.SellerBusinessListView) mView).showToast(errorMessage);
                ((SellerBusinessListViewContract.SellerBusinessListView) mView).showEmptyView();
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((SellerBusinessListViewContract.SellerBusinessListView) mView).onPullDownRefreshComplete();
                ((SellerBusinessListViewContract.SellerBusinessListView) mView).onPullUpRefreshComplete();
            }
        });
    }

    @Override
    public ArrayList<SellerInfo> getSellerInfos() {
        return sellerInfos;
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
