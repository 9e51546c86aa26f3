/*
 * Shows the user's winning records in a pull-to-refresh list, loads them page by page through the
 * presenter, and opens the detail screen for a tapped record. initDatas requests page 1. The
 * anonymous view callbacks then build the adapter from the first result and append later results
 * to recordList. Pulling down clears adapter so the next result replaces the list, and pulling up
 * asks for the next page using paging fields carried on the last loaded record. recordList is
 * shared by the adapter, the item click handler and the paging logic.
 */
package com.bralevan.activities.module.record.actmanage.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.basic.owner.model.WinningRecordInfo;
import com.bralevan.presenter.activities.record.actmanage.contract.WinningRecordContract;
import com.bralevan.presenter.activities.record.actmanage.presenter.WinningRecordPresenter;
import com.bralevan.activities.module.record.actmanage.adapter.WinningRecordAdapter;
import com.framework.lib.util.NetworkUtils;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 中奖记录列表
 */
public class WinningRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private Button backButton;
    private TextView titleView;
    private View emptyView;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private JSONObject jsonData;
    /**
     * Null until the first result arrives, which is why item clicks, paging and the empty-page
     * checks all test it first.
     */
    private ArrayList<WinningRecordInfo> recordList;
    private WinningRecordAdapter adapter;

    @Override
    protected IBasePresenter createPresenter() {
        return createWinningPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建一个 Presenter
     */
    protected WinningRecordContract.WinningRecordIPresenter createWinningPresenter() {
        // onRequestFinished and showRecords end both refresh animations, so the list does not stay
        // in a loading state after a response.
        return new WinningRecordPresenter(new WinningRecordContract.WinningRecordView(this) {
            @Override
            public void onRequestFinished() {
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }

            @Override
            public void showRecords(ArrayList<WinningRecordInfo> result) {
                // 隐藏缺省页
                emptyView.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                // adapter is null on the first load and after a pull-down, so the result becomes
                // the whole list. Otherwise the result is a further page and is appended, e.g. 10
                // loaded records plus a page of 10 gives 20.
                if(adapter == null){
                    recordList = result;
                    adapter = new WinningRecordAdapter(WinningRecordActivity.this, recordList, R.layout.owner_winning_record_item);
                    listView.setAdapter(adapter);
                }else{
                    recordList.addAll(result);
                    adapter.setItems(recordList);
                }
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }

            @Override
            public void showRequestError() {
                // The empty page replaces the list only when nothing has been loaded, so an error
                // on a later page keeps the records already shown.
                if (listView.getEmptyView() == null && recordList == null) {
                    // 显示缺省页
                    refreshListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showEmptyView() {
                super.showEmptyView();
                // After the base handling, the empty page shows only if no records are held, so an
                // empty later page leaves the current list visible.
                if (recordList == null || recordList.size() == 0) {
                    // 显示缺省页
                    refreshListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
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
        titleView = (TextView) findViewById(R.id.title);
        backButton = (Button) findViewById(R.id.LButton);
        emptyView = findViewById(R.id.refresh_empty);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        // More records are loaded by pulling up past the end, not by scrolling to it, and both
        // pull directions call back into this class.
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setOnRefreshListener(this);
        listView = refreshListView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_l)));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.x1));		//切割线
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void initEvents() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas() {
        titleView.setText(R.string.winning_title);
        createLoadingDialog(true, R.string.loading);
        showLoadingDialog();
        ((WinningRecordContract.WinningRecordIPresenter)mPresenter).loadPage(1);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so any click finishes the screen.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a click arriving before any records have loaded, or at a position beyond
        // the list.
        if(recordList != null && recordList.size() > position){
            WinningRecordInfo item = recordList.get(position);
            Intent intent = new Intent(this, WinningRecordDetailsActivity.class);
            // winnerId is sent under extra_data1, the key WinningRecordDetailsActivity reads back
            // as its recordId.
            intent.putExtra("extra_data1", item.winnerId);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Dropping the adapter makes showRecords take its first-load branch, so page 1 replaces
        // the current records instead of being appended to them.
        adapter = null;
        ((WinningRecordContract.WinningRecordIPresenter)mPresenter).loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (NetworkUtils.isConnected(this)) {
            // Paging state comes from the last loaded record: hasNextPage decides whether to make
            // a request, and nextPage is the page number sent.
            if(recordList != null && recordList.get(recordList.size() - 1) != null){
                WinningRecordInfo info = recordList.get(recordList.size() - 1);
                if(info.hasNextPage){
                    ((WinningRecordContract.WinningRecordIPresenter)mPresenter).loadPage(info.nextPage);
                }else{
                    // No request is made on this path, so both refresh animations are ended here
                    // instead of in a presenter callback.
                    show(R.string.no_more_data);
                    refreshListView.onPullDownRefreshComplete();
                    refreshListView.onPullUpRefreshComplete();
                }
            }
        } else {
            // 无网络
            show(getString(R.string.not_net_please_setting));
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
        }
    }

}
