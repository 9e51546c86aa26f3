/*
 * Shows offline activities in one ListView whose content changes only through the presenter's view
 * callbacks: showActivities installs a list and onActivitiesUpdated empties it. activityList and
 * the adapter always point at the same list. A tapped row is therefore resolved against exactly
 * what is shown, and its serviceId is passed to ActDetailActivity.
 */
package com.bralevan.activities.module.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bralevan.activities.R;
import com.bralevan.activities.module.act.adapter.ActivityListAdapter;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseFragment;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.presenter.activities.act.contract.ActClassifyListContract;
import com.bralevan.presenter.activities.act.presenter.ActClassifyListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * First tab of the activity square: every offline activity, read from the local table and kept in
 * step with the server by the presenter on each resume; a tap opens ActDetailActivity.
 */
public class ActClassifyListFragment extends BaseFragment<ActClassifyListContract.ActClassifyListIPresenter> {

    private ActivityListAdapter adapter;
    private List<ActivityInfo> activityList = new ArrayList<>();

    @Override
    protected ActClassifyListContract.ActClassifyListIPresenter createPresenter() {
        // Both callbacks use adapter, which exists only after initView, so they must not fire
        // before the view is built.
        return new ActClassifyListPresenter(new ActClassifyListContract.ActClassifyListView(this) {
            @Override
            public void showActivities(ArrayList<ActivityInfo> actlist) {
                // The incoming list itself becomes the shared list, not a copy, so clicks index
                // the rows on screen.
                activityList = actlist;
                adapter.setData(activityList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onActivitiesUpdated() {
                // A fresh empty list clears the rows, which brings up the empty view.
                activityList = new ArrayList<>();
                adapter.setData(activityList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_listview;
    }

    @Override
    protected void initView() {
        ListView listView = findView(R.id.normal_list);
        adapter = new ActivityListAdapter(getActivity(), activityList);
        listView.setAdapter(adapter);
        // The empty view shows whenever the adapter has no rows.
        listView.setEmptyView(findView(R.id.refresh_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions beyond the list, such as a stale click after the list shrank.
                if (position < activityList.size()) {
                    Intent intent = new Intent(getActivity(), ActDetailActivity.class);
                    intent.putExtra("extra_data1", activityList.get(position).serviceId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
