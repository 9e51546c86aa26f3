/*
 * Screen for choosing common doors from the full door list, capped at six. initDatas asks a
 * CommonDoorSetPresenter to load doors. Its showDoorList callback builds both grid adapters from
 * the presenter's selected and all-door lists. Tapping a cell in the common grid removes that
 * door, and tapping one in the full grid adds it unless it is already chosen or six are chosen.
 * After each change the presenter calls showSelectedDoors, which refreshes both grids.
 */
package com.bralevan.module.doorV2.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.module.doorV2.adapter.DoorGridAdapter;
import com.bralevan.module.doorV2.adapter.EntireDoorGridAdapter;
import com.bralevan.presenter.hardware.door.doorV2.doorset.CommonDoorSetContract;
import com.bralevan.presenter.hardware.door.doorV2.doorset.CommonDoorSetPresenter;
import com.framework.view.scroll.NoScrollGridView;

/**
 * 选择常用门
 */
public class CommonDoorSettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private Button leftButton;

	private NoScrollGridView commonDoorsGrid;
	private NoScrollGridView entireDoorsGrid;

	private DoorGridAdapter commonDoorAdapter;
	private EntireDoorGridAdapter entireDoorAdapter;

	@Override
	protected IBasePresenter createPresenter() {
		// The presenter is built with a callback view that routes its results back to this screen.
		return buildPresenter();
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.open_door_setting_act;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		titleView = findViewById(R.id.title);
		leftButton = findViewById(R.id.LButton);
		commonDoorsGrid = findViewById(R.id.common_doors_grid_view);
		entireDoorsGrid = findViewById(R.id.entire_doors_grid_view);
	}

	@Override
	protected void initEvents() {
		leftButton.setOnClickListener(this);

	}

	@Override
	protected void initDatas() {
		// Both grids get the same x20 spacing in each direction.
		titleView.setText(getResources().getString(R.string.set_common_door));
		commonDoorsGrid.setHorizontalSpacing((int) getResources().getDimension(R.dimen.x20));
		commonDoorsGrid.setVerticalSpacing((int) getResources().getDimension(R.dimen.x20));
		entireDoorsGrid.setHorizontalSpacing((int) getResources().getDimension(R.dimen.x20));
		entireDoorsGrid.setVerticalSpacing((int) getResources().getDimension(R.dimen.x20));
		((CommonDoorSetContract.CommonDoorSetPresenterApi) mPresenter).loadDoorList();
	}

	@Override
	protected boolean setActivityIsNeedShowFootView() {
		//控制页面底部有无导航栏
		return false;
	}


	/**
	 * setupGrids runs only from showDoorList, so the two adapters exist only after the presenter
	 * first reports the list.
	 */
	protected CommonDoorSetPresenter buildPresenter() {
		return new CommonDoorSetPresenter(new CommonDoorSetContract.CommonDoorSetView(this) {

			@Override
			public void showDoorList() {
				CommonDoorSettingActivity.this.setupGrids();
			}

			@Override
			public void showSelectedDoors() {
				commonDoorAdapter.notifyDataSetChanged();
				entireDoorAdapter.notifyDataSetChanged();
			}
		});
	}

	private void setupGrids() {
		commonDoorAdapter = new DoorGridAdapter(this, ((CommonDoorSetContract.CommonDoorSetPresenterApi) mPresenter).getSelectedDoors(), R.layout.door_item);
		commonDoorsGrid.setAdapter(commonDoorAdapter);
		// The full-door adapter gets both the selected list and the list of all doors.
		entireDoorAdapter = new EntireDoorGridAdapter(this, ((CommonDoorSetContract.CommonDoorSetPresenterApi) mPresenter).getSelectedDoors(),
				((CommonDoorSetContract.CommonDoorSetPresenterApi) mPresenter).getAllDoors(), R.layout.door_item);
		entireDoorsGrid.setAdapter(entireDoorAdapter);
		commonDoorsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Only indexes 0 to size minus 1 remove a door; with 4 selected, a tap at index 5
				// does nothing.
				if (i <= ((CommonDoorSetContract.CommonDoorSetPresenterApi) mPresenter).getSelectedDoors().size() - 1) {
					((CommonDoorSetContract.CommonDoorSetPresenterApi) mPresenter).removeSelectedDoor(i);
				}
			}
		});
		entireDoorsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				CommonDoorSetContract.CommonDoorSetPresenterApi presenter = (CommonDoorSetContract.CommonDoorSetPresenterApi) mPresenter;
				// A door is added only when not already selected and fewer than six are chosen;
				// with five selected, a new door makes six.
				if (!presenter.getSelectedDoors().contains(presenter.getAllDoors().get(i)) && presenter.getSelectedDoors().size() < 6) {//小于6并且不包含就能添加
					presenter.addSelectedDoor(i);
				} else if (presenter.getSelectedDoors().size() == 6) {
					boolean contains = false;
					Long doorId = ((AccessInfo) entireDoorAdapter.getItem(i)).doorId;
					for (int j = 0; j < presenter.getSelectedDoors().size(); j++) {
						if (doorId.equals(((AccessInfo) presenter.getSelectedDoors().get(j)).doorId)) {
							contains = true;
						}
					}
					if (!contains) {
						showToast(getString(R.string.hardware_is_max_six_common_door));
					}
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		// The left title button closes the screen.
		if (view.getId() == R.id.LButton) {
			finish();
		}
	}
}
