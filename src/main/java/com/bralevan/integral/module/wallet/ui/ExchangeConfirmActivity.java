/*
 * Confirms an order that redeems goods with points. After the views are bound, the presenter loads
 * the goods, and showGoodsInfo picks one of four delivery layouts based on the distribution type.
 * For types 1, 2 and 4 it also asks for addresses, and the default address fills the form. The
 * unit price is kept as a tag on the total-price view and multiplied by exchangeCount whenever the
 * quantity changes. Another address is chosen on a separate list screen and comes back through
 * onActivityResult; submit hands every field and each section's visibility to the presenter, and
 * success opens ExchangeSuccessActivity.
 */
package com.bralevan.integral.module.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.R;
import com.bralevan.model.basic.owner.model.AddressInfo;
import com.bralevan.model.integral.wallet.model.GoodsInfo;
import com.bralevan.presenter.integral.wallet.contract.ExchangeConfirmContract.ExchangeConfirmIPresenter;
import com.bralevan.presenter.integral.wallet.contract.ExchangeConfirmContract.ExchangeConfirmView;
import com.bralevan.presenter.integral.wallet.presenter.ExchangeConfirmPresenter;
import com.framework.lib.image.ImageLoader;

import java.util.ArrayList;

public class ExchangeConfirmActivity extends BaseActivity implements OnClickListener {
	/** 配送类型 */
	public static final int DISTRIBUTION_ONE = 1;
	public static final int DISTRIBUTION_TWO = 2;
	public static final int DISTRIBUTION_THREE = 3;
	public static final int DISTRIBUTION_FOUR = 4;
	/** 跳转地址列表请求码 */
	private static final int DISTRIBUTION_ADDRESS_ONE = 0x00003214;
	/** 购买数量*/
	private int exchangeCount;
	//地址集合
	private TextView nameView;
	private TextView telView;
	private TextView addressView;
	private TextView chooseAddressView;
	private TextView defaultAddressView;
	private LinearLayout deliverInfoLayout;
	private LinearLayout addressInfoLayout;
	private LinearLayout orderAddressLayout;//收货地址整体布局
	/** 选择的地址id */
	private int addressId;
	//商品信息集合
	private ImageView goodsImage;
	private TextView goodsNameView;
	private TextView goodsValueView;
	private TextView goodsNumView;
	private TextView goodsTotalPriceView;
	//份数集合
	private TextView exchangeNumTitleView;
	private Button numCutButton;
	private Button numAddButton;
	//提交
	private Button submitButton;
	
	private RelativeLayout goodsNumLayout;
	private LinearLayout exchangeNumLayout;
	private LinearLayout virtualNumLayout;
	private EditText virtualNumEdit;
	private EditText exchangeNumEdit;
	
	@Override
	protected IBasePresenter createPresenter() {
		return createExchangePresenter();
	}
	
    @Override
    protected int bindLayoutId() {
        return R.layout.points_firm_order;
    }
    
    protected ExchangeConfirmIPresenter createExchangePresenter() {
		return new ExchangeConfirmPresenter(new ExchangeConfirmView(this) {
			
			@Override
			public void showGoodsInfo(GoodsInfo info) {
				ExchangeConfirmActivity.this.showGoodsInfo(info);
			}

			@Override
			public void showAddress(Object object) {
				// The cast assumes the presenter passes an ArrayList of AddressInfo. The empty
				// list created just before it is replaced at once.
				ArrayList<AddressInfo> addressInfos = new ArrayList<AddressInfo>();
				addressInfos = (ArrayList<AddressInfo>) object;
				if (null != addressInfos && addressInfos.size() > 0){
					// Every entry with isDefault 1 is applied in order, so if several are marked
					// default the last one is shown. If none is marked, the form stays empty.
					for (AddressInfo info : addressInfos) {
						if (info.isDefault == 1){
							defaultAddressView.setVisibility(View.VISIBLE);
							showAddressInfo(info);
						}
					}
				}
			}

			@Override
			public void showOrderSuccess(String msg) {
				// ExchangeSuccessActivity reads this under the same "message" key (its
				// EXTRA_MESSAGE). Finishing here takes the confirmation screen off the back stack.
				Intent intent = new Intent(ExchangeConfirmActivity.this,ExchangeSuccessActivity.class);
				intent.putExtra("message", msg);
				startActivity(intent);
				finish();
			}

			@Override
			public void refreshGoodsView() {
				// This runs after the presenter accepts a quantity raised by num_add, which has
				// already updated exchangeCount. For example, a tag of 200 and a count of 3
				// display 3 and a total of 600.
				goodsNumView.setText(String.valueOf(exchangeCount));
				// Unboxing the tag depends on showGoodsInfo having stored the unit price first.
				int integralPrice = (Integer) goodsTotalPriceView.getTag();
				int totalPrice = integralPrice * exchangeCount;
				goodsTotalPriceView.setText(getString(R.string.points_pay, String.valueOf(totalPrice)));
			}
        });
	}
    
