/*
 * Shows a list of activities for one category, taken from the "top" extra. The category picks the
 * title on the left button, and the presenter's loadActivityList fills the adapter through
 * showActivities. The list loads again each time the screen restarts. Tapping a row opens
 * ActDetailActivity with that activity's serviceId under "extra_data1", the key the detail screen
 * reads.
 */
package com.bralevan.activities.module.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bralevan.activities.R;
import com.bralevan.activities.module.act.adapter.ActivityListAdapter;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.presenter.activities.act.contract.ActListContract;
import com.bralevan.presenter.activities.act.presenter.ActListPresenter;

import java.util.ArrayList;

public class ActListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    private ListView listView = null;
    private ActivityListAdapter adapter = null;
    /**
     * Kept so onRestart can request the same category again.
     */
    private String category;

    @Override
    protected IBasePresenter createPresenter() {
        return createListPresenter();
    }

    protected ActListContract.ActListIPresenter createListPresenter() {
        return new ActListPresenter(new ActListContract.ActListView(this) {
            @Override
            public void showActivities(ArrayList<ActivityInfo> activities) {
                // Results that arrive before initListView has built the adapter are dropped.
                if (adapter != null) {
                    adapter.setData(activities);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.common_page_with_lv;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The launching intent must carry extras with a "top" string, since category.equals below
        // needs a non-null value.
        category = this.getIntent().getExtras().getString("top");

        Button button = (Button) findViewById(R.id.LButton);

        initListView();

        //绑定事件
        button.setOnClickListener(this);

        // "2" and "1" pick their own titles; any other value falls back to the all-activities
        // title.
        if (category.equals("2")) {
            button.setText(R.string.act_recommended_title);
        } else if (category.equals("1")) {
            button.setText(R.string.act_hot_title);
        } else {
            button.setText(R.string.act_all_title);
        }

        ((ActListContract.ActListIPresenter) mPresenter).loadActivityList(category);
    }

    @Override
    protected void onRestart() {
        // Reloads on return, so changes made on the detail or edit screens show up.
        super.onRestart();
        ((ActListContract.ActListIPresenter) mPresenter).loadActivityList(category);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.list);
        listView.setPadding(0, 0, 0, 0);
        listView.setOnItemClickListener(this);

        // A 1 px divider is added as a footer after the last row.
        View horizontalSeparator = new View(this);
        horizontalSeparator.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 1));
        horizontalSeparator.setBackgroundResource(R.color.divider_color_l);
        listView.addFooterView(horizontalSeparator);

        // The adapter starts with null data; showActivities supplies the list later.
        adapter = new ActivityListAdapter(this, null);
        listView.setAdapter(adapter);
        // The empty view is shown while the adapter reports no rows.
        listView.setEmptyView(findViewById(R.id.list_empty));
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the left button is registered for clicks, so any click closes the screen.
        this.finish();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // There is no header and the footer sits after the data rows, so the row position indexes
        // the adapter directly.
        ActivityInfo info = (ActivityInfo) adapter.getItem(position);
        Intent intent = new Intent(this, ActDetailActivity.class);
        intent.putExtra("extra_data1", info.serviceId);
        startActivity(intent);
    }
}
