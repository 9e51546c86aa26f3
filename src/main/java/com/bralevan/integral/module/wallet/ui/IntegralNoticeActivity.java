/*
 * Shows a paged list of points notices with pull-down refresh and pull-up load-more. A pull-down
 * asks for page 1. The presenter's response replaces the list for page 1 or adds to it for later
 * pages, and stores the page number and page count as a PageInfo tag on the list view. A pull-up
 * reads that tag to ask for the next page, or on the last page just ends the loading state.
 */
package com.bralevan.integral.module.wallet.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.R;
import com.bralevan.integral.module.wallet.adapter.IntegralNoticeAdapter;
import com.bralevan.model.common.model.PageInfo;
import com.bralevan.model.integral.wallet.model.IntegralNoticeInfo;
import com.bralevan.model.integral.wallet.model.IntegralNoticeListInfo;
import com.bralevan.presenter.integral.wallet.contract.IntegralNoticeContract.IntegralNoticeIPresenter;
import com.bralevan.presenter.integral.wallet.contract.IntegralNoticeContract.IntegralNoticeView;
import com.bralevan.presenter.integral.wallet.presenter.IntegralNoticePresenter;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshBase.OnRefreshListener;
import com.framework.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class IntegralNoticeActivity extends BaseActivity implements OnClickListener {
	private PullToRefreshListView noticeListView;
	private IntegralNoticeAdapter noticeAdapter;
	/**
	 * This one list object is given to the adapter and is cleared and extended in place, so it
	 * must not be swapped for another list.
	 */
	private List<IntegralNoticeInfo> notices = new ArrayList<IntegralNoticeInfo>();
	
	@Override
	protected IBasePresenter createPresenter() {
		return createNoticePresenter();
	}
	
    @Override
    protected int bindLayoutId() {
        return R.layout.integral_notice;
    }
    
    protected IntegralNoticeIPresenter createNoticePresenter() {
		return new IntegralNoticePresenter(new IntegralNoticeView(this) {

			@Override
			public void refreshNoticeView() {
		        if (noticeListView != null) {
		        	noticeListView.onPullDownRefreshComplete();
		        	noticeListView.onPullUpRefreshComplete();
		            noticeAdapter.notifyDataSetChanged();
		        }
			}

			@Override
			public void showNoticeList(IntegralNoticeListInfo listInfo) {
				// The page number arrives from the server; page 1 replaces the list, while later
				// pages append. refreshNoticeView runs before this, so the adapter is told here.
				if (noticeListView != null) {
					PageInfo pageInfo = new PageInfo();
					pageInfo.pageNo = listInfo.pageNo;
					pageInfo.totalPage = listInfo.totalPage;
					noticeListView.setTag(pageInfo);
					if (1 == listInfo.pageNo) {
						notices.clear();
					}
					// An empty notice list on page 1 leaves the screen empty; on later pages it
					// adds nothing.
					notices.addAll(listInfo.mIntegralNoticeInfoList);
					noticeAdapter.notifyDataSetChanged();
				}
			}
        });
	}
    
	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		Button titleBar = (Button) findViewById(R.id.LButton);
		titleBar.setText(R.string.notice);
		titleBar.setOnClickListener(this);
		
		noticeListView = (PullToRefreshListView) findViewById(R.id.integral_notice_list);
		// More notices load when the user pulls up, not when they scroll to the end.
		noticeListView.setPullLoadEnabled(true);
		noticeListView.setScrollLoadEnabled(false);
		ListView tempListView = noticeListView.getRefreshableView();
		noticeAdapter = new IntegralNoticeAdapter(this, notices, R.layout.integral_notice_item);
		tempListView.setAdapter(noticeAdapter);
		noticeListView.setOnRefreshListener(refreshListener);
        noticeAdapter.notifyDataSetChanged();
        if (noticeListView != null) {
            // Starts a pull-down refresh when the screen opens, which is how the first page gets
            // requested.
            noticeListView.doPullRefreshing(false, 300);
        }
	}
	
    private OnRefreshListener<ListView> refreshListener = new OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            setLastUpdateTime(refreshView);
            loadPage("1");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // No tag means no page has arrived yet, so no request is made.
            Object tag = noticeListView.getTag();
            if (tag != null) {
                PageInfo pageInfo = (PageInfo) tag;
                // For example, after page 2 of 3 this asks for "3", and after page 3 of 3 it only
                // ends the pull-up state.
                if (pageInfo.pageNo < pageInfo.totalPage) {
                	loadPage(String.valueOf(pageInfo.pageNo + 1));
                } else {
                	noticeListView.onPullUpRefreshComplete();
                }
            }
        }
    };
    
    /**
     * Page numbers are passed to the presenter as strings.
     */
    private void loadPage(final String pageNo) {
        ((IntegralNoticeIPresenter) mPresenter).loadNotices(pageNo);
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.LButton) {
			finish();
		}
	}
}
