/*
 * Shows a list of ActivityInfo rows supplied by OtherGroupPresenter and opens a detail screen when
 * a row is tapped. initData builds the ListView and its adapter over an empty list. The
 * presenter's refreshOtherGroup runs from loadData and again on every onResume, and it answers
 * through showOtherGroup. showOtherGroup swaps in activityList and pushes it into the adapter. The
 * click listener reads the same activityList field, so it indexes whatever list the presenter last
 * delivered.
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
import com.bralevan.presenter.activities.act.contract.OtherGroupContract;
import com.bralevan.presenter.activities.act.presenter.OtherGroupPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 其他团购列表
 */
public class OtherGroupFragment extends BaseFragment implements AbsListView.OnScrollListener {

    private static final String TAG  = "MyGroupActivity";

    private ListView listView;
    private ActivityListAdapter adapter;
    /**
     * Replaced by the presenter's result in showOtherGroup; the click listener reads positions
     * from it.
     */
    private List<ActivityInfo> activityList = null;

    @Override
    protected IBasePresenter createPresenter() {
        return createOtherGroupPresenter();
    }

    protected OtherGroupContract.OtherGroupIPresenter createOtherGroupPresenter() {
        // The anonymous view routes presenter callbacks back into this fragment's fields, so
        // showOtherGroup relies on initList having already created adapter.
        return new OtherGroupPresenter(new OtherGroupContract.OtherGroupView(this) {

            @Override
            public void showOtherGroup(List<ActivityInfo> activities) {
                activityList = activities;

                // A null or empty result skips the adapter update, so the rows already on screen
                // remain.
                if(activityList != null && activityList.size() > 0){

                    adapter.setData(activityList);
                    adapter.notifyDataSetChanged();
                }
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
        initList();
    }

    @Override
    protected void loadData() {
        ((OtherGroupContract.OtherGroupIPresenter) presenter).refreshOtherGroup();
    }

    /**
     * Refreshing on each resume reloads the list when the user comes back, for instance from
     * ActDetailActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((OtherGroupContract.OtherGroupIPresenter) presenter).refreshOtherGroup();
    }

    @Override
    protected void showLoading(boolean show, CharSequence msg) {

    }

    private void initList() {
        activityList = new ArrayList<>();

        listView = (ListView) findView(R.id.normal_list);

        adapter = new ActivityListAdapter(getActivity(), activityList);
        listView.setAdapter(adapter);
        // The ListView shows refresh_empty whenever the adapter has no rows.
        listView.setEmptyView(findView(R.id.refresh_empty));
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(this);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions past the end of activityList are ignored: with 3 items, position 3 gives 2
            // >= 3, which is false, so nothing starts.
            if(activityList.size() - 1 >= position){

                Intent intent = new Intent(getActivity(), ActDetailActivity.class);
                // The detail screen receives the tapped item's serviceId under the key
                // extra_data1.
                intent.putExtra("extra_data1", activityList.get(position).serviceId);
                startActivity(intent);
            }
        }
    };

    protected void onRetry() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
