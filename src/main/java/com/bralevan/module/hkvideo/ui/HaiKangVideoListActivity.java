/*
 * Lists video devices in a pull-to-refresh list whose data and paging sit in the presenter, and
 * opens a viewer for a tapped row. The presenter gets an anonymous view whose callbacks notify the
 * adapter, swap the list for the empty layout, and end the pull animations. Pull down and data
 * setup request page 1, pull up requests the next page, and a tap routes the row's record by its
 * vendor.
 */
package com.bralevan.module.hkvideo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bralevan.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.hardware.hkvideo.model.HKVedioInfo;
import com.bralevan.module.hkvideo.adapter.HaiKangVideoListAdapter;
import com.bralevan.presenter.hardware.hkvideo.HKVideoListContract;
import com.bralevan.presenter.hardware.hkvideo.HKVideoListPresenter;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;

public class HaiKangVideoListActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView pullListView;
    private LinearLayout emptyView;
    private ListView listView;
    private HaiKangVideoListAdapter adapter;


    @Override
    protected IBasePresenter createPresenter() {
        return createPresenterApi();
    }

    /**
     * Each callback runs the contract's own version first, then updates this screen.
     */
    protected HKVideoListContract.HKVideoListPresenterApi createPresenterApi() {
        return new HKVideoListPresenter(new HKVideoListContract.HKVideoListView(this) {
            @Override
            public void onListUpdated() {
                super.onListUpdated();
                // The null checks cover callbacks that arrive before initViews has assigned the
                // adapter or the pull list.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showEmptyView() {
                super.showEmptyView();
                pullListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPullDownRefreshComplete() {
                super.onPullDownRefreshComplete();
                if (pullListView != null) {
                    pullListView.onPullDownRefreshComplete();
                }
            }

            @Override
            public void onPullUpRefreshComplete() {
                super.onPullUpRefreshComplete();
                if (pullListView != null) {
                    pullListView.onPullUpRefreshComplete();
                }
            }
        });
    }


    @Override
    protected int bindLayoutId() {
        return R.layout.haikang_vedio_list_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        Button btnBack = (Button) findViewById(R.id.LButton);
        // The back button shows the menu title, or the hik_vedio string when that title is null or
        // empty.
        btnBack.setText(TextUtils.isEmpty(mMenuTitle)?getResources().getString(R.string.hik_vedio) : mMenuTitle);
        btnBack.setOnClickListener(this);
        pullListView = (PullToRefreshListView) findViewById(R.id.vedio_list);
        pullListView.setVisibility(View.VISIBLE);
        listView = pullListView.getRefreshableView();
        // Both pull directions call refreshListener, and scroll loading is off, so the next page
        // is requested only by pulling up.
        pullListView.setPullLoadEnabled(true);
        pullListView.setPullRefreshEnabled(true);
        pullListView.setScrollLoadEnabled(false);
        pullListView.setOnRefreshListener(refreshListener);

        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setSelector(R.color.transparent);
        // The adapter is built over the list the presenter returns now; onListUpdated passes no
        // new list, only a change notice.
        adapter = new HaiKangVideoListAdapter(this, ((HKVideoListContract.HKVideoListPresenterApi) mPresenter).getVideoList(), R.layout.haikang_vedio_list_item);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        emptyView = (LinearLayout) findViewById(R.id.refresh_empty);
        emptyView.setVisibility(View.GONE);
        listView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are ignored when the list is null or empty or the position is past its end;
            // with 3 records, position 3 does nothing and positions 0 to 2 are read.
            if (((HKVideoListContract.HKVideoListPresenterApi) mPresenter).getVideoList() != null
                    && ((HKVideoListContract.HKVideoListPresenterApi) mPresenter).getVideoList().size() > 0
                    && position < ((HKVideoListContract.HKVideoListPresenterApi) mPresenter).getVideoList().size()) {
                HKVedioInfo model = ((HKVideoListContract.HKVideoListPresenterApi) mPresenter).getVideoList().get(position);
                if (model != null) {
                    // Vendor "YS" starts whatever handles the action string, with the device URL
                    // and name as extras. "HK" opens the preview screen with the same two values,
                    // and any other vendor only gets a message naming it.
                    if (model.equipmentVendor.equals("YS")) {
                        Intent it = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
                        it.putExtra("params_url", model.equipmentUrl);
                        it.putExtra("params_title", model.equipmentName);
                        startActivity(it);
                    } else if (model.equipmentVendor.equals("HK")) {
                        // The preview screen reads these two keys for its back button label and
                        // for the code it gives its presenter.
                        Intent it = new Intent(HaiKangVideoListActivity.this, HaiKangVideoPreviewActivity.class);
                        it.putExtra("vedio_title", model.equipmentName);
                        it.putExtra("vedio_uri", model.equipmentUrl);
                        startActivity(it);
                    } else {
                        HaiKangVideoListActivity.this.show("暂不支持设备" + model.equipmentVendor);
                    }
                }
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            ((HKVideoListContract.HKVideoListPresenterApi) mPresenter).loadPage(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            ((HKVideoListContract.HKVideoListPresenterApi) mPresenter).loadNextPage();

        }
    };

    @Override
    protected void initDatas() {
        super.initDatas();
        ((HKVideoListContract.HKVideoListPresenterApi) mPresenter).loadPage(1);
        setNoDataEmptyViewInPark(R.string.data_null);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button uses this listener, and it closes the screen.
        if (R.id.LButton == id) {
            finish();
        }

    }

}
