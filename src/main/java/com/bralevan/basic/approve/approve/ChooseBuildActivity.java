/*
 * First step of house selection: lists buildings and, on a tap, marks one as chosen and asks the
 * presenter for its units. The presenter answers through the anonymous view, either opening
 * ChooseUnitActivity with the units or, when there are none, storing an empty unit and going
 * straight to ChooseRoomActivity. The page stays in the back stack and closes itself when a
 * CloseBuildingPageEvent is posted on EventBus; it registers in initViews and unregisters in
 * onDestroy.
 */
package com.bralevan.basic.approve.approve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.base.event.CloseBuildingPageEvent;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.basic.approve.adapter.SelectableItemAdapter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.basic.numeric.model.BuildInfo;
import com.bralevan.model.basic.numeric.model.UnitInfo;
import com.bralevan.model.basic.numeric.utils.ApproveAddressSharedPreferences;
import com.bralevan.presenter.basic.approve.ApproveContract;
import com.bralevan.presenter.basic.approve.BuildPresenterImpl;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择楼栋
 */
public class ChooseBuildActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Built over the list returned by getBuildList; showBuildList only notifies, so builds appear
     * only when the presenter fills that same list.
     */
    private SelectableItemAdapter buildAdapter;
    private TextView titleTv;

    @Override
    protected IBasePresenter createPresenter() {
        return createBuildPresenter();
    }

    protected ApproveContract.IBuildUnitRoomPresenter createBuildPresenter() {
        return new BuildPresenterImpl(new ApproveContract.BuildUnitRoomView(this) {
            @Override
            public void showBuildList() {
                // Skips the refresh if the adapter has not been created yet.
                if (buildAdapter != null) {
                    buildAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showUnitList(ArrayList<UnitInfo> units) {
                Intent intent = new Intent(ChooseBuildActivity.this, ChooseUnitActivity.class);
                // The unit list goes to the next page as a parcelable extra under "extra_data1".
                intent.putParcelableArrayListExtra("extra_data1", units);
                startActivity(intent);
            }

            @Override
            public void showEmptyUnits() {
                // 空单元，直接跳转到选择房间的界面
                ApproveAddressSharedPreferences.getInstance().saveUnitId("0");
                // Unit id "0" and an empty name are stored before the room page starts, replacing
                // any unit saved for an earlier building.
                ApproveAddressSharedPreferences.getInstance().saveUnitName("");
                Intent intent = new Intent(ChooseBuildActivity.this, ChooseRoomActivity.class);
                startActivity(intent);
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
        // Registered before any close event can arrive, and unregistered in onDestroy so the bus
        // keeps no reference to a finished page.
        EventBus.getDefault().register(this);

        findViewById(R.id.LButton).setOnClickListener(this);// 左按钮，没有标题
        titleTv = (TextView) this.findViewById(R.id.title);
        titleTv.setText(R.string.choose_house_building);

        ListView roomListView = (ListView) findViewById(R.id.list);
        roomListView.setOnItemClickListener(this);

        createLoadingDialog(false, R.string.loading);

        // mPresenter must already exist here, as the adapter is built from its build list.
        buildAdapter = new SelectableItemAdapter<>(this, ((ApproveContract.IBuildUnitRoomPresenter) mPresenter).getBuildList());
        roomListView.setAdapter(buildAdapter);
        addFootView(roomListView);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        ((ApproveContract.IBuildUnitRoomPresenter) mPresenter).reloadBuilds();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {// 左按钮，没有标题
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApproveContract.IBuildUnitRoomPresenter presenter = (ApproveContract.IBuildUnitRoomPresenter) mPresenter;
        // Ignores taps while no builds are loaded.
        if (presenter.getBuildList() == null || presenter.getBuildList().size() <= 0) {
            return;
        }
        // Clearing every flag first keeps at most one building chosen; tapping position 2 after
        // position 0 leaves only item 2 chosen.
        for (BuildInfo info : presenter.getBuildList()) {
            info.isChoose = false;
        }
        BuildInfo info = presenter.getBuildList().get(position);
        info.isChoose = true;
        buildAdapter.notifyDataSetChanged();
        // The unit request is sent after the list is redrawn, so the choice shows while units
        // load.
        presenter.loadUnitList(info);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseBuildingPageEvent event) {
        // Any poster of CloseBuildingPageEvent closes this page; delivery is on the main thread,
        // where finish() belongs.
        finish();
    }

    @Override
    protected boolean setActivityIsNeedShowFootView() {
        return false;
    }
}
