/*
 * Loads page ids and page lists through one PageImp model and passes the results to PageView.
 * loadPageIds reports through setIdsLoaded whether the id request completed. loadPages sends the
 * ids as a request parameter, while loadDbPages hands them straight to refreshDBPageList. None of
 * the three shows or hides a loading indicator. Every error or empty result ends in
 * showEmptyPages, and only errors also show a toast.
 */
package com.bralevan.presenter.services.page.presenter;

import android.text.TextUtils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.services.page.imp.PageImp;
import com.bralevan.model.services.page.model.PageBean;
import com.bralevan.presenter.services.page.contract.PageContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面Presenter
 */
public class PagePresenter extends BasePresenter implements PageContract.PageIPresenter{

    /**
     * createPageImp can be overridden to supply another PageImp; all three loads cast mModel to
     * PageImp.
     */
    @Override
    protected BaseModel createModel() {
        return createPageImp();
    }

    public PagePresenter(PageContract.PageView view) {
        super(view);
    }

    protected PageImp createPageImp() {
        return new PageImp();
    }

    @Override
    public void loadPageIds() {
        ((PageImp) mModel).refreshPageIDList(new ObjectResultHandler() {

            @Override
            public void onDataReceived(Object data) {
                // A non-String payload, or null, is ignored: no ids are shown and setIdsLoaded is
                // not called.
                if (data instanceof String) {
                    ((PageContract.PageView)mView).showPageId((String) data);
                }
            }

            // Errors mark the ids as not loaded, while an empty result marks them as loaded; in
            // both cases the empty state is shown.
            @Override
            public void onServerError(int code, String msg) {
                ((PageContract.PageView)mView).setIdsLoaded(false);
                ((PageContract.PageView)mView).showEmptyPages();
                ((PageContract.PageView)mView).showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }

            // Passes true, unlike the two error callbacks, and shows no toast.
            @Override
            public void onEmptyResult(String msg) {
                ((PageContract.PageView)mView).setIdsLoaded(true);
                ((PageContract.PageView)mView).showEmptyPages();
            }

            @Override
            public void onFailed(int code, String msg) {
                ((PageContract.PageView)mView).setIdsLoaded(false);
                ((PageContract.PageView)mView).showEmptyPages();
                ((PageContract.PageView)mView).showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }
        });
    }

    @Override
    public void loadPages(String pageIds) {
        Map<String, String> params = new HashMap<>();
        // pageIds is sent unchanged as the ids parameter; HashMap accepts a null value, so a null
        // pageIds is not rejected here.
        params.put("ids", pageIds);

        ((PageImp) mModel).refreshPageList(params, new ObjectResultHandler<ArrayList<PageBean>>() {

            @Override
            public void onDataReceived(ArrayList<PageBean> data) {
                ((PageContract.PageView)mView).showPages(data);
            }

            @Override
            public void onServerError(int code, String msg) {
                ((PageContract.PageView)mView).showEmptyPages();
                ((PageContract.PageView)mView).showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }

            // An empty result shows the empty state with no toast, and msg is ignored.
            @Override
            public void onEmptyResult(String msg) {
                ((PageContract.PageView)mView).showEmptyPages();
            }

            @Override
            public void onFailed(int code, String msg) {
                ((PageContract.PageView)mView).showEmptyPages();
                ((PageContract.PageView)mView).showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }
        });
    }

    /**
     * The callbacks are the same as in loadPages, except that success goes to showDbPages and
     * pageIds is given to the model directly instead of in a map.
     */
    @Override
    public void loadDbPages(String pageIds) {
        ((PageImp) mModel).refreshDBPageList(pageIds, new ObjectResultHandler<ArrayList<PageBean>>() {

            @Override
            public void onDataReceived(ArrayList<PageBean> data) {
                ((PageContract.PageView)mView).showDbPages(data);
            }

            @Override
            public void onServerError(int code, String msg) {
                ((PageContract.PageView)mView).showEmptyPages();
                ((PageContract.PageView)mView).showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }

            @Override
            public void onEmptyResult(String msg) {
                ((PageContract.PageView)mView).showEmptyPages();
            }

            @Override
            public void onFailed(int code, String msg) {
                ((PageContract.PageView)mView).showEmptyPages();
                ((PageContract.PageView)mView).showToast(TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }
        });
    }

}
