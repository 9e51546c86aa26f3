package com.bralevan.service.module.service.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevan.base.mvp.ViewDelegate;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.presenter.pay.contract.CommonPaySuccessContract;
import com.bralevan.presenter.pay.presenterimpl.MonthCardPaySuccessPresenterImpl;
import com.bralevan.service.R;

/**
 * 月卡、停车缴费成功：显示缴费成功，月卡缴费（form 为月卡）时打开缴费有礼的页面
 */
public class MonthCardPaySuccessActivity extends BaseActivity<CommonPaySuccessContract.IMonthCardPaySuccessPresenter>
        implements View.OnClickListener {

    @Override
    protected CommonPaySuccessContract.IMonthCardPaySuccessPresenter createPresenter() {
        return new MonthCardPaySuccessPresenterImpl(new ViewDelegate(this) {
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.common_pay_success;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.pay_result_title);
        ((TextView) findViewById(R.id.pay_tips)).setText(R.string.month_card_pay_success);
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.pay_done).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        mPresenter.handleIntent(getIntent());
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
