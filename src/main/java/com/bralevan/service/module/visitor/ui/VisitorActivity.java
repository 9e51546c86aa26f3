/*
 * Builds visitor passes: the user picks doors and an entry count, fills in the visitor's name,
 * phone and car, and submits. initDatas loads the house name, doors, entry counts and the first
 * history page, and each callback rebuilds its own views. Door checkboxes and the count spinner
 * push their choices into the presenter as they change, so submit only sends the typed fields. A
 * new pass is shown and the history is reloaded; tapping a history row fetches that pass again
 * through showHistoryDetail.
 */
package com.bralevan.service.module.visitor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.ViewDataInfo;
import com.bralevan.model.services.visitor.model.VisitorAccessInfo;
import com.bralevan.model.services.visitor.model.VisitorHistoryInfo;
import com.bralevan.model.services.visitor.model.VisitorHistoryItemInfo;
import com.bralevan.presenter.services.visitor.contract.VisitorContract;
import com.bralevan.presenter.services.visitor.presenter.VisitorPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Visitor passes of the visitor service: the doors and the number of entries a visitor may use,
 * a new pass with its share code, and the passes given before (tap one to show it again).
 */
public class VisitorActivity extends BaseActivity {

    private TextView houseNameView;
    private LinearLayout doorsView;
    private Spinner numsView;
    private TextView passView;
    private LinearLayout historyView;
    /**
     * Kept in the same order as the checkboxes added to doorsView, so child index i in
     * updateDoorIds is doors index i.
     */
    private final List<ViewDataInfo> doors = new ArrayList<>();

    @Override
    protected IBasePresenter createPresenter() {
        return new VisitorPresenter(new VisitorContract.VisitorView(this) {
            @Override
            public void showHouseName(String houseName) {
                houseNameView.setText(houseName);
            }

            @Override
            public void showDoorList(ArrayList<ViewDataInfo> dataList) {
                doors.clear();
                // Both the list and the checkboxes are cleared so that a repeated result leaves no
                // stale or duplicate doors.
                doorsView.removeAllViews();
                if (dataList != null) {
                    doors.addAll(dataList);
                }
                for (ViewDataInfo door : doors) {
                    CheckBox box = new CheckBox(VisitorActivity.this);
                    box.setText(door.name);
                    // Any toggle recomputes the whole id string rather than adding or removing one
                    // id.
                    box.setOnCheckedChangeListener((button, checked) -> updateDoorIds());
                    doorsView.addView(box);
                }
            }

            @Override
            public void showNumList(ArrayList<ViewDataInfo> numList) {
                // A null list becomes empty; the final copy is captured by the listener below.
                final List<ViewDataInfo> nums = numList == null ? new ArrayList<>() : numList;
                List<String> names = new ArrayList<>();
                for (ViewDataInfo num : nums) {
                    names.add(num.name);
                }
                numsView.setAdapter(new ArrayAdapter<>(VisitorActivity.this, android.R.layout.simple_spinner_item, names));
                numsView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes nums because names was built in the same order.
                        presenter().setAllowableNum(nums.get(position).id);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            @Override
            public void showAccessInfo(VisitorAccessInfo accessInfo) {
                showPass(accessInfo);
                // Reloads the first history page so the new pass appears in it.
                presenter().loadVisitorHistory("1");
            }

            @Override
            public void showHistoryDetail(VisitorAccessInfo accessInfo) {
                showPass(accessInfo);
            }

            @Override
            public void showHistoryInfo(VisitorHistoryInfo historyInfo) {
                historyView.removeAllViews();
                // A null result or null list leaves the history area empty.
                if (historyInfo == null || historyInfo.infos == null) {
                    return;
                }
                for (final VisitorHistoryItemInfo item : historyInfo.infos) {
                    TextView row = new TextView(VisitorActivity.this);
                    row.setText(getString(R.string.visitor_history_item, item.visitorName, item.visitorTel, item.createTime));
                    // The community id is read from preferences at tap time, not when the row is
                    // built.
                    row.setOnClickListener(v -> presenter().loadHistoryDetail(item.vistLogid,
                            UserInfoPreferences.getInstance().getUserInfo().communityId));
                    historyView.addView(row);
                }
            }
        });
    }

    private VisitorContract.VisitorIPresenter presenter() {
        // mPresenter is declared with the raw base type, so the cast relies on createPresenter
        // returning a VisitorPresenter that implements VisitorIPresenter.
        return (VisitorContract.VisitorIPresenter) mPresenter;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.visitor_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(TextUtils.isEmpty(mMenuTitle) ? getString(R.string.visitor_title) : mMenuTitle);
        findViewById(R.id.LButton).setOnClickListener(v -> finish());
        houseNameView = findViewById(R.id.visitor_house_name);
        doorsView = findViewById(R.id.visitor_doors);
        numsView = findViewById(R.id.visitor_nums);
        passView = findViewById(R.id.visitor_pass);
        historyView = findViewById(R.id.visitor_history);
        // The fields are read and trimmed when submit is tapped.
        findViewById(R.id.visitor_submit).setOnClickListener(v -> presenter().submitVisitor(
                text(R.id.visitor_name), text(R.id.visitor_tel), text(R.id.visitor_car)));
    }

    @Override
    protected void initDatas() {
        presenter().loadOwnerHouse();
        presenter().loadDoorList();
        presenter().loadNumList();
        presenter().loadVisitorHistory("1");
    }

    @Override
    protected void initEvents() {
    }

    private String text(int id) {
        // Assumes the id belongs to an EditText; an empty field gives an empty string.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void updateDoorIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < doorsView.getChildCount(); i++) {
            if (((CheckBox) doorsView.getChildAt(i)).isChecked()) {
                // Ids are joined with commas and no leading comma: with doors 4, 7 and 9 and the
                // first and third checked, the result is 4,9.
                ids.append(ids.length() == 0 ? "" : ",").append(doors.get(i).id);
            }
        }
        // With no door checked the presenter gets an empty string.
        presenter().setDoorIds(ids.toString());
    }

    private void showPass(VisitorAccessInfo accessInfo) {
        // Share code, validity text and allowed entry count fill the format in that order.
        passView.setText(getString(R.string.visitor_pass_info, accessInfo.shareCode, accessInfo.effectiveStr, accessInfo.allowableNum));
    }
}
