/*
 * Shows the result after a successful points exchange. It displays the message passed under
 * EXTRA_MESSAGE, or keeps the layout's default text when that message is missing or empty. It also
 * offers a back button and a link to the exchange record page.
 */
package com.bralevan.integral.module.wallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.bralevan.base.config.AppConfig;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.R;

public class ExchangeSuccessActivity extends BaseActivity implements OnClickListener {
	public static final String EXTRA_MESSAGE = "message";
	private TextView messageView;
	
	@Override
	protected int bindLayoutId() {
        return R.layout.points_exchange_success;
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		Button titleBar = (Button) findViewById(R.id.LButton);
		titleBar.setText(R.string.exchange_success_title);
		titleBar.setOnClickListener(this);
		messageView = (TextView) findViewById(R.id.success_tip);
		findViewById(R.id.turn_to_record).setOnClickListener(this);;
	}

	@Override
	protected void initDatas() {
		super.initDatas();
		if (getIntent().getExtras()!= null){
			final String message = getIntent().getStringExtra(EXTRA_MESSAGE);
			if (! TextUtils.isEmpty(message)){
				messageView.setText(message);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.LButton){
			finish();
		} else if (viewId == R.id.turn_to_record){
			// The page address is built from AppConfig.BASE_URL and passed as params_url to a web
			// view screen reached by intent action. This screen stays open underneath it.
			Intent intent = new Intent("com.bralevan.smartestate.action.WEBVIEW_H5");
			final String url = AppConfig.BASE_URL + "h5/bonuses-h5-v2/index.html#/exchangeRecord";
			intent.putExtra("params_url", url);
			startActivity(intent);
		}
	}
}
