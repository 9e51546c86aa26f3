/*
 * Shows a paged list of invited-user records under a header of weekly and monthly counts.
 * initViews builds the list and then asks the presenter for page 1. The presenter answers through
 * showDetail with one page of records and through showDetailRecords with the header totals. Each
 * page's number and total page count are kept as the tag of detailList, and a pull-up reads that
 * tag to request the next page or end the refresh. Page 1 replaces the records list shared with
 * the adapter; later pages are appended to it.
 */
package com.bralevan.integral.module.shareapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.R;
import com.bralevan.integral.module.shareapp.adapter.ShareRecordAdapter;
import com.bralevan.model.integral.shareapp.model.RecordsPageInfo;
import com.bralevan.model.integral.shareapp.model.ShareAppDetailInfo;
import com.bralevan.model.integral.shareapp.model.ShareRecordInfo;
import com.bralevan.presenter.integral.shareapp.contract.ShareAppDetailContract;
import com.bralevan.presenter.integral.shareapp.presenter.ShareAppDetailPresenter;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Package : com.bralevan.integral.module.shareapp.ui
 * Summary :邀请app好友的详情界面
 */
public class ShareAppDetailActivity extends BaseActivity implements View.OnClickListener {


    private Button backButton;//返回按钮

    private PullToRefreshListView detailList;//详情显示列表

    /**
     * headerView holds the summary counts. footerView is a divider line that is attached only once
     * records exist.
     */
    private View headerView;
    private View footerView;
    private ListView listView;
    private ShareRecordAdapter adapter;//邀请详情列表的适配器
    /**
     * Shared with the adapter and changed in place, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<ShareRecordInfo> records = new ArrayList<ShareRecordInfo>();//被邀请人列表

    /**
     * The page to request. It starts at 1 and is set from the last loaded page on each pull-up.
     */
    private int pageNo = 1;

    @Override
    protected IBasePresenter createPresenter() {
        return createShareAppDetailPresenter();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.shareapp_detail_activity;
    }

    protected ShareAppDetailContract.ShareAppDetailIPresenter createShareAppDetailPresenter() {
        return new ShareAppDetailPresenter(new ShareAppDetailContract.ShareAppDetailView(this) {

            @Override
            public void showDetail(ShareAppDetailInfo detailInfo) {

                if (detailList != null && detailInfo != null) {

                    // The tag records the page the response reports, not the one requested, so the
                    // next pull-up continues from what the presenter delivered.
                    RecordsPageInfo pageInfo = new RecordsPageInfo();
                    pageInfo.pageNo = detailInfo.pageNo;
                    pageInfo.totalPage = detailInfo.totalPage;

                    detailList.setTag(pageInfo);

                    if (detailInfo != null) {
                        // Page 1 ends a pull-down and clears the list; any other page ends a
                        // pull-up and is appended. With 10 records on page 1 and 10 on page 2, the
                        // list holds 20.
                        if (1 == detailInfo.pageNo) {
                            detailList.onPullDownRefreshComplete();
                            records.clear();
                        } else {
                            detailList.onPullUpRefreshComplete();
                        }

                        records.addAll(detailInfo.recordInfos);
                        adapter.notifyDataSetChanged();

                        // With records present, the footer is detached and then attached again.
                        // removeFooterView just returns false on the first page, when nothing is
                        // attached yet.
                        if (records != null && records.size() != 0) {
                            //底部分割线只保留一个
                            listView.removeFooterView(footerView);
                            listView.addFooterView(footerView);
                        }
                    }
                }
            }

            @Override
            public void showDetailRecords(ShareAppDetailInfo detailInfo) {

                // The header totals arrive separately from the paged records and only update the
                // header views.
                if (detailInfo != null) {
                    showSummary(detailInfo);
                }
            }

            @Override
            public void onDetailLoadFinished() {
                // Ends both refresh indicators without touching the data, whichever direction was
                // in progress.
                if (detailList != null) {
                    detailList.onPullUpRefreshComplete();
                    detailList.onPullDownRefreshComplete();
                }
            }

        });
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        createLoadingDialog(true, getResources().getString(R.string.loading));
        showLoadingDialog();

        backButton = (Button) findViewById(R.id.LButton);
        backButton.setText(R.string.invitation_detail);
        backButton.setOnClickListener(this);

        detailList = (PullToRefreshListView) findViewById(R.id.invite_detail_list);
        // Only pulling up loads more; scroll loading and pull-down refresh are turned off.
        detailList.setPullLoadEnabled(true);//上拉加载
        detailList.setScrollLoadEnabled(false);
        detailList.setPullRefreshEnabled(false);//关闭下拉刷新

        headerView = LayoutInflater.from(this).inflate(R.layout.shareapp_detail_activity_header, null);
        listView = detailList.getRefreshableView();
        // The header is added before setAdapter, which older ListView versions require. The false
        // argument makes it unselectable.
        listView.addHeaderView(headerView, null, false);
        footerView = LayoutInflater.from(this).inflate(R.layout.common_line, null);

        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(null);
        adapter = new ShareRecordAdapter(this, records, R.layout.shareapp_detail_item);

        listView.setAdapter(adapter);

        detailList.setOnRefreshListener(refreshListener);
        // After this, the first page is requested with pageNo, which is still 1.
        adapter.notifyDataSetChanged();

        ((ShareAppDetailContract.ShareAppDetailIPresenter) mPresenter).loadDetailPage(pageNo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            this.finish();
        }
    }

    /**
     * 显示汇总数据
     *
     * @param detailInfo 数据集
     */
    private void showSummary(ShareAppDetailInfo detailInfo) {
        TextView thisWeek = (TextView) headerView.findViewById(R.id.this_week_sum);
        // Each count is shown with the 人 suffix appended.
        thisWeek.setText(detailInfo.thisweek + "人");

        TextView lastWeek = (TextView) headerView.findViewById(R.id.last_week_sum);
        lastWeek.setText(detailInfo.lastweek + "人");

        TextView thisMonth = (TextView) headerView.findViewById(R.id.this_month_sum);
        thisMonth.setText(detailInfo.thismonth + "人");

        TextView lastMonth = (TextView) headerView.findViewById(R.id.last_month_sum);
        lastMonth.setText(detailInfo.lastmonth + "人");
    }

    /**
     * 数据刷新
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            //下拉刷新已关闭，无需处理
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            // A null tag means no page has arrived yet, so no request is made.
            Object tag = detailList.getTag();

            if (tag != null) {
                RecordsPageInfo pageInfo = (RecordsPageInfo) tag;
                int total = pageInfo.totalPage;

                // Example: a tag of page 2 of 5 requests page 3, while page 5 of 5 only ends the
                // pull-up because no pages remain.
                if (pageInfo.pageNo < total) {
                    pageNo = pageInfo.pageNo + 1;
                    ((ShareAppDetailContract.ShareAppDetailIPresenter) mPresenter).loadDetailPage(pageNo);
                } else {
                    detailList.onPullUpRefreshComplete();
                }

            }
        }

    };

}
