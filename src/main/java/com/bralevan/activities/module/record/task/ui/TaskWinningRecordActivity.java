/*
 * Shows a pull-to-refresh list of task winning records and leaves loading to a presenter that owns
 * the record list. The activity gives the presenter an anonymous view whose callbacks end the
 * refresh animations and switch between the list and an empty view. The adapter is built on the
 * presenter's getRecords() result, and the data-change notify in showRecords redraws from it.
 * Pulling down loads page "1", pulling up calls loadNextPage, and tapping a row opens the detail
 * screen with that record's id.
 */
package com.bralevan.activities.module.record.task.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bralevan.activities.R;
import com.bralevan.activities.module.record.task.adapter.TaskWinningRecordAdapter;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.activities.record.task.model.TaskWinningRecordInfo;
import com.bralevan.presenter.activities.record.task.contract.TaskWinningRecordListContract;
import com.bralevan.presenter.activities.record.task.presenter.TaskWinningRecordListPresenter;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;

/**
 * 活动任务中奖纪录列表
 */

public class TaskWinningRecordActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private Button backButton;
    private PullToRefreshListView refreshListView;
    private ListView listView;

    private TaskWinningRecordAdapter adapter;
    private View emptyView;

    @Override
    protected IBasePresenter createPresenter() {
        return this.createPresenterApi();
    }

    /**
     * 提供presenterApi
     */
    protected TaskWinningRecordListContract.TaskWinningRecordListPresenterApi createPresenterApi() {
        // These overrides use refreshListView, emptyView and adapter, which are assigned in
        // initViews, so they rely on initViews having run before the presenter calls back.
        return new TaskWinningRecordListPresenter(new TaskWinningRecordListContract.TaskWinningRecordListView(this) {
            @Override
            public void onPullDownRefreshComplete() {
                refreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpRefreshComplete() {
                refreshListView.onPullUpRefreshComplete();
            }

            @Override
            public void showEmptyView() {
                // The list and the empty view are always switched as a pair, so after either
                // callback exactly one of them is visible.
                super.showEmptyView();
                emptyView.setVisibility(View.VISIBLE);
                refreshListView.setVisibility(View.GONE);
            }

            @Override
            public void showRecords() {
                super.showRecords();
                emptyView.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                // Redraws the rows from the list the adapter was given in initViews.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.common_page_with_refreshlv;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backButton = (Button) findViewById(R.id.LButton);

        emptyView = findViewById(R.id.refresh_empty);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        // Loading more comes only from pulling up, not from scrolling to the end. Pull-down
        // refresh is on too, and both gestures report to this activity.
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setOnRefreshListener(this);

        listView = refreshListView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_l)));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.x1));
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));

        // Uses mPresenter, so it runs after createPresenter. The cast relies on createPresenterApi
        // returning this contract type.
        adapter = new TaskWinningRecordAdapter(this,
                ((TaskWinningRecordListContract.TaskWinningRecordListPresenterApi) mPresenter).getRecords(),
                R.layout.owner_winning_record_item);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvents() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas() {
        backButton.setText(R.string.winning_title_task);
        // The loading dialog is raised before the first request. Pull-down refresh asks for the
        // same page "1", so both start from the first page.
        createLoadingDialog(true, R.string.loading);
        ((TaskWinningRecordListContract.TaskWinningRecordListPresenterApi) mPresenter).loadPage("1");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.LButton) {
            this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a null list or a position past its end. For example, a tap on index 5 while the
        // list holds 5 records returns without opening anything.
        if (((TaskWinningRecordListContract.TaskWinningRecordListPresenterApi) mPresenter).getRecords() == null
                || ((TaskWinningRecordListContract.TaskWinningRecordListPresenterApi) mPresenter).getRecords().size() <= position) {
            return;
        }
        TaskWinningRecordInfo info = ((TaskWinningRecordListContract.TaskWinningRecordListPresenterApi) mPresenter).getRecords().get(position);
        // The record id goes under "extra_data1", the same key the details activity reads in
        // initDatas.
        Intent intent = new Intent("com.bralevan.smartestate.action.TASK_WINNING_RECORD_DETAIL");
        intent.putExtra("extra_data1", info.recordId);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((TaskWinningRecordListContract.TaskWinningRecordListPresenterApi) mPresenter).loadPage("1");
    }

    /**
     * Pull-up passes no page number, so the presenter keeps track of which page comes next.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((TaskWinningRecordListContract.TaskWinningRecordListPresenterApi) mPresenter).loadNextPage();
    }
}
