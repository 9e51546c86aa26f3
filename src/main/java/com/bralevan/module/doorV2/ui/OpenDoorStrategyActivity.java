/*
 * Static help screen: it sets its title from resources, and its only control, the back button,
 * closes the screen.
 */
package com.bralevan.module.doorV2.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.common.base.BaseActivity;

/**
 * 开门攻略: tells how to open a door with the phone when opening keeps failing.
 */
public class OpenDoorStrategyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int bindLayoutId() {
        return R.layout.open_door_strategy_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(R.string.open_door_strategy_title);
        findViewById(R.id.LButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only LButton is registered with this listener; any other view would be ignored.
        if (view.getId() == R.id.LButton) {
            finish();
        }
    }
}
