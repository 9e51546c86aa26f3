/*
 * Loads the comments of one topic, 10 per page. currentPage chooses which page loadComments asks
 * for. loadNextPage moves it forward from the last response's pageInfo and then calls
 * loadComments. Each response writes its page data into the one pageInfo instance, which
 * getPageInfo also returns. setTopicId should run before loading, since topicId starts at 0 and is
 * sent as it stands.
 */
package com.bralevan.presenter.social.module.ugc.presenter;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.social.module.ugc.imp.UgcRecommendCommentsListRequestModel;
import com.bralevan.model.social.module.ugc.model.UgcTopicComment;
import com.bralevan.model.social.module.ugc.model.UgcTopicCommentListInfo;
import com.bralevan.presenter.social.module.ugc.contract.UgcRecommendCommentsListContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UgcRecommendCommentsListPresenter extends BasePresenter implements UgcRecommendCommentsListContract.UgcRecommendCommentsListPresenterApi {

    /**
     * 当前页
     */
    private int currentPage = 1;
    /**
     * A single instance whose fields each successful response overwrites in place.
     */
    private PageInfo pageInfo = new PageInfo();

    /**
     * Comments from every page loaded so far. getCommentList returns this same instance.
     */
    private ArrayList<UgcTopicComment> commentList = new ArrayList<>();

    private int topicId = 0;

    public UgcRecommendCommentsListPresenter(UgcRecommendCommentsListContract.UgcRecommendCommentsListView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createCommentModel();
    }

    protected UgcRecommendCommentsListRequestModel createCommentModel() {
        return new UgcRecommendCommentsListRequestModel();
    }

    @Override
    public void setTopicId(int id) {
        topicId = id;
    }

    @Override
    public void loadComments() {
        // The page is captured so the callback checks the page that was asked for, even if
        // currentPage moves on before the response arrives.
        final int requestedPage = currentPage;
        Map<String, String> queries = new HashMap<>();
        queries.put("pageNo", String.valueOf(currentPage));
        queries.put("pageLimit", String.valueOf(10));
        queries.put("topicId", String.valueOf(topicId));
        //请求话题评论数据
        ((UgcRecommendCommentsListRequestModel) mModel).loadTopicCommentData(queries, new ObjectResultHandler<UgcTopicCommentListInfo>() {
            @Override
            public void onDataReceived(UgcTopicCommentListInfo result) {
                // Page data comes from the response, so the next-page check works from what the
                // server reported.
                pageInfo.pageNo = result.pageNo;
                pageInfo.totalPage = result.totalPages;
                pageInfo.totalCount = result.totalCount;
                // The first page replaces the whole list; later pages are appended to it.
                // A null list in the response keeps the previous comments.
                if (result.ugcTopicCommentArrayList != null) {
                    if (requestedPage == 1) {
                        commentList.clear();
                    }
                    commentList.addAll(result.ugcTopicCommentArrayList);
                }
                // Empty versus content depends on the whole accumulated list, so a later page with
                // no comments still shows content.
                if (commentList.size() == 0) {
                    ((UgcRecommendCommentsListContract.UgcRecommendCommentsListView) mView).showEmpty();
                } else {
                    ((UgcRecommendCommentsListContract.UgcRecommendCommentsListView) mView).showContent();
                }
                ((UgcRecommendCommentsListContract.UgcRecommendCommentsListView) mView).finishRefresh();
            }

            @Override
            public void onEmptyResult(String message) {
                ((UgcRecommendCommentsListContract.UgcRecommendCommentsListView) mView).showEmpty();
            }

            @Override
            public void onServerError(int errCode, String message) {
                ((UgcRecommendCommentsListContract.UgcRecommendCommentsListView) mView).showError();
            }

            @Override
            public void onFailed(int errType, String message) {
                ((UgcRecommendCommentsListContract.UgcRecommendCommentsListView) mView).showError();
            }
        });
    }

    @Override
    public void loadNextPage() {
        // Example: pageNo 2 and totalPage 3 set currentPage to 3 and load it. Once pageNo is 3,
        // nothing more is requested.
        if (pageInfo.pageNo < pageInfo.totalPage) {
            currentPage = pageInfo.pageNo + 1;
            loadComments();
            ((UgcRecommendCommentsListContract.UgcRecommendCommentsListView) mView).showLoadingMore();
        }
    }

    @Override
    public List<UgcTopicComment> getCommentList() {
        return commentList;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

}
