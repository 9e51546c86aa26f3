/*
 * Lists the members of one house and lets the user delete one after confirming. The house name and
 * the user type arrive as the params_house_name and params_user_type Intent extras. The presenter
 * supplies the member list, which is loaded once in initDatas; showMemberList then redraws the
 * adapter. Delete taps carry a HouseMemberInfo tag, which a confirmation dialog passes to
 * deleteMember.
 */
package com.bralevan.basic.approve.membermanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.view.dialog.ScreenWidthDialog;
import com.bralevan.basic.R;
import com.bralevan.basic.approve.adapter.HouseMemberAdapter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.basic.numeric.model.HouseMemberInfo;
import com.bralevan.presenter.basic.approve.MemberManageContract.IMemberManagePresenter;
import com.bralevan.presenter.basic.approve.MemberManageContract.MemberManageView;
import com.bralevan.presenter.basic.approve.MemberManagePresenterImpl;
import com.framework.view.dialog.callback.DialogButtonListener;

/**
 * 成员管理
 */
public class HouseMemberManageActivity extends BaseActivity implements
		OnClickListener{
	private TextView titleView;
	/**
	 * Null until initViews runs; showMemberList skips the redraw in that case.
	 */
	private HouseMemberAdapter memberAdapter;
	
	@Override
	protected IBasePresenter createPresenter() {
		return newMemberPresenter();
	}

	/**
	 * 创建presenter
	 */
	protected IMemberManagePresenter newMemberPresenter() {
		return new MemberManagePresenterImpl(new MemberManageView(this) {
			
			@Override
			public void showMemberList() {
				if (memberAdapter != null)
					memberAdapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	protected int bindLayoutId() {
		return R.layout.house_member_manage_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		Button leftBt = (Button) findViewById(R.id.LButton);
		leftBt.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.member_manage);//设置页面标题
		ListView memberListView = (ListView) findViewById(R.id.house_list);
		// Passed unchanged to the adapter; it is null if the launching Intent did not set the
		// extra.
		String userType = getIntent().getStringExtra("params_user_type");
		memberAdapter = new HouseMemberAdapter(this, ((IMemberManagePresenter)mPresenter).getMembers(),
				R.layout.house_member_item, this, userType);
		memberListView.setAdapter(memberAdapter);
		String houseName = getIntent().getStringExtra("params_house_name");
		TextView houseNameTV = (TextView) findViewById(R.id.house_name);
		// A missing or empty name hides the label instead of showing a blank line.
		if (!TextUtils.isEmpty(houseName)) {
			houseNameTV.setText(houseName);
		} else {
			houseNameTV.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void initDatas() {
		((IMemberManagePresenter)mPresenter).loadMembers();
	}

	@Override
	protected void initEvents() {
	}
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.LButton) {
			finish();
		} else if (vid == R.id.member_delete) {
			// Declared final so the dialog listener can use the tag after onClick returns.
			final Object tag = v.getTag();
			if (tag instanceof HouseMemberInfo) {			
				ScreenWidthDialog.ScreenWidthDialogBuilder builder = new ScreenWidthDialog.ScreenWidthDialogBuilder(this).setTitle(getResources().getString(R.string.delete_member_title))
				.setMessage(getResources().getString(R.string.delete_member_tips))
				.setLeftButton(getResources().getString(R.string.cancel))
				.setRightButton(getResources().getString(R.string.delete_arrow))
				.setCancelable(false)
				.setButtonListener(new DialogButtonListener() {
					
					// Only the right-hand delete button removes the member; the cancel button does
					// nothing.
					@Override
					public void onPositiveButton() {
						((IMemberManagePresenter)mPresenter).deleteMember((HouseMemberInfo) tag);
					}
					
					@Override
					public void onNegativeButton() {
					}
				});
				final ScreenWidthDialog dialog = builder.build();
				dialog.show();
				// Adds horizontal padding of dimension x26 on both sides of the dialog window,
				// with none at the top or bottom.
				dialog.getWindow().getDecorView().setPadding(getResources().getDimensionPixelOffset(R.dimen.x26), 0, getResources().getDimensionPixelOffset(R.dimen.x26), 0);
			}
		}
	}

}
