/*
 * Form screen that creates or edits one delivery address and reports the outcome to its caller
 * through result codes. initViews reads the caller's type and an optional AddressInfo from the
 * intent; a passed address switches the screen into edit mode and is handed to the presenter as
 * the address being edited. Save validates the fields and passes them to the presenter, whose
 * callbacks on the view decide which result code is set before the activity finishes. Types 12820,
 * 0 and 2 share one variant of the screen, with a set-default option, a save-and-use label and,
 * when editing, a delete button.
 */
package com.bralevan.basic.address.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.basic.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.basic.owner.model.AddressInfo;
import com.bralevan.presenter.basic.address.contract.AddAddressContract;
import com.bralevan.presenter.basic.address.presentrt.AddAddressPresenter;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_FROM = "extr_from";
	public static final String EXTRA_ADDRESS_INFO = "extr_address_info";
	/**
	 * RESULT_SAVED reports a saved address together with its data, and RESULT_CHANGED reports that
	 * the selected address was deleted; both are read by the list screen's onActivityResult.
	 */
	public static final int RESULT_SAVED = 111001;
	public static final int RESULT_CHANGED = 111002;

	private EditText userNameEdit;
	private EditText phoneEdit;
	private EditText addressEdit;
	private CheckBox defaultCheckBox;

	private int fromType;

	@Override
	protected IBasePresenter createPresenter() {
		return createPresenterApi();
	}

	protected AddAddressContract.AddAddressPresenterApi createPresenterApi() {
		return new AddAddressPresenter(new AddAddressContract.AddAddressView(this) {
			@Override
			public void onResultReturned(Intent data) {
				AddAddressActivity.this.setResult(RESULT_SAVED, data);
				AddAddressActivity.this.finish();
			}

			@Override
			public void onNewAddressCreated(Intent data) {
				// A newly created address returns RESULT_CANCELED, which makes the list screen
				// reload its data rather than finish.
				AddAddressActivity.this.setResult(RESULT_CANCELED, data);
				AddAddressActivity.this.finish();
			}

			@Override
			public void onDeleted(){
				if (12820 == fromType || fromType == 0 || fromType == 2) {
					// The caller gets RESULT_CHANGED only when the deleted address was the
					// selected one; otherwise finishing leaves the default RESULT_CANCELED, which
					// also makes the list reload.
					if (((AddAddressContract.AddAddressPresenterApi) AddAddressActivity.this.mPresenter).getEditingAddress().hasSelected) {
						AddAddressActivity.this.setResult(RESULT_CHANGED, new Intent());
					}
					AddAddressActivity.this.finish();
				} else {
					Intent intent = new Intent("com.bralevan.smartestate.action.ADDRESS_LIST");
					AddAddressActivity.this.setResult(RESULT_CANCELED, intent);
					AddAddressActivity.this.finish();
				}
			}
		});
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.owner_add_address;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		addressEdit = (EditText) findViewById(R.id.adress);
		phoneEdit = (EditText) findViewById(R.id.phone);
		userNameEdit = (EditText) findViewById(R.id.user_name);
		defaultCheckBox = (CheckBox) findViewById(R.id.default_address);
		Button leftButton = (Button) findViewById(R.id.LButton);
		// Without the extra, the type defaults to 1.
		fromType = getIntent().getIntExtra(EXTRA_FROM, 1);
		leftButton.setText(R.string.add_address);
		if (getIntent().getSerializableExtra(EXTRA_ADDRESS_INFO) != null) {
			AddressInfo info = (AddressInfo) getIntent().getSerializableExtra(EXTRA_ADDRESS_INFO);
			((AddAddressContract.AddAddressPresenterApi) mPresenter).setEditingAddress(info);
			leftButton.setText(R.string.edit_address);
			userNameEdit.setText(info.consignee);
			phoneEdit.setText(info.consigneePhone);
			addressEdit.setText(info.addressInfo);

			// Places the cursor after the prefilled text in each field.
			userNameEdit.setSelection(userNameEdit.getText().toString().length());
			phoneEdit.setSelection(phoneEdit.getText().toString().length());
			addressEdit.setSelection(addressEdit.getText().toString().length());
			if(12820 == fromType || fromType == 0 || fromType == 2){
				defaultCheckBox.setChecked(info.isDefault == 1);
				View setDefaultView = findViewById(R.id.layout_set_default);
				setDefaultView.setVisibility(View.VISIBLE);
				Button rightBtn = (Button)findViewById(R.id.RButton);
				rightBtn.setText(getString(R.string.delete));
				rightBtn.setTextColor(getResources().getColor(R.color.color_theme));
				rightBtn.setVisibility(View.VISIBLE);
				// The delete button is wired only here, so deleteAddress can be reached only when
				// editing in types 12820, 0 or 2.
				rightBtn.setOnClickListener(this);
				((TextView)findViewById(R.id.btn_save)).setText(getString(R.string.save_and_use));
			}
		}else if(12820 == fromType || fromType == 0 || fromType == 2){
			((TextView)findViewById(R.id.btn_save)).setText(getString(R.string.save_and_use));
			View setDefaultView = findViewById(R.id.layout_set_default);
			setDefaultView.setVisibility(View.VISIBLE);
		}
		leftButton.setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	    int id = v.getId();
	    if (id == R.id.LButton) {
	    	finish();
	    } else if (id == R.id.RButton) {
	    	((AddAddressContract.AddAddressPresenterApi) mPresenter).deleteAddress();
	    } else if (id == R.id.btn_save) {
	    	// The default flag is sent as "1" or "0", and the last argument is true for types
	    	// 12820, 0 and 2.
	    	if (validateInput()) {
		    	((AddAddressContract.AddAddressPresenterApi) mPresenter).saveAddress(
				    	addressEdit.getText().toString(),
				    	userNameEdit.getText().toString(),
				    	phoneEdit.getText().toString(),
				    	defaultCheckBox.isChecked()?"1":"0",
				    	12820 == fromType || fromType == 0 || fromType == 2);
	    	}
	    }
	}

	/**
	 * description：验证输入
	 *
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
			show(R.string.input_address_user_tip);
			return false;
		} else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
			show(R.string.input_address_phone_tip);
			return false;
		} else if (phoneEdit.getText().toString().length() < 11) {
			show(R.string.input_num_tip);
			return false;
		} else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
			show(R.string.input_address_tip);
			return false;
		}
		return true;
	}

}
