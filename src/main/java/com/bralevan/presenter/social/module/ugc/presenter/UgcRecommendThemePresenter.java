/*
 * Loads recommended themes 10 per page and appends each page to recommendList. Paging starts from
 * the view. When onItemShown reports the last item and more pages remain, currentPage is advanced
 * and the view is asked to loadMore. The next loadRecommendThemes call then requests that page. A
 * loading indicator is built at the start of every load and dismissed in onRequestDone.
 */
package com.bralevan.presenter.social.module.ugc.presenter;

import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.social.module.ugc.imp.UgcRecommendThemeRequestModel;
import com.bralevan.model.social.module.ugc.model.UgcRecommend;
import com.bralevan.model.social.module.ugc.model.UgcRecommendListInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.social.module.ugc.contract.UgcRecommendThemeContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UgcRecommendThemePresenter extends BasePresenter implements UgcRecommendThemeContract.UgcRecommendThemePresenterApi {

    /**
     * 当前页
     */
    private int currentPage = 1;
    /**
     * One instance updated in place from each response's page data. onItemShown reads it to decide
     * whether more pages exist.
     */
    private PageInfo pageInfo = new PageInfo();

    /**
     * Each successful page is appended, and nothing in this class clears it.
     */
    private ArrayList<UgcRecommend> recommendList = new ArrayList<>();

    public UgcRecommendThemePresenter(UgcRecommendThemeContract.UgcRecommendThemeView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createThemeModel();
    }

    protected UgcRecommendThemeRequestModel createThemeModel() {
        return new UgcRecommendThemeRequestModel();
    }

    @Override
    public void loadRecommendThemes() {
        ((UgcRecommendThemeContract.UgcRecommendThemeView)mView).buildLoading(false ,R.string.loading);
        Map<String, String> queries = new HashMap<>();
        queries.put("pageNo", String.valueOf(currentPage));
        // The page size is fixed at 10.
        queries.put("pageLimit", String.valueOf(10));
        //请求推荐数据
        ((UgcRecommendThemeRequestModel) mModel).loadRecommendThemeData(queries, new ObjectResultHandler<UgcRecommendListInfo>() {
            @Override
            public void onDataReceived(UgcRecommendListInfo result) {
                pageInfo.pageNo = result.pageNo;
                pageInfo.totalPage = result.totalPages;
                pageInfo.totalCount = result.totalCount;
                // showContent runs only when the response carries a list. If that list is empty
                // and nothing was held before, showEmpty runs right after it.
                if (result.ugcRecommendArrayList != null) {
                    recommendList.addAll(result.ugcRecommendArrayList);
                    ((UgcRecommendThemeContract.UgcRecommendThemeView) mView).showContent();
                }
                if (recommendList.size() == 0) {
                    ((UgcRecommendThemeContract.UgcRecommendThemeView) mView).showEmpty();
                }
                ((UgcRecommendThemeContract.UgcRecommendThemeView) mView).finishRefresh();
            }

            @Override
            public void onServerError(int errCode, String message) {
                ((UgcRecommendThemeContract.UgcRecommendThemeView) mView).showToast(message);
                    ((UgcRecommendThemeContract.UgcRecommendThemeView) mView).showLoadError();
            }

            @Override
            public void onFailed(int errType, String message) {
                ((UgcRecommendThemeContract.UgcRecommendThemeView) mView).showToast(message);
                ((UgcRecommendThemeContract.UgcRecommendThemeView) mView).showLoadError();
            }

            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                ((UgcRecommendThemeContract.UgcRecommendThemeView) mView).dismissLoading();
            }

            @Override
            public void onEmptyResult(String message) {

            }
        });
    }

    @Override
    public void onItemShown(int position) {
        // Example: with 10 items held, showing position 9 while pageNo is 1 of 3 sets currentPage
        // to 2 and asks for more. Showing position 8 does nothing.
        if (recommendList.size() > 0) {
            if (position == recommendList.size() - 1) {
                if (pageInfo.pageNo < pageInfo.totalPage) {
                    currentPage = pageInfo.pageNo + 1;
                    ((UgcRecommendThemeContract.UgcRecommendThemeView) mView).loadMore();
                }
            }
        }
    }

    @Override
    public List<UgcRecommend> getRecommendList() {
        if (recommendList != null) {
            return recommendList;
        }
        return new ArrayList<>();
    }

}
