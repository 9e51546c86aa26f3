/*
 * Shows one seller and its discounts. The merchantSid extra goes to the presenter before
 * loadDetail, and the presenter then calls refreshDetail. refreshDetail reads getSellerInfo and
 * fills the title, phone and address views and a list of the seller's discounts, each shown as
 * name and retail price. Tapping a row looks the discount up again in getSellerInfo().discounts by
 * position and opens DISCOUNT_DETAIL with its sid.
 */
package com.bralevan.business.module.businesscircle.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.business.businesscircle.model.DiscountInfo;
import com.bralevan.model.business.businesscircle.model.SellerInfo;
import com.bralevan.presenter.business.businesscircle.contract.SellerDetailViewContract;
import com.bralevan.presenter.business.businesscircle.presenter.SellerDetailPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情（SELLER_DETAIL，extra merchantSid）：名称、电话、地址和商家的优惠，点击优惠进入优惠详情。
 */
public class SellerDetailActivity extends BaseActivity<SellerDetailViewContract.SellerDetailPresenterApi> {

    @Override
    protected SellerDetailViewContract.SellerDetailPresenterApi createPresenter() {
        return new SellerDetailPresenter(new SellerDetailViewContract.SellerDetailView(this) {
            @Override
            public void refreshDetail() {
                SellerInfo seller = mPresenter.getSellerInfo();
                ((TextView) findViewById(R.id.bd_title)).setText(seller.name);
                ((TextView) findViewById(R.id.bd_info)).setText(seller.phoneNumber);
                ((TextView) findViewById(R.id.bd_desc)).setText(seller.address);
                List<String> rows = new ArrayList<>();
                // One row per discount in list order, so row positions match the discounts indices
                // used by the click handler; seller.discounts must be non-null here.
                for (DiscountInfo item : seller.discounts) {
                    rows.add(item.name + " " + item.retailPrice);
                }
                ((ListView) findViewById(R.id.bd_list)).setAdapter(
                        new ArrayAdapter<>(SellerDetailActivity.this, android.R.layout.simple_list_item_1, rows));
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.business_detail;
    }

    @Override
    protected void initEvents() {
        ((ListView) findViewById(R.id.bd_list)).setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent("com.bralevan.smartestate.action.DISCOUNT_DETAIL")
                        .putExtra("itemSid", String.valueOf(mPresenter.getSellerInfo().discounts.get(position).sid))));
    }

    @Override
    protected void initDatas() {
        // getStringExtra returns null when the extra is missing, and that null is passed on
        // unchanged.
        mPresenter.setMerchantSid(getIntent().getStringExtra("merchantSid"));
        mPresenter.loadDetail();
    }
}
