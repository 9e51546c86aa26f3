/*
 * Implements the paged task prize-record list over TaskWinningRecordModelImp, sending page numbers
 * as strings with a fixed limit of 15. Each response replaces the paginator and appends its
 * records to the shared records list. The list is cleared first when the paginator reports page 1,
 * so it accumulates across loadNextPage calls until a first page loads again. The view is told to
 * show records or the empty view, and reads the data back through getRecords and getPaginator.
 */
package com.bralevan.presenter.activities.record.task.presenter;

import com.bralevan.R;
import com.bralevan.base.mvp.BasePresenter;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.activities.record.task.imp.TaskWinningRecordModelImp;
import com.bralevan.model.activities.record.task.model.TaskWinningRecordInfo;
import com.bralevan.model.activities.record.task.model.TaskWinningRecordList;
import com.bralevan.model.common.model.PaginatorInfo;
import com.bralevan.presenter.activities.record.task.contract.TaskWinningRecordListContract;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TaskWinningRecordListPresenter extends BasePresenter implements TaskWinningRecordListContract.TaskWinningRecordListPresenterApi {

    /**
     * Paginator from the latest response; null until the first data arrives, which loadNextPage
     * checks.
     */
    private PaginatorInfo paginator;

    /**
     * 已加载的中奖记录
     */
    private ArrayList<TaskWinningRecordInfo> records = new ArrayList<>();

    @Override
    protected BaseModel createModel() {
        return createListModel();
    }

    public TaskWinningRecordListPresenter(TaskWinningRecordListContract.TaskWinningRecordListView view) {
        super(view);
    }

    protected TaskWinningRecordModelImp createListModel() {
        return new TaskWinningRecordModelImp();
    }

    @Override
    public void loadPage(final String pageNo) {
        ((TaskWinningRecordListContract.TaskWinningRecordListView) mView).showLoading();
        Map<String, String> parameter = new HashMap<>();
        parameter.put("pageNo", pageNo);
        // The page size is hard-coded here as a string, not taken from a constant.
        parameter.put("pageLimit", "15");
        ((TaskWinningRecordModelImp) mModel).getTaskWinningRecordList(parameter, new ResultHandler<TaskWinningRecordList>() {
            @Override
            public void onRequestDone(IRequest request, IResponse response) {
                // Runs the base handler's handling first, then dismisses loading and ends both the
                // pull-down and pull-up states, since either gesture may have started this load.
                super.onRequestDone(request, response);
                ((TaskWinningRecordListContract.TaskWinningRecordListView) mView).dismissLoading();
                ((TaskWinningRecordListContract.TaskWinningRecordListView) mView).onPullDownRefreshComplete();
                ((TaskWinningRecordListContract.TaskWinningRecordListView) mView).onPullUpRefreshComplete();
                // 第一页请求结果码非0时显示空页面
                if ("1".equals(pageNo) && response.getResultCode() != 0) {
                    ((TaskWinningRecordListContract.TaskWinningRecordListView) mView).showEmptyView();
                }
            }

            @Override
            public void onDataReceived(TaskWinningRecordList data, String msg) {
                if (data != null) {
                    paginator = data.paginator;
                    // Page 1 restarts the list, so a pull-down refresh replaces the old records;
                    // any other page appends. Example: pages 1 then 2 of 15 records each leave 30
                    // entries; loading page 1 again leaves 15.
                    if (1 == paginator.page) {
                        records.clear();
                    }
                    records.addAll(data.winningRecordList);
                    // Tests the combined list, not just this page, so an empty later page keeps
                    // the earlier records shown.
                    if (records != null && records.size() > 0) {
                        ((TaskWinningRecordListContract.TaskWinningRecordListView) mView).showRecords();
                    } else {
                        ((TaskWinningRecordListContract.TaskWinningRecordListView) mView).showEmptyView();
                    }
                }
            }

            @Override
            public void onServerError(int errorCode, String msg) {
                ((TaskWinningRecordListContract.TaskWinningRecordListView) mView).showToast(msg);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                ((TaskWinningRecordListContract.TaskWinningRecordListView) mView).showToast(errorMsg);
            }
        });
    }

    @Override
    public PaginatorInfo getPaginator() {
        return paginator;
    }

    @Override
    public ArrayList<TaskWinningRecordInfo> getRecords() {
        // Returns the live list, so callers see later appends and clears rather than a snapshot.
        return records;
    }

    @Override
    public void loadNextPage() {
        PaginatorInfo paginatorInfo = getPaginator();
        if (paginatorInfo == null) {
            ((TaskWinningRecordListContract.TaskWinningRecordListView) mView).onPullUpRefreshComplete();
            return;
        }
        // Until a page has loaded, pulling up only ends the refresh. Example: page 2 of 3
        // loads page 3, and page 3 of 3 shows "no more data".
        if (paginatorInfo.page < paginatorInfo.totalPages) {
            loadPage("" + (paginatorInfo.page + 1));
        } else {
            ((TaskWinningRecordListContract.TaskWinningRecordListView) mView).showToast(R.string.no_more_data);
            ((TaskWinningRecordListContract.TaskWinningRecordListView) mView).onPullUpRefreshComplete();
        }
    }

}
