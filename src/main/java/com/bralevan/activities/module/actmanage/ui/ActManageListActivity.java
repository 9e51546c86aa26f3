/*
 * Shows a back button, a swipeable list of activity tabs and a right-hand button that opens the
 * user's joined activities. initViews builds the tabs: a recommend tab only when isFlagS is set,
 * then one participation tab titled from the intent extra or a default string. The tabs go to the
 * pager adapter, and the pager drives the tab strip. While the lottery is open, the lottery count
 * is refreshed on every resume and on push key "50001". The activity registers as a push listener
 * in initEvents and unregisters in onDestroy.
 */
package com.bralevan.activities.module.actmanage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralevan.activities.R;
import com.bralevan.activities.module.actmanage.adapter.ActListPageAdapter;
import com.bralevan.base.customer.advert.AdvertDisplayConfig;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.view.PagerSlidingTabStrip;
import com.bralevan.model.activities.actmanage.model.ActListTabInfo;
import com.bralevan.model.base.notice.PushEventListener;
import com.bralevan.model.base.notice.utils.PushEventListenerManager;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.model.common.enums.IntegralModuleCodeEnums;
import com.bralevan.presenter.social.callback.IntegralGrant;

import java.util.ArrayList;
import java.util.List;

public class ActManageListActivity extends BaseActivity implements View.OnClickListener,PushEventListener  {
	public static final String ACT_TITLE_KEY = "act_title";
	
	private PagerSlidingTabStrip tabStrip;
	/**
	 * Filled only by buildTabs, which appends to it; this same list is passed to the pager
	 * adapter.
	 */
	private List<ActListTabInfo> tabInfos = new ArrayList<ActListTabInfo>();
	
	private TextView rightButton;
	@Override
	protected int bindLayoutId() {
		return R.layout.actmanage_list_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.actmanage_list_tabs);

		// 初始化viewpager
		ViewPager pager = (ViewPager) findViewById(R.id.neighbor_help_viewPager);
		// buildTabs may restyle tabStrip, so tabStrip must be looked up first.
		ActListPageAdapter pageAdapter = new ActListPageAdapter(this.getSupportFragmentManager(), this, buildTabs());
		pager.setAdapter(pageAdapter);
		pager.setCurrentItem(0);
		pageAdapter.notifyDataSetChanged();

		// Bound after the adapter is set, so the strip draws one tab per adapter page.
		tabStrip.setViewPager(pager);
		
		//title
		ImageView lButton = (ImageView) findViewById(R.id.LButton);
		lButton.setOnClickListener(this);
		
		rightButton = (TextView) findViewById(R.id.RButton);
		rightButton.setText(R.string.actlist_title2);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	protected void initEvents() {
		PushEventListenerManager.addListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(AdvertDisplayConfig.INSTANCE.isLotteryOpen()){
			getLotteryNumInfo();
		}
		// Runs on every resume, not only the first, passing the browse and activity-square codes.
		IntegralGrant.INSTANCE.grantIntegralWithKey(this, IntegralBussEnums.BROWSE.value(), IntegralModuleCodeEnums.ACTIVITYSQUARE.value());
	}
	
	private List<ActListTabInfo> buildTabs() {
		if (AdvertDisplayConfig.INSTANCE.isFlagS()) {
			ActListTabInfo recommendTab = new ActListTabInfo();
			recommendTab.name =  getResources().getString(R.string.act_list_title01);
			// The recommend tab carries "2" here; the participation tab below carries an empty
			// string, and the adapter receives both.
			recommendTab.isRecommend = "2";
			tabInfos.add(recommendTab);
		}else{
			// Without the recommend tab only one tab exists, so its selected title is drawn gray
			// and the indicator is transparent.
			tabStrip.setSelectTitleColor(getResources().getColor(R.color.gray1));
			tabStrip.setIndicatorColor(getResources().getColor(R.color.transparent));
		}
		
		String actTitle = getIntent().getStringExtra(ACT_TITLE_KEY);
		ActListTabInfo partTab = new ActListTabInfo();
		// A missing or empty extra, for example from an intent without ACT_TITLE_KEY, falls back
		// to the default title.
		partTab.name = TextUtils.isEmpty(actTitle)? getResources().getString(R.string.act_list_title02) : actTitle;
		partTab.isRecommend = "";
		tabInfos.add(partTab);
		
		return tabInfos;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if(vid == R.id.RButton){//我参与的活动
			Intent intent = new Intent(this,MineJoinActivity.class);
			startActivity(intent);
		}else if(vid == R.id.LButton){
			finish();
		}
	}
	
	/***************** 抽奖相关 **************/
	
	@Override
	protected void setLotteryClickAction() {
	    // Tapping the floating lottery entry opens the lottery screen.
	    this.startActivity(new Intent(this,TouchLotteryActivity.class));
	}

	/** The floating lottery entry sits in the list page's layout, which the pager adds after onCreate. */
	@Override
	protected void getLotteryNumInfo() {
		// The popup views are created lazily on the first refresh.
		if (pop_lottery == null) {
			initPopViews();
		}
		super.getLotteryNumInfo();
	}
	
	/***************** PushEventListener回调Start *****************/
	@Override
	public void onRaised(String key, Object data) {
		// Only push key "50001" refreshes the lottery count, and only while the lottery is open, the
		// same check as in onResume.
		if("50001".equals(key)){
			if(AdvertDisplayConfig.INSTANCE.isLotteryOpen()){
				getLotteryNumInfo();
			}
		}
	}

	@Override
	public void onRemove() {
	}

	@Override
	protected void onDestroy() {
		// Unregistered before the base teardown, so no further push callbacks reach this activity.
		PushEventListenerManager.removeListener(this);
		super.onDestroy();
	}
	/***************** PushEventListener回调End *****************/
}
