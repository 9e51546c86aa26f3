/*
 * Shows the signed-in user's house authentications as a list and turns taps on list rows into
 * per-house actions. The presenter built in newHousePresenter supplies the house list, which
 * initViews hands to ApproveHouseAdapter. Each onResume asks the presenter to reload. The view
 * callbacks below switch between the empty layout and the list, and redraw the adapter. onClick
 * dispatches on the clicked view's id and, for row actions, reads the ApproveHouseInfo stored as
 * that view's tag. It can set the default house, open member management, offer to call the
 * community phone for a pending application, or restart a failed application with its address
 * pre-filled.
 */
package com.bralevan.basic.approve.housemanage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.basic.approve.adapter.ApproveHouseAdapter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.numeric.enums.ApproveHouseStatusEnums;
import com.bralevan.model.basic.numeric.model.ApproveHouseInfo;
import com.bralevan.model.basic.numeric.model.ApproveInfo;
import com.bralevan.model.basic.numeric.utils.ApproveAddressSharedPreferences;
import com.bralevan.model.common.model.CommunityBizConfigInfo;
import com.bralevan.presenter.basic.approve.HouseManageContract.HouseManageView;
import com.bralevan.presenter.basic.approve.HouseManageContract.IHouseManagePresenter;
import com.bralevan.presenter.basic.approve.HouseManagePresenterImpl;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;
import com.framework.view.dialog.callback.DialogButtonListener;
import com.framework.view.scroll.NoScrollListView;

/**
 * 房屋认证管理
 */
