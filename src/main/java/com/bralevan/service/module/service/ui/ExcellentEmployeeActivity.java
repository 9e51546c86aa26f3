/*
 * Employee award screen. The presenter loads page 1 of the appraising data, which is flattened
 * into one single-choice row per awarded employee across all activities. The employee named by the
 * introId launch extra is checked and scrolled to. Tapping a row sends a like for that employee.
 * Its answer comes back through showLoadFailed, where the praising flag makes the callback reload
 * page 1 to refresh the like counts instead of showing the empty state.
 */
package com.bralevan.service.module.service.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.services.appraising.model.AppraisingActivityInfo;
import com.bralevan.model.services.appraising.model.AppraisingData;
import com.bralevan.model.services.appraising.model.EmployeeDetailInfo;
import com.bralevan.presenter.services.appraising.contract.AppraisingContract;
import com.bralevan.presenter.services.appraising.presenter.AppraisingPresenter;
import com.bralevan.service.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优秀员工：评选活动和获奖员工，点一名员工为其点赞；H5页面介绍的员工（introId）被选中显示
 */
public class ExcellentEmployeeActivity extends BaseActivity<AppraisingContract.AppraisingIPresenter>
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyView;
    /**
     * Kept parallel to the adapter rows: index i in both refers to the same employee, which
     * onItemClick relies on.
     */
    private final List<EmployeeDetailInfo> employees = new ArrayList<>();
    /** A like was sent: its answer carries no data, which the presenter reports as showLoadFailed. */
    private boolean praising;

    @Override
    protected AppraisingContract.AppraisingIPresenter createPresenter() {
        return new AppraisingPresenter(new AppraisingContract.AppraisingView(this) {
            @Override
            public void showAppraisingData(AppraisingData data) {
                // Cleared first so a reload rebuilds the rows and the employees together rather
                // than appending to the old ones.
                employees.clear();
                List<String> rows = new ArrayList<>();
                if (data.activityList != null) {
                    for (AppraisingActivityInfo activity : data.activityList) {
                        // Activities without an employee list add no rows, so the row count equals
                        // the number of employees in the non-null lists.
                        if (activity.empeeList == null) {
                            continue;
                        }
                        for (EmployeeDetailInfo employee : activity.empeeList) {
                            employees.add(employee);
                            rows.add(getString(R.string.excellent_employee_row, activity.activityName, employee.empeeName,
                                    employee.empeeJob, employee.prizeName, employee.likeNum));
                        }
                    }
                }
                // A fresh adapter on every load drops the old check state; the introId match below
                // sets it again.
                listView.setAdapter(new ArrayAdapter<>(ExcellentEmployeeActivity.this, android.R.layout.simple_list_item_single_choice, rows));
                emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                String introId = getIntent().getStringExtra("introId");
                for (int i = 0; i < employees.size(); i++) {
                    // String.valueOf makes the id comparable with the extra. A missing introId
                    // never matches, and if several rows match, single-choice mode leaves only the
                    // last one checked.
                    if (String.valueOf(employees.get(i).excellentEmpeeId).equals(introId)) {
                        listView.setItemChecked(i, true);
                        listView.setSelection(i);
                    }
                }
            }

            @Override
            public void showLoadFailed() {
                if (praising) {
                    // The flag is reset before reloading, so a failing reload is not treated as
                    // another like and cannot trigger endless reloads.
                    praising = false;
                    mPresenter.loadPage("1");
                } else if (employees.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.service_excellent_employee;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.excellent_employee_title);
        listView = findViewById(R.id.employee_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        emptyView = findViewById(R.id.employee_empty);
        findViewById(R.id.LButton).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        mPresenter.loadPage("1");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the request so the callback knows the answer belongs to a like.
        praising = true;
        mPresenter.loadEmployee(String.valueOf(employees.get(position).excellentEmpeeId));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
