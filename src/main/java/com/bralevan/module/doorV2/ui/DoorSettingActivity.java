/*
 * Door access settings menu. The left title button closes the screen, and the alarm and strategy
 * rows open OpenDoorAlarmSettingActivity and OpenDoorStrategyActivity. initSystemBarStyle sets the
 * status bar to the theme color with light status text through ImmersionBar.
 */
package com.bralevan.module.doorV2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.common.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 门禁设置页面
 */
public class DoorSettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;

	@Override
	protected int bindLayoutId() {
		return R.layout.door_setting_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		titleView = findViewById(R.id.title);
		titleView.setText(R.string.setting);

		findViewById(R.id.LButton).setOnClickListener(this);
		findViewById(R.id.alarm).setOnClickListener(this);
		findViewById(R.id.strategy).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Clicks from any other id are ignored.
		int id = view.getId();
		if (id == R.id.LButton) {
			finish();
		} else if (id == R.id.alarm) {
			startActivity(new Intent(this, OpenDoorAlarmSettingActivity.class));
		} else if (id == R.id.strategy) {
			startActivity(new Intent(this, OpenDoorStrategyActivity.class));
		}
	}

	@Override
	protected void initSystemBarStyle() {
		ImmersionBar.with(this).statusBarColor(R.color.color_theme).statusBarDarkFont(false).init();
	}
}
