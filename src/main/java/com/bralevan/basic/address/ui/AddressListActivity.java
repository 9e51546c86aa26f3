/*
 * Lists the user's delivery addresses and, depending on the type passed by the caller, either
 * manages them or lets the user pick one. The presenter owns the address list that the adapter
 * displays and calls refreshList when it changes. Add and edit open AddAddressActivity for a
 * result, and onActivityResult then reloads, forwards or finishes according to the code that
 * screen returns. Type 12820 returns the tapped address to the caller, types 0 and 2 confirm the
 * tapped address in a dialog and hand it to the presenter together with extraParam, and type 1
 * only manages the list. Leaving through back or the left button reports RESULT_OK only after a
 * selected address was deleted.
 */
package com.bralevan.basic.address.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.view.dialog.SubmitNumDialog;
import com.bralevan.basic.R;
import com.bralevan.basic.address.adapter.AddressAdapter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.basic.owner.model.AddressInfo;
import com.bralevan.presenter.basic.address.contract.AddressListContract;
import com.bralevan.presenter.basic.address.presentrt.AddressListPresenter;

public class AddressListActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	AddressAdapter adapter;
	int fromType;
	private SubmitNumDialog dialog;
	private String extraParam;
	/**
	 * Set only when AddAddressActivity reports RESULT_CHANGED; finishWithResult turns it into
	 * RESULT_OK for this screen's caller.
	 */
	private boolean addressChanged = false;
	TextView addButton;
	@Override
	protected int bindLayoutId() {
		return R.layout.common_page_with_lv;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		Button leftButton = (Button) findViewById(R.id.LButton);
		leftButton.setText(R.string.delivery_address);
		leftButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.list);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A bundle without extra_data1 yields 0 from getInt, which means type 0, while a
			// missing bundle gives type 1.
			fromType = bundle.getInt("extra_data1");
			// Only one of extra_data2 and extra_data3 is read, so if both are present, extraParam
			// stays null.
			if (bundle.containsKey("extra_data2")) {
				int extraData2 = bundle.getInt("extra_data2");
				((AddressListContract.AddressListPresenterApi) mPresenter).setSelectedId(extraData2);
			} else if (bundle.containsKey("extra_data3")) {
				extraParam = bundle.getString("extra_data3");
			}

		} else {
			fromType = 1;
		}

		addAddButton();

		listView.setSelector(getResources().getDrawable(R.drawable.selector_listview_item));
		listView.setDivider(getResources().getDrawable(R.color.more_light_gray));
		listView.setDividerHeight((int) getResources().getDimension(R.dimen.x20));
		// The adapter shows the presenter's list directly, and refreshList only notifies, so new
		// data appears only if it is put into this same list.
		adapter = new AddressAdapter(this, ((AddressListContract.AddressListPresenterApi) mPresenter).getAddressList(), itemListener, fromType);		
		listView.setAdapter(adapter);
	}

	/** 增加按钮 */
	private void addAddButton() {
		// addButton is created here and dereferenced in initEvents, so initViews has to run first.
		addButton = new TextView(this);
		addButton.setBackgroundColor(getResources().getColor(R.color.color_theme));
		addButton.setTextColor(getResources().getColor(R.color.white));
		addButton.setTextAppearance(this, R.style.Txt_W_R_32);
		addButton.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.x88));
		param.gravity = Gravity.BOTTOM;
		addButton.setLayoutParams(param);
		addButton.setText(getString(R.string.add_newaddress));
		FrameLayout bg = (FrameLayout) findViewById(R.id.fragment_bg);
		bg.addView(addButton);
	}


	@Override
	protected IBasePresenter createPresenter() {
		return createPresenterApi();
	}

	protected AddressListContract.AddressListPresenterApi createPresenterApi() {
		return new AddressListPresenter(new AddressListContract.AddressListView(this) {
			@Override
			public void refreshList() {
				AddressListActivity.this.adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initEvents() {
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
				intent.putExtra(AddAddressActivity.EXTRA_FROM, fromType);
				startActivityForResult(intent, 100);

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				// Type 12820 sends the tapped item back in extra_data1 on the intent that started
				// this screen.
				if (fromType == 12820) {
					Intent backIntent = getIntent();
					backIntent.putExtra("extra_data1", adapter.getItem(position));
					setResult(RESULT_OK, backIntent);
					finish();
				} else if (fromType == 0 || fromType == 2) {
					dialog = new SubmitNumDialog(AddressListActivity.this, "", new SubmitNumDialog.SubmitActionListener() {

						@Override
						public void onOk() {
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
							// The position refers to the adapter's row and is passed with
							// extraParam, which is null unless extra_data3 was supplied.
							if (fromType == 0) {
								((AddressListContract.AddressListPresenterApi) mPresenter).saveWinningAddress(extraParam, position);
							} else {
								((AddressListContract.AddressListPresenterApi) mPresenter).saveTaskWinningAddress(extraParam, position);
							}
						}

						@Override
						public void onBack() {
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
						}
					});
					dialog.show();
					dialog.setTitle(getResources().getString(R.string.address_you_selected));
					dialog.setPhoneNumStyle(AddressListActivity.this, adapter.getItem(position).addressInfo, R.style.Txt_G_R_32,
							getResources().getDimensionPixelSize(R.dimen.x10));
					dialog.setTips(getResources().getString(R.string.address_you_selected_tips_1),
							getResources().getString(R.string.address_you_selected_tips_2));
					// The dialog is not cancelable, so only its own buttons close it.
					dialog.setCancelable(false);
				}
			}
		});

	}

	@Override
	protected void initDatas() {
		((AddressListContract.AddressListPresenterApi) mPresenter).loadAddressList();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.LButton) {
			finishWithResult();
		}
	}

	private AddressAdapter.AddressItemListener itemListener = new AddressAdapter.AddressItemListener() {

		@Override
		public void onEdit(final AddressInfo info) {
		    Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
			intent.putExtra(AddAddressActivity.EXTRA_FROM, fromType);
			intent.putExtra(AddAddressActivity.EXTRA_ADDRESS_INFO, info);
			startActivityForResult(intent, 100);

		}

		@Override
		public void onDelete(final AddressInfo address) {
			((AddressListContract.AddressListPresenterApi) mPresenter).deleteAddress(address.id);
		}

		@Override
		public void onSetDefault(final AddressInfo address) {
			// Only type 1 changes the default, matching the adapter, which wires the default
			// toggle only for that type.
			if (fromType == 1) {
				((AddressListContract.AddressListPresenterApi) mPresenter).setDefaultAddress(address);
			}
		}
	};
	

	@Override
	public void onBackPressed() {
		finishWithResult();
	}
	
	private void finishWithResult(){
		if(addressChanged)
			setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_CANCELED is also what a plain finish returns, so backing out of the form,
		// creating a new address or deleting in type 1 all reload the list.
		if (resultCode == RESULT_CANCELED) {
			initDatas();
		} else if (resultCode == AddAddressActivity.RESULT_SAVED) {//地址添加
			// After a save, types 0 and 2 stay and reload, while types 1 and 12820 pass the form's
			// result intent on to their caller as RESULT_OK and close.
			if (fromType == 0 || fromType == 2)
				initDatas();
			else {
				if (data != null) {
					data.putExtra("extra_data1", data.getSerializableExtra("extra_data1"));
					setResult(RESULT_OK, data);
				}
				finish();
			}
		} else if(resultCode == AddAddressActivity.RESULT_CHANGED){//选中地址删除了
			// AddAddressActivity sends a new empty Intent with RESULT_CHANGED, so data is non-null
			// on that path and the list reloads.
			if(data != null){
				initDatas();
				addressChanged = true;
			}
		}
	}

}
