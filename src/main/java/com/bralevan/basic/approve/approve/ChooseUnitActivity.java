/*
 * Lists the units of a building, records the chosen unit and hands off to room selection. The
 * adapter is built over the presenter's getUnitList() and is refreshed when the presenter calls
 * showBuildList. initDatas asks the presenter to load the units with loadUnitsFromIntent. A tap
 * marks one unit, stores its unitId and unit name through ApproveAddressSharedPreferences, and
 * starts ChooseRoomActivity without finishing this page. The page stays registered on EventBus
 * from initViews to onDestroy and finishes when a CloseUnitPageEvent arrives, which
 * ChooseRoomActivity posts after a room is picked.
 */
package com.bralevan.basic.approve.approve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.base.event.CloseUnitPageEvent;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.basic.approve.adapter.SelectableItemAdapter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.basic.numeric.model.UnitInfo;
import com.bralevan.model.basic.numeric.utils.ApproveAddressSharedPreferences;
import com.bralevan.presenter.basic.approve.ApproveContract;
import com.bralevan.presenter.basic.approve.BuildPresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseUnitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView titleView;
    private SelectableItemAdapter adapter;

    @Override
    protected IBasePresenter createPresenter() {
        return buildPresenter();
    }

    protected ApproveContract.IBuildUnitRoomPresenter buildPresenter() {
        return new BuildPresenterImpl(new ApproveContract.BuildUnitRoomView(this) {
            @Override
            public void showBuildList() {
                // Skips the refresh if the presenter calls back before initViews has assigned the
                // adapter.
                if (adapter != null) {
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
    protected void initViews(Bundle view) {
        super.initViews(view);

        // Registered here and unregistered in onDestroy; while registered, onEvent below can close
        // this page.
        EventBus.getDefault().register(this);

        Button btn_addhouse_back = (Button) findViewById(R.id.LButton);
        btn_addhouse_back.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.choose_house_unit_new);
        ListView listView = (ListView) this.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        // Needs mPresenter set and castable to the build/unit/room presenter before this runs; the
        // adapter shows the list this call returns.
        adapter = new SelectableItemAdapter<>(this, ((ApproveContract.IBuildUnitRoomPresenter) mPresenter).getUnitList());
        listView.setAdapter(adapter);
        addFootView(listView);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        ((ApproveContract.IBuildUnitRoomPresenter) mPresenter).loadUnitsFromIntent();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no units loaded the tap is ignored, so nothing is saved and the room page is not
        // opened.
        if (((ApproveContract.IBuildUnitRoomPresenter) mPresenter).getUnitList() == null || ((ApproveContract.IBuildUnitRoomPresenter) mPresenter).getUnitList().size() <= 0)
            return;

        // Clears every flag before setting the tapped one, so only one unit shows as chosen; e.g.
        // picking position 2 of four units leaves only unit 2 marked.
        for (UnitInfo cityInfo : ((ApproveContract.IBuildUnitRoomPresenter) mPresenter).getUnitList()) {
            cityInfo.isChoose = false;
        }

        UnitInfo info = ((ApproveContract.IBuildUnitRoomPresenter) mPresenter).getUnitList().get(position);
        info.isChoose = true;

        adapter.notifyDataSetChanged();

        ApproveAddressSharedPreferences.getInstance().saveUnitId(info.unitId);
        ApproveAddressSharedPreferences.getInstance().saveUnitName(info.unit);

        // This page is not finished here, so back on the room page returns to this list; it closes
        // instead when CloseUnitPageEvent arrives.
        Intent intent = new Intent(this, ChooseRoomActivity.class);
        startActivity(intent);
    }

    @Override
    protected boolean setActivityIsNeedShowFootView() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from being delivered to a page that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode makes finish() run on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseUnitPageEvent event) {
        this.finish();
    }
}
