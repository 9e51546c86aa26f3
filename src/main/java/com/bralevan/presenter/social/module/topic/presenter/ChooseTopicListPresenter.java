/*
 * Drives a paged list of topics to choose from. loadTopicList requests one page of 15 from the
 * model, and its callbacks store the server's page numbers in pageInfo, replace or extend
 * topicList, and tell the view to refresh, show the empty state, or end the pull-down or pull-up
 * gesture. loadNextPage reads pageInfo to decide whether to ask for the following page. The view
 * reads topicList and pageInfo through getters that hand out the same objects the callbacks
 * change.
 */
package com.bralevan.presenter.social.module.topic.presenter;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.social.module.topic.imp.ChooseTopicListModelImp;
import com.bralevan.model.social.module.topic.model.TalkSquareInfo;
import com.bralevan.model.social.module.topic.model.TalkSquareItemInfo;
import com.bralevan.presenter.social.module.topic.contract.ChooseTopicListViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseTopicListPresenter extends BasePresenter implements ChooseTopicListViewContract.ChooseTopicListPresenterApi {
    /**
     * Accumulates items across pages in arrival order; it is cleared only when a response reports
     * page 1.
     */
    private ArrayList<TalkSquareItemInfo> topicList = new ArrayList<>();
    private PageInfo pageInfo = new PageInfo();

    public ChooseTopicListPresenter(ChooseTopicListViewContract.ChooseTopicListView view) {
        super(view);
    }

    /**
     * Override to return a model instance.
     */
    @Override
    protected BaseModel createModel() {
        return createChooseTopicModel();
    }

    protected ChooseTopicListModelImp createChooseTopicModel() {
        return new ChooseTopicListModelImp();
    }

    @Override
    public void loadTopicList(final String pageNo) {
        ((ChooseTopicListViewContract.ChooseTopicListView) mView).showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo);
        // The page size is fixed; the server's totalPage, not this value, decides when
        // loadNextPage stops asking.
        params.put("pageSize", "15");
        ((ChooseTopicListModelImp) mModel).loadTopicList(params, new ObjectResultHandler<TalkSquareInfo>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                ((ChooseTopicListViewContract.ChooseTopicListView) mView).dismissLoading();
                // This branch keys on the requested page string, while onDataReceived clears the
                // list by the page number in the response. A request for "1" ends the pull-down
                // gesture and any other string ends pull-up.
                if ("1".equals(pageNo)) {
                    ((ChooseTopicListViewContract.ChooseTopicListView) mView).onPullDownRefreshComplete();
                } else {
                    ((ChooseTopicListViewContract.ChooseTopicListView) mView).onPullUpRefreshComplete();
                }
            }

            @Override
            public void onDataReceived(TalkSquareInfo data) {
                // Page info comes from the response rather than the requested pageNo. loadNextPage
                // therefore continues from whatever page the server says it returned.
                pageInfo.pageNo = data.pageNo;
                pageInfo.totalPage = data.totalPage;
                if (1 == pageInfo.pageNo) {
                    topicList.clear();
                }
                topicList.addAll(data.mList);
                // The check runs on the merged list, so an empty view appears only when no page so
                // far has held items, for example page 1 arriving with no entries.
                if (topicList.size() > 0) {
                    ((ChooseTopicListViewContract.ChooseTopicListView) mView)
                            .refreshTopicList();
                } else {
                    ((ChooseTopicListViewContract.ChooseTopicListView) mView)
                            .showEmptyView();
                }
            }

            @Override
            public void onServerError(int resultCode, String message) {
                ((ChooseTopicListViewContract.ChooseTopicListView) mView).showToast(message);
            }

            @Override
            public void onEmptyResult(String message) {

                ((ChooseTopicListViewContract.ChooseTopicListView) mView)
                        .showEmptyView();
            }

            @Override
            public void onFailed(int status, String description) {
                ((ChooseTopicListViewContract.ChooseTopicListView) mView).showToast(description);

            }
        });
    }

    @Override
    public ArrayList<TalkSquareItemInfo> getTopicList() {
        // Returns the live list, so a holder of it sees every later clear and append made by the
        // callbacks.
        return topicList;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public void loadNextPage() {
        PageInfo pageInfo = getPageInfo();
        // Example: pageNo 2 of totalPage 3 requests "3". At pageNo 3 no request is sent and only
        // the pull-up gesture is closed.
        if (pageInfo.pageNo < pageInfo.totalPage) {
            loadTopicList(String.valueOf(pageInfo.pageNo + 1));
        } else {
            // 已经加载完毕
            ((ChooseTopicListViewContract.ChooseTopicListView) mView).onPullUpRefreshComplete();
        }
    }
}