public class AuthenticateManageActivity extends BaseActivity implements
		OnClickListener{
	private TextView titleView;
	/**
	 * Assigned in initViews; showHouses skips the redraw while it is still null.
	 */
	private ApproveHouseAdapter houseAdapter;
	
	@Override
	protected IBasePresenter createPresenter() {
		return newHousePresenter();
	}

	/**
	 * 创建presenter
	 */
	protected IHouseManagePresenter newHousePresenter() {
		// The two visibility callbacks are exact opposites, so at most one of no_house_lay and
		// house_list_lay is visible after either runs.
		return new HouseManagePresenterImpl(new HouseManageView(this) {
			
			@Override
			public void showEmptyView() {
				findViewById(R.id.no_house_lay).setVisibility(View.VISIBLE);
				findViewById(R.id.house_list_lay).setVisibility(View.GONE);
			}
			
			@Override
			public void hideEmptyView() {
				findViewById(R.id.no_house_lay).setVisibility(View.GONE);
				findViewById(R.id.house_list_lay).setVisibility(View.VISIBLE);
			}
			
			@Override
			public void showHouses() {
				// Only redraws; no new data is passed in, so the rows come from what the adapter
				// was given in initViews.
				if (houseAdapter != null)
					houseAdapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	protected boolean setActivityIsNeedShowFootView() {
		return false;
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.numeric_manage_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setEmptyViewImgAndText(R.drawable.pic_fangwurenzheng_dafualt, 
				R.drawable.pic_default_renzheng, 
				R.string.auth_no_house_tips);
		Button leftBt = (Button) findViewById(R.id.LButton);
		leftBt.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		// mMenuTitle is inherited; a null or empty value falls back to the auth_manage_title
		// string.
		titleView.setText(TextUtils.isEmpty(mMenuTitle) ? getResources().getString(R.string.auth_manage_title) : mMenuTitle);
		findViewById(R.id.auth).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		((TextView) findViewById(R.id.add)).setText(R.string.open_door_guide_auth);
		NoScrollListView houseListView = (NoScrollListView) findViewById(R.id.house_list);
		// This activity is also given to the adapter as a listener, which is how row ids such as
		// default_house, success_lay and fail_action can reach onClick.
		houseAdapter = new ApproveHouseAdapter(this, ((IHouseManagePresenter)mPresenter).getHouses(),
				R.layout.house_manage_item, this);
		houseListView.setAdapter(houseAdapter);
		createLoadingDialog(true, R.string.loading);
		// Only the dialog is opened here; the house request itself starts in onResume.
		showLoadingDialog();
	}
	
	@Override
	protected void initDatas() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		((IHouseManagePresenter)mPresenter).loadHouses();
	}

	@Override
	protected void initEvents() {
	}
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// The auth and add buttons both lead to the same approve flow.
		if (vid == R.id.auth || vid == R.id.add) {
			JumpHelper.openApproveActivity(this);
		} else if (vid == R.id.LButton) {
			finish();
		} else if (vid == R.id.default_house) {
			// A tag that is not an ApproveHouseInfo, including null, makes the tap do nothing; the
			// same check guards the success_lay and fail_action branches.
			Object obj = v.getTag();
			if (obj instanceof ApproveHouseInfo) {
				ApproveHouseInfo houseInfo = (ApproveHouseInfo) obj;
				if (!"1".equals(houseInfo.defaultFlag)) {//"1" 表示已是默认房屋
					((IHouseManagePresenter)mPresenter).setDefaultHouse(houseInfo);
				}
			}
		} else if (vid == R.id.success_lay) {
			Object obj = v.getTag();
			if (obj instanceof ApproveHouseInfo) {
				ApproveHouseInfo houseInfo = (ApproveHouseInfo) obj;
				// HouseMemberManageActivity reads params_user_type and params_house_name from
				// these extras.
				Intent intent = new Intent("com.bralevan.smartestate.action.HOUSE_MEMBER_MANAGE");
				intent.putExtra("params_user_type", houseInfo.type);
				intent.putExtra("params_house_id", houseInfo.houseId);
				intent.putExtra("params_house_name", houseInfo.houseName);
				startActivity(intent);
			}
		} else if (vid == R.id.fail_action) {
			Object obj = v.getTag();
			if (obj instanceof ApproveHouseInfo) {
				final ApproveHouseInfo houseInfo = (ApproveHouseInfo) obj;
				//申请中
				if (ApproveHouseStatusEnums.APPLYING.value() == houseInfo.authFlag) {
					// The number comes from the cached user info; if it is null or empty, tapping
					// a pending row shows nothing.
					final String tel = UserInfoPreferences.getInstance().getUserInfo().communityTel;
					if (!TextUtils.isEmpty(tel)) {
						showDialog("", tel, 
								getResources().getString(R.string.cancel),
								getResources().getString(R.string.call), 
								new DialogButtonListener() {
									@Override
									public void onPositiveButton() {
										// ACTION_CALL dials straight away, so the call starts only
										// from onSuccess, after the phone-call permission is
										// granted.
										PermissionHelper.with(AuthenticateManageActivity.this).callPhonePermission().
										request(new PermissionCallback() {
											
											@Override
											protected void onSuccess() {
												startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tel)));
											}
										});
									}
									
									@Override
									public void onNegativeButton() {
									}
						}, false);
					}
				} else if (ApproveHouseStatusEnums.APPLY_FAIL.value() == houseInfo.authFlag) {
					// Clearing first keeps fields from an earlier application from mixing with
					// this house's address. The numeric build and unit ids are stored as strings,
					// and roomNo, not houseName, is saved as the house name.
					ApproveAddressSharedPreferences.getInstance().clear();
					ApproveAddressSharedPreferences.getInstance().saveBuildId(String.valueOf(houseInfo.buildId));
					ApproveAddressSharedPreferences.getInstance().saveBuildName(houseInfo.buildName);
					
					ApproveAddressSharedPreferences.getInstance().saveUnitId(String.valueOf(houseInfo.unitId));
					ApproveAddressSharedPreferences.getInstance().saveUnitName(houseInfo.unitName);
					
					ApproveAddressSharedPreferences.getInstance().saveHouseId(houseInfo.houseId);
					ApproveAddressSharedPreferences.getInstance().saveHouseName(houseInfo.roomNo);
					
					ApproveAddressSharedPreferences.getInstance().saveSubmitInfo();
					
					ApproveInfo approveInfo = new ApproveInfo();
					approveInfo.mBuildingName = houseInfo.buildName;
					approveInfo.mBuildingId = houseInfo.buildId;
					approveInfo.mUnitName = houseInfo.unitName;
					approveInfo.mUnitId = houseInfo.unitId;
					approveInfo.mHouseName = houseInfo.roomNo;
					approveInfo.mHouseId = houseInfo.houseId;
					Intent intent;
					CommunityBizConfigInfo commumityBizInfo = UserInfoPreferences.getInstance().getCommunityBizConfig();
					// For example, selfApprove "1" opens the resident self-approval screen. A
					// missing config or any other value, such as "0", opens the manual approval
					// screen.
					if (commumityBizInfo != null && "1".equals(commumityBizInfo.selfApprove)) {
						intent = new Intent("com.bralevan.smartestate.action.RESIDENT_APPROVE");
					} else {
						intent = new Intent("com.bralevan.smartestate.action.ARTIFICIAL_APPROVE");
					}
					// The relId of the failed record travels as old_rel_id, so the new application
					// can refer to it.
					intent.putExtra("old_rel_id", houseInfo.relId);
					startActivity(intent);
				}
			}
		}
	}

}
