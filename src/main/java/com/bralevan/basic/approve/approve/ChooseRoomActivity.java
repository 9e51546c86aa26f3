/*
 * Shows the room list for the approval address flow and records the user's pick. The adapter is
 * built over the list returned by the presenter's getRoomList(). initDatas asks the presenter to
 * reloadRooms, and the adapter is refreshed whenever the presenter calls showBuildList. A tap
 * marks one room as chosen and stores its houseId and roomNo through
 * ApproveAddressSharedPreferences. It then posts CloseBuildingPageEvent and CloseUnitPageEvent so
 * subscribed earlier pages can finish, and finishes this page.
 */
package com.bralevan.basic.approve.approve;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.base.event.CloseBuildingPageEvent;
import com.bralevan.base.event.CloseUnitPageEvent;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.basic.approve.adapter.SelectableItemAdapter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.basic.numeric.model.RoomInfo;
import com.bralevan.model.basic.numeric.utils.ApproveAddressSharedPreferences;
import com.bralevan.presenter.basic.approve.ApproveContract;
import com.bralevan.presenter.basic.approve.BuildPresenterImpl;

import org.greenrobot.eventbus.EventBus;

public class ChooseRoomActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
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
                // Guards the case where the presenter calls back before initViews has assigned the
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

        Button btn_addhouse_back = (Button) findViewById(R.id.LButton);
        btn_addhouse_back.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.choose_room_number_new);
        ListView listView = (ListView) this.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        createLoadingDialog(false, R.string.loading);
        // Casts mPresenter to the build/unit/room presenter, so the presenter must already be set
        // and of that type when initViews runs; the adapter reads its rows from the list this call
        // returns.
        adapter = new SelectableItemAdapter<>(this, ((ApproveContract.IBuildUnitRoomPresenter) mPresenter).getRoomList());
        listView.setAdapter(adapter);
        addFootView(listView);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        ((ApproveContract.IBuildUnitRoomPresenter) mPresenter).reloadRooms();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An absent or empty room list leaves the tap unhandled, so no selection is saved and no
        // page is closed.
        if (((ApproveContract.IBuildUnitRoomPresenter) mPresenter).getRoomList() == null || ((ApproveContract.IBuildUnitRoomPresenter) mPresenter).getRoomList().size() <= 0)
            return;

        // Clearing every flag before setting the tapped row leaves exactly one room chosen; e.g.
        // with three rooms and position 1, rooms 0 and 2 end false and room 1 true.
        for (RoomInfo cityInfo : ((ApproveContract.IBuildUnitRoomPresenter) mPresenter).getRoomList()) {
            cityInfo.isChoose = false;
        }

        RoomInfo info = ((ApproveContract.IBuildUnitRoomPresenter) mPresenter).getRoomList().get(position);
        info.isChoose = true;

        adapter.notifyDataSetChanged();

        ApproveAddressSharedPreferences.getInstance().saveHouseId(info.houseId);
        ApproveAddressSharedPreferences.getInstance().saveHouseName(info.roomNo);

        // Called only once the house id and name have both been stored.
        ApproveAddressSharedPreferences.getInstance().saveSubmitInfo();

        //关闭前面两个页面
        EventBus.getDefault().post(new CloseBuildingPageEvent());
        EventBus.getDefault().post(new CloseUnitPageEvent());

        // Closes this page last, after the close events for the earlier pages have been posted.
        finish();
    }

    @Override
    protected boolean setActivityIsNeedShowFootView() {
        return false;
    }
}
