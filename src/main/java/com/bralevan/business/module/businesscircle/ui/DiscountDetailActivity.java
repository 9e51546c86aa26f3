/*
 * Shows one discount. initDatas hands the itemSid extra to the presenter and starts loadDetail,
 * and the presenter then calls refreshDetail, which reads getDiscountInfo. refreshDetail fills in
 * the title, a line with price and validity, the description followed by the remark, and a
 * three-row list of the seller's name, phone and address.
 */
package com.bralevan.business.module.businesscircle.ui;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.business.businesscircle.model.DiscountInfo;
import com.bralevan.presenter.business.businesscircle.contract.DiscountDetailViewContract;
import com.bralevan.presenter.business.businesscircle.presenter.DiscountDetailPresenter;

import java.util.Arrays;

/**
 * 优惠详情（DISCOUNT_DETAIL，extra itemSid）：名称、价格、有效期、说明和所属商家。
 */
public class DiscountDetailActivity extends BaseActivity<DiscountDetailViewContract.DiscountDetailPresenterApi> {

    @Override
    protected DiscountDetailViewContract.DiscountDetailPresenterApi createPresenter() {
        return new DiscountDetailPresenter(new DiscountDetailViewContract.DiscountDetailView(this) {
            @Override
            public void refreshDetail() {
                // Read from the presenter on each call rather than passed in; item.sellerInfo must
                // be non-null, because its fields are read below.
                DiscountInfo item = mPresenter.getDiscountInfo();
                ((TextView) findViewById(R.id.bd_title)).setText(item.name);
                ((TextView) findViewById(R.id.bd_info)).setText(item.retailPrice + " · "
                        + getString(R.string.business_valid_until, item.validEndTime));
                ((TextView) findViewById(R.id.bd_desc)).setText(item.desc + "\n" + item.remark);
                ((ListView) findViewById(R.id.bd_list)).setAdapter(new ArrayAdapter<>(DiscountDetailActivity.this,
                        android.R.layout.simple_list_item_1, Arrays.asList(item.sellerInfo.name,
                        item.sellerInfo.phoneNumber, item.sellerInfo.address)));
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.business_detail;
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initDatas() {
        // getStringExtra returns null when the extra is missing, and that null is passed on
        // unchanged.
        mPresenter.setItemSid(getIntent().getStringExtra("itemSid"));
        mPresenter.loadDetail();
    }
}
