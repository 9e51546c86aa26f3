/*
 * Loads a channel's recommendation feed page by page and keeps the merged list, page counters and
 * channel header in fields, notifying the view after each response. loadPage sends the request.
 * Its handler records the page numbers, resets the list on page 1, splices an ad placeholder into
 * the batch, appends it and tells the view to redraw. loadNextPage continues from the stored page
 * number. checkChannelAd and insertAd both consult the same ad configuration code.
 */
package com.bralevan.presenter.social.module.pgc.presenter;

import android.text.TextUtils;

import com.bralevan.base.config.TxAdvertConfig;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.advert.logic.TxAdConfigManager;
import com.bralevan.model.basic.advert.model.TxAdConfigInfo;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.social.module.pgc.enums.PgcModeEnums;
import com.bralevan.model.social.module.pgc.imp.ChannelDetailModelImp;
import com.bralevan.model.social.module.pgc.model.ChannelDetail;
import com.bralevan.model.social.module.pgc.model.PGCV2Model;
import com.bralevan.model.social.module.pgc.model.RecommendBean;
import com.bralevan.presenter.social.module.pgc.contract.ChannelDetailViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDetailPresenter extends BasePresenter implements ChannelDetailViewContract.ChannelDetailPresenterApi {


    /**
     * Filled from the first successful response only and never replaced, so later pages and
     * pull-down refreshes keep the header from that first load.
     */
    private ChannelDetail channelDetail;

    /**
     * Holds the page number and total page count reported by the latest response; loadNextPage
     * reads them to decide whether to fetch more.
     */
    private PageInfo pageInfo = new PageInfo();

    /**
     * Accumulates every page's items in order, ad placeholders included; getRecommendList hands
     * out this same list, so the view must redraw after each change.
     */
    private ArrayList<RecommendBean> recommendList = new ArrayList<>();

    private String channelId;


    @Override
    protected BaseModel createModel() {
        // Delegates to an overridable factory, but loadPage casts mModel to ChannelDetailModelImp,
        // so a replacement model must still be that type.
        return newChannelDetailModel();
    }

    public ChannelDetailPresenter(ChannelDetailViewContract.ChannelDetailView view) {
        super(view);
    }


    protected ChannelDetailModelImp newChannelDetailModel() {
        return new ChannelDetailModelImp();
    }



    @Override
    public void checkChannelAd() {
        TxAdConfigInfo configInfo = TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_CHANNEL_DETAIL);
        // A missing config or a closed slot leaves the view without an ad; insertAd applies the
        // same test.
        if (configInfo == null || configInfo.isCurrentClosed()) {
            return;
        }
        ((ChannelDetailViewContract.ChannelDetailView) mView).showAd();
    }



    @Override
    public void loadPage(final String pageNo) {

        ((ChannelDetailViewContract.ChannelDetailView) mView).showLoading();

        Map<String, String> params = new HashMap<String, String>();
        // getChannelId turns a null id into an empty string, so this map never holds a null id.
        params.put("id", getChannelId());
        params.put("pageLimit", "10");
        params.put("pageNo", pageNo);
        // The ad slot's API code is sent with every page request.
        params.put("code", TxAdvertConfig.AD_ID_CHANNEL_DETAIL.getApiCode());

        ((ChannelDetailModelImp) mModel).loadChannelDetailList(params, new ObjectResultHandler<PGCV2Model.DataBean>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((ChannelDetailViewContract.ChannelDetailView) mView).dismissLoading();
                // Chosen from the requested page string, not the response: "1" ends the pull-down
                // gesture, and any other value ends the pull-up one.
                if ("1".equals(pageNo)) {
                    ((ChannelDetailViewContract.ChannelDetailView) mView).onPullDownRefreshComplete();
                } else {
                    ((ChannelDetailViewContract.ChannelDetailView) mView).onPullUpRefreshComplete();
                }
            }

            @Override
            public void onDataReceived(PGCV2Model.DataBean dataBean) {
                if (channelDetail == null) {
                    channelDetail = dataBean.getChannelDetail();
                    ((ChannelDetailViewContract.ChannelDetailView) mView).showChannelInfo();
                }
                pageInfo.pageNo = dataBean.getPageNo();
                pageInfo.totalPage = dataBean.getTotalPage();
                // Decided from the page number the server returns; page 1 empties the list first,
                // so a refresh replaces the items instead of extending them.
                if (1 == pageInfo.pageNo) {
                    recommendList.clear();
                }

                // Runs before addAll and changes the response's list in place, so the placeholder
                // is copied into recommendList with the page items.
                insertAd(dataBean.getRecommend());//广告插入
                recommendList.addAll(dataBean.getRecommend());
                // Judged on the whole merged list, so an empty later page still hides the empty
                // view when earlier pages had items.
                if (recommendList.size() <= 0) {
                    ((ChannelDetailViewContract.ChannelDetailView) mView).showEmptyView();
                } else {
                    ((ChannelDetailViewContract.ChannelDetailView) mView).hideEmptyView();
                }
                ((ChannelDetailViewContract.ChannelDetailView) mView).refreshRecommendList();
            }

            // Server errors and failures only show the message; the list and page state stay as
            // they were, and an empty result changes nothing.
            @Override
            public void onServerError(int errorCode, String msg) {
                ((ChannelDetailViewContract.ChannelDetailView) mView).showToast(msg);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ((ChannelDetailViewContract.ChannelDetailView) mView).showToast(msg);
            }

            @Override
            public void onEmptyResult(String msg) {
            }
        });

    }

    @Override
    public ChannelDetail getChannelDetail() {
        return channelDetail;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public ArrayList<RecommendBean> getRecommendList() {
        return recommendList;
    }

    @Override
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String getChannelId() {
        return null == channelId ? "" : channelId;
    }

    @Override
    public String getChannelName() {

        // Returns an empty string before the detail has loaded or when its name is empty, so
        // callers never receive null.
        if (getChannelDetail() == null || TextUtils.isEmpty(getChannelDetail().getChannelName())) {
            return "";
        }
        return getChannelDetail().getChannelName();
    }

    @Override
    public void loadNextPage() {
        PageInfo pageInfo = getPageInfo();
        // Example: at pageNo 2 of totalPage 5 this requests "3"; at 5 of 5 no request is sent and
        // only the pull-up gesture is closed.
        if (pageInfo.pageNo < pageInfo.totalPage) {
            loadPage(String.valueOf(pageInfo.pageNo + 1));
        } else {
            ((ChannelDetailViewContract.ChannelDetailView) mView).onPullUpRefreshComplete();
        }
    }



    // 插入信息流广告：列表至少3条时，在第4个位置插入一条广告
    private void insertAd(List<RecommendBean> beans) {
        TxAdConfigInfo configInfo = TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_CHANNEL_DETAIL);
        if (beans == null || beans.size() == 0 || configInfo == null || configInfo.isCurrentClosed()) {
            return;
        }

        int newsSize = beans.size();
        // Example: a batch of 10 becomes 11 with the placeholder at index 3, after three items; a
        // batch of exactly 3 gets it appended at the end; 1 or 2 items get none. Each page is
        // handled separately, so each qualifying page gets its own placeholder.
        if (newsSize >= 3) {
            RecommendBean bean = new RecommendBean();
            // The placeholder is marked only by its style value and carries no other content.
            bean.setPictorialStyle(PgcModeEnums.THRID_AD.value());
            beans.add(3, bean);
        }

    }


}