	/**
	 * Limits the recharge number or account field to 50 characters.
	 */
	private TextWatcher virtualNumWatcher = new TextWatcher() {
		private CharSequence text;
		private int editStart;
	    private int editEnd;
	    
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Keeps the full new text so afterTextChanged can measure its length.
			text = s;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			try {
				editStart = virtualNumEdit.getSelectionStart();
	            editEnd = virtualNumEdit.getSelectionEnd();
	            // When the text goes past 50, the character just before the cursor is deleted and
	            // the cursor is put back where it was. For example, typing a 51st character at the
	            // end removes that character.
	            if (text.length() > 50) {
	                s.delete(editStart - 1, editEnd);
	                int tempSelection = editStart;
	                // setText runs this watcher again, but the shortened text is no longer over
	                // 50, so nothing more happens.
	                virtualNumEdit.setText(s);
	                virtualNumEdit.setSelection(tempSelection);
	                show("充值号码或账号最多50个字符");
	            }
			} catch (Exception e) {
			}
		}
	};

	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		Button titleBar = (Button) findViewById(R.id.LButton);
		titleBar.setText(R.string.exchange_firm_title);
		titleBar.setOnClickListener(this);
		deliverInfoLayout = (LinearLayout) findViewById(R.id.deliver_info);
		deliverInfoLayout.setOnClickListener(this);
		orderAddressLayout = (LinearLayout) findViewById(R.id.order_address);
		chooseAddressView = (TextView) findViewById(R.id.choose_address);
		addressInfoLayout = (LinearLayout) findViewById(R.id.info);
		addressView = (TextView) findViewById(R.id.address);
		nameView = (TextView) findViewById(R.id.name);
		telView = (TextView) findViewById(R.id.tel);
		defaultAddressView = (TextView) findViewById(R.id.default_address);
		
		goodsImage = (ImageView) findViewById(R.id.goods_img);
		goodsNameView = (TextView) findViewById(R.id.goods_name);
		goodsValueView = (TextView) findViewById(R.id.goods_value);
		goodsNumView = (TextView) findViewById(R.id.goods_num);
		goodsTotalPriceView = (TextView) findViewById(R.id.goods_total_price);
		
		numCutButton = (Button) findViewById(R.id.num_cut);
		numAddButton = (Button) findViewById(R.id.num_add);
		submitButton = (Button) findViewById(R.id.submit);
		
		goodsNumLayout = (RelativeLayout) findViewById(R.id.goods_num_layout);
		exchangeNumLayout = (LinearLayout) findViewById(R.id.exchange_num_layout);
		virtualNumLayout = (LinearLayout) findViewById(R.id.virtual_num_layout);
		
		exchangeNumTitleView = (TextView) findViewById(R.id.exchange_num_title);
		virtualNumEdit = (EditText) findViewById(R.id.virtual_num);
		exchangeNumEdit = (EditText) findViewById(R.id.exchange_num);
		
		// The quantity starts at 1, and both stepper buttons carry the count view as their tag.
		goodsNumView.setText("1");
		numCutButton.setTag(goodsNumView);
		numAddButton.setTag(goodsNumView);
		
		numCutButton.setOnClickListener(this);
		numAddButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		virtualNumEdit.addTextChangedListener(virtualNumWatcher);
	}
	
	@Override
	protected void initDatas() {
		// Goods loading starts only after initViews has bound the views that showGoodsInfo fills.
		super.initDatas();
		((ExchangeConfirmIPresenter) mPresenter).loadGoodsInfo();
	}
	
	@Override
	public void onClick(View v) {
		// A loading dialog is created on every click before the branch is chosen; only num_add
		// goes on to show it.
		createLoadingDialog(false, R.string.creating);
		int viewId = v.getId();
		if (viewId == R.id.LButton){
			finish();
		} else if (viewId == R.id.deliver_info){
            // Opens the address list by intent action. extra_data1 carries the request code, and
            // extra_data2 carries the current address id only once an address has been chosen.
            Intent intentWeb = new Intent("com.bralevan.smartestate.action.ADDRESS_LIST");
            intentWeb.putExtra("extra_data1", DISTRIBUTION_ADDRESS_ONE);
            if ( addressId != 0 ){
            	intentWeb.putExtra("extra_data2", addressId);
            }
            startActivityForResult(intentWeb, DISTRIBUTION_ADDRESS_ONE);
		} else if (viewId == R.id.num_cut){
			// The count goes down locally and never below 1. For example, 3 with a unit price of
			// 200 becomes 2 with a total of 400; at 1 nothing changes.
			int tempExchangeNum = Integer.parseInt(goodsNumView.getText().toString());
			if (tempExchangeNum > 1){
				tempExchangeNum -= 1;
				exchangeCount = tempExchangeNum;
				goodsNumView.setText(String.valueOf(exchangeCount));
				int integralPrice = (Integer) goodsTotalPriceView.getTag();
				int totalPrice = integralPrice * exchangeCount;
				goodsTotalPriceView.setText(getString(R.string.points_pay, String.valueOf(totalPrice)));
			}
		} else if (viewId == R.id.num_add){
			// The count is not raised on screen here. exchangeCount goes up and the presenter is
			// asked to check the new quantity, then refreshGoodsView updates the display when it
			// answers. Nothing happens until the presenter has a goods id.
			int tempExchangeNum = Integer.parseInt(goodsNumView.getText().toString());
			if (! TextUtils.isEmpty(((ExchangeConfirmIPresenter) mPresenter).getGoodsId())){
				showLoadingDialog();
				tempExchangeNum += 1;
				exchangeCount = tempExchangeNum;
				((ExchangeConfirmIPresenter) mPresenter).changeGoodsNum(exchangeCount);
			}
		} else if (viewId == R.id.submit){
			((ExchangeConfirmIPresenter) mPresenter).submitOrder(
					orderAddressLayout.getVisibility(), addressId, addressView.getText().toString(),
					nameView.getText().toString(), telView.getText().toString(), goodsNumView.getText().toString(), 
					exchangeNumLayout.getVisibility(), exchangeNumEdit.getText().toString(), 
					virtualNumLayout.getVisibility(), virtualNumEdit.getText().toString());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result leaves the current address as it was.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == DISTRIBUTION_ADDRESS_ONE) {
			AddressInfo info = null;
			if (data.getExtras() != null) {
				info = (AddressInfo) data.getExtras().get("extra_data1");
			}
			if (info != null){
				if (info.isDefault == 1){
					defaultAddressView.setVisibility(View.VISIBLE);
				} else {
					defaultAddressView.setVisibility(View.GONE);
				}
				showAddressInfo(info);
			} else {
				// When no address comes back, the choice is cleared: id 0 means no address, and
				// the choose-address prompt shows again.
				addressId = 0;
				addressInfoLayout.setVisibility(View.GONE);
				chooseAddressView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void showGoodsInfo(GoodsInfo info){
		goodsNameView.setText(info.name);
		goodsValueView.setText(info.coins + "积分");
		// The total starts at the price of one unit, and the tag keeps that unit price for later
		// totals.
		goodsTotalPriceView.setText(getString(R.string.points_pay, String.valueOf(info.coins)));
		goodsTotalPriceView.setTag(info.coins);
		ImageLoader.loadImage(ExchangeConfirmActivity.this, goodsImage, "https://pic.points-mall.example" + info.imgUrl, R.drawable.pic_default_142x142);
		// The distribution type is also stored as the submit button's tag.
		submitButton.setTag(info.distribution);
		// Types 1 and 4 go to a delivery address and let the user pick a quantity. Type 3 asks for
		// a recharge number or account and hides the delivery and quantity sections. Type 2 asks
		// for an exchange number and loads addresses so the default phone can fill it in. Any
		// other type leaves these sections as they are.
		if (DISTRIBUTION_ONE == info.distribution || DISTRIBUTION_FOUR == info.distribution){
			orderAddressLayout.setVisibility(View.VISIBLE);
			goodsNumLayout.setVisibility(View.VISIBLE);
			exchangeNumLayout.setVisibility(View.GONE);
			virtualNumLayout.setVisibility(View.GONE);
			((ExchangeConfirmIPresenter) mPresenter).loadAddress();
		} else if (DISTRIBUTION_THREE == info.distribution){
			deliverInfoLayout.setVisibility(View.GONE);
			goodsNumLayout.setVisibility(View.GONE);
			exchangeNumLayout.setVisibility(View.GONE);
			virtualNumLayout.setVisibility(View.VISIBLE);
		} else if (DISTRIBUTION_TWO == info.distribution){
			deliverInfoLayout.setVisibility(View.GONE);
			goodsNumLayout.setVisibility(View.GONE);
			exchangeNumLayout.setVisibility(View.VISIBLE);
			virtualNumLayout.setVisibility(View.GONE);
			((ExchangeConfirmIPresenter) mPresenter).loadAddress();
		}
	}
	
	private void showAddressInfo(AddressInfo info){
		// The branch taken depends on which sections showGoodsInfo made visible, so this must run
		// after it. If neither section is visible, the address is ignored.
		if (orderAddressLayout.getVisibility() == View.VISIBLE){
			// addressId is set only here, so it stays 0 unless the address section is visible.
			addressId = info.id;
			chooseAddressView.setVisibility(View.GONE);
			addressInfoLayout.setVisibility(View.VISIBLE);
			//名字长度超出四位显示...
			String name = info.consignee;
			String newName = "";
			int nameLength = 4;
			// For example, a consignee named "Alexander" is shown as "Alex...", while a
			// four-letter name is shown in full.
			if (name.length() > nameLength){
				newName = name.substring(0, nameLength) + "...";
			} else {
				newName = name;
			}
			nameView.setText(newName);
			telView.setText(info.consigneePhone);
			addressView.setText(info.addressInfo);
		} else if (exchangeNumLayout.getVisibility() == View.VISIBLE){
			// Only the consignee phone is used here, to fill in the exchange number field.
			exchangeNumEdit.setText(info.consigneePhone);
		}
	}
}
