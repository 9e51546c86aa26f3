/*
 * Presents two topic lists: a top list passed straight to the view, and a paged hot list that this
 * presenter builds up itself. Requests go through the TopicListModelImp returned by createModel,
 * and anonymous ObjectResultHandler callbacks report back to the view cast from mView. Hot-list
 * pages share topicItems and pageInfo: the first load is loadHotTopics("1"), then loadNextPage
 * reads pageInfo to choose the next page, and the view reads the accumulated rows through
 * getTopicList. Empty results are ignored, and server or network failures show the returned
 * message as a toast.
 */
package com.bralevan.presenter.social.module.topic.presenter;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.social.module.topic.imp.TopicListModelImp;
import com.bralevan.model.social.module.topic.model.TalkSquareInfo;
import com.bralevan.model.social.module.topic.model.TalkSquareItemInfo;
import com.bralevan.presenter.social.module.topic.contract.TopicListViewContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopicListPresenter extends BasePresenter implements TopicListViewContract.TopicListPresenterApi {

    /**
     * Rows of every hot-list page loaded so far, in load order; the list is cleared when a
     * response reports page 1.
     */
    private ArrayList<TalkSquareItemInfo> topicItems = new ArrayList<>();
    /**
     * Page number and total page count copied from the latest hot-list response, which
     * loadNextPage compares.
     */
    private PageInfo pageInfo = new PageInfo();

    public TopicListPresenter(TopicListViewContract.TopicListView view) {
        super(view);
    }

    @Override
    protected TopicListModelImp createModel() {
        return new TopicListModelImp();
    }

    @Override
    public void loadTopics() {
        ((TopicListViewContract.TopicListView) mView).showLoading();
        ((TopicListModelImp) mModel).loadTopicTopList(new ObjectResultHandler<ArrayList<TalkSquareItemInfo>>() {
            // The top list is not stored here; the view gets the received list as it arrives.
            @Override
            public void onDataReceived(ArrayList<TalkSquareItemInfo> talkSquareItemInfos) {
                ((TopicListViewContract.TopicListView) mView).showTopics(talkSquareItemInfos);
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // The base handler runs first, then the spinner opened at the start of loadTopics
                // is dismissed.
                super.onRequestDone(request, response);
                ((TopicListViewContract.TopicListView) mView).dismissLoading();
            }

            // An empty result changes nothing on screen and shows no toast.
            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onServerError(int errorCode, String message) {
                ((TopicListViewContract.TopicListView) mView).showToast(message);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                ((TopicListViewContract.TopicListView) mView).showToast(message);
            }
        });
    }


    @Override
    public void loadHotTopics(final String pageNo) {
        // The page number stays a string because it goes straight into the request parameters; the
        // page size is fixed at 15 rows.
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", pageNo);
        param.put("pageSize", "15");
        ((TopicListModelImp) mModel).loadTopicHotList(param,new ObjectResultHandler<TalkSquareInfo>() {
            @Override
            public void onDataReceived(TalkSquareInfo talkSquareInfo) {
                // Paging state comes from the server's answer rather than the requested number, so
                // loadNextPage follows whatever page the server reports.
                pageInfo.totalPage = talkSquareInfo.totalPage;
                pageInfo.pageNo = talkSquareInfo.pageNo;

                // Page 1 means a fresh load, so old rows are dropped before the new ones are
                // appended; later pages only append, e.g. pages 1 then 2 of 15 rows each leave 30
                // rows.
                if(1 == pageInfo.pageNo) {
                    topicItems.clear();
                }

                topicItems.addAll(talkSquareInfo.mList);
                ((TopicListViewContract.TopicListView) mView).onLoadComplete();
            }

            @Override
            public void onEmptyResult(String message) {
            }

            @Override
            public void onServerError(int errorCode, String message) {
                ((TopicListViewContract.TopicListView) mView).showToast(message);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                ((TopicListViewContract.TopicListView) mView).showToast(message);
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                super.onRequestDone(request, response);
                // The requested page, not the returned one, picks the indicator to stop: "1" ends
                // a pull-down refresh and any other value ends a pull-up load.
                if ("1".equals(pageNo)) {
                    ((TopicListViewContract.TopicListView) mView).onPullDownRefreshComplete();
                } else {
                    ((TopicListViewContract.TopicListView) mView).onPullUpRefreshComplete();
                }
            }
        });
    }

    @Override
    public ArrayList<TalkSquareItemInfo> getTopicList() {
        // Returns the list object itself, so a view holding it sees rows added by later loads
        // without calling again.
        return topicItems;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public void loadNextPage() {
        PageInfo info = getPageInfo();
        // Example: at pageNo 2 of totalPage 3 this requests "3"; at 3 of 3 no request is made and
        // the pull-up indicator is stopped at once so it does not keep spinning.
        if(info.pageNo < info.totalPage) {
            loadHotTopics(String.valueOf(info.pageNo + 1));
        } else {
            ((TopicListViewContract.TopicListView) mView).onPullUpRefreshComplete();
        }
    }
}
