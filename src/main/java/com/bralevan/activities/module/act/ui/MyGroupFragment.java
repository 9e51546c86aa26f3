/*
 * Lists the user's activities. The presenter is asked to load them in initView and to refresh them
 * on every onResume, and showMyGroup swaps each result into the list and the adapter.
 * setupListView, run from initData, creates the adapter that showMyGroup uses. Tapping a row opens
 * ActDetailActivity with that row's serviceId.
 */
package com.bralevan.activities.module.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bralevan.activities.R;
import com.bralevan.activities.module.act.adapter.ActivityListAdapter;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseFragment;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.presenter.activities.act.contract.MyGroupContract;
import com.bralevan.presenter.activities.act.presenter.MyGroupPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 我的活动
 *
 */
public class MyGroupFragment extends BaseFragment implements AbsListView.OnScrollListener {
    private static final String TAG = "MyGroupActivity";

    private ListView listView;

    private ActivityListAdapter activityAdapter;

    /**
     * The list the adapter shows; each presenter result replaces it, and the item click handler
     * reads it.
     */
    private List<ActivityInfo> activities = null;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    protected MyGroupContract.MyGroupIPresenter buildPresenter() {
        return new MyGroupPresenter(new MyGroupContract.MyGroupView(this) {
            @Override
            public void showMyGroup(List<ActivityInfo> result) {
                // The field and the adapter both switch to the new list before the ListView is
                // told to redraw.
                MyGroupFragment.this.activities = result;
                activityAdapter.setData(activities);
                activityAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_listview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setupListView();
    }

    @Override
    protected void initView() {
        super.initView();

        ((MyGroupContract.MyGroupIPresenter) presenter).loadMyGroup();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MyGroupContract.MyGroupIPresenter) presenter).refreshMyGroup();
    }

    private void setupListView() {
        activities = new ArrayList<ActivityInfo>();

        listView = (ListView) findView(R.id.normal_list);
        activityAdapter = new ActivityListAdapter(getActivity(), activities);
        listView.setAdapter(activityAdapter);

        // The refresh_empty view is shown whenever the adapter has no rows.
        listView.setEmptyView(findView(R.id.refresh_empty));

        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(this);
    }

    @Override
    protected void initListener() {

    }

    //listView item点击跳转到更多详情
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Guards against a null list or a position past its end, for example a click that
            // arrives after a smaller result has replaced the data. Only in-range rows open
            // details, passing serviceId as extra_data1.
            if (activities != null && activities.size() > 0 && activities.size() - 1 >= position) {
                Intent intent = new Intent(getActivity(), ActDetailActivity.class);
                intent.putExtra("extra_data1", activities.get(position).serviceId);
                startActivity(intent);
            }
        }
    };
    @Override
    protected void showLoading(boolean isCancel, CharSequence message) {

    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
